/*
 * Collects a caller's request settings and writes them straight into the request context. The
 * method, URL and follow-redirects flag are also kept here, because the request line needs both
 * method and URL and HttpManagerImpl reads the flag when it runs the request.
 */
package com.nokia.wap.serverimpl.http.client;

import com.nokia.wap.server.HTTPRequest;
import com.nokia.wap.serverimpl.http.HttpRequest;
import com.nokia.wap.serverimpl.http.HttpResponse;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpRequestImpl implements HTTPRequest {

  private HttpRequest connection;
  private HttpResponse exchange;

  private String method = "GET";
  private URL url = null;
  private boolean followRedirects = true;

  public HttpRequestImpl(HttpRequest connection, HttpResponse exchange) {
    this.connection = connection;
    this.exchange = exchange;
  }

  public void cancelRequest() {
    exchange.markDone();
  }

  public void setMethod(String m) {
    method = m;
    // Both values are sent again on every change, so setMethod and setURL may be called in either
    // order; the method defaults to GET.
    connection.setRequestLine(method, url);
  }

  public void setURL(String u) {
    try {
      url = new URL(u);
    }
    catch(MalformedURLException e) {}

    // A malformed URL keeps the previous one, which is null before any valid call, and the request
    // line is still reset with it.
    connection.setRequestLine(method, url);
  }

  public void setHeaderField(String name, String value) {
    connection.setHeader(name, value);
  }

  public void setContentBody(byte[] content) {
    connection.setBody(content);
  }

  public void setProxyInfo(String host, int port, String username, String password) {
    connection.setProxy(host, port, username, password);
  }

  public void setFollowRedirects(boolean follow) {
    followRedirects = follow;
  }


  boolean getFollowRedirects() {

    return followRedirects;
  }


  HttpRequest getConnection(){
    return connection;
  }

  HttpResponse getExchange() {
    return exchange;
  }

}
