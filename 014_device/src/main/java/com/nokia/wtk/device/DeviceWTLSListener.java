package com.nokia.wtk.device;

/** Told of a device's WTLS sessions. */
public interface DeviceWTLSListener {
    public void sessionOpened(SessionInfo session);

    public void sessionClosed(int sessionID);

    public void alert(int sessionID, int level, int code, String message);

    /** The parameters of a WTLS session. Algorithm types: 1 bulk, 2 MAC, 3 key exchange,
        4 compression; certificate types: 1 server, 2 CA, 3 client. */
    public interface SessionInfo {
        public int getSessionID();

        public String getAlgorithm(int algorithmType);

        public int getKeySize(int algorithmType);

        public DeviceWIM.Certificate getCertificate(int certificateType);

        public int getVersion();

        public int getClassType();

        public int getKeyRefresh();

        public int getSequenceNumberingMode();

        public int getHandshakeType();
    }
}
