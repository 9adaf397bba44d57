/*
 * Declares an empty package-private class with no members.
 */
package com.nokia.wtk.device.nmb;

class HelpUI$1 {}
