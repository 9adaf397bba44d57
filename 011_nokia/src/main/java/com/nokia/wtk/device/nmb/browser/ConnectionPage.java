/*
 * Builds the Connection property page, where the user picks between default and custom WAP gateway
 * settings and edits the gateway address, mode and one port per mode. A
 * "nokia.device.connection.type" property of "default" or "external" decides which property set
 * feeds the "current" set that the editors are bound to. Listeners copy default or custom values
 * into "current" when the type changes, and copy edits made in "current" back into the custom set
 * while the type is "external". The static GATEWAY_MODES table drives the mode radio buttons, the
 * port fields and the Defaults button. The constructor registers its listeners before it sets the
 * type, so they run for the starting value.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.BorderPanel;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

//--------------------------------------------------------------------------------------
// Class:
//--------------------------------------------------------------------------------------
/**
 * Browser gateway properties page.
 */
class ConnectionPage extends PropPagePanel implements BrowserProperties
{
    //----------------------------------------------------------------------------------
    // Constants:
    //----------------------------------------------------------------------------------
    private static final String TITLE = "Connection";
    private static final String TOOLTIP = "WAP gateway settings";

    private static final String WAP_GATEWAY_LABEL = "WAP Gateway";
    private static final String DEFAULT_LABEL = "Use d^efault settings";
    private static final String GATEWAY_LABEL = "Use c^ustom settings";
    private static final String WAP_GW_ADDRESS_LABEL = "Address:";
    private static final String GW_ADDRESS_LABEL = "WAP gateway:";
    private static final String GW_MODE_LABEL = "Mode";
    private static final String PORT_LABEL = "Port:";
    private static final String DEFAULTS_TIP = "Set default gateway mode and port numbers";
    private static final String DEFAULTS_LABEL = "^Default";
    private static final String ENABLE_SECURE_MODE_PROP =
        "device.gateway.enable-secure-mode";

    /**
     * Each entry holds the radio label, the value stored in "current.mode", the port property name
     * under the current set, the default port and whether the mode is secure.
     * createGatewayModePanel pairs the m-th radio button with the m-th entry, so reordering
     * entries reorders buttons and port fields together.
     */
    static final GatewayMode [] GATEWAY_MODES =
    {
        new GatewayMode ("Connection-^Less", "cl", "ports.cl", 9200, false),
        new GatewayMode ("C^onnection-Oriented", "co", "ports.co", 9201, false),
        new GatewayMode ("^Secure Connection-Less", "scl", "ports.scl", 9202, true),
        new GatewayMode ("Se^cure Connection-Oriented", "sco", "ports.sco", 9203, true)
    };

