/*
 * Stand-in for the vendor's native WBXML encoder library (com.nokia.wap.wenc): the constants
 * interface its users implement. The callers use none of its values.
 */
package com.nokia.wap.wenc;

public interface WencConstants {
}
