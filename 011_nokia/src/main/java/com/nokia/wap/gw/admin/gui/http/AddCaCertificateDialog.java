/*
 * Lays out a dialog with a list of CA certificates and Add, View and Cancel buttons. It is built
 * hidden, with a fixed size that describes the content area. addNotify grows the window once by
 * its frame insets so that area keeps that size. Two inner listeners send button clicks to onView,
 * onAdd and onCancel and list selection changes to onCertificateSelected. The list model is never
 * filled here.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Provides the user interface for a dialog that allows users
    to add a certificate to their trusted certificate authority set. */
public class AddCaCertificateDialog extends JDialog {
    /**
     * Makes addNotify grow the window only once, so a later re-creation of the native peer does
     * not add the insets again.
     */
    boolean     initialized = false;

    JPanel      contentPanel = new JPanel();
    JLabel      availableLabel = new JLabel();
    JScrollPane listScrollPane = new JScrollPane();
    JList       certificateList = new JList();
    JPanel      buttonPanel = new JPanel();
    MinWidthButton      addButton = new MinWidthButton();
    MinWidthButton      viewButton = new MinWidthButton();
    MinWidthButton      cancelButton = new MinWidthButton();

    /**
     * Leaves 10 pixels above the content and 15 on each side, with none below before the button
     * row.
     */
    EmptyBorder contentBorder = new EmptyBorder( 10, 15, 0, 15 );

    public AddCaCertificateDialog( Frame frame ) {
        super( frame );
            // Borrows a text field's border so the certificate list is framed like an input field.
            Border    listBorder = ( new JTextField() ).getBorder();

            setTitle( "Add CA Certificate" );
            getContentPane().setLayout( new BorderLayout( 0, 0 ) );
            // These dimensions describe the content area; addNotify later adds the frame insets to
            // them.
            setSize( 286, 220 );
            setVisible( false );

            contentPanel.setBorder( contentBorder );
            contentPanel.setLayout( new GridBagLayout() );
            // The string "Center" is the BorderLayout constraint placing the content panel in the
            // middle region.
            getContentPane().add( "Center", contentPanel );
            contentPanel.setBounds( 0, 0, 286, 185 );

            availableLabel.setText( ".Available CA Certificates:" );
            availableLabel.setLabelFor( certificateList );
            // A gridx and gridy of -1 mean GridBagConstraints.RELATIVE, so the label goes after
            // any earlier cell. The list then sits in column 0 on the next row.
            contentPanel.add( availableLabel, new GridBagConstraints( -1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
            availableLabel.setBounds( 15, 10, 256, 15 );

            contentPanel.add( listScrollPane, new GridBagConstraints( 0, -1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
            listScrollPane.setBounds( 15, 25, 256, 160 );
            listScrollPane.getViewport().add( certificateList );
            listScrollPane.setBorder( listBorder );
            certificateList.setBounds( 0, 0, 253, 157 );
            buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
            // The button row occupies the BorderLayout south region below the content panel.
            getContentPane().add( "South", buttonPanel );
            buttonPanel.setBounds( 0, 185, 286, 35 );

            addButton.setText( ".Add" );
            buttonPanel.add( addButton );
            addButton.setBounds( 37, 5, 59, 25 );

            viewButton.setText( ".View" );
            buttonPanel.add( viewButton );
            viewButton.setBounds( 101, 5, 65, 25 );

            cancelButton.setText( ".Cancel" );
        buttonPanel.add( cancelButton );
        cancelButton.setBounds( 171, 5, 77, 25 );

        // One listener serves all three buttons and dispatches on the event source.
        ActionListener buttonListener = new DialogActionListener();
        viewButton.addActionListener( buttonListener );
        addButton.addActionListener( buttonListener );
        cancelButton.addActionListener( buttonListener );

        /* Item selection listener */
        ListSelectionListener selListener = new CertificateSelectionListener();
        certificateList.addListSelectionListener( selListener );
    }

    /**
     * Builds the dialog with no owner frame.
     */
    public AddCaCertificateDialog() { this( (Frame)null ); }

    /**
     * The given title replaces the fixed title set by the main constructor.
     */
    public AddCaCertificateDialog(String title) {
        this();
        setTitle(title);
    }

    public void addNotify() {
        // The size is read before super.addNotify, because the frame insets are only known once
        // the peer exists. For example, a 286x220 size with insets of 23 at the top and 4
        // elsewhere becomes 294x247.
        Dimension d = getSize();

        super.addNotify();

        if( initialized )
            return;

        initialized = true;
        Insets insets = getInsets();

        setSize( insets.left + insets.right + d.width, insets.top + insets.bottom + d.height );
    }

    /** Respond to an update of the item selection of the certificate list. */
    void onCertificateSelected( ListSelectionEvent evt ) { }

    /** Respond to a click on the view button. */
    void onView( ActionEvent evt ) { }

    /** Respond to a click on the add button. */
    void onAdd( ActionEvent evt ) { }

    /** Respond to a click on the cancel button. */
    void onCancel( ActionEvent evt ) { }


    /**
     * Events from any source other than the three buttons are ignored.
     */
    class DialogActionListener implements ActionListener{
        public void actionPerformed( ActionEvent event ) {
            Object source = event.getSource();
            if( source == viewButton )
                onView( event );
            else if( source == addButton )
                onAdd( event );
            else if( source == cancelButton )
                onCancel( event );
        }
    }


    /**
     * Only events from certificateList reach onCertificateSelected; this includes the repeated
     * events fired while a selection is still adjusting.
     */
    class CertificateSelectionListener implements ListSelectionListener {
        public void valueChanged( ListSelectionEvent event ) {
            if( event.getSource() == certificateList )
                onCertificateSelected( event );
        }
    }
}
