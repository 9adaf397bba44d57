package com.nokia.wap.gw.admin.wml;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

/** <p>
*    This class is used to format the login page and call all related methods.
*   </p>
*    <p>This class hasn't been synchronized, which means that the methods readParameters
*    and writeLoginPage must not execute concurrently.
*    </p>
*/

public class LoginPage{

  String url = "";
  String sessionId = "";

  public void readParameters(Hashtable values){
    url = (String)(values.get("url"));
    sessionId = (String)(values.get("sessionId"));
  }

  public void writeLoginPage(PrintWriter out){

    String timeparam = Long.toString((new Date()).getTime());

    out.println("<wml>");
		out.println("<card id=\"waplogin\" title=\"Manager\">");
		out.println("<do type=\"prev\" name=\"Back\">");
		out.println("<noop/>");
		out.println("</do>");
		out.println("<p>");
		out.println("Please login first<br/>");
    out.println("User: <input type=\"text\" name=\"user\"/>");
		out.println("Password: <input type=\"password\" name=\"passwd\"/>");

		out.println("<anchor title=\"login\">Login");
    out.println("<go method=\"post\" href=\""+url+"/?nwssid="+sessionId+
      "&amp;deck=mainmenu"+"&amp;time="+timeparam+"\">");
    out.println("<postfield name=\"user\" value=\"$user\"/>");
    out.println("<postfield name=\"passwd\" value=\"$passwd\"/>");
		out.println("</go>");

		out.println("</anchor>");
		out.println("</p>");
		out.println("</card>");
    out.println("</wml>");
    out.flush();
    out.close();
  }
}
