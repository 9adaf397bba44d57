/*
 * Builds the AWT layout of the proxy settings screen: a top message label, an auto-proxy block
 * with host, port, username and password rows, a no-proxy checkbox, and a filler panel. The
 * constructor calls initUI, which places every component into nested containers under
 * GridBagLayout, reusing one GridBagConstraints object for each add. Both checkboxes join one
 * CheckboxGroup, which makes them behave as radio buttons. The fields are package-private, so
 * ProxyPanel in this package fills in their texts, attaches listeners and enables or disables them
 * directly after construction.
 */
package com.nokia.phone.installer.panels;

import com.nokia.phone.installer.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Visual part of the panel
 */
public abstract class ProxyPanelVisual extends CustomCodePanel {
 	
	/**
	 * Both multi-line labels start empty; ProxyPanel.localize gives them their text through
	 * newLabel, and setupUI then wraps them with splitLabel.
	 */
	MultiLineLabel myMessageMultilineLabel = new MultiLineLabel( "" );
  	MultiLineLabel myProxyUserAndPassMessageMultilineLabel = new MultiLineLabel( "" );
	/**
	 * baseBagLayout lays out this panel itself; the other layouts below belong to the nested
	 * panels.
	 */
	GridBagLayout baseBagLayout = new GridBagLayout();
	GridBagLayout myAutoProxyInnerGridBagLayout = new GridBagLayout();
	GridBagLayout myProxyUserAndPassGridBagLayout = new GridBagLayout();
	GridBagLayout myNoProxyGridBagLayout = new GridBagLayout();
	GridBagLayout myProxyInnerGridBagLayout = new GridBagLayout();
	GridBagLayout myAutoProxyGridBagLayout = new GridBagLayout();
	/**
	 * myProxyPanel1 holds the auto-proxy checkbox above panel1, and panel1 holds the grid of
	 * labels and text fields.
	 */
	Panel myProxyPanel1 = new Panel();
	Panel myProxyPanel2 = new Panel();
	Panel myProxyPanel3 = new Panel();
	Panel panel1 = new Panel();
	Panel panel2 = new Panel();
	Checkbox myAutoProxyCheckBox = new Checkbox();
	TextField myAutoProxyPortTextField = new TextField();
	TextField myAutoProxyHostTextField = new TextField();
  	TextField myProxyUsernameTextField = new TextField();
  	TextField myProxyPasswdTextField = new TextField();
  	Label myAutoProxyHostLabel = new Label( "" );
  	Label myAutoProxyPortLabel = new Label( "" );
  	Label myProxyUsernameLabel = new Label( "" );
  	Label myProxyPasswdLabel = new Label( "" );
	/**
	 * This group makes selecting one checkbox deselect the other; ProxyPanel.panelIsDisplayed asks
	 * it for the selected checkbox to move the focus, so one box must be selected by then.
	 */
	CheckboxGroup myCheckboxGroup = new CheckboxGroup();
	Checkbox myNoProxyCheckBox = new Checkbox();
	/**
	 * The filler is the only top-level child with weighty 1.0, so it takes all spare height and
	 * keeps the other rows pinned to the top.
	 */
	Panel myFillerPanel = new Panel();

