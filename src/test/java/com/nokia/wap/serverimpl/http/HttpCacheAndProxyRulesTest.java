/*
 * Checks CacheHeaders.isFreshEnough against a response whose Date header is two hours old. Also
 * checks that a ProxyRule written with toConfigString and read back keeps its domain without the
 * leading wildcard, a null user and its password.
 */
package com.nokia.wap.serverimpl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The HTTP fetcher's cache freshness rule and the proxy rules as the configuration stores them.
 */
public class HttpCacheAndProxyRulesTest
{
  private static String httpDate(long millis)
  {
    // The US locale keeps day and month names in English, and the GMT zone gives the HTTP date
    // form whatever the machine's settings are.
    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    return format.format(new Date(millis));
  }

  @Test
  public void aStaleResponseIsServedWithinTheConfiguredMaximumAge()
  {
    StringBuffer response = new StringBuffer("HTTP/1.1 200 OK\r\nDate: "
        + httpDate(System.currentTimeMillis() - 2 * 3600000L) + "\r\nContent-Type: text/vnd.wap.wml\r\n");

    // With the response two hours old, a limit of 24 passes while 1 and 0 fail, which places the
    // limit in hours.
    assertTrue(CacheHeaders.isFreshEnough(new StringBuffer(), response, 24));
    assertFalse(CacheHeaders.isFreshEnough(new StringBuffer(), response, 1));
    assertFalse(CacheHeaders.isFreshEnough(new StringBuffer(), response, 0));
  }

  @Test
  public void aRuleWithoutAUserKeepsItsPasswordThroughTheConfiguration() throws Exception
  {
    ProxyRule rule = new ProxyRule("*.mobile.example", "proxy.example", 8080, null, "secret");
    ProxyRule read = new ProxyRule(rule.toConfigString());

    assertEquals("mobile.example", read.getDomain());
    assertNull(read.getUser());
    assertEquals("secret", read.getPassword());
  }
}
