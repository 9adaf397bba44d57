/*
 * Defines seven fixed four-block pieces for the tetris game and hands them out by index through
 * createShape, with count telling callers how many indices exist. Each piece subclass passes its
 * two colours to BasicShape, whose addBlock wraps each offset in a ColorBlock carrying those
 * colours, so all blocks of one piece paint alike. getMinSize and getMaxSize build one of each
 * piece on first use and keep the smallest and largest side found in shared static fields.
 */
package com.nokia.wtk.device.games.tetris;

import com.nokia.wtk.util.gui.GUI;

import java.awt.Color;
import java.awt.Graphics;

abstract class Shapes {

    /**
     * Cached largest width or height over all pieces; -1 means not computed yet, and any value up
     * to 0 makes the getters call initShapeSizes.
     */
    private static int maxSize = -1;
    private static int minSize = -1;

    private Shapes() {
        //static only
        throw new InternalError("Shapes");
    }

    /**
     * Must match the cases in createShape, since initShapeSizes walks indices 0 to count()-1 and
     * any index past the last case throws.
     */
    static int count() {
        return 7;
    }

    /**
     * Returns a fresh piece on each call; ids outside 0..6 throw IllegalArgumentException with the
     * id as message.
     */
    static Shape createShape(int shape) {
        switch(shape) {
        case 0:
            return new Shape0();
        case 1:
            return new Shape1();
        case 2:
            return new Shape2();
        case 3:
            return new Shape3();
        case 4:
            return new Shape4();
        case 5:
            return new Shape5();
        case 6:
            return new Shape6();
        default:
            throw new IllegalArgumentException(Integer.toString(shape));
        }
    }

    private static void initShapeSizes() {
        // 0 marks min as unset so the first piece's smaller side is taken as is; if the first
        // piece reports width 1 and height 4 and the next 2 and 2, min ends at 1 and max at 4.
        int min = 0;
        int max = 0;
        int count = count();
        for (int i = 0; i < count; ++i) {
            Shape shape = createShape(i);
            max = Math.max(max, Math.max(shape.getWidth(), shape.getHeight()));
            int min1 = Math.min(shape.getWidth(), shape.getHeight());
            if (min == 0 || min > min1) {
                min = min1;
            }
        }
        maxSize = max;
        minSize = min;
    }

    static int getMinSize() {
        if (minSize <= 0) {
            initShapeSizes();
        }
        return minSize;
    }

    static int getMaxSize() {
        if (maxSize <= 0) {
            initShapeSizes();
        }
        return maxSize;
    }

    private static class Shape6 extends BasicShape {
        private static Color NORMAL_COLOR = Color.yellow;
        private static Color DARK_COLOR = new Color(192, 192, 0);
        Shape6() {
            super(NORMAL_COLOR, DARK_COLOR);
            addBlock(-1, -1);
            addBlock(0, -1);
            addBlock(0, 0);
            addBlock(1, 0);
        }
    }

    private static class Shape5 extends BasicShape {
        private static Color NORMAL_COLOR = Color.magenta;
        private static Color DARK_COLOR = new Color(192, 0, 192);
        Shape5() {
            super(NORMAL_COLOR, DARK_COLOR);
            addBlock(-1, 1);
            addBlock(0, 1);
            addBlock(0, 0);
            addBlock(1, 0);
        }
    }

    private static class Shape4 extends BasicShape {
        private static Color NORMAL_COLOR = Color.blue;
        private static Color DARK_COLOR = new Color(0, 0, 192);
        Shape4() {
            super(NORMAL_COLOR, DARK_COLOR);
            addBlock(-1, 0);
            addBlock(0, 0);
            addBlock(0, 1);
            addBlock(1, 0);
        }
    }

    private static class Shape3 extends BasicShape {
        private static Color NORMAL_COLOR = Color.cyan;
        private static Color DARK_COLOR = new Color(0, 192, 192);
        Shape3() {
            super(NORMAL_COLOR, DARK_COLOR);
            addBlock(-1, -1);
            addBlock(-1, 0);
            addBlock(0, 0);
            addBlock(1, 0);
        }
    }

    private static class Shape2 extends BasicShape {
        private static Color NORMAL_COLOR = Color.green;
        private static Color DARK_COLOR = new Color(0, 192, 0);
        Shape2() {
            super(NORMAL_COLOR, DARK_COLOR);
            addBlock(-1, 0);
            addBlock(0, 0);
            addBlock(1, 0);
            addBlock(1, -1);
        }
    }

    private static class Shape1 extends BasicShape {
        private static Color NORMAL_COLOR = new Color(192, 192, 0);
        private static Color DARK_COLOR = new Color(128, 128, 0);
        Shape1() {
            super(NORMAL_COLOR, DARK_COLOR);
            addBlock(0, 0);
            addBlock(0, 1);
            addBlock(1, 0);
            addBlock(1, 1);
        }
        /**
         * The four blocks form a 2x2 square, and this override answers false for every direction.
         */
        boolean rotate(int dir) {
            return false;
        }
    }

    private static class Shape0 extends BasicShape {
        private static Color NORMAL_COLOR = Color.red;
        private static Color DARK_COLOR = new Color(192, 0, 0);
        Shape0() {
            super(NORMAL_COLOR, DARK_COLOR);
            // Four blocks in one column, with y running from -2 to 1 around the origin block.
            addBlock(0, -2);
            addBlock(0, -1);
            addBlock(0, 0);
            addBlock(0, 1);
        }
    }

    private abstract static class BasicShape extends Shape {

        private Color color;
        private Color dark;

        protected BasicShape(Color color, Color dark) {
            this.color = color;
            this.dark = dark;
        }

        /**
         * Each block copies this piece's colours; the super call that opens every subclass
         * constructor sets them before any addBlock runs.
         */
        protected void addBlock(int x, int y) {
            addBlock(new ColorBlock(this, x, y, color, dark));
        }
    }

    private static class ColorBlock extends Block {

        private Color color;
        private Color dark;

        ColorBlock(Shape shape, int x, int y, Color color, Color dark) {
            super(shape, x, y);
            this.color = color;
            this.dark = dark;
        }

        /**
         * The copy keeps the colours but takes the new owner and position.
         */
        Block clone(Shape shape, int x, int y) {
            return new ColorBlock(shape, x, y, color, dark);
        }

        /**
         * Fills the cell with the main colour, then the inset area through GUI.fillDotRect in the
         * dark colour, then draws dark bottom and right edges; with x=0, y=0 and blockSize 10 the
         * edges lie on row 9 and column 9 and the inset spans 1 to 8.
         */
        void paint(Graphics g, int x, int y, int blockSize) {
            int ex = x + blockSize - 1;
            int ey = y + blockSize - 1;
            g.setColor(color);
            g.fillRect(x, y, blockSize, blockSize);
            g.setColor(dark);
            GUI.fillDotRect(g, x + 1, y + 1, blockSize - 2, blockSize - 2);
            g.drawLine(x, ey, ex, ey);
            g.drawLine(ex, y, ex, ey);
        }
    }
}
