/*
 * Runs a cell simulation on a background worker thread and renders it into images supplied by the
 * screen. Callers record requests (setPattern, nextStep, repaint, dispose) in the LifeThread under
 * its monitor and notify it. The thread wakes, loads any pending pattern, optionally advances one
 * generation, draws the visible cells, and queues a PostLifeImage on the Swing event thread. That
 * object passes the image, age, cell count and live-cell bounds to the LifeScreen. Pending
 * requests overwrite one another, so only the latest image and viewport are used.
 */
package com.nokia.wtk.device.games.life;

import com.nokia.wtk.util.Trace;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

class LifeRunner {

    private LifeScreen screen;
    private Life life;
    private LifeThread thread;
    private PostLifeImage postedImage;
    
    private static final Color LIFE_COLOR = Color.blue.darker();
    private static final Color GRID_COLOR = Color.gray;
    private boolean grid = false;
    private int zoom = 1;

    /**
     * Starts the worker thread at once. It keeps running until dispose is called.
     */
    LifeRunner(LifeScreen screen) {
        this.screen = screen;
        life = screen.getLife();

        thread = new LifeThread(this);
        thread.start();
    }
    
    void setPattern(Pattern pattern) {
        thread.setPattern(pattern);
    }
    
    /**
     * Asks the worker to advance one generation and then render into the image.
     */
    void nextStep(BufferedImage image, int x0, int y0, int zoom, boolean grid) {
        thread.nextStep(image, x0, y0, zoom, grid);
    }
    
    /**
     * Asks the worker to render the current generation into the image without advancing it.
     */
    void repaint(BufferedImage image, int x0, int y0, int zoom, boolean grid) {
    	thread.repaint(image, x0, y0, zoom, grid);
    }

    void dispose() {
        thread.dispose();
    }
    
    /**
     * Renders the cells contained in 'life'.
     * @param image Image to render to.
     * @param x0 first column to render.
     * @param y0 first row to render.
     * @param zoom zoom factor.
     * @param grid true if grid is to be displayed.
     * @param lifeRect rectangle that is updated to contain bounds of life.
     */
    private void renderLife(BufferedImage image, 
    							 int x0, 
    							 int y0, 
    							 int zoom,
    							 boolean grid,
    							 Rectangle lifeRect) {
		             							 
        // Clears the whole image to transparent, so that cells from the previous frame disappear
        // before the live ones are drawn.
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.Clear);
        g.fill(new Rectangle(0, 0, image.getWidth(), image.getHeight()));

        // Each cell takes zoom pixels, plus one pixel for the grid line when the grid is on. For
        // example, zoom 3 with the grid gives a spacing of 4.
        int spacing = zoom + ((grid) ? 1 : 0);

        int w = image.getWidth();
        int h = image.getHeight();
        int xColumns;
        int yRows;
        
        if (grid) {
	        // One pixel is kept for the closing grid line. For example, w = 101 and spacing 4 give
	        // (100) / 4 = 25 columns.
	        xColumns = (w - 1) / spacing;
	        yRows = (h - 1) / spacing;
        } else {
	        xColumns = w / spacing;
	        yRows = h / spacing;
        }

        // Visible cell range
        int x1 = x0 + xColumns;
        // x1 and y1 are exclusive bounds, in cell coordinates.
        int y1 = y0 + yRows;

        // Bounding rectangle of living cells
        int minX = 0;
        // An empty box is marked by min == max. After the first live cell, the width is at least
        // 1, so this test is true only for that first cell.
        int minY = 0;
        int maxX = 0;
        int maxY = 0;

        Cell head = life.cells;
        // The cells form a circular list with a sentinel head, so the walk ends when it comes back
        // to head.
        Cell cur = head.next;
        g.setComposite(AlphaComposite.Src);
        g.setColor(LIFE_COLOR);
        // Copy nextState to state and fill in pixels if necessary
        while (cur != head) {
            // Copy nextState to state
            cur.state = cur.nextState;

            // Render cell if necessary
            if (cur.state == 1) {
                // Update bounding rectangle
                int x = cur.x;
                int y = cur.y;
                if (minX == maxX) {
                    minX = x;
                    maxX = x + 1;
                } else {
                    // A cell can only lower min or raise max, never both, because min < max after
                    // the first cell.
                    if (x < minX) {
                        minX = x;
                    } else if (x >= maxX) {
                        maxX = x + 1;
                    }
                }
                if (minY == maxY) {
                    minY = y;
                    maxY = y + 1;
                } else {
                    if (y < minY) {
                        minY = y;
                    } else if (y >= maxY) {
                        maxY = y + 1;
                    }
                }
                
                if ((x >= x0) && (x < x1) &&
                    (y >= y0) && (y < y1)) {
                    // With the grid on, the grid lines drawn later cover the first row and column
                    // of this square, leaving zoom by zoom pixels of cell colour.
                    g.fillRect((x - x0) * spacing, (y - y0) * spacing, spacing, spacing);
                }
            }
            cur = cur.next;
        }

        // Render grid if necessary
        if (grid) {
            g.setColor(GRID_COLOR);

            // Vertical lines
            int yMax = (h - 1) - (h - 1) % spacing;
            for (int x = 0; x < w; x += spacing) {
                g.drawLine(x, 0, x, yMax);
            }

            // Horizontal lines
            int xMax = (w - 1) - (w - 1) % spacing;
            for (int y = 0; y < h; y += spacing) {
                g.drawLine(0, y, xMax, y);
            }
        }

