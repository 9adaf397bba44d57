/*
 * Builds a modal About dialog owned by the tool manager's owner frame. It holds a brand image, a
 * product image, localized about text and a close button, laid out in a GridBagLayout. The
 * constructor runs initComponents, then sets the localized title, packs and centers the dialog, so
 * the bundle must be loaded by initComponents before setTitle reads it. When the product is
 * unregistered, an extra evaluation row reports the remaining days. Closing by button or by the
 * window frame only hides the dialog.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.util.ComponentManipulator;
import com.nokia.phone.tools.midp.util.LocaleManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class About extends JDialog {
    /**
     * Loaded in initComponents for the active locale, and read again by the constructor for the
     * title.
     */
    private ResourceBundle bundle = null;

    GridBagLayout layout = new GridBagLayout();
    JPanel brandPanel = new JPanel();
    JPanel headerPanel = new JPanel();
    JPanel evaluationPanel = new JPanel();
    JPanel textPanel = new JPanel();
    JLabel brandLabel = new JLabel();
    JLabel productLabel = new JLabel();
    JLabel aboutTextLabel = new JLabel();
    JLabel evaluationLabel = new JLabel();
    JButton closeButton = new JButton();
    
    public About() {
        // The true argument makes the dialog modal.
        super(ToolManager.getToolManager().getOwnerFrame(), true);
        
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        setTitle(bundle.getString("about"));
        // pack must follow initComponents so the size fits the added components, and centering
        // then uses that packed size.
        pack();
        ComponentManipulator.doCenter(About.this);
    }

    private void initComponents() throws Exception {        
        // Uses the LocaleManager's active locale, so the texts follow the tool's selected language
        // rather than the JVM default.
        bundle = ResourceBundle.getBundle("com.nokia.phone.tools.midp.res.NDSToolsRes", LocaleManager.getLocaleManager().getActiveLocale());
         
        getContentPane().setLayout(layout);
        
        brandLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        brandLabel.setIcon(new ImageIcon(About.class.getResource("images/about_brand_image.gif")));
        brandLabel.setText("");
        
        productLabel.setIcon(new ImageIcon(About.class.getResource("images/About_NDS4J2MEv30.gif")));
        productLabel.setText("");
    	
        aboutTextLabel.setText(bundle.getString("aboutText"));
        // The evaluation row is added only for unregistered copies; otherwise row 1 of column 1
        // stays empty.
        if (!StandAlone.isRegistered()) {
            int daysLeft = StandAlone.getDaysLeft();
            // Example: daysLeft 5 gives "You have 5 evaluation days left."; a value of 0 or below
            // falls through to the expiry text in the else branch.
            if (daysLeft > 0) {
                evaluationLabel.setText("<html>" +
                                        "<body text=#000000>" +
                                        "<FONT FACE=Arial SIZE=2>" +
                                        "<p>Evaluation version. You have " + daysLeft + " evaluation days left.</p>" +
                                        "</FONT>" +
                                        "</BODY></HTML>");
                // When stopAfterFirst is set, the days-left text is replaced by the expiry text
                // even though days remain.
                if (ToolDialog.stopAfterFirst) {
                    evaluationLabel.setText("<html>" +
                                            "<body text=#000000>" +
                                            "<FONT FACE=Arial SIZE=2>" +
                                            "<p>Evaluation version. Your evaluation period expires today. Please register.</p>" +
                                            "</FONT>" +
                                            "</BODY></HTML>");
                }
            } else {
                evaluationLabel.setText("<html>" +
                                        "<body text=#000000>" +
                                        "<FONT FACE=Arial SIZE=2>" +
                                        "<p>Evaluation version. Your evaluation period expires today. Please register.</p>" +
                                        "</FONT>" +
                                        "</BODY></HTML>");
            }            
            // Placed in column 1, row 1, between the product header and the about text.
            getContentPane().add(evaluationPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 11, 0, 11), 0, 0));
            evaluationPanel.add(evaluationLabel, null);
        }
        closeButton.setText(bundle.getString("close"));
        closeButton.addActionListener(new AboutCloseListener(this));
        addWindowListener(new AboutWindowListener(this));

        // Grid: the brand image in column 0 spans rows 0 to 2, and column 1 holds the product
        // header (row 0), the optional evaluation text (row 1), the about text (row 2) and the
        // close button (row 3).
        getContentPane().add(brandPanel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(11, 11, 11, 3), 0, 0));
        brandPanel.add(brandLabel, null);
        getContentPane().add(headerPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 3, 3, 11), 0, 0));
        headerPanel.add(productLabel, null);
        // Only this cell has nonzero weights, so any extra space when the dialog grows goes to the
        // about text.
        getContentPane().add(textPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 11, 11, 11), 0, 0));
        textPanel.add(aboutTextLabel, null);
        getContentPane().add(closeButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(11, 11, 11, 11), 0, 0));
    }

    /**
     * Hides the dialog rather than disposing it; the window-closing path does the same.
     */
    void onCloseAction(ActionEvent e) {
        this.setVisible(false);
    }

    void onWindowClosing(WindowEvent e) {
        setVisible(false);
    }
}
