/*
 * Writes a WML deck of alarms. A summary card links to each alarm, showing its date and error
 * code. One detail card per alarm gives date, time, severity, error code and description, plus an
 * acknowledge link that sends the alarm id to the acknowledge deck. Summary links jump to detail
 * cards by index within the same deck, so link i and the card id alarminfo plus i must stay in
 * step. setParameters must supply the alarms array, url and both session ids before writePage.
 */
package com.nokia.wap.gw.admin.wml;

import com.nokia.wap.gw.admin.mgmt.impl.AlarmImpl;
import com.nokia.wap.gw.common.ServerException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

public class AlarmsPage                 {

    String sessionId = "";
    String wspSessionId = "";
    String url = "";

    /**
     * Empty by default, which gives a summary card with no links; a missing "alarms" key sets it
     * to null.
     */
    AlarmImpl[] alarms = new AlarmImpl[0];

    public AlarmsPage()   {
    }
    public void setParameters (Hashtable parameters)  {
        this.alarms         = (AlarmImpl[]) parameters.get ("alarms");
        this.url            = (String)      parameters.get ("url");
        this.sessionId      = (String)      parameters.get ("sessionId");
        this.wspSessionId   = (String)      parameters.get ("wspSessionId");
    }
    public void writePage (PrintWriter writer) throws ServerException, RemoteException {
        String time = Long.toString(new java.util.Date().getTime());

        writer.println("<card id=\"alarms\" title=\"Alarms\">");
        writer.println("<do type=\"accept\" label=\"Main Menu\">");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"options\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</do>");
        writer.println("<p>");

        for (int i=0; i<alarms.length; i++)             {
            // getDate returns epoch milliseconds, which are wrapped in a Date so DateFormats can
            // render them.
            Date date = new java.util.Date(alarms[i].getDate(wspSessionId));
            writer.println("<anchor title=\"link\">" + com.nokia.wap.gw.admin.gui.common.DateFormats.formatDate(date) + " - " + Long.toString(alarms[i].getErrorCode(wspSessionId)));
            // In-deck fragment link to the matching detail card; for example the third alarm, i =
            // 2, points to #alarminfo2.
            writer.println("<go href=\"#alarminfo" + Integer.toString(i) + "\"/>");
            writer.println("</anchor>");
        }

        writer.println("</p>");
        writer.println("</card>");

        // Runs one past the last alarm. For i equal to alarms.length the guard below writes no
        // details, so that card holds only navigation. With two alarms, cards alarminfo0,
        // alarminfo1 and alarminfo2 are written.
        for (int i=0; i<alarms.length+1; i++)                 {
            writer.println("<card id=\"alarminfo" + Integer.toString(i) + "\" title=\"Alarm Info\">");
            // Entering a detail card by backward navigation immediately posts to the options deck.
            writer.println("<onevent type=\"onenterbackward\">");
            writer.println("<go href=\"" + url + "\">");
            writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
            writer.println("<postfield name=\"deck\" value=\"options\"/>");
            writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
            writer.println("</go>");
            writer.println("</onevent>");
            writer.println("<do type=\"accept\" label=\"Main Menu\">");
            writer.println("<go href=\"" + url + "\">");
            writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
            writer.println("<postfield name=\"deck\" value=\"options\"/>");
            writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
            writer.println("</go>");
            writer.println("</do>");
            writer.println("<p>");

            // Only indexes inside the array read alarm data, which keeps the extra final card from
            // indexing past the end.
            if (i < alarms.length)             {
                Date date = new java.util.Date(alarms[i].getDate(wspSessionId));
                writer.println("Date: " + com.nokia.wap.gw.admin.gui.common.DateFormats.formatDate(date));
                writer.println("<br/>");
                writer.println("Time: " + com.nokia.wap.gw.admin.gui.common.DateFormats.formatTime(date));
                writer.println("<br/>");
                writer.println("Level: " + alarms[i].getSeverity(wspSessionId));
                writer.println("<br/>");
                writer.println("Error Code: " + Long.toString(alarms[i].getErrorCode(wspSessionId)));
                writer.println("<br/>");
                writer.println("Description: " + alarms[i].getDescription(wspSessionId));
                writer.println("<br/>");
                writer.println("<anchor title=\"acknowledge\">Acknowledge");
                // The alarm's own id, not its position in the list, identifies what to
                // acknowledge, so the request does not depend on list order.
                writer.println("<go method=\"get\" href=\"" + url + "\">");
                writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
                writer.println("<postfield name=\"deck\" value=\"acknowledge\"/>");
                writer.println("<postfield name=\"id\" value=\"" + Long.toString(alarms[i].getId(wspSessionId)) + "\"/>");
                writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
                writer.println("</go>");
                writer.println("</anchor>");
            }
            writer.println("</p>");
            writer.println("</card>");
        }
        writer.println("</wml>");
        writer.flush();
        // Closing the writer ends the response, so nothing can follow this page.
        writer.close();
    }
}
