package com.nokia.wtk.device.games.tetris;

import com.nokia.wtk.device.runtime.PhoneScreenService;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.Timer;

/**
 * Tetris game implementation.
 * <p>
 * The board is kept as a grid of blocks.  Moving or rotating a piece only
 * touches the cells occupied by that piece, and only the areas that change
 * are repainted.
 */
class Game
{
    //===========================================================================
    // These constants define the amount of time between each stage of the game

    private static final int MINIMUM_DELAY = 35;
    /**
     * Delays are in milliseconds, as javax.swing.Timer takes them. Each destroyed row cuts the
     * delay by DELAY_DECREMENT: after 96 rows it is 1000 - 960 = 40 ms, and the 97th row clamps it
     * to MINIMUM_DELAY (35 ms).
     */
    private static final int INITIAL_DELAY = 1000;
    private static final int DELAY_DECREMENT = 10;
    
    //===========================================================================
    // The following constants are used internally for keeping track of whether
    // a row is completely filled (and thus needs to be removed), completely
    // empty (so that dropping the rows above a removed row can stop) or is
    // partially empty (and thus cannot be removed)
    
    private static final int ROW_FULL = 1;
    /**
     * Only ROW_FULL rows are destroyed. ROW_EMPTY ends the upward search for further full rows in
     * tick().
     */
    private static final int ROW_EMPTY = 2;
    private static final int ROW_NOT_EMPTY = 3;
    
    //===========================================================================
    // The following fields are used by the game to keep track of the various
    // items it is managing while the game is running
    
    /*** A timer for advancing the game ***/
    private Timer timer;
    /*** The random number generator for spawning pieces ***/
    private Random random = new Random();
    /*** The underlying tetris canvas ***/
    private Canvas canvas;
    /*** The game screen ***/
    private GameScreen gameScreen;
    /*** The PhoneScreenService for this game ***/
    private PhoneScreenService screen;
    /*** The blocks that are currently on the board ***/
    private Block[][] blocks;
    /*** All of the pieces on the board ***/
    private List pieces = new ArrayList();
    /*** The next shape to place on the board ***/
    private Shape nextShape = null;
    /*** The shape that is currently being placed ***/
    private Shape currentShape = null;
    /*** This flag indicates if the user has pushed the drop button ***/
    private boolean dropping = false;
    /*** The row that was last removed - the rows above it are dropped down ***/
    private int dropRow = -1;
    /*** A flag indicating whether the game is over ***/
    private boolean over = false;
    /*** The amount of time between ticks of the clock ***/
    private int delay = INITIAL_DELAY;
    /*** The total number of blocks added to the board ***/
    private int blockScore = 0;
    /*** The total number of rows removed from the board ***/
    private int rowScore = 0;
    
    /**
     * Create a new game.
     *  @param canvas the game canvas.
     *  @param gameScreen the phone screen controlling the game.
     */
    Game(Canvas canvas, GameScreen gameScreen)
    {
        // Set up the timers...
        this.canvas = canvas;
        this.screen = gameScreen.getPhoneScreenService();
        this.gameScreen = gameScreen;
        // The timer is not started here, so a new game reports paused until resume(). When it is
        // started, the first tick comes after MINIMUM_DELAY, so the first shape appears almost at
        // once. Coalescing is off, so every queued tick reaches tick() instead of being merged
        // into one.
        this.timer = new Timer(INITIAL_DELAY, new Tick());
        timer.setInitialDelay(MINIMUM_DELAY);
        timer.setCoalesce(false);
        timer.setRepeats(true);
        
        // Create the block array...
        blocks = new Block[canvas.getColumns()][canvas.getRows()];

        // Create the first shape
        nextShape = createNextShape();
    }
    
    /**
     * Creates the next randomly chosen shape that will be added to the board.
     * @return the next shape.
     */
    private Shape createNextShape()
    {
        // nextInt(count) yields 0 to count-1, so every shape index is equally likely.
        Shape shape = Shapes.createShape(random.nextInt(Shapes.count()));
        if (shape.getWidth() > shape.getHeight())
            shape.rotate(1);
        return shape;
    }
    
    /**
     * Returns the next shape that will be added to the board.
     * @return the next shape.
     */
    Shape getNextShape()
    {
        return nextShape;
    }
    
    /**
     * Returns the current block score for this tetris game.  The number returned
     * by this method represents the total number of blocks it has successfully
     * added to the board.
     */
    int getBlockScore()
    {
        return blockScore;
    }
    
