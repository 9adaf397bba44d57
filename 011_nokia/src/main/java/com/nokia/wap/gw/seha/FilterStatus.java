/*
 * Declares the status values a request moves through and the operations the filtering code uses on
 * a request's state: status and error handling, retries, access logging, cache, redirect and
 * timeout policies, and completion, termination and abort checks.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.extension.AccessLogWriter;

/**
 * Status of a request as seen by the filtering code.
 */
public interface FilterStatus
{
  // status values
  public static final int STATE_NEW = 0;
  /**
   * The states are consecutive integers starting at 0, with the alias below sharing the value 1.
   */
  public static final int STATE_RUNNING = 1;
  /**
   * Equal to STATE_RUNNING, so a switch over these constants cannot list both as case labels, and
   * a status of 1 means both.
   */
  public static final int STATE_RUNNING_ALIAS = STATE_RUNNING;
  public static final int STATE_DONE = 2;
  public static final int STATE_FAILED = 3;
  /**
   * STATE_CANCELLED is the highest value, so the defined states cover 0 to 4.
   */
  public static final int STATE_CANCELLED = 4;

  /**
  * Gets the status code of the request
  * @return the status code
  */
  public int getStatusCode();

  /**
  * Handle an error
  * @param statusCode the error status code
  * @return the status code after processing the error
  */
  public int handleError(int statusCode) throws SehaException;

  /**
  * Get the number of retries for this request.
  * @return the retry count
  */
  public int getRetryCount();

  /**
  * Schedule an error retry
  * @param timeInSeconds the time in seconds after which the request should
  *                      be retried
  */
  public void scheduleRetry(int timeInSeconds);
  
  /**
   * Write the access log
   * @param writer the access log writer
   * @return true if the access log was written
   */
  public boolean writeAccessLog(AccessLogWriter writer);

  /**
   * Method shouldLogAccess
   * @param writer the access log writer
   * @return true if should log access
   */
  public boolean shouldLogAccess(AccessLogWriter writer);

  /**
   * Apply the caching policy
   * @param enabled true to enable caching, false to disable caching
   * @return a status code
   */
  public int applyCachePolicy(boolean enabled);

  /**
  * Indicates whether the request processing is complete.
  * @return true if the request processing has been completed.
  */
  public boolean isComplete();

  /**
   * Apply the redirect policy
   * @param enabled true to enable redirects, false to disable redirects
   * @return a status code
   */
  public int applyRedirectPolicy(boolean enabled);

  /**
  * Indicates whether this request is terminated.
  * @return true if the request is terminated
  */
  public boolean isTerminated();

  /**
   * Apply the timeout policy
   * @param enabled true to enable the timeout, false to disable it
   * @return a status code
   */
  public int applyTimeoutPolicy(boolean enabled);  

  /**
  * Indicates whether this request has been aborted.
  * @return true if the request has been aborted
  */
  public boolean isAborted();

  /**
  * Method translateError
  * @param statusCode the status that may be translated
  * @return the translated status
  */
  public int translateError(int statusCode) throws ServerException;

  /**
   * Gets the elapsed time for the request
   * @return the elapsed time of the request
   */
  public int getElapsedTime();  

}
