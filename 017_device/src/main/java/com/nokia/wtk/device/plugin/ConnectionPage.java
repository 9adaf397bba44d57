package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.protocol.DeviceConstants;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Trace;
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
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  The Connection page of the Device Settings dialog.
 *  <p>
 *  This page implements the device.connection properties.  It allows
 *  the user to configure the WAP gateway address
 *
 */
class ConnectionPage
    extends PropPagePanel
    implements DeviceConstants
{
    // property names and values which aren't really device properties
    private static final String TITLE = "Connection";
    private static final String TOOLTIP = "WAP gateway settings";

    private static final String DEFAULT_LABEL = "Use d^efault settings";
    private static final String GATEWAY_LABEL = "Use c^ustom settings";
    private static final String GW_ADDRESS_LABEL = "WAP gateway:";
    private static final String GW_MODE_LABEL = "Mode";
    private static final String PORT_LABEL = "Port:";
    private static final String DEFAULTS_TIP = "Set default gateway mode and port numbers";
    private static final String DEFAULTS_LABEL = "^Default";
    
    private static final String ENABLE_SECURE_MODE_PROP = 
        "device.gateway.enable-secure-mode"; // $NON-NLS-1$
        
    private static final String DEVICE_GATEWAY_HISTORY = 
        "nokia.device.gateway.history"; // $NON-NLS-1$

    /**
     * Order matters: the mode panel pairs each radio button with the entry at the same index. Each
     * entry holds the label, the stored mode value, the port property under "current.", the
     * default port and whether it is secure.
     */
    static final GatewayMode[] GATEWAY_MODES = {
        new GatewayMode("Connection-^Less", "cl", "ports.cl", 9200, false), // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$ // $NON-NLS-4$ // $NON-NLS-5$
        new GatewayMode("C^onnection-Oriented", "co", "ports.co", 9201, false), // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$ // $NON-NLS-4$ // $NON-NLS-5$
        new GatewayMode("^Secure Connection-Less", "scl", "ports.scl", 9202, true), // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$ // $NON-NLS-4$ // $NON-NLS-5$
        new GatewayMode("Se^cure Connection-Oriented", "sco", "ports.sco", 9203, true), // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$ // $NON-NLS-4$ // $NON-NLS-5$
    };



    ConnectionPage(PropertySet set)
    {
        super(new GridBagLayout(), TITLE, TOOLTIP);

        // Synchronize the current* gateway settings.  If the user
        // changes the type to "default", the listener below applies
        // the simulated default gateway values to the current*
        // properties.  If the user changes the type back to
        // "external", the listener copies the custom values back
        // into the current* values.  Listeners on the current*
        // properties copy changes back into the custom values.
        Property       type = set.getProperty("nokia.device.connection.type"); // $NON-NLS-1$
        final PropertySet cur  = set.getPropertySet("nokia.device.connection.current."); // $NON-NLS-1$
        final PropertySet ext  = set.getPropertySet("nokia.device.connection.custom."); // $NON-NLS-1$

        // If any of the three properties is missing, no synchronization listeners are installed.
        if (type != null && cur != null && ext != null) {
            //
            // Create a set of simulated gateway properties holding
            // the default values.
            //
            final PropertySet sim = DeviceInstance.createGatewayProperties(false);

            // If the type has changed, copy values from current<=>external
            type.addPropertyChangeListener(new PropertyChangeListener() {
                public void
                        propertyChange(PropertyChangeEvent event)
                {
                    // Any value other than "external", including null, counts as default.
                    if (!"external".equals(event.getNewValue())) { // $NON-NLS-1$
                        // Going back to "default" values
                        cur.applyValues(sim);

                        // Make sure change events fire for the port
                        // properties by setting each one to a different
                        // value, then setting it back again.
                        for (int i = 0; i < GATEWAY_MODES.length; ++i) {
                            GatewayMode mode = GATEWAY_MODES[i];
                            Property prop = cur.getProperty(mode.getPortProp());
                            // Each port property must exist in cur and hold an Integer; only the
                            // two setValue calls are guarded.
                            Integer  oldValue = (Integer) prop.getValue();
                            // For example 9200 becomes 9201 and then 9200 again, so listeners see
                            // a change even when applyValues left the value as it was.
                            Integer  newValue = new Integer(oldValue.intValue() + 1);
                            try {
                                prop.setValue(newValue);
                                prop.setValue(oldValue);
                            } catch (Exception e) {
                                Trace.Debug.printStackTrace(e);
                            }
                        }
                    } else {
                        cur.applyValues(ext);
                    }
                }
            });

            // If a property has changed, copy value external<=current
            cur.addPropertyChangeListener(new PropertyChangeListener() {
                public void
                        propertyChange(PropertyChangeEvent event)
                {
                    // prevent premature calls
                    if (event.getNewValue() != null || event.getOldValue() != null) {
                        try {
                            Object typeValue = type.getValue();
                            String propertyName = event.getPropertyName();
                            
                            // Copy only while custom settings are active, so applying the defaults
                            // into cur never overwrites the saved custom values.
                            if ("external".equals(typeValue)) { // $NON-NLS-1$
                                ext.setValue(propertyName, event.getNewValue());
                            }
                        } catch (Exception e) {
                            Trace.Warning.printStackTrace(e);
                        }
                    }
                }
            });
        }

        // <* Panels *>

        final JComponent[] components = PropertyEditors.
                createRadioButtonGroup(type, new String[] {
                        DEFAULT_LABEL, GATEWAY_LABEL }, new Object[] {
                        "default", "external" }); // $NON-NLS-1$ // $NON-NLS-2$

        // <external> in "gatewayPanel"
        BorderPanel framePanel = new BorderPanel(components[1]);

        // <gatewayPanel>
        final JPanel gatewayPanel = framePanel.getContentPanel();

        // The address and mode panel is editable only for "external".
        if (type != null) {
            type.addPropertyChangeListener(new PropertyChangeListener() {
                public void
                        propertyChange(PropertyChangeEvent event)
                {
                    Object type = event.getNewValue();
                    GUI.enable(gatewayPanel, "external".equals(type)); // $NON-NLS-1$
                }
            });
        }

        gatewayPanel.add(createExtGatewayPanel(set), BorderLayout.CENTER);
        gatewayPanel.setBorder(BorderFactory.createEmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP));

        //
        // Layout for ConnectionPage
        //
        // Offset the radio buttons so they are over the left edge of
        // the frame.
        //

        int indent = framePanel.getBorder().getBorderInsets(framePanel).left;
        GridBagConstraints gridc = new GridBagConstraints();

        gridc.fill      = GridBagConstraints.NONE;
        gridc.anchor    = GridBagConstraints.WEST;
        gridc.gridwidth = GridBagConstraints.REMAINDER;
        gridc.insets.bottom = 0;
        // Aligns the first radio button with the frame's left border inset, plus 5 pixels.
        gridc.insets.left   = indent + 5;
        gridc.weightx   = 1;
        add(components[0], gridc);

        gridc.insets.left   = 0;
        gridc.anchor    = GridBagConstraints.NORTH;
        gridc.fill      = GridBagConstraints.HORIZONTAL;
        gridc.gridheight= GridBagConstraints.REMAINDER;
        gridc.weighty   = 1;
        add(framePanel, gridc);

        // Set the opposite type first, then the actual one, so that
        // the listeners fire and the panel is in a consistent state.
        if (type != null) {
            // Whatever value is stored is set last, so the listeners always see a real change. A
            // stored "external" is set as "default" then "external"; anything else, including
            // null, ends as "default".
            String def = "default", external = "external"; // $NON-NLS-1$ // $NON-NLS-2$
            String value = PropUtils.getValue(type, null);
            if (external.equals(value)) {
                value = def;
                def = external;
                external = value;
            }
            // Switching through "default" first does not lose custom values, because cur copies
            // back into custom only while the type is "external".
            type.setValue(external);
            type.setValue(def);
        }
    }

    /**
     * Builds the address field above the framed gateway mode panel.
     */
    private static Component
            createExtGatewayPanel(PropertySet set)
    {
        // connectMode
        JPanel ports = createGatewayModePanel(set);
        BorderPanel panel2 = new BorderPanel(new JLabel(GW_MODE_LABEL));
        panel2.getContentPanel().add(ports, BorderLayout.CENTER);

        // <* gateway address label/field *>
        PropertySet 	   historySet = set.getPropertySet (DEVICE_GATEWAY_HISTORY);
        Property    gateway    = set.getProperty("nokia.device.connection.current.address"); // $NON-NLS-1$
        JComponent  field;

        // Without a history set a 20-column text field is used; otherwise an editable combo box
        // backed by the history.
        if (historySet == null) {
            field = PropertyEditors.createTextField(gateway, 20);
        } else {
            field = PropertyEditors.createEditableComboBox (gateway, historySet);
        }

        return GUI.createRowPanel(
                           new Component[] {
                               new JLabel(GW_ADDRESS_LABEL), field,
                               null, panel2
                           },
                           0, 1);
    }

    /**
     * One row per mode: its radio button, a port label and a port field.
     */
    private static Component
            createGatewayPortPanel(
                PropertySet  set,
                Component radioButton,
                GatewayMode mode
    )
    {
        final JLabel gatewayPortLabel = new JLabel(PORT_LABEL);
        final JComponent gatewayPortEdit;
        // Edits "nokia.device.connection.current." plus the port property, for example
        // "nokia.device.connection.current.ports.co".
        gatewayPortEdit = PropertyEditors.createTextField(
                          set, "nokia.device.connection.current." +  // $NON-NLS-1$
                          mode.getPortProp(), 5);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gridc = new GridBagConstraints();

        gridc.fill      = GridBagConstraints.HORIZONTAL;
        gridc.gridheight= GridBagConstraints.REMAINDER;
        gridc.weightx   = 1;
        gridc.weighty   = 1;
        panel.add(radioButton, gridc);


        gridc.weightx   = 0;
        gridc.insets.left = GUI.GAP;
        panel.add(gatewayPortLabel, gridc);

        gridc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(gatewayPortEdit, gridc);

        // enable the port only for the selected (current) gateway
        // mode, and only when custom settings are used
        final Property gatewayMode = set.getProperty("nokia.device.connection.current.mode"); // $NON-NLS-1$
        final Property gatewayType = set.getProperty("nokia.device.connection.type"); // $NON-NLS-1$
        // If either property is missing, nothing here changes the enabled state of the row.
        if (gatewayMode != null && gatewayType != null) {
            final Runnable updater = new Runnable() {
                public void run() {
                    boolean defaultMode = "default".equals(gatewayType.getValue()); // $NON-NLS-1$
                    // mode.getValue() is never null, so a null property value simply means "not
                    // current".
                    boolean currentMode = mode.getValue().equals(gatewayMode.getValue());

                    gatewayPortLabel.setEnabled(currentMode && !defaultMode);
                    gatewayPortEdit.setEnabled(currentMode && !defaultMode);
                    // The radio buttons depend only on the type; the port fields also require
                    // their mode to be selected.
                    radioButton.setEnabled(!defaultMode);
                }
            };

            PropertyChangeListener typeChanger = new PropertyChangeListener() {
                public void
                        propertyChange(PropertyChangeEvent event)
                {
                    updater.run();
                }
            };

            // Sets the initial state before any change event arrives.
            updater.run();

            gatewayType.addPropertyChangeListener(typeChanger);
            gatewayMode.addPropertyChangeListener(typeChanger);
        }

        return panel;
    }

    /**
     * Builds the mode radio buttons with their port rows, plus a button that resets the mode and
     * ports.
     */
    private static JPanel
                createGatewayModePanel(final PropertySet set)
    {
        // <* gateway connection modes *>
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gridc = new GridBagConstraints();

        gridc.fill      = GridBagConstraints.HORIZONTAL;
        gridc.gridwidth = GridBagConstraints.REMAINDER;
        gridc.insets.bottom = 0;
        gridc.insets.left   = GUI.GAP;
        gridc.insets.right  = GUI.GAP;
        gridc.weightx   = 1;

        JComponent   componentArray[];
        Property   gatewayMode;

        gatewayMode = set.getProperty("nokia.device.connection.current.mode"); // $NON-NLS-1$
        // names and values are parallel to GATEWAY_MODES.
        String names[] = new String[GATEWAY_MODES.length];
        String values[] = new String[GATEWAY_MODES.length];
        for (int idx = 0; idx < GATEWAY_MODES.length; ++idx) {
            names[idx] = GATEWAY_MODES[idx].getName();
            values[idx] = GATEWAY_MODES[idx].getValue();
        }
        // true if Secure WAP modes are enabled
        boolean enableSecureMode = set.getBooleanValue(ENABLE_SECURE_MODE_PROP, true);
        componentArray = PropertyEditors.createRadioButtonGroup(
                            gatewayMode, names, values);

        // Secure modes still get radio buttons but are not added when disabled, so componentArray
        // keeps the same indices as GATEWAY_MODES.
        for (int i = 0; i < componentArray.length; ++i) {
            if (!GATEWAY_MODES[i].isSecure() || enableSecureMode) {
                panel.add(createGatewayPortPanel(set, componentArray[i], GATEWAY_MODES[i]),
                    gridc);
            }
        }

        // Add a button which allows the user to reset the mode and
        // port numbers to default values.
        Action action = new AbstractAction(DEFAULTS_LABEL) {
                public void
                        actionPerformed(ActionEvent e)
                {
                    try {

                        // Use the "current" propset, even if "current"
                        // propset is disabled.
                        PropertySet currentProps =
                            set.getPropertySet("nokia.device.connection.current."); // $NON-NLS-1$

                        // Reset the mode to connection-oriented
                        currentProps.getProperty("mode").setValue("co"); // $NON-NLS-1$

                        // NOW, set port values to the defaults for each mode.
                        for (int i = 0; i < GATEWAY_MODES.length; ++i) {
                            GatewayMode mode = GATEWAY_MODES[i];
                            Property prop = currentProps.getProperty(mode.getPortProp());
                            prop.setValue(new Integer(mode.getDefaultPort()));
                        }
                    } catch (Exception ex) {
                        Trace.Warning.printStackTrace(ex);
                    }
                }
        };

        // The button sits at the bottom right and takes up the remaining vertical space.
        gridc.fill      = GridBagConstraints.NONE;
        gridc.anchor    = GridBagConstraints.SOUTHEAST;
        gridc.gridheight= GridBagConstraints.REMAINDER;
        gridc.insets.top = GUI.GAP;
        gridc.insets.bottom = GUI.GAP;
        gridc.weighty   = 1;
        JButton defaults = new JButton(action);
        defaults.setToolTipText(DEFAULTS_TIP);
        GUI.setMnemonicFromText(defaults);
        panel.add(defaults, gridc);


        return panel;
    }

    /**
     * A fixed description of one gateway mode.
     */
    static class GatewayMode {
        private String name;
        private String value;
        private String portProp;
        private int defPort;
        private boolean secure;

        GatewayMode(String name, String value, String portProp, int defPort, boolean secure) {
            this.name = name;
            this.value = value;
            this.portProp = portProp;
            this.defPort = defPort;
            this.secure = secure;
        }
        String getName() {
            return name;
        }

        String getValue() {
            return value;
        }

        String getPortProp() {
            return portProp;
        }

        int getDefaultPort() {
            return defPort;
        }

        boolean isSecure() {
            return secure;
        }

    }
}
