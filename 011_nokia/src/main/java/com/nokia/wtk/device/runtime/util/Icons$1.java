/*
 * Empty package-private class with no members; nothing here runs or stores state.
 */
package com.nokia.wtk.device.runtime.util;

class Icons$1 {
}
