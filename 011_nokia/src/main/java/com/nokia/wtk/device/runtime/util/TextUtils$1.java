/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.nokia.wtk.device.runtime.util;

class TextUtils$1 {
}
