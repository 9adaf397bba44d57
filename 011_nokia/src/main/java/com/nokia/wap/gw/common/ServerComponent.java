/*
 * A component that the server manager runs; GenericServerComponent implements it.
 */
package com.nokia.wap.gw.common;

public interface ServerComponent extends Component
{
  public String describe();
}
