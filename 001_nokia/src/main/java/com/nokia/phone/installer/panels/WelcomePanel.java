/*
 * Runs an installer welcome panel that asks for a user name and serial number and writes the
 * result to the installer variable REGISTRATION_STATUS. setupUI runs once: it localizes texts
 * through the panel proxy and adds listeners that call checkButtons, which enables Next only when
 * both fields are filled or both are empty. On Next, okToContinue regenerates the expected serial
 * and compares it with the typed one, or records NOK when input is empty. A frame key listener
 * watches for a typed sequence matching MAGIC_SKIP, which marks registration OK and lets
 * okToContinue pass without checks.
 */
package com.nokia.phone.installer.panels;

import com.nokia.phone.installer.DialogFactory;
import com.nokia.phone.installer.LicenseGenerator;
import com.nokia.phone.installer.StaticDataHolder;
import com.nokia.phone.installer.Utilities;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class WelcomePanel extends WelcomePanelVisual
{
    private String REGISTRATION_STATUS = "REGISTRATION_STATUS";
    private String ASK_SERIAL = "ASK_SERIAL";
    private String MAGIC_SKIP = "MAGIC_SKIP";
    private boolean initialized = false;
    private String myTitle = "";
    CustomCodePanelProxy myCCPP = null;
    private GUIAccess myGUIAccess = null;
    /**
     * Characters typed in the frame; only indexes 0 to 4 are ever written, so indexes 5 to 9 stay
     * zero chars.
     */
    private char[] magicChars = new char[10];
    private int magicCount = 0;
    /**
     * Stays true once set, so every later okToContinue call also skips the serial check.
     */
    private boolean isMagic = false;
    private MyMagicKeyAdapter myMagicKeyAdapter = null;
    private String magicSkipValue = "";


    /**
     * When exactly one field holds text, Next starts disabled, matching the third case of
     * checkButtons; if both are filled, the button is left as it is.
     */
    public void panelIsDisplayed()
    {
        if (!checkFieldsForInput())
        {
            if ((super.myUserNameTextField.getText().length() > 0) || (super.mySerialTextField.getText().length() > 0))
            {
                myGUIAccess.setNextButtonEnabled(false);
            }
        }
        super.myUserNameTextField.requestFocus();
    }

    public boolean okToContinue()
    {
        boolean okToContinue = false;

        // Detaches the frame listener so keys typed on later panels no longer feed the buffer, and
        // returns without reading the fields.
        if (isMagic)
        {
            myGUIAccess.getFrame().removeKeyListener(myMagicKeyAdapter);
            return true;
        }

        // Besides testing that both fields are non-empty, this stores the user name in
        // StaticDataHolder, which generateSerial reads just below, so the check must come first.
        if (checkFieldsForInput())
        {
            Utilities.log(getClass().toString() + " - " + "Checking the given serial number");
            StaticDataHolder sdh = StaticDataHolder.getInstance();
            String serial = LicenseGenerator.generateSerial(sdh.getUserName(), sdh.getProductID(), sdh.getSecretKey());
            // A result of zero means an exact, case-sensitive match; any other text, including
            // extra spaces, shows the error and returns false so the installer stays on this
            // panel.
            if (serial.compareTo(super.mySerialTextField.getText()) == 0)
            {
                Utilities.log(getClass().toString() + " - We have a serial match. Skip all other custom registration related panels");
                Utilities.log(getClass().toString() + " - Serial given");
                myCCPP.setVariable(REGISTRATION_STATUS,"OK");
                Utilities.log(getClass().toString() + " - " + "Set IA variable REGISTRATION_STATUS to OK");
                okToContinue = true;
            }
            else
            {
                Utilities.log(getClass().toString() + " - " + "Serial number is incorrect, showing error dialog");
                DialogFactory.showErrorDialog(myGUIAccess.getFrame(),
                                              Utilities.checkStringForNull(myCCPP.getValue(
                                                                                           "com.nokia.phone.installer.panels.WelcomePanel.InvalidSerialErrorTitle")),
                                              Utilities.checkStringForNull(myCCPP.getValue(
                                                                                           "com.nokia.phone.installer.panels.WelcomePanel.InvalidSerialErrorLabel")),
                                              Utilities.checkStringForNull(myCCPP.getValue(
                                                                                           "com.nokia.phone.installer.panels.WelcomePanel.InvalidSerialErrorMessage")),
                                              Utilities.checkStringForNull(myCCPP.getValue(
                                                                                           "com.nokia.phone.installer.panels.WelcomePanel.InvalidSerialErrorOK")),
                                              "", "", "", "", "");
            }
        }
        else
        {
            // Reached when either field is empty; checkButtons disables Next when exactly one is
            // filled, so via Next this normally means both are empty.
            Utilities.log(getClass().toString() + " - " + "Both fields are empty. User doesn't have serial yet. Continuing to registration");
            myCCPP.setVariable(REGISTRATION_STATUS,"NOK");
            Utilities.log(getClass().toString() + " - " + "Set IA variable REGISTRATION_STATUS to NOK");
            okToContinue = true;
        }
        return okToContinue;
    }

    public boolean okToGoPrevious()
    {
        return true;
    }

    public String getTitle()
    {
        return myTitle;
    }

    public boolean setupUI(CustomCodePanelProxy ccpp)
    {
        if (initialized)
        {
            return true;
        }
        Utilities.log(getClass().toString() + " - " + "setupUI");
        // checkButtons and panelIsDisplayed toggle Next through this service, and the skip
        // listener is added to its frame.
        myGUIAccess = (GUIAccess) ccpp.getService(GUIAccess.class);
        // localize also stores ccpp in myCCPP, so it must run before MAGIC_SKIP is read below and
        // before any listener can fire.
        localize(ccpp);
        super.myMessageMultilineLabel.splitLabel(StaticDataHolder.getInstance().getCustomCodePanelWidth());
        super.myUserNameTextField.addKeyListener(new MyKeyAdapter());
        super.mySerialTextField.addKeyListener(new MyKeyAdapter());
        initialized = true;
        myMagicKeyAdapter = new MyMagicKeyAdapter();
        myGUIAccess.getFrame().addKeyListener(myMagicKeyAdapter);
        // Read once here; a later change to MAGIC_SKIP is not seen by the listener.
        magicSkipValue = Utilities.checkStringForNull((String)myCCPP.getVariable(MAGIC_SKIP));
        // Text listeners catch changes that do not come from key presses, such as a paste from a
        // context menu; both routes end in checkButtons.
        super.mySerialTextField.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent te) {
                checkButtons();
            }
        });
        super.myUserNameTextField.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent te) {
                checkButtons();
            }
        });
        return true;
    }

    /**
     * Example: name "ann" with an empty serial stores "ann" but returns false; an empty name
     * stores nothing.
     */
    private boolean checkFieldsForInput()
    {
        boolean fieldsFilledOK = false;
        if (super.myUserNameTextField.getText().compareTo("") != 0)
        {
            StaticDataHolder.getInstance().setUserName(super.myUserNameTextField.getText());
            if (super.mySerialTextField.getText().compareTo("") != 0)
            {
                fieldsFilledOK = true;
            }
        }
        return fieldsFilledOK;
    }

    private void localize(CustomCodePanelProxy ccpp)
    {
        Utilities.log(getClass().toString() + " - " + "localize");
        myCCPP = ccpp;
        String setValue = "";
        setValue = ccpp.getValue("com.nokia.phone.installer.WelcomePanel.UserNameLabel");
        super.myUserNameLabel.setText(Utilities.checkStringForNull(setValue));
        setValue = ccpp.getValue("com.nokia.phone.installer.WelcomePanel.SerialLabel");
        super.mySerialLabel.setText(Utilities.checkStringForNull(setValue));
        setValue = ccpp.getValue("com.nokia.phone.installer.WelcomePanel.MessageMultilineLabel");
        super.myMessageMultilineLabel.newLabel(Utilities.checkStringForNull(setValue));
        setValue = ccpp.getValue("com.nokia.phone.installer.WelcomePanel.Title");
        myTitle = Utilities.checkStringForNull(setValue);
        Utilities.log(getClass().toString() + " - " +  "UI localized");
    }

    /**
     * Both filled or both empty enable Next; exactly one filled disables it. Example: typing "ann"
     * as name disables Next, and clearing it again re-enables it.
     */
    final void checkButtons()
    {
        if (checkFieldsForInput())
        {
            myGUIAccess.setNextButtonEnabled(true);
        }
        else if ((super.myUserNameTextField.getText().compareTo("") == 0) &&
                 (super.mySerialTextField.getText().compareTo("") == 0))
        {
            myGUIAccess.setNextButtonEnabled(true);
        }
        else
        {
            myGUIAccess.setNextButtonEnabled(false);
        }
    }

    private class MyKeyAdapter
       extends KeyAdapter
    {
        MyKeyAdapter()
        {
        }

        public void keyPressed(KeyEvent ke)
        {
            checkButtons();
        }

        public void keyReleased(KeyEvent ke)
        {
            checkButtons();
        }
    }

    private class MyMagicKeyAdapter
       extends KeyAdapter
    {
        MyMagicKeyAdapter()
        {
        }

        /**
         * A '-' clears the buffer; the sixth key after a reset only sets the count back to zero,
         * so later keys overwrite from index 0 while older characters remain. Example: with
         * MAGIC_SKIP "abc", releasing a, b, c gives "abc" plus zero chars and matches on the third
         * key. Because index 5 onward is never written, a value longer than five characters cannot
         * match.
         */
        public void keyReleased(KeyEvent ke)
        {
            char ch = ke.getKeyChar();
            if (ch == '-')
            {
                magicCount = 0;
                magicChars = new char[10];
            }
            else
            {
                if (magicCount < 5)
                {
                    magicChars[magicCount] = ch;
                    magicCount++;
                }
                else
                {
                    magicCount = 0;
                }
            }
            String value = new String(magicChars);
            // An empty magicSkipValue disables the skip; a match only sets the variables and
            // isMagic and does not press Next itself.
            if ((!"".equals(magicSkipValue)) && (value.startsWith(magicSkipValue)))
            {
                myCCPP.setVariable(REGISTRATION_STATUS,"OK");
                myCCPP.setVariable(ASK_SERIAL,"NOK");
                isMagic = true;
            }
        }
    }
}
