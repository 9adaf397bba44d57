/*
 * Holds the transaction-license state (day and minute stamps, last day seen, expiry day, a counter
 * and a list of LicenseRecord entries) and converts it to and from a compact byte array. Every
 * date is a day number equal to DAY_OF_YEAR plus (YEAR minus 2000) times 365, and it is compared
 * against the stored fields. toBytes refreshes the stamps to the current time before writing.
 * fromBytes overwrites every field and replaces the record list, so records added earlier are
 * discarded.
 */
package com.nokia.wap.gw.util.license;

import java.util.Calendar;
import java.util.Vector;

final class TransactionLicenseData {

    /**
     * Day number at which this object was created or last serialised by toBytes.
     */
    int dayStamp;
    /**
     * Minutes since midnight, as 60 times hour plus minute, so 14:30 becomes 870.
     */
    int minuteStamp;
    /**
     * Highest day number seen by checkNewDay, used to detect a change of day.
     */
    int lastDay;
    /**
     * Day number on which the license expires; 0 means no expiry is set, which counts as expired.
     */
    int expiryDay;
    int counter;

    /**
     * Gates the console diagnostics in fromBytes; its value comes from
     * LicenseManager.isDisabled().
     */
    private boolean debug;
    /**
     * LicenseRecord entries, kept in insertion order and written in that order by toBytes.
     */
    Vector descriptions;

    TransactionLicenseData() {
        descriptions = new Vector(5);
        Calendar base = Calendar.getInstance();
        // For example, day 45 of 2003 gives 45 + 3 * 365 = 1140.
        int day = base.get(Calendar.DAY_OF_YEAR)+(base.get(Calendar.YEAR)-2000)*365;
        int minute = 60 * (base.get(Calendar.HOUR_OF_DAY)) + base.get(Calendar.MINUTE);
        dayStamp = day;
        minuteStamp = minute;
        lastDay = day;
        counter = 0;
        // Because expiryDay starts at 0, a new object reports isExpired true until extend is
        // called.
        expiryDay = 0;
        debug = LicenseManager.isDisabled();
    }

    void addDescription(LicenseRecord info) {
        descriptions.addElement(info);
    }

    /**
     * Linear search by exact name equality, so with duplicate names the first added record wins;
     * returns null if no record matches.
     */
    LicenseRecord findDescription(String client) {
        int n = descriptions.size();
        for (int i = 0;  i < n;  i++) {
            LicenseRecord info;
            try {
                info = (LicenseRecord)descriptions.elementAt(i);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                // Reached if the vector holds fewer elements than the size read before the loop;
                // the method then returns null instead of throwing.
                return null;
            }
            if(info.name.equals(client))
                return info;
        }
        return null;
    }

    void extend(int days) {
        // Requests outside 0 to 30 days are ignored and leave the current expiry unchanged.
        if ((days < 0) || (days > 30))
            return;
        Calendar base = Calendar.getInstance();
        // The new expiry is counted from today, not from the old expiry; with days = 0 it equals
        // today, and isExpired is then true at once.
        expiryDay = base.get(Calendar.DAY_OF_YEAR)+(base.get(Calendar.YEAR)-2000)*365+days;
    }

    void clearExpiry() {
        expiryDay = 0;
    }

    boolean isExpired() {
        Calendar base = Calendar.getInstance();
        int day = base.get(Calendar.DAY_OF_YEAR)+(base.get(Calendar.YEAR)-2000)*365;
        // Expiry counts as reached on the expiry day itself, because the comparison is
        // less-than-or-equal.
        return (expiryDay <=day);
    }

    int daysRemaining() {
        Calendar base = Calendar.getInstance();
        int day = base.get(Calendar.DAY_OF_YEAR)+(base.get(Calendar.YEAR)-2000)*365;
        // With expiry 1150 and today 1140 this returns 10; once the expiry day is reached it
        // returns 0, never a negative value.
        if (expiryDay <=day)
            return 0;
        else
            return (expiryDay - day);
    }