    /**
     * Returns the current row score for this tetris game.  The number returned
     * by this method represents the total number of rows from the board that have
     * been removed.
     */
    int getRowScore()
    {
        return rowScore;
    }
    
    /**
     * Returns the list of all of the pieces on the board.  The list is the
     * game's own list and must only be traversed; altering it can put the
     * game into an inconsistent state.
     */
    List getPieces()
    {
        return pieces;
    }
    
    /**
     * Returns <b>true</b> if this tetris game is over.
     */
    boolean isOver()
    {
        return over;
    }
    
    /**
     * Returns <b>true</b> if this tetris game is paused.
     */
    boolean isPaused()
    {
        // A stopped timer means paused. A game that is over, or one that has never been resumed,
        // therefore also reports paused.
        return !timer.isRunning();
    }
    
    /**
     * Pauses the tetris game.
     */
    void pause()
    {
        // The guard keeps gameScreen.paused() from firing twice for one pause.
        if (!isPaused())
        {
            timer.stop();
            gameScreen.paused();
        }
    }
    
    /**
     * Resumes a paused tetris game.
     */
    void resume()
    {
        // A finished game stays stopped, even though isPaused() reports true for it.
        if (!over && isPaused())
        {
            timer.start();
            gameScreen.resumed();
        }
    }
    
    /**
     * Inserts a piece into the pieces list at its current location.
     * The method uses the {@link #movePiece} method to place the blocks on
     * the board.
     */
    private boolean insertPiece(Shape piece)
    {
        // A zero offset writes the piece's blocks into the grid where the piece already stands.
        // canMove still rejects it if any cell is off the board or held by another piece.
        if (movePiece(piece, 0, 0))
        {
            pieces.add(piece);
            return true;
        }
        else
            return false;
    }
    
    /**
     * Inserts a piece into the pieces list at a given location.  The method
     * uses the {@link #movePiece} method to place the blocks on the board.
     */
    private boolean insertPiece(Shape piece, int x, int y)
    {
        // Turns the absolute target into an offset from the current position: a piece at (3, 4)
        // sent to (5, 0) moves by (2, -4).
        if (movePiece(piece, x - piece.getX(), y - piece.getY()))
        {
            pieces.add(piece);
            return true;
        }
        else
            return false;
    }
    
    /**
     * Remove a piece from the board and the pieces list.
     * This is an O(n) operation where <code>n</code> is the number of blocks in the
     * current shape.  The area covered by the shape is repainted.
     */
    private void removePiece(Shape piece)
    {
        // Fetch some variables we need later
        int columns = canvas.getColumns();
        int rows = canvas.getRows();
        int piecex = piece.getX();
        int piecey = piece.getY();
        int total = piece.getBlockCount();

        for (int i = 0; i < total; i++)
        {
            // Find any blocks that must be removed
            Block block = piece.getBlock(i);
            int blockx = piecex + block.getX();
            int blocky = piecey + block.getY();
            // Cells outside the board never hold a block, so they are skipped rather than indexed.
            if (blockx >= 0 && blocky >= 0 && blockx < columns && blocky < rows)
            {
                // Only cells still holding this piece's own block are cleared, so a cell taken
                // over by another piece is left intact.
                if (blocks[blockx][blocky] == block)
                    blocks[blockx][blocky] = null;
            }
        }

        // Repaint the shape...
        screen.repaint(canvas.getShapeBounds(piece));
        pieces.remove(piece);
    }
    
