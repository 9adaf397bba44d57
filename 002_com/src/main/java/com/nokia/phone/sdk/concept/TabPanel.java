/*
 * Builds a settings view with two tabs, the TabController view and a SettingsPanel, above a row of
 * buttons. The constructor reloads the controller before laying out the UI, and refresh reloads it
 * again later. Apply saves the settings panel, clears its default flag, updates tabState and
 * forwards an ActionEvent to the controller. Cancel only resets the settings panel, and onDefault
 * marks the defaults and asks the controller to restore them.
 */
package com.nokia.phone.sdk.concept;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TabPanel extends JPanel
{
    GridBagLayout layout = new GridBagLayout();
    SettingsPanel settingsPanel = new SettingsPanel();
    TabController controller;
    JTabbedPane tabs = new JTabbedPane();
    JPanel borderedPanel = new JPanel();
    TabState tabState = new TabState();
    GridBagLayout borderedLayout = new GridBagLayout();
    GridBagLayout buttonLayout = new GridBagLayout();
    GridBagLayout innerLayout = new GridBagLayout();
    GridBagLayout footerLayout = new GridBagLayout();
    Border etchedBorder;
    Border etchedBorderPlain;
    TitledBorder titledBorderOne;
    Border etchedBorderTwo;
    TitledBorder titledBorderTwo;
    Border etchedBorderThree;
    TitledBorder titledBorderThree;
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonPanelLayout = new GridBagLayout();
    JButton applyButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel statusLabel = new JLabel();

    public TabPanel()
    {
        // Any exception from creating the controller, reloading it or building the layout is
        // printed and swallowed, so the panel may end up only partly built.
        try
        {
            controller = new TabController();
            controller.reload();
            buildUi();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void refresh()
    {
        controller.reload();
    }

    private void buildUi()
        throws Exception
    {
        // Each titled border gets its own etched border with a white highlight and a gray shadow
        // of RGB 134.
        etchedBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), decryptString(""));
        etchedBorderPlain = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        titledBorderOne = new TitledBorder(etchedBorderPlain, decryptString(""));
        etchedBorderTwo = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        titledBorderTwo = new TitledBorder(etchedBorderTwo, decryptString(""));
        etchedBorderThree = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        titledBorderThree = new TitledBorder(etchedBorderThree, decryptString(""));
        setLayout(layout);
        borderedPanel.setLayout(borderedLayout);
        borderedPanel.setBorder(etchedBorder);
        buttonPanel.setLayout(buttonPanelLayout);
        // Apply and cancel are fixed at 79 by 21 pixels because minimum, preferred and maximum
        // sizes are all set alike, so the layout can neither stretch nor shrink them.
        applyButton.setMaximumSize(new Dimension(79, 21));
        applyButton.setMinimumSize(new Dimension(79, 21));
        applyButton.setPreferredSize(new Dimension(79, 21));
        applyButton.setText(decryptString(""));
        applyButton.addActionListener(new ApplyListener(this));
        cancelButton.setMaximumSize(new Dimension(79, 21));
        cancelButton.setMinimumSize(new Dimension(79, 21));
        cancelButton.setPreferredSize(new Dimension(79, 21));
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new CancelListener(this));
        // The tabs sit in row 0 with both weights at 1.0, so they take up extra space; anchor 18
        // is NORTHWEST and fill 1 is BOTH.
        add(tabs, new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, 18, 1, new Insets(11, 11, 0, 11), 0, 0));
        tabs.add(controller, decryptString(""));
        tabs.add(settingsPanel, decryptString(""));
        // The button row has no vertical weight and fills horizontally (fill 2), so it keeps its
        // height at the bottom.
        add(buttonPanel, new GridBagConstraints(0, 1, 4, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(applyButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(11, 6, 11, 11), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 0), 0, 0));
        // The status label in column 0 has the only horizontal weight, which pushes cancel (column
        // 1) and apply (column 2) to the right; anchor 13 is EAST.
        buttonPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        // The settings tab is added second but is the one shown first.
        tabs.setSelectedComponent(settingsPanel);
    }

    void onApply(ActionEvent e)
    {
        // Settings are saved before the controller is notified, and the default flag is cleared
        // because explicit values were applied; the forwarded event has id 0 and this panel as its
        // source.
        settingsPanel.save();
        settingsPanel.setDefaultState(false);
        tabState.update();
        controller.apply(new ActionEvent(this, 0, decryptString("")));
    }

    void onCancel(ActionEvent e)
    {
        // Only the settings panel is reset; the controller and tabState are left unchanged.
        settingsPanel.reset();
    }

    void onDefault(ActionEvent e)
    {
        // Unlike apply, nothing is saved here; the settings panel is only flagged as default
        // before the controller restores its defaults.
        settingsPanel.setDefaultState(true);
        controller.restoreDefaults(new ActionEvent(this, 0, decryptString("")));
    }

    // XOR-decodes an obfuscated string literal
    private static String decryptString(String encrypted) {
        char[] arr = encrypted.toCharArray();
        int arrLen = arr.length;
        char[] keyArr = {0x7b, 0x54, 0x30, 0x33, 0x60};
        int i = 0;
        do {
            // The key position is i mod 5, so the five key entries repeat along the string, and
            // XOR with the same key undoes itself.
            arr[i] ^= keyArr[i % 5];
            i++;
        } while (i < arrLen);
        return new String(arr);
    }
}
