/*
 * Carries an integer error code, optional debug text, optional string parameters and an optional
 * wrapped throwable in one checked exception. Each constructor sets the code and some of the other
 * fields. embedException attaches the cause afterwards and returns the same instance. toString and
 * printStackTrace then report the extra fields alongside the normal exception output.
 */
package com.nokia.wap.gw.common;

import java.io.PrintStream;

public class ServerException extends Exception
{
  private int errorCode = -1;
  private String[] parameters = null;
  private String debugText = null;
  private Throwable embeddedException;
  
  public ServerException(int errorCode)
  {
    this.errorCode = errorCode;
  }
  
  public ServerException(int errorCode, String debugText)
  {
    this.errorCode = errorCode;
    this.debugText = debugText;
  }
  
  public ServerException(int errorCode, String debugText, String parameter)
  {
    this.errorCode = errorCode;
    this.debugText = debugText;
    
    // A single parameter is wrapped in a one-element array, so getParameter(0) returns it.
    parameters = new String[1];
    
    parameters[0] = parameter;
  }
  
  public ServerException(int errorCode, String debugText, String[] params)
  {
    this.errorCode = errorCode;
    this.debugText = debugText;
    
    // The caller's array reference is stored as is, so later changes to that array show up in
    // getParameter and toString.
    parameters = params;
  }
  
  public ServerException embedException(Throwable ex)
  {
    embeddedException = ex;
    // Returning this lets a caller attach the cause inside the throw expression, e.g. throw new
    // ServerException(code).embedException(e).
    return this;
  }
  
  public Throwable getEmbeddedException()
  {
    return embeddedException;
  }
  
  public int getErrorCode()
  {
    return this.errorCode;
  }
  
  public String getDebugText()
  {
    return this.debugText;
  }
  
  public String getParameter(int i)
  {
    if (parameters == null)
    {
      return null;
    }
    else
    {
      // A negative or too large index gives null instead of throwing, e.g. getParameter(1) on a
      // one-element array.
      if (parameters.length > i && i>= 0)
        return parameters[i];
      else
        return null;
    }
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    // A missing debug text is printed as the word null inside the parentheses.
    sb.append(" Error: " + errorCode + "(" + debugText + ")");
    
    if (parameters != null)
    {
      sb.append(" (");
      
      for (int i = 0; i < parameters.length; i++)
        sb.append(parameters[i] + " ");
      
      sb.append(")");
    }
      
    return sb.toString();
  }
  
  public void printStackTrace(PrintStream out)
  {
    super.printStackTrace(out);
    
    // The embedded trace follows the exception's own trace on the same stream.
    if (embeddedException != null)
      embeddedException.printStackTrace(out);
  }
}
