/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nokia.wtk.device.runtime.system;

class MenuScreen$1 {
}
