/*
 * The gateway's console: the streams that server messages are printed to. ServerManager2 points
 * out at System.out when it starts.
 */
package com.nokia.wap.gw.common;

import java.io.PrintStream;

public class Console
{
  public static PrintStream out = System.out;
  public static PrintStream output = System.out;
}
