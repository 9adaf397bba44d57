/*
 * Renders nodes of the flow designer's structure tree. Non-leaf nodes and nodes with no user
 * object keep the standard look. For a leaf, the user object's string is resolved to a project
 * source file, and the full name of its public class's superclass picks an icon by suffix match.
 * The suffixes come from a static table built once at class load. FlowIcons.counter, read at the
 * start of each render, decides whether the first matching suffix ends the search.
 */
package com.nokia.phone.tools.designer.flowdesigner;

import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class FlowCellRenderer extends DefaultTreeCellRenderer
{

    // Base type names are stored XOR-encoded and decoded once here
    static
    {
        String[] encoded = {"", "", "", "", "", ""};
        String[] s = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            // Each character is XORed with a key chosen by its position modulo 5, so the five keys
            // cycle; for example position 7 uses 7 % 5 = 2, the key 108.
            for (int k = 0; k < ac.length; k++)
            {
                int l = ac[k];
                switch (k % 5)
                {
                case 0:
                    l ^= 91;
                    break;

                case 1:
                    l ^= 98;
                    break;

                case 2:
                    l ^= 108;
                    break;

                case 3:
                    l ^= 20;
                    break;

                default:
                    l ^= 101;
                    break;
                }
                ac[k] = (char) l;
            }
            s[n] = (new String(ac)).intern();
        }
        decodedStrings = s;
    }

    /**
     * Supplies the designer service whose project manager resolves a node's name to its source
     * file.
     */
    private final FlowDesigner flowDesigner;

    FlowCellRenderer(FlowDesigner flowDesigner)
    {
        this.flowDesigner = flowDesigner;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, 
        boolean isExpanded, boolean isLeaf, int row, boolean hasFocus)
    {
        // Read once before rendering, so the icon checks below all see the same value.
        int m = FlowIcons.counter;
        // The superclass sets label, colours and default icon; the steps below only replace the
        // icon.
        DefaultTreeCellRenderer c = (DefaultTreeCellRenderer)super.getTreeCellRendererComponent(
            tree, value, selected, isExpanded, isLeaf, row, hasFocus);
        
        if (isLeaf == false)
            return c;

        if (((DefaultMutableTreeNode)value).getUserObject() == null)
            return c;

        String baseType = "";
        try
        {
            String className = ((DefaultMutableTreeNode)value).
                getUserObject().toString();
            ISourceFile sourceFile = this.flowDesigner.designerService.
                getProjectManager().getDesignerSourceFileForFile(
                className);


            // A null source file, class declaration or superclass throws here, and the catch below
            // keeps the default icon.
            baseType = sourceFile.getPublicClassDeclaration().getSuperClass().getFullName();
            if (baseType.endsWith(decodedStrings[3]))
            {
                c.setIcon(FlowIcons.getIcon(FlowIcons.ICON_1));
                // With m at zero the first match returns at once; otherwise checking continues,
                // and a later matching suffix replaces this icon.
                if (m != 0);
                else
                    return c;
            }

            if (baseType.endsWith(decodedStrings[0]))
            {
                c.setIcon(FlowIcons.getIcon(FlowIcons.ICON_2));
                if (m != 0);
                else
                    return c;
            }

            if (baseType.endsWith(decodedStrings[2]))
            {
                c.setIcon(FlowIcons.getIcon(FlowIcons.ICON_3));
                if (m != 0);
                else
                    return c;
            }

            if (baseType.endsWith(decodedStrings[4]))
            {
                c.setIcon(FlowIcons.getIcon(FlowIcons.ICON_4));
                if (m != 0);
                else
                    return c;
            }

            if (baseType.endsWith(decodedStrings[5]))
            {
                c.setIcon(FlowIcons.getIcon(FlowIcons.ICON_5));
                if (m != 0);
                else
                    return c;
            }

            // Last suffix checked, so there is nothing left to skip.
            if (baseType.endsWith(decodedStrings[1]))
                c.setIcon(FlowIcons.getIcon(FlowIcons.ICON_6));
        }
        catch (Exception e)
        {}

        return c;
    }


    /**
     * Filled by the static initializer; indexes 0 to 5 are all read in the renderer.
     */
    private static String[] decodedStrings;
}
