package com.nokia.wtk.device.games.tetris;

import java.awt.Graphics;

/**
 * Abstract class that represents a basic shape that can be drawn into
 * a canvas.  The shape consists of a number of blocks, and different
 * types of shapes determine how they can be moved and rotated in the
 * board, etc.
 */
abstract class Shape {
    //===========================================================================
    // The amount that the shape has been moved from its initial position
    /*** The X coordinate of this shape ***/
    private int xpos = 0;
    /*** The Y coordinate of this shape ***/
    private int ypos = 0;
    
    //===========================================================================
    // Bounds information for this shape...
    
    /*** The minimum column, relative to the shape origin ***/
    private int xmin;
    /*** The minimum row, relative to the shape origin ***/
    private int ymin;
    /*** The maximum column, relative to the shape origin ***/
    private int xmax;
    /*** The maximum row, relative to the shape origin ***/
    private int ymax;
    
    //===========================================================================
    // The list of blocks associated with this shape
    
    /*** The list of blocks associated with this shape ***/
    private Block[] blocks;
    
    //===========================================================================
    // Shapes are only created by subclasses
    
    protected Shape()
    {
        // A shape starts at position (0, 0) with its bounds marked stale, so they are computed on
        // first request.
        invalidate();
    }
    
    //===========================================================================
    // These methods manage moving the shape around on the board
    
    /**
     * Return the current X coordinate of this shape.
     */
    int getX()
    {
        return xpos;
    }
    
    /**
     * Return the current Y coordinate of this shape.
     */
    int getY()
    {
        return ypos;
    }
    
    /**
     * Move this shape by the given offset.
     */
    void move(int dx, int dy)
    {
        xpos += dx;
        ypos += dy;
    }
    
    /**
     * Move this shape to the given location.
     */
    void setPos(int x, int y)
    {
        xpos = x;
        ypos = y;
    }
    
    //===========================================================================
    // These methods manage the list of blocks contained in the shape...
    
    /**
     * Return the blocks for this shape.
     */
    Block[] getBlocks()
    {
        return blocks;
    }
    
    /**
     * Return the block at the given index from the block array.
     */
    Block getBlock(int i)
    {
        return blocks[i];
    }
    
    /**
     * Return the number of blocks for this shape.
     */
    int getBlockCount()
    {
        // A shape with no blocks reports 0, so loops over its blocks do nothing.
        return blocks == null ? 0 : blocks.length;
    }
    
    /**
     * Add another block to this shape.
     */
    protected void addBlock(Block block)
    {
        // NOTE: this is an O(n) operation where n is the block count
        // of the shape; the block count is really small so this is fine
        int count = getBlockCount();
        // The array grows by one on each call. The bounds are invalidated because the new block
        // may extend them.
        Block[] rc = new Block[count + 1];
        if (count > 0)
            System.arraycopy(blocks, 0, rc, 0, count);
        rc[count] = block;
        blocks = rc;
        invalidate();
    }
    
    /**
     * Invalidates the boundary information for this shape.
     */
    private void invalidate()
    {
        // Stale bounds are marked by max below min on each axis (min 0, max -1). The bound getters
        // recompute when they see this.
        xmin = ymin = xmax = ymax = 0;
        ymax = -1;
        xmax = -1;
    }
    
    /**
     * Updates the bounds information for this shape.
     */
    private void updateBounds()
    {
        xmin = xmax = ymin = ymax = 0;
        if (blocks != null)
        {
            int total = blocks.length;
            for (int i = 0; i < total; i++)
            {
                // Set the min and max (x,y)
                Block block = blocks[i];
                int x = block.getX();
                int y = block.getY();                
                // The first block seeds both min and max; later blocks can only extend one side.
                // For x offsets 0, 1 and -1 this gives xmin -1, xmax 1 and a width of 3.
                if (i == 0)
                    xmin = xmax = x;
                else if (x < xmin)
                    xmin = x;
                else if (x > xmax)
                    xmax = x;
                    
                if (i == 0)
                    ymin = ymax = y;
                else if (y < ymin)
                    ymin = y;
                else if (y > ymax)
                    ymax = y;
            }
        }
    }
    
    /**
     * Turns this piece into a collection of single-block shapes at the same
     * positions.  The method returns the list of shapes that were created.
     */
    Shape[] breakIntoPieces()
    {
        int total = getBlockCount();
        Shape[] shapes = new Shape[total];
        for (int i = 0; i < total; i++)
            shapes[i] = new SingletonShape(getBlock(i), xpos, ypos);
        return shapes;
    }
    
    /**
     * Return the minimum X for this shape
     */
    int getMinX()
    {
        if (xmax < xmin)
            updateBounds();
        return xmin;
    }
    
    /**
     * Return the maximum X for this shape
     */
    int getMaxX()
    {
        if (xmax < xmin)
            updateBounds();
        return xmax;
    }
    
    /**
     * Return the minimum Y for this shape
     */
    int getMinY()
    {
        if (ymax < ymin)
            updateBounds();
        return ymin;
    }
    
    /**
     * Return the maximum Y for this shape
     */
    int getMaxY()
    {
        if (ymax < ymin)
            updateBounds();
        return ymax;
    }
    
    /**
     * Return the width of the shape.
     */
    int getWidth()
    {
        if (xmax < xmin)
            updateBounds();
        return xmax - xmin + 1;
    }

    /**
     * Return the height of the shape.
     */
    int getHeight()
    {
        if (ymax < ymin)
            updateBounds();
        return ymax - ymin + 1;
    }

    //===========================================================================
    // The following are the methods that manage painting this shape

    /**
     * Paint this shape using the given coordinates
     */
    void paint(Graphics graphics, int x, int y, int blocksize)
    {
        int total = getBlockCount();
        for (int i = 0; i < total; i++)
        {
            Block block = getBlock(i);
            // Offsets are scaled by the block size: with size 8, a block at (1, -1) is drawn at (x
            // + 8, y - 8).
            block.paint(
                graphics,
                x + blocksize * block.getX(),
                y + blocksize * block.getY(),
                blocksize);
        }
    }
    
    //===========================================================================
    // This method performs the rotation around the origin point in O(n) time.

    boolean rotate(int steps)
    {
        // Just run through each and rotate them...
        int total = getBlockCount();
        for (int i = 0; i < total; i++)
            getBlock(i).rotate(steps);
        // Turning the blocks moves them relative to the origin, so the cached bounds are dropped.
        invalidate();
        return true;
    }
    
    //===========================================================================
    // This shape is used to insert single blocks into the matrix
    
    private static class SingletonShape extends Shape
    {
        SingletonShape(Block block, int xpos, int ypos)
        {
            setPos(xpos + block.getX(), ypos + block.getY());
            addBlock(block.clone(this, 0, 0));
        }
    
        /**
         * A single block is never turned; false reports that nothing was rotated.
         */
        boolean rotate(int steps)
        {
            return false;
        }
    }
}
