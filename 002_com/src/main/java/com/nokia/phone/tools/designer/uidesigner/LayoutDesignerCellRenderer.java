/*
 * Draws tree rows with the default text and selection look of DefaultTreeCellRenderer, then swaps
 * in an icon. A MIDPNode shows the 16x16 colour icon from its BeanInfo. Any other value shows an
 * image file from a directory that is read from DesignerProperties when the renderer is built.
 */
package com.nokia.phone.tools.designer.uidesigner;

import com.nokia.phone.tools.designer.framework.util.DesignerProperties;
import com.nokia.phone.tools.designer.uidesigner.node.MIDPNode;

import java.awt.Component;
import java.awt.Image;
import java.beans.BeanInfo;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class LayoutDesignerCellRenderer extends DefaultTreeCellRenderer
{

    /**
     * Ends with File.separator once the constructor has run, so a file name can be appended
     * directly.
     */
    private String homeDirectory = "";
    private static String[] strings;

    static
    {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    //xors every character with a rotating five value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    //contructor
    public LayoutDesignerCellRenderer()
    {
        // The directory is read only once here, so a property changed later has no effect on this
        // renderer.
        homeDirectory = DesignerProperties.getProperty(strings[1]) + File.separator;
    }

    //returns a cell renderer for a tree cell
    public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus)
    {
        // Runs first so the label text, colours and default icon are set; the code below only
        // replaces the icon.
        super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);

        if (value instanceof MIDPNode)
        {
            MIDPNode node                = (MIDPNode)value;
            BeanInfo beanInfo            = node.getBeanInfo();

            // Having no BeanInfo, or no icon below, leaves the default icon that the superclass
            // set.
            if (beanInfo == null) return this;

            Image    nodeIconImage       = beanInfo.getIcon(BeanInfo.ICON_COLOR_16x16);

            if (nodeIconImage == null ) return this;

            Icon     nodeIcon            = new ImageIcon(nodeIconImage);
            setIcon(nodeIcon);

        }else
        {
            // A new ImageIcon is built for this path on each call.
            Icon nodeIcon = new ImageIcon(homeDirectory+strings[0]);
            setIcon(nodeIcon);
        }

        return this;
    }

}
