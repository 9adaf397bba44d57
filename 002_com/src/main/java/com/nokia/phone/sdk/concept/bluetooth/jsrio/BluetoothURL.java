/*
 * Parses a Bluetooth connection URL into a scheme, a host, a target specifier and a table of
 * name/value parameters, checks the scheme against an expected value and each parameter name
 * against a caller-supplied list, and rebuilds a URL string in toString. parse records the list
 * and the expected scheme, then parseUrl passes the text through parseScheme, parseHost,
 * parseTargetSpecifier and parseParameters, each taking off a prefix and returning the rest. Any
 * rejected input surfaces as IllegalArgumentException. The static parseFlag changes how every loop
 * and split behaves, and decodeString produces the error messages and the parameter-name arrays.
 */
package com.nokia.phone.sdk.concept.bluetooth.jsrio;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.util.Enumeration;
import java.util.Hashtable;

public class BluetoothURL {

    private String scheme; 
    private String host; 
    private String targetSpecifier;
    /**
     * Holds name to value strings from the last parse; replaced with a new table on each parse,
     * and null until parse has run.
     */
    private Hashtable parameters; 
    public static final String SCHEME_DELIMITER   = "";
    
    public static final String AUTHORITY_PREFIX = "";
    public static final String PATH_DELIMITER     = "";
    public static final String QUERY_DELIMITER    = "";
    
    public static final String FRAGMENT_DELIMITER = "";    
    public static final String EQUALS_SIGN             = "";
    public static final String PARAM_SEPARATOR         = "";
    public static final String HOST_SEPARATOR          = "";
    public static final String PORT_SEPARATOR          = "";

    /**
     * These arrays are intended as the validParams argument; each entry is built once, at class
     * initialisation, through decodeString.
     */
    public static final String[] VALID_L2CAP_CLIENT_PARAMS = { decodeString(""), decodeString(""),
            decodeString(""), decodeString(""), decodeString("") };
    public static final String[] VALID_L2CAP_SERVER_PARAMS = { decodeString(""), decodeString(""),
            decodeString(""), decodeString(""), decodeString(""),
            decodeString(""), decodeString("") };
    public static final String[] VALID_RFCOMM_CLIENT_PARAMS = { decodeString(""), decodeString(""),
            decodeString("") };
    public static final String[] VALID_RFCOMM_SERVER_PARAMS = { decodeString(""), decodeString(""),
            decodeString(""), decodeString(""), decodeString("") };

    public static final String ATTRIBUTE_SEPARATOR = "";
    public static final String KEY_SEPARATOR       = "";
    public static final String VALUE_SEPARATOR     = "";
    public static final String LIST_SEPARATOR      = "";
    public static final String TERMINATOR          = "";

    private String[] validParams;
    private String expectedScheme;
    
    /**
     * Leaves every field null, so getParameter and toString throw NullPointerException until parse
     * is called.
     */
    public BluetoothURL() {    
    }
    
    public BluetoothURL( String urlStr, 
                            String[] validParams, 
                            String expectedScheme) {
        
        parse( urlStr, validParams, expectedScheme );
    }
    
    public void parse( String urlStr, 
                       String[] validParams, 
                       String expectedScheme) {
        
        // A fresh table per call keeps a reused instance from carrying parameters over from an
        // earlier URL.
        parameters = new Hashtable(10);
        this.validParams = validParams;
        this.expectedScheme = expectedScheme;        
        parseUrl( urlStr );
    }

    public String getParameter( String key) {
        
        // Returns null for an absent name. The lookup is case-sensitive even though validation
        // compares names case-insensitively.
        return (String)parameters.get( key );
    }
    
    // when set, the parsing loops run their body once before testing their condition
    public static boolean parseFlag;
    
