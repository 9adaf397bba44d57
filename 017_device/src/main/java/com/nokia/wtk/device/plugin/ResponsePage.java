/*
 * Builds the Response page: a BorderPanel titled by a check box for the enable property, holding
 * an options panel with explanatory text and a text field for the size limit property. The options
 * panel's enabled state follows the enable property. It is set once at construction and then by a
 * change listener, so the field is editable only while notification is on.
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

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ResponsePage extends PropPagePanel
    implements DeviceConstants
{
	private static final String TITLE = "Response";
	private static final String TOOLTIP = "Response size limit settings";
	private static final String EXPLANATION = "The simulator will display a warning whenever the size of the content received by the browser exceeds this limit.";
    private static final String ENABLE_SIZE_LIMIT_LABEL = "Enable response size limit notification";
    private static final String SIZE_LIMIT_LABEL = "Response size limit in bytes:";
	
	public ResponsePage(PropertySet ps)
	{
		super(new GridBagLayout(), TITLE, TOOLTIP);
		
		Property enableProp = ps.getProperty("nokia.device.response.enabled");
        final Container optionsPanel = createResponseOptionsPanel(ps);
        // Sets the state before any change event arrives; a missing property counts as false.
        GUI.enable(optionsPanel, PropUtils.getValue(enableProp, false));
        // With no enable property no listener is added, and the options stay disabled.
        if (enableProp != null)
            enableProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    GUI.enable(optionsPanel, Boolean.TRUE.equals(evt.getNewValue()));
                }
            });
        JComponent enableField = PropertyEditors.createCheckBox(enableProp,
                ENABLE_SIZE_LIMIT_LABEL);
        BorderPanel borderPanel = new BorderPanel(enableField);
        JPanel contentPanel = borderPanel.getContentPanel();
        contentPanel.add(optionsPanel, BorderLayout.CENTER);
        // No top padding; GUI.GAP on the other three sides.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP));
        
		GridBagConstraints c = new GridBagConstraints();
		
        // The only row fills the page width and, with full weight, takes all spare height while
        // anchored to the top.
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        
        add(borderPanel, c);
	}
	
    /**
     * Two rows: the explanation across the full width, then the label and the size field.
     */
    private static Container createResponseOptionsPanel(PropertySet ps)
    {
        JPanel panel = new JPanel(new GridBagLayout());
                
        GridBagConstraints c = new GridBagConstraints();
        
        /*
            The simulator will display a warning whenever the size of the content
            received by the browser exceeds this limit.
         */
        c.weightx = 1;
        c.fill = c.BOTH;
        c.gridwidth = c.REMAINDER;
        panel.add(GUI.createTextComponent(EXPLANATION), c);
        
        /*
            [Label] [Unsigned #------------------]
         */
        c.weighty = 1;
        // The label sits in the first cell of the last row with a GUI.GAP gap to its right; the
        // field added next ends the row.
        c.gridwidth = 1;
        c.insets.top = GUI.GAP;
        c.insets.right = GUI.GAP;
        c.anchor = c.NORTH;
        c.fill = c.HORIZONTAL;
        c.gridheight = c.REMAINDER;
        panel.add(new JLabel(SIZE_LIMIT_LABEL), c);
        
        // The field is left-aligned, 8 columns wide, and closes the row.
        c.insets.right = 0;
        c.anchor = c.WEST;
        c.gridwidth = c.REMAINDER;
        panel.add(PropertyEditors.createTextField(ps, "nokia.device.response.size-limit", 8), c);
        
        return panel;
    }

}
