/*
 * Builds the Response property page: a BorderPanel built around a checkbox bound to
 * "nokia.device.response.enabled", holding an explanation and a text field for
 * "nokia.device.response.size-limit". The options panel is enabled or disabled to follow the
 * enabled property, once at construction and again on every later change of that property.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.BorderPanel;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Response page of the HTTP Properties tabs.
 */
class ResponsePage extends PropPagePanel implements BrowserProperties {
   private static final String TITLE = "Response";
   private static final String TOOLTIP = "Response size limit settings";

   private static final String EXPLANATION =
      "The simulator will display a warning whenever the size of the " +
      "content received by the browser exceeds this limit.";

   private static final String ENABLE_SIZE_LIMIT_LABEL =
      "Enable response size limit notification";

   private static final String SIZE_LIMIT_LABEL =
      "Response size limit in bytes:";

   public ResponsePage(PropertySet ps) {
      super(new GridBagLayout(), TITLE, TOOLTIP);

      // The listener below is attached only when this property exists.
      Property enabled = ps.getProperty("nokia.device.response.enabled");
      final Container panel = createResponseOptionsPanel(ps);
      // Initial state comes from the property's current value, with false passed as the fallback
      // to PropUtils.getValue.
      GUI.enable(panel, PropUtils.getValue(enabled, false));

      if (enabled != null) {
         enabled.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
               // Only Boolean.TRUE enables the options; false, null or any other value disables
               // them.
               GUI.enable(panel, Boolean.TRUE.equals(ev.getNewValue()));
            }
         });
      }

      JComponent enableCheckBox =
         PropertyEditors.createCheckBox(enabled, ENABLE_SIZE_LIMIT_LABEL);
      BorderPanel bp = new BorderPanel(enableCheckBox);
      JPanel cp = bp.getContentPanel();
      cp.add(panel, BorderLayout.CENTER);
      // Empty border spaces the options from the left, bottom and right edges; the top gap is
      // zero.
      cp.setBorder(BorderFactory.createEmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP));

      GridBagConstraints constraints = new GridBagConstraints();

      // Fill HORIZONTAL with anchor NORTH keeps the box at its natural height, pinned to the top
      // of the page instead of stretching down.
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = GridBagConstraints.REMAINDER;
      add(bp, constraints);
   }

   private static Container createResponseOptionsPanel(PropertySet ps) {
      JPanel response = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();

      // Body Text
      constraints.weightx = 1.0;
      // The explanation spans the whole first row.
      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      Component text = GUI.createTextComponent(EXPLANATION);
      response.add(text, constraints);
      
      // Size Limit Label/Field
      constraints.weighty = 1.0;
      // Second and last row: the label takes one cell and the field after it takes the rest
      // through REMAINDER.
      constraints.gridwidth = 1;
      constraints.insets.top = GUI.GAP;
      constraints.insets.right = GUI.GAP;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridheight = GridBagConstraints.REMAINDER;
      response.add(new JLabel(SIZE_LIMIT_LABEL), constraints);
      // Resetting the right inset leaves the gap only between label and field.
      constraints.insets.right = 0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      // Eight-column text field bound directly to the size-limit property.
      response.add(PropertyEditors.createTextField(ps, "nokia.device.response.size-limit", 8), constraints);
      return response;
   }
}
