/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nokia.wtk.device.plugin;

class HeadersPage$1
{
}
