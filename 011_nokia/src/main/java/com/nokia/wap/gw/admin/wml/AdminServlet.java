/*
 * Serves the WML administration interface. Every GET or POST gets an uncached WML prologue, then
 * one of two paths. On a session's first request, a DeckRenderer wrapping the shared management
 * facade is stored under "sessionhandler", and the client gets either a refusal card (after which
 * the session is invalidated) or the login page. Every later request in that session is handed to
 * the stored renderer, which writes the rest of the deck.
 */
package com.nokia.wap.gw.admin.wml;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.nokia.wap.gw.admin.mgmt.impl.ManagementSessionFacadeImpl;

public class AdminServlet extends HttpServlet implements SingleThreadModel         {

    /**
     * Management facade passed in at construction. Every session's DeckRenderer is built around
     * this same instance, and its isBusy() result decides whether a new session may continue.
     */
    private ManagementSessionFacadeImpl admin = null;

    public AdminServlet(ManagementSessionFacadeImpl               remote_adminIn     )  {
        admin = remote_adminIn;
    }

    public void init(ServletConfig config) throws ServletException  {
        super.init(config);
    }
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException  {

        response.setHeader ("Cache-Control", "no-cache");
        response.setContentType ("text/vnd.wap.wml");
        // The prologue is printed before any branch, so the page classes and renderers called
        // below only add the WML body.
        PrintWriter writer = response.getWriter();

        // Prologue
        writer.println("<?xml version=\"1.0\"?>");
        writer.println("<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">");

        // Get session
        HttpSession session = request.getSession(true);
        String relativeURL  = request.getServletPath();
        // Only a brand-new session takes this branch, so the renderer is stored once per session
        // and the else branch can cast it without a null check.
        if (session.isNew())
        {
            // Create a new deck renderer for the session.
            session.putValue("sessionhandler", new DeckRenderer(session, admin));

            // WAP administration refused: tell the client and drop the session
            if( !admin.isBusy() ) {
                writer.println("<wml>");
                writer.println("<card id=\"card1\" title=\"Information\">");
                writer.println("<do type=\"prev\" name=\"Back\">");
                writer.println("<noop/>");
                writer.println("</do>");
                writer.println("<p>");
                writer.println("<br/>Wap-Administration<br/>Not Allowed!");
                writer.println("</p>");
                writer.println("</card>");
                writer.println("</wml>");
                writer.flush();
                writer.close();
                // The renderer stored above is discarded with the session, so the client's next
                // request starts over as a new session.
                session.invalidate();
            } else {
                // Or login page
                Hashtable parameters = new Hashtable();
                parameters.put("url",        relativeURL);
                parameters.put("sessionId",  session.getId());

                LoginPage login_page = new LoginPage();
                login_page.readParameters(parameters);
                login_page.writeLoginPage(writer);
            }
        } else {
            DeckRenderer handler = (DeckRenderer) session.getValue("sessionhandler");
            handler.writeDeck(request, writer);
        }
    }
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException  {
        // POST is handled exactly like GET, so forms may submit with either method.
        doGet(request, response);
    }
}