	/*-------------------------------------------------------------*/
	/**
	 * Constructor
	 */
	public ProxyPanelVisual() {
		  // Any exception from initUI is only printed, so construction still succeeds and may
		  // leave a partly built panel.
		  try {
			initUI();
		  }
		  catch( Exception ex ) {
			ex.printStackTrace();
		  }
	}
	/*-------------------------------------------------------------*/
	/**
	 * Initializes the UI
	 */
	protected void initUI() throws Exception {

    	// The echo character only masks what is shown; getText still returns the typed password,
    	// which ProxyPanel stores.
    	myProxyPasswdTextField.setEchoChar( '*' );

    	//-------------------------------------------------------------
    	
		((Container) this).setLayout( baseBagLayout );
		  //Everything
		myProxyPanel1.setLayout( myAutoProxyGridBagLayout );  		//Auto proxy checkbox and panel1
	  	myProxyPanel2.setLayout( myProxyUserAndPassGridBagLayout ); //Proxy Username and password
	  	// myProxyPanel3 uses the same layout instance as myProxyPanel1; GridBagLayout keeps
	  	// constraints per component, so the children of both panels are recorded in that one
	  	// instance.
	  	myProxyPanel3.setLayout( myAutoProxyGridBagLayout );  		//No proxy
	  
	  	panel1.setLayout( myAutoProxyInnerGridBagLayout );  		//Auto proxy host, port, username and password
	  	panel2.setLayout( myProxyInnerGridBagLayout );  			//Proxy username and password
	  
	  	//Group the checkboxes
	  	myNoProxyCheckBox.setCheckboxGroup( myCheckboxGroup );
		// Neither box is selected here; ProxyPanel.setupUI selects one of them depending on
		// whether an auto proxy host and port were found.
		myAutoProxyCheckBox.setCheckboxGroup( myCheckboxGroup );
	  
		//-------------------------------------------------------------
	  
	  	GridBagConstraints grid = new GridBagConstraints();
	  
	  	//-------------------------------------------------------------
	  
		// Add myMessageMultilineLabel to this panel
		grid.gridx = 0; 
		// Every constraint field is set again before each add, because the grid object is shared
		// and any field left unset would carry over from the previous component; GridBagLayout
		// copies the constraints at add time, so later changes do not affect components already
		// added.
		grid.gridy = 0; 
		grid.gridwidth = 2; 
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.NORTHWEST;		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		((Container) this).add( myMessageMultilineLabel, grid );

		// Add myProxyPanel1, which contains autoproxy stuff and others to this panel
		grid.gridx = 0;
		// Top-level rows are 0 for the message, 1 for the auto-proxy block, 3 for the no-proxy
		// block and 4 for the filler; row 2 stays empty and GridBagLayout gives it no height.
		grid.gridy = 1; 
		grid.gridwidth = 2;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST;		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		((Container) this).add( myProxyPanel1, grid );
	  
	  	//-------------------------------------------------------------
	  
	  	// Add myAutoProxyCheckBox to myProxyPanel1, which is added to this panel
	  	grid.gridx = 0;
	  	// Within myProxyPanel1 the checkbox sits in row 0 with its natural size, and panel1 fills
	  	// row 1 beneath it.
	  	grid.gridy = 0;
	  	grid.gridwidth = 1;
	  	grid.gridheight = 1;
	  	grid.weightx = 0.0; 
	  	grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.NONE;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		myProxyPanel1.add( myAutoProxyCheckBox, grid );
		
		// Add panel1 to myProxyPanel1, which is added to this panel
	  	grid.gridx = 0;
	  	grid.gridy = 1;
	  	grid.gridwidth = 1;
	  	grid.gridheight = 1;
	  	grid.weightx = 1.0; 
	  	grid.weighty = 1.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.BOTH;		 
		// The 15-pixel left inset indents the host, port and credential rows under the auto-proxy
		// checkbox.
		grid.insets = new Insets( 0, 15, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		myProxyPanel1.add( panel1, grid );

	  	//-------------------------------------------------------------
	  
		// Add myAutoProxyHostTextField to panel1, which is added to myProxyPanel1
		grid.gridx = 1;
		// In panel1, column 0 holds labels with weightx 0 and no fill, and column 1 holds fields
		// with weightx 1 and horizontal fill, so only the fields stretch; rows run host 0, port 1,
		// credential message 2, username 3, password 4.
		grid.gridy = 0;
		grid.gridwidth = 1;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myAutoProxyHostTextField, grid );
		
		// Add myAutoProxyPortLabel to panel1, which is added to myProxyPanel1
		grid.gridx = 0;
		// Components are added out of row order; the final position comes only from gridx and
		// gridy, not from add order.
		grid.gridy = 1;
		grid.gridwidth = 1;
		grid.gridheight = 1;
		grid.weightx = 0.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.NONE;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myAutoProxyPortLabel, grid );

