/*
 * Supplies the localized texts, icons and colors that the admin GUI shows for gateway status,
 * alarm and real-time modes, remote and WAP administration, the SNMP agent, push gateway state,
 * bearers and servlets. Every text is fetched once from the shared LocalizedResources when the
 * class loads. The six icon and color Hashtables are built lazily by three private init methods on
 * a getter's first call. Status and servlet maps are keyed by strings from BearerLabels and
 * ExtensionLabels. The label maps are keyed by the display texts the get*Text methods return, so a
 * caller can pass a returned text straight back as a lookup key.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.gui.bearer.BearerLabels;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.extension.ExtensionLabels;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.Icon;

public class StatusDisplay
{
    /**
     * Static initializers run in source order, so this field must stay above every text array and
     * key below. A field moved above it would call getString on a null bundle, and class loading
     * would fail.
     */
    static private LocalizedResources bundle = ResourceManager.getInstance().getLocalizer();
    /**
     * Each of the six maps stays null until its first getter call. Each icon and color pair is
     * built together by one init method, so asking for either member of a pair fills both.
     */
    static private Hashtable statusIcons = null;
    static private Hashtable servletIcons = null;
    static private Hashtable labelIcons = null;
    static private Hashtable statusColors = null;
    static private Hashtable servletColors = null;
    static private Hashtable labelColors = null;

    /**
     * An array of strings used to display the alarm mode.
     */
    private static final String alarmTexts[] = {
        bundle.getString("main.text.noAlarms"), bundle.getString("main.text.alarms")};

    /**
     * An array of strings used to display the real-time mode.
     */
    private static final String realtimeTexts[] = {
        bundle.getString("main.text.noRealtime"), bundle.getString("main.text.realtime")};

    /**
     * An array of strings used to display the status.
     */
    private static final String statusTexts[] = {
        bundle.getString("main.text.status.stopped"),
        bundle.getString("main.text.status.failed"),
        bundle.getString("main.text.status.starting"),
        bundle.getString("main.text.status.stoppingNice"),
        bundle.getString("main.text.status.stoppingImmediate"), 
        bundle.getString("main.text.status.shuttingDown"), 
        bundle.getString("main.text.status.running") };
    
    /**
     * remote administration enabled/disabled
     */
    private static final String remoteAdminTexts[] = {
        bundle.getString("main.text.remoteadmin.enabled"),
        bundle.getString("main.text.remoteadmin.disabled")
    };
    
    /**
     * wap administration enabled/disabled
     */
    private static final String wapAdminTexts[] = {
        bundle.getString("main.text.wapadmin.enabled"),
        bundle.getString("main.text.wapadmin.disabled")
    };

    /**
     * snmp agent enabled/disabled
     */
    private static final String snmpAgentTexts[] = {
        bundle.getString("main.text.snmpagent.enabled"),
        bundle.getString("main.text.snmpagent.disabled")
    };
    
    /**
     * pushgw enabled/disabled/failed/no license
     */
    private static final String pushGwTexts[] = {
        bundle.getString("main.text.pushgw.enabled"),
        bundle.getString("main.text.pushgw.disabled"),
        bundle.getString("main.text.pushgw.failed"),
        bundle.getString("main.text.pushgw.nolicense")
    };

    /**
     * Alarm mode definitions.
     */
    public static final int ALARMS_OFF = 0;

    /**
     * ALARMS_OFF and ALARMS_ON hold the same values as STATE_OFF and STATE_ON, so getAlarmText can
     * use the mode as the alarmTexts slot. ALARMS_UNKNOWN (2) has no slot and no text.
     */
    public static final int ALARMS_ON = 1;

    public static final int ALARMS_UNKNOWN = 2;

    /**
     * Read only through getViewLabel's bounds check; slots 0, 1 and 2 hold the texts fetched under
     * the status, bearers and servlets keys.
     */
    private static String viewLabels[] = {
            bundle.getString("main.view.label.status"),
            bundle.getString("main.view.label.bearers"),
            bundle.getString("main.view.label.servlets") };

    /**
     * getAlarmText, getRealtimeText, getViewLabel and getStatusText return this for input outside
     * their range, so callers test for it rather than for null.
     */
    public static final String EMPTY_TEXT = "";

    /**
     * Real-time text definitions.
     */
    public static final int REALTIME_OFF = 0;

    public static final int REALTIME_ON = 1;

    /**
     * State text definitions.
     */
    public static final int STATE_OFF = 0;

    /**
     * STATE_OFF and STATE_ON index both alarmTexts and realtimeTexts. The admin and SNMP getters
     * use literal 0 for enabled and 1 for disabled, the reverse order.
     */
    public static final int STATE_ON = 1;

    /**
     * Status key names used for the status icon and color maps.
     */
    private static String STATUS_OK = BearerLabels.combinedText(2, 1);

    /**
     * These keys are whatever BearerLabels.combinedText returns, so a caller finds an entry only
     * with a string built by the same call and arguments. Two argument pairs that yield equal
     * strings would share one map entry.
     */
    private static String STATUS_PENDING = BearerLabels.combinedText(2, 2);

    private static String STATUS_ERROR = BearerLabels.combinedText(2, 3);

    private static String STATUS_UNKNOWN = BearerLabels.combinedText(2, 4);

    private static String STATUS_IDLE = BearerLabels.combinedText(5, 4);

    private static String STATUS_FAILED = BearerLabels.combinedText(6, 4);

    private static String STATUS_STARTING = BearerLabels.combinedText(7, 4);
    
    /**
     * STATUS_NONE gets the unknown icon but, like STATUS_UNKNOWN, no color.
     */
    private static String STATUS_NONE = BearerLabels.combinedText(-1, 3);

    /**
     * Servlet key names used for the servlet icon and color maps.
     */

    private static String SERVLET_OK = ExtensionLabels.getCombinedStateText(0, 0);

    /**
     * Together with SERVLET_OK these cover all four argument pairs (0,0), (1,1), (0,1) and (1,0),
     * and each pair gets both an icon and a color.
     */
    private static String SERVLET_NOT_OK = ExtensionLabels.getCombinedStateText(1, 1);

    private static String SERVLET_STOPPED = ExtensionLabels.getCombinedStateText(0, 1);

    private static String SERVLET_NOT_MAPPED = ExtensionLabels.getCombinedStateText(1, 0);

    /**
     * Get a template Hashtable containing status keys to corresponding icons
     * 
     * @return Hashtable icon
     */
    public static Hashtable getStatusIcons()
    {
        // The first call builds both status maps. Later calls return the same shared Hashtable,
        // not a copy, so a caller that edits it changes what every other caller sees.
        if (statusIcons == null) initStatusMaps();
        return statusIcons;
    }

    /**
     * Get a template Hashtable containing servlet keys to corresponding icons
     * 
     * @return Hashtable icon
     */
    public static Hashtable getServletIcons()
    {
        // Same lazy, shared pattern as the status maps: initServletMaps fills servletIcons and
        // servletColors at once.
        if (servletIcons == null) initServletMaps();
        return servletIcons;
    }
    
    /**
     * Get a template Hashtable containing labels to corresponding icons
     * 
     * @return Hashtable icon
     */
    public static Hashtable getLabelIcons()
    {
        if (labelIcons == null) initLabelMaps();
        return labelIcons;
    }

    /**
     * Get a template Hashtable containing status to corresponding colors
     * 
     * @return Hashtable color
     */
    public static Hashtable getStatusColors()
    {
        // Either status getter runs initStatusMaps, which replaces statusIcons and statusColors
        // together.
        if (statusColors == null) initStatusMaps();
        return statusColors;
    }

    /**
     * Get a template Hashtable containing servlet keys to corresponding colors
     * 
     * @return Hashtable color
     */
    public static Hashtable getServletColors()
    {
        if (servletColors == null) initServletMaps();
        return servletColors;
    }
    
    /**
     * Get a template Hashtable containing labels to corresponding colors
     * 
     * @return Hashtable color
     */
    public static Hashtable getLabelColors()
    {
        if (labelColors == null) initLabelMaps();
        return labelColors;
    }
    
    /**
     * Get the text associated with a given alarm mode.
     * 
     * @param mode A value representing the alarm mode.
     * @return String The text associated with the alarm mode.
     */
    public static String getAlarmText(int mode)
    {
        // For example, mode 1 gives alarmTexts[1], while ALARMS_UNKNOWN (2) or any other value
        // falls to default and yields EMPTY_TEXT.
        switch (mode)
        {
            case ALARMS_OFF:
                return alarmTexts[STATE_OFF];
            case ALARMS_ON:
                return alarmTexts[STATE_ON];
            default:
                return EMPTY_TEXT;
        }
    }

    /**
     * Get the text associated with a given alarm mode.
     * 
     * @param b <code>true</code> to get the enabled text, otherwise
     *        <code>false</code>.
     * @return The text associated with the alarm mode.
     */
    public static String getAlarmTextFor(boolean b)
    {
        // The boolean form has no unknown case: true always gives alarmTexts[1] and false
        // alarmTexts[0]. Both results are keys of labelIcons and labelColors.
        return(b ? alarmTexts[STATE_ON] : alarmTexts[STATE_OFF]);
    }


    /**
     * Get the text associated with a given real-time mode.
     * 
     * @param mode A value representing the real-time mode.
     * @return String The text associated with the real-time mode.
     */
    public static String getRealtimeText(int mode)
    {
        // Mirrors getAlarmText: 0 and 1 select a slot, and every other mode yields EMPTY_TEXT.
        switch (mode)
        {
        case REALTIME_OFF:
            return realtimeTexts[STATE_OFF];
        case REALTIME_ON:
            return realtimeTexts[STATE_ON];
        default:
            return EMPTY_TEXT;
        }
    }

    /**
     * Get the text associated with a given remote administration state.
     * 
     * @param b <code>true</code> to get the enabled text, otherwise
     *        <code>false</code>.
     * @return String The text associated with the remote administration state.
     */
    public static String getRemoteAdminText(boolean b)
    {
        // In this array slot 0 is the enabled text and slot 1 the disabled one, the reverse of the
        // alarm and real-time arrays, so true picks index 0.
        return(b ? remoteAdminTexts[0] : remoteAdminTexts[1]);
    }

    /**
     * Get the text associated with a given wap administration state.
     * 
     * @param b <code>true</code> to get the enabled text, otherwise
     *        <code>false</code>.
     * @return String The text associated with the wap administration state.
     */
    public static String getWapAdminText(boolean b)
    {
        return(b ? wapAdminTexts[0] : wapAdminTexts[1]);
    }
    
    /**
     * Get the text associated with a given snmp agent state.
     * 
     * @param b <code>true</code> to get the enabled text, otherwise
     *        <code>false</code>.
     * @return String The text associated with the snmp agent state.
     */
    public static String getSnmpAgentText(boolean b)
    {
        return(b ? snmpAgentTexts[0] : snmpAgentTexts[1]);
    }
    
    /**
     * Get the text associated with a given pushgw state.
     * 
     * @param state Index of the pushgw state text.
     * @return String The text associated with the pushgw state.
     */
    public static String getPushGwText(int state)
    {
        // There is no range check. state must be 0 to 3, in the order enabled, disabled, failed,
        // no license; any other value throws ArrayIndexOutOfBoundsException.
        return(pushGwTexts[state]);
    }
    
    /**
     * Get the text associated with a given real-time mode.
     * 
     * @param b <code>true</code> to get the enabled text, otherwise
     *        <code>false</code>.
     * @return String The text associated with the real-time mode.
     */
    public static String getRealtimeTextFor(boolean b)
    {
        // true always gives realtimeTexts[1] and false realtimeTexts[0]; the result keys
        // labelIcons.
        return(b ? realtimeTexts[STATE_ON] : realtimeTexts[STATE_OFF]);
    }

    /**
     * Get the view label for a given index.
     * 
     * @param index The index of the view label whose text is requested.
     * @return String The view label for the given index.
     */
    public static String getViewLabel(int index)
    {
        String label;
        
        // The bounds test keeps a bad index from throwing: with three labels, index 3 or -1 yields
        // EMPTY_TEXT.
        if (index >= 0 && index < viewLabels.length)
            label = viewLabels[index];
        else
            label = EMPTY_TEXT;
        
        return label;
    }
    
    /**
     * Get the status text for a status code from 1 to 7.
     * 
     * @param status A value representing the status.
     * @return The status text, or an empty text for an unknown code.
     */
    public static String getStatusText(long status)
    { 
        int text = 0;
        String label;
        
        // Codes 1 through 7 map to slots 0 through 6, the code minus one; for example, status 3
        // gives text 2, the starting text. Any other value, including 0 and negatives, returns
        // EMPTY_TEXT before the array is read.
        if (status == 1L)
            text = 0;
        else if (status == 2L)
            text = 1;
        else if (status == 3L)
            text = 2;
        else if (status == 4L)
            text = 3;
        else if (status == 5L)
            text = 4;
        else if (status == 6L)
            text = 5;
        else if (status == 7L)
            text = 6;
        else
            return EMPTY_TEXT;
        
        label = statusTexts[text];
        return label;
    }
    
    private static void initStatusMaps()
    {
        // The starting and idle icons are loaded from the same resource name, so the two states
        // show the same image.
        Icon okIcon = bundle.getIcon("nk2120.gif");
        Icon pendingIcon = bundle.getIcon("nk2119.gif");
        Icon errorIcon = bundle.getIcon("nk2121.gif");
        Icon startingIcon = bundle.getIcon("nk2122.gif");
        Icon failedIcon = bundle.getIcon("nk2160.gif");
        Icon idleIcon = bundle.getIcon("nk2122.gif");
        Icon unknownIcon = bundle.getIcon("nk2220.gif");

        // Every status key gets an icon, and STATUS_UNKNOWN and STATUS_NONE share unknownIcon.
        statusIcons = new Hashtable();
        statusIcons.put(STATUS_OK, okIcon);
        statusIcons.put(STATUS_PENDING, pendingIcon);
        statusIcons.put(STATUS_ERROR, errorIcon);
        statusIcons.put(STATUS_UNKNOWN, unknownIcon);
        statusIcons.put(STATUS_IDLE, idleIcon);
        statusIcons.put(STATUS_FAILED, failedIcon);
        statusIcons.put(STATUS_STARTING, startingIcon);
        statusIcons.put(STATUS_NONE, unknownIcon);

        // STATUS_UNKNOWN and STATUS_NONE are left out here, so Hashtable.get returns null for them
        // and a caller needs its own fallback color.
        statusColors = new Hashtable();
        statusColors.put(STATUS_OK, Color.black);
        statusColors.put(STATUS_PENDING, Color.blue);
        statusColors.put(STATUS_ERROR, Color.red);
        statusColors.put(STATUS_IDLE, Color.black);
        statusColors.put(STATUS_FAILED, Color.red);
        statusColors.put(STATUS_STARTING, Color.blue);
    }
    
    private static void initServletMaps()
    {
        ResourceManager.getInstance();
        Icon notOkIcon = bundle.getIcon("servlet-notok-16x16.jpg");
        Icon notMappedIcon = bundle.getIcon("servlet-notmapped-16x16.jpg");
        Icon okIcon = bundle.getIcon("servlet-ok-16x16.jpg");
        
        // SERVLET_NOT_OK and SERVLET_STOPPED share notOkIcon and red. Only SERVLET_NOT_MAPPED is
        // shown in blue.
        servletIcons = new Hashtable();
        servletIcons.put(SERVLET_OK, okIcon);
        servletIcons.put(SERVLET_NOT_OK, notOkIcon);
        servletIcons.put(SERVLET_STOPPED, notOkIcon);
        servletIcons.put(SERVLET_NOT_MAPPED, notMappedIcon);
        
        servletColors = new Hashtable();
        servletColors.put(SERVLET_OK, Color.black);
        servletColors.put(SERVLET_NOT_OK, Color.red);
        servletColors.put(SERVLET_STOPPED, Color.red);
        servletColors.put(SERVLET_NOT_MAPPED, Color.blue);
    }
    
    private static void initLabelMaps()
    {
        Icon runningIcon = bundle.getIcon("nk2222.gif");
        Icon inactiveStatusIcon = bundle.getIcon("nk2223.gif");
        
        Icon alarmsOnIcon = bundle.getIcon("nk2134.gif");
        Icon alarmsOffIcon = bundle.getIcon("nk2221.gif");
        
        Icon realtimeOnIcon = bundle.getIcon("nk2224.gif");
        Icon realtimeOffIcon = bundle.getIcon("nk2225.gif");
        
        Icon remoteEnabledIcon = bundle.getIcon("nk2240.gif");
        Icon remoteDisabledIcon = bundle.getIcon("nk2241.gif");
        
        // These use the same resource names as the remote administration icons, so both settings
        // show identical images.
        Icon wapEnabledIcon = bundle.getIcon("nk2240.gif");
        Icon wapDisabledIcon = bundle.getIcon("nk2241.gif");
        
        Icon snmpEnabledIcon = bundle.getIcon("nk2237.gif");
        Icon snmpDisabledIcon = bundle.getIcon("nk2238.gif");

        Icon pushEnabledIcon = bundle.getIcon("nk2243.gif");
        Icon pushDisabledIcon = bundle.getIcon("nk2244.gif");
        Icon pushFailedIcon = bundle.getIcon("nk2245.gif");
        Icon pushNoLicenseIcon = bundle.getIcon("nk2246.gif");

        // The keys are display texts, so if two of these texts are equal in a locale, the later
        // put overwrites the earlier icon.
        labelIcons = new Hashtable();
        labelIcons.put(realtimeTexts[STATE_ON], realtimeOnIcon);
        labelIcons.put(alarmTexts[STATE_OFF], alarmsOffIcon);
        labelIcons.put(realtimeTexts[STATE_OFF], realtimeOffIcon);
        labelIcons.put(alarmTexts[STATE_ON], alarmsOnIcon);
        labelIcons.put(remoteAdminTexts[0], remoteEnabledIcon);
        labelIcons.put(remoteAdminTexts[1], remoteDisabledIcon);
        labelIcons.put(wapAdminTexts[0], wapEnabledIcon);
        labelIcons.put(wapAdminTexts[1], wapDisabledIcon);
        labelIcons.put(snmpAgentTexts[0], snmpEnabledIcon);
        labelIcons.put(snmpAgentTexts[1], snmpDisabledIcon);
        labelIcons.put(pushGwTexts[0], pushEnabledIcon);
        labelIcons.put(pushGwTexts[1], pushDisabledIcon);
        labelIcons.put(pushGwTexts[2], pushFailedIcon);
        labelIcons.put(pushGwTexts[3], pushNoLicenseIcon);
        // Keys come through getStatusText, so they match what callers display. Codes 1 to 6 get
        // inactiveStatusIcon and only code 7 the running icon; for example, getStatusText(7L)
        // gives statusTexts[6], which maps to runningIcon and black.
        labelIcons.put(getStatusText(1L), inactiveStatusIcon);
        labelIcons.put(getStatusText(2L), inactiveStatusIcon);
        labelIcons.put(getStatusText(3L), inactiveStatusIcon);
        labelIcons.put(getStatusText(4L), inactiveStatusIcon);
        labelIcons.put(getStatusText(5L), inactiveStatusIcon);
        labelIcons.put(getStatusText(6L), inactiveStatusIcon);
        labelIcons.put(getStatusText(7L), runningIcon);
        
        // Codes 1 and 2 are red, 3 to 6 blue and 7 black. Alarm texts are the only other keys, so
        // colors for real-time, admin, SNMP or push texts come back null.
        labelColors = new Hashtable();
        labelColors.put(getStatusText(1L), Color.red);
        labelColors.put(getStatusText(2L), Color.red);
        labelColors.put(getStatusText(3L), Color.blue);
        labelColors.put(getStatusText(4L), Color.blue);
        labelColors.put(getStatusText(5L), Color.blue);
        labelColors.put(getStatusText(6L), Color.blue);
        labelColors.put(getStatusText(7L), Color.black);
        labelColors.put(alarmTexts[STATE_ON], Color.red);
        labelColors.put(alarmTexts[STATE_OFF], Color.black);
    }
}
