/*
 * Writes two WML cards. The first is a status card with a fixed "Server Running" link; the second,
 * changestate, warns about stopping traffic and links to the restarttraffic and stoptraffic decks.
 * setParameters must run first so every link carries the servlet url and session id. writePage
 * appends the closing </wml> and closes the writer, so the caller must already have written the
 * prologue and opening <wml> and must write nothing afterwards.
 */
package com.nokia.wap.gw.admin.wml;

import java.io.PrintWriter;
import java.util.Hashtable;

public class GeneralStatusPage                 {

    /**
     * Posted back as nwssid in every link. It stays empty only if setParameters is never called; a
     * missing key sets it to null, and concatenation then prints "null".
     */
    String sessionId = "";
    String url = "";

    public GeneralStatusPage()   {
    }
    public void setParameters (Hashtable parameters)  {
        this.sessionId      = (String) parameters.get ("sessionId");
        this.url            = (String) parameters.get ("url");
    }
    public void writePage (PrintWriter writer) {
        // Current time in milliseconds, posted as the time field of every link in this render, so
        // each rendering sends different request parameters.
        String time = Long.toString(new java.util.Date().getTime());

        writer.println("<card id=\"general\" title=\"General Status\">");
        writer.println("<do type=\"accept\" label=\"Main Menu\">");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"options\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</do>");
        writer.println("<p>");

        // The status text is fixed and no server state is queried here; the link only jumps to the
        // changestate card in the same deck.
        writer.println("<anchor title=\"general\">Server Running");
        writer.println("<go href=\"#changestate\"/>");
        writer.println("</anchor>");
        writer.println("</p>");
        writer.println("</card>");

        writer.println("<card id=\"changestate\" title=\"General Status\">");
        writer.println("<do type=\"accept\" label=\"Main Menu\">");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"options\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</do>");
        writer.println("<p>");
        writer.println("Warning! Stopping");
        writer.println("<br/>");
        writer.println("or restarting");
        writer.println("<br/>");
        writer.println("traffic will also render");
        writer.println("<br/>");
        writer.println("the Admin Tool");
        writer.println("<br/>");
        writer.println("unusable without");
        writer.println("<br/>");
        writer.println("any notification.");
        writer.println("<br/>");

        // Both traffic actions go back to the servlet url, and only the deck value (restarttraffic
        // or stoptraffic) tells them apart.
        writer.println("<anchor title=\"restart\">Restart Traffic");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"restarttraffic\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</anchor>");
        writer.println("<br/>");
        writer.println("<anchor title=\"stop\">Stop Traffic");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"stoptraffic\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</anchor>");
        writer.println("</p>");
        writer.println("</card>");

        writer.println("</wml>");
        // Closing the writer ends the response, so nothing can be written after this call.
        writer.flush();
        writer.close();
    }
}
