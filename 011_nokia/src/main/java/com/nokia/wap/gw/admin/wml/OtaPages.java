/*
 * Renders the WML cards of the OTA section: a menu linking to create, list and send, a send form,
 * a list of configurations, one configuration's details, and a create-or-edit form. setParameters
 * loads the shared fields first, and each writer reads only the fields it needs. Every writer
 * prints one card plus the closing wml tag, then flushes and closes the writer, so one writer
 * method serves a response. Every card carries the same Main Menu action, which posts deck=options
 * with the session id and a timestamp.
 */
package com.nokia.wap.gw.admin.wml;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

/**
 * The class for writing OTA pages
 */
public class OtaPages{

    String url = "";
    String sessionId = "";
    String wspSessionId = "";
    /**
     * writeSendPage and writeListPage index configurations without a null check. writeSendPage
     * does the same with bearers, so these must be set before those methods run.
     */
    String[] configurations = null;
    String[] bearers = null;
    /**
     * writeConfPage needs conf to be non-null. For writeCreatePage, null means create mode and
     * non-null means edit mode with prefilled fields.
     */
    Hashtable conf = null;

    public OtaPages() {}

    public void setParameters(Hashtable params){
        // A key missing from params leaves null in the field, replacing the default.
        url = (String)params.get("url");
        sessionId =  (String)params.get("sessionId");
        wspSessionId =  (String)params.get("wspSessionId");
        configurations =  (String[])params.get("configurations");
        bearers =  (String[])params.get("bearers");
        conf =  (Hashtable)params.get("conf");
    }

    /**
     * Encodes a value for use as WML text or attribute content
     */
    private static String escape(String s){
        // Null returns null. Markup characters become entities, and '$' doubles so WML does not
        // read it as a variable: "$5<" becomes "$$5&lt;".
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
     * Creates the main menu for the OTA section
     */
    public void writeMainMenu(PrintWriter out){

        // One epoch-millisecond value is shared by all four links of this card.
        String timeStr = Long.toString((new Date()).getTime());

        out.println("<card id=\"OTA\" title=\"OTA\">");

        // Add the main menu control
        out.println("<do type=\"accept\" label=\"Main Menu\">");
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"options\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</do>" );

        out.println( "<p>" );
        // The three anchors differ only in the deck value they post: otacreate, otalist or
        // otasend.
        out.println( "<anchor>Create" );
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"deck\" value=\"otacreate\"/>" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</anchor>" );

        out.println( "<br/>" );

        out.println( "<anchor>List" );
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"deck\" value=\"otalist\"/>" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</anchor>" );

        out.println( "<br/>" );

        out.println( "<anchor>Send" );
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"deck\" value=\"otasend\"/>" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</anchor>" );

        out.println("</p>");

        out.println("</card>");

        out.println("</wml>");

        out.flush();
        // The writer is closed, so the menu is the whole response.
        out.close();

    }

    /**
     * Creates the send page
     */
    public void writeSendPage(PrintWriter out){

        String timeStr = Long.toString((new Date()).getTime());

        out.println("<card id=\"Send\" title=\"Send\">");

        // Add the main menu control
        out.println("<do type=\"accept\" label=\"Main Menu\">");
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"options\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</do>" );

        out.println( "<p>" );

        out.println( "Configuration name:" );
        // In WML, ivalue="1" preselects the first option. A configuration is therefore submitted
        // even if the user never opens the list.
        out.println("<select name=\"conf\" iname=\"A\" ivalue=\"1\" multiple=\"false\">");

        // An empty array gives a select with no options. A null array throws NullPointerException
        // here.
        for (int i = 0; i < configurations.length; i++){
            // The value and the label are the same escaped name, so $conf later resolves to the
            // plain configuration name.
            out.println( "<option value=\"" + escape(configurations[i]) + "\">" + escape(configurations[i]) + "</option>" );
        }
        out.println("</select>");

        out.println( "Bearer:" );
        // The bearer select works the same way: it preselects the first bearer, and bearers must
        // not be null.
        out.println("<select name=\"bear\" iname=\"B\" ivalue=\"1\" multiple=\"false\">");

        for (int i = 0; i < bearers.length; i++){
            out.println( "<option value=\"" + escape(bearers[i]) + "\">" + escape(bearers[i]) + "</option>" );
        }
        out.println("</select>");

