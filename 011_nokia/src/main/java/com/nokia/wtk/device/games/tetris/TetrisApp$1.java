/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nokia.wtk.device.games.tetris;

class TetrisApp$1 {
}
