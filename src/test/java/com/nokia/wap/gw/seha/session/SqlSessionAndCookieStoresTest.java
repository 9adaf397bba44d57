package com.nokia.wap.gw.seha.session;

import static org.junit.Assert.*;

import com.nokia.wap.gw.manager.ServerContext;
import com.nokia.wap.gw.usermgmt.TestDatabase;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieMode;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.CookieRule;
import com.nokia.wap.serverimpl.seha.filter.cookieproxy.SqlCookieStore;
import java.net.URL;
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
        db = new TestDatabase();
        context = new ServerContext(db.home.getPath());
        context.initialize();
        UserDatabaseManager.initialize(context.getConfigManager(), context);
    }

    @AfterClass
    public static void stopDatabase() throws Exception {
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
        assertEquals(2, found.getUserGroups().length);

        session.setUserId("bob");
        assertTrue(store.updateSession(session));
        store.close();
        store = new AuthSessionStore(context);
        assertEquals("bob", store.loadSession(42).getUserId());
        store.deleteSessionsAccessedBefore(Integer.MAX_VALUE);
        assertNull(store.loadSession(42));
    }

    @Test
    public void cookiesAreFoundByDomainPathAndExpiry() throws Exception {
        SqlCookieStore store = new SqlCookieStore(context);
        CookieMode session = new CookieMode(7);
        store.insertSession(session);
        assertTrue(store.loadSession(new CookieMode(7)));
        int later = CookieRule.currentTime() + 3600;
        store.saveCookie(session, new CookieRule("sid", "abc", "www.example.com", "/shop", later));
        store.saveCookie(session, new CookieRule("lang", "fi", ".example.com", "/", later));
        store.saveCookie(session, new CookieRule("old", "x", "www.example.com", "/", CookieRule.currentTime() - 10));
        store.saveCookie(session, new CookieRule("other", "y", "www.example.org", "/", later));

        assertEquals(2, store.getCookies(session, new URL("http://www.example.com/shop/cart")).size());
        Vector atRoot = store.getCookies(session, new URL("http://www.example.com/"));
        assertEquals(1, atRoot.size());
        assertEquals("fi", ((CookieRule) atRoot.get(0)).value);
        assertEquals(0, store.getCookies(new CookieMode(8), new URL("http://www.example.com/shop")).size());

        store.deleteCookie(session, new CookieRule("sid", "", "www.example.com", "/shop", later));
        assertEquals(1, store.getCookies(session, new URL("http://www.example.com/shop/cart")).size());
        store.close();
    }
}
