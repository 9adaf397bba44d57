/*
 * Bottom button bar with OK, Cancel and Apply buttons, whose labels come from CoreResourceBundle
 * and whose actions come from CoreController. The panel observes CoreModel, so the Apply button's
 * enabled state follows the model's isDiagnosticsApplyJButtonEnabled flag. Apply starts disabled
 * and stays so until the model first notifies its observers.
 */
package com.nokia.epdt.core.ui.diagnostics;

import com.nokia.epdt.core.controller.CoreController;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.resource.CoreResourceBundle;

import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SouthJPanel extends JPanel implements Observer {

    private JButton okJButton = null;

    private JButton cancelJButton = null;

    private JButton applyJButton = null;
    
    private SouthJPanel() {
        super();
        // Labels are read before init wires the listeners, so a missing key throws
        // MissingResourceException and the panel is never built.
        okJButton = new JButton(CoreResourceBundle.getInstance().getValue("diagnostics.ok.jbutton.text"));
        cancelJButton = new JButton(CoreResourceBundle.getInstance().getValue("diagnostics.cancel.jbutton.text"));
        applyJButton = new JButton(CoreResourceBundle.getInstance().getValue("diagnostics.apply.jbutton.text"));
        this.init();
    }
    
    public static SouthJPanel create() {
        return new SouthJPanel();
    }
        
    private void init() {
            
        CoreModel.getInstance().addObserver(this);
        
        this.setLayout(new FlowLayout(FlowLayout.RIGHT));
                        
        okJButton.addActionListener(CoreController.getInstance().getDiagnosticsOkButtonActionListener());
        cancelJButton.addActionListener(CoreController.getInstance().getDiagnosticsCancelButtonActionListener());
        applyJButton.addActionListener(CoreController.getInstance().getDiagnosticsApplyButtonActionListener());
        // Starts disabled; only a model notification reaching update can turn it on.
        applyJButton.setEnabled(false);
        
        this.add(okJButton);
        this.add(cancelJButton);
        this.add(applyJButton);
        
    }
    
    /**
     * Ignores both arguments and rereads the flag from the model, so any notification brings the
     * button back in step with the model.
     */
    public void update(Observable observable, Object object) {
        applyJButton.setEnabled(CoreModel.getInstance().isDiagnosticsApplyJButtonEnabled());
    }

}
