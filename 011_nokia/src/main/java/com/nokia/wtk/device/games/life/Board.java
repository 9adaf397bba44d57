package com.nokia.wtk.device.games.life;

/** A hashtable used to store the board. Cells that hash to the same
 * bucket are chained through their <code>nextOnBoard</code> field.*/
class Board {
    
    /** Primes for board size. Used for 'rehash' operation. */
    private static final int[] hashPrimes = {
        11,37,71,127,179,257,359,491,661,887,1181,
        1553,2053,2683,3517,4591,6007,7817,10193,
        13291,17291,22481,29251,38053,49499,64373,
        83701,108863,141511,184003,239231,310997,
        404321,525649,683377,888397,1154947,1501447,
        1951949,2537501,3298807,4288439,5575001,7247533,
        9421793,12248389,15922903,20699753,26909713,
        34982639,45477503,59120749,76856959,99914123,
        129888349,168854831,219511301,285364721,370974151,
        482266423,626946367,815030309,1059539417,1377401287,
        1790621681,Integer.MAX_VALUE
    };
    
    /** Create an empty board with the default size and load factor. */
    Board() {
        // The board starts at the smallest prime, 11 buckets. rehashCount is then (int)(11 * 0.75)
        // = 8, so the ninth distinct cell triggers a rehash to 37 buckets.
        size = hashPrimes[primeIndex];
        rehashCount = (int)(size * loadFactor);
        cells = new Cell[size];
    }
    
    /** Get the cell at the specified location.
     * @return null if no cell exists at <code>(x,y)</code>.
     */
    Cell get(int x, int y) {
        // Look for the cell.
        int hash = x + 31*y;
        // The hash is x + 31*y, so (2,1) gives 33, which is bucket 0 of 11. Negative sums are
        // negated, so (-5,0) maps to bucket 5. Positions such as (0,1) and (31,0) share a hash and
        // are told apart by comparing x and y.
        if (hash<0) {
            hash = -hash;
        }
        Cell cell = cells[hash%size];
        while (cell!=null) {
            if (cell.x==x&&
                cell.y==y) {
                break;
            }
            cell=cell.nextOnBoard;
        }
        return cell;
    }
    
    /** Get the state of the cell at <code>(x,y)</code>.
     */
    byte stateAt(int x,int y) {
        Cell cell;
        // Look for the cell.
        int hash = x + 31*y;
        if (hash<0) {
            hash = -hash;
        }
        cell = cells[hash%size];
        while (cell!=null) {
            if (cell.x==x&&
                cell.y==y) {
                break;
            }
            cell=cell.nextOnBoard;
        }
        // A position with no stored cell reads as state 0.
        return cell==null? (byte)0: cell.state;
    }
    
    /** Add a cell to the board. This first checks to see if a
     * cell for the specified location is already stored, removing
     * it if it is.
     */
    Cell put(Cell cell) {
        int x = cell.x;
        int y = cell.y;
        
        // Look for potential duplicate. If found, remove it.
        int hash = x + 31*y;
        if (hash<0) {
            hash = -hash;
        }
        // The walk stops at the matching cell or, if there is none, at the chain tail, so previous
        // is where the new cell gets linked.
        int index = hash % size;
        Cell existing = cells[index];
        Cell previous = null;
        while (existing!=null) {
            if (existing.x==x&&existing.y==y) {
                break;
            }
            previous=existing;
            existing=existing.nextOnBoard;
        }
        // Insert the new cell.
        if (previous==null) {
            cells[index] = cell;
        }
        else {
            previous.nextOnBoard = cell;
        }
        // For a new position, the cell becomes the tail and count grows. When replacing, the new
        // cell takes the old one's place and successor, count is unchanged, and the old cell is
        // returned detached.
        if (existing==null) {
            count++;
            // Rehash the board if necessary.
            cell.nextOnBoard = null;
            // The rehash happens after linking, so the new cell is moved along with the others.
            if (count>rehashCount) {
                rehash();
            }
        }
        else {
            cell.nextOnBoard = existing.nextOnBoard;
            existing.nextOnBoard = null;
        }
        return existing;
    }
    
    /** Remove the specified cell from the board. */
    void remove(Cell cell) {
        remove(cell.x,cell.y);
    }
    
    /** Remove the cell at the specified location from the board. */
    Cell remove(int x,int y) {
        int hash = x + 31*y;
        if (hash<0) {
            hash = -hash;
        }
        int index = hash % size;
        Cell cell = cells[index];
        Cell previous = null;
        while (cell!=null) {
            if (cell.x==x&&cell.y==y) {
                break;
            }
            previous=cell;
            cell=cell.nextOnBoard;
        }
        if (cell!=null) {
            count--;
            if (previous!=null){
                previous.nextOnBoard = cell.nextOnBoard;
            }
            else {
                cells[index] = cell.nextOnBoard;
            }
            cell.nextOnBoard = null;
        }
        return cell;
    }
    
    /** Rehash the board. This is called when the load factor is reached. */
    private void rehash() {
        if (primeIndex<hashPrimes.length) {
            // Swap out old hashtable to process lists.
            Cell[] oldCells = cells;
            int oldSize = size;
            // Allocate new hashtable.
            int newSize = hashPrimes[primeIndex+1];
            cells = new Cell[newSize];
            // count restarts at 0 because put counts every cell again as it reinserts it. The
            // larger threshold keeps those puts from starting a nested rehash.
            count = 0;
            primeIndex++;
            size = newSize;
            rehashCount = (int)(size * loadFactor);
            //- Process each cell of the old table.
            for (int i=0;i<oldSize;i++) {
                Cell cell = oldCells[i];
                oldCells[i] = null;
                // Process each cell in the list.
                while (cell!=null) {
                    // Saved before put, because put overwrites nextOnBoard.
                    Cell nextCell = cell.nextOnBoard;
                    put(cell);
                    cell = nextCell;
                }
            }
        }
    }
    
    /** Clear the board so it can be re-used. */
    void clear() {
        // Unlink the chained cells of each bucket.
        int length = cells.length;
        // Stops once count reaches zero, since every stored cell has been unlinked by then.
        for (int i=0;i<length&&count>0;i++) {
            Cell cell = cells[i];
            while (cell!=null && count >0) {
                Cell nextCell = cell.nextOnBoard;
                cell.nextOnBoard = null;
                cell = nextCell;
                count--;
            }
            cells[i] = null;
        }
        // A grown table is replaced by a fresh 11-bucket array. A table that was never resized is
        // reused with its buckets already nulled.
        if (primeIndex>0) {
            // Reset the board to its default size, clearing all the values.
            primeIndex = 0;
            size = hashPrimes[primeIndex];
            rehashCount = (int)(size * loadFactor);
            cells = new Cell[size];
        }
    }
    
    // Instance variables.
    
    /** Index (for hashPrimes) of the number of buckets in <code>cells</code>. */
    private int primeIndex;
    /** The number of buckets in <code>cells</code>. */
    private int size;
    /** The number of stored elements. */
    private int count;
    /** The maximum number of cells before a rehash is necessary. */
    private int rehashCount;
    /** The load factor for the hashtable. */
    private double loadFactor = 0.75;
    
    /** The buckets of the hashtable. */
    private Cell[] cells;
    
}
