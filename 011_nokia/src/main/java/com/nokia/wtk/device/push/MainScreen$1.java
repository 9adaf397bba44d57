/*
 * Declares an empty package-private class with no members.
 */
package com.nokia.wtk.device.push;

class MainScreen$1
{

}
