/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.nokia.wtk.push;

class SLBuilder$1 {}
