package com.nokia.wtk.device.games.life;

/** Cell representation. */
final class Cell {
    
    //- Construction.
    
    /** Constructor. */
    Cell() {
        // A new cell is a circular list of one, so remove() on it changes nothing.
        prev=this;
        next=this;
        nextState = state = 0;
    }
    
    /** Constructor. */
    Cell(int x,int y) {
        this();
        this.x = x;
        this.y = y;
    }
    
    //- List management. These methods provide linked list support for cells.
    
    /** Remove this cell from the linked-list. */
    void remove() {
        prev.next = next;
        next.prev = prev;
        // Leaves the cell self-linked, so it can be removed or inserted again.
        prev = next = this;
    }
    
    /** Insert this cell after the specified cell. */
    void insertAfter(Cell other) {
        // Unlinks first, so a cell is never in two lists (active and cache) at once.
        remove();
        prev = other;
        next = other.next;
        prev.next=this;
        next.prev=this;
    }
    
    /** Insert this cell before the specified cell. */
    void insertBefore(Cell other) {
        remove();
        prev = other.prev;
        next = other;
        prev.next = this;
        next.prev = this;
    }
    
    /** Get a <code>String</code> representation of this <code>Cell</code>. */
    public String toString() {
        // A cell at (3,4) with state 1 gives "Cell[3,4,1]".
        StringBuffer buffer = new StringBuffer();
        buffer.append("Cell[").append(x).append(',').append(y).append(',');
        buffer.append(state).append(']');
        return buffer.toString();
    }
    
    //- Fields.
    
    /** The X coordinate of this cell. */
    int x;
    
    /** The Y coordinate of this cell. */
    int y;
    
    /** The previous cell is a circular linked list of cells.
     * A <code>Life</code> board has an active list of cells, and
     * a cache of available cells. */
    Cell prev;
    
    /** The next cell is a circular linked list of cells.
     * A <code>Life</code> board has an active list of cells, and
     * a cache of available cells. */
    Cell next;
    
    /** The <code>Board</code> uses this field to store a chain
     * of cells that hash to the same location. */
    Cell nextOnBoard;
    
    /** The state of this cell in the current generation. */
    byte state;
    
    /** The state of this cell in the next generation (computed by <code>step()</code>). */
    byte nextState;
}