        g.dispose();
        // The rectangle is in cell coordinates, not pixels. With no live cells it is 0,0,0,0.
        lifeRect.x = minX;
        lifeRect.y = minY;
        lifeRect.width = maxX - minX;
        lifeRect.height = maxY - minY;
    }

    /**
     * Synchronized so that every LifeThread gets a distinct name number.
     */
    private static synchronized int getNextLifeThreadIndex() {
        return nextIndex++;
    }

    private static int nextIndex = 1;

    /**
     * The iterator thread that advances the simulation to the next step
     * and then schedules an update of the display in response to a nextStep
     * operation.
     */
    private static class LifeThread extends Thread {
        private final LifeRunner owner;

        /**
         * nextImage holds a pending step-and-render request and repaintImage holds a pending
         * render-only request. stuck is set once step reports false, which stops further stepping
         * until a new pattern is loaded.
         */
        private BufferedImage nextImage;
        private BufferedImage repaintImage;
        private Pattern nextPattern;
        private boolean stuck;
        private boolean done;
        private int age;
        private int x0;
        private int y0;
        private int zoom;
        private boolean grid;

        LifeThread(LifeRunner owner) {
            super("LifeThread-" + getNextLifeThreadIndex());
            this.owner = owner;
            done = false;
            stuck = false;
            // Runs one priority level below the creating thread, so the caller's thread is
            // favoured.
            setPriority(Thread.currentThread().getPriority() - 1);
        }

        synchronized void setPattern(Pattern pattern) {
            nextPattern = pattern;
            notify();
        }

        /**
         * The viewport fields are shared by step and repaint requests, so the most recent call of
         * either one decides what is drawn.
         */
        synchronized void nextStep(BufferedImage image, 
        							    int x0, 
        							    int y0, 
        							    int zoom,
        							    boolean grid) {
            this.x0 = x0;
            this.y0 = y0;
            this.zoom = zoom;
            this.grid = grid;
            nextImage = image;
            notify();
        }
        
    	synchronized void repaint(BufferedImage image, 
    							  		  int x0, 
    							  		  int y0, 
    							  		  int zoom, 
    							  		  boolean grid) {
    		this.x0 = x0;
    		this.y0 = y0;
    		this.zoom = zoom;
    		this.grid = grid;
    		repaintImage = image;
    		notify();
    	}
        
        synchronized void dispose() {
            done = true;
            notify();
        }

        synchronized void postImage(BufferedImage image, 
        								 Rectangle lifeRect) {
            // Runs under the thread's monitor, the same lock that PostLifeImage.run uses when it
            // clears postedImage.
            owner.postedImage = owner.new PostLifeImage(image, 
            												age, 
            												owner.life.getCount(), 
            												lifeRect);
            SwingUtilities.invokeLater(owner.postedImage);
        }

        public void run() {
            BufferedImage image;
            Pattern pattern;
            int xPos, yPos;
            int zoomLevel;
            boolean useGrid;

            Trace.Debug.println(getName() + " thread started");

            while (!done) {
                boolean step;
                synchronized (this) {
                    // A pattern alone does not wake the loop. It is applied when the next image
                    // request arrives. The loop re-checks its condition after each wait.
                    while (!done &&
                           (nextImage == null) && 
                           (repaintImage == null)) {
                        try {
                            wait();
                        } catch (Exception e) {
                            Trace.printStackTrace(e);
                        }
                    }
                    if (done) {
                        break;
                    }

                    xPos = x0;
                    yPos = y0;
                    zoomLevel = zoom;
                    useGrid = grid;
                    pattern = nextPattern;
                    // A new pattern resets stuck and is rendered only through a pending repaint
                    // image. A pending nextImage is kept and is stepped on the next pass.
                    if (pattern != null) {
                        stuck = false;
                        nextPattern = null;
                        step = false;
                        image = repaintImage;
                        repaintImage = null;
                    } else {
                        step = (nextImage != null);
                        if (step) {
                            image = nextImage;
                            nextImage = null;
                            // A step render also makes any pending repaint redundant, so that
                            // request is dropped.
                            repaintImage = null;
                        } else {
                        	image = repaintImage;
                        	repaintImage = null;
                        }
                    }
                }

                // The pattern is loaded outside the monitor, so callers posting requests are not
                // blocked meanwhile.
                if (pattern != null) {
                    try {
                        owner.life.setPattern(pattern.getCells());
                        age = 0;
                    } catch (Exception e) {
                        Trace.printStackTrace(e);
                    }
                }
                
                if (image != null) {
                    Rectangle lifeRect = new Rectangle();
                    if (!stuck && step) {
                        // age counts steps attempted since the last pattern load and stops growing
                        // once stuck.
                        age++;
                        if (!owner.life.step()) {
                            stuck = true;
                        }
                    }
                    owner.renderLife(image, xPos, yPos, zoomLevel, useGrid, lifeRect);
                    postImage(image, lifeRect);
                }
            }

            Trace.Debug.println(getName() + " thread exiting");
        }
    };

    private class PostLifeImage implements Runnable {
        private BufferedImage lifeImage;
        private int lifeAge;
        private int lifeCount;
        private Rectangle lifeRect;

        PostLifeImage(BufferedImage image, 
									int age, 
									int count, 
									Rectangle lifeRect) {
            this.lifeCount = count;
            this.lifeImage = image;
            this.lifeAge = age;
            this.lifeRect = lifeRect;
        }

        /**
         * Runs on the Swing event thread.
         */
        public void run() {
            if (lifeImage != null) {
                screen.setLifeImage(lifeImage, lifeAge, lifeCount, lifeRect);
            }
            synchronized (thread) {
                // Clears postedImage only if no newer post has replaced this one.
                if (postedImage == this) {
                    postedImage = null;
                }
            }
        }
    }
}