    /**
     * Move a piece on the board by the given offset.  This is an O(n) operation
     * where <code>n</code> is the number of blocks in the piece.  The old block
     * locations and the new bounds of the piece are repainted.
     */
    private boolean movePiece(Shape piece, int dx, int dy)
    {
        // Check to make sure we can move the piece
        if (!canMove(piece, dx, dy))
            return false;
            
        // Turn off the screen
        boolean previous = screen.setRedraw(false);
        // setRedraw returns the prior state, and the finally block restores it. A nested call
        // inside a batch, such as from tick or destroyRow, therefore leaves the outer batch's
        // redraw off.
        try
        {
            // Step 1: remove the old blocks from the board and place the
            // blocks at their new locations.
            Rectangle shape = null;
            
            // Fetch some variables we need later
            int columns = canvas.getColumns();
            int rows = canvas.getRows();
            int piecex = piece.getX();
            int piecey = piece.getY();
            int total = piece.getBlockCount();
            
            for (int i = 0; i < total; i++)
            {
                // Find any blocks that must be removed
                Block block = piece.getBlock(i);
                int blockx = piecex + block.getX();
                int blocky = piecey + block.getY();
                if (blockx >= 0 && blocky >= 0 && blockx < columns && blocky < rows)
                {
                    // The identity test matters when the piece overlaps its own old cells. When
                    // moving down one, the upper block lands where the lower one was, and a later
                    // iteration must not clear a cell a sibling has just claimed.
                    if (blocks[blockx][blocky] == block)
                    {
                        // Repaint the block at its old location
                        if (shape == null) shape = new Rectangle();
                        canvas.getBlockBounds(blockx, blocky, shape);
                        screen.repaint(shape);
                        
                        // Remove the block at this location
                        blocks[blockx][blocky] = null;
                    }
                }
                // No bounds check is needed here, because canMove has already confirmed that every
                // target cell lies on the board.
                blocks[blockx + dx][blocky + dy] = block;
            }
            
            // Step 2: move the piece to its new location.
            piece.move(dx, dy);
            // The rectangle is allocated at most once and reused for each repaint. It is still
            // null here when no block was on the board.
            if (shape == null) shape = new Rectangle();
            canvas.getShapeBounds(piece, shape);
            screen.repaint(shape);
            return true;
        }
        finally
        {
            screen.setRedraw(previous);
        }
    }
    
    /**
     * Rotate a piece around its origin.  This is an O(n) operation where
     * <code>n</code> is the number of blocks in the piece.
     */
    private boolean rotatePiece(Shape piece, int steps)
    {
        // Check to make sure the shape can rotate
        if (!canRotate(piece, steps))
            return false;

        // Turn off the screen redrawing as we're about to make a bunch of changes...
        boolean previous = screen.setRedraw(false);
        try
        {
            // Each block is removed from the board (its old location is
            // repainted), then temporarily rotated so that it can be placed
            // at its new location, and rotated back.  The piece itself is
            // rotated once all blocks have been placed.

            // Fetch some variables we need later...
            Rectangle replaced = null;
            int columns = canvas.getColumns();
            int rows = canvas.getRows();
            int piecex = piece.getX();
            int piecey = piece.getY();
            int total = piece.getBlockCount();

            // Go through each block and rotate it...
            for (int i = 0; i < total; i++)
            {
                // Find any blocks that must be removed...
                Block block = piece.getBlock(i);
                int blockx = piecex + block.getX();
                int blocky = piecey + block.getY();
                if (blockx >= 0 && blocky >= 0 && blockx < columns && blocky < rows)
                {
                    if (blocks[blockx][blocky] == block)
                    {
                        if (replaced == null)
                            replaced = new Rectangle();
                            
                        // Repaint that area of the screen that is replaced
                        canvas.getBlockBounds(blockx, blocky, replaced);
                        screen.repaint(replaced);

                        // Remove the old block...
                        blocks[blockx][blocky] = null;
                    }
                }

                // Rotate the block and place it on the board...
                block.rotate(steps);
                // The block is turned only long enough to find its target cell, which canRotate
                // has already checked. Leaving it turned would make piece.rotate() below turn it a
                // second time.
                blocks[piecex + block.getX()][piecey + block.getY()] = block;
                block.rotate(-steps);
            }

            // Now rotate the piece and the coordinates...
            piece.rotate(steps);

            // And redraw whatever needs to be redrawn. Note that once again we
            // can get away with recycling the replaced rectangle...
            canvas.getShapeBounds(piece, replaced);
            screen.repaint(replaced);
        }
        finally
        {
            screen.setRedraw(previous);
        }
            
        return true;
    }

