/*
 * Wraps a SimulatorPanel in a single tab inside a JPanel that fills its area; main only constructs
 * the panel and does not show it.
 */
package com.nokia.phone.sdk.concept;

import com.nokia.phone.sdk.concept.utils.ui.SimulatorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SimulatorUtils
    extends JPanel
{
    private JTabbedPane tabs = new JTabbedPane();
    private GridBagLayout layout = new GridBagLayout();
    private SimulatorPanel panel;

    public SimulatorUtils()
    {
        // Both Exception and Error are caught and printed instead of propagating, so a failing
        // SimulatorPanel or layout leaves this panel constructed but empty or partly built.
        try
        {
            panel = new SimulatorPanel();
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        catch(Error e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
        throws Exception
    {
        setLayout(layout);
        // Grid width and height of 0 are GridBagConstraints.RELATIVE; weights of 1.0, anchor 18
        // (NORTHWEST) and fill 1 (BOTH) let the tabs take all the space.
        add(tabs, new GridBagConstraints(0, 0, 0, 0, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        tabs.add(panel, decryptString(""));
    }

    public static void main(String args[])
    {
        new SimulatorUtils();
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString(String encrypted) {
        char[] arr = encrypted.toCharArray();
        int arrLen = arr.length;
        char[] keyArr = {0x46, 0x1d, 0x0a, 0x16, 0x44};
        int i = 0;
        do {
            // The key repeats every five characters through i mod 5, and XOR with the same key
            // undoes itself.
            arr[i] ^= keyArr[i % 5];
            i++;
        } while (i < arrLen);
        return new String(arr);
    }
}
