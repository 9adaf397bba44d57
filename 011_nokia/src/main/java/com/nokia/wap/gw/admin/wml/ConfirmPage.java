/*
 * Builds one WML card that warns before a bearer is stopped and asks the user to confirm.
 * setParameters must run before writePage, because writePage reads only the fields it sets. The
 * card has a Main Menu action, a Yes link that sends the deck and bearer id again with ok=ok, and
 * a No link that goes back. Output ends with the closing wml tag and the writer is closed, so any
 * deck header must already be on the same writer and nothing can follow.
 */
package com.nokia.wap.gw.admin.wml;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

/**
 * The class for writing confirmation pages
 */
public class ConfirmPage{
    /**
     * Class variables
     */
    String bearer = "";
    String url = "";
    String deck = "";
    String sessionId = "";

    /**
     * Constructor
     */
    public ConfirmPage() {
    }

    /**
     * Load class variables
     */
    public void setParameters(Hashtable params){
        // If a key is absent, the empty default becomes null, and string concatenation later
        // prints it as the text "null".
        bearer = (String)params.get("bearer");
        url = (String)params.get("url");
        deck = (String)params.get("deck");
        sessionId = (String)params.get("sessionId");
    }

    /**
     * Encodes a value for use as WML text or attribute content
     */
    static String escape(String s){
        // Null passes through unchanged. Markup characters become entities, and '$' is doubled
        // because WML reads a single '$' as a variable reference, so "a$b&c" becomes "a$$b&amp;c".
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            switch (c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '$': sb.append("$$"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Create the confirmation page
     */

    public void writePage(PrintWriter out){

        // Current epoch milliseconds. Both links in the card share this value, so each rendering
        // posts a fresh time.
        String timeStr = Long.toString((new Date()).getTime());

        out.println("<card id=\"confirm\" title=\"Confirm\">");

        // Add the main menu control
        out.println("<do type=\"accept\" label=\"Main Menu\">");
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"options\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</do>" );

        out.println( "<p>" );
        out.println( "Warning, if you stop a bearer which is currently used by the admin tool, the tool will be unusable." );
        out.println( "<br/>" );
        out.println( "Do you wish to continue?" );

        // Display the yes button
        out.println("<anchor title=\"yes\">Yes");
        out.println("<go method=\"get\" href=\"" + url + "\">");
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        // Deck and bearer are escaped, unlike url and sessionId, which are printed as given.
        out.println( "<postfield name=\"deck\" value=\"" + escape(deck) + "\"/>" );
        out.println("<postfield name=\"id\" value=\"" + escape(bearer) + "\"/>");
        // Only the Yes link carries ok=ok. It is otherwise the request for the same deck with the
        // bearer as id.
        out.println("<postfield name=\"ok\" value=\"ok\"/>");
        out.println("<postfield name=\"time\" value=\"" + timeStr + "\"/>");
        out.println("</go>");
        out.println("</anchor>");
        out.println( "<br/>" );

        // Display the no button
        out.println("<anchor title=\"no\">No");
        // No sends no request and just returns to the previous card in the browser history.
        out.println("<prev/>");
        out.println("</anchor>");

        out.println("</p>");

        out.println("</card>");

        out.println("</wml>");

        out.flush();
        // After this close the writer cannot be used again, so writePage must be the last output
        // for the response.
        out.close();
    }

}
