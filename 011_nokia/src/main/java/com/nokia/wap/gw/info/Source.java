/*
 * A WIA factory, named by class in the WIA_CLASS_NAME setting: open creates the WIA object.
 */
package com.nokia.wap.gw.info;

public interface Source {

  public Object open() throws Exception;
}
