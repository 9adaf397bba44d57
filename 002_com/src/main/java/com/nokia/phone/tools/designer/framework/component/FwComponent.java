/*
 * Models one class declaration of a source file for the designer. Each declared field becomes a
 * subcomponent, indexed by name, and the class's init method is located through the UI designer
 * service. Parsing runs in the constructor and then links the init method's assignments and method
 * calls to the subcomponents they name, so each subcomponent learns how it is assigned and which
 * calls are made on it. More subcomponents can be appended later with addSubcomponent.
 */
package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.nds.component.java.model.IAssignmentExpression;
import com.nokia.phone.tools.nds.component.java.model.IClass;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;

import java.util.HashMap;

public class FwComponent
{

    private FwSourceFile fwSourceFile;
    private IClassDeclaration iClass;
    private FwSubcomponent fwSubcomponents[];
    private HashMap fwSubcomponentsMap;
    private FwMethod fwInitMethod;

    public FwComponent(FwSourceFile fwSourceFile, IClassDeclaration iClass)
    {
        this.fwSourceFile = fwSourceFile;
        this.iClass = iClass;
        parse();
    }

    public FwSourceFile getFwSourceFile()
    {
        return fwSourceFile;
    }

    public IClass getIClass()
    {
        return iClass;
    }

    public FwSubcomponent[] getFwSubcomponents()
    {
        return fwSubcomponents;
    }

    public FwMethod getInitMethod()
    {
        return fwInitMethod;
    }

    public String getType()
    {
        return iClass.getType().getFullName();
    }

    /**
     * Copies the array into a new one each call; for example, three subcomponents become a new
     * array of four. A name already present is replaced in the map, while the older entry stays in
     * the array.
     */
    public void addSubcomponent(FwSubcomponent subcomponent)
    {
        FwSubcomponent subcomponents[] = new FwSubcomponent[fwSubcomponents.length + 1];
        System.arraycopy(fwSubcomponents, 0, subcomponents, 0, fwSubcomponents.length);
        subcomponents[fwSubcomponents.length] = subcomponent;
        fwSubcomponents = subcomponents;
        fwSubcomponentsMap.put(subcomponent.getName(), subcomponent);
    }

    private void parse()
    {
        // The name map must be filled before the FwMethod below is built, because collecting its
        // method calls looks subcomponents up by name.
        fwSubcomponentsMap = new HashMap();
        IFieldDeclaration fields[] = (IFieldDeclaration[])iClass.getDeclaredFields();
        fwSubcomponents = new FwSubcomponent[fields.length];
        for(int i = 0; i < fields.length; i++)
        {
            FwSubcomponent subcomponent = new FwSubcomponent(this, fields[i]);
            fwSubcomponents[i] = subcomponent;
            fwSubcomponentsMap.put(subcomponent.getName(), subcomponent);
        }

        IMethodDeclaration initMethod = null;
        // The check uses the public class of the whole source file, not iClass. Every class in
        // such a file therefore gets its init method looked up with a super call and a one-element
        // argument array.
        if(fwSourceFile.getISourceFile().getPublicClassDeclaration().isAssignableFrom("javax.microedition.lcdui.Form"))
            initMethod = fwSourceFile.getUIDesignerService().getAndInitializeInitMethodDeclaration(iClass, "super", new String[] {
                "\"\""
            });
        else
            initMethod = fwSourceFile.getUIDesignerService().getAndInitializeInitMethodDeclaration(iClass, null, new String[0]);
        // Without an init method, fwInitMethod stays null and no assignment or call is attached to
        // any subcomponent.
        if(initMethod == null)
            return;
        fwInitMethod = new FwMethod(this, initMethod);
        IAssignmentExpression assignments[] = initMethod.getBlock().getAssignmentExpressions();
        for(int j = 0; j < assignments.length; j++)
        {
            // Assignments whose variable name matches none of this class's fields are skipped.
            FwSubcomponent assigned = getFwSubComponent(assignments[j].getVariableName());
            if(assigned != null)
                assigned.setAssignment(assignments[j]);
        }

        FwMethodCall methodCalls[] = fwInitMethod.getFwMethodCalls();
        for(int k = 0; k < methodCalls.length; k++)
        {
            // Calls on objects that are not fields have no subcomponent and remain only in the
            // init method's list.
            FwSubcomponent target = methodCalls[k].getFwSubcomponent();
            if(target != null)
                target.addMethodCall(methodCalls[k]);
        }

    }

    /**
     * Returns null for any name that is not a known field.
     */
    public FwSubcomponent getFwSubComponent(String name)
    {
        if(fwSubcomponentsMap.containsKey(name))
            return (FwSubcomponent)fwSubcomponentsMap.get(name);
        else
            return null;
    }
}
