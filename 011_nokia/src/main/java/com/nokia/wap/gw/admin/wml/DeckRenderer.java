/*
 * Builds the WML response for an administration servlet. writeDeck reads the request's deck
 * parameter, calls the management facade for the matching data or action, and hands a Hashtable of
 * values to a page class that writes the cards. Three HTTP session attributes carry state between
 * requests: managementSession, created in the mainmenu branch and used for every later facade
 * call; sessionId, the HTTP session id given to pages; and restarted, which makes a repeated
 * restarttraffic skip the second restart. Failures become an InfoPage message, and integer results
 * from saving or sending a configuration are turned into text by describeError.
 */
package com.nokia.wap.gw.admin.wml;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.mgmt.BearerAdapter;
import com.nokia.wap.gw.admin.mgmt.ExtensionService;
import com.nokia.wap.gw.admin.mgmt.impl.ManagementSessionFacadeImpl;

import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One renderer holds one HTTP session and one facade. Each writeDeck call reads and updates
 * attributes of that same session, so the session passed here and the requests passed later must
 * belong together.
 */
public class DeckRenderer {

    // Errors
    private static final int errBearerNotFound           = -1;
    /**
     * These negative codes, like all the error constants here, are compared only in describeError,
     * against the result of saveConfig or sendConfig. A result of 0 counts as success and never
     * reaches it.
     */
    private static final int errBearerNotReady           = -2;
    private static final int errBearerNotRunning         = -3;
    private static final int errBearerNotInstalled       = -4;
    private static final int errConfigDirNotFound        = -5;
    private static final int errSaveFailed               = -6;
    private static final int errConfigNotFound           = -7;
    private static final int errEncodingFailed           = -8;
    private static final int errDeletionFailed           = -9;
    private static final int errInvalidFileName          = -10;
    private static final int errInvalidMsisdn            = -11;
    private static final int errIpNotAllowed             = -12;
    private static final int errInvalidPassword          = -13;
    // Missing parameters
    private static final int errSmscMissing              = -40;
    private static final int errDialstringMissing        = -41;
    // Too long parameters
    private static final int errProxyTooLong             = -50;
    /**
     * Shares the text "Too long proxy" with errProxyTooLong in describeError, so -50 and -51 look
     * the same on screen.
     */
    private static final int errProxyTooLong2            = -51;
    private static final int errDialstringTooLong        = -52;
    private static final int errUsernameTooLong          = -53;
    private static final int errPasswordTooLong          = -54;
    private static final int errAddressTooLong           = -55;
    private static final int errUrlTooLong               = -56;
    private static final int errNameTooLong              = -57;


    /**
     * Has its own text, "Unknown error", which differs from the "Internal error" that
     * describeError returns for any unlisted code such as -14 or -58.
     */
    private static final int errUnknown                  = -99;

    /**
     * Sits apart from the numbered groups; describeError maps it to the evaluation-expired
     * message.
     */
    private static final int errEvaluationExpired        = -100;

    /**
     * Server session
     */
    HttpSession session = null;

    /**
     * Management Session Facade
     */
    ManagementSessionFacadeImpl managementFacade = null;

    /**
     * Creates a renderer for the given server session and management facade.
     */
    public DeckRenderer(HttpSession session, ManagementSessionFacadeImpl managementFacade) {
        // Nothing is checked here. A null session fails only later, at the first getValue call in
        // writeDeck, which runs before its try block and so escapes to the caller.
        this.session = session;
        this.managementFacade = managementFacade;
    }


