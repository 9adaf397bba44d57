package com.nokia.wtk.device.games.tetris;

import com.nokia.wtk.device.runtime.PhoneDisplay;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;

/**
 * This class implements the drawing canvas for the Tetris game. It has a variable size depending on the game's view size.
 */
class Canvas extends JComponent {
    
    /**
     * The string used for the block score caption.
     */
    private static final String BLOCKS = "Blocks:";

    /**
     * The string used for the row score caption.
     */
    private static final String ROWS = "Rows:";
    
    /**
     * The extra padding above the scores, specified in pixels.
     */
    private int gap = 5;
    
    /**
     * The extra padding between each score area, specified in pixels.
     */
    private int textGap = 2;

    /**
     * The column count of the game's looking glass.
     */
    private int columns;

    /**
     * The row count of the game's looking glass.
     */
    private int rows;

    /**
     * The width of the score area of the canvas, calculated as the maximum width of a score and caption, and the predicted
     * next shape image.
     */
    private int xright = 0;

    /**
     * The width in pixels of the line used to draw the outline of the game's view.
     */
    private int wall = 2;

    /**
     * The pixel depth of the shadow to indicate a 3D effect.
     */
    private int shadow = 3;

    /**
     * The font to use for scores. This could also be used for other future messages.
     */
    private Font font;

    /**
     * The color to use for a wall.
     */
    private Color wallColor = Color.black;

    /**
     * The color to use for a shadow.
     */
    private Color shadowColor = Color.gray;

    /**
     * The color to use for caption text.
     */
    private Color textColor = Color.black;

    /**
     * The color to use for scores.
     */
    private Color scoreColor = new Color(0, 0, 128);

    /**
     * The game screen in which this canvas is used.
     */
    private GameScreen screen;

    /**
     * Create a new instance of the canvas.
     * 
     * @param screen the game screen in which this canvas will be used
     * @param columns the column count of the game's looking glass
     * @param rows the row count of the game's looking glass
     */
    Canvas(GameScreen screen, int columns, int rows) {
        this.screen = screen;
        this.columns = columns;
        this.rows = rows;
        setBackground(Color.white);
	    setFont(screen.getApp().getDefaultFont());
    }

    /**
     * Get the preferred row count of the canvas. The canvas will fill all available space.
     * 
     * @return the rows
     */
    int getRows() {
        return(this.rows);
    }

    /**
     * Get the preferred column count of the canvas. The canvas will fill all available space.
     * 
     * @return the columns
     */
    int getColumns() {
        return(this.columns);
    }

    /**
     * Set the size of the canvas, within limitations imposed by the device dimensions. This code ensures that the canvas
     * takes the height and width of the main display.
     * 
     * @param x the X coordinate to set the canvas to - ignored
     * @param y the Y coordinate to set the canvas to - ignored
     * @param width the width of the canvas - ignored
     * @param height the height of the canvas - ignored
     */
    public void reshape(int x, int y, int width, int height) {
        PhoneDisplay display = this.screen.getGameDisplay();
        // The arguments are ignored. The canvas always sits at the origin with the phone display's
        // size, whatever a layout manager requests.
        super.reshape(0, 0, display.getWidth(), display.getHeight());
    }

    /**
     * Find the bounding rectangle for the given tetromino in the current look glass.
     * 
     * @param shape a tetromino.
     * @return a rectangle specifying its location and size in pixels.
     */
    Rectangle getShapeBounds(Shape shape) {
        Rectangle bounds = new Rectangle();
        getShapeBounds(shape, bounds);
        return(bounds);
    }

    /**
     * Get the bounding rectangle for the given tetromino in the current look glass. Used to reduce allocation footprint.
     * 
     * @param shape a tetromino.
     * @param bounds the rectangle to set.
     */
    void getShapeBounds(Shape shape, Rectangle bounds) {
        getShapeBounds(shape.getX() + shape.getMinX(), shape.getY() + shape.getMinY(), shape.getWidth(), shape
                .getHeight(), bounds);
    }

    /**
     * Obtain the size of a block in the current canvas.
     * 
     * @param x the X coordinate of a block in the looking glass.
     * @param y the Y coordinate of a block in the looking glass.
     * @param bounds a rectangle which will be set up with a size.
     */
    void getBlockBounds(int x, int y, Rectangle bounds) {
        getShapeBounds(x, y, 1, 1, bounds);
    }

