/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.nokia.wtk.device.push;

class PushInbox$1 {}
