/*
 * Base node for designer structure trees, holding one designed variable's type, name, assignment
 * code, branch type, constructor parameters, live object, bean info and source subcomponent. The
 * property list is built from the bean info on the first getProperties call and cached, and
 * setBeanInfo drops that cache so the next call rebuilds it. A node is labelled by its variable
 * name, or by its type while it has none, and it counts as root only while it has no parent.
 */
package com.nokia.phone.tools.designer.framework.core;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a designer's structure tree: one variable of the designed class (its type, name,
 * assignment and live instance) or the class itself at the root. Its properties are its name
 * and those its bean info describes, constructor parameters among them.
 */
public abstract class AbstractNode extends DefaultMutableTreeNode implements DesignerNode
{
    protected String type;
    protected Object liveInstance;
    protected BeanInfo beanInfo;
    protected String variableName;
    protected String assignment;
    protected int branchType = BRANCH_NONE;
    /**
     * Empty rather than null by default, so callers can loop over it before setConstructorParams
     * is ever called.
     */
    protected String[] constructorParams = new String[0];
    protected FwSubcomponent subcomponent;
    /**
     * Cache for getProperties. Null means it has not been built yet or was invalidated by
     * setBeanInfo.
     */
    private Property[] properties;

    public AbstractNode(String type)
    {
        this.type = type;
    }

    public void setConstructorParams(String[] constructorParams)
    {
        this.constructorParams = constructorParams;
    }

    public String[] getConstructorParams()
    {
        return constructorParams;
    }

    public Property getProperty(String name)
    {
        // Linear search over the cached array that returns the first property with that exact
        // name, or null when none matches.
        Property[] all = getProperties();
        for (int i = 0; i < all.length; i++)
            if (all[i].getName().equals(name))
                return all[i];
        return null;
    }

    public Property[] getProperties()
    {
        if (properties == null)
        {
            List list = new ArrayList();
            // The field-name property is always first, so a node without bean info still has
            // exactly one property.
            list.add(new FieldNameProperty(this));
            PropertyDescriptor[] descriptors = beanInfo == null ? null : beanInfo.getPropertyDescriptors();
            // A descriptor whose name contains "<constructor" becomes a ConstructorProperty and
            // every other descriptor a plain Property, both kept in descriptor order.
            for (int i = 0; descriptors != null && i < descriptors.length; i++)
                list.add(descriptors[i].getName().indexOf("<constructor") != -1
                        ? new ConstructorProperty(this, descriptors[i]) : new Property(this, descriptors[i]));
            properties = (Property[]) list.toArray(new Property[list.size()]);
        }
        return properties;
    }

    public void setLiveInstance(Object instance)
    {
        this.liveInstance = instance;
    }

    public Object getLiveInstance()
    {
        return liveInstance;
    }

    public void setBeanInfo(BeanInfo beanInfo)
    {
        this.beanInfo = beanInfo;
        // Invalidates the cache so the next getProperties call rebuilds it from the new bean info.
        this.properties = null;
    }

    public BeanInfo getBeanInfo()
    {
        return beanInfo;
    }

    public boolean isContainer()
    {
        // Follows DefaultMutableTreeNode's allowsChildren flag, which is true unless it is
        // changed.
        return getAllowsChildren();
    }

    public boolean isModifiable()
    {
        return true;
    }

    public void setVariableName(String variableName)
    {
        this.variableName = variableName;
    }

    public String getVariableName()
    {
        return variableName;
    }

    public String getTypeAsString()
    {
        return type;
    }

    public void setAssignment(String assignment)
    {
        this.assignment = assignment;
    }

    public String getAssignment()
    {
        return assignment;
    }

    public void setBranchType(int branchType)
    {
        this.branchType = branchType;
    }

    public int getBranchType()
    {
        return branchType;
    }

    public String toString()
    {
        // The tree shows this label, so an unnamed node shows its type string instead.
        return variableName != null ? variableName : type;
    }

    public void setFwSubcomponent(FwSubcomponent subcomponent)
    {
        this.subcomponent = subcomponent;
    }

    public FwSubcomponent getFwSubcomponent()
    {
        return subcomponent;
    }

    /** The code that adds a child to this node; none unless a designer's node says. */
    public String getCodeFor(DesignerNode node)
    {
        return null;
    }

    public boolean supportsType(String type)
    {
        // Exact string match, e.g. a node of type "a.B" supports "a.B" but not "B".
        return this.type.equals(type);
    }

    public boolean isRoot()
    {
        // A node that has not been inserted into a tree yet also counts as root.
        return getParent() == null;
    }

    public String getInitialValue()
    {
        // Null whenever no subcomponent is attached, e.g. for nodes added from the designer rather
        // than read from source.
        return subcomponent == null ? null : subcomponent.getInitialValue();
    }
}
