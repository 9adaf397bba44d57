/*
 * Adds host and port to the uuid attribute inherited from UUIDParserBase. All three are stored in
 * the FWXmlElement attribute table, so they are written as attributes of this element when
 * marshaling and are filled in again when unmarshaling.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.parsers;

public class UUIDHostAndPortParserBase extends UUIDParserBase{
    /*----------------- static final values Section -----------------*/
    private static final String LOCAL_ATTRIBUTE_HOST = "host";
    private static final String LOCAL_ATTRIBUTE_PORT = "port";
    /*----------------- End of static final values Section -----------------*/


    public UUIDHostAndPortParserBase(String elementNameParam) {
        super(elementNameParam);
    }

    public void setHost(String hostParam) {
        addLocalAttribute(LOCAL_ATTRIBUTE_HOST, hostParam);
    }

    public String getHost() {
        return getLocalAttribute(LOCAL_ATTRIBUTE_HOST);
    }

    /**
     * The port is kept as text and is not parsed here. A null argument is ignored, so the earlier
     * value stays.
     */
    public void setPort(String portParam) {
        addLocalAttribute(LOCAL_ATTRIBUTE_PORT, portParam);
    }

    public String getPort() {
        return getLocalAttribute(LOCAL_ATTRIBUTE_PORT);
    }
}
