package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.util.gui.DisclosurePanel;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Wraps all ECML tags and provides properties such as its description and
 * tooltip.
 */
public class ECML {

    /**
     * Full tag name, including the group prefix that each subclass constructor prepends.
     */
    private String mTag;

    /**
     * Maximum value length for the tag. This class only stores and returns it and never checks it.
     */
    private int mLength;

    private String mDescription;

    /**
     * May be null, and every tag defined here passes null. A null value given to setToolTipText
     * leaves the button with no tooltip.
     */
    private String mTTip;

    /**
     * Hidden constructor.
     *
     * @param tag
     *            The tag associated with the tag name.
     * @param maxLength
     *            The maximum length allowed by the tag.
     * @param description
     *            The tag description to be used in the GUI.
     * @param tooltip
     *            The tooltip string to be used in the GUI.
     */
    private ECML(String tag, int maxLength, String description, String tooltip) {

        // The constructor is private, so only the nested group classes and WALLET_ID can create
        // tags, and the set of tags is fixed.
        mTag = tag;
        mLength = maxLength;
        mDescription = description;
        mTTip = tooltip;

    }

    /**
     * Returns the tag associated with the tag name.
     *
     * @return The tag associated with the tag name.
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Returns the maximum length allowed by the tag.
     *
     * @return The maximum length allowed by the tag.
     */
    public int getMaxLength() {
        return mLength;
    }

    /**
     * Returns the tag description to be used in the GUI.
     *
     * @return The tag description to be used in the GUI.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the tooltip string to be used in the GUI.
     *
     * @return The tooltip string to be used in the GUI.
     */
    public String getTooltip() {
        return mTTip;
    }

    /*
     * **************************************** ECML TOOLBAR
     * ********************************************
     */
    public static class Table {

        private SwingPropertyChangeSupport mPcs;

        private JComponent mGui = null;

        /**
         * Creates a ECML toolbar table.
         *
         */
        public Table() {
            // init() runs before mPcs is assigned. This order holds only because the button
            // listeners read mPcs when clicked, never while being built.
            init();
            // Events fired through this support name this Table as their source.
            mPcs = new SwingPropertyChangeSupport(this);
        }

        /**
         * Returns the GUI component of this table.
         *
         * @return The GUI component of this table.
         */
        public JComponent getComponent() {
            return mGui;
        }

        private void init() {

            int groupCount = 6;

            final JPanel panel = new JPanel();

            // Use the Box layout. This will allow simple alignment of
            // the collapse/expand categories.
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            // Leaves a fixed 10-pixel gap above the first group.
            panel.add(Box.createVerticalStrut(10));

            addToGui(panel, "Shipping", Shipping.getAll());

            addToGui(panel, "Billing", Billing.getAll());

            addToGui(panel, "Card", Card.getAll());

            addToGui(panel, "Receipt", Receipt.getAll());

            addToGui(panel, "User", User.getAll());

            // WALLET_ID has no group class, so it gets its own one-item group.
            addToGui(panel, "Misc", new ECML[] { WALLET_ID });

            // The glue takes up spare height so the groups stay packed at the top as they expand
            // or collapse.
            panel.add(Box.createVerticalGlue());

            mGui = panel;
        }

