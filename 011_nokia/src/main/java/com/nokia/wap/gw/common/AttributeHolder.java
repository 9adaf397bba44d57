/*
 * Declares a store of objects keyed by attribute name, reached through
 * GatewayContext.getAttributes. GenericServerComponent sends its own setAttribute to
 * setAttribute, so a component using that helper replaces an existing entry.
 */
package com.nokia.wap.gw.common;

public interface AttributeHolder
{
  /**
   * Sets an attribute to the context unless it already exists. The attribute
   * object can be retrieved later using the <code>getAttribute(String
   * attributeName)</code> method.
   *
   * @param attributeName name of attribute.
   *
   * @param newObject <code>Object </code>to be associated with the
   *                  <code>attributeName</code>.
   *
   * @return <code>true</code> if object was set to the context, i.e. it did
   *         not exist before.
   *
   */
  public boolean setAttributeIfAbsent(String attributeName, Object newObject);

  /**
   * Update a shared attribute to the context.
   *
   * @param attributeName name of attribute.
   *
   * @param newAttributeObject <code>Object </code>to be associated with the
   *                           <code>attributeName</code>.
   *
   * @return <code>true</code> if object was set to the context.
   *
   */
  public boolean setAttribute(String attributeName, Object newAttributeObject);

  /**
   * Retrieves an attribute from attribute cache.
   *
   * @param attributeName name of attribute.
   *
   * @return requested <code>Object</code> or <code>null</code> if one was not
   *         found.
   *
   */
  public Object getAttribute(String attributeName);
  
}
