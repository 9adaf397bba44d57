/*
 * Declares an empty package-private class with no members.
 */
package com.nokia.wtk.device.games.life;

/**
 * Has no fields, methods or constructors, so nothing depends on its contents.
 */
class LifeApp$1 {
    
}
