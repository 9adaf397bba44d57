/*
 * Stand-in for the vendor's native WBXML encoder library (com.nokia.wap.wenc): what is known of
 * an opened entity.
 */
package com.nokia.wap.wenc;

public interface WencUrlInfo {
    String getUrl();

    String getChEncoding() throws WencException;

    boolean getForceEncoding();
}
