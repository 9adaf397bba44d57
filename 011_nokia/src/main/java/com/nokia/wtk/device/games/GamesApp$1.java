/*
 * Declares an empty package-private class with no members.
 */
package com.nokia.wtk.device.games;

/**
 * Has no fields, methods or constructors, so nothing depends on its contents.
 */
class GamesApp$1 {
    
}
