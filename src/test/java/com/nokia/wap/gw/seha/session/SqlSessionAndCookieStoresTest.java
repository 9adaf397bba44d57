/*
 * Runs the SQL session and cookie stores, the cookie proxy and the session service against a
 * private MariaDB server started by TestDatabase. The database and ServerContext are static: they
 * are created once before all tests and stopped after them, so rows one test writes stay visible
 * to the next. The cookie proxy tests first pass a response through the filter so that it stores
 * the Set-Cookie. They then pass a later request for the same terminal and read the Cookie header
 * back. Requests for the session service are built over java.lang.reflect.Proxy objects for
 * Message and Kinds that answer only the methods they need.
 */
package com.nokia.wap.gw.seha.session;

import static org.junit.Assert.*;

import com.nokia.wap.gw.b.Kinds;
import com.nokia.wap.gw.b.Message;
import com.nokia.wap.gw.manager.ServerContext;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.usermgmt.TestDatabase;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.gw.seha.PropertyConfig;
import com.nokia.wap.gw.seha.SehaLogger;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieMode;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieProxyFilter;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieProxyManager;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieRule;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.SqlCookieStore;
import java.lang.reflect.Proxy;
import java.io.FileWriter;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sessions and cookies kept and found in MariaDB by the code's SQL session and cookie stores. */
public class SqlSessionAndCookieStoresTest {
    static TestDatabase db;
    static ServerContext context;

    @BeforeClass
    public static void openDatabase() throws Exception {
        // The database comes first because the context reads its settings from db.home, whose
        // Database.config points at this server.
        db = new TestDatabase();
        context = new ServerContext(db.home.getPath());
        context.initialize();
        // Initialized after the context, since it takes the context's config manager.
        UserDatabaseManager.initialize(context.getConfigManager(), context);
    }

    @AfterClass
    public static void stopDatabase() throws Exception {
        // Ends the server process and deletes its temp directory.
        db.stop();
    }

    @Test
    public void authSessionIsStoredFoundChangedAndRemoved() throws Exception {
        AuthSessionStore store = new AuthSessionStore(context);
        AuthSession session = new AuthSession(store, 42);
        session.setUserId("alice");
        session.setUserGroups(new String[] {"staff", "Everyone"});
        session.setAuthState(AuthSession.STATE_VALIDATED);
        assertTrue(store.insertSession(session));

        AuthSession found = store.loadSession(42);
        assertEquals("alice", found.getUserId());
        assertEquals(AuthSession.STATE_VALIDATED, found.getAuthState());
        // Both groups come back from the database.
        assertEquals(2, found.getUserGroups().length);

        session.setUserId("bob");
        assertTrue(store.updateSession(session));
        // Closing this store and opening a new one shows that the changed user id was written to
        // the database, not just held in the first store object.
        store.close();
        store = new AuthSessionStore(context);
        assertEquals("bob", store.loadSession(42).getUserId());
        // With Integer.MAX_VALUE as the cutoff, every stored session counts as accessed before it,
        // so session 42 is removed too.
        store.deleteSessionsAccessedBefore(Integer.MAX_VALUE);
        assertNull(store.loadSession(42));
    }

    @Test
    public void cookiesAreFoundByDomainPathAndExpiry() throws Exception {
        SqlCookieStore store = new SqlCookieStore(context);
        CookieMode session = new CookieMode(7);
        store.insertSession(session);
        assertTrue(store.loadSession(new CookieMode(7)));
        // later lies 3600 past CookieRule.currentTime(), while the old cookie's expiry is already
        // 10 before it, so that cookie must not be returned.
        int later = CookieRule.currentTime() + 3600;
        store.saveCookie(session, new CookieRule("sid", "abc", "www.example.com", "/shop", later));
        store.saveCookie(session, new CookieRule("lang", "fi", ".example.com", "/", later));
        store.saveCookie(session, new CookieRule("old", "x", "www.example.com", "/", CookieRule.currentTime() - 10));
        store.saveCookie(session, new CookieRule("other", "y", "www.example.org", "/", later));

        // For /shop/cart, sid matches the host and the /shop path, and lang matches through
        // .example.com with path /. The old cookie has expired and other belongs to another
        // domain, which gives 2.
        assertEquals(2, store.getCookies(session, new URL("http://www.example.com/shop/cart")).size());
        Vector atRoot = store.getCookies(session, new URL("http://www.example.com/"));
        // At / the /shop path of sid no longer applies, which leaves only lang.
        assertEquals(1, atRoot.size());
        assertEquals("fi", ((CookieRule) atRoot.get(0)).value);
        // The cookies belong to session 7, so session 8 sees none for the same URL.
        assertEquals(0, store.getCookies(new CookieMode(8), new URL("http://www.example.com/shop")).size());

        // Although its value is empty, this rule still removes sid, which it matches by name,
        // domain and path; lang then remains as the one cookie for the cart URL.
        store.deleteCookie(session, new CookieRule("sid", "", "www.example.com", "/shop", later));
        assertEquals(1, store.getCookies(session, new URL("http://www.example.com/shop/cart")).size());
        store.close();
    }

