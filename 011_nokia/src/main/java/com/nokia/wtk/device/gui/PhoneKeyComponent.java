/*
 * A phone component that acts as a named key, with optional keyboard accelerators, a pressed state
 * and listeners for press and release.
 */
package com.nokia.wtk.device.gui;

import javax.swing.KeyStroke;

public interface PhoneKeyComponent
extends PhoneComponent {

    //
    // Interface constants
    //

    String PRESSED_PROP             = "pressed";    // Pressed property.

    //
    // Key Names.
    //

    String KEY_DIGIT_0              = "entry-0";
    /**
     * Names are lowercase strings. ImagePhoneUI lower-cases each configured .type value before
     * using it as the key's name, so a type of ENTRY-1 yields entry-1, equal to KEY_DIGIT_1.
     */
    String KEY_DIGIT_1              = "entry-1";
    String KEY_DIGIT_2              = "entry-2";
    String KEY_DIGIT_3              = "entry-3";
    String KEY_DIGIT_4              = "entry-4";
    String KEY_DIGIT_5              = "entry-5";
    String KEY_DIGIT_6              = "entry-6";
    String KEY_DIGIT_7              = "entry-7";
    String KEY_DIGIT_8              = "entry-8";
    String KEY_DIGIT_9              = "entry-9";
    String KEY_STAR                 = "entry-star";
    String KEY_HASH                 = "entry-hash";

    String KEY_CLEAR                = "entry-clear";

    String KEY_NAV_UP               = "nav-up";
    String KEY_NAV_DOWN             = "nav-down";
    String KEY_NAV_LEFT             = "nav-left";
    String KEY_NAV_RIGHT            = "nav-right";
    String KEY_NAV_PREV             = "nav-prev";
    String KEY_NAV_NEXT             = "nav-next";
    String KEY_NAV_SELECT           = "nav-select";

    String KEY_TALK                 = "control-talk";
    String KEY_END                  = "control-end";
    String KEY_POWER                = "control-power";

    String KEY_SOFT_LEFT            = "soft-left";
    String KEY_SOFT_CENTER          = "soft-center";
    String KEY_SOFT_RIGHT           = "soft-right";

    //
    // Methods
    //

    String      getName();
    /**
     * May be null; ImagePhoneUI passes null when a key has no accelerators property.
     */
    KeyStroke[] getAccelerators();

    void        setPressed(boolean enable);

    void        addPhoneKeyListener(PhoneKeyListener l);
    void        removePhoneKeyListener(PhoneKeyListener l);
}
