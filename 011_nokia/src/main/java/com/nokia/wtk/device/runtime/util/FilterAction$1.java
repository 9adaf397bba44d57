/*
 * Empty package-private class that declares no fields, methods or behavior at all.
 */
package com.nokia.wtk.device.runtime.util;

class FilterAction$1 {
}
