package com.nokia.phone.installer.panels;

import com.nokia.phone.installer.StaticDataHolder;
import com.nokia.phone.installer.Utilities;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Gets proxy host and port and username and password from the user. Checks the state of
 * CheckboxGroup to see if the user has selected auto proxy or no proxy checkbox in the UI.
 */
public class ProxyPanel extends ProxyPanelVisual {

	/** If no checkbox is selected then this will have the flag */
	private int NO_SELECTION = 0;
	/** If auto proxy checkbox is selected then this will have the flag */
	private int AUTO_PROXY_SELECTED = 1;
	/** If no proxy checkbox is selected then this will have the flag */
	private int NO_PROXY_SELECTED = 2;
	/** Currently selected checkbox */
	private int mySelection = NO_SELECTION;
	/** Title of the panel. */
	private String myTitle = "";
	/** Has the panel already been initialized? */
	private boolean initialized = false;
	/** Used to enable/disable the Next button. */
	private GUIAccess myGUIAccess = null;
	static Class guiAccessClass;

	/**
	 * We use this method to check the fields if there is something filled in
	 * @see com.zerog.ia.api.pub.CustomCodePanel#panelIsDisplayed()
	 */
	public void panelIsDisplayed() {
		// Next is only ever disabled here, for auto proxy with incomplete or invalid fields. In
		// every other case the button state is left as it is.
		if( checkFieldsForInput() == false && mySelection == AUTO_PROXY_SELECTED )
			myGUIAccess.setNextButtonEnabled(false);
		
		//Move the initial focus
		super.myCheckboxGroup.getSelectedCheckbox().requestFocus();
	}