    //----------------------------------------------------------------------------------
    // Methods:
    //----------------------------------------------------------------------------------
    public
    ConnectionPage (PropertySet props)
    {
        super (new GridBagLayout(), TITLE, TOOLTIP);

        final Property type =
            props.getProperty ("nokia.device.connection.type");

        final PropertySet cur =
            props.getPropertySet ("nokia.device.connection.current.");

        final PropertySet ext =
            props.getPropertySet ("nokia.device.connection.custom.");

        // The sync listeners are installed only when the type property and both the current and
        // custom sets exist. Otherwise the editors still work on "current", but nothing is copied
        // between sets.
        if (type != null && cur != null && ext != null)
        {
            final PropertySet def =
                props.getPropertySet ("nokia.device.connection.default.");

            type.addPropertyChangeListener (new PropertyChangeListener()
            {
                public void
                propertyChange (PropertyChangeEvent evt)
                {
                    // Any type other than "external", including null, is treated as default.
                    if (!"external".equals (evt.getNewValue()))
                    {
                        // TODO: get rid of this ugly hack
                        // Changing the type from external to default not only
                        // changes the (host) address, but also the port numbers.
                        // However, since the UI that displays the port numbers is
                        // not recreated, we have to fire a property change event
                        // for each port number property here, to make this class
                        // work properly.
                        cur.applyValues (def);
   
                        // Sets each port to its value plus one and then back, so listeners on the
                        // port property see a real change and end on the default value. For
                        // example, a port of 9200 becomes 9201 and then 9200 again.
                        for (int m = 0; m < GATEWAY_MODES.length; m++)
                        {
                            GatewayMode mode = GATEWAY_MODES[m];
                            Property port = cur.getProperty (mode.getPortProp());
                            // Assumes port values are Integer objects.
                            Integer p = (Integer) port.getValue();
                            Integer p2 = new Integer (p.intValue() + 1);
                            try
                            {
                                port.setValue (p2);
                                port.setValue (p);
                            }
                            catch (Exception exception)
                            {
                                Trace.Debug.printStackTrace (exception);
                            }
                        }
                    }
                    else
                    {
                        // Switching to custom loads the saved custom values into "current". The
                        // listener below then writes the same values back into the custom set.
                        cur.applyValues (ext);
                    }
                }
            });

            // Mirrors every edit of "current" into the custom set while the type is "external".
            // This lets custom settings survive a switch to default and back, while default values
            // applied to "current" never overwrite them.
            cur.addPropertyChangeListener (new PropertyChangeListener()
            {
                public void
                propertyChange (PropertyChangeEvent evt)
                {
                    // Ignore events that carry neither an old nor a new value
                    if (evt.getNewValue() != null || evt.getOldValue() != null)
                    {
                        try
                        {
                            // The type is read when the event arrives, not when the listener is
                            // made, so the check follows later type changes.
                            Object t = type.getValue();
                            String n = evt.getPropertyName();
                            if ("external".equals (t))
                            {
                                ext.setValue (n, evt.getNewValue());
                            }
                        }
                        catch (Exception exception)
                        {
                            Trace.Warning.printStackTrace (exception);
                        }
                    }
                }
            });
        }

        if (type != null)
        {
            // Binds two radio buttons to the type property, with values "default" and "external"
            // in the same order as their labels.
            JComponent radioButtons [] = PropertyEditors.createRadioButtonGroup (
                type,
                new String []
                {
                    DEFAULT_LABEL,
                    GATEWAY_LABEL 
                },
                new Object []
                {
                    "default",
                    "external" 
                });
    
            // The button at index 1 (custom settings) becomes the header of the bordered panel, so
            // the custom editors sit visibly under their own choice.
            final BorderPanel gwPanel =
                new BorderPanel (radioButtons[1]);
    
            final JPanel contentPanel = gwPanel.getContentPanel();
    
            // Enables or disables the whole custom editor panel according to the type. Each change
            // of type reapplies the state.
            type.addPropertyChangeListener (new PropertyChangeListener()
            {
                public void
                propertyChange (PropertyChangeEvent evt)
                {
                    Object value = evt.getNewValue();
                    GUI.enable (contentPanel, "external".equals (value));
                }
            });
    
            contentPanel.add (createExtGatewayPanel (props, GW_ADDRESS_LABEL),
                BorderLayout.CENTER);
    
            contentPanel.setBorder (new EmptyBorder (0, GUI.GAP, GUI.GAP, GUI.GAP));
            // The border's left inset, plus 5 pixels at the next use, indents the default-settings
            // button so it lines up with the custom button drawn in the border.
            int inset = gwPanel.getBorder().getBorderInsets (gwPanel).left;
    
            GridBagConstraints c = new GridBagConstraints();
    
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = GridBagConstraints.REMAINDER;

            c.insets.bottom = 0;
            c.insets.left = 5 + inset;
            c.weightx = 1;
            this.add (radioButtons[0], c);

            // The bordered custom panel takes the remaining width and height below the default
            // button.
            c.insets.left = 0;
            c.anchor = GridBagConstraints.NORTH;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.weighty = 1;
            this.add (gwPanel, c);

            // Toggle the type so that the listeners fire for the final value
            String off = "external";
            String on = "default";
            // Example: a stored value of "external" leads to setting "default" and then
            // "external". Any other value, including null, leads to "external" and then "default",
            // so the page always settles on one of the two values.
            String value = PropUtils.getValue (type, null);

            if ("external".equals (value))
            {
                off = "default";
                on = "external";
            }

            // This must run after the listeners above are registered, otherwise "current", the
            // enable state and the port panels would not be set for the starting value.
            type.setValue (off);
            type.setValue (on);
        }
        else
        {
            // Without a type property, only the custom editors are shown, under a titled border,
            // and they are always enabled.
            JComponent panel = createExtGatewayPanel (props, WAP_GW_ADDRESS_LABEL);

            panel.setBorder (new CompoundBorder (new TitledBorder (WAP_GATEWAY_LABEL),
                new EmptyBorder (0, GUI.GAP, GUI.GAP, GUI.GAP)));

            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTH;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.weightx = 1;
            c.weighty = 1;
            this.add (panel, c);
        }
    }

