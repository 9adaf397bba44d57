/*
 * Takes a snapshot of a finished exchange as a read-only response: the status, the parsed headers
 * with their names, and the whole body copied into a byte array that backs the input stream.
 * Everything is read once in the constructor, so later changes to the exchange are not seen.
 */
package com.nokia.wap.serverimpl.http.client;

import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.server.HTTPResponse;
import com.nokia.wap.serverimpl.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Enumeration;

/**
 * The client side instance of HTTPResponse interface.
 */
public class HttpResponseImpl implements HTTPResponse {

  private InputStream inputStream = null;
  private HeaderList headers = null;
  private String[] headerNames = null;
  private byte[] body = null;
  private int status = 0;

  public HttpResponseImpl(HttpResponse exchange) {

    // A result code other than 1 from the exchange is reported as 502 in place of the exchange's
    // own status.
    if ( exchange.getCode() != 1) {
      status = 502;
    }
    else {
      status = exchange.getStatus();
    }

    try {
      // If the header block fails to parse, headers and headerNames stay null, so getHeader and
      // getHeaders both return null.
      headers = new HeaderList(exchange.getHeaderBlock());
      headerNames = new String[ headers.size() ];

      int i = 0;
      Enumeration e = headers.getHeaders();
      while (e.hasMoreElements()) {
        HttpHeader h = (HttpHeader) e.nextElement();
        headerNames[i] = h.getName();
        i++;
      }
    } catch (ParseException e) {

    }
    // Relies on runRequest having set a ByteArrayOutputStream as the exchange output.
    body = ((ByteArrayOutputStream)exchange.getOutput()).toByteArray();

    inputStream = new ByteArrayInputStream(body);

  }

  public int getStatus() {
    return status;
  }

  public InputStream getInputStream(){
    return inputStream;
  }

  public boolean hasInputStream(){
    return ( inputStream != null );
  }

  public String getHeader(String name){
    String value = null;
    if ( headers != null ) {
      value = headers.getValue(name);
    }
    return value;
  }

  public String[] getHeaders() {
    return headerNames;
  }


  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append( "HTTPResponse:[");
    sb.append( "status="+getStatus()+",");
    sb.append( "headers=\n");
    String[] h = getHeaders();
    for ( int i = 0; h != null && i < h.length; i ++ ) {
      sb.append( h[i]+": "+getHeader(h[i]) +"\n");
    }
    sb.append( "content=\n");
    sb.append( new String(body));
    sb.append( "]");
    return sb.toString();
  }


}