	/**
	 * Take the settings that the user made into use
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToContinue()
	 */
	public boolean okToContinue() 
	{
		//Take these proxy settings into use
		StaticDataHolder sdh = StaticDataHolder.getInstance();
		// Only the auto proxy choice stores the field values. Any other selection stores an empty
		// host and port.
		if( mySelection == AUTO_PROXY_SELECTED )
		{
			sdh.setProxyHost( super.myAutoProxyHostTextField.getText() );
			sdh.setProxyPort( super.myAutoProxyPortTextField.getText() );
			sdh.setProxyUsername( super.myProxyUsernameTextField.getText() );
			sdh.setProxyPassword( super.myProxyPasswdTextField.getText() );
		}
		else
		{
			sdh.setProxyHost( "" );
			sdh.setProxyPort( "" );
		}
		
		// The password is left out of this log line.
		Utilities.log( this.getClass().toString() + " - " + 
					   "Going to the next screen. Taking these proxy settings into use." + 
					   " Host: " + sdh.getProxyHost() + 
					   " Port: " + sdh.getProxyPort() + 
					   " Username: " + sdh.getProxyUsername() );		
		return true;
	}
	
	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToGoPrevious()
	 */
	public boolean okToGoPrevious() {
		return true;
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
	 */
	public String getTitle() {
		return myTitle;
	}

	/**
	 * @see com.zerog.ia.api.pub.CustomCodePanel#setupUI(CustomCodePanelProxy)
	 */
	public boolean setupUI( CustomCodePanelProxy ccpp ) 
	{
		// Listeners are added below on every pass, so a second run would register them twice. The
		// flag limits setup to one run per panel instance.
		if( initialized )
			return true;

		final String methodName = "setupUI";
		Utilities.log( this.getClass().toString() + " - " + methodName );	
		
	    // The GUIAccess class object is looked up once and kept in the static field for later
	    // calls.
	    myGUIAccess = (GUIAccess) ccpp.getService(guiAccessClass == null ? (guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);

		// Runs before splitLabel, so the multiline labels are split on their localized text rather
		// than the empty initial text.
		localize( ccpp );

		super.myMessageMultilineLabel.splitLabel( StaticDataHolder.getInstance().getCustomCodePanelWidth() );
		super.myProxyUserAndPassMessageMultilineLabel.splitLabel( StaticDataHolder.getInstance().getCustomCodePanelWidth() );
		
		//Add listeners for the text fields
		super.myAutoProxyHostTextField.addKeyListener( new MyKeyAdapter() );
		super.myAutoProxyPortTextField.addKeyListener( new MyKeyAdapter() );
		super.myProxyUsernameTextField.addKeyListener( new MyKeyAdapter() );
		super.myProxyPasswdTextField.addKeyListener( new MyKeyAdapter() );
		
		//Get the auto proxy settings and see if the proxy host and port are defined
		StaticDataHolder sdh = StaticDataHolder.getInstance();
		String autoProxyHost = sdh.getAutoProxyHost();
		String autoProxyPort = sdh.getAutoProxyPort();
		
		sdh.getProxyHost();
		sdh.getProxyPort();
		// Auto proxy is preselected only when host and port are both non-null and non-empty.
		// Anything else falls back to no proxy.
		if( autoProxyHost != null && autoProxyPort != null && !autoProxyHost.equals( "" ) && !autoProxyPort.equals( "" ) )
		{
			Utilities.log( this.getClass().toString() + " - " + "Auto proxy found, host: " + autoProxyHost + " port: " + autoProxyPort );
			
			super.myAutoProxyCheckBox.setState( true );
			super.myAutoProxyHostTextField.setText( autoProxyHost );
			super.myAutoProxyPortTextField.setText( autoProxyPort );
			mySelection = AUTO_PROXY_SELECTED;
		}
		else
		{
			Utilities.log( this.getClass().toString() + " - " + "No proxy found" );

			super.myNoProxyCheckBox.setState( true );
			mySelection = NO_PROXY_SELECTED;
			
			// The auto proxy checkbox stays enabled so the user can still switch to it and enter
			// settings by hand.
			super.myAutoProxyCheckBox.setEnabled( true );
			super.myAutoProxyHostTextField.setEnabled( false );
			super.myAutoProxyPortTextField.setEnabled( false );
			super.myAutoProxyHostLabel.setEnabled( false );
			super.myAutoProxyPortLabel.setEnabled( false );
		
			super.myProxyUsernameTextField.setEnabled( false );
			super.myProxyPasswdTextField.setEnabled( false );

			super.myProxyUsernameLabel.setEnabled( false );
			super.myProxyPasswdLabel.setEnabled( false );
			super.myProxyUserAndPassMessageMultilineLabel.setEnabled( false );
		}
		
		super.myAutoProxyCheckBox.addItemListener( new MyItemListener() );
		super.myNoProxyCheckBox.addItemListener( new MyItemListener() );

		// Host and port also get text listeners, not just key listeners. They are registered after
		// the setText calls above, so those calls cannot reach checkButtons before the panel is
		// shown.
		super.myAutoProxyHostTextField.addTextListener( new TextListener() {
			public void textValueChanged( TextEvent te )
		    {
				checkButtons();
			}
		} );

		super.myAutoProxyPortTextField.addTextListener( new TextListener() {
			public void textValueChanged( TextEvent te )
			{
				checkButtons();
			}
		} );
		
		initialized = true;
		return true;
	}
	
	/**
	 * Set the localized texts to the labels.
	 * @param ccpp Provides getValue function to get localization strings
	 */
	private void localize( CustomCodePanelProxy ccpp )
	{
		final String methodName = "localize";
		Utilities.log( this.getClass().toString() + " - " + methodName );	
		
		//Get the localized texts
		String setValue = "";
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.MessageMultilineLabel" );
		super.myMessageMultilineLabel.newLabel( Utilities.checkStringForNull( setValue ) );
		
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.AutoProxyHostLabel" );
		super.myAutoProxyHostLabel.setText( Utilities.checkStringForNull( setValue ) );
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.AutoProxyPortLabel" );
		super.myAutoProxyPortLabel.setText( Utilities.checkStringForNull( setValue ) );
		
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.ProxyUsernameLabel" );
		super.myProxyUsernameLabel.setText( Utilities.checkStringForNull( setValue ) );
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.ProxyPasswordLabel" );
		super.myProxyPasswdLabel.setText( Utilities.checkStringForNull( setValue ) );
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.ProxyUserAndPassMultilineLabel" );
		super.myProxyUserAndPassMessageMultilineLabel.newLabel( Utilities.checkStringForNull( setValue ) );
		
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.AutoProxyCheckBox" );
		super.myAutoProxyCheckBox.setLabel( Utilities.checkStringForNull( setValue ) );
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.NoProxyCheckBox" );
		super.myNoProxyCheckBox.setLabel( Utilities.checkStringForNull( setValue ) );
		
		setValue = ccpp.getValue( "com.nokia.phone.installer.ProxyPanel.Title" );
		myTitle = Utilities.checkStringForNull( setValue );
		
		Utilities.log( this.getClass().toString() + " - " + "UI localized" );
	}
	
	/**
	 * Check that the fields are filled in
	 * @return True if host and port are filled in, the port is a number and
	 * username and password are either both filled in or both empty
	 */
	private boolean checkFieldsForInput()
	{
		// Starts false and is set true only when host and port are non-empty. After that, each
		// later check can only clear it.
		boolean fieldsFilledOK = false;
		if(		super.myAutoProxyHostTextField.getText().compareTo( "" ) != 0 && 
				super.myAutoProxyPortTextField.getText().compareTo( "" ) != 0 )
		{
			fieldsFilledOK = true;
		}
		else
		{
			//Host or port was empty
			return fieldsFilledOK;
		}
		
		//Check that the proxy port is a number
		char[] chars = super.myAutoProxyPortTextField.getText().toCharArray();
		// Digits only, with no parsing: "8080" passes, while "80a" or " 80" fails. An empty port
		// never reaches this loop because of the check above.
		for( int i = 0; i < chars.length; i++ )
		{
			 
			if( Character.isDigit( chars[i] ) == false )
			{
				fieldsFilledOK = false;
				break;
			}
		}
		
		//Check that if password is filled in, then username is too
		if( super.myProxyUsernameTextField.getText().compareTo( "" ) == 0 )
		{
			// Username and password must be both filled or both empty. User "a" with an empty
			// password fails, and so does the reverse.
			if( super.myProxyPasswdTextField.getText().compareTo( "" ) != 0 )
			{
				fieldsFilledOK = false;
			}
		}
		
		//Check that if username is filled in, then password is too
		if( super.myProxyPasswdTextField.getText().compareTo( "" ) == 0 )
		{
			if( super.myProxyUsernameTextField.getText().compareTo( "" ) != 0 )
			{
				fieldsFilledOK = false;
			}
		}
		
		return fieldsFilledOK;
	}
	
	/**
 	 * Check if the Next-button must be enabled or disabled
	 */
	final void checkButtons()
	{
		// With auto proxy, Next follows checkFieldsForInput. With no proxy, or before any
		// selection, Next is always enabled.
		if( mySelection == AUTO_PROXY_SELECTED && checkFieldsForInput() == true )
			myGUIAccess.setNextButtonEnabled(true);
		else if( mySelection == AUTO_PROXY_SELECTED )
			myGUIAccess.setNextButtonEnabled(false);
		else
			myGUIAccess.setNextButtonEnabled(true);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so callers need no try
	 * block.
	 */
	static Class loadClass(String s) {
    try {
        return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception) {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
}
	
	//---------------------------------------------------
	//Methods for MyKeyAdapter					
	//---------------------------------------------------
	
	/**
	 * Enable the Next-button if auto proxy fields are filled in
	 */
	private class MyKeyAdapter extends KeyAdapter
	{
		/**
		 * Checked on both press and release. On press the field text may not yet include the typed
		 * key, so the release check sees the final text.
		 */
		public void keyPressed( KeyEvent ke ) 
		{
			checkButtons();
	    }
	    
	    public void keyReleased( KeyEvent ke ) 
	    {
	    	checkButtons();
	    }
	}
	
	//---------------------------------------------------
	//Methods for MyItemListener					
	//---------------------------------------------------
	
	private class MyItemListener implements ItemListener
	{
		public void itemStateChanged( ItemEvent ie )
		{

			// Only selection events act. The checkbox group keeps one box checked, so the selected
			// source alone decides the mode.
			if( ie.getStateChange() != ItemEvent.SELECTED )
					return;
			
			Object source = ie.getSource();
			if( source == ProxyPanel.super.myAutoProxyCheckBox )
			{
				Utilities.log( this.getClass().toString() + " - " + "Auto proxy checkbox selected" );
				mySelection = AUTO_PROXY_SELECTED;
				ProxyPanel.super.myAutoProxyHostTextField.setEnabled( true );
				ProxyPanel.super.myAutoProxyPortTextField.setEnabled( true );
				ProxyPanel.super.myAutoProxyHostLabel.setEnabled( true );
				ProxyPanel.super.myAutoProxyPortLabel.setEnabled( true );
				ProxyPanel.super.myProxyUsernameTextField.setEnabled( true );
				ProxyPanel.super.myProxyPasswdTextField.setEnabled( true );
				ProxyPanel.super.myProxyUsernameLabel.setEnabled( true );
				ProxyPanel.super.myProxyPasswdLabel.setEnabled( true );
				ProxyPanel.super.myProxyUserAndPassMessageMultilineLabel.setEnabled( true );
				
				// Switching back to auto proxy re-checks the fields, which may still hold text
				// entered earlier.
				if( checkFieldsForInput() == true )
					myGUIAccess.setNextButtonEnabled(true);
				else
					myGUIAccess.setNextButtonEnabled(false);
			}
			else if( source == ProxyPanel.super.myNoProxyCheckBox )
			{
				Utilities.log( this.getClass().toString() + " - " + "No proxy checkbox selected" );
				
				mySelection = NO_PROXY_SELECTED;
				ProxyPanel.super.myProxyUsernameTextField.setEnabled( false );
				ProxyPanel.super.myProxyPasswdTextField.setEnabled( false );
				ProxyPanel.super.myProxyUsernameLabel.setEnabled( false );
				ProxyPanel.super.myProxyPasswdLabel.setEnabled( false );
				ProxyPanel.super.myProxyUserAndPassMessageMultilineLabel.setEnabled( false );

				ProxyPanel.super.myAutoProxyHostLabel.setEnabled( false );
				ProxyPanel.super.myAutoProxyPortLabel.setEnabled( false );
				ProxyPanel.super.myAutoProxyHostTextField.setEnabled( false );
				ProxyPanel.super.myAutoProxyPortTextField.setEnabled( false );
				
				// With no proxy there is nothing to validate, so Next is always enabled.
				myGUIAccess.setNextButtonEnabled(true);
			}
			
		}
	}
}