        out.println( "MSISDN:" );
        // In WML, format *N allows any number of numeric characters, capped here at 100.
        out.println( "<input name=\"numb\" type=\"text\"  format=\"*N\" maxlength=\"100\"/>" );

        out.println( "<anchor>Send" );
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"otadosend\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        // $conf, $bear and $numb are WML variables that the browser fills at submit time from the
        // two selects and the number input. They are written raw so that substitution happens.
        out.println( "<postfield name=\"conf\" value=\"$conf\"/>" );
        out.println( "<postfield name=\"bear\" value=\"$bear\"/>" );
        out.println( "<postfield name=\"numb\" value=\"$numb\"/>" );
        out.println( "</go>" );
        out.println( "</anchor>" );

        out.println("</p>");

        out.println("</card>");

        out.println("</wml>");

        out.flush();
        out.close();

    }


    /**
     * Creates the list page
     */
    public void writeListPage(PrintWriter out){

        String timeStr = Long.toString((new Date()).getTime());

        out.println("<card id=\"list\" title=\"List\">");

        // Add the main menu control
        out.println("<do type=\"accept\" label=\"Main Menu\">");
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"options\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</do>" );

        out.println( "<p>" );

        // Each configuration gets one anchor. With an empty array the card holds only the Main
        // Menu action and an empty paragraph.
        for (int i = 0; i < configurations.length; i++){

            out.println( "<anchor>" + escape(configurations[i]) );
            out.println( "<go href=\"" + url + "\">" );
            out.println( "<postfield name=\"deck\" value=\"otainfo\"/>" );
            out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
            out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
            // Each link posts its configuration name with deck otainfo, so the chosen name travels
            // back in the conf field.
            out.println( "<postfield name=\"conf\" value=\"" + escape(configurations[i]) + "\"/>" );
            out.println( "</go>" );
            out.println( "</anchor>" );

            out.println( "<br/>" );
        }

        out.println("</p>");

        out.println("</card>");

        out.println("</wml>");

        out.flush();
        out.close();

    }

    /**
     * Creates the configurations information page
     */
    public void writeConfPage(PrintWriter out){

        String timeStr = Long.toString((new Date()).getTime());
        // conf must be non-null here. If CONF_NAME is missing, escape returns null, and the card
        // id, the title and the Edit link's conf field read "null".
        String name = (String)conf.get("CONF_NAME");

        out.println("<card id=\"" + escape(name) + "\" title=\"" + escape(name) + "\">");

        // Add the main menu control
        out.println("<do type=\"accept\" label=\"Main Menu\">");
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"options\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</do>" );

        out.println( "<p>" );

        String servname = (String)conf.get("NAME");
        // NAME and DESCRIPTION default to empty so that a missing key prints nothing instead of
        // "null".
        if (servname == null) servname = "";
        out.println(escape(servname));
        out.println("<br/>");
        out.println("<br/>");

        String desc = (String)conf.get("DESCRIPTION");
        if (desc == null) desc = "";
        out.println(escape(desc));
        out.println("<br/>");

        out.println( "<anchor>Edit" );
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"deck\" value=\"otaedit\"/>" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        // Edit sends the configuration name back with deck otaedit.
        out.println( "<postfield name=\"conf\" value=\"" + escape(name) + "\"/>" );
        out.println( "</go>" );
        out.println( "</anchor>" );

        out.println("</p>");

        out.println("</card>");

        out.println("</wml>");

        out.flush();
        out.close();

    }

    /**
     * Creates the create OTA configuration page
     */
    public void writeCreatePage(PrintWriter out){

    	// Empty defaults mean that in create mode every input starts blank and the equals checks
    	// below never see null.
    	String title = "Create";
        String confname = "";
        String desc = "";
        String servname = "";
        String homepage = "";
        String contype = "";
        String consecur = "";

        String dialnumber = "";
        String ip = "";
        String authtype = "";
        String datatype = "";
        String dataspeed = "";
        String username = "";
        String password = "";

        String servernum = "";
        String servicenum = "";

        // A non-null conf switches the card to edit mode. The title becomes Edit, and each field
        // is prefilled from its key.
        if ( conf != null )
        {
        	title = "Edit";

        	confname = (String)conf.get("CONF_NAME");
        	desc = (String)conf.get("DESCRIPTION");
        	servname = (String)conf.get("NAME");
        	homepage = (String)conf.get("URL");
        	contype = (String)conf.get("CONNECTION_TYPE");
        	consecur = (String)conf.get("CONNECTION_SECURITY");

        	dialnumber = (String)conf.get("CSD_DIALSTRING");
        	ip = (String)conf.get("CSD_PROXY");
        	authtype = (String)conf.get("CSD_AUTHTYPE");
        	datatype = (String)conf.get("CSD_CALLTYPE");
        	dataspeed = (String)conf.get("CSD_CALLSPEED");

        	username = (String)conf.get("CSD_AUTHNAME");
        	password = (String)conf.get("CSD_AUTHSECRET");

        	servernum = (String)conf.get("SMS_SMSC_ADDRESS");
        	servicenum = (String)conf.get("SMS_PROXY");

        	// Missing keys are reset to empty, because the equals calls that pick select defaults
        	// would throw on null.
        	if ( confname == null ) confname = "";
        	if ( desc == null ) desc = "";
        	if ( servname == null ) servname = "";
        	if ( homepage == null ) homepage = "";
        	if ( contype == null ) contype = "";
        	if ( consecur == null ) consecur = "";

        	if ( dialnumber == null ) dialnumber = "";
        	if ( ip == null ) ip = "";
        	if ( authtype == null ) authtype = "";
        	if ( datatype == null ) datatype = "";
        	if ( dataspeed == null ) dataspeed = "";

        	if ( username == null ) username = "";
        	if ( password == null ) password = "";

        	if ( servernum == null ) servernum = "";
        	if ( servicenum == null ) servicenum = "";

        }

        String timeStr = Long.toString((new Date()).getTime());

        out.println("<card id=\"create\" title=\"" + title + "\">");

        // Add the main menu control
        out.println("<do type=\"accept\" label=\"Main Menu\">");
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"options\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );
        out.println( "</go>" );
        out.println( "</do>" );

        out.println( "<p>" );
        out.println( "Configuration name:" );
        out.println( "<input name=\"confname\" type=\"text\" maxlength=\"100\" value=\"" + escape(confname) + "\"/>" );
        out.println( "Description:" );
        out.println( "<input name=\"desc\" type=\"text\" maxlength=\"255\" value=\"" + escape(desc) + "\"/>" );
        out.println( "<br/>" );
        out.println( "General Settings" );
        out.println( "<br/>" );
        out.println( "Service name:" );
        out.println( "<input name=\"servname\" type=\"text\" maxlength=\"100\" value=\"" + escape(servname) + "\"/>" );
        out.println( "Homepage:" );
        out.println( "<input name=\"homepage\" type=\"text\" maxlength=\"100\" value=\"" + escape(homepage) + "\"/>" );

        // ivalue is a 1-based option index. "Temporary" selects option 2, and any other value,
        // empty included, selects option 1, Continuous.
        String conTypeLiteral = "1";
        if ( contype.equals( "Temporary" ) )
        {
        	conTypeLiteral = "2";
        }

        out.println( "Connection Type:" );
        out.println("<select name=\"contype\" iname=\"A\" ivalue=\"" + conTypeLiteral + "\" multiple=\"false\">");
        out.println("<option value=\"Continuous\">Continuous</option>");
        out.println("<option value=\"Temporary\">Temporary</option>");
        out.println("</select>");

        String conSecurLiteral = "1";
        // Only an exact "Off" selects option 2. Anything else, including "off", shows On.
        if ( consecur.equals( "Off" ) )
        {
        	conSecurLiteral = "2";
        }

        out.println( "Connection Security:" );
        out.println("<select name=\"consecur\" iname=\"B\" ivalue=\"" + conSecurLiteral + "\" multiple=\"false\">");
        out.println("<option value=\"On\">On</option>");
        out.println("<option value=\"Off\">Off</option>");
        out.println("</select>");

        out.println( "<br/>" );
        out.println( "GSM/CSD - Bearer Settings" );
        out.println( "<br/>" );
        out.println( "Dial-up number:" );
        out.println( "<input name=\"dialnumber\" type=\"text\" format=\"*N\" maxlength=\"100\" value=\"" + escape(dialnumber) + "\"/>" );
        out.println( "IP address:" );
        out.println( "<input name=\"ip\" type=\"text\" format=\"*N\" maxlength=\"100\" value=\"" + escape(ip) + "\"/>" );

        String authTypeLiteral = "1";
        // "Secure" selects option 2, and any other value falls back to Normal.
        if ( authtype.equals( "Secure" ) )
        {
        	authTypeLiteral = "2";
        }

        out.println( "Authentication Type:" );
        out.println("<select name=\"authtype\" iname=\"C\" ivalue=\"" + authTypeLiteral + "\" multiple=\"false\">");
        out.println("<option value=\"Normal\">Normal</option>");
        out.println("<option value=\"Secure\">Secure</option>");
        out.println("</select>");

        String dataTypeLiteral = "1";
        // "ISDN" selects option 2, and any other value falls back to Analogue.
        if ( datatype.equals( "ISDN" ) )
        {
        	dataTypeLiteral = "2";
        }

        out.println( "Data call type:" );
        out.println("<select name=\"datatype\" iname=\"D\" ivalue=\"" + dataTypeLiteral + "\" multiple=\"false\">");
        out.println("<option value=\"Analogue\">Analogue</option>");
        out.println("<option value=\"ISDN\">ISDN</option>");
        out.println("</select>");

        String dataSpeedLiteral = "1";
        // Three options map to indexes: "14400" gives 3, "9600" gives 2, and anything else, such
        // as "" or "4800", gives 1, Auto.
        if ( dataspeed.equals( "14400" ) )
        {
        	dataSpeedLiteral = "3";
        }
        else
        {
            if ( dataspeed.equals( "9600" ) )
            {
                dataSpeedLiteral = "2";
            }
        }

        out.println( "Data call speed:" );
        out.println("<select name=\"dataspeed\" iname=\"E\" ivalue=\"" + dataSpeedLiteral + "\" multiple=\"false\">");
        out.println("<option value=\"Auto\">Auto</option>");
        out.println("<option value=\"9600\">9600</option>");
        out.println("<option value=\"14400\">14400</option>");
        out.println("</select>");

        out.println( "Username:" );
        out.println( "<input name=\"username\" type=\"text\" maxlength=\"100\" value=\"" + escape(username) + "\"/>" );
        out.println( "Password:" );
        // In edit mode the stored secret is written as this input's initial value. The password
        // type only masks it on screen.
        out.println( "<input name=\"password\" type=\"password\" maxlength=\"100\" value=\"" + escape(password) + "\"/>" );

        out.println( "<br/>" );
        out.println( "GSM/SMS - Bearer Settings" );
        out.println( "<br/>" );
        out.println( "Server number:" );
        out.println( "<input name=\"servernum\" type=\"text\" format=\"*N\" maxlength=\"100\" value=\"" + escape(servernum) + "\"/>" );
        out.println( "Service number:" );
        out.println( "<input name=\"servicenum\" type=\"text\" format=\"*N\" maxlength=\"100\" value=\"" + escape(servicenum) + "\"/>" );

        out.println( "<anchor>Save" );
        out.println( "<go href=\"" + url + "\">" );
        out.println( "<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>" );
        out.println( "<postfield name=\"deck\" value=\"otasave\"/>" );
        out.println( "<postfield name=\"time\" value=\"" + timeStr + "\"/>" );

        // At submit the browser replaces each $name with its field's current value. All 15 values
        // are posted as one pipe-separated string with a trailing pipe. authtype comes before ip
        // here, unlike the form order, so whatever splits the string must follow this order. With
        // confname "a", desc "b" and the text fields empty, it starts "a|b|||".
        out.println( "<postfield name=\"parameters\" value=\"$confname|$desc|$servname|$homepage|$contype|$consecur|$dialnumber|$authtype|$ip|$datatype|$dataspeed|$username|$password|$servernum|$servicenum|\"/>" );

        out.println( "</go>" );
        out.println( "</anchor>" );

        out.println("</p>");

        out.println("</card>");

        out.println("</wml>");

        out.flush();
        // Closing ends the response. The Save link's target deck, otasave, handles the submitted
        // string.
        out.close();

    }

}
