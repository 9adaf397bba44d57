package com.nokia.wap.gw.admin.wml;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

/** This class is used to format the main menu page.
*/

public class MainMenuPage implements DisplayLabels{

  /**
   * Zero or less hides the Alarms link altogether.
   */
  int alarmCount = 0;
  String url = "";
  String sessionId = "";
  /**
   * The value -1 is shown as "unlimited"; any other value is printed as is.
   */
  int userAmount = 0;
  String build = "";
  /**
   * Used as an index into securityNames, so it must lie within that array's bounds.
   */
  int security = 0;
  /**
   * An empty string means no image is written.
   */
  String imageUrl = "";


  /**
   * Integer keys that are missing throw NullPointerException at intValue(). A missing String key
   * leaves its field null. For imageUrl that makes writeMainMenu throw, so the table must hold
   * "imageurl" (lowercase), even as "" to show no image.
   */
  public void readParameters(Hashtable values){

    alarmCount  = ((Integer)(values.get("alarmCount"))).intValue();
    url = (String)(values.get("url"));
    sessionId = (String)(values.get("sessionId"));
    userAmount = ((Integer)(values.get("userAmount"))).intValue();
    build =  (String)(values.get("build"));
    security =  ((Integer)(values.get("security"))).intValue();
    imageUrl = (String)(values.get("imageurl"));

  }

  public void writeMainMenu(PrintWriter out){

    // The current time, sent as a postfield so that every request URL
    // differs from the previous one
    String timeparam = Long.toString((new Date()).getTime());

    // Per WML, newcontext="true" clears the browser's variables and history when this card is
    // entered.
    out.println("<card id=\"welcome\" title=\"Examplecorp Activ Server\" newcontext=\"true\">");
    out.println("<do type=\"prev\" name=\"Back\">");
    out.println("<noop/>");
    out.println("</do>");
    out.println("<p>");
    out.println("Admin Tool");
    out.println("<br/>");

      if (!imageUrl.equals("")){

          out.println("<img src=\"" + imageUrl + "\"" +
                      " alt=\" \"/>");

      }

    out.println("<br/>");


    // Show alarm count if > 0
    if(alarmCount>0){

      // For example, an alarmCount of 3 gives the label "Alarms (3)".
      out.println("<anchor title=\"alarms\">Alarms ("+Integer.
        toString(alarmCount)+")");
      out.println("<go method=\"get\" href=\""+url+"\">");
      out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
      out.println("<postfield name=\"deck\" value=\"alarms\"/>");
      out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
      out.println("</go>");
      out.println("</anchor>");
      out.println("<br/>");
    }

    out.println("<anchor title=\"statistics\">Statistics");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"statistics\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</anchor>");
    out.println("<br/>");

    out.println("<anchor title=\"general\">General");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"general\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</anchor>");
    out.println("<br/>");

    out.println("<anchor title=\"bearers\">Bearers");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"bearers\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</anchor>");
    out.println("<br/>");

    out.println("<anchor title=\"servlets\">Servlets");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"servlets\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</anchor>");
    out.println("<br/>");

    out.println("<anchor title=\"ota\">OTA");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"ota\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</anchor>");
    out.println("<br/>");

    out.println("<anchor title=\"about\">About");
    out.println("<go href=\"#about\"/>");
    out.println("</anchor>");
    out.println("<br/>");

    out.println("<anchor title=\"copyright\">Copyright");
    out.println("<go href=\"#copyright\"/>");
    out.println("</anchor>");
    out.println("<br/>");

    // Unlike the other server links, Exit sends no time postfield.
    out.println("<anchor title=\"exit\">Exit");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"exit\"/>");
    out.println("</go>");
    out.println("</anchor>");

    out.println("</p>");
    out.println("</card>");

    out.println("<card id=\"copyright\" title=\"Copyright\" >");
    // WML timer values are in tenths of a second, so 50 returns to the previous card after five
    // seconds.
    out.println("<onevent type=\"ontimer\">");
    out.println("<prev/>");
    out.println("</onevent>");
    out.println("<timer value=\"50\"/>");
    out.println("<p>");
    out.println("Copyright (c)");
    out.println("<br/>");
    out.println("Examplecorp 2000.");
    out.println("<br/>");
    out.println("All rights reserved.");
    out.println("</p>");
    out.println("<do type=\"prev\" name=\"Back\" label=\"Back\">");
    out.println("<prev/>");
    out.println("</do>");
    out.println("</card>");
    out.println("<card id=\"about\" title=\"About\" >");
    out.println("<p>");
    out.println("Examplecorp Activ Server 2.0 Professional");
    out.println("<br/>");
    out.println("Build: "+build);
    out.println("<br/>");

    // For example, 25 prints "Users Allowed: 25", while -1 prints "unlimited".
    if(userAmount==-1){
      out.println("Users Allowed: unlimited");
    }else{
      out.println("Users Allowed: "+Integer.toString(userAmount));
    }

    out.println("<br/>");
    out.println(securityNames[security]);
    out.println("</p>");
    out.println("</card>");
    out.println("</wml>");
    // The writer is closed here, so the caller cannot append anything after the deck.
    out.flush();
    out.close();
  }
}
