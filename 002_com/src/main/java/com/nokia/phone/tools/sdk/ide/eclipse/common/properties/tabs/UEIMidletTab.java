/*
 * Eclipse launch-configuration tab with one labelled text field for a starting class.
 * createControl builds the field from the startingClass field, and setDefaults reads a
 * configuration attribute into that field and, once the widget exists, into the text box. Every
 * label, name and attribute key passes through decode first.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.properties.tabs;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class UEIMidletTab extends AbstractLaunchConfigurationTab
{
    /**
     * Stays null until createControl runs; setDefaults checks it before touching the widget.
     */
    private Text startingClassText = null;
    /**
     * Holds the value the text box shows, so a tab built after setDefaults still picks up the
     * configuration value.
     */
    private String startingClass = STARTING_CLASS;
    public static final String STARTING_CLASS = "";

    public void createControl(Composite composite)
    {
        Composite properties = new Composite(composite, SWT.NONE);
        // Registers the composite as this tab's top-level control for the launch dialog to
        // display.
        setControl(properties);
        properties.setLayout(new GridLayout());
        Label startingClassLabel = new Label(properties, SWT.NONE);
        startingClassLabel.setText(decode(""));
        startingClassText = new Text(properties, SWT.NONE);
        startingClassText.setText(startingClass);
        startingClassText.addModifyListener(new StartingClassModifyListener(this));
    }

    public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
    {
        try {
            // If getAttribute throws, the assignment is skipped and startingClass keeps its
            // previous value.
            startingClass = configuration.getAttribute(decode(""), decode(""));
            if (startingClassText != null) {
                startingClassText.setText(startingClass);
                // Forces an immediate repaint so the new value shows without waiting for the event
                // loop.
                startingClassText.redraw();
                startingClassText.update();
            }
        } catch (Exception e) {
        }
    }

    public void initializeFrom(ILaunchConfiguration configuration)
    {
    }

    public void performApply(ILaunchConfigurationWorkingCopy configuration)
    {
    }

    public String getName() {
        return decode("");
    }

    /**
     * Static helper that passes the protected getLaunchConfigurationDialog result to other classes
     * in this package.
     */
    static ILaunchConfigurationDialog getLaunchDialog(UEIMidletTab tab) {
        return tab.getLaunchConfigurationDialog();
    }

    // Decodes an embedded string in place with a repeating five-value XOR key
    private static String decode(String str)
    {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        do
        {
            int key;
            // Chooses the key by position modulo five, so the seventh character (i = 6) uses the
            // key for case 1.
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 28;
                    break;
            }
            // XOR with the same key restores the original, so one routine both encodes and
            // decodes.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
