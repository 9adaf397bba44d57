package com.nokia.registration;

/**
 * Constants shared by the registration classes. Registration implements it; the names it uses
 * are declared where they are used.
 */
public interface RegistrationConstants {
}
