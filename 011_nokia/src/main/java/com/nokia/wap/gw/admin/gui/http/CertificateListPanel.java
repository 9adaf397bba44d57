/*
 * Shows a list of CA certificates beside Load, Edit, Verify and Remove buttons and passes each
 * button press to a CertificateListActions listener. Callers fill the list with setCertificates
 * and read it back with getCertificates; both work on the shared listModel field. Selection
 * changes flow through SelectionListener into updateButtonStates, which keeps the buttons in step
 * with how many entries are selected. setEnabled and updateButtonStates share control of the
 * buttons, so the panel-wide enabled flag and the selection both count.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The listener passed to the constructor is stored in BasePanel as a PanelListener and cast back
 * to CertificateListActions in each click handler. This works because the only constructor takes
 * that type.
 */
public class CertificateListPanel extends BasePanel
{
    private LocalizedResources localizer;
    
    public CertificateListPanel(CertificateListActions listener, LocalizedResources localizer)
    {
        super(listener);        
        // Replaces the null layout set by the BasePanel constructor. Once the GridBagLayout lays
        // out the panel, it resets the bounds of every child, so the later setBounds calls only
        // matter before that happens.
        setLayout(new GridBagLayout());
        this.localizer = localizer;
        getInsets();
        setSize(393, 359);
        listScroll.setOpaque(true);
        // gridheight 5 makes the list span the rows that the four buttons fill in column 1.
        // Weights of 1.0 give all spare width and height to the list, while the buttons keep their
        // preferred height.
        this.add(listScroll, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 5, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 10, 15, 0), 0, 0));
        listScroll.setBounds(10, 15, 285, 329);
        listScroll.getViewport().add(certificateList);
        certificateList.setBackground(WindowUtils.whiteColor());
        certificateList.setBounds(0, 0, 282, 326);
        // A throwaway text field supplies its border, so the scroll pane gets the same framed look
        // as a text field.
        JTextField tmp = new JTextField();
        listScroll.setBorder(tmp.getBorder());
        loadButton.setText( ".Load" );
        // Column 1, row 0 puts Load at the top. The following buttons use RELATIVE rows, so each
        // one is placed below the previous, in the order they are added.
        this.add(loadButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 10), 0, 0));
        loadButton.setBounds(300, 15, 83, 25);
        editButton.setText( ".Edit" );
        editButton.setActionCommand(".Edit");
        this.add(editButton, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
        editButton.setBounds(300, 50, 83, 25);
        verifyButton.setText( ".Verify" );
        this.add(verifyButton, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
        verifyButton.setBounds(300, 85, 83, 25);
        removeButton.setText( ".Remove" );
        removeButton.setActionCommand(".Remove");
        // The bottom inset of 15 matches the list's bottom inset, so the button column and the
        // list end at the same margin.
        this.add(removeButton, new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 15, 10), 0, 0));
        removeButton.setBounds(300, 120, 83, 25);
        SelectionListener scl = new SelectionListener();
        certificateList.addListSelectionListener(scl);
        ButtonListener evt = new ButtonListener();
        loadButton.addActionListener(evt);
        editButton.addActionListener(evt);
        removeButton.addActionListener(evt);
        verifyButton.addActionListener(evt);
        certificateList.setCellRenderer(new CertificateCellRenderer());
                                            
        // Runs last, after all buttons exist. updateButtonStates then starts with nothing
        // selected, which leaves only Load enabled.
        applyLabels(localizer);
        updateButtonStates();
    }
    
    public void applyLabels(LocalizedResources localizer)
    {
        this.localizer = localizer;
        localizer.localize(loadButton, "settings.http.certificate.button.load");
        localizer.localize(editButton, "settings.http.certificate.button.edit");
        localizer.localize(removeButton, "settings.http.certificate.button.remove");
        localizer.localize(verifyButton, "settings.http.certificate.button.verify");
    }
    
    
    /**
     * Builds a new model rather than clearing the old one. A null array gives an empty list.
     * JList.setModel clears the selection, and when something was selected this fires the
     * selection listener, which disables Edit, Verify and Remove.
     */
    public void setCertificates(CaCertificateInfo[] certs) 
    {
        listModel = new DefaultListModel();
        if (certs != null)
        {
            for (int i=0; i<certs.length; i++)
            {
                listModel.addElement(certs[i]);
            }
        }
        certificateList.setModel(listModel);
    }
    
    
    /**
     * Enabling does not simply switch everything on. Load and the list follow the flag, and the
     * other three buttons are recomputed from the current selection.
     */
    public void setEnabled(boolean flag) 
    {        
        if (!flag)
        {
            loadButton.setEnabled(flag);
            editButton.setEnabled(flag);
            removeButton.setEnabled(flag);
            verifyButton.setEnabled(flag);
            certificateList.setEnabled(flag);
        }
        else
        {
            loadButton.setEnabled(flag);
            certificateList.setEnabled(flag);
            updateButtonStates();           
        }
    }
    
    
    /**
     * Returns a new array in list order, with a length of zero when the list is empty. Because
     * listModel starts as an empty model, this works even before setCertificates is called.
     */
    public CaCertificateInfo[] getCertificates()
    {
        final CaCertificateInfo[] result = new CaCertificateInfo[listModel.size()];
        listModel.copyInto(result);
        return result;
    }

    
    /**
    * Called when selection of the dialog table is changed.
    */
    void onSelectionChanged(ListSelectionEvent event) 
    {
        updateButtonStates();
    }


    /**
    * Update button states depending on selection and global state.
    */
    public void updateButtonStates()
    {
        if (certificateList.getSelectionModel().isSelectionEmpty())
        {
            editButton.setEnabled(false);
            verifyButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
        else
        {
            removeButton.setEnabled(true);
            
            // Do not enable Edit/View and Verify buttons if multiple entries selected
            if (certificateList.getSelectedIndices().length > 1)
            {
                editButton.setEnabled(false);
                verifyButton.setEnabled(false);
            }
            else
            {
                editButton.setEnabled(true);
                verifyButton.setEnabled(true);
            }
        }
    }
    

    /**
    * Called when Load button is clicked.
    */
    void onLoadClicked(ActionEvent event) 
    {
        ((CertificateListActions) listener).onLoad();
    }


    /**
    * Called when Edit/View button is clicked.
    */
    void onEditClicked(ActionEvent event) 
    {
        // getSelectedIndex returns the lowest selected index. updateButtonStates enables Edit only
        // when exactly one entry is selected, so this index refers to that entry.
        CaCertificateInfo selectedCert = (CaCertificateInfo) 
            certificateList.getModel().getElementAt(certificateList.getSelectedIndex());
        if (selectedCert != null)
        {
           ((CertificateListActions) listener).onEdit(selectedCert);
        }   
    }


    /**
    * Called when Verify button is clicked.
    */
    void onVerifyClicked(ActionEvent event) 
    {
        CaCertificateInfo selectedCert = (CaCertificateInfo) 
            certificateList.getModel().getElementAt(certificateList.getSelectedIndex());
        if (selectedCert != null)
        {
           ((CertificateListActions) listener).onVerify(selectedCert);
        }   
    }


    /**
    * Called when Remove button is clicked.
    */
    void onRemoveClicked(ActionEvent event) 
    {
        // getSelectedValues returns Object[] in index order. The loop copies it into a typed array
        // so the listener receives CaCertificateInfo[], for example two selected entries give a
        // two-element array.
        Object[] selectedCertObjs = certificateList.getSelectedValues();
        CaCertificateInfo[] selectedCerts = new CaCertificateInfo[selectedCertObjs.length];
        for (int i=0; i< selectedCertObjs.length; i++)
        {
            selectedCerts[i] = (CaCertificateInfo) selectedCertObjs[i];
        }   
        
        if (selectedCerts != null)
        {
           ((CertificateListActions) listener).onRemove(selectedCerts);
        }   
    }


    //***************************
    //Inner Classes Here
    //***************************

    class ButtonListener implements ActionListener 
    {
        public void actionPerformed( ActionEvent event ) 
        {
            Object object = event.getSource();
            if ( object == loadButton )
            {
                onLoadClicked( event );
            }
            else if ( object == editButton )
            {
                onEditClicked( event );
            }
            else if ( object == removeButton )
            {
                onRemoveClicked( event );
            }
            else if ( object == verifyButton )
            {
                onVerifyClicked( event );
            }
        }
    }

    

    
    class SelectionListener implements ListSelectionListener 
    {
        public void valueChanged(ListSelectionEvent event) 
        {
            Object object = event.getSource();
            // Only events from certificateList reach onSelectionChanged. This keeps the handler
            // tied to this list even if the listener is attached elsewhere.
            if(object == certificateList)
            {
                onSelectionChanged(event);
            }
        }
    }



    //***************************
    //Members
    //***************************
    JScrollPane listScroll = new JScrollPane();
    JList certificateList = new JList();
    JButton loadButton = new JButton();
    JButton editButton = new JButton();
    JButton verifyButton = new JButton();
    JButton removeButton = new JButton();
    DefaultListModel listModel = new DefaultListModel();


    //***************************
    //Listener/Interface here
    //***************************
    
    public interface CertificateListActions extends PanelListener
    {
       public void onLoad();
       public void onEdit(CaCertificateInfo cert);
       public void onVerify(CaCertificateInfo cert);
       public void onRemove(CaCertificateInfo[] certs);
    }
}