    /**
     * Writes one deck to writer. It prints a header and a shared Back template, then runs exactly
     * one branch, chosen by comparing deck against fixed names from top to bottom. Most branches
     * catch their own exceptions and write a specific InfoPage message. The outer catch covers
     * branches without one, such as otainfo, otalist or stoptraffic, and writes "Internal error!"
     * with an empty session id. The session and request reads before the try are not covered by
     * any catch.
     */
    public void writeDeck(HttpServletRequest request, PrintWriter writer) {
        // The caller's address is passed to saveConfig and sendConfig as their last argument.
        String ipAddress = request.getRemoteAddr();
        // This is the HTTP session id stored by the mainmenu branch, and it stays null until that
        // branch has run. Hashtable rejects null values, so a branch that puts it before login
        // throws and ends in its catch.
        String sessionId = (String)session.getValue("sessionId");
        String url;
        // Only the mainmenu branch stores this attribute, after createSession succeeds. Before
        // that, and in a new session after exit, it is null.
        I_ManagementSession managementSession = (I_ManagementSession)session.getValue("managementSession");
        // Stays empty while there is no management session, so later facade calls receive an empty
        // id rather than null.
        String wspSessionId = "";

        // Example: a servlet path of /admin gives /admin/, and the redirect card below then loads
        // /admin/?deck=login. Every page gets this base url.
        url = new StringBuffer().append(request.getServletPath()).append("/").toString();

        // Retrieve request parameters.
        String deck = request.getParameter("deck");

        // Write page header.
        writer.println("<wml>");
        // Every deck except restarttraffic clears the restarted flag, so only back-to-back
        // restarttraffic requests can find it set to true.
        if(!"restarttraffic".equals(deck)) {
        session.putValue("restarted", "false");
        }

        // Configure a global Back "Soft key" to the previous card.
        writer.println("<template>");
        // The template applies to every card in the deck, so each page gets a Back key that
        // returns to the previous card in the browser history.
        writer.println("<do type=\"prev\" label=\"Back\" name=\"Back\">");
        writer.println("<prev/>");
        writer.println("</do>");
        writer.println("</template>");

        try {
            // The null check lets the login and mainmenu branches run before any management
            // session exists.
            if (managementSession != null) {
                wspSessionId = managementSession.getSessionId();
            }
            // Forward the request to the login screen.
            if (deck == null) {
                // With no deck parameter, a timer card fires almost at once and loads the login
                // deck. WML timers count tenths of a second, so a value of 1 waits about 0.1 s.
                writer.println("<card id=\"redirect\">");
                writer.println("<onevent type=\"ontimer\">");
                writer.println(new StringBuffer().append("<go href=\"").append(url).append("?deck=login\"/>").toString());
                writer.println("</onevent>");
                writer.println("<timer value=\"1\"/>");
                writer.println("<p>");
                writer.println("</p>");
                writer.println("</card>");
            }
            // Show Login Screen.
            else if (deck.equals("login")) {
                // The login page gets only the base url and the HTTP session id. Credentials are
                // read only in the mainmenu branch, from the user and passwd parameters.
                Hashtable params = new Hashtable();
                params.put("url", url);
                params.put("sessionId", session.getId());
                LoginPage lp = new LoginPage();
                lp.readParameters(params);
                lp.writeLoginPage(writer);
            }
            // Show The Main Menu page.
            else if (deck.equals("mainmenu")) {
                InfoPage ilp = null;
                try {
                    // A stored session is reused, so revisiting mainmenu does not log in again.
                    // Otherwise the user and passwd parameters create a session, which is stored
                    // for every later request.
                    if (managementSession == null) {
                        String user = request.getParameter("user");
                        String passwd = request.getParameter("passwd");
                        managementSession = managementFacade.createSession(user, passwd);
                        session.putValue("managementSession", managementSession);
                    }

                    // Check if the Administrator is the default one.
                    // We don't provide facility to login as default Adminstrator.
                    if (managementSession.getAdmin().isDefaultAdmin()) {
                        Hashtable params = new Hashtable();
                        params.put("message","<br/>Can't Login as Default Administrator");
                        params.put("strSessionId","");
                        params.put("url",url);
                        params.put("login", "login");
                        ilp = new InfoPage();
                        ilp.setParameters(params);
                        ilp.writePage(writer);
                        managementFacade.disconnectSession(managementSession);
                        session.invalidate();
                    }
                    else {
                        // The local sessionId switches here to the management session's id for the
                        // facade calls below. The HTTP session id is what gets stored and passed
                        // to the menu as sessionId.
                        sessionId = managementSession.getSessionId();
                        String strSessionId = session.getId();
                        session.putValue("sessionId", strSessionId);

                        Hashtable params = new Hashtable();
                        // Hashtable holds only objects, so the int counts are wrapped in Integer
                        // before the menu page receives them.
                        params.put("alarmCount", new Integer(managementFacade.getActiveAlarmCount(sessionId)));
                        params.put("url",url);
                        params.put("sessionId",strSessionId);
                        params.put("userAmount", new Integer(managementFacade.getTotalNumber(sessionId)));
                        params.put("build", managementFacade.getBuildId(sessionId));
                        params.put("security", new Integer(managementFacade.getSecurityOptionLevel(sessionId)));
                        params.put("imageurl", managementFacade.getNasPath(sessionId));
                        MainMenuPage mmp = new MainMenuPage();
                        mmp.readParameters(params);
                        mmp.writeMainMenu(writer);
                    }
                }
                catch (Exception e2) {
                    // Any exception from createSession, getAdmin or the menu queries ends here. It
                    // shows "Login Incorrect!" and invalidates the HTTP session, which also drops
                    // any stored management session.
                    Hashtable params2 = new Hashtable();
                    params2.put("message","Login Incorrect!");
                    params2.put("strSessionId","");
                    params2.put("login", "login");
                    params2.put("url",url);
                    ilp = new InfoPage();
                    ilp.setParameters(params2);
                    ilp.writePage(writer);
                    session.invalidate();
                }
            }
            // Show the MainMenu
            else if (deck.equals("options")) {
                InfoPage ilp = null;
                try {
                    // Builds the same main menu as mainmenu but skips the login step and uses the
                    // stored management session's id. With no stored session, that id is the empty
                    // string.
                    Hashtable params = new Hashtable();
                    params.put("alarmCount", new Integer(managementFacade.getActiveAlarmCount(wspSessionId)));
                    params.put("url",url);
                    // Unlike mainmenu, this uses the sessionId attribute read at the top. It is
                    // null before login, which makes this put throw and shows the failure message.
                    params.put("sessionId",sessionId);
                    params.put("userAmount", new Integer(managementFacade.getTotalNumber(wspSessionId)));
                    params.put("build", managementFacade.getBuildId(wspSessionId));
                    params.put("security", new Integer(managementFacade.getSecurityOptionLevel(wspSessionId)));
                    params.put("imageurl", managementFacade.getNasPath(wspSessionId));
                    MainMenuPage mmp = new MainMenuPage();
                    mmp.readParameters(params);
                    mmp.writeMainMenu(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","MainMenu can not be shown.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Show the Alarms deck
            else if (deck.equals("alarms")) {
                InfoPage ilp = null;
                try {
                    Hashtable params = new Hashtable();
                    // The facade's alarm list is passed to the page as it is. The page receives
                    // both the HTTP session id and the management session id.
                    params.put("alarms", managementFacade.getActiveAlarms(wspSessionId));
                    params.put("url",url);
                    params.put("sessionId",sessionId);
                    params.put("wspSessionId",wspSessionId);
                    AlarmsPage alp = new AlarmsPage();
                    alp.setParameters(params);
                    alp.writePage(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Alarm information not available.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Show the Statistics deck
            else if (deck.equals("statistics")) {
                InfoPage ilp = null;
                try {
                    Hashtable params = new Hashtable();
                    // Counter groups from the facade go to the statistics page. The reset branch
                    // later takes a group id from the id parameter.
                    params.put("groups", managementFacade.getCounterGroups(wspSessionId));
                    params.put("url",url);
                    params.put("sessionId",sessionId);
                    params.put("wspSessionId",wspSessionId);
                    StatisticsPage sp = new StatisticsPage();
                    sp.readParameters(params);
                    sp.writeStatistics(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Statistics information not available.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Show general deck
            else if (deck.equals("general")) {
                InfoPage ilp = null;
                try {
                    Hashtable params = new Hashtable();
                    params.put("url",url);
                    params.put("sessionId",sessionId);
                    // Only url and sessionId are passed. This branch fetches no facade data for
                    // the page.
                    GeneralStatusPage gs = new GeneralStatusPage();
                    gs.setParameters(params);
                    gs.writePage(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Information not available.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Show bearers deck
            else if (deck.equals("bearers")) {
                InfoPage ilp = null;
                try {
                    Hashtable params = new Hashtable();
                    // The facade's bearer adapters go to the list page. Single bearers are shown
                    // by bearerinfo and controlled by stopbearer and restartbearer.
                    params.put("bearers", managementFacade.getBearerAdapters(wspSessionId));
                    params.put("url",url);
                    params.put("sessionId",sessionId);
                    params.put("wspSessionId",wspSessionId);
                    BearersPage bp = new BearersPage();
                    bp.setParameters(params);
                    bp.writePage(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Bearer information not available.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Show detailed info of single bearer
            else if (deck.equals("bearerinfo")) {
                try {
                    // A missing bearer parameter is passed on as null. Any exception from the
                    // lookup or the page ends in the shared bearer failure message.
                    String bearer = request.getParameter("bearer");
                    BearerAdapter bearer2 = managementFacade.getBearerAdapter(wspSessionId, bearer);
                    Hashtable params = new Hashtable();
                    params.put("url",url);
                    params.put("sessionId",sessionId);
                    params.put("wspSessionId",wspSessionId);
                    params.put("bearer", bearer2);
                    BearerInfoPage bip = new BearerInfoPage();
                    bip.setParameters(params);
                    bip.writePage(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Bearer information not available.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Show servlets deck
            else if (deck.equals("servlets")) {
                InfoPage ilp = null;
                try {
                    Hashtable params = new Hashtable();
                    params.put("url",url);
                    // Extension services from the facade are listed under the key servlets. The
                    // reload branch takes one of them by name.
                    params.put("servlets", managementFacade.getExtensionServices(wspSessionId));
                    params.put("sessionId",sessionId);
                    params.put("wspSessionId",wspSessionId);
                    WmlServletsCard servletsCard = new WmlServletsCard();
                    servletsCard.setParameters(params);
                    servletsCard.writeCard(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Servlet information not available.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Show info of single servlet
            else if (deck.equals("servletinfo")) {
                try {
                    // The servlet parameter names one extension service. A failed lookup shows the
                    // same text as a failed list.
                    String servlet = request.getParameter("servlet");
                    ExtensionService es = managementFacade.getExtensionService(wspSessionId, servlet);
                    Hashtable params = new Hashtable();
                    params.put("url",url);
                    params.put("sessionId",sessionId);
                    params.put("wspSessionId",wspSessionId);
                    params.put("servlet", es);
                    ServletInfoPage sip = new ServletInfoPage();
                    sip.setParameters(params);
                    sip.writePage(writer);
                } catch(Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Servlet information not available.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Acknowledge alarm
            else if (deck.equals("acknowledge")) {
                try {
                    // Long.parseLong throws NumberFormatException for a missing or non-numeric id,
                    // such as id=abc. The catch then shows "Alarm acknowledge failed." without
                    // calling the facade.
                    String id = request.getParameter("id");
                    managementFacade.acknowledgeAlarm(wspSessionId, Long.parseLong(id));
                    Hashtable params = new Hashtable();
                    params.put("message", "Acknowledge done");
                    params.put("url", url);
                    params.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params);
                    ilp.writePage(writer);
                } catch (Exception e) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message", "Alarm acknowledge failed.");
                    params1.put("url", url);
                    params1.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Reset the counter group
            else if (deck.equals("reset")) {
                try {
                    String id = request.getParameter("id");
                    // The id names a counter group and is parsed the same way as the alarm id. The
                    // success page is written only after resetCounters returns.
                    managementFacade.resetCounters(wspSessionId, Long.parseLong(id));
                    Hashtable params = new Hashtable();
                    params.put("message", "Reset done");
                    params.put("url", url);
                    params.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params);
                    ilp.writePage(writer);
                } catch (Exception e) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message", "Group reseting failed.");
                    params1.put("url", url);
                    params1.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Stop and restart traffic
            else if ( (deck.equals("stoptraffic") || deck.equals("restarttraffic")) ) {
                Hashtable params = new Hashtable();
                // This branch has no catch of its own, so any exception here reaches the outer
                // catch.
                if (deck.equals("stoptraffic")) {
                    params.put("message", "Traffic stopped");
                    params.put("url", url);
                    params.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params);
                    ilp.writePage(writer);
                    // The page is written before stopImmediate runs. An exception from that call
                    // goes to the outer catch, which adds "Internal error!" after the text already
                    // written.
                    managementFacade.stopImmediate(wspSessionId);
                }
                else {
                    params.put("message", "Traffic restarted");
                    params.put("url", url);
                    params.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params);
                    ilp.writePage(writer);
                    // skip the restart if the previous restarttraffic request already did it
                    String restarted = (String)session.getValue("restarted");
                    // Trace: the first restarttraffic finds null or false, restarts and stores
                    // true. A second one right after finds true, skips the restart and stores
                    // false. A third restarts again. Any other deck between them clears the flag,
                    // so the next restarttraffic restarts.
                    if (restarted != null && restarted.equals("true")) {
                        session.putValue("restarted", "false");
                    }
                    else {
                        managementFacade.restart(wspSessionId);
                        session.putValue("restarted", "true");
                    }
                }
            }
            // Stop and restart Bearers
            else if ( (deck.equals("stopbearer") || deck.equals("restartbearer")) ) {
                try {
                    // The bearer name comes from the id parameter here, not from bearer as in
                    // bearerinfo.
                    String bearer = request.getParameter("id");
                    String ok = request.getParameter("ok");
                    if (deck.equals("restartbearer")) {
                        // restartbearer always sets ok, so only stopbearer can reach the
                        // confirmation page.
                        ok = "ok";
                    }
                    // Get the BearerAdapter interface.
                    BearerAdapter bearerAdapter = managementFacade.getBearerAdapter(wspSessionId, bearer);
                    // Get the current bearer state
                    int bearerState = bearerAdapter.getState(wspSessionId);

                    // Check if bearer is enabled and running (states 2 and 7)
                    if (managementFacade.isEnabled(wspSessionId, bearer) && ok == null && (bearerState == 2 || bearerState == 7) ) {
                        // Ask confirmation
                        Hashtable params = new Hashtable();
                        // Confirmation is asked only when the bearer is enabled, in state 2 or 7,
                        // and the request has no ok parameter. The page receives this request's
                        // deck name and bearer name.
                        params.put("bearer", bearer);
                        params.put("deck",deck);
                        params.put("url", url);
                        params.put("sessionId",sessionId);
                        ConfirmPage cs = new ConfirmPage();
                        cs.setParameters(params);
                        cs.writePage(writer);
                    }
                    else {
                        InfoPage ilp = new InfoPage();
                        Hashtable params = new Hashtable();

                        // The message is written before the stop call, and the stop is issued only
                        // in state 2 or 7. In any other state the page still says "Bearer stopped"
                        // but the facade is not called.
                        if (deck.equals("stopbearer")) {
                            params.put("message", "Bearer stopped");
                            params.put("url", url);
                            params.put("strSessionId", session.getId());
                            ilp.setParameters(params);
                            ilp.writePage(writer);
                            if (bearerState == 2 || bearerState == 7) {
                                managementFacade.stopBearerAdapter(wspSessionId, bearer);
                            }
                        }
                        else {
                            // A bearer in state 2 or 7 is restarted, and one in any other state is
                            // started. The message is written only after that call returns, so a
                            // failure shows just the failure page.
                            if (bearerState == 2 || bearerState == 7) {
                                managementFacade.restartBearerAdapter(wspSessionId, bearer);
                            }
                            else {
                                managementFacade.startBearerAdapter(wspSessionId, bearer);
                            }
                            params.put("message", "Bearer restarted");
                            params.put("url", url);
                            params.put("strSessionId", session.getId());
                            ilp.setParameters(params);
                            ilp.writePage(writer);
                        }
                    }
                } catch(Exception e9) {
                    // Covers a failed getBearerAdapter, getState, isEnabled or control call. Each
                    // gives the same message.
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Operation to Bearer failed.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Reload servlet
            else if (deck.equals("reload")) {
                try {
                    String servlet = request.getParameter("servlet");
                    // Reloads the extension named by the servlet parameter. A null name or a
                    // failed reload shows the failure text.
                    managementFacade.reloadExtension(wspSessionId, servlet);
                    Hashtable params = new Hashtable();
                    params.put("message","Servlet reloaded");
                    params.put("url",url);
                    params.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params);
                    ilp.writePage(writer);
                } catch (Exception e9) {
                    Hashtable params1 = new Hashtable();
                    params1.put("message","Servlet ReLoad failed.");
                    params1.put("url",url);
                    params1.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params1);
                    ilp.writePage(writer);
                }
            }
            // Exit
            else if (deck.equals("exit")) {
                // Disconnect runs before invalidate, and both run before the page. If no
                // management session was stored, null is passed to disconnectSession, and any
                // exception there skips the invalidate and reaches the outer catch.
                managementFacade.disconnectSession(managementSession);
                session.invalidate();
                Hashtable params = new Hashtable();
                params.put("message","Session Closed");
                params.put("strSessionId","");
                params.put("url",url);
                // Only this page and the mainmenu error pages set an extra key, exit here and
                // login there, along with an empty strSessionId.
                params.put("exit", "exit");
                InfoPage ilp = new InfoPage();
                ilp.setParameters(params);
                ilp.writePage(writer);
            }
            // Showing ota deck
            else if (deck.equals("ota")) {
                Hashtable params = new Hashtable();
                params.put("url", url);
                params.put("sessionId",sessionId);
                params.put("wspSessionId",wspSessionId);
                // isProvisioningAvailable takes no session id. When it returns false, the OTA menu
                // is replaced by a message.
                if (managementFacade.isProvisioningAvailable()) {
                    OtaPages op = new OtaPages();
                    op.setParameters(params);
                    op.writeMainMenu(writer);
                }
                else {
                    Hashtable params2 = new Hashtable();
                    params2.put("message","OTA is not available");
                    params2.put("url",url);
                    params2.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params2);
                    ilp.writePage(writer);
                }
            }
            // Showing ota create dect
            else if (deck.equals("otacreate")) {
                // Writes the create page with no conf entry. otaedit calls the same
                // writeCreatePage with the loaded configuration added.
                Hashtable params = new Hashtable();
                params.put("url", url);
                params.put("sessionId",sessionId);
                params.put("wspSessionId",wspSessionId);
                OtaPages op = new OtaPages();
                op.setParameters(params);
                op.writeCreatePage(writer);
            }
            // Showing ota list dect
            else if (deck.equals("otalist")) {
                Hashtable params = new Hashtable();
                params.put("url", url);
                params.put("sessionId",sessionId);
                params.put("wspSessionId",wspSessionId);
                // No local catch: a failure in getConfigNames goes to the outer catch and
                // "Internal error!".
                params.put("configurations", managementFacade.getConfigNames(wspSessionId));
                OtaPages op = new OtaPages();
                op.setParameters(params);
                op.writeListPage(writer);
            }
            // Showing ota send dect
            else if (deck.equals("otasend")) {
                // Any exception, from getConfigNames as well as from getBearerNames or the page,
                // shows "No bearers available".
                try {
                    Hashtable params = new Hashtable();
                    params.put("url", url);
                    params.put("sessionId",sessionId);
                    params.put("wspSessionId",wspSessionId);
                    params.put("configurations", managementFacade.getConfigNames(wspSessionId));
                    params.put("bearers", managementFacade.getBearerNames(wspSessionId));
                    OtaPages op = new OtaPages();

                    op.setParameters(params);
                    op.writeSendPage(writer);
                }
                catch (Exception e9) {
                Hashtable params1 = new Hashtable();
                params1.put("message", "No bearers available");
                params1.put("url", url);
                params1.put("strSessionId", session.getId());
                InfoPage ilp = new InfoPage();
                ilp.setParameters(params1);
                ilp.writePage(writer);
                }
            }
            // Showing ota info deck
            else if (deck.equals("otainfo")) {

                // No local catch here. A failed getConfig, or a null result that Hashtable.put
                // rejects, ends in the outer catch.
                String name = request.getParameter("conf");
                Hashtable conf    = managementFacade.getConfig(wspSessionId, name);

                Hashtable params = new Hashtable();
                params.put("url", url);
                params.put("sessionId",sessionId);
                params.put("wspSessionId",wspSessionId);
                params.put("conf", conf);
                OtaPages op = new OtaPages();
                op.setParameters(params);
                op.writeConfPage(writer);
            }
            // Showing ota edit deck
            else if (deck.equals("otaedit")) {
                // Loads the named configuration and hands it to the create page, which is how
                // editing differs from otacreate.
                String name = request.getParameter("conf");
                Hashtable conf    = managementFacade.getConfig(wspSessionId, name);

                Hashtable params = new Hashtable();
                params.put("url", url);
                params.put("sessionId",sessionId);
                params.put("wspSessionId",wspSessionId);
                params.put("conf", conf);
                OtaPages op = new OtaPages();
                op.setParameters(params);
                op.writeCreatePage(writer);
            }
            // Save ota configuration
            else if (deck.equals("otasave")) {
                try {
                    // Fields are separated by '|'
                    String pars = request.getParameter("parameters");
                    String name = null;
                    String desc = null;
                    String bearname = null;
                    String preference = null;
                    String security = null;
                    String smsproxy = null;

                    String confUrl = null;
                    String csdproxy = null;
                    String dialstr = null;
                    String authtype = null;
                    String username = null;
                    String password = null;
                    String calltype = null;
                    String callspeed = null;
                    String smsc = null;

                    // Each field is cut at the next '|' and must be followed by one, the last
                    // field included. For example, a|b|... gives name a and leaves b|... for the
                    // next cut. A missing separator makes indexOf return -1, substring(0, -1)
                    // throws, and the catch shows "Save not succesful". A null parameters value
                    // fails the same way.
                    int index    = pars.indexOf('|');
                    name = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    desc = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    bearname = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    // The URL is the fourth field, although confUrl is declared later. The order
                    // of the cuts, not the order of declarations, sets the field layout.
                    confUrl = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    preference = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    security = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    // The fields from here on run: dialstring, auth type, CSD proxy, call type,
                    // call speed, username, password, SMSC and SMS proxy, which makes fifteen
                    // separators in all.
                    dialstr = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index= pars.indexOf('|');
                    authtype = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    csdproxy = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index= pars.indexOf('|');
                    calltype = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index= pars.indexOf('|');
                    callspeed = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index= pars.indexOf('|');
                    username = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index= pars.indexOf('|');
                    password = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    smsc = pars.substring(0, index);
                    pars = pars.substring(index+1);

                    index = pars.indexOf('|');
                    smsproxy = pars.substring(0, index);
                    // Anything after the fifteenth '|' is left in pars and ignored.
                    pars = pars.substring(index+1);

                    // The key names are fixed strings. The single password value fills both
                    // CSD_AUTHSECRET and CSD_AUTHSECRET_CONFIRM, and bearname is stored under
                    // NAME.
                    Hashtable params = new Hashtable();
                    params.put("CONF_NAME", name);
                    params.put("DESCRIPTION", desc);
                    params.put("NAME", bearname);
                    params.put("CONNECTION_TYPE", preference);
                    params.put("CONNECTION_SECURITY", security);
                    params.put("URL", confUrl);
                    params.put("CSD_PROXY", csdproxy);
                    params.put("CSD_DIALSTRING", dialstr);
                    params.put("CSD_AUTHTYPE", authtype);
                    params.put("CSD_AUTHNAME", username);
                    params.put("CSD_AUTHSECRET", password);
                    params.put("CSD_AUTHSECRET_CONFIRM", password);
                    params.put("CSD_CALLTYPE", calltype);
                    params.put("CSD_CALLSPEED", callspeed);
                    params.put("SMS_PROXY", smsproxy);
                    params.put("SMS_SMSC_ADDRESS", smsc);

                    // 0 counts as success. Any other value goes to describeError: for example, -54
                    // becomes "Too long password", and an unlisted value such as -20 becomes
                    // "Internal error".
                    int result = managementFacade.saveConfig(wspSessionId, params, ipAddress);
                    Hashtable params2 = new Hashtable();
                    if (result == 0) {
                        params2.put("message", "Configuration saved");
                        params2.put("url", url);
                        params2.put("strSessionId", session.getId());
                    }
                    else {
                        params2.put("message", describeError(result));
                        params2.put("url", url);
                        params2.put("strSessionId", session.getId());
                    }
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params2);
                    ilp.writePage(writer);
                }
                catch (Exception e9) {
                    Hashtable params = new Hashtable();
                    params.put("message", "Save not succesful");
                    params.put("url", url);
                    params.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params);
                    ilp.writePage(writer);
                }
            }
            // Send ota configuration
            else if (deck.equals("otadosend")) {
                try {
                    String conf = request.getParameter("conf");
                    String bear = request.getParameter("bear");
                    String numb = request.getParameter("numb");
                    // The arguments are the configuration name, numb, the bearer and the caller
                    // address, in that order, with no management session id. The result is read
                    // like saveConfig's.
                    int result = managementFacade.sendConfig(conf, numb, bear, ipAddress);

                    Hashtable params2 = new Hashtable();
                    if (result == 0) {
                        params2.put("message", "Configuration sent");
                        params2.put("url", url);
                        params2.put("strSessionId", session.getId());
                    }
                    else {
                        params2.put("message", describeError(result));
                        params2.put("url", url);
                        params2.put("strSessionId", session.getId());
                    }
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params2);
                    ilp.writePage(writer);
                }
                catch (Exception e9) {
                    Hashtable params = new Hashtable();
                    params.put("message", "Error when sending configuration");
                    params.put("url", url);
                    params.put("strSessionId", session.getId());
                    InfoPage ilp = new InfoPage();
                    ilp.setParameters(params);
                    ilp.writePage(writer);
                }
            }
            // Invalid deck has been requested.
            else {
                // Any unrecognized deck name lands here. Like the outer catch, this page gets an
                // empty session id.
                Hashtable params = new Hashtable();
                params.put("message","Internal error");
                params.put("strSessionId","");
                params.put("url",url);
                InfoPage ilp = new InfoPage();
                ilp.setParameters(params);
                ilp.writePage(writer);
            }
        }
        catch (Exception e9) {
            // Reached by branches without their own catch, and by any exception thrown inside a
            // catch block above.
            Hashtable params = new Hashtable();
            params.put("message","Internal error!");
            params.put("strSessionId","");
            params.put("url", url);
            InfoPage ilp = new InfoPage();
            ilp.setParameters(params);
            ilp.writePage(writer);
        }
    }


    /**
     * Maps a result code from saveConfig or sendConfig to a fixed message by switching over the
     * constants above. Any code not listed, such as 1 or -14, keeps the initial "Internal error"
     * text.
     */
    private String describeError(int code) {
        String errDescription = "Internal error";
        switch (code) {
            case errBearerNotFound:      errDescription = "Bearer not found"; break;
            case errBearerNotReady:      errDescription = "Bearer not ready"; break;
            case errBearerNotRunning:    errDescription = "Bearer is not running"; break;
            case errBearerNotInstalled:  errDescription = "Bearer is not installed"; break;
            case errConfigDirNotFound:   errDescription = "Configuration directory not found"; break;
            case errSaveFailed:          errDescription = "Error while saving"; break;
            case errConfigNotFound:      errDescription = "Configuration not found"; break;
            case errEncodingFailed:      errDescription = "Encoding failed"; break;
            case errDeletionFailed:      errDescription = "Deletion failed"; break;
            case errInvalidFileName:     errDescription = "Invalid file name"; break;
            case errInvalidMsisdn:       errDescription = "Invalid MSISDN"; break;
            case errIpNotAllowed:        errDescription = "IP is not allowed"; break;
            case errInvalidPassword:     errDescription = "Invalid password"; break;
            case errSmscMissing       :  errDescription = "SMSC missing"; break;
            case errDialstringMissing :  errDescription = "Dialstring missing"; break;
            case errProxyTooLong      :  errDescription = "Too long proxy"; break;
            // Gives the same text as -50.
            case errProxyTooLong2     :  errDescription = "Too long proxy"; break;
            case errDialstringTooLong :  errDescription = "Too long dialstring"; break;
            case errUsernameTooLong   :  errDescription = "Too long username"; break;
            case errPasswordTooLong   :  errDescription = "Too long password"; break;
            case errAddressTooLong    :  errDescription = "Too long address"; break;
            case errUrlTooLong        :  errDescription = "Too long Url"; break;
            case errNameTooLong       :  errDescription = "Too long name"; break;

            case errUnknown:             errDescription = "Unknown error"; break;
            case errEvaluationExpired:   errDescription = "Evaluation time expired"; break;
            default: break;
        }
        return errDescription;
    }
}
