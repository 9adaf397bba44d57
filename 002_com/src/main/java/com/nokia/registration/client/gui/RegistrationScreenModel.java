/*
 * Supplies the registration panel's texts and actions for one product by forwarding to a
 * Registration. The window title and the state message come from bundle patterns filled with the
 * product name (and, during the trial, the days left). Online registration, serial number checks
 * and saving go straight to the Registration.
 */
package com.nokia.registration.client.gui;

import com.nokia.registration.client.ProductStatus;
import com.nokia.registration.client.Registration;

import java.text.MessageFormat;

/**
 * The registration screen of a product, with its texts taken from the resource bundle.
 */
class RegistrationScreenModel implements RegistrationScreen {

    private final Registration registration;
    private final RegistrationResourceBundle bundle;

    RegistrationScreenModel(Registration registration, RegistrationResourceBundle bundle) {
        this.registration = registration;
        this.bundle = bundle;
    }

    /** The bundle's text for the key, filled with the arguments; the key itself when missing. */
    String text(String key, Object... args) {
        String value = bundle == null ? null : bundle.getString(key);
        // When the key is missing, the key itself becomes the pattern, so any arguments are
        // dropped unless it holds placeholders; a null bundle takes this path for every key.
        return MessageFormat.format(value == null ? key : value, args);
    }

    public String getScreenTitle() {
        return text("registration.title", registration.getProductName());
    }

    public String getMessage() {
        ProductStatus status = registration.getProductStatus();
        String name = registration.getProductName();
        if (status == ProductStatus.REGISTERED) {
            return text("registration.registered", name);
        }
        if (status == ProductStatus.EXPIRED) {
            return text("registration.expired", name);
        }
        // Any status other than REGISTERED or EXPIRED (FIRST_RUN or FREE_TRIAL) gets the trial
        // text. Negative days count as 0: with a 30-day trial, 12 days give 18 left and -1 gives
        // 30.
        int daysLeft = registration.getFreeTrialPeriod() - Math.max(0, registration.getDaysSinceFirstRun());
        return text("registration.trial", name, daysLeft);
    }

    public boolean registerOnline() {
        return registration.registerOnline();
    }

    public boolean verify(String userName, String serialNumber) {
        // Registration takes the serial number first, so the arguments are swapped here and in
        // save.
        return registration.verifySerialNumber(serialNumber, userName);
    }

    public void save(String userName, String serialNumber) {
        registration.saveRegistrationInfo(serialNumber, userName);
    }
}
