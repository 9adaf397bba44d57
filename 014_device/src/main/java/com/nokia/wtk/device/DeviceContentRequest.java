package com.nokia.wtk.device;

/** This interface allows the device simulators to request data through the
    WorkShop framework to populate or configure the device */
public interface DeviceContentRequest {
    /** the location of the data request.  The name of the resource
	requested.  For example: a URI */
    public String getLocation();

    /** the HTTP method requested to get the data.  For example: "GET".
	OPTIONAL. */
    public String getMethod();
    
    /** the data sent with the request */
    public byte[] getData();

    /** the HTTP headers */
    public String[][] getHeaders();
}