    @Test
    public void cookieProxyKeepsATerminalsCookiesAndSendsThemBack() throws Exception {
        // The file is written before the manager's init so that the proxy is enabled for the
        // terminal named in CookieProxy.terminals; FileWriter replaces any earlier content.
        try (FileWriter w = new FileWriter(new java.io.File(db.home, "config/CookieProxy.config"))) {
            w.write("CookieProxy.enabled=true\nCookieProxy.terminals=Nokia7110\n");
        }
        CookieProxyManager manager = new CookieProxyManager();
        manager.init(context, "CookieProxyManager");
        PropertyConfig config = new PropertyConfig(new Properties());
        config.setContext(new SehaLogger(context, new Configuration("Seha")));
        CookieProxyFilter filter = new CookieProxyFilter();
        filter.init(config);
        // The session id, user id and internal user id are all 42 for the terminal whose cookies
        // are kept.
        UserSessionInfo terminal = new UserSessionInfo() {
            public int getSessionId() { return 42; }
            public String getUserId() { return "u42"; }
            public int getInternalUserId() { return 42; }
        };

        Request request = cookieRequest(terminal);
        // This User-Agent carries the configured terminal name.
        request.getHeadersObject().addHeader(new HttpHeader("User-Agent", "Nokia7110/1.0"));
        Response2 response = new Response2();
        response.setMessage(request);
        HeaderList headers = new HeaderList();
        headers.addHeader(new HttpHeader("Set-Cookie", "sid=abc; path=/shop"));
        response.setHeaders(headers);
        // The cast picks the MessageContext overload of transform, the response side; the Message
        // cast below picks the request side.
        filter.transform((com.nokia.wap.gw.seha.message.MessageContext) response);
        // The Set-Cookie is removed from the response that goes on to the terminal.
        assertNull(response.getHeadersObject().getValue("Set-Cookie"));

        Request next = cookieRequest(terminal);
        filter.transform((com.nokia.wap.gw.seha.message.Message) next);
        // A new request from the same terminal gets the stored cookie in its Cookie header.
        assertTrue(next.getHeadersObject().getValue("Cookie").contains("sid=abc"));
        manager.halt();
    }

    @Test
    public void cookieProxyKeepsItsStoreThroughTheStartAndAHaltAndSendsNoEmptyCookie() throws Exception {
        try (FileWriter w = new FileWriter(new java.io.File(db.home, "config/CookieProxy.config"))) {
            w.write("CookieProxy.enabled=true\nCookieProxy.terminals=Nokia7110\n");
        }
        CookieProxyManager manager = new CookieProxyManager();
        manager.init(context, "CookieProxyManager");
        PropertyConfig config = new PropertyConfig(new Properties());
        config.setContext(new SehaLogger(context, new Configuration("Seha")));
        CookieProxyFilter filter = new CookieProxyFilter();
        filter.init(config);
        // ComponentLifecycle starts a component through start() and halts it through halt().
        manager.start();
        manager.halt();
        // The halt between the two starts must not lose the store used below.
        manager.start();
        UserSessionInfo terminal = new UserSessionInfo() {
            public int getSessionId() { return 43; }
            public String getUserId() { return "u43"; }
            public int getInternalUserId() { return 43; }
        };

        // After only a secure cookie has been set, the next request must carry no Cookie header at
        // all, not an empty one.
        Request next = setCookie(filter, terminal, "key=1; secure");
        filter.transform((com.nokia.wap.gw.seha.message.Message) next);
        assertNull(next.getHeadersObject().getValue("Cookie"));

        next = setCookie(filter, terminal, "sid=abc");
        filter.transform((com.nokia.wap.gw.seha.message.Message) next);
        // Exactly sid=abc is expected: the earlier secure cookie adds nothing, not even a
        // separator.
        assertEquals("sid=abc", next.getHeadersObject().getValue("Cookie"));
        manager.halt();
    }

