package com.nokia.wtk.device.games.life;

/** Life representation class. */
final class Life {
    
    //- Construction.
    
    /** Constructor. */
    Life(Rule rule) {
        this.rule = rule;
        // This is the sentinel of the active list. It is never put on the board.
        cells = new Cell();
        board = new Board();
    }
    
    /** Constructor. Uses Conway's rule. */
    Life() {
        this(new ConwayRule());
    }
    
    int getCount()
    {
        return liveCount;
    }
    
    /** Create a new cell for the specified location. */
    private Cell newCell(int x, int y) {
        // Look in cache for a cell to re-use.
        Cell cell;
        if (cacheCount==0) {
            cell=new Cell(x,y);
        }
        else {
            // Re-use a cell from the pool of cached cells.
            cell=cache;
            cell.x = x; cell.y = y;
            cacheCount--;
            // The cell is detached and cache advances to its successor. The last cached cell is
            // already self-linked, so the else branch only drops the reference.
            if (cacheCount>0) {
                cache = cell.next;
                cell.remove();
            }
            else {
                cache = null;
            }
        }
        // Recycled cells keep their old state values, so both are reset to dead. The cell is then
        // appended at the tail of the active list, just before the sentinel.
        cell.nextState = cell.state = 0;
        // Insert this cell in the board's hashtable.
        board.put(cell);
        // Insert this cell into our linked list of active cells.
        cell.insertBefore(cells);
        return cell;
    }
    
    /** Create all the neighbors of the specified cell. */
    private void createNeighbors(Cell cell) {
        // Only missing neighbors are created, so the board never holds two cells for one position.
        int x=cell.x,y=cell.y;
        if (board.get(x,y-1)==null) {
            newCell(x,y-1);
        }
        if (board.get(x-1,y-1)==null) {
            newCell(x-1,y-1);
        }
        if (board.get(x+1,y-1)==null) {
            newCell(x+1,y-1);
        }
        if (board.get(x-1,y)==null) {
            newCell(x-1,y);
        }
        if (board.get(x+1,y)==null) {
            newCell(x+1,y);
        }
        if (board.get(x,y+1)==null) {
            newCell(x,y+1);
        }
        if (board.get(x-1,y+1)==null) {
            newCell(x-1,y+1);
        }
        if (board.get(x+1,y+1)==null) {
            newCell(x+1,y+1);
        }
    }
    
    /** Move the specified cell to the cache. */
    private void moveCellToCache(Cell cell) {
        // The cell leaves the board and the active list first, so it is self-linked and can start
        // or join the cache. Once MAX_CACHE_COUNT (5000) cells are cached, further removed cells
        // are dropped.
        board.remove(cell);
        cell.remove();
        // Insert the deleted cell into the cache.
        if (cacheCount==0) {
            cache = cell;
            cacheCount = 1;
        }
        else if (cacheCount<MAX_CACHE_COUNT){
            // Insert the cell into the cache list only if it won't cause the list
            // to grow too large.
            cell.insertAfter(cache);
            cacheCount++;
        }
    }
    
