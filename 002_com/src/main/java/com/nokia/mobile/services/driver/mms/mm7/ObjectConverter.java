/*
 * Translates values between the MMS API and the generated MM7 types, in two nested converter
 * classes, one for each direction. Going to MM7, an address is placed in Number, RFC2822Address or
 * ShortCode according to its MMS address type. Priority, message class and charged party strings
 * are matched without regard to case against fixed tables and returned in the tables' spelling.
 * Coming from MM7, Number takes precedence over RFC2822Address, and ShortCode is the last resort.
 */
package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.driver.mms.mm7.w2j.AddressType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.ChargedPartyType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MessageClassType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.MultiAddressType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.PriorityType;

/**
 * Converts between the MMS API's values (addresses, priority, message class, charged party) and
 * the MM7 types.
 */
public class ObjectConverter {

    /**
     * These spellings are what goes into the MM7 types, whatever case the caller used.
     */
    private static final String[] PRIORITIES = {"High", "Normal", "Low"};
    private static final String[] MESSAGE_CLASSES = {"Personal", "Informational", "Advertisement", "Auto"};
    private static final String[] CHARGED_PARTIES = {"Sender", "Recipient", "Both", "Neither", "ThirdParty"};

    /** The MM7 spelling of value among the allowed ones, in any case. */
    static String toEnumeration(String value, String[] allowed, String name) throws DriverException {
        for (int i = 0; i < allowed.length; i++) {
            if (allowed[i].equalsIgnoreCase(value.trim())) {
                return allowed[i];
            }
        }
        throw new DriverException("value " + value + " is not a valid MM7 " + name);
    }

    public static class MMSApiToMM7Converter {

        /** A phone number (PLMN) becomes a Number, an e-mail address an RFC2822Address, any other a ShortCode. */
        public static AddressType MMSAddressToAddressType(MMSAddress address) {
            AddressType a = new AddressType();
            // The same fill serves single and multiple addresses, because a MultiAddressType is
            // filled like an AddressType.
            fill(a, address);
            return a;
        }

        private static void fill(AddressType a, MMSAddress address) {
            // Types other than PLMN and e-mail all become a ShortCode.
            if (address.getType() == MMSAddress.ADDRESS_TYPE_PLMN)
                a.setNumber(address.getAddress());
            else if (address.getType() == MMSAddress.ADDRESS_TYPE_EMAIL)
                a.setRFC2822Address(address.getAddress());
            else
                a.setShortCode(address.getAddress());
        }

        /** Null for no addresses, so that the element is left out. */
        public static MultiAddressType[] MMSAddressesToMultiAddressType(MMSAddress[] addresses) {
            // Both null and an empty array give null.
            if (addresses == null || addresses.length == 0)
                return null;
            MultiAddressType[] to = new MultiAddressType[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                to[i] = new MultiAddressType();
                fill(to[i], addresses[i]);
            }
            return to;
        }

        public static PriorityType StringToPriorityType(String value) throws DriverException {
            // "normal" gives a PriorityType of "Normal"; "urgent" throws DriverException.
            return new PriorityType(toEnumeration(value, PRIORITIES, "priority"));
        }

        public static MessageClassType StringToMessageClassType(String value) throws DriverException {
            // Accepts only the four message classes in MESSAGE_CLASSES, in any case.
            return new MessageClassType(toEnumeration(value, MESSAGE_CLASSES, "message class"));
        }

        public static ChargedPartyType StringToChargedPartyType(String value) throws DriverException {
            // "thirdparty" gives "ThirdParty"; any other value outside the table throws.
            return new ChargedPartyType(toEnumeration(value, CHARGED_PARTIES, "charged party"));
        }
    }

    public static class MM7ToMMSApiConverter {

        public static MMSAddress AddressTypeToMMSAddress(AddressType address) throws DriverException {
            // Number is checked first, so an address that has both a number and an e-mail becomes
            // a PLMN address.
            if (address.getNumber() != null)
                return new MMSAddress(MMSAddress.ADDRESS_TYPE_PLMN, address.getNumber());
            if (address.getRFC2822Address() != null)
                return new MMSAddress(MMSAddress.ADDRESS_TYPE_EMAIL, address.getRFC2822Address());
            // Anything else is typed unknown and takes the short code, even when that is null.
            return new MMSAddress(MMSAddress.ADDRESS_TYPE_UNKNOWN, address.getShortCode());
        }
    }
}