    /** Passes a response with the given Set-Cookie through the filter; returns the terminal's next request. */
    private static Request setCookie(CookieProxyFilter filter, UserSessionInfo terminal, String value) {
        Response2 response = new Response2();
        // The response is tied to a request whose bearer is the terminal.
        response.setMessage(cookieRequest(terminal));
        HeaderList headers = new HeaderList();
        headers.addHeader(new HttpHeader("Set-Cookie", value));
        response.setHeaders(headers);
        filter.transform((com.nokia.wap.gw.seha.message.MessageContext) response);
        // A fresh request, so the caller's transform starts with no Cookie header.
        return cookieRequest(terminal);
    }

    private static Request cookieRequest(UserSessionInfo terminal) {
        Request request = Request.create();
        // An empty header list, which the filter can add a Cookie header to.
        request.setHeaders(new HeaderList());
        request.setReferer("http://www.example.com/shop/cart");
        request.setBearer(terminal);
        return request;
    }

    @Test
    public void terminalAndUserSessionsAreFoundAgainAfterARestart() throws Exception {
        SessionService service = startService();
        Request first = visit(service, "+358401234567", "alice");
        int terminalId = ((TerminalSession) first.getUserSession()).getSessionId();
        int userId = ((UserSession) first.getBearer()).getSessionId();
        service.destroy();   // closes the stores, committing what they hold

        SessionService restarted = startService();
        Request again = visit(restarted, "+358401234567", "alice");
        // After the restart both ids are found again, so the stores read the sessions back instead
        // of making new ones.
        assertEquals(terminalId, ((TerminalSession) again.getUserSession()).getSessionId());
        assertEquals(userId, ((UserSession) again.getBearer()).getSessionId());
        // A second sender gets a terminal session id that collides with neither earlier id.
        int otherId = ((TerminalSession) visit(restarted, "+358409999999", "bob").getUserSession()).getSessionId();
        assertTrue(otherId != terminalId && otherId != userId);
        restarted.destroy();
    }

    static SessionService startService() throws Exception {
        SessionService service = new SessionService();
        // init comes before configure, and startService is used for both the first start and the
        // restart.
        service.init(context, "SessionManager");
        service.configure();
        return service;
    }

    /** Runs a request through the session service as the session filter does. */
    static Request visit(SessionService service, String msisdn, String realm) {
        Request r = request(msisdn, realm);
        service.findOrCreateTerminalSession(r);
        // The steps run in this order: terminal session, then auth session, then user session.
        service.attachAuthSession(r);
        service.attachUserSession(r);
        return r;
    }

    /** A request as the protocol handler hands it on: from a sender (MSISDN) for a user realm. */
    static Request request(String msisdn, String realm) {
        // Only getClientAddress answers, with the MSISDN; every other method gets null or a zero
        // value from proxy.
        Kinds status = (Kinds) proxy(Kinds.class, name -> name.equals("getClientAddress") ? msisdn : null);
        // getHeaders and getBody return empty arrays, not null.
        Message message = (Message) proxy(Message.class, name -> name.equals("getConnectionInfo") ? status
                : name.equals("getHeaders") || name.equals("getBody") ? new byte[0] : null);
        Request r = new Request(message, null);
        // The realm is carried in the method field.
        r.setMethod(realm);
        r.setSessionId(1);
        return r;
    }

    static Object proxy(Class<?> type, java.util.function.Function<String, Object> answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Object v = answer.apply(m.getName());
            // Null is returned as it is, except for primitive return types, where the proxy could
            // not unbox it; those get false for boolean and 0 otherwise.
            if (v != null || !m.getReturnType().isPrimitive()) return v;
            return m.getReturnType() == boolean.class ? (Object) false : (Object) 0;
        });
    }
}
