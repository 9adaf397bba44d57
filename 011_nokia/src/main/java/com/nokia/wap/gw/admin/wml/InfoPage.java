/*
 * Writes one WML information card that shows a message, with extra controls chosen by the exit and
 * login flags. It also adds a Main Menu action whose fields depend on the session id.
 * setParameters must run first to replace the defaults with request values. The card ends with the
 * closing wml tag, and the writer is flushed and closed, so it is the last output on that writer.
 */
package com.nokia.wap.gw.admin.wml;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

/**
 * The class for writing information pages
 */
public class InfoPage{
    /**
     * Class variables
     */
    String message = "";
    /**
     * Starts as null rather than empty. If setParameters never runs, the Main Menu takes the
     * branch that posts nwssid with the text "null".
     */
    String strSessionId = null;
    String url = "";
    String exit = null;
    String login = "";

    /**
     * Constructor
     */
    public InfoPage() {
    }

    /**
     * Load class variables
     */
    public void setParameters(Hashtable params){
        // Any key absent from params sets its field to null. The exit and login checks below test
        // for null before calling equals.
        message = (String)params.get("message");
        strSessionId =  (String)params.get("strSessionId");
        url = (String)params.get("url");
        exit = (String)params.get("exit");
        login = (String)params.get("login");
    }

    /**
     * Create the information page
     */

    public void writePage(PrintWriter out){

        String timeStr = Long.toString((new Date()).getTime());

        out.println("<card id=\"information\" title=\"Information\">");
        out.println("<p>");

        // Display the message
        out.println( message );

        // If exiting
        if ((exit != null) && (exit.equals("exit"))){
            // Create a back button
            out.println("<do type=\"prev\" name=\"Back\">");
            // In WML a noop task disables the action, so this Back control does nothing when
            // chosen.
            out.println("<noop/>");
            out.println("</do>");
        }
        // If the login failed
        else if ((login != null) && (login.equals("login"))){
            // Reached only when exit is not "exit" and login equals "login". If both flags are
            // set, exit wins and no retry link appears.
            out.println("<br/>");
            out.println("<br/>");
            out.println("<anchor title=\"login\">Retry login");
            // The retry link posts deck=options and a time, but no nwssid.
            out.println("<go href=\"" + url + "\">");
            out.println("<postfield name=\"deck\" value=\"options\"/>");
            out.println("<postfield name=\"time\" value=\"" + timeStr + "\"/>");
            out.println("</go>");
            out.println("</anchor>");
            // Create a back button
            out.println("<do type=\"prev\" name=\"Back\">");
            out.println("<noop/>");
            out.println("</do>");
        }

        // Only an exactly empty id gives the menu without nwssid. Null or any other id takes the
        // else branch: "abc" posts nwssid=abc, and null posts the text "null".
        if ((strSessionId != null) && (strSessionId.equals(""))){
            // Add the main menu control
            out.println("<do type=\"accept\" label=\"Main Menu\">");
            out.println( "<go href=\"" + url + "\">" );
            out.println( "<postfield name=\"deck\" value=\"options\"/>" );
            out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
            out.println( "</go>" );
            out.println( "</do>" );
        }
        else{
            // Add the main menu control
            out.println("<do type=\"accept\" label=\"Main Menu\">");
            out.println( "<go href=\"" + url + "\">" );
            out.println( "<postfield name=\"nwssid\" value=\"" + strSessionId + "\"/>" );
            out.println( "<postfield name=\"deck\" value=\"options\"/>" );
            out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
            out.println( "</go>" );
            out.println( "</do>" );
        }

        out.println("</p>");

        out.println("</card>");

        out.println("</wml>");

        out.flush();
        // Closing here means nothing else can be written for this response.
        out.close();
    }

}
