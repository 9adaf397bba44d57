package com.nokia.wtk.device;

/** A device's wireless identity module: readers holding certificates, keys and PINs.
    Methods returning int give the device's status code. */
public interface DeviceWIM {
    public boolean isServiceStarted();

    public int setWIMEnabled(int reader, boolean enable);

    public int[] getWimReaders();

    public String[] getWimInfo(int reader);

    public int[] getCertificates(int reader);

    public Certificate getCertificate(int reader, int id);

    public int addCertificate(int reader, Certificate cert);

    public int removeCertificate(int reader, int id);

    public int[] getKeys(int reader);

    public Key getKey(int reader, int id);

    public int addKey(int reader, Key key);

    public int removeKey(int reader, int id);

    public int[] getPINs(int reader);

    public PIN getPIN(int reader, int id);

    public int getGeneralPIN(int reader);

    public int changePIN(int reader, int id, int oldValue, int newValue, boolean noBlock);

    public int enablePIN(int reader, int id, int value, boolean enable);

    public int verifyPIN(int reader, int id, int value);

    /** A certificate on a WIM. */
    public interface Certificate {
        public String getLabel();

        public byte[] getKeyHash();

        public byte[] getIssuerKeyHash();

        public int getUsage();

        public int getFormat();

        public byte[] getData();
    }

    /** A key on a WIM. */
    public interface Key {
        public String getLabel();

        public byte[] getKeyHash();

        public int getType();

        public int getFlags();

        public int getLength();

        public int getPinId();

        public byte[] getData();
    }

    /** A PIN of a WIM. */
    public interface PIN {
        public String getLabel();

        public int getFlags();

        public int getMinimumLength();
    }
}