    private void parseUrl( String urlStr ) 
        throws IllegalArgumentException {
        
        // Order matters, because each step consumes its own prefix and hands the trimmed remainder
        // to the next.
        urlStr = parseHost( parseScheme( urlStr.trim() ).trim() ).trim();
        urlStr = parseTargetSpecifier( urlStr ).trim();
        parseParameters( urlStr );
    }

    private String parseScheme( String urlStr ) {
        
        int index = urlStr.indexOf( decodeString("") );
        if( index < 0 ) throw new IllegalArgumentException( decodeString("") );
        
        scheme = urlStr.substring( 0, index);
        // The remainder starts after the whole decoded delimiter, not after one character.
        urlStr = urlStr.substring( index + decodeString("").length() );
        
        index = scheme.indexOf( "" );
        if( index < 0 ) throw new IllegalArgumentException( decodeString("") );
        // The scheme is cut a second time at its own marker and trimmed, and only that part is
        // compared.
        scheme = scheme.substring( 0, index).trim();    
        
        // check for valid scheme
        if( !scheme.equals( expectedScheme) ) {
            // The comparison is exact and case-sensitive; a null expectedScheme never matches, so
            // every URL is rejected.
            throw new IllegalArgumentException( decodeString("") 
                                                + scheme 
                                                + decodeString("")
                                                + expectedScheme + "" );
        }
        
        // check for non null scheme
        if( scheme.length() == 0) throw new IllegalArgumentException( decodeString("") );
        return urlStr;
    }
    
    private String parseHost( String urlStr ) {

        int index = urlStr.indexOf( "" );
        int index2 = urlStr.indexOf( "" );
        // Rejects input where the separator is missing or is the first character.
        if( index2 <= 0 ) 
            throw new IllegalArgumentException( decodeString("") );

        // The host is the text before the separator, and the remainder begins one character after
        // it.
        host = urlStr.substring( 0, index).trim();
        if( host.length() == 0 ) throw new IllegalArgumentException( decodeString("") );
        return urlStr.substring( index + 1);
    }
    
    private String parseTargetSpecifier( String urlStr ) {

        // An empty remainder is rejected, so a target must follow the host.
        if( urlStr.length() == 0) throw new IllegalArgumentException( decodeString("") );
        int index = urlStr.indexOf( "" );
        
        // The separator counts only when it is not the first character. Example: for a remainder
        // of length 10 with the separator at index 4, the target is characters 0 to 3 and
        // parameter parsing gets characters 5 to 9.
        if( index > 0 ) {
            targetSpecifier = urlStr.substring( 0, index).trim();
            urlStr = urlStr.substring( index + 1 );
            // With parseFlag set, the text after the separator becomes the target, and nothing is
            // left for parameters.
            if (parseFlag) {
                targetSpecifier = urlStr.trim();
                urlStr = "";
            }
        } else {
            targetSpecifier = urlStr.trim();
            urlStr = "";
        }
        
        if (targetSpecifier.length() == 0) {
            throw new IllegalArgumentException( decodeString("") ); 
        }
        
        return urlStr;
    }

    /**
     * target specifier has already been parsed at this point
     */
    private void parseParameters( String urlStr ) {
        
        
        // parseFlag forces one parseParameter call even when no text remains.
        boolean firstPass = parseFlag;
        while (firstPass || urlStr.length() > 0) {
            urlStr = parseParameter( urlStr );
            firstPass = false;
        }
    
        // Duplicate names are caught during parsing; unknown names are caught only here, after
        // every pair is stored.
        validateParameters();
    }
    
    private void validateParameters() {
        
        boolean flag = parseFlag;
        int counter;
        
        String[] valParams = validParams;
        Enumeration e = parameters.keys();
        boolean foundParam=false;
        boolean firstPass = flag;

        // With the flag set, the first key is fetched without checking hasMoreElements.
        while(firstPass || e.hasMoreElements()) {
            firstPass = false;
            counter=0;
            String param = (String)e.nextElement();
            foundParam = false;
            boolean compareFirst = flag;
            while (compareFirst || counter < valParams.length) {
                compareFirst = false;
                // Names match list entries case-insensitively, by linear scan.
                if(param.equalsIgnoreCase(valParams[counter])) { 
                    foundParam = true;
                    // Without the flag, the scan stops at the first match; with it, the scan
                    // covers the whole list.
                    if (!flag) {
                        break;
                    }
                }
                counter++;
            }
            if(!foundParam) throw new IllegalArgumentException(decodeString("")+param);
        }            
        
    }
    
