/*
 * Keeps the fixed list of request header names and, for each name, two properties in a
 * PropertySet: whether the header is enabled and what its value is. getHeaders wraps every name in
 * a Header whose constructor finds or creates these properties under a per-header property set.
 * Callers edit headers through the Header getters and setters, and the values live in the set. Two
 * headers are mandatory and get a non-empty default value; the rest default to an empty string.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.util.HTTPHeader;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.util.HashMap;
import java.util.Map;

abstract class MSISDN {

    /**
     * The order here is the order of getHeaders' result, and so of the rows in the MSISDN page
     * table.
     */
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
    
    /**
     * Keys are lowercased header names and values the defaults for mandatory headers; a name is
     * mandatory exactly when it has an entry here.
     */
    private static Map mandatoryHeaders = new HashMap(3);

    static {
        mandatoryHeaders.put("X-Nokia-BEARER".toLowerCase(), "SMS");
        mandatoryHeaders.put("X-Nokia-CONNECTION_MODE".toLowerCase(), "CLESS");
    }

    /**
     * Disable constructor
     */
    private MSISDN() {
        // The constructor is private and always throws, so no instance can be made even by
        // reflection; only the static members are used.
        throw new InternalError("MSISDN is a collection of static methods");
    }
    
    /**
     * Trims surrounding whitespace and compares case-insensitively, so " x-nokia-msisdn " matches;
     * null or empty gives false.
     */
    static boolean isMsisdnHeader(String name) {
        if (name != null && name.length() > 0) {
            String trim = name.trim();
            for (int i = 0; i < MSISDN_HEADERS.length; i++) {
                if (MSISDN_HEADERS[i].equalsIgnoreCase(trim)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    
    static boolean isMandatoryMsisdnHeader(String name) {
        // Lowercases but does not trim, so unlike isMsisdnHeader a name with surrounding spaces is
        // not found.
        return (name != null && mandatoryHeaders.get(name.toLowerCase()) != null);
    }
    
    static Header[] getHeaders(PropertySet ps) {
        Header[] headers = new Header[MSISDN_HEADERS.length];
        for (int i = 0; i < MSISDN_HEADERS.length; i++) {
            headers[i] = new Header(ps, MSISDN_HEADERS[i]);
        }
        return headers;
    }
     
    static class Header implements HTTPHeader {
    
        private static final String ENABLED_PROPERTY = "enabled";
        private static final String VALUE_PROPERTY = "value";
        
        private boolean mandatory;
        private String name;
        private Property enabledProp;
        private Property valueProp;
        
        /**
         * For "X-Nokia-BEARER" the properties live in set
         * nokia.device.request-headers.msisdn.x-nokia-bearer, and the value defaults to "SMS" when
         * first created.
         */
        Header(PropertySet ps, String name) {
            this.name = name;
            String lowerCasedName = this.name.toLowerCase();
            PropertySet p = ps.createPropertySet(
                "nokia.device.request-headers.msisdn." + lowerCasedName);
            String defaultValue = (String)mandatoryHeaders.get(lowerCasedName);
            this.mandatory = defaultValue != null;
            this.enabledProp = p.getProperty(ENABLED_PROPERTY);
            final Class booleanClass = Boolean.class;
            // A missing property, or one of another type, is replaced by a Boolean defaulting to
            // false; this is what lets isEnabled cast without checking.
            if (enabledProp == null || enabledProp.getType() != booleanClass) 
            {
                enabledProp = p.addProperty(ENABLED_PROPERTY, booleanClass,
                    Boolean.FALSE, true);
            }
            this.valueProp = p.getProperty(VALUE_PROPERTY);
            final Class stringClass = String.class;
            if (this.valueProp == null || this.valueProp.getType() != stringClass) {
                // Only mandatory headers keep their map default; others start empty. An existing
                // String value is left as it is.
                if (!mandatory) {
                    defaultValue = "";
                }
                valueProp = p.addProperty(VALUE_PROPERTY, stringClass,
                    defaultValue, true);
            }
        }
        
        Property getEnabledProperty() {
            return enabledProp;
        }
        
        Property getValueProperty() {
            return valueProp;
        }
        
        boolean isMandatory() {
            return mandatory;
        }
        
        boolean isEnabled() {
            return ((Boolean)enabledProp.getValue()).booleanValue();
        }
    
        void setEnabled(boolean flag) {
            enabledProp.setValue(Utils.getBoolean(flag));
        }
        
        public String getName() {
            return name;
        }

        public String getValue() {
            return (String)valueProp.getValue();
        }
        
        void setValue(String value) {
            valueProp.setValue(value);
        }

        /**
         * Gives e.g. "X-Nokia-BEARER: SMS".
         */
        public String toString() {
            return getName() + ": " + getValue();
        }
    }
}
