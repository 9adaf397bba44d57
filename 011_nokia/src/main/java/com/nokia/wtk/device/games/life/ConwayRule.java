package com.nokia.wtk.device.games.life;

/** Implements the Conway '3/23' life form rule. */
class ConwayRule implements Rule
{
    /** Determine the next state of the specified Cell. */
    public byte nextState(Cell cell, Board board) {
        // Count the living neighbors; more than three means death.
        int x = cell.x;
        int y = cell.y;
        // Only state 1 counts as living.
        int count = 0; // The number of living neighbors.
        if (board.stateAt(x,y-1)==1) {
            count++;
        }
        if (board.stateAt(x-1,y-1)==1) {
            count++;
        }
        if (board.stateAt(x+1,y-1)==1) {
            count++;
        }
        // From the fourth neighbor on, a count above 3 already decides death, so the scan stops
        // early.
        if (board.stateAt(x-1,y)==1) {
            count++;
            if (count>3) {
                return 0;
            }
        }
        if (board.stateAt(x+1,y)==1) {
            count++;
            if (count>3) {
                return 0;
            }
        }
        if (board.stateAt(x,y+1)==1) {
            count++;
            if (count>3) {
                return 0;
            }
        }
        if (board.stateAt(x-1,y+1)==1) {
            count++;
            if (count>3) {
                return 0;
            }
        }
        if (board.stateAt(x+1,y+1)==1) {
            count++;
            if (count>3) {
                return 0;
            }
        }
        // Two neighbors keep the current state and three give state 1. Any other count gives 0.
        switch (count) {
            case 2:
                return cell.state;
            case 3:
                return 1;
        }
        return 0;
    }
}
