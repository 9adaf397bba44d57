/*
 * What a WIA source opens: the object WIAFilter casts to Plugin, WspTransform and DataTransform.
 */
package com.nokia.wap.gw.info;

public interface Described {
}
