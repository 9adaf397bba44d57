/*
 * Adds type handling to a designer: which types it can design, the classes they map to, and
 * creating tree nodes for them.
 */
package com.nokia.phone.tools.designer;

public interface IUIDesigner
    extends IDesigner
{

    byte[] getNewClassData(byte classData[]);

    Class mapTypeToClass(String context);

    boolean canDesign(String type);

    DesignerNode createNode(String type, String name, String assignment, String initialValue);

    DesignerNode createNode(String type);
}
