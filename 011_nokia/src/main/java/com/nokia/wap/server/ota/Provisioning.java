/*
 * Declares configuration provisioning over named profiles held as Hashtables. Callers can list,
 * read, save and delete profiles. A stored profile or raw settings can be sent to an MSISDN over a
 * chosen bearer, with an optional PIN. Incoming SMS text can also be handed in. Most operations
 * report an int status.
 */
package com.nokia.wap.server.ota;

import java.util.Hashtable;

import javax.servlet.http.HttpServletResponse;

public interface Provisioning{

    public String[] getConfigNames();

    public Hashtable getConfig(String profile);

    public String[] getBearerNames();

    public int saveConfig(Hashtable settings, String user);

    public int sendConfig(String profileName, int bearerType, String msisdn,
                          String pin, String user, boolean pppAuthentication, HttpServletResponse response);

    public int sendConfigData(Hashtable settings, int bearerType, String msisdn,
			      String pin, String user, boolean pppAuthentication, HttpServletResponse response);

    public int deleteConfig(String profileToBeDeleted, String user);

    public boolean receiveSMS(String from, String message,
			      String senderUserId, int gsmAlphabet);

}