    /**
     * Splits off one name/value pair, stores it, and returns the text after that pair.
     */
    private String parseParameter( String urlStr ) {
        
        int index = urlStr.indexOf( "" );
        String param = urlStr;
        if( index > 0 ) {
            param = urlStr.substring( 0, index);
            urlStr = urlStr.substring( index + 1 );
            // With parseFlag set, the rest is discarded, so only one pair is ever read.
            if (parseFlag) {
                urlStr = "";
            }
        } else {
            urlStr = "";
        }

        index = param.indexOf( "" );
        if( index < 0 ) {
            String message = decodeString("") + param;
            throw new IllegalArgumentException( message ); 
        }    
        
        // The name is the text before the first match of the marker, and the value is everything
        // after one character at that position; both are trimmed, so the value may still contain
        // further markers.
        String pName = param.substring(0, index).trim();
        String pValue = param.substring(index + 1 ).trim();
        if( pName.length() == 0)
            throw new IllegalArgumentException( decodeString("") );
        if( pValue.length() == 0 )
            throw new IllegalArgumentException( decodeString("") );
        // Names that differ only in case are stored as distinct keys.
        if( parameters.containsKey( pName ) ) {
            
            String message =decodeString("") + pName;
            throw new IllegalArgumentException( message ); 
        }
        parameters.put( pName, pValue );

        return urlStr;
    }
    
    
    // -------------------------------------------------------------
    // ----------------------- Getters Setters ---------------------
    // -------------------------------------------------------------


    public String getHost() {
        return host;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTargetSpecifier() {
        return targetSpecifier;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTargetSpecifier(String targetSpecifier) {
        this.targetSpecifier = targetSpecifier;
    }

    
    
    // -------------------------------------------------------------
    // ----------------------- ToString ----------------------------
    // -------------------------------------------------------------

    public String toString() {
        boolean secondFlag = parseFlag;
        
        StringBuffer url = new StringBuffer(scheme);
        url.append( "" ).append( decodeString("") ).append(host).append( "" ).append(targetSpecifier);                
        
        // With no parameters, only the scheme, host and target are emitted.
        if( parameters.size() == 0 ) return url.toString();
        
        url.append( "" );        
        Enumeration e = parameters.keys();
        boolean firstPass = secondFlag;
        // With the flag set, each call increments the shared PacketCounter.count once.
        if (secondFlag) {
            PacketCounter.count++;
        }
        // Pairs come out in Hashtable enumeration order, not input order.
        while( ( firstPass || e.hasMoreElements() ) ) {
            firstPass = false;
            Object key = e.nextElement();
            Object value = parameters.get( key);
            url.append( key).append( "" ).append( value);
            // The separator goes only between pairs, never after the last one.
            if( e.hasMoreElements() ) {
                url.append( "" );
            }
        }
                
        return url.toString();
    }
    
    /**
     * XORs each character with one of five keys, chosen by position modulo 5. Example: position 7
     * gives 7 % 5 = 2, which selects the third key. Applying the function twice restores the
     * input.
     */
    private static String decodeString(String s)
    {
        char tmp[] = s.toCharArray();
        int length = tmp.length;
        int i = 0;
        // The do-while runs the body once before testing the length.
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 6;
                    break;
            }
            tmp[i] = (char) (tmp[i] ^ key);
            i++;
        } while (i < length);

        return new String(tmp);
    }
    
    
    
    
    
    
    
    
    
    
}
