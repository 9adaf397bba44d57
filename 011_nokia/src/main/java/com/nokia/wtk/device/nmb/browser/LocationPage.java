/*
 * Builds the Location property page, which edits the values reported by the LocationInfo script. A
 * checkbox bound to the enable property heads a bordered panel with a positioning-method chooser,
 * a card panel showing either the GPS latitude, longitude and format fields or the GSM
 * network-information field, and checkboxes with fields for accuracy and error code. Property
 * listeners switch cards and enable fields as values change. The same state is also applied once
 * while building, because the listeners react only to later changes. Label widths are matched at
 * the end so the columns inside and outside the method box line up.
 */
package com.nokia.wtk.device.nmb.browser;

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

//--------------------------------------------------------------------------------------
// Class:
//--------------------------------------------------------------------------------------
/**
 * LocationInfo support properties page.
 */
class LocationPage extends PropPagePanel implements BrowserProperties
{
    //----------------------------------------------------------------------------------
    // Constants:
    //----------------------------------------------------------------------------------
    private static final String TITLE = "Location";
    private static final String TOOLTIP = "NokiaWMLS.LocationInfo support";
    private static final String EXPLANATION =
        "Headers for browser telephony functions";

    private static final String ENABLE_LOC_INFO_TITLE = "^Enable LocationInfo script";
    private static final String METHOD_LABEL = "Positioning method:";
    private static final String LATITUDE_LABEL = "Latitude:";
    private static final String LONGITUDE_LABEL = "Longitude:";
    private static final String LL_FORMAT_LABEL = "Format:";
    private static final String GSM_INFO_LABEL = "Network Information:";
    private static final String ACCURACY_LABEL = "^Accuracy in meters:";
    private static final String ERROR_LABEL = "Error ^code:";

    //----------------------------------------------------------------------------------
    // Constructors and Finalizers:
    //----------------------------------------------------------------------------------
    LocationPage (PropertySet props)
    {
        super (new GridBagLayout(), TITLE, TOOLTIP);

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        // The explanation text sits at the top at its natural height. The location panel below
        // takes all remaining space.
        this.add (GUI.createTextComponent (EXPLANATION), c);

        c.weighty = 1;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.insets.top = GUI.GAP;
        this.add (createLocationPanel (props), c);
    }