    /** Compute the next generation.
     * @return true if any cell changes its state.
     */
    boolean step() {
        // Determine the "next state" of each cell. Update the 'liveCount' value.
        boolean finished = true;
        // newCell appends at the tail. Remembering the current tail lets both loops stop before
        // any neighbors created during this step, which are first evaluated in the next step.
        Cell last = cells.prev;
        for (Cell cell=cells.next, nextCell; cell!=cells; cell=nextCell) {
            nextCell = cell.next; // The next cell to process.
            // Process this cell.
            cell.nextState  = rule.nextState(cell,board);
            if (cell.nextState!=cell.state) {
                finished = false;
                // The cell will change: adjust the population count.
                if (cell.nextState==0) {
                    // liveCount follows transitions: each change to 0 subtracts one, and each
                    // change to a non-zero state adds one.
                    liveCount--;
                }
                else {
                    // Create the neighbors for this cell, if they do not already exist.
                    createNeighbors(cell);
                    liveCount++;
                }
            }
            // Check for last cell.
            if (cell==last) {
                break;
            }
        }
        // Remove dead cells that do not border any living cells.
        for (Cell cell=cells.next, nextCell; cell!=cells; cell=nextCell) {
            nextCell = cell.next;
            int x = cell.x;
            int y = cell.y;
            // A dead cell is kept if any neighbor has a non-zero nextState. This keeps the list to
            // live cells and their border.
            if (cell.state==0&&cell.nextState==0) {
                // The cell is currently dead, and will remain so:
                // check whether it's next to a living cell.
                boolean canRemove = true;
                Cell neighbor = board.get(x,y-1);
                if (neighbor!=null&&neighbor.nextState!=0) {
                    // The cell lives: cannot delete.
                    canRemove = false;
                }
                else {
                    neighbor = board.get(x+1,y-1);
                    if (neighbor!=null&&neighbor.nextState!=0) {
                        // The cell lives: cannot delete.
                        canRemove = false;
                    }
                    else {
                        neighbor = board.get(x-1,y-1);
                        if (neighbor!=null&&neighbor.nextState!=0) {
                            // The cell lives: cannot delete.
                            canRemove = false;
                        }
                        else {
                            neighbor = board.get(x,y+1);
                            if (neighbor!=null&&neighbor.nextState!=0) {
                                // The cell lives: cannot delete.
                                canRemove = false;
                            }
                            else {
                                neighbor = board.get(x+1,y+1);
                                if (neighbor!=null&&neighbor.nextState!=0) {
                                    // The cell lives: cannot delete.
                                    canRemove = false;
                                }
                                else {
                                    neighbor = board.get(x-1,y+1);
                                    if (neighbor!=null&&neighbor.nextState!=0) {
                                        // The cell lives: cannot delete.
                                        canRemove = false;
                                    }
                                    else {
                                        neighbor = board.get(x+1,y);
                                        if (neighbor!=null&&neighbor.nextState!=0) {
                                            // The cell lives: cannot delete.
                                            canRemove = false;
                                        }
                                        else {
                                            neighbor = board.get(x-1,y);
                                            if (neighbor!=null&&neighbor.nextState!=0) {
                                                // The cell lives: cannot delete.
                                                canRemove = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (canRemove) {
                    // Remove this cell: it is dead and it does not
                    // border any living cells.
                    moveCellToCache(cell);
                }
            }
            // Check for last cell.
            if (cell==last) {
                break;
            }
        }
        // True when at least one cell changed state.
        return !finished;
    }
    
    /** Clear the board. */
    void clear() {
        // Clears the board, and resets the 'liveCount' field.
        //- Process the hashtable buckets.
        liveCount = 0;
        // Active and cached cells are unlinked and dropped, not recycled, so the next pattern
        // allocates fresh cells.
        board.clear();
        //- Process the active list.
        for (Cell cell=cells.next, nextCell; cell!=cells; cell=nextCell) {
            nextCell=cell.next;
            cell.remove();
        }
        if (cache!=null) {
            // Process the cached cells.
            for (Cell cell=cache.next, nextCell; cell!=cache; cell=nextCell) {
                nextCell=cell.next;
                cell.remove();
            }
            cache = null;
            cacheCount = 0;
        }
    }
    
    /** Set the state of this board from the specified cells. */
    void setPattern(Cell[] pattern) {
        // Clear the board and copy the specified cells to the board.
        clear();
        for (int i=0;i<pattern.length;i++) {
            Cell source=pattern[i];
            int x = source.x;
            int y = source.y;
            // A cell may already exist as a neighbor of an earlier pattern cell. It is reused
            // rather than added twice.
            Cell cell = board.get(x,y);
            if (cell==null) {
                cell = newCell(x,y);
            }
            cell.nextState = cell.state = source.state;
            // If this is a living cell, add neighbors and count it in.
            if (cell.state==1) {
                // Only state 1 is counted and given neighbors. Other states are stored but neither
                // counted nor bordered.
                createNeighbors(cell);
                liveCount++;
            }
        }
    }
    
    // Fields.
    
    /** The rule that defines the living environment. */
    private Rule rule;
    
    /** The board used to look up cells by location. */
    private Board board;
    
    /** The sentinel element of the active cells linked list. */
    Cell cells;
    
    /** A list of cached cells. */
    private Cell cache;
    
    /** The maximum number of cells kept in the cache. */
    private static final int MAX_CACHE_COUNT = 5000;
    
    /** The count of cached cells. */
    private int cacheCount;
    
    /** The population count. */
    private int liveCount;
}
