package com.nokia.mobile.services.driver.mms.mm7.w2j;

/**
 * The MM7 charged party: Sender, Recipient, Both, Neither or ThirdParty.
 */
public class ChargedPartyType extends StringValueType {

    public ChargedPartyType(String value) {
        super(value);
    }
}
