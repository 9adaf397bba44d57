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

/**
 * This class implements a IA CustomCodePanel, that requests the user to enter
 * a serial number. When the user enters a serial number, the class checks the
 * serial number and if it is correct then the rest of the panels in the
 * custom registration sequence are skipped and the normal program execution
 * flow is continued.
 * If the serial number is incorrect, an error dialog is shown.
 *
 */
public class LicensePanel extends LicensePanelVisual
{
    /**
     * IA variable set to "OK" only when the serial matches; a mismatch leaves it as it was.
     */
    private String REGISTRATION_STATUS = "REGISTRATION_STATUS";

    /**
     * setupUI can run again when the panel is shown again. This flag stops localizing twice and
     * adding the listeners twice.
     */
    private boolean initialized = false;

    private String myTitle = "";

    //CustomCodePanelProxy so that I can set the value of the IA variable outside the setupUI && okToContinue methods
    CustomCodePanelProxy myCCPP = null;

    private GUIAccess myGUIAccess = null;

    public LicensePanel()
    {
        super();
    }

    /**
     * Implemented from CustomCodePanel. Sets focus on the serial textfield.
     */
    public void panelIsDisplayed()
    {
        // Next stays disabled until a serial is typed. myGUIAccess comes from setupUI, so that
        // must have run before this.
        if(super.mySerialTextField.getText().length() == 0)
        {
            myGUIAccess.setNextButtonEnabled(false);
        }

        super.mySerialTextField.requestFocus();
    }

    /**
     * Returns true if the serial number that was given is correct.
     * @return true if the serial number is correct, false if not.
     */
    public boolean okToContinue()
    {
        // Stays false when the field is empty or the serial differs.
        boolean okToContinue = false;

        if(checkFieldsForInput())
        {
            Utilities.log( getClass().toString() + " - " +
            "Checking the given serial number");
            StaticDataHolder sdh = StaticDataHolder.getInstance();
            // The expected serial comes from the user name, product ID and secret key, which
            // earlier steps must store in StaticDataHolder. The field text must match it exactly;
            // no trimming or case folding is done.
            String serial = LicenseGenerator.generateSerial(sdh.getUserName(),
                sdh.getProductID(), sdh.getSecretKey());

            //check if the given serial is the correct one...
            //the given serial is in the textfield, get it
            if(serial.compareTo(super.mySerialTextField.getText()) == 0)
            {
                //serial OK, set registration status to good and return true..
                Utilities.log( getClass().toString() +
                    " - " +
                    "We have a serial match. Skip all other custom " +
                    "registration related panels");
                Utilities.log( getClass().toString() +
                    " - " +
                    "Serial given");
                // myCCPP was stored by localize. This call happens outside setupUI, which is why
                // the proxy is kept.
                myCCPP.setVariable(REGISTRATION_STATUS, "OK");
                Utilities.log( getClass().toString() +
                    " - " +
                    "Set IA variable " +
                    REGISTRATION_STATUS +
                    " to OK");
                okToContinue = true;
            }
            else
            {
                Utilities.log( getClass().toString() +
                    " - " +
                    "Serial number is incorrect, showing error dialog");
                // On a mismatch the panel stays put and shows this error dialog. The unused dialog
                // arguments are passed as empty strings.
                DialogFactory.showErrorDialog(myGUIAccess.getFrame(),
                    Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.LicensePanel.InvalidSerialErrorTitle")),
                    Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.LicensePanel.InvalidSerialErrorLabel")),
                    Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.LicensePanel.InvalidSerialErrorMessage")),
                    Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.LicensePanel.InvalidSerialErrorOK")),
                    "",
                    "",
                    "",
                    "",
                    "");
            }
        }

        return okToContinue;
    }

    /**
     * Implemented from CustomCodePanel.
     * @return always true since we can continue back.
     */
    public boolean okToGoPrevious()
    {
        return true;
    }

    public String getTitle()
    {
        return myTitle;
    }

    /**
     * Implemented from CustomCodePanel.
     * @param ccpp the proxy giving access to IA services and variables.
     * @return true allways.
     */
    public boolean setupUI(CustomCodePanelProxy ccpp)
    {
        if(initialized)
        {
            return true;
        }

        Utilities.log( getClass().toString() +
            " - " +
            "setupUI");

        // Used by panelIsDisplayed, checkButtons and okToContinue, so setupUI must run before any
        // of them.
        myGUIAccess = (GUIAccess) ccpp.getService(GUIAccess.class);

        //localize the ui
        this.localize(ccpp);

        //initialize our custom label component
        super.myMessageMultilineLabel.
            splitLabel(StaticDataHolder.getInstance().
                getCustomCodePanelWidth());

        //set default values for the TextFields
        super.myEmailTextField.setText(Utilities.checkStringForNull(StaticDataHolder.getInstance().getServerResponse()));

        // Key events and text changes both update the Next button. The text listener also covers
        // changes made without key presses.
        super.mySerialTextField.addKeyListener(new MyKeyAdapter(this));
        super.mySerialTextField.addTextListener(new TextListener()
        {
            public void textValueChanged(TextEvent te)
            {
                checkButtons();
            }
        });

        initialized = true;

        return true;
    }

    private boolean checkFieldsForInput()
    {
        boolean fieldsFilledOK = false;

        // Any non-empty text counts, including only spaces.
        if(super.mySerialTextField.getText().compareTo("") != 0)
            fieldsFilledOK = true;

        return fieldsFilledOK;
    }

    /**
     * Customize the UI, replace the default visual UI components text with something else.
     * @param ccpp
     */
    private void localize(CustomCodePanelProxy ccpp)
    {
        Utilities.log( getClass().toString() +
            " - " +
            "localize");

        // Kept for okToContinue, which reads and sets IA values outside setupUI.
        myCCPP = ccpp;

        String setValue = "";

        //serial label
        setValue = ccpp.getValue("com.nokia.phone.installer.LicensePanel.SerialLabel");
        super.mySerialLabel.setText(Utilities.checkStringForNull(setValue));

        //email label
        setValue = ccpp.getValue("com.nokia.phone.installer.LicensePanel.EmailLabel");
        super.myEmailLabel.setText(Utilities.checkStringForNull(setValue));

        //provide a default string for the myMessageMultilineLabel item
        setValue = ccpp.getValue("com.nokia.phone.installer.LicensePanel.MessageMultilineLabel");
        super.myMessageMultilineLabel.newLabel(Utilities.checkStringForNull(setValue));

        //custom title for the panel
        setValue = ccpp.getValue("com.nokia.phone.installer.LicensePanel.Title");
        myTitle = Utilities.checkStringForNull(setValue);

        Utilities.log( getClass().toString() +
            " - " +
            "UI localized");
    }

    /**
        Enable or disable the next button according to how whether there is data
        entered or not.
     */
    final void checkButtons()
    {
        if (checkFieldsForInput())
        {
            myGUIAccess.setNextButtonEnabled(true);
        }
        else
        {
            myGUIAccess.setNextButtonEnabled(false);
        }
    }//checkButtons


    /**
     * Static class holding the panel explicitly, with no hidden outer reference.
     */
    private static class MyKeyAdapter extends KeyAdapter
    {
        private final LicensePanel panel;

        private MyKeyAdapter(LicensePanel panel)
        {
            this.panel = panel;
        }

        public void keyPressed(KeyEvent ke)
        {
            panel.checkButtons();
        }

        public void keyReleased(KeyEvent ke)
        {
            panel.checkButtons();
        }
    }
}
