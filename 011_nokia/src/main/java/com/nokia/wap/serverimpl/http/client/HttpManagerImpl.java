/*
 * Builds requests whose request and response contexts both come from the RedirectHandler given to
 * the constructor. runRequest then passes them to its processRedirects and wraps the finished
 * exchange as an HttpResponseImpl. It returns null for a null request or one not made by
 * createRequest, because only HttpRequestImpl exposes the contexts it needs.
 */
package com.nokia.wap.serverimpl.http.client;

import com.nokia.wap.server.HTTPManager;
import com.nokia.wap.server.HTTPRequest;
import com.nokia.wap.server.HTTPResponse;
import com.nokia.wap.serverimpl.http.HttpRequest;
import com.nokia.wap.serverimpl.http.HttpResponse;
import com.nokia.wap.serverimpl.http.RedirectHandler;

import java.io.ByteArrayOutputStream;

/**
 * Implementation of {@link HTTPManager HTTPManager} interface.
 */
public class HttpManagerImpl implements HTTPManager {

  private RedirectHandler context = null;

  public HttpManagerImpl(RedirectHandler context) {
    this.context = context;
  }

  public HTTPRequest createRequest() {
    HttpRequest httpRequest = context.createRequestContext();
    HttpResponse httpResponse = context.createResponseContext();
    return new HttpRequestImpl(httpRequest, httpResponse);
  }


  public HTTPResponse runRequest(HTTPRequest request) {
    if (request == null ) {
      return null;
    }

    HTTPResponse response = null;
    try {
      HttpRequestImpl httpImplRequest = (HttpRequestImpl)request;
      HttpRequest connection = httpImplRequest.getConnection();
      HttpResponse exchange = httpImplRequest.getExchange();
      // HttpResponseImpl casts the output back to ByteArrayOutputStream to read the body, so it
      // must be set before processing; 1000 is only the starting capacity.
      exchange.setOutput(new ByteArrayOutputStream(1000));
      context.processRedirects(connection, exchange, httpImplRequest.getFollowRedirects());
      response = new HttpResponseImpl(exchange);
    }
    catch(ClassCastException e) {
      // The request was not created by this manager.
    }
    return response;
  }

}
