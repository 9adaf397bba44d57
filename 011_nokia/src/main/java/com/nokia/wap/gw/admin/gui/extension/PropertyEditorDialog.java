/*
 * Turns PropertyDialog into a modal, localized editor for one name/value pair and forwards OK and
 * Cancel to a PropertyEditorListener. The caller fills the fields with setName and setValue, calls
 * open, and reads getName and getValue when the listener is notified. The button hooks only
 * notify, so hiding the dialog is left to the caller through close.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Dialog which allows for the editing of extension properties
 */
public class PropertyEditorDialog extends PropertyDialog implements Lifecycle {
    private Frame frame;
    private PropertyEditorListener listener;
    private LocalizedResources context;

    public PropertyEditorDialog(PropertyEditorListener listener, LocalizedResources context, Frame frame) {
        super(frame);
        setupLabels(context);
        // Because the dialog is modal, setVisible(true) in open blocks until close hides it.
        super.setModal(true);
        this.listener = listener;
        this.frame = frame;
        // Makes OK the root pane's default button, so Swing can activate it with Enter.
        this.getRootPane().setDefaultButton(okButton);
        WindowUtils.centerOn(this, null);
    }

    private void setupLabels(LocalizedResources context) {
        this.context = context;
        this.setTitle(context.getString("extension.property.title"));
        context.localize(nameLabel, "extension.property.label.name");
        context.localize(valueLabel, "extension.property.label.value");
        context.localize(this.okButton, "common.button.ok");
        context.localize(this.cancelButton, "common.button.cancel");
    }

    public void open() {
        // Focus is requested before setVisible, because the modal call does not return while the
        // dialog is showing.
        nameField.requestFocus();
        setVisible(true);

    }

    public void close() {
        setVisible(false);
        okButton.requestFocus();
    }

    /**
     * Overrides Component.setName, so it sets the field text rather than the component name;
     * getName likewise returns the field text.
     */
    public void setName(String name) {
        nameField.setText(name);
    }

    public void setValue(String value) {
        valueField.setText(value);
    }

    public String getName() {
        return nameField.getText();
    }

    public String getValue() {
        return valueField.getText();
    }

    void onOk(ActionEvent ev) {
        listener.onOk();
    }

    void onCancel(ActionEvent ev) {
        listener.onCancel();
    }

    public interface PropertyEditorListener extends DialogListener {
        public void onCancel();
        public void onOk();
    }

}