    /**
     * Determine if it is possible to move a piece without changing its rotation
     * information.  This is an O(n) operation where <i>n</i> is the number of
     * blocks in the piece.
     * @param piece the falling piece to check.
     * @param dx the horizontal offset to move by.
     * @param dy the vertical offset to move by.
     * @return <code>true</code> if the piece can be moved, or <code>false</code>
     *      otherwise.
     */
    private boolean canMove(Shape piece, int dx, int dy)
    {
        // Get the bounding data for the piece
        int columns = canvas.getColumns();
        int rows = canvas.getRows();
        int piecex = piece.getX();
        int piecey = piece.getY();
        
        // Run through each of the block looking for a collision
        int total = piece.getBlockCount();
        for (int i = 0; i < total; i++)
        {
            Block block = piece.getBlock(i);
            // The target is the piece origin plus the block offset plus the move. Bounds are
            // tested before the grid is indexed.
            int blockx = piecex + block.getX() + dx;
            int blocky = piecey + block.getY() + dy;

            // Check for any collisions
            if (blockx >= columns || blockx < 0 || blocky >= rows || blocky < 0)
                return false;
            else
            {
                Block collision = blocks[blockx][blocky];
                // Cells held by blocks of the same piece count as free, since those blocks move
                // along with it.
                if (collision != null && collision.getShape() != piece)
                    return false;
            }
        }
        return true;
    }

