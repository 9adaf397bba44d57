/*
 * Describes one node of the designer's component tree. It is a mutable Swing tree node that also
 * carries what is needed to model a designed object: its bean properties and BeanInfo, an optional
 * live instance, constructor parameters, the source-level subcomponent it maps to, and the
 * variable name, type, assignment and initial value used in source. getCodeFor and supportsType
 * let a node answer for other nodes and types.
 */
package com.nokia.phone.tools.designer;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.core.Property;

import java.beans.BeanInfo;

import javax.swing.tree.MutableTreeNode;

public interface DesignerNode
    extends MutableTreeNode
{

    /**
     * The three branch constants are the distinct values passed to setBranchType and read back by
     * getBranchType.
     */
    public static final int BRANCH_NONE = 0;
    public static final int BRANCH_MAIN = 1;
    public static final int BRANCH_ALTERNATE = 2;

    public abstract void setConstructorParams(String[] constructorParams);

    public abstract String[] getConstructorParams();

    public abstract Property getProperty(String name);

    public abstract Property[] getProperties();

    public abstract void setLiveInstance(Object instance);

    public abstract Object getLiveInstance();

    public abstract void setBeanInfo(BeanInfo beanInfo);

    public abstract BeanInfo getBeanInfo();

    public abstract boolean isContainer();

    public abstract boolean isModifiable();

    public abstract void setVariableName(String variableName);

    public abstract String getVariableName();

    public abstract String getTypeAsString();

    public abstract void setAssignment(String assignment);

    public abstract String getAssignment();

    public abstract void setBranchType(int branchType);

    public abstract int getBranchType();

    public abstract String toString();

    public abstract void setFwSubcomponent(FwSubcomponent subcomponent);

    public abstract FwSubcomponent getFwSubcomponent();

    public abstract String getCodeFor(DesignerNode node);

    public abstract boolean supportsType(String type);

    public abstract boolean isRoot();

    public abstract String getInitialValue();
}
