/*
 * Maps User-Agent prefixes to maximum SDU sizes. load parses one configuration property into two
 * parallel static arrays, where index i of prefixes pairs with index i of limits, and getLimit
 * scans them in configuration order. Before load runs, or when the property is absent, both arrays
 * are empty and every agent gets 10000000.
 */
package com.nokia.wap.gw.seha.message;

import com.nokia.wap.gw.seha.base.PluginConfig;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Controls limits of SDU sizes based on user agent strings. 
 */
public class SduLimits
{
    /**
     * Array of User-Agent prefixes.
     */
    private static String[] prefixes = new String[ 0 ];


    /**
     * Array of maximum SDU lengths for the prefixes.
     */
    private static int[] limits = new int[ 0 ];


    /**
     * Smallest configured limit.
     */
    private static int lastLimit = 10000000;


    /**
     * Configuration key for the SDU size limits.
     */
    private static final String CONFIG_KEY = "SEHA_MAX_SDU_SIZES";


    /**
     * Returns maximum SDU size for a request based on the User-Agent
     * header. The first matching prefix wins; without a match 10000000
     * is returned.
     *
     * @param agent User-agent string.
     */
    public static int getLimit( final String agent )
    {
        for ( int i = 0; i < prefixes.length; ++i )
        {
            // agent must not be null. Example: with entries Nokia;45000 and Noki;16000, the agent
            // Nokia7110 matches the first entry and gets 45000, because earlier entries win.
            if ( agent.startsWith( prefixes[ i ] )) return limits[ i ];
        }
        return 10000000;
    }


    /**
     * Loads the size limits from the configuration string. The syntax is: <p>
     * " prefix1; 45000, prefix2; 16000, prefix3; 114000 "
     * <p>
     * A limit that cannot be parsed defaults to 1393.
     */
    public static void load( final PluginConfig config )
    {
        String s = config.getProperty( CONFIG_KEY );
        if ( s == null ) return;
        Vector pcVec = new Vector( 10 );
        Vector limitVec = new Vector( 10 );
        StringTokenizer st = new StringTokenizer( s, "," );
        while( st.hasMoreTokens() )
        {
            String t = st.nextToken().trim();
            // Each token needs a ';'. Tokens without one, including empty ones, are skipped.
            // Example: the token Nokia;45000 gives the prefix Nokia and the limit 45000.
            int n = t.indexOf( ";" );
            if ( n < 0 ) continue;
            String prefix = t.substring( 0, n );
            int limit = 1393;
            // The text after ';' is trimmed and passed to parseInt; any exception leaves the default
            // 1393 in place.
            try { limit = Integer.parseInt( t.substring( n+1 ).trim()); }
            catch( Exception ex ) {}
            pcVec.add( prefix );
            limitVec.add( new Integer( limit ));
        }
        // Save to internal arrays.
        prefixes = new String[ pcVec.size() ];
        limits = new int[ pcVec.size() ];
        for ( int i = 0; i < prefixes.length; ++i ) 
        {
            prefixes[ i ] = (String)pcVec.elementAt( i );
            limits[ i ] = ((Integer)limitVec.elementAt( i )).intValue();
            // lastLimit only ever decreases. It holds the smallest limit seen across all loads,
            // starting from 10000000, and getLimit never reads it.
            if ( lastLimit > limits[ i ] ) lastLimit = limits[ i ];
        }
    }
}