    /**
     * This method returns <b>true</b> if it is possible to rotate a particular piece
     * of the tetris puzzle by the given number of steps.  This method does not
     * actually make any changes on the tetris board.
     * @param piece the falling piece to check.
     * @param degrees the number of positions to rotate the shape.
     * @return <code>true</code> if the piece can be rotated, or <code>false</code>
     *      otherwise.
     */
    private boolean canRotate(Shape piece, int degrees)
    {
        // Get the bounding data for the piece
        int columns = canvas.getColumns();
        int rows = canvas.getRows();
        int piecex = piece.getX();
        int piecey = piece.getY();
        
        // Run through each of the block looking for a collision
        int total = piece.getBlockCount();
        for (int i = 0; i < total; i++)
        {
            // Compute the place the block will rotate to...
            Block block = piece.getBlock(i);
            // Each block is turned and then turned back, so this check leaves the piece unchanged.
            // It relies on rotate(-n) undoing rotate(n).
            block.rotate(degrees);
            int blockx = piecex + block.getX();
            int blocky = piecey + block.getY();
            block.rotate(-degrees);

            // Check for any collisions
            if (blockx >= columns || blockx < 0 || blocky >= rows || blocky < 0)
                return false;
            else
            {
                Block collision = blocks[blockx][blocky];
                if (collision != null && collision.getShape() != piece)
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the state of a given row.  This method returns one of three possible
     * return values:  <code>ROW_FULL</code>, <code>ROW_EMPTY</code> or
     * <code>ROW_NOT_EMPTY</code>.
     * @param row the row to return state information on.
     * @return the state of the row.
     * @see #ROW_EMPTY
     * @see #ROW_FULL
     * @see #ROW_NOT_EMPTY
     */
    private int getRowState(int row)
    {
        // Determine if the row is either empty (all nulls) or full
        // (all blocks) or somewhere in between
        boolean emptyFound = false;
        boolean blockFound = false;
        int columns = canvas.getColumns();
        // Returns as soon as both an empty and a filled cell have been seen: for cells [X, X, _,
        // X], the third column gives ROW_NOT_EMPTY. A board with no columns reports ROW_EMPTY.
        for (int i = 0; i < columns; i++)
        {
            Block block = blocks[i][row];
            if (block == null)
            {
                if (blockFound)
                    return ROW_NOT_EMPTY;
                else
                    emptyFound = true;
            }
            else
            {
                if (emptyFound)
                    return ROW_NOT_EMPTY;
                else
                    blockFound = true;
            }
        }
        
        // The row is either completely full or completely empty
        return blockFound ? ROW_FULL : ROW_EMPTY;
    }
    
    /**
     * Destroys a row if it is complete.  This method returns <code>true</code>
     * if the row was destroyed and <code>false</code> if nothing was done.
     * @param row the row to destroy.
     * @return <code>true</code> if the row was destroyed, <code>false</code>
     *      otherwise.
     */
    private boolean destroyRow(int row)
    {
        // Make sure the row needs to be destroyed
        if (getRowState(row) == ROW_FULL)
        {
            // Turn off the screen redrawing, because we're going to be making many changes
            boolean previous = screen.setRedraw(false);
            try
            {
                // Remove all of the blocks for the row
                int columns = canvas.getColumns();
                // Precondition: every block in the row belongs to a single-block piece, which
                // tick() ensures by breaking shapes up when they land. Removing a block's shape
                // then clears exactly that one cell.
                for (int i = 0; i < columns; i++)
                    removePiece(blocks[i][row].getShape());
                    
                return true;
            }
            finally
            {
                screen.setRedraw(previous);
            }
        }
        else
            return false;
    }

    /**
     * Move the current falling piece horizontally.
     * @param dx the number of columns to move the piece by.
     * @return <code>true</code> if the piece was moved, <code>false</code>
     *      otherwise.
     */
    boolean move(int dx)
    {
        if (over || currentShape == null || !movePiece(currentShape, dx, 0))
            return false;
        else
            return true;
    }
    
    /**
     * Rotate the current falling piece.
     * @param steps the number of rotational steps to take.
     * @return <code>true</code> if the piece was rotated, <code>false</code>
     *      otherwise.
     */
    boolean rotate(int steps)
    {
        if (over || currentShape == null || !rotatePiece(currentShape, steps))
            return false;
        else
            return true;
    }
    
    /**
     * If not currently dropping, enables the dropping mode by dropping the
     * current falling piece a row and speeding up the timer so that the piece
     * keeps falling quickly.  The dropping mode ends once the piece lands.
     */
    boolean drop()
    {
        // Returns false only when the drop is refused. A piece that cannot move down still yields
        // true and lands on the next tick.
        if (over || currentShape == null || dropping)
            return false;
            
        if (movePiece(currentShape, 0, 1))
        {
            // Make the shape move by quite fast...
            dropping = true;
            // Restarting with MINIMUM_DELAY as both delays brings the first fast tick within 35
            // ms, instead of after the rest of the normal delay. tick() clears dropping when the
            // piece lands and restores the normal delay once the next shape is placed.
            timer.stop();
            timer.setDelay(MINIMUM_DELAY);
            timer.setInitialDelay(MINIMUM_DELAY);
            timer.start();
        }

        return true;
    }
    
    /**
     * This method is called whenever a row is deleted.  It is used to update
     * the score.
     */
    private void rowDeleted()
    {
        // Update the row score
        rowScore++;
        
        // Increase the game speed
        delay = Math.max(delay - DELAY_DECREMENT, MINIMUM_DELAY);
    }
    
    /**
     * Advance the game by one step.<p>
     *
     * The tick method works as follows:<br>
     * <br>
     * (1) If there is a falling piece, try to move it down one row.  If it
     * cannot move, it has landed: it is broken into single blocks, and the
     * lowest full row among the rows it occupies is destroyed.  That row
     * becomes the drop row.<br>
     * (2) If there is a drop row, the blocks above it are moved down one row,
     * and the next full row (if any) is destroyed.<br>
     * (3) Otherwise the next shape is placed at the top of the board.  If it
     * cannot be placed, the game is over.
     */
    private void tick()
    {
        // Exactly one of three phases runs per tick: fall, collapse after a destroyed row, or
        // spawn. currentShape is null while rows collapse, so no falling piece exists during phase
        // (2).
        if (currentShape != null)
        {
            // (1)
            if (movePiece(currentShape, 0, 1))
            {
                ;;
            }
            else
            {
                // Turn off the screen redrawing as we're about to make a bunch of changes...
                boolean fromStart = screen.setRedraw(false);
                try
                {
                    screen.repaint(null);
                    dropping = false;
                    // These are the absolute rows covered by the landed shape: at y = 10 with
                    // offsets -1 to 1 they are rows 9 to 11, scanned bottom-up from 11.
                    int starty = currentShape.getY() + currentShape.getMinY();
                    int stopy = currentShape.getY() + currentShape.getMaxY();

                    // Break the shape into a list of pieces, and remove this shape
                    // from the board
                    Shape[] pieces = currentShape.breakIntoPieces();
                    // The local array shadows the pieces field. Its length is the landed shape's
                    // block count, so a four-block shape adds 4.
                    blockScore += pieces.length;
                    // The shape must leave the grid before its singletons are inserted. Otherwise
                    // canMove would find the shape's blocks, owned by another piece, in the very
                    // cells the singletons need.
                    removePiece(currentShape);

                    // Once removed, insert all of the single-block pieces...
                    for (int i = 0; i < pieces.length; i++)
                        insertPiece(pieces[i]);

                    // Destroy the lowest full row covered by the shape
                    dropRow = -1;
                    // At most one row is destroyed here. Any further full rows are found by phase
                    // (2) on later ticks, after the rows above have dropped.
                    for (int j = stopy; j >= starty && dropRow < 0; j--)
                    {
                        if (destroyRow(j))
                        {
                            // One row score, please...
                            rowDeleted();

                            // Remember the destroyed row...
                            dropRow = j;
                        }
                    }

                    // Get the next shape...
                    currentShape = null;
                }
                finally
                {
                    screen.setRedraw(fromStart);
                }
            }
        }
        else if (dropRow >= 0)
        {
            // Turn off the screen redrawing as we're about to make a bunch of changes...
            boolean fromStart = screen.setRedraw(false);
            try
            {
                // Fetch the number of columns...
                int columns = canvas.getColumns();

                // Drop each line above the dropRow down by one row, until a
                // line is reached in which nothing could be moved
                boolean moved = true;
                // Rows are dropped bottom-up, so each row moves into the space freed below it. The
                // loop stops at the first row in which no block could move, such as an empty row.
                // Each settled piece is a single block, so moving its shape moves only that block.
                for (int j = dropRow - 1; moved && j >= 0; j--)
                {
                    // Drop the blocks...
                    moved = false;
                    for (int i = 0; i < columns; i++)
                    {
                        // Drop the piece of this block down one row...
                        Block block = blocks[i][j];
                        if (block != null && movePiece(block.getShape(), 0, 1))
                        {
                            // We moved something here- so we have to repeat this process...
                            moved = true;
                        }
                    }
                }

                // Now that each piece has been moved down- destroy the dropRow
                if (destroyRow(dropRow))
                {
                    // We did something, so update the screen and the delay time
                    screen.repaint(null);

                    // One row score, please...
                    rowDeleted();
                }
                else
                {
                    // Search upwards for another full row
                    dropRow--;
                    // The row that fell into dropRow has already been tested for fullness. The
                    // search then climbs one row at a time and gives up at the first completely
                    // empty row, leaving dropRow at -1.
                    while (dropRow >= 0 && !destroyRow(dropRow))
                    {
                        // Stop at the first empty row
                        if (getRowState(dropRow) == ROW_EMPTY)
                        {
                            // No new row...
                            dropRow = -1;
                            break;
                        }
                        dropRow--;
                    }

                    // Did we destroy a row?
                    if (dropRow >= 0)
                    {
                        screen.repaint(null);

                        // One row score please
                        rowDeleted();
                    }
                }
            }
            finally
            {
                screen.setRedraw(fromStart);
            }

            // Reset the delay...
            if (dropRow >= 0)
                timer.setDelay(MINIMUM_DELAY);
            else
                timer.setDelay(delay);
        }
        else
        {
            // Take the next shape...
            Shape shape = nextShape;

            // ...and create a new next shape
            nextShape = createNextShape();

            // Pick a random rotational orientation
            shape.rotate(random.nextInt(4));
            // A failed placement does not move the shape, since movePiece returns before changing
            // anything, so the same offset is reused after each turn. For a shape at (0, 0) on a
            // board 10 columns wide, the offset puts its origin in column 5 and its top block on
            // row 0.
            boolean fromStart = screen.setRedraw(false);
            try
            {
                // Find the center of the screen
                int xpos = canvas.getColumns() / 2;

                // Attempt to put it in place at the top of the board, trying
                // each of the four orientations
                for (int i = 0; i < 4; i++)
                {
                    // Check for collision...
                    if (movePiece(shape, xpos, -shape.getMinY()))
                    {
                        // Added directly, because movePiece has already written the shape's blocks
                        // into the grid.
                        pieces.add(shape);
                        currentShape = shape;
                        break;
                    }
                    else
                        shape.rotate(1);
                }
            }
            finally
            {
                // Toggle the screen refresh...
                screen.repaint(null);
                screen.setRedraw(fromStart);
            }

            // If no current shape was placed, the game is over!
            if (currentShape != null)
            {
                // Restarting, rather than only setting the delay, makes the new shape wait a full
                // delay before its first fall and drops the fast delays left over from drop().
                timer.stop();
                timer.setDelay(delay);
                timer.setInitialDelay(delay);
                timer.start();
            }
            else
            {
                // The timer is stopped, so isPaused() reports true from here on and resume()
                // refuses to restart.
                over = true;
                timer.stop();
                gameScreen.gameOver();
            }
        }
    }
    
    //===========================================================================
    // The following class is used as the basis for the Swing timer used to drive
    // the tetris game
    
    private class Tick implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // javax.swing.Timer delivers this event on the Swing event dispatch thread.
            tick();
        }
    }
}
