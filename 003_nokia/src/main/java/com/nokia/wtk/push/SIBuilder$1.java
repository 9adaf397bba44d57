/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.nokia.wtk.push;

class SIBuilder$1 {
}
