/*
 * Writes the WML card that lists the gateway's servlets. Each servlet becomes a link that posts
 * back to the same admin url and asks for that servlet's info deck. setParameters must run first
 * to fill the url, the session ids and the servlet array from the request table. writeCard then
 * writes the card, closes the wml deck and closes the writer, so it must be the last thing written
 * to that stream.
 */
package com.nokia.wap.gw.admin.wml;

import com.nokia.wap.gw.admin.mgmt.impl.ExtensionServiceImpl;
import com.nokia.wap.gw.common.ServerException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

//------------------------------------------------------------------------------
// NAME
//       WmlServletsCard.java
//
// DESCRIPTION
//		 Class for printing the Servlets Card in WML
//------------------------------------------------------------------------------
public class WmlServletsCard implements DisplayLabels {

	//------------------------------------------------------------------------------
	// Card variables
	//------------------------------------------------------------------------------                         
	String wspSessionId = "";
	/**
	 * Posted back as the nwssid field in every link, while wspSessionId is only handed to the
	 * servlet getters when names and load states are read.
	 */
	String sessionId = "";
	String url = "";
	/**
	 * Empty by default, so writeCard prints a card with no entries if setParameters never ran;
	 * setParameters replaces it with whatever the table holds under servlets.
	 */
	ExtensionServiceImpl[] servlets = {};

	//------------------------------------------------------------------------------
	// setParameters()
	//------------------------------------------------------------------------------
	public void setParameters(Hashtable parameters) throws ServerException, RemoteException {
		url = (String) parameters.get("url");
		servlets = (ExtensionServiceImpl[]) parameters.get("servlets");
		wspSessionId = (String) parameters.get("wspSessionId");
		sessionId = (String) parameters.get("sessionId");
	}

	//------------------------------------------------------------------------------
	// writeCard()
	//------------------------------------------------------------------------------
	public void writeCard(PrintWriter out) throws RemoteException, ServerException {

		// One millisecond timestamp, shared by every link written in this call and posted with
		// each of them as the time field.
		String time = Long.toString(new Date().getTime());

		out.println("<card id=\"servlets\" title=\"Servlets\">");

		// Navigation header.
		out.println("<do type=\"accept\" label=\"Main Menu\">");
		out.println("<go href=\"" + url + "\">");
		out.println("<postfield name=\"nwssid\" value=\"" + sessionId + "\"/>");
		out.println("<postfield name=\"deck\" value=\"options\"/>");
		out.println("<postfield name=\"time\" value=\"" + time + "\"/>");
		out.println("</go>");
		out.println("</do>");

		// Paragraph
		out.println("<p>");

		// List all servlets.
		for (int i = 0; i < servlets.length; i++) {
			// Anchor.
			out.println("<anchor title=\"servletinfo\">" + servlets[i].getName(wspSessionId) + " - " + bearerStateNames[servlets[i].getLoadState(wspSessionId)]);

			// The go clause.
			out.println("<go method=\"get\" href=\""
					+ url + "\">");
			// Each link posts the session id, the servletinfo deck name and this servlet's name,
			// so the request says whose info deck to open.
			out.println("<postfield name=\"nwssid\""
					+ " value=\"" + sessionId + "\"/>");
			out.println("<postfield name="
					+ "\"deck\" value="
					+ "\"servletinfo\"/>");
			out.println("<postfield name="
					+ "\"servlet\""
					+ " value=\""
					+ servlets[i].getName(wspSessionId)
					+ "\"/>");
			out.println("<postfield name=\"time\" value=\"" + time + "\"/>");
			out.println("</go>");
			out.println("</anchor>");

		}

		// Paragraph end
		out.println("</p>");
		// The closing wml tag makes this card the end of the deck; no opening wml tag is written
		// in this class.
		out.println("</card>");

		// Wml end
		out.println("</wml>");

		out.flush();
		// The writer is closed, so nothing can be added to the response after writeCard returns.
		out.close();

	}

 }