    /**
     * Get the size of a block in the current canvas.
     * 
     * @param block a block within a shape.
     * @param bounds a rectangle which will be set up with a size.
     */
    void getBlockBounds(Block block, Rectangle bounds) {
        Shape shape = block.getShape();
        getShapeBounds(shape.getX() + block.getX(), shape.getY() + block.getY(), 1, 1, bounds);
    }

    /**
     * Get the bounding rectangle of a specific block in the look glass. Used to reduce allocation footprint.
     * 
     * @param x the X coordinate of the block in the looking glass
     * @param y the Y coordinate of the block in the looking glass
     * @param width the width of a shape, in blocks
     * @param height the height of the shape, in blocks
     * @param bounds the rectangle to set up with the size and coordinates.
     */
    private void getShapeBounds(int x, int y, int width, int height, Rectangle bounds) {
        Insets insets = getInsets();
        int w = getWidth() - insets.right - insets.left;
        int h = getHeight() - insets.top - insets.bottom;
        // Horizontal space outside the playfield: shadow, left and right walls, the score column
        // xright, and three gaps. With the defaults and xright 40 that is 3 + 4 + 40 + 15 = 62
        // pixels.
        int xx = this.shadow + 2 * this.wall + this.xright + 3 * this.gap;  // Space for next shape 
        // Only a bottom wall is drawn, so one wall width is counted: 3 + 2 + 10 = 15 pixels by
        // default.
        int yy = this.shadow + this.wall + 2 * this.gap;  // Space for the score at the bottom of the screen
        int xs = w - xx;  // Width of the game zone (above the next shape)
        int ys = h - yy;  // Height of the game zone (above the last score)
        // Blocks are square, so the smaller fit wins: ys 300 / 20 rows = 15 and xs 138 / 10
        // columns = 13 give size 13. xright is set only in paintComponent and is 0 before the
        // first paint with a font.
        int size = Math.min(ys / this.rows, xs / this.columns);

        // When the area is too small for even one pixel per block, callers get an empty rectangle.
        if (size > 0) {
            int xgame = this.columns * size;
            int ygame = this.rows * size;
            // Centers the playfield, but never so far right that the score column no longer fits
            // beside it.
            int xoff = insets.right + Math.min((w - xgame) / 2, w - xgame - xx + this.gap);
            // Centering includes the bottom wall and the shadow below the playfield.
            int yoff = insets.top + (h - ygame - this.shadow - this.wall) / 2;
            // Blocks start after the left wall. There is no top wall, so y starts directly at
            // yoff.
            bounds.x = xoff + this.wall + x * size;
            bounds.y = yoff + y * size;
            bounds.width = width * size;
            bounds.height = height * size;
        } else {
            bounds.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Paint a gaming zone surrounded by scores and optionally a next shape display.
     * 
     * @param g the graphics context to use when painting
     */
    public void paintComponent(Graphics g) {
        Insets insets = getInsets();
        Rectangle clip = g.getClipBounds();

        int w = getWidth() - insets.right - insets.left;
        int h = getHeight() - insets.top - insets.bottom;

        // Setting the font may result in a bounds increase, so we may have to
        // recalculate.
        Font f = getFont();

        int extra = Integer.MAX_VALUE;
        int size = 0;
        int last;
        int xx;

        do {
            last = extra;
            int previous = size;

            // this.font records the font xright was measured for. Text metrics are recomputed on
            // every pass so the next-shape width follows the current size.
            if (f != null) {
                // Set font, font height, widths etc.
                this.font = f;
                FontMetrics metrics = g.getFontMetrics(f);
                // "9999" reserves room for a four-digit score.
                this.xright = Math.max(metrics.stringWidth("9999"), Math.max(
                        metrics.stringWidth(BLOCKS), metrics.stringWidth(ROWS)));

                if (this.screen.getShowNextShape()) {
                    // size here is the previous pass's value, which is 0 on the first pass.
                    this.xright = Math.max(this.xright, size * Shapes.getMinSize());
                }
            }

            xx = this.shadow + 2 * this.wall + this.xright + 3 * this.gap;
            int yy = this.shadow + this.wall + 2 * this.gap;
            int xs = w - xx;  // Width of the game zone (above the next shape)
            int ys = h - yy;  // Height of the game zone (above the last score)

            size = Math.min(ys / this.rows, xs / this.columns);
            extra = Math.abs(size - previous);
        } while (this.screen.getShowNextShape() && extra < last);

          // A non-opaque canvas leaves its background unpainted so the parent shows through.
          if (this.isOpaque()) {
              g.setColor(this.getBackground());
              g.fillRect(0, 0, this.getWidth(), this.getHeight());
          }
    
          if (size > 0) {
              int xgame = this.columns * size;
              int ygame = this.rows * size;
              int xoff = insets.right + Math.min((w - xgame) / 2, w - xgame - xx + this.gap);
              int yoff = insets.top + (h - ygame - this.shadow - this.wall) / 2;
    
              // Paint the outer border of the game area.
              g.setColor(this.wallColor);
              for (int i = 0; i < this.wall; i++) {
                  // The left wall stops at the playfield bottom. The right wall extends wall
                  // pixels further and the bottom line spans both walls, which closes the corners.
                  int xface = xoff + this.wall + xgame;

                  // Left
                  g.drawLine(xoff + i, yoff, xoff + i, yoff + ygame - 1);  // Left
                  
                  // Right
                  g.drawLine(xface + i, yoff, xface + i, yoff + ygame + this.wall - 1);  // Right
                  
                  // Bottom
                  g.drawLine(xoff, yoff + ygame + i, xoff + 2 * this.wall + xgame, yoff + ygame + i);
              }
    
              // Paint the shadow
              g.setColor(this.shadowColor);
              for (int i = 0; i < this.shadow; i++) {
                  // The shadow sits shadow pixels right of and below the outer wall edge, giving
                  // the 3D effect.
                  int xedge = xoff + 2 * this.wall + xgame;
                  int yedge = yoff + ygame + this.wall;
    
                  // Right 
                  g.drawLine(xedge + i, yoff + this.shadow, xedge + i, yedge + this.shadow - 1);
    
                  // Bottom 
                  g.drawLine(xoff + this.shadow, yedge + i, xedge + this.shadow - 1, yedge + i);
              }
    
              // Paint the game blocks.
              Game game = this.screen.getApp().getGame();
              
              if (game != null) {
                  List shapes = game.getPieces();
                  for (int i = 0, n = shapes.size(); i < n; i++) {
                      Shape shape = (Shape) shapes.get(i);
                      int xs1 = xoff + this.wall + shape.getX() * size;
                      int ys1 = yoff + shape.getY() * size;
    
                      // Check if we actually intersect with the clip bounds. The JVM may be doing this for us anyway..
                      if (clip == null || clip.intersects(xs1, ys1, shape.getWidth() * size, shape.getHeight() * size)) {
                          shape.paint(g, xs1, ys1, size);
                      }
                  }
                  
                  // Paint the next shape if enabled
                  if (this.screen.getShowNextShape()) {
                      Shape shape = game.getNextShape();
                      int xx1 = xoff + 2 * this.wall + this.shadow + xgame + this.gap
                              + (this.xright - shape.getWidth() * size) / 2;
                      // Shifting by minY places the shape's topmost block level with the top of
                      // the playfield. The shape is centered horizontally in the score column.
                      int yy1 = yoff - shape.getMinY() * size;
    
                      shape.paint(g, xx1, yy1, size);
                  }
        
                  // Paint the scores
                  if (f != null) {
                      FontMetrics metrics = g.getFontMetrics(f);
                      int xx1 = xoff + 2 * this.wall + this.shadow + xgame + this.gap;
                      // Scores are drawn bottom-up: row score, "Rows:", block score, then
                      // "Blocks:". The lowest baseline is lifted by the descent so descenders end
                      // at the bottom of the wall.
                      int yy1 = yoff + ygame + this.wall - metrics.getDescent();
        
                      g.setColor(this.scoreColor);
                      g.drawString(Integer.toString(game.getRowScore()), xx1, yy1);
                      // Each step moves up one text line plus a gap. With ascent 11, descent 3 and
                      // textGap 2 the baseline rises 16 pixels. The larger gap separates the two
                      // score groups.
                      yy1 -= metrics.getAscent() + this.textGap + metrics.getDescent();
                      g.setColor(this.textColor);
                      g.drawString(ROWS, xx1, yy1);
                      yy1 -= metrics.getAscent() + this.gap + metrics.getDescent();
                      g.setColor(this.scoreColor);
                      g.drawString(Integer.toString(game.getBlockScore()), xx1, yy1);
                      yy1 -= metrics.getAscent() + this.textGap + metrics.getDescent();
                      g.setColor(this.textColor);
                      g.drawString(BLOCKS, xx1, yy1);
                  }
              }
          }
    } // End of paintComponent()

} // End of class Canvas
