/*
 * Writes one WML card listing each bearer with an OK or Not OK verdict. Each entry links to the
 * bearerinfo deck, keyed by bearer name. Bearer data is read live on each writePage call through
 * the adapter getters, using the WSP session id set by setParameters.
 */
package com.nokia.wap.gw.admin.wml;

import com.nokia.wap.gw.admin.mgmt.impl.BearerAdapterImpl;
import com.nokia.wap.gw.common.ServerException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Hashtable;

public class BearersPage         {

    String wspSessionId = "";
    String sessionId = "";
    /**
     * Empty by default, so writePage lists nothing if setParameters is never called. A missing
     * "bearers" key sets it to null, which fails in the loop.
     */
    BearerAdapterImpl[] bearers = new BearerAdapterImpl[0];
    String url = "";

    public BearersPage()   {
    }
    public void setParameters (Hashtable parameters)  {
        this.bearers = (BearerAdapterImpl[]) parameters.get ("bearers");
        this.url     = (String)   parameters.get("url");
        this.wspSessionId = (String) parameters.get ("wspSessionId");
        this.sessionId    = (String) parameters.get ("sessionId");
    }
    public void writePage (PrintWriter writer) throws ServerException, RemoteException {
        String time = Long.toString(new java.util.Date().getTime());

        writer.println("<card id=\"bearers\" title=\"Bearers\">");
        writer.println("<do type=\"accept\" label=\"Main Menu\">");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"options\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</do>");
        writer.println("<p>");

        for (int i=0; i<bearers.length; i++)                 {
            // A bearer in state 7 (Ready) with quality 1 still shows Not OK, because only state 2
            // passes the check below. getName is called again for the postfield, so each bearer
            // costs two name lookups plus the state and quality calls.
            writer.print("<anchor title=\"bearerinfo\">" + ConfirmPage.escape(bearers[i].getName(wspSessionId)) + " - ");
            // OK only when running (state 2) and quality is not defective (2)
            if (bearers[i].getState(wspSessionId) == 2 &&
                bearers[i].getQualityOfService(wspSessionId) != 2)                         {

                writer.print("OK");
            } else {
                writer.print("Not OK");
            }
            writer.println("");
            // This link uses method get, unlike the Main Menu link, and sends the bearer name as
            // the key that the bearerinfo deck receives.
            writer.println("<go method=\"get\" href=\"" + url + "\">");
            writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
            writer.println("<postfield name=\"deck\" value=\"bearerinfo\"/>");
            writer.println("<postfield name=\"bearer\" value=\"" + ConfirmPage.escape(bearers[i].getName(wspSessionId))+ "\"/>");
            writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
            writer.println("</go>");
            writer.println("</anchor>");
        }

        writer.println("</p>");
        writer.println("</card>");

        writer.println("</wml>");
        writer.flush();
        // Closing the writer ends the response, so this page must be the last output.
        writer.close();
    }
}