		// Add myAutoProxyHostLabel to panel1, which is added to myProxyPanel1
		grid.gridx = 0;
		grid.gridy = 0;
		grid.gridwidth = 1;
		grid.gridheight = 1;
		grid.weightx = 0.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.NONE;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myAutoProxyHostLabel, grid );

		// Add myAutoProxyPortTextField to panel1, which is added to myProxyPanel1
		grid.gridx = 1;
		grid.gridy = 1;
		grid.gridwidth = 1;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myAutoProxyPortTextField, grid );

	  	//-------------------------------------------------------------
	  
	  	// Add myProxyPasswdLabel to panel1, which is added to myProxyPanel1
	  	grid.gridx = 0;
	  	// The password row is row 4, so it shows below the username row added later at row 3.
	  	grid.gridy = 4;
	  	grid.gridwidth = 1;
	  	grid.gridheight = 1;
	  	grid.weightx = 0.0; 
	  	grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.NONE;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myProxyPasswdLabel, grid );

		// Add myProxyPasswdTextField to panel1, which is added to myProxyPanel1
		grid.gridx = 1;
		grid.gridy = 4;
		grid.gridwidth = 1;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myProxyPasswdTextField, grid );

	  	//-------------------------------------------------------------
	  
	  	// Add myProxyUsernameLabel to panel1, which is added to myProxyPanel1
	  	grid.gridx = 0;
	  	grid.gridy = 3;
	  	grid.gridwidth = 1;
	  	grid.gridheight = 1;
	  	grid.weightx = 0.0; 
	  	grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.NONE;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myProxyUsernameLabel, grid );

		// Add myProxyUsernameTextField to panel1, which is added to myProxyPanel1
		grid.gridx = 1;
		grid.gridy = 3;
		grid.gridwidth = 1;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST; 		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myProxyUsernameTextField, grid );

	  	//-------------------------------------------------------------

		// Add myProxyUserAndPassMessageMultilineLabel to panel1, which is added to myProxyPanel1
		grid.gridx = 0;
		// The credential message spans both columns, with a 2-pixel left inset, between the port
		// row and the username row.
		grid.gridy = 2;
		grid.gridwidth = 2;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.NORTHWEST;		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 2, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		panel1.add( myProxyUserAndPassMessageMultilineLabel, grid );

		//-------------------------------------------------------------
	  
		// Add myNoProxyCheckBox to panel myProxyPanel3, which is added to this panel
		grid.gridx = 0;
		grid.gridy = 0;
		grid.gridwidth = 1;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST;		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		// Inside myProxyPanel3 the checkbox fills the width, and the panel itself spans both
		// top-level columns at row 3.
		myProxyPanel3.add( myNoProxyCheckBox, grid );
		
		// Add myProxyPanel3 to this panel
		grid.gridx = 0;
		grid.gridy = 3; 
		grid.gridwidth = 2;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 0.0;		 
		grid.anchor = GridBagConstraints.WEST;		 
		grid.fill = GridBagConstraints.HORIZONTAL;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		((Container) this).add( myProxyPanel3, grid );
	  
		//-------------------------------------------------------------
	  
		// Add myFillerPanel to this panel
		grid.gridx = 0;
		// Row 4 with fill BOTH lets this empty panel absorb the remaining space in both
		// directions.
		grid.gridy = 4;
		grid.gridwidth = 2;
		grid.gridheight = 1;
		grid.weightx = 1.0; 
		grid.weighty = 1.0;		 
		grid.anchor = GridBagConstraints.NORTHWEST;		 
		grid.fill = GridBagConstraints.BOTH;		 
		grid.insets = new Insets( 0, 0, 0, 0 );
		grid.ipadx = 0;
		grid.ipady = 0;
		((Container) this).add( myFillerPanel, grid );
	  
	}
	/*-------------------------------------------------------------*/

} // END CLASS
