package com.nokia.wap.gw.admin.wml;

import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.mgmt.Counter;
import com.nokia.wap.gw.admin.mgmt.impl.CounterGroupImpl;
import com.nokia.wap.gw.common.ServerException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

/** This class is used to format the statistic information page.
*/

public class StatisticsPage implements DisplayLabels{

  /** WSP session ID */
  String wspSessionId = "";
  /** session ID sent as nwssid postfield */
  String sessionId = "";

  /** holds the statistics groups */
  CounterGroupImpl groups[] = new CounterGroupImpl[0];
  /** URL the links go to */
  String url = "";


  /** <p>
  *   Read parameters from Hashtable into member variables.
  *	</p>
  *  <p>
  *  Possible keys and values:
  *  	groups: <b>CounterGroupImpl[]</b> - CounterGroupImpl array
  *	</p><p>
  *	  wspSessionId: <b>String</b> - WSP session ID
  *	</p><p>
  *	  sessionId: <b>String</b> - session ID sent as nwssid
  *	</p><p>
  *	  url: <b>String</b> - URL the links go to
  *	</p>
  * @param values Table where to read values from
  */
  public void readParameters(Hashtable values) {

    groups = (CounterGroupImpl[])(values.get("groups"));
    url = (String)(values.get("url"));
    wspSessionId = (String)(values.get("wspSessionId"));
    sessionId = (String)(values.get("sessionId"));
   }

  /** <p>
  *   Write statistics list out in Wap language
  * </p>
  * @param out information produced
  */
  public void writeStatistics(PrintWriter out)
        throws ServerException, RemoteException {

    // The current time, sent as a postfield so that every request URL
    // differs from the previous one
    String timeparam = Long.toString((new Date()).getTime());


    out.println("<card id=\"statistics\" title=\"Statistics\" >");
    out.println("<do type=\"accept\" label=\"Main Menu\">");
    out.println("<go href=\""+url+"\">");
    out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
    out.println("<postfield name=\"deck\" value=\"options\"/>");
    out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
    out.println("</go>");
    out.println("</do>");
    out.println("<p>");

    /* list all	stat groups*/
    for(int i = 0;i<groups.length;i++){

      out.println("<anchor title=\""+categoryNames[
            groups[i].getGroupId(wspSessionId)]+"\">"+
            categoryNames[groups[i].getGroupId(wspSessionId)]);
      out.println("<go href=\"#"+categoryNames[groups[i].
        getGroupId(wspSessionId)]+"\"/>");
      out.println("</anchor>");
      out.println("<br/>");
    }

    out.println("</p>");
    out.println("</card>");

    /* create a card for all statistics group*/
    for(int i = 0;i<groups.length;i++){

      Counter[] counters = groups[i].getCounters(wspSessionId);
      out.println("<card id=\""+categoryNames[groups[i].getGroupId
        (wspSessionId)]+"\" title=\""+categoryNames[groups[i].
        getGroupId(wspSessionId)]+"\">");
      out.println("<do type=\"accept\" label=\"Main Menu\">");
      out.println("<go href=\""+url+"\">");
      out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
      out.println("<postfield name=\"deck\" value=\"options\"/>");
      out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
      out.println("</go>");
      out.println("</do>");
      out.println("<p>");

      /* list all counters*/
      for(int j = 0;j<counters.length;j++){

        long val = counters[j].getValue(wspSessionId);
        if(val!=-1){
          out.println(statNames[(int)counters[j].getGroupId(wspSessionId)]+": "
                +Long.toString(val));
        } else {
          out.println(statNames[(int)counters[j].
            getGroupId(wspSessionId)]+": N/A");
        }
        out.println("<br/>");
      }

      /* if reseted is supported, add reset button. */
      /* if never has been reseted show proper message None in last reset line */
      if(groups[i].isResetable(wspSessionId)){
        Date d = new Date(groups[i].getLastResetDate(wspSessionId));
        long l = d.getTime();
        out.println("<br/>");
        if (l != 0){
          out.println("Last reset: "+ DateFormats.formatDate(d));
        } else {
          out.println("Last reset: Never reset");
        }
        out.println("<br/>");
        out.println("<br/>");
        out.println("<anchor title=\"resetgroup\">Reset Group");
        out.println("<br/>");
        out.println("<go href=\""+url+"\">");
        out.println("<postfield name=\"nwssid\" value=\""+sessionId+"\"/>");
        out.println("<postfield name=\"deck\" value=\"reset\"/>");
        out.println("<postfield name=\"id\" value=\""+Long.toString(groups[i].
          getGroupId(wspSessionId))+"\"/>");
        out.println("<postfield name=\"time\" value=\""+timeparam+"\"/>");
        out.println("</go>");
        out.println("</anchor>");
      }

      out.println("</p>");
      out.println("</card>");
    }

    out.println("</wml>");
    out.flush();
    out.close();
  }
}
