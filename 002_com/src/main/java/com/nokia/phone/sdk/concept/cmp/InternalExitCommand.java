/*
 * A Command whose selection sends event (0, 4, 6) through the shared DeviceGateway instance; both
 * constructors pass their arguments to Command unchanged.
 */
package com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;

public class InternalExitCommand extends Command {

  public InternalExitCommand(String s, String s1, int i, int j, int k,
      boolean flag, boolean flag1) {
    super(s, s1, i, j, k, flag, flag1);
  }

  public InternalExitCommand(String s, String s1, int i, int j, int k,
      boolean flag, boolean flag1, boolean flag2) {
    super(s, s1, i, j, k, flag, flag1, flag2);
  }

  public void select() {
    DeviceGateway.getInstance().sendEvent(0, 4, 6);
  }
}
