package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.util.HTTPHeader;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class defines how MSISDN request headers appear in the device. The
 * behaviour and appearance of them in the UI is implemented elsewhere. 
 * This class is simply a common library between elements that deal
 * with MSISDN headers.
 */
abstract class MSISDN {

    /**
     * Throws so that even reflective construction fails; the class only holds static helpers.
     */
    private MSISDN(){
        throw new InternalError("MSISDN is a collection of static methods");
    }

    /** All the MSISDN request header names */
    private static final String[] MSISDN_HEADERS = {
            "X-Nokia-BEARER",
            "X-Nokia-CONNECTION_MODE",
            "X-Nokia-MSISDN",
            "X-Nokia-IP_ADDRESS",
            "X-Nokia-AUTHORIZATION",
            "X-Nokia-IMSI",
            "X-Nokia-SGSN",
            "X-Nokia-GGSN",
            "X-Nokia-CHARGING_ID",
            "X-Nokia-PREPAID_IND",
            "X-Nokia-WTLS"
        };
    
    /** Mandatory MSISDN headers */
    private static Map mandatoryHeaders = new HashMap(3); 
    static {
        // Keys are lower-cased so lookups here and in Header are case-insensitive. Each value is
        // the default stored in a new header's value property.
        mandatoryHeaders.put("X-Nokia-BEARER".toLowerCase(), "SMS");
        mandatoryHeaders.put("X-Nokia-CONNECTION_MODE".toLowerCase(), "CLESS");
    }
    
    /**
     * Whether the header is part of the MSISDN set
     * 
     * @param header the name of the header to check
     * @return true the header is part of the MSISDN set
     */
    static boolean isMsisdnHeader(String header) {
        // Null or empty names are rejected before trim. A blank name passes this check, but it
        // trims to "" and matches no entry.
        if (header == null || header.length() <= 0) {
            return false;
        }
        header = header.trim();
        for (int i = 0; i < MSISDN_HEADERS.length; i++) {
            if (MSISDN_HEADERS[i].equalsIgnoreCase(header)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the header is in the mandatory MSISDN header set
     * 
     * @param header the name of the header to check
     * @return true the header is in the manadtory MSISDN header set
     */
    static boolean isMandatoryMsisdnHeader(String header) {
        // Lower-cases but does not trim, so a name with surrounding spaces is never reported as
        // mandatory, even though isMsisdnHeader would accept it.
        return (header != null && mandatoryHeaders.get(header.toLowerCase()) != null);
    }
    
    /**
     * Create a set of HTTPHeader objects
     * 
     * @param ps the PropertySet to get the header values from 
     * @return a list of headers
     */
    static Header[] getHeaders(PropertySet ps) {
        // One Header per name, in MSISDN_HEADERS order. MSISDNPage shows its table rows in this
        // order.
        Header[] headers = new Header[MSISDN_HEADERS.length];
        for (int i = 0; i < MSISDN_HEADERS.length; i++) {
            headers[i] = new Header(ps, MSISDN_HEADERS[i]); 
        }
        return headers;
    }
    
    /**
     * An HTTPHeader for an MSISDN header providing a get/set API for the
     * HTTP header itself, as well as a boolean indicating whether it is
     * mandatory and is enabled in the UI.
     */
    static class Header implements HTTPHeader {
    
        private static final String ENABLED_PROPERTY = "enabled";
        private static final String VALUE_PROPERTY   = "value";
        
        private String name;
        private boolean mandatory;
        private Property enabledProp;
        private Property valueProp;
        
        /**
         * Create an MSISDN header
         * 
         * @param props a PropertySet containing header enablement and value 
         * properties
         * @param name the header name
         */
        Header(PropertySet props, String name) {
            this.name = name;
            String lname = this.name.toLowerCase();
            
            // Each header gets its own child set named by the lower-cased header name, for example
            // "x-nokia-bearer", holding "enabled" and "value".
            PropertySet ps = props.createPropertySet(lname);
            String def = (String) mandatoryHeaders.get(lname);
            // Mandatory exactly when mandatoryHeaders has a default for this name.
            mandatory = def != null;
            
            // if this isn't set to Boolean, set it to the default ("off")
            enabledProp = ps.getProperty(ENABLED_PROPERTY);
            // A missing property, or one of another type, is replaced. This keeps the Boolean cast
            // in isEnabled valid. Mandatory headers also start disabled.
            if (enabledProp == null || enabledProp.getType() != (booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))) {
                enabledProp = ps.addProperty(ENABLED_PROPERTY, booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), Boolean.FALSE, true);
            }

            // if this isn't set to String, set it to the mandatory default or ""
            valueProp = ps.getProperty(VALUE_PROPERTY);
            if (valueProp == null || valueProp.getType() != (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
                // Mandatory headers get their default, for example "SMS" for X-Nokia-BEARER. All
                // others get "".
                valueProp = ps.addProperty(VALUE_PROPERTY, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), (mandatory ? def : ""), true);
            }
        }
        
        /**
         * Return the header enablement property
         * 
         * @return the header enablement property
         */
        Property getEnabledProperty() {
            return enabledProp;
        }
        
        /**
         * Return the header value property
         * 
         * @return the header value property
         */
        Property getValueProperty() {
            return valueProp;
        }
        
        /**
         * Whether header is mandatory
         * 
         * @return true header is mandatory
         */
        boolean isMandatory() {
            return mandatory;
        }
        
        /**
         * Whether the header is enabled
         * 
         * @return true the header is enabled
         */
        boolean isEnabled() {
            return ((Boolean) enabledProp.getValue()).booleanValue();
        }
        
        /**
         * Set whether the header is enabled
         * 
         * @param enabled whether it is enabled
         */
        void setEnabled(boolean enabled) {
            enabledProp.setValue(Utils.getBoolean(enabled));
        }

        /* (non-Javadoc)
         * @see com.nokia.wtk.util.HTTPHeader#getName()
         */
        public String getName() {
            return name;
        }

        /* (non-Javadoc)
         * @see com.nokia.wtk.util.HTTPHeader#getValue()
         */
        public String getValue() {
            return (String) valueProp.getValue();
        }
        
        /**
         * Set the header value
         * 
         * @param value the new header value
         */
        void setValue(String value) {
            valueProp.setValue(value);
        }
        
        public String toString() {
            // Produces "Name: value", for example "X-Nokia-BEARER: SMS".
            StringBuffer sb = new StringBuffer(getName());
            sb.append(": ");
            sb.append(getValue());
            return sb.toString();
        }
    }
    
    /**
     * Filled lazily on first use by loadClass and shared by every Header.
     */
    static Class stringClass, booleanClass; // Used by header class
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // Rethrown as an Error so the inline lookups need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
