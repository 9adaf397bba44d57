/*
 * Represents one method invocation from an init method and can replay it on a live object through
 * reflection. Construction wraps each argument expression in an FwValue. invoke then finds the
 * target class's public methods with the same name and argument count, converts the FwValues to
 * objects of the parameter types, and calls the candidates in turn until one returns without
 * throwing.
 */
package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.designer.framework.util.Debug;
import com.nokia.phone.tools.nds.component.java.model.IExpression;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.JavaNames;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FwMethodCall
{

    private FwMethod fwMethod;
    private FwSubcomponent fwSubcomponent;
    private IMethodInvocationExpression iMethodCall;
    private FwComponent fwComponent;
    private ArrayList fwValues;
    private ArrayList methodCandidates;
    /**
     * Converted arguments, built once for the first candidate that needs them and reused
     * afterwards.
     */
    private Object arguments[];

    public FwMethodCall(FwMethod fwMethod, FwComponent fwComponent, FwSubcomponent fwSubcomponent, IMethodInvocationExpression iMethodCall)
    {
        fwValues = new ArrayList();
        methodCandidates = null;
        this.fwMethod = fwMethod;
        this.fwSubcomponent = fwSubcomponent;
        this.iMethodCall = iMethodCall;
        this.fwComponent = fwComponent;
        parse();
    }

    public FwSubcomponent getFwSubcomponent()
    {
        return fwSubcomponent;
    }

    public IMethodInvocationExpression getIMethodInvocationExpression()
    {
        return iMethodCall;
    }

    public FwValue[] getFwValues()
    {
        FwValue values[] = new FwValue[fwValues.size()];
        return (FwValue[])fwValues.toArray(values);
    }

    /**
     * A null target is ignored. Candidates are looked up from the class of the first non-null
     * target and cached, so a later call on an object of another class reuses that list.
     */
    public void invoke(Object target)
    {
        if(target == null)
            return;
        if(methodCandidates == null)
            findMethodCandidates(target.getClass());
        for(int i = 0; i < methodCandidates.size(); i++)
        {
            Method method = (Method)methodCandidates.get(i);
            // Because arguments are cached, each candidate after the first gets the values
            // converted for the first candidate's parameter types. A null result means conversion
            // failed, and the next candidate is tried.
            Object candidateArguments[] = getArgumentsForMethodCandidate(method);
            if(candidateArguments == null)
                continue;
            try
            {
                // The first call that does not throw ends the loop. Exceptions from failed
                // attempts are printed only at debug level 4, and if every candidate fails the
                // call has no effect.
                method.invoke(target, arguments);
                break;
            }
            catch(Exception exception)
            {
                if(Debug.getDebugLevel() == 4)
                    exception.printStackTrace();
            }
        }

    }

    private void parse()
    {
        Debug.debug("FwMethodCall.parse()", 4);
        Debug.debug("     iMethodCall = " + iMethodCall.getObjectName() + "." + iMethodCall.getMethodName(), 4);
        if(fwSubcomponent != null)
            Debug.debug("     fwSubcomponent = " + fwSubcomponent.getName(), 4);
        else
            Debug.debug("     fwSubcomponent = null", 4);
        // One FwValue is created per argument, in argument order, so their positions match the
        // parameter positions used when arguments are converted.
        createFwValues();
    }

    private void createFwValues()
    {
        IExpression expressions[] = iMethodCall.getArguments();
        for(int i = 0; i < expressions.length; i++)
            fwValues.add(new FwValue(fwComponent, expressions[i], this));

    }

    /**
     * Overloads are told apart only by parameter count. For example, for a setText call with one
     * argument, every public one-parameter setText, inherited ones included, becomes a candidate,
     * in the order getMethods returns them.
     */
    private void findMethodCandidates(Class type)
    {
        methodCandidates = new ArrayList();
        iMethodCall.getMethodName();
        try
        {
            IExpression expressions[] = iMethodCall.getArguments();
            Method methods[] = type.getMethods();
            for(int i = 0; i < methods.length; i++)
            {
                if(!methods[i].getName().equals(iMethodCall.getMethodName()) || methods[i].getParameterTypes().length != expressions.length)
                    continue;
                methodCandidates.add(methods[i]);
            }

        }
        catch(Exception exception)
        {
            if(Debug.getDebugLevel() == 4)
                exception.printStackTrace();
        }
    }

    private Object[] getArgumentsForMethodCandidate(Method method)
    {
        // An earlier successful conversion is returned unchanged, whatever method is passed.
        if(arguments != null)
            return arguments;
        Class parameterTypes[] = method.getParameterTypes();
        try
        {
            if(parameterTypes != null)
                arguments = new Object[parameterTypes.length];
            else
                arguments = new Object[0];
            for(int i = 0; i < arguments.length; i++)
            {
                FwValue value = (FwValue)fwValues.get(i);
                String classType = JavaNames.getClassType(parameterTypes[i]);
                try
                {
                    // Each argument is first converted from its expression. If that throws, its
                    // source text is converted instead; only if that also throws is the whole
                    // conversion abandoned.
                    arguments[i] = FwValue.getValue(value.getIExpression(), classType, value.getFwComponent());
                }
                catch(Exception exception)
                {
                    arguments[i] = FwValue.getValue(value.getIExpression().getText(), classType, value.getFwComponent());
                }
            }

        }
        catch(Exception exception)
        {
            if(Debug.getDebugLevel() == 4)
                exception.printStackTrace();
            // Clearing the cache lets a later candidate or a later call try the conversion again.
            arguments = null;
        }
        return arguments;
    }
}
