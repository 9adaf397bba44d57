package com.nokia.wap.gw.admin.wml;

import com.nokia.wap.gw.admin.mgmt.impl.ExtensionServiceImpl;
import com.nokia.wap.gw.common.ServerException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

/**
 * This class formats servlet information page
 *
 */
public class ServletInfoPage implements DisplayLabels{

  /** WSP session ID */
  String wspSessionId = "";
  /** session ID sent as nwssid postfield */
  String sessionId = "";
  /** needed for cards links */
  String url = "";

  /** extension servlet and its info */
  ExtensionServiceImpl servlet = null;


  /** <p>
  *   Read parameters from Hashtable into member variables.
  *	</p>
  *  <p>
  *  Possible keys and values:
  *  	url: <b>String</b> - URL
  *	</p><p>
  *	  servlet: <b>ExtensionServiceImpl</b> - extension servlet and its info
  *	</p><p>
  *	  wspSessionId: <b>String</b> - Wsp Session Id
  *	</p><p>
  *	  sessionId: <b>String</b> - session Id
  *	</p>
  * @param values Table from where to read values
  */
  public void setParameters(Hashtable values){

    url = (String)(values.get("url"));
    servlet = (ExtensionServiceImpl)(values.get("servlet"));
    wspSessionId = (String)(values.get("wspSessionId"));
    sessionId = (String)(values.get("sessionId"));

  }

  /** <p>
  *   Write servlet's information in Wap language, including
  *   state and other state information
  *  </p>
  *
  * @param out info produced
  */
  public void writePage(PrintWriter out)
        throws ServerException, RemoteException{

    // The current time, sent as a postfield so that every request URL
    // differs from the previous one
    String timeparam = Long.toString((new Date()).getTime());

    out.println("<card id=\"general\" title=\""+servlet.getName(wspSessionId)+
      " Info\">");
    out.println("<do type=\"accept\" label=\"MainMenu\">");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"options\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</do>");
    out.println("<p>");

    String type = servlet.getType(wspSessionId);

    if(type != null){
      out.println("<anchor title=\"reload\">Loading status: "+
        bearerStateNames[servlet.getLoadState(wspSessionId)]);
      out.println("<go href=\"#reload\"/>");
      out.println("</anchor>");
    } else{
      out.println("Loading status: "+bearerStateNames[servlet.
        getLoadState(wspSessionId)]);

    }

    out.println("<br/>");
    out.println("Mapping status: "+mappedNames[servlet.
      getMappedState(wspSessionId)]);
    out.println("<br/>");

    if(type != null){
      out.println("Implementation class: "+type);
    } else{
      out.println("Implementation class: Internal Servlet");
    }

    out.println("<br/>");
    out.println("</p>");
    out.println("</card>");


    out.println("<card id=\"reload\" title=\"Reload Servlet\">");
    out.println("<do type=\"accept\" label=\"Main Menu\">");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"options\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</do>");
    out.println("<p>");
    out.println("<anchor title=\"reload\">Reload Servlet");
    out.println("<go method=\"get\"  href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"reload\"/>");
    out.println("<postfield name=\"servlet\" value=\""+servlet.
      getName(wspSessionId)+"\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</anchor>");

    out.println("</p>");
    out.println("</card>");

    out.println("</wml>");
    out.flush();
    out.close();
  }
}