        /**
         * Adds a property change listener.
         *
         * @param listener
         *            This listener will listen to events fired when property
         *            changes in this object.
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            mPcs.addPropertyChangeListener(listener);
        }

        /**
         * Adds one titled group with one button per tag, in array order. A null array throws. An
         * empty array gives an empty group, because GridLayout accepts 0 rows when there is 1
         * column.
         */
        private void addToGui(final JComponent parent, String title,
                final ECML[] tags) {

            // Add a collapsible panel with one button per tag
            DisclosurePanel bp = new DisclosurePanel();
            bp.setTopComponent(new JLabel(title));

            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(tags.length, 1));
            for (int i = 0; i < tags.length; i++) {

                // Copied into a final local so the listener keeps this iteration's tag.
                final ECML tag = tags[i];
                JButton button = new JButton(tag.getDescription());
                button.setToolTipText(tag.getTooltip());
                // White background so the buttons stand apart from the panel.
                button.setBackground(Color.white);
                button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // The old value is always "" and the new value is the full tag, so they
                        // never match. The event therefore fires on every click, repeated clicks
                        // of the same button included.
                        update("name", "", tag.getTag());
                    }
                });

                panel.add(button);

            }

            // Buttons go into the hidden part of the disclosure panel, so they show only while the
            // group is expanded. The title label stays visible.
            bp.getHiddenPanel().add(panel);
            parent.add(bp);

        } // addToGui()

        /**
         * Listeners receive the property name, "" as the old value and the tag string as the new
         * value.
         */
        private void update(String name, String oldValue, String newValue) {
            mPcs.firePropertyChange(name, oldValue, newValue);
        }
    }

    /*
     * ****************************************************************************
     * ************
     */
    /** Defines the Ecom_ShipTo_ tag group */
    public static class Shipping extends ECML {

        // PostalNameAddress
        public static final ECML FIRST_NAME = new Shipping(
                "Postal_Name_First", 15, "First name", null);

        public static final ECML MIDDLE_NAME = new Shipping(
                "Postal_Name_Middle", 15, "Middle name", null);

        public static final ECML LAST_NAME = new Shipping("Postal_Name_Last",
                15, "Last name", null);

        public static final ECML COMPANY = new Shipping("Postal_Company", 20,
                "Company", null);

        public static final ECML STREET1 = new Shipping(
                "Postal_Street_Line1", 20, "Street (line1)", null);

        public static final ECML STREET2 = new Shipping(
                "Postal_Street_Line2", 20, "Street (line2)", null);

        public static final ECML TOWN = new Shipping("Postal_City", 22,
                "Town", null);

        /**
         * The limit of 2 fits a two-letter state or province code.
         */
        public static final ECML STATE = new Shipping("Postal_StateProv", 2,
                "State/Province", null);

        public static final ECML POSTAL_CODE = new Shipping(
                "Postal_PostalCode", 14, "Postal Code", null);

        /**
         * The limit of 2 fits a two-letter country code.
         */
        public static final ECML COUNTRY = new Shipping(
                "Postal_CountryCode", 2, "Country", null);

        // TelephoneNumber
        public static final ECML PHONE = new Shipping(
                "Telecom_Phone_Number", 20, "Phone Number", null);

        // InternetOnlineNameAddress
        public static final ECML EMAIL = new Shipping("Online_Email", 40,
                "Email Address", null);

        // List of all tags in this group
        private static final ECML[] gList = { FIRST_NAME, MIDDLE_NAME,
                LAST_NAME, COMPANY, STREET1, STREET2, TOWN, STATE,
                POSTAL_CODE, COUNTRY, PHONE, EMAIL };

        private Shipping(String tag, int maxLength, String description,
                String tooltip) {
            // For example, "Postal_Name_First" becomes "Ecom_ShipTo_Postal_Name_First".
            super("Ecom_ShipTo_" + tag, maxLength, description, tooltip);
        }

        /**
         * Returns an array of all ECML tags related to this group of ECML.
         *
         * @return An array of all ECML tags related to this group of ECML.
         */
        public static ECML[] getAll() {
            // Returns the shared array itself, so writing into it changes what every later caller
            // and table sees. gList must stay declared after the constants: static fields
            // initialize in textual order, and an earlier gList would hold nulls.
            return gList;
        }
    }

    /*
     * ****************************************************************************
     * ************
     */
    /** Defines the Ecom_BillTo_ tag group */
    public static class Billing extends ECML {

        // PostalNameAddress
        public static final ECML FIRST_NAME = new Billing(
                "Postal_Name_First", 15, "First name", null);

        public static final ECML MIDDLE_NAME = new Billing(
                "Postal_Name_Middle", 15, "Middle name", null);

        public static final ECML LAST_NAME = new Billing("Postal_Name_Last",
                15, "Last name", null);

        public static final ECML COMPANY = new Billing("Postal_Company", 20,
                "Company", null);

        public static final ECML STREET1 = new Billing("Postal_Street_Line1",
                20, "Street (line1)", null);

        public static final ECML STREET2 = new Billing("Postal_Street_Line2",
                20, "Street (line2)", null);

        public static final ECML TOWN = new Billing("Postal_City", 22, "Town",
                null);

        public static final ECML STATE = new Billing("Postal_StateProv", 2,
                "State/Province", null);

        public static final ECML POSTAL_CODE = new Billing("Postal_PostalCode",
                14, "Postal Code", null);

        public static final ECML COUNTRY = new Billing("Postal_CountryCode", 2,
                "Country", null);

        // TelephoneNumber
        public static final ECML PHONE = new Billing("Telecom_Phone_Number",
                20, "Phone Number", null);

        // InternetOnlineNameAddress
        public static final ECML EMAIL = new Billing("Online_Email", 40,
                "Email Address", null);

        // List of all tags in this group
        private static final ECML[] gList = { FIRST_NAME, MIDDLE_NAME,
                LAST_NAME, COMPANY, STREET1, STREET2, TOWN, STATE,
                POSTAL_CODE, COUNTRY, PHONE, EMAIL };

        private Billing(String tag, int maxLength, String description,
                String tooltip) {
            // For example, "Postal_City" becomes "Ecom_BillTo_Postal_City".
            super("Ecom_BillTo_" + tag, maxLength, description, tooltip);
        }

        /**
         * Returns an array of all ECML tags related to this group of ECML.
         *
         * @return An array of all ECML tags related to this group of ECML.
         */
        public static ECML[] getAll() {
            // Returns the shared array, not a copy. Its element order sets the button order.
            return gList;
        }
    }

    /*
     * ****************************************************************************
     * ************
     */
    /** Defines the Ecom_Payment_Card_ tag group */
    public static class Card extends ECML {

        public static final ECML NAME = new Card("Name", 30, "Card Holder",
                null);

        public static final ECML TYPE = new Card("Type", 4, "Type", null);

        public static final ECML NUMBER = new Card("Number", 19,
                "Card Number", null);

        /**
         * Allows at most 4 characters.
         */
        public static final ECML VERIFY = new Card("Verification", 4,
                "Verification Number", null);

        public static final ECML EXPIRY_M = new Card("ExpDate_Month", 2,
                "Expiry Date (month)", null);

        public static final ECML EXPIRY_D = new Card("ExpDate_Day", 2,
                "Expiry Date (day)", null);

        /**
         * Four characters leave room for a full year, while month and day take 2.
         */
        public static final ECML EXPIRY_Y = new Card("ExpDate_Year", 4,
                "Expiry Date (year)", null);

        // List of all tags in this group
        private static final ECML[] gList = { NAME, TYPE, NUMBER, VERIFY,
                EXPIRY_M, EXPIRY_D, EXPIRY_Y };

        private Card(String tag, int maxLength, String description,
                String tooltip) {
            // For example, "Number" becomes "Ecom_Payment_Card_Number", with a limit of 19
            // characters.
            super("Ecom_Payment_Card_" + tag, maxLength, description, tooltip);
        }

        /**
         * Returns an array of all ECML tags related to this group of ECML.
         *
         * @return An array of all ECML tags related to this group of ECML.
         */
        public static ECML[] getAll() {
            // Returns the shared array, not a copy. It must stay declared after the constants it
            // lists.
            return gList;
        }
    }

    /*
     * ****************************************************************************
     * ************
     */
    /** Defines the Ecom_ReceiptTo_ tag group */
    public static class Receipt extends ECML {

        // TelephoneNumber
        public static final ECML PHONE = new Receipt("Telecom_Phone_Number",
                20, "Phone Number", null);

        // InternetOnlineNameAddress
        public static final ECML EMAIL = new Receipt("Online_Email", 40,
                "Email Address", null);

        // List of all tags in this group
        private static final ECML[] gList = { PHONE, EMAIL };

        private Receipt(String tag, int maxLength, String description,
                String tooltip) {
            // For example, "Online_Email" becomes "Ecom_ReceiptTo_Online_Email".
            super("Ecom_ReceiptTo_" + tag, maxLength, description, tooltip);
        }

        /**
         * Returns an array of all ECML tags related to this group of ECML.
         *
         * @return An array of all ECML tags related to this group of ECML.
         */
        public static ECML[] getAll() {
            // Returns the shared array, not a copy.
            return gList;
        }
    }

    /*
     * ****************************************************************************
     * ************
     */
    /** Defines the Ecom_User_ tag group */
    public static class User extends ECML {

        //PersonNameAddress
        public static final ECML ID = new User("ID", 40, "User Name", null);

        public static final ECML PASSWORD = new User("Password", 20,
                "Password", null);

        // List of all tags in this group
        private static final ECML[] gList = { ID, PASSWORD };

        private User(String tag, int maxLength, String description,
                String tooltip) {
            // For example, "ID" becomes "Ecom_User_ID".
            super("Ecom_User_" + tag, maxLength, description, tooltip);
        }

        /**
         * Returns an array of all ECML tags related to this group of ECML.
         *
         * @return An array of all ECML tags related to this group of ECML.
         */
        public static ECML[] getAll() {
            // Returns the shared array, not a copy.
            return gList;
        }
    }

    /*
     * ****************************************************************************
     * ************
     */
    /**
     * An ECML tag that has no Ecom_xxx group.
     */
    public static final ECML WALLET_ID = new ECML("Ecom_WalletID", 40,
            "Wallet ID", null);

    /*
     * ****************************************************************************
     * ************
     */
    // Number of tag groups shown in the table
    public static final int ECML_GROUP_COUNT = 6;


    /**
     * Standalone preview of the tag table. The scroll pane keeps expanded groups reachable inside
     * the fixed 400x200 window.
     */
    public static void main(String[] args) {
        JFrame win = new JFrame();
        Table table = new Table();
        JScrollPane scroll = new JScrollPane(table.getComponent());
        win.getContentPane().add(scroll);
        win.setSize(400, 200);
        win.show();
    }


} // end of ECML Class
