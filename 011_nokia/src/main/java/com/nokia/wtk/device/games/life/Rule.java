package com.nokia.wtk.device.games.life;

/**
 * This interface provides a property that decides the next state for a cell.
 */
interface Rule {
    
    /**
     * Get the next state for the given cell using the current state of the game.
     * @param cell the cell to check
     * @param board the board holding the current state of the game
     */
    byte nextState(Cell cell, Board board);
}
