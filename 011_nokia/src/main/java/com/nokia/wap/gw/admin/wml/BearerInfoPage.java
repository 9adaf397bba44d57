/*
 * Writes a three-card WML deck for one bearer. An info card shows status, quality and type with a
 * link to statistics. A statistics card shows nine counters. A state card links to the
 * restartbearer or stopbearer deck with the bearer name as id. Labels come from the DisplayLabels
 * arrays, indexed by the codes the adapter returns. setParameters must set the bearer, url and
 * both session ids first. Every getter goes through the adapter with the WSP session id, and
 * writePage finishes with the closing </wml> and closes the writer.
 */
package com.nokia.wap.gw.admin.wml;

import com.nokia.wap.gw.admin.mgmt.impl.BearerAdapterImpl;
import com.nokia.wap.gw.common.ServerException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Hashtable;

public class BearerInfoPage implements DisplayLabels         {

    String wspSessionId = "";
    String sessionId = "";
    String url = "";

    /**
     * Null until setParameters runs. writePage uses it while building its first line, so a missing
     * "bearer" entry throws NullPointerException before any card is written.
     */
    BearerAdapterImpl bearer = null;

    public BearerInfoPage()   {
    }

    public void setParameters (Hashtable parameters)  {
        this.url   = (String) parameters.get ("url");
        this.bearer = (BearerAdapterImpl) parameters.get ("bearer");
        this.wspSessionId = (String) parameters.get ("wspSessionId");
        this.sessionId = (String) parameters.get ("sessionId");
    }
    public void writePage (PrintWriter writer) throws ServerException, RemoteException {
        String time = Long.toString(new java.util.Date().getTime());

        writer.println("<card id=\"general\" title=\"" + ConfirmPage.escape(bearer.getName(wspSessionId)) + " Info\">");
        writer.println("<do type=\"accept\" label=\"Main Menu\">");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"options\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</do>");
        writer.println("<p>");

        // The state code indexes stateNames directly, so it must lie in 0..7. A code such as 3
        // gives an empty label, and a code above 7 throws ArrayIndexOutOfBoundsException.
        writer.println("<anchor title=\"state\">Status: " + stateNames[bearer.getState(wspSessionId)]);
        writer.println("<go href=\"#state\"/>");
        writer.println("</anchor>");

        writer.println("<br/>");
        // Quality codes must likewise lie in 0..4 to index qualityNames; for example 2 shows
        // Defective.
        writer.println("Quality: " + qualityNames[bearer.getQualityOfService(wspSessionId)]);
        writer.println("<br/>");
        writer.println("Type: " + bearer.getType(wspSessionId));
        writer.println("<br/>");

        writer.println("<anchor title=\"statistics\">Statistics");
        writer.println("<go href=\"#statistics\"/>");
        writer.println("</anchor>");

        writer.println("</p>");
        writer.println("</card>");

        writer.println("<card id=\"statistics\" title=\"Statistics\">");
        writer.println("<do type=\"accept\" label=\"Main Menu\">");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"options\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</do>");

        writer.println("<p>");

        // Counters 1..9; -1 means the value is not available
        long value = bearer.getCounterValue(wspSessionId, 1);
        // Each counter follows the same pattern: fetch by index, print N/A for -1, otherwise print
        // the decimal value. So 0 prints 0, not N/A.
        String valueStr = "";
        if (value ==-1) {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }
        writer.println("Sent Packets: " + valueStr);
        writer.println("<br/>");

        // The reset before each counter is redundant while the if/else always assigns valueStr; it
        // only matters if that branch changes.
        value = bearer.getCounterValue(wspSessionId, 2);
        valueStr = "";
        if (value ==-1) {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }

        writer.println("Received Packets: " + valueStr);
        writer.println("<br/>");
        value = bearer.getCounterValue(wspSessionId, 3);
        valueStr = "";
        if (value ==-1)  {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }

        writer.println("Sent Bytes: " + valueStr);
        writer.println("<br/>");
        value = bearer.getCounterValue(wspSessionId, 4);
        valueStr = "";
        if (value ==-1)  {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }
        writer.println("Received Bytes: " + valueStr);
        writer.println("<br/>");
        value = bearer.getCounterValue(wspSessionId, 5);
        valueStr = "";
        if (value ==-1)                 {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }
        writer.println("Bad Packets: " + valueStr);
        writer.println("<br/>");
        value = bearer.getCounterValue(wspSessionId, 6);
        valueStr = "";
        if (value ==-1)                 {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }
        writer.println("Discarded Packets: " + valueStr);
        writer.println("<br/>");
        value = bearer.getCounterValue(wspSessionId, 7);
        valueStr = "";
        if (value ==-1)                 {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }
        writer.println("Discarded Datagrams: " + valueStr);
        writer.println("<br/>");
        value = bearer.getCounterValue(wspSessionId, 8);
        valueStr = "";
        if (value ==-1)                 {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }
        writer.println("Generated WCMP: " + valueStr);
        writer.println("<br/>");
        value = bearer.getCounterValue(wspSessionId, 9);
        valueStr = "";
        if (value ==-1)                 {
            valueStr = "N/A";
        } else {
            valueStr = Long.toString(value);
        }
        writer.println("Received WCMP: " + valueStr);
        writer.println("<br/>");

        writer.println("</p>");
        writer.println("</card>");

        // The state is fetched again here rather than reused from the status line. Both the first
        // anchor's label and whether a Stop link appears depend on this value.
        int state = bearer.getState(wspSessionId);

        writer.println("<card id=\"state\" title=\"State\">");
        writer.println("<do type=\"accept\" label=\"Main Menu\">");
        writer.println("<go href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"options\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</do>");
        writer.println("<p>");

        // States 2 (running) and 7 (ready) count as active
        if (state == 2 || state == 7)               {
            // Only the label differs. Both variants post the restartbearer deck with the same id,
            // so a stopped bearer in state 5 shows Start but sends the same request.
            writer.println("<anchor title=\"restart\">Restart");
        } else {
            writer.println("<anchor title=\"restart\">Start");
        }

        writer.println("<go method=\"get\" href=\"" + url + "\">");
        writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
        writer.println("<postfield name=\"deck\" value=\"restartbearer\"/>");
        // The bearer name, not a numeric code, is posted as the id.
        writer.println("<postfield name=\"id\" value=\"" + ConfirmPage.escape(bearer.getName(wspSessionId))+ "\"/>");
        writer.println("<postfield name=\"time\" value=\"" + time + "\"/>");
        writer.println("</go>");
        writer.println("</anchor>");

        writer.println("<br/>");
        // Stop is offered only in the active states; for example state 6 (Failed) gets just the
        // Start link.
        if (state == 2 || state == 7)               {
            writer.println("<anchor title=\"stop\">Stop");

            writer.println("<go method=\"get\" href=\"" + url + "\">");
            writer.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
            writer.println("<postfield name=\"deck\" value=\"stopbearer\"/>");
            writer.println("<postfield name=\"id\" value=\"" + ConfirmPage.escape(bearer.getName(wspSessionId))+ "\"/>");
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
