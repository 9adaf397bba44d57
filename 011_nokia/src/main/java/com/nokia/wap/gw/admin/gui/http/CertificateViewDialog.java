/*
 * Adds behaviour to the ViewCertificateDialog layout for viewing, editing or creating a
 * certificate entry. The constructor localizes, decorates and positions the dialog, and the
 * setters fill the name, issuer, validity dates and fingerprint. setMode switches name
 * editability, the OK button and the window title, and it needs the localizer stored at
 * construction. open resets the accepted flag, shows the dialog and places focus by mode. OK and
 * Cancel only forward to the CertificateViewListener; closing the dialog is left to close.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;

public class CertificateViewDialog extends ViewCertificateDialog implements Lifecycle {
    /** This dialog is used for viewing only. */
    public static final int     MODE_VIEW = 0;
    /** This dialog is used for editing. */
    public static final int     MODE_EDIT = 1;
    /** This dialog is used for creating. */
    public static final int     MODE_CREATE = 2;

    /**
     * Stays MODE_VIEW until setMode is called; open reads it to choose where focus goes.
     */
    private int                 mode = MODE_VIEW;
    private CertificateViewListener    listener = null;
    private Frame               owner = null;
    private LocalizedResources  localizer = null;
    /**
     * Becomes true on any key press in the name field and is cleared by each open; pressing OK
     * does not set it.
     */
    private boolean             accepted = false;


    /** Construct the dialog.
        @param listener2 Receives the save and cancel requests of the dialog.
        @param localizer The resources used to localize the dialog.
        @param owner The parent frame that is associated with this dialog. */
    public CertificateViewDialog( CertificateViewListener listener2, LocalizedResources localizer, Frame owner ) {
        super( owner );
        // Localizes before the window is decorated and positioned.
        localize( localizer );

        // Apply common configuration
        WindowUtils.decorateDialog( this );
        WindowUtils.positionWindow( this, owner, 6 );

        this.listener = listener2;
        this.localizer = localizer;
        this.owner = owner;
    }

    /** Force localization of the dialog. */
    private void localize( LocalizedResources localizer ) {
        this.localizer = localizer;

        localizer.localize( this.nameLabel, "settings.http.certificate.view.label.name" );
        localizer.localize( this.ownerLabel, "settings.http.certificate.view.label.owner" );
        localizer.localize( this.validSinceLabel, "settings.http.certificate.view.label.since" );
        localizer.localize( this.validUntilLabel, "settings.http.certificate.view.label.until" );
        localizer.localize( this.fingerprintLabel, "settings.http.certificate.view.label.fingerprint" );
        localizer.localize( this.okButton, "common.button.ok" );
        localizer.localize( this.cancelButton, "common.button.cancel" );
    }

    /** Returns the (temporary) name of the certificate. */
    public String getName() { return this.nameField.getText(); }

    /** Sets the (temporary) name of the certificate. */
    public void setName( String name ) { this.nameField.setText( name ); }

    /** Sets the owner of the certificate (read-only) */
    public void setIssuer( String issuer ) { this.ownerArea.setText( issuer ); }

    /** Sets the date of the "since" timestamp (read-only) */
    public void setSinceDate( Date date ) { this.sinceValueLabel.setText( DateFormats.formatDate( date ) ); }

    /** Sets the date of the "until" timestamp (read-only) */
    public void setUntilDate( Date date ) { this.untilValueLabel.setText( DateFormats.formatDate( date ) ); }

    /** Sets the fingerprint of the certificate (read-only). */
    public void setFingerprint( String fingerprint ) { this.fingerprintArea.setText( fingerprint ); }

    /** Sets the mode of this dialog. See the MODE_* constants for possible values. */
    public void setMode( int mode ) {
        // The value is stored even when it matches no case; in that case the components keep their
        // previous state. For example, MODE_VIEW disables the name field, hides OK and relabels
        // Cancel as Close.
        this.mode = mode;
        switch( mode ) {
            case MODE_VIEW:
                // Viewing
                nameField.setEnabled( false );
                okButton.setVisible( false );

                // In view mode Cancel is the only button, so it is labelled as a close action.
                localizer.localize( cancelButton, "common.button.close" );

                setTitle( localizer.getString( "settings.http.certificate.view.title.view" ) );
                break;

            case MODE_EDIT:
                // Editing
                nameField.setEnabled( true );
                okButton.setVisible( true );

                // Edit and create restore the Cancel label, undoing a previous switch to view
                // mode.
                localizer.localize( cancelButton, "common.button.cancel" );

                setTitle( localizer.getString( "settings.http.certificate.view.title.edit" ) );
                break;

            case MODE_CREATE:
                // Adding
                nameField.setEnabled( true );
                okButton.setVisible( true );

                localizer.localize( cancelButton, "common.button.cancel" );
                setTitle( localizer.getString( "settings.http.certificate.view.title.create" ) );
                break;
        }

    }

    public void open() {
        // Cleared before showing, so isAccepted reports only on the current opening.
        this.clearAccepted();
        setVisible( true );

        if( mode == MODE_CREATE  ||  mode == MODE_EDIT ) {
            // The name text is selected and focus is requested last for the name field, so typing
            // replaces the whole name.
            this.nameField.selectAll();
            this.cancelButton.requestFocus();
            this.nameField.requestFocus();
        }
        else
            this.cancelButton.requestFocus();
    }

    public void close() {
        this.setVisible( false );
    }

    /** Return true if the dialog was acceptable on the last opening. */
    public boolean isAccepted() { return accepted; }
    /** Mark the dialog as accepted on this opening. */
    private void markAccepted() { accepted = true; }
    /** Clear the accepted indicator of the dialog. */
    private void clearAccepted() { accepted = false; }


    void onNameKeyPressed(KeyEvent e) {
        // Any key, including navigation keys, marks the dialog accepted.
        markAccepted();
    }

    void onOkClicked(ActionEvent e) {
        listener.onSave();
    }

    void onCancelClicked(ActionEvent e) {
        listener.onCancel();
    }

    void onNameActionPerformed(ActionEvent e) {
        // Enter in the name field moves focus to OK instead of saving.
        okButton.requestFocus();
    }

    /**
     * Both callbacks come from the OK and Cancel buttons; DialogListener supplies the rest of the
     * contract.
     */
    interface CertificateViewListener extends DialogListener {
        /** Save the certificate configuration. */
        void onSave();

        /** Cancel out of the dialog. */
        void onCancel();
    }
}