    /**
     * Puts the address label and editor on one row with the mode panel, boxed under a "Mode"
     * header. The editor always edits "current.address", and the custom set gets the value through
     * the constructor's sync listener. When a custom history set exists, it supplies the editable
     * combo box's choices; otherwise a 20-column text field is used.
     */
    private static JComponent
    createExtGatewayPanel (PropertySet properties, String addressLabel)
    {
        JPanel modePanel = createGatewayModePanel (properties);
        BorderPanel modeBorderPanel = new BorderPanel (new JLabel (GW_MODE_LABEL));
        modeBorderPanel.getContentPanel().add (modePanel, BorderLayout.CENTER);
        PropertySet addresses =
            properties.getPropertySet
                ("nokia.device.connection.custom.history.");

        Property address =
            properties.getProperty
                ("nokia.device.connection.current.address");

        JComponent addressField = (addresses == null)
            ? PropertyEditors.createTextField (address, 20)
            : PropertyEditors.createEditableComboBox (address, addresses);

        return
            GUI.createRowPanel
                (
                    new Component[]
                    {
                        new JLabel (addressLabel),
                        addressField,
                        null,
                        modeBorderPanel
                    },
                    0,
                    1
                );
    }

    /**
     * Builds one row for a gateway mode: the mode's radio button b, a "Port:" label and a 5-column
     * field bound to that mode's port property in the current set. The button takes the spare
     * width, and the label and field keep their natural width.
     */
    private static Component
    createGatewayPortPanel
    (
        PropertySet properties,
        final Component b,
        final GatewayMode mode
    )
    {
        final JLabel label = new JLabel (PORT_LABEL);
        final JComponent port = PropertyEditors.createTextField
        (
            properties,
           "nokia.device.connection.current." + mode.getPortProp(),
            5
        );

        final JPanel p = new JPanel (new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.weighty = 1;
        p.add (b, c);

        c.weightx = 0;
        c.insets.left = GUI.GAP;
        p.add (label, c);

        c.gridwidth = GridBagConstraints.REMAINDER;
        p.add (port, c);

        final Property typeProp = properties.getProperty
            ("nokia.device.connection.type");
        final Property modeProp = properties.getProperty
            ("nokia.device.connection.current.mode");

        if (modeProp != null && typeProp != null)
        {
            // The port label and field are enabled only when this row's mode is the selected mode
            // and the type is not "default". The radio button is enabled whenever the type is not
            // "default". Example: with type "external" and mode "scl", only the secure
            // connection-less port can be edited, while all four buttons stay clickable.
            final Runnable updater = new Runnable()
            {
                public void
                run()
                {
                    boolean isDefault = "default".equals (typeProp.getValue());
                    boolean enabled = mode.getValue().equals (modeProp.getValue());

                    label.setEnabled (enabled && !isDefault);
                    port.setEnabled (enabled && !isDefault);
                    b.setEnabled (!isDefault);
                }
            };

            PropertyChangeListener listener = new PropertyChangeListener()
            {
                public void
                propertyChange (PropertyChangeEvent evt)
                {
                    updater.run();
                }
            };

            // Applies the state once now, because the listener only reacts to later changes.
            updater.run();

            // One listener on both properties recomputes the state after any change of type or
            // mode. If either property is missing, no listener is added and the row keeps its
            // initial enabled state.
            typeProp.addPropertyChangeListener (listener);
            modeProp.addPropertyChangeListener (listener);
        }

        return p;
    }

    private static JPanel
    createGatewayModePanel (final PropertySet properties)
    {
        JPanel p = new JPanel (new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets.bottom = 0;
        c.insets.left = GUI.GAP;
        c.insets.right = GUI.GAP;
        c.weightx = 1;

        // Labels and values come from GATEWAY_MODES in table order, which keeps button m matched
        // to mode m.
        Property modeProp = properties.getProperty ("nokia.device.connection.current.mode");
        String [] modeLabels = new String [GATEWAY_MODES.length];
        String [] modeValues = new String [GATEWAY_MODES.length];

        for (int m = 0; m < GATEWAY_MODES.length; m++)
        {
            modeLabels[m] = GATEWAY_MODES[m].getName();
            modeValues[m] = GATEWAY_MODES[m].getValue();
        }

        // Reads the "nmb.security" system property through Utils, with true as the default given.
        boolean secureAllowed = Utils.getSystemProperty ("nmb.security", true);
        JComponent [] modeRBs = PropertyEditors.createRadioButtonGroup
        (
            modeProp, modeLabels, modeValues
        );

        for (int m = 0; m < modeRBs.length; m++)
        {
            // When secure modes are not allowed, their rows are left out of the panel. Their radio
            // buttons are still created and stay in the group.
            if (!(GATEWAY_MODES[m].isSecure() && !secureAllowed))
            {
                p.add (createGatewayPortPanel (properties, modeRBs[m], GATEWAY_MODES[m]), c);
            }
        }

        Action defAction = new AbstractAction (DEFAULTS_LABEL)
        {
            public void
            actionPerformed (ActionEvent evt)
            {
                try
                {
                    // The Defaults button selects mode "co" and resets every port in GATEWAY_MODES
                    // to its table default, including secure modes whose rows are hidden. For
                    // example, the "sco" port becomes 9203. Any exception, such as one from a
                    // missing set or property, is logged as a warning, and changes made before it
                    // remain.
                    PropertySet conn =
                        properties.getPropertySet ("nokia.device.connection.current.");

                    conn.getProperty ("mode").setValue ("co");

                    for (int m = 0; m < GATEWAY_MODES.length; m++)
                    {
                        GatewayMode mode = GATEWAY_MODES[m];
                        Property port = conn.getProperty (mode.getPortProp());
                        port.setValue (new Integer (mode.getDefaultPort()));
                    }}
                catch (Exception e)
                {
                    Trace.Warning.printStackTrace (e);
                }
            }
        };

        // The Defaults button comes last and is anchored to the bottom-right corner, taking the
        // remaining vertical space.
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.insets.top = GUI.GAP;
        c.insets.bottom = GUI.GAP;
        c.weighty = 1;
        JButton defBtn = new JButton (defAction);
        defBtn.setToolTipText (DEFAULTS_TIP);
        GUI.setMnemonicFromText (defBtn);
        p.add (defBtn, c);

        return p;
    }

    //----------------------------------------------------------------------------------
    // Inner Classes:
    //----------------------------------------------------------------------------------
    static class GatewayMode
    {
        /**
         * Radio button label.
         */
        private String name;
        /**
         * Value stored in the mode property when this mode is selected.
         */
        private String value;
        /**
         * Port property name, relative to the "nokia.device.connection.current." set.
         */
        private String portProp;
        /**
         * Port the Defaults button restores.
         */
        private int defPort;
        /**
         * Marks modes whose rows are hidden when "nmb.security" is false.
         */
        private boolean secure;

        GatewayMode (String name, String value, String portProp, int defPort, boolean secure)
        {
            this.name = name;
            this.value = value;
            this.portProp = portProp;
            this.defPort = defPort;
            this.secure = secure;
        }

        String getName()
        {
            return name;
        }

        String getValue()
        {
            return value;
        }

        String getPortProp()
        {
            return portProp;
        }

        int getDefaultPort()
        {
            return defPort;
        }

        boolean isSecure()
        {
            return secure;
        }
    }
}
