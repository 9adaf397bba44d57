/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.nokia.tools.umc;

class NoUpdatesPanel$1 {}
