/*
 * Builds the Location settings page. A check box turns location info on. A method selector drives
 * a card area that swaps between latitude/longitude/format fields and a network-information field.
 * Accuracy and error fields are each guarded by their own send check box. Every editor is tied to
 * a property in the passed PropertySet, and the change listeners registered in createLocationPanel
 * keep the visible card and the enabled state of the controls in step with those properties.
 * Enabled state works in two layers: the master enable property switches the whole content panel,
 * then each send property decides whether its own text field is usable.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.protocol.DeviceConstants;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.BorderPanel;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Property page laid out with a GridBagLayout: explanation text on top, then the location panel
 * filling the rest.
 */
class LocationPage 
    extends PropPagePanel 
    implements DeviceConstants 
{
    private static final String TITLE = "Location";
    private static final String TOOLTIP = "NokiaWMLS.LocationInfo support";
    private static final String EXPLANATION = "Headers for browser telephony functions";
    private static final String ENABLE_LOC_INFO_TITLE = "^Enable LocationInfo script";
    private static final String METHOD_LABEL = "Positioning method:";
    private static final String LATITUDE_LABEL = "Latitude:";
    private static final String LONGITUDE_LABEL = "Longitude:";
    private static final String LL_FORMAT_LABEL = "Format:";
    private static final String GSM_INFO_LABEL = "Network Information:";
    private static final String ACCURACY_LABEL = "^Accuracy in meters:";
    private static final String ERROR_LABEL = "Error ^code:";

    LocationPage(PropertySet ps)
    {
        super(new GridBagLayout(), TITLE, TOOLTIP);
        
        GridBagConstraints c = new GridBagConstraints();
        
        // First row: the explanation text stretches across the full width, anchored to the top.
        c.fill = c.HORIZONTAL;
        c.anchor = c.NORTH;
        c.gridwidth = c.REMAINDER;
        c.weightx = 1;
        add(GUI.createTextComponent(EXPLANATION), c);
                
        // The location panel takes the last row and all spare vertical space, separated from the
        // text by GUI.GAP.
        c.weighty = 1;
        c.gridheight = c.REMAINDER;
        c.insets.top = GUI.GAP;
        add(createLocationPanel(ps), c);
    }

    /**
     * Assembles the nested panels, wires the listeners and returns the outer BorderPanel whose
     * title is the enable check box. A property that getProperty returns as null gets no listener,
     * so that part of the panel keeps its initial state.
     */
    private static Component createLocationPanel(PropertySet ps) 
    {        
        Property enableProp = ps.getProperty("nokia.device.loc-info.enabled");
        Property methodProp = ps.getProperty("nokia.device.loc-info.method");
        JLabel latLabel = new JLabel(LATITUDE_LABEL);
        JLabel longLabel = new JLabel(LONGITUDE_LABEL);
        JLabel formatLabel = new JLabel(LL_FORMAT_LABEL);
        // GPS card: three label/text-field pairs in one row panel; the labels are kept in locals
        // so their widths can be aligned at the end.
        JPanel gpsPanel = GUI.createRowPanel(new Component[] {
            latLabel, PropertyEditors.createTextField(ps, "nokia.device.loc-info.latitude", 10),
            longLabel, PropertyEditors.createTextField(ps, "nokia.device.loc-info.longitude", 10),
            formatLabel, PropertyEditors.createTextField(ps, "nokia.device.loc-info.actual-ll-format", 10),
        }, 0, 1);
        JLabel gsmLabel = new JLabel(GSM_INFO_LABEL);
        JPanel gsmPanel = GUI.createRowPanel(new Component[] {
            gsmLabel, PropertyEditors.createTextField(ps, "nokia.device.loc-info.gsm-info", 10)
        }, 0, 1);
        // tabPageBorder has no top padding; containerBorder pads every side by GUI.GAP.
        Border tabPageBorder = BorderFactory.createEmptyBorder(0, 
                GUI.GAP, GUI.GAP, GUI.GAP);
        Border containerBorder = BorderFactory.createEmptyBorder(GUI.GAP, 
                GUI.GAP, GUI.GAP, GUI.GAP);
        BorderPanel methodPanelBorderPanel = new BorderPanel(createMethodPanel(ps));
        
        // Insets of the method BorderPanel's own border; the left value feeds the label width
        // alignment below, since the cards sit inside that border.
        Insets containerBorderInsets = methodPanelBorderPanel.getBorder().getBorderInsets(methodPanelBorderPanel);
        
        JPanel methodPanelContainer = methodPanelBorderPanel.getContentPanel();
        final CardLayout cl_methodPanelContainer = new CardLayout();
        methodPanelContainer.setBorder(containerBorder);
        methodPanelContainer.setLayout(cl_methodPanelContainer);
        methodPanelContainer.add(gpsPanel, "GPS");
        methodPanelContainer.add(gsmPanel, "GSM");
        // Empty card shown for any method other than GPS or GSM, including an unset value.
        methodPanelContainer.add(new Container(), "");
        // Without a method property no card is shown explicitly, so CardLayout leaves the first
        // added card (GPS) visible.
        if (methodProp != null) {
            String initialPanel = PropUtils.getValue(methodProp, "");
            // Normalizes the stored value to a card name, so any other string maps to the empty
            // card; show() with an unknown name would leave the previous card in place.
            if (!"GPS".equals(initialPanel) && !"GSM".equals(initialPanel)) {
                initialPanel = "";
            }
            cl_methodPanelContainer.show(methodPanelContainer, initialPanel);
            methodProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    Object value = evt.getNewValue();
                    // Same normalization for later changes; a null new value also falls through to
                    // the empty card, so the cast below always gets a String.
                    if (!"GPS".equals(value) && !"GSM".equals(value)) {
                        value = "";
                    }
                    cl_methodPanelContainer.show(methodPanelContainer, (String)value);
                }
            });
        }
        
        Property accSendProp = ps.getProperty("nokia.device.loc-info.send-accuracy");
        Property errorSendProp = ps.getProperty("nokia.device.loc-info.send-error");
        final JComponent accuracyComp = PropertyEditors.createCheckBox(accSendProp, ACCURACY_LABEL);
        final JComponent errorComp = PropertyEditors.createCheckBox(errorSendProp, ERROR_LABEL);
        final JComponent accuracyField = PropertyEditors.createTextField(ps, "nokia.device.loc-info.accuracy", 10);
        final JComponent errorField = PropertyEditors.createTextField(ps, "nokia.device.loc-info.error", 10);
        
        // Each send check box toggles only its own text field.
        if (accSendProp != null) {
            accSendProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    accuracyField.setEnabled(Boolean.TRUE.equals(evt.getNewValue()));
                }
            });
        }
        if (errorSendProp != null) {
            errorSendProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    errorField.setEnabled(Boolean.TRUE.equals(evt.getNewValue()));
                }
            });
        }

        // Outer panel titled by the master enable check box; its content panel holds the method
        // selector and the accuracy and error rows.
        BorderPanel rootContainerPanel = new BorderPanel(PropertyEditors.createCheckBox(enableProp, ENABLE_LOC_INFO_TITLE));
        final JPanel rootContainer = rootContainerPanel.getContentPanel();
        rootContainer.setBorder(tabPageBorder);
        rootContainer.setLayout(new GridBagLayout());
        
        GridBagConstraints fullRowC = new GridBagConstraints();
        GridBagConstraints stdC = new GridBagConstraints();
        // fullRowC ends a row and takes the extra width; stdC places the check box at the start of
        // a row with a GUI.GAP gap to its right.
        fullRowC.fill = stdC.fill = GridBagConstraints.HORIZONTAL;
        fullRowC.anchor = stdC.anchor = GridBagConstraints.CENTER;
        stdC.insets.right = GUI.GAP;
        fullRowC.gridwidth = GridBagConstraints.REMAINDER;
        fullRowC.weightx = 1;
        rootContainer.add(methodPanelBorderPanel, fullRowC);
        rootContainer.add(accuracyComp, stdC);
        rootContainer.add(accuracyField, fullRowC);
        // Last row: both constraints now claim the remaining height and vertical weight, so the
        // error row absorbs spare space and the rows above stay at the top.
        fullRowC.gridheight = stdC.gridheight = GridBagConstraints.REMAINDER;
        fullRowC.weighty = stdC.weighty = 1;
        rootContainer.add(errorComp, stdC);
        rootContainer.add(errorField, fullRowC);
        
        if (enableProp != null) {
            enableProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // GUI.enable switches the whole content panel. When turning on, the two fields
                    // are then reset from their send properties, so a field whose send box is off
                    // stays disabled.
                    boolean enabled = Boolean.TRUE.equals(evt.getNewValue());
                    GUI.enable(rootContainer, enabled);
                    if (enabled) {
                        accuracyField.setEnabled(PropUtils.getValue(accSendProp, false));
                        errorField.setEnabled(PropUtils.getValue(errorSendProp, false));
                    }
                }
            });
        }
        
        // align the label widths with the Accuracy/Error checkboxes
        JLabel[] labels = new JLabel[] {latLabel, longLabel, formatLabel, gsmLabel};
        JComponent[] components = new JComponent[] {gsmLabel, accuracyComp, errorComp};
        // Example: labels 80 wide, check boxes 120, leftBorder 15. cWidth becomes max(105, 80) =
        // 105, the labels are widened to 105 and the check boxes set to 120, so labels indented by
        // leftBorder inside the method panel end where the check boxes end. If the check boxes are
        // not wider, only the check boxes are resized, to cWidth + leftBorder.
        int lWidth = GUI.maximizeWidth(labels);
        int cWidth = GUI.maximizeWidth(components);
        int leftBorder = containerBorderInsets.left + GUI.GAP;
        if (cWidth > lWidth) {
            cWidth = Math.max(cWidth - leftBorder, lWidth);
            for (int i = 0; i < labels.length; i++) 
                GUI.setPreferredWidth(labels[i], cWidth);
        }
        GUI.setPreferredWidth(accuracyComp, cWidth + leftBorder);
        GUI.setPreferredWidth(errorComp, cWidth + leftBorder);

        // Initial state mirrors the enable listener; a missing property counts as false, leaving
        // the panel disabled.
        boolean enabled = PropUtils.getValue(enableProp, false);
        GUI.enable(rootContainer, enabled);
        if (enabled) {
            accuracyField.setEnabled(PropUtils.getValue(accSendProp, false));
            errorField.setEnabled(PropUtils.getValue(errorSendProp, false));
        }
        
        return rootContainerPanel;
    }
    
    /**
     * Row with the method label and a combo box for the method property, the same property whose
     * change events switch cards in createLocationPanel. GPS and GSM serve as both the displayed
     * labels and the stored values.
     */
    private static Container createMethodPanel(PropertySet ps)
    {
        String[] methodValues = { "GPS", "GSM" };
        JComponent methodCombo = PropertyEditors.createComboBox(ps.getProperty("nokia.device.loc-info.method"), methodValues, methodValues);
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // A single row spanning all remaining height: the label gets a GUI.GAP right inset, then
        // the combo ends the row and takes all extra width.
        c.gridheight = c.REMAINDER;
        c.anchor = c.CENTER;
        c.fill = c.HORIZONTAL;
        c.insets.right = GUI.GAP;
        c.weighty = 1;
        panel.add(new JLabel(METHOD_LABEL), c);
        c.gridwidth = c.REMAINDER;
        c.insets.right = 0;
        c.weightx = 1;
        panel.add(methodCombo, c);
        return panel;
    }
}
