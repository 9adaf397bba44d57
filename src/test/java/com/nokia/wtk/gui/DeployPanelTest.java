/*
 * Builds the panel returned by getFakeDeployPanel after creating an EditorsApp, flattens the text
 * of every label and button into one '|'-separated string, and checks for the three emulator
 * names, an instance marker and an Info button. That string is also the failure message, so a
 * failed assertion shows everything that was rendered.
 */
package com.nokia.wtk.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

import com.nokia.wtk.editor.EditorsApp;

public class DeployPanelTest {

    /**
     * Pre-order walk: a label's or button's text is appended, followed by '|', before its children
     * are visited. Null text is appended as "null", and labels and buttons are recursed into as
     * well because they are Containers too.
     */
    private static void texts(Component c, StringBuffer out) {
        if (c instanceof JLabel) {
            out.append(((JLabel) c).getText()).append('|');
        } else if (c instanceof AbstractButton) {
            out.append(((AbstractButton) c).getText()).append('|');
        }
        if (c instanceof Container) {
            Component[] kids = ((Container) c).getComponents();
            for (int i = 0; i < kids.length; i++) {
                texts(kids[i], out);
            }
        }
    }

    @Test
    public void fakePanelListsTheFakeEmulatorsWithARunningInstanceEach() {
        new EditorsApp();   // the application environment
        // what EditorsApp -fake shows in its deploy tab
        DeployPanel panel = DeployPanel.getFakeDeployPanel();
        StringBuffer shown = new StringBuffer();
        texts(panel.getComponent(), shown);
        String s = shown.toString();
        assertTrue(s, s.contains("7110 (v)") && s.contains("6220 (v)") && s.contains("5330 (v)"));
        assertTrue(s, s.contains("#1"));
        assertTrue(panel.isAnyDeviceActive());
    }

    @Test
    public void deviceHeadersShowTheirProfileInfoButton() {
        new EditorsApp();
        StringBuffer shown = new StringBuffer();
        texts(DeployPanel.getFakeDeployPanel().getComponent(), shown);
        // Matching with the trailing '|' requires a component whose whole text is "Info..", not
        // merely one that starts with it.
        assertTrue(shown.toString(), shown.toString().contains("Info..|"));
    }
}
