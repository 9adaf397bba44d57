package com.nokia.wtk.device;

/** This interface allows the device simulators to report content content
    that has been received from an HTTP data request. */
public interface DeviceContentReceived {
    /** the location of the HTTP content request */
    public String getRequestLocation();

    /** the status of the HTTP content request */
    public int getRequestStatus(StringBuffer statusTextBuffer);

    /** the location of the HTTP content returned */
    public String getLocation();
    
    /** the content type of the data received */
    public String getType();

    /** optional charset encoding */
    public String getEncoding();
    
    /** the content data received */
    public byte[] getData();

    /** the HTTP headers */
    public String[][] getHeaders();
}
