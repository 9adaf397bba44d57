/*
 * Supplies the UDP bearer's integer tuning values. At construction each named setting is read from
 * a Dictionary of strings, parsed, and stored under a fixed numeric id. A setting that is absent
 * or not a number gets a built-in fallback. Callers then look values up by id through getDefault,
 * which returns 0 for any id that was never stored.
 */
package com.nokia.comm.wap.wps;

import java.util.Dictionary;
import java.util.Hashtable;

class SDKBearerDefaultConf
{
    /**
     * Maps Integer ids to Integer values; init fills it once and it is only read afterwards.
     */
    Hashtable values;

    SDKBearerDefaultConf(Dictionary cfg)
    {
        values = new Hashtable();
        init(cfg);
    }

    private void init(Dictionary cfg)
    {
        // Ids run 0 to 15, 100 to 104 and 200 to 203, and no other id has an entry. Each id is
        // paired with its setting name only here, so a caller's id must match this table.
        values.put(new Integer(0),  new Integer(str2int(cfg, "MAX_RECEIVE_BUFFER_LENGTH",       32000)));
        values.put(new Integer(1),	new Integer(str2int(cfg, "MAX_SEND_BUFFER_LENGTH",          32000)));
        values.put(new Integer(2),	new Integer(str2int(cfg, "MAX_RECEIVE_ADDRESS_LENGTH",      1024)));
        values.put(new Integer(3),	new Integer(str2int(cfg, "MAX_SEND_ADDRESS_LENGTH",         1024)));
        values.put(new Integer(4),	new Integer(str2int(cfg, "MAX_ACK_TIMER_EXPIRATIONS",       5)));
        values.put(new Integer(5),	new Integer(str2int(cfg, "MAX_RETRANSMISSIONS",             5)));
        values.put(new Integer(6),	new Integer(str2int(cfg, "TIMER_ACK_T",                     5000)));
        values.put(new Integer(7),	new Integer(str2int(cfg, "TIMER_U_ACK_T",                   7000)));
        values.put(new Integer(8),	new Integer(str2int(cfg, "TIMER_S_ACK_T",                   5000)));
        values.put(new Integer(9),	new Integer(str2int(cfg, "TIMER_L_ACK_T" ,                  5000)));
        values.put(new Integer(10), new Integer(str2int(cfg, "TIMER_TTR_T",                     10000)));
        values.put(new Integer(11), new Integer(str2int(cfg, "TIMER_S_TTR_T",                   10000)));
        values.put(new Integer(12), new Integer(str2int(cfg, "TIMER_L_TTR_T",                   10000)));
        values.put(new Integer(13), new Integer(str2int(cfg, "TIMER_GTR_T",                     10000)));
        values.put(new Integer(14), new Integer(str2int(cfg, "TIMER_WAIT_T",                    30000)));
        values.put(new Integer(15), new Integer(str2int(cfg, "BEARER_TYPE",                     0)));
        values.put(new Integer(100), new Integer(str2int(cfg, "CAS_CACHE_USE",					0)));
        values.put(new Integer(101), new Integer(str2int(cfg, "CAS_CACHE_T",                   1000)));
        values.put(new Integer(102), new Integer(str2int(cfg, "CAS_FLUSH_LIMIT",                2)));
        values.put(new Integer(104), new Integer(str2int(cfg, "CAS_CACHE_EXPIRATION_LIMIT",     2)));
        values.put(new Integer(103), new Integer(str2int(cfg, "CAS_BAG_ELEM_LIMIT",             100)));
		values.put(new Integer(200), new Integer(str2int(cfg, "SAR_MEDIAN_ROUND_TRIP_TIME",		100)));
		values.put(new Integer(201), new Integer(str2int(cfg, "SAR_PACKET_DELAY_TIME",		0)));
		values.put(new Integer(202), new Integer(str2int(cfg, "SAR_GROUP_DELAY_TIME",		200)));
		values.put(new Integer(203), new Integer(str2int(cfg, "SAR_MAX_GROUP_SIZE",		5)));

    }

    /**
     * Returns the parsed entry for key, or defaultValue when the entry is missing or not a decimal
     * int. For example "abc" under MAX_SEND_BUFFER_LENGTH yields 32000. A value that is not a
     * String makes the cast throw ClassCastException.
     */
    private int str2int(Dictionary d, String key, int defaultValue)
    {
        String ss = (String)d.get(key);
        if(ss != null)
            try
            {
                return Integer.parseInt(ss);
            }
            catch(NumberFormatException e)
            {
                return defaultValue;
            }
        else
            return defaultValue;
    }

    /**
     * An id with no entry, such as 16, prints a notice and returns 0, which callers cannot tell
     * apart from a stored 0 such as BEARER_TYPE's default.
     */
    int getDefault(int id)
    {
        Integer i = (Integer)values.get(new Integer(id));
        if(i == null)
            System.out.println((new StringBuffer()).append("SDKBearerConf: Bad default type ").append(id).toString());
        return i != null ? i.intValue() : 0;
    }
}
