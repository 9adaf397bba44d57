/*
 * Gives an FWXmlElement subclass a uuid attribute. The name passed to the constructor becomes this
 * element's tag when marshaling.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.parsers;

public class UUIDParserBase extends FWXmlElement{
    /*----------------- static final values Section -----------------*/
    private static final String LOCAL_ATTRIBUTE_UUID = "uuid";
    /*----------------- End of static final values Section -----------------*/


    public UUIDParserBase(String elementNameParam) {
        super(elementNameParam);
    }

    /**
     * Attributes are keyed by name, so a new value replaces the old one, while null is ignored.
     */
    public void setUUID(String uuidParam) {
        addLocalAttribute(LOCAL_ATTRIBUTE_UUID, uuidParam);
    }

    public String getUUID() {
        return getLocalAttribute(LOCAL_ATTRIBUTE_UUID);
    }


}
