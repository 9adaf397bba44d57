package com.nokia.wap.server;

/**
 * Manages HTTP requests from Server Extensions to remote hosts and their results.
 *
 */
public interface HTTPManager {


  /**
   * Create a new HTTP client request.
   *
   * @return a new HTTPRequest object
   */
  public HTTPRequest createRequest();


  /**
   * Run an HTTP client request.
   *
   * @param request the new request to be executed
   * @return Reference to the HTTPResponse of the request.
   */
  public HTTPResponse runRequest(HTTPRequest request);


}
