package com.nokia.wtk.device.games.tetris;

import java.awt.Graphics;

/**
 * A block is a single square of a shape, with a location relative to its parent shape.
 */
abstract class Block {
    
    /**
     * The X coordinate of the block, relative to the parent shape.
     */
    private int x;

    /**
     * The Y coordinate of the block, relative to the parent shape.
     */
    private int y;
    
    /**
     * The shape for this block.
     */
    private Shape shape;

    /**
     * Create a new block instance with a specified initial position.
     * @param shape the shape for this block.
     * @param x the X coordinate of the block, relative to the parent shape.
     * @param y the Y coordinate of the block, relative to the parent shape.
     */
    Block(Shape shape, int x, int y) {
        this.shape = shape;
        this.x = x;
        this.y = y;
    }

    /**
     * Obtain the X position of the block, relative to the parent shape.
     * @return the X coordinate.
     */
    int getX() {
        return(this.x);
    }

    /**
     * Obtain the Y position of the block, relative to the parent shape.
     * @return the Y coordinate.
     */
    int getY() {
        return(this.y);
    }
    
    /**
     * Obtain the shape for this block.
     * @return a shape instance.
     */
    Shape getShape() {
        return(this.shape);
    }
    
    /**
     * Rotate the block in either direction in multiples of right angles.
     * Positive values of the rotation parameter equate to clockwise
     * rotation, and negatives to anti-clockwise.
     * @param angle rotation in right angle steps.
     */
    void rotate(int angle) {
      // Four quarter turns are the identity, so at most three steps run. Angle 5 gives one
      // clockwise step, and -6 gives two anticlockwise steps. In screen coordinates with y
      // pointing down, a clockwise step maps (1, 0) to (0, 1).
      for (int i = 0, n = Math.abs(angle) % 4; i < n; i++) {
          if (angle < 0) {
              int tx = this.x;
              this.x = this.y;
              this.y = -tx;
          } else {
              int tx = this.x;
              this.x = -this.y;
              this.y = tx;
          }
      }
    } // End of rotate()

    /**
     * Create an identical block using the same shape values.
     * @param shape the shape to use for the new block.
     * @param x the X coordinate of the new block, relative to the parent shape.
     * @param y the Y coordinate of the new block, relative to the parent shape.
     * @return an initialized instance of the class.
     */
    abstract Block clone(Shape shape, int x, int y);
    
    /**
     * Paint the block in the given state.
     * 
     * @param g the graphics context to paint with.
     * @param x the X coordinate to paint with.
     * @param y the Y coordinate to paint with.
     * @param size the size of a block in pixels.
     */
    abstract void paint(Graphics g, int x, int y, int size);
    
} // End of class Block
