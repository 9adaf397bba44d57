package com.nokia.registration.client.gui;

/**
 * What the registration window shows and does for one product.
 */
interface RegistrationScreen {

    /** Title of the window. */
    String getScreenTitle();

    /** Text telling the user the product's registration state. */
    String getMessage();

    /** Opens the online registration page; returns false when it could not be opened. */
    boolean registerOnline();

    /** Returns true when the serial number is valid for this user, product and computer. */
    boolean verify(String userName, String serialNumber);

    /** Stores a verified serial number and user name. */
    void save(String userName, String serialNumber);
}