    //----------------------------------------------------------------------------------
    // Methods:
    //----------------------------------------------------------------------------------
    private static Component
    createLocationPanel (PropertySet properties)
    {
        Property enable = properties.getProperty ("nokia.device.loc-info.enabled");
        final Property method = properties.getProperty ("nokia.device.loc-info.method");
        final Property sendAcc = properties.getProperty ("nokia.device.loc-info.send-accuracy");
        final Property sendErr = properties.getProperty ("nokia.device.loc-info.send-error");
        JLabel llLabel    = new JLabel (LATITUDE_LABEL);
        JLabel lonLabel   = new JLabel (LONGITUDE_LABEL);
        JLabel formatLabel = new JLabel (LL_FORMAT_LABEL);
        final JLabel gsmInfoLabel   = new JLabel (GSM_INFO_LABEL);

        final JPanel llPanel = GUI.createRowPanel
            (
                new Component[]
                {
                    llLabel,
                    PropertyEditors.createTextField (properties, "nokia.device.loc-info.latitude", 10),
                    lonLabel,
                    PropertyEditors.createTextField (properties, "nokia.device.loc-info.longitude", 10),
                    formatLabel,
                    PropertyEditors.createTextField (properties, "nokia.device.loc-info.actual-ll-format", 10)
                },
                0,
                1
            );

        final JPanel gsmInfoPanel   = GUI.createRowPanel
            (
                new Component[]
                {
                    gsmInfoLabel,
                    PropertyEditors.createTextField
                        (
                            properties,
                            "nokia.device.loc-info.gsm-info",
                            10
                        )
                },
                0,
                1
            );

        Border outerBorder = BorderFactory.createEmptyBorder (0, GUI.GAP, GUI.GAP, GUI.GAP);
        Border  emptyBorder = BorderFactory.createEmptyBorder (GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP);

        // The method combo box becomes the header of this bordered panel. Its border insets are
        // kept for the width alignment at the end.
        final BorderPanel methodBP =
            new BorderPanel (createMethodPanel (properties));

        Border methodBorder = methodBP.getBorder();
        Insets methodInsets = methodBorder.getBorderInsets (methodBP);

        final JPanel methodPanel = methodBP.getContentPanel();
        final CardLayout cl = new CardLayout();
    
        methodPanel.setBorder (emptyBorder);
        methodPanel.setLayout (cl);
        methodPanel.add (llPanel, "GPS");
        methodPanel.add (gsmInfoPanel, "GSM");
        // An empty card named "" is shown for any method other than "GPS" or "GSM".
        methodPanel.add (new Container(), "");

        if (method != null)
        {
            // Example: a method of null or of any value other than "GPS" and "GSM" maps to "",
            // which shows the empty card.
            String m = PropUtils.getValue (method, "");
            if (!( "GPS".equals (m) || "GSM".equals (m)) )
            {
                m = "";
            }

            // Shows the card for the current value now, because the listener below only reacts to
            // later changes.
            cl.show (methodPanel, m);
            method.addPropertyChangeListener
                (
                    new PropertyChangeListener()
                    {
                        public void
                        propertyChange (PropertyChangeEvent evt)
                        {
                            Object m = evt.getNewValue();
                            if (!( "GPS".equals (m) || "GSM".equals (m)) )
                            {
                                m = "";
                            }
                            // The cast holds because m is always "GPS", "GSM" or "" at this point.
                            cl.show (methodPanel, (String) m);
                        }
                    }
                );
        }

        JComponent sendAccComp =
            PropertyEditors.createCheckBox (sendAcc, ACCURACY_LABEL);

        JComponent sendErrComp =
            PropertyEditors.createCheckBox (sendErr, ERROR_LABEL);

        final JComponent accuracy =
            PropertyEditors.createTextField (properties, "nokia.device.loc-info.accuracy", 10);

        final JComponent error =
            PropertyEditors.createTextField (properties, "nokia.device.loc-info.error", 10);
    
        if (sendAcc != null)
        {
            sendAcc.addPropertyChangeListener
                (
                    new PropertyChangeListener()
                    {
                        public void
                        propertyChange (PropertyChangeEvent evt)
                        {
                            // The field is enabled only for Boolean.TRUE, so a null or non-Boolean
                            // value disables it.
                            accuracy.setEnabled (Boolean.TRUE.equals (evt.getNewValue()));
                        }
                    }
                );
        }

        if (sendErr != null)
        {
            sendErr.addPropertyChangeListener
                (
                    new PropertyChangeListener()
                    {
                        public void
                        propertyChange (PropertyChangeEvent evt)
                        {
                            error.setEnabled (Boolean.TRUE.equals (evt.getNewValue()));
                        }
                    }
                );
        }
    
        // The enable checkbox becomes the panel's header, so it stays outside the content it
        // enables.
        BorderPanel bp = new BorderPanel (PropertyEditors.createCheckBox (enable, ENABLE_LOC_INFO_TITLE));
        final JPanel panel = bp.getContentPanel();
        panel.setBorder (outerBorder);
        panel.setLayout (new GridBagLayout());

        GridBagConstraints c1 = new GridBagConstraints();
        GridBagConstraints c2 = new GridBagConstraints();

        // c1 places the left-column checkboxes with a gap to their right. c2 ends each row and
        // gives the extra width to the field or the method box.
        c1.fill = GridBagConstraints.HORIZONTAL;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.CENTER;
        c2.anchor = GridBagConstraints.CENTER;
        c1.insets.right = GUI.GAP;

        c2.gridwidth = GridBagConstraints.REMAINDER;
        c2.weightx = 1;
        panel.add (methodBP, c2);

        panel.add (sendAccComp, c1);
        panel.add (accuracy, c2);

        // The error row is the last row and takes the remaining height.
        c1.gridheight = GridBagConstraints.REMAINDER;
        c2.gridheight = GridBagConstraints.REMAINDER;
        c1.weighty = 1;
        c2.weighty = 1;

        panel.add (sendErrComp, c1);
        panel.add (error, c2);

        if (enable != null)
        {
            enable.addPropertyChangeListener
                (
                    new PropertyChangeListener()
                    {
                        public void
                        propertyChange (PropertyChangeEvent evt)
                        {
                            // After the whole panel is enabled, the accuracy and error fields are
                            // set again from their checkbox properties, so a field stays disabled
                            // while its checkbox is off.
                            boolean ena = Boolean.TRUE.equals (evt.getNewValue());
                            GUI.enable (panel, ena);
                            if (ena)
                            {
                                accuracy.setEnabled (PropUtils.getValue (sendAcc, false));
                                error.setEnabled    (PropUtils.getValue (sendErr, false));
                            }
                        }
                    }
                );
        }

        // gsmInfoLabel is in both arrays. It is a label inside the method box and also sets the
        // first-column width.
        JLabel [] labels = {llLabel, lonLabel, formatLabel, gsmInfoLabel};
        JComponent [] comps = {gsmInfoLabel, sendAccComp, sendErrComp};

        int llPanelWidth = GUI.maximizeWidth (labels);
        int firstColMaxWidth = GUI.maximizeWidth (comps);
        // The offset is the method box's left border inset plus the gap of the card panel's empty
        // border, which is how far labels inside the box sit from the checkboxes outside it.
        int off = methodInsets.left + GUI.GAP;
        int maxWidth = firstColMaxWidth;

        // Example: first column 120, inner labels 80, offset 20. The inner labels get max(100, 80)
        // = 100, and the checkboxes get 120. If the first column were 70, the labels would stay
        // unchanged and the checkboxes would get 90.
        if (firstColMaxWidth > llPanelWidth)
        {
            maxWidth = Math.max (firstColMaxWidth - off, llPanelWidth);
            for (int i = 0; i < labels.length; i++)
            {
                GUI.setPreferredWidth (labels[i], maxWidth);
            }
        }
        GUI.setPreferredWidth (sendAccComp, maxWidth + off);
        GUI.setPreferredWidth (sendErrComp, maxWidth + off);

        // Applies the initial enable state, because the enable listener only reacts to later
        // changes.
        boolean ena = PropUtils.getValue (enable, false);
        GUI.enable (panel, ena);
        if (ena)
        {
            accuracy.setEnabled (PropUtils.getValue (sendAcc, false));
            error.setEnabled (PropUtils.getValue (sendErr, false));
        }

        return bp;
    }

    /**
     * Puts the "Positioning method:" label next to a combo box bound to the method property, where
     * "GPS" and "GSM" serve as both labels and stored values. The combo box takes the spare width.
     */
    private static Container
    createMethodPanel (PropertySet properties)
    {
        String [] allMethods = new String [] {"GPS", "GSM"};
        JComponent methodsCB = PropertyEditors.createComboBox
            (
                properties.getProperty ("nokia.device.loc-info.method"),
                allMethods,
                allMethods
            );

        Container panel = new JPanel (new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.right = GUI.GAP;

        c.weighty = 1;
        panel.add (new JLabel (METHOD_LABEL), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets.right = 0;
        c.weightx = 1;
        panel.add (methodsCB, c);
        return panel;
    }
}