    boolean checkNewDay() {
        // Calculate an integer corresponding to the ordinal date, but from a "base"
        // of year 2000. Handles years before 2000 since we manage it using
        // "int" variables we can store -ve and +ve values.
        Calendar base = Calendar.getInstance();
        int day = base.get(Calendar.DAY_OF_YEAR)+(base.get(Calendar.YEAR)-2000)*365;
        // True only on the first call on a later day. If the clock goes backwards, it returns
        // false and lastDay stays unchanged.
        if(day > lastDay)
        {
            lastDay = day;
            return true;
        }
        else
            return false;
    }

    byte [] toBytes() {
        int i = 0;
        Calendar base = Calendar.getInstance();
        int day = base.get(Calendar.DAY_OF_YEAR)+(base.get(Calendar.YEAR)-2000)*365;
        int minute = 60 * (base.get(Calendar.HOUR_OF_DAY)) + base.get(Calendar.MINUTE);
        dayStamp = day;
        minuteStamp = minute;

        // Calculate how many bytes must be malloced before serialisation
        int nNumLicNames = descriptions.size();
        // Every name is written with the byte length of the first record's name, encoded in the
        // platform default charset, so all names share one fixed width.
        int nLicenseStringLengthInBytes = nNumLicNames > 0 ? ((LicenseRecord)(descriptions.elementAt(0))).name.getBytes().length : 0;
        // Sixteen header bytes (eight two-byte values), then each record's name plus two four-byte
        // ints; two 6-byte names give 16 + 2 * 14 = 44.
        int len = (4*2) + (4*2) + (nNumLicNames * (nLicenseStringLengthInBytes + (4*2)));

        // Serialise class to byte array
        byte [] bytes_to_send = new byte[len];

        // Header
        bytes_to_send[i++] = (byte)(len % 256);
        // Two-byte values are little-endian, low byte first; 870 becomes 102 and then 3.
        bytes_to_send[i++] = (byte)(len / 256);

        // Days and minutes
        bytes_to_send[i++] = (byte)(dayStamp % 256);
        bytes_to_send[i++] = (byte)(dayStamp / 256);
        bytes_to_send[i++] = (byte)(minuteStamp % 256);
        bytes_to_send[i++] = (byte)(minuteStamp / 256);
        bytes_to_send[i++] = (byte)(lastDay % 256);
        bytes_to_send[i++] = (byte)(lastDay / 256);
        bytes_to_send[i++] = (byte)(expiryDay % 256);
        bytes_to_send[i++] = (byte)(expiryDay / 256);

        // Info about the list of transaction types: counter, number of
        // transaction names and the length of each name
        bytes_to_send[i++] = (byte)(counter % 256);
        bytes_to_send[i++] = (byte)(counter / 256);
        bytes_to_send[i++] = (byte)(nNumLicNames % 256);
        bytes_to_send[i++] = (byte)(nNumLicNames / 256);
        bytes_to_send[i++] = (byte)(nLicenseStringLengthInBytes % 256);
        bytes_to_send[i++] = (byte)(nLicenseStringLengthInBytes / 256);

        // Write out the list of transactions and values. Each element in the vector
        // is a LicenseRecord object.
        byte[] szName2;
        // Each record is written as its name bytes, then kind and then id as four little-endian
        // bytes each.
        for (int n = 0 ; n < nNumLicNames; n++)
        {
            LicenseRecord record = (LicenseRecord)(descriptions.elementAt(n));

            // Name string containing transaction name
            szName2 = record.name.getBytes();
            for (int x = 0 ; x < nLicenseStringLengthInBytes; x++)
            {
                bytes_to_send[i++] = szName2[x];
            }

            // nOriginalValues
            bytes_to_send[i++] = (byte)(record.kind & 0xFF);
            // kind goes in the first int slot and id in the second; fromBytes passes them back in
            // that order to the LicenseRecord constructor.
            bytes_to_send[i++] = (byte)((record.kind >> 8) & 0xFF);
            bytes_to_send[i++] = (byte)((record.kind >> 16) & 0xFF);
            bytes_to_send[i++] = (byte)((record.kind >> 24) & 0xFF);

            // nCurrentValues
            bytes_to_send[i++] = (byte)(record.id & 0xFF);
            bytes_to_send[i++] = (byte)((record.id >> 8) & 0xFF);
            bytes_to_send[i++] = (byte)((record.id >> 16) & 0xFF);
            bytes_to_send[i++] = (byte)((record.id >> 24) & 0xFF);
        }

        return bytes_to_send;
    }

