package com.nokia.epdt.core.connection;

import java.util.HashMap;

/**
 * ConnectionParameter abstract class represent a basic class for every different connection
 * parameter type. All parameters will store into a common the hash map. All objects in
 * whole parameter hash map are a connection parameter.
 *
*/
public abstract class ConnectionParameter {

    /**
     * Hash map to store parameter keys + values
     */
    private final HashMap param = new HashMap();

   /**
    * Return parameter key value.
    * @param key of a parameter
    * @return value of parameter
    */
    public Object get(Object key) {
        // Returns null both for an absent key and for a key mapped to null.
        return param.get(key);
    }
    
    /**
     * Input parameter key + value to the map.
     * @param key of parameter
     * @param value of parameter
     * @return object of parameter
     */
    public Object put(Object key, Object value) {
        // A second put with the same key replaces the value and returns the previous one.
        return param.put(key, value);
    }
}
