package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * An MM7 recipient address.
 */
public class MultiAddressType extends AddressType {
}