    /**
     * Reads the layout written by toBytes and returns false on an empty array or when the stored
     * length differs from the array length; field values are only assigned after both checks pass.
     */
    boolean fromBytes(byte [] data) {
        // Returns true if the data was parsed.
        int i = 0;

        // Check to see we are not parsing some invalid data
        if (data.length==0)
        {
            if (debug) System.out.println("TransactionLicenseData : serialisedBytesToContent : data len 0");
            return false;
        }

        // Get length of what is expected
        int nNumDataRead = 0x0000;
        // Converts a signed byte to 0..255, so -2 becomes 254.
        nNumDataRead = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        // The first two bytes hold the total length written by toBytes, and they must equal
        // data.length exactly.
        nNumDataRead += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;

        // Do length checking
        if (data.length != nNumDataRead)
        {
            if (debug) System.out.println("TransactionLicenseData : serialisedBytesToContent : Data len " + nNumDataRead + " array len " + data.length);
            return false;
        }

        dayStamp = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        dayStamp += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;
        minuteStamp = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        minuteStamp += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;
        lastDay = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        lastDay += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;
        expiryDay = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        expiryDay += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;

        // Continue parsing serialised class
        counter = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        counter += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;
        int nNumLicNames = 0x0000;
        nNumLicNames = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        nNumLicNames += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;
        if (debug) System.out.println("TransactionLicenseData : serialisedBytesToContent : number of lic describtions is " + nNumLicNames);
        int nLicenseStringLengthInBytes = 0x000;
        nLicenseStringLengthInBytes = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
        i++;
        nLicenseStringLengthInBytes += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
        i++;
        if (debug) System.out.println("TransactionLicenseData : serialisedBytesToContent : nLicenseStringLengthInBytes " + nLicenseStringLengthInBytes);

        // Replace the stored license names and values
        descriptions = new Vector(nNumLicNames);
        for(int n=0; n < nNumLicNames; n++)
        {
            // Get transaction name
            String szName = new String(data,i,nLicenseStringLengthInBytes);
            // Names are decoded with the platform default charset at the fixed width read from the
            // header.
            i += nLicenseStringLengthInBytes;

            // Counters for original and current transactions
            int nOriginalTransactions = 0x00000000;
            nOriginalTransactions = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
            i++;
            nOriginalTransactions += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
            i++;
            nOriginalTransactions += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 16);
            i++;
            // The four bytes are combined low byte first, so the bytes 1, 0, 0, 0 give 1.
            nOriginalTransactions += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 24);
            i++;
            if (debug) System.out.println("TransactionLicenseData : serialisedBytesToContent : nOriginalTransactions " + nOriginalTransactions);

            int nCurrentTransactions = 0x00000000;
            nCurrentTransactions = data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]));
            i++;
            nCurrentTransactions += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 8);
            i++;
            nCurrentTransactions += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 16);
            i++;
            nCurrentTransactions += ((data[i] >= 0 ? (int)data[i] : ((int)(256 + data[i]))) << 24);
            i++;
            if (debug) System.out.println("TransactionLicenseData : serialisedBytesToContent : nCurrentTransactions " + nCurrentTransactions);

            // Transaction name, and original and current values
            LicenseRecord record = new LicenseRecord(szName,nOriginalTransactions,nCurrentTransactions);
            // Records are rebuilt in the order they appear in the data.
            descriptions.addElement(record);
        }

        // A true result means the whole data array was read and the state was replaced.
        return true;
    }
}
