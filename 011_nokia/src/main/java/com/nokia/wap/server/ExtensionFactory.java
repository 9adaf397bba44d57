package com.nokia.wap.server;

/**
 * Interface implemented by a ExtensionFactory to control instantation of
 * extensions.
 *
 */
public interface ExtensionFactory {

  /**
   * Creates a new instance of an extension.
   * 
   * @param extensionName
   *            the extension name
   * @param extensionClassName
   *            the name of the extension class to instantiate
   * @return the extension instance
   */
  public Object createExtensionInstance(String extensionName,
      String extensionClassName);

}
