/*
 * Applies rotation and mirroring to a packed row-by-row int pixel array and returns the result as
 * an ARGB image. The static entry point loads pixels, size and a flags word into a new instance
 * and runs transform. Transform applies a rotation first, then a horizontal mirror, then a
 * vertical flip, each one replacing the pixel array. Rotation also swaps width and height, so the
 * output image is sized from the instance after transform finishes. A separate static helper
 * copies a rectangle out of a buffer whose rows have a stride. Loop guards in every pass read
 * ControlFlags.mode.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.ui;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class PixelOp
{

    public PixelOp()
    {
    }

    /**
     * Width and height are read back after transform because each quarter turn swaps them: a 10x4
     * input rotated once comes out 4x10.
     */
    public static final Image createManipulatedImage(int pixels[], int width, int height, int rotation, int menuItem, int flags)
    {
        PixelOp pixelop = new PixelOp();
        pixelop.setPixels(pixels, width, height, flags);
        pixelop.transform();
        pixels = pixelop.getPixels();
        BufferedImage image = new BufferedImage(pixelop.getWidth(), pixelop.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // Scansize equals width because the transformed array is packed with no row padding.
        image.setRGB(0, 0, pixelop.getWidth(), pixelop.getHeight(), pixels, 0, pixelop.getWidth());
        return image;
    }

    /**
     * Starts at offset and reads width values per row, then skips scanlength - width values to
     * reach the next row. For example, offset 5, scanlength 8 and width 3 read indices 5 to 7,
     * then 13 to 15.
     */
    public static int[] getPixels(int source[], int offset, int scanlength, int width, int height)
    {
        int mode = ControlFlags.mode;
        int result[] = new int[width * height];
        int index = offset;
        // a non-zero mode runs the first pass of each loop before its bound is checked
        boolean unchecked = mode != 0;
        for(int row = 0; unchecked || row < height; row++)
        {
            unchecked = false;
            boolean columnUnchecked = mode != 0;
            for(int column = 0; columnUnchecked || column < width; column++)
            {
                columnUnchecked = false;
                result[row * width + column] = source[index];
                index++;
            }
            index += scanlength - width;
        }
        return result;
    }

    public void setPixels(int pixels[], int width, int height, int flags)
    {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }

    public int[] getPixels()
    {
        return pixels;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public void transform()
    {
        int mode = ControlFlags.mode;
        // The angle is held in the low 12 bits, and any non-zero value rotates. Rotating first
        // means the mirror and flip use the turned dimensions.
        if((flags & 0xfff) > 0)
            rotate();
        // 0x2000: mirror every row horizontally
        if((flags & 0x2000) > 0)
        {
            int mirrored[] = new int[width * height];
            boolean unchecked = mode != 0;
            for(int row = 0; unchecked || row < height; row++)
            {
                unchecked = false;
                boolean columnUnchecked = mode != 0;
                for(int column = 0; columnUnchecked || column < width; column++)
                {
                    columnUnchecked = false;
                    // Column c of a row moves to position width - 1 - c of the same row; with
                    // width 4, column 0 lands at index (row + 1) * 4 - 1.
                    mirrored[(row + 1) * width - column - 1] = pixels[row * width + column];
                }
            }
            pixels = mirrored;
        }
        // 0x4000: flip the rows vertically
        if((flags & 0x4000) > 0)
        {
            int flipped[] = new int[width * height];
            boolean unchecked = mode != 0;
            for(int row = 0; unchecked || row < height; row++)
            {
                unchecked = false;
                boolean columnUnchecked = mode != 0;
                for(int column = 0; columnUnchecked || column < width; column++)
                {
                    columnUnchecked = false;
                    // The source index equals (height - 1 - row) * width + column, so destination
                    // row r takes source row height - 1 - r.
                    flipped[row * width + column] = pixels[height * width - row * width - width + column];
                }
            }
            pixels = flipped;
        }
    }

    private void rotate()
    {
        int mode = ControlFlags.mode;
        // Each pass subtracts 90 until the angle is no longer positive. So 90 gives one turn, 180
        // gives two, 270 gives three, and 100 gives two (100 becomes 10, then -80).
        int angle = (flags & 0xfff) % 360;
        // turns the image by 90 degrees per pass, at least once
        do
        {
            int rotated[] = new int[width * height];
            boolean unchecked = mode != 0;
            for(int row = 0; unchecked || row < height; row++)
            {
                unchecked = false;
                boolean columnUnchecked = mode != 0;
                for(int column = 0; columnUnchecked || column < width; column++)
                {
                    columnUnchecked = false;
                    // The new image is height wide. New row c takes old column width - 1 - c, so
                    // the old top-right pixel becomes the new top-left, a counter-clockwise
                    // quarter turn.
                    rotated[column * height + row] = pixels[row * width + (width - column - 1)];
                }
            }
            angle -= 90;
            // Dimensions swap after every pass so that the next pass indexes the turned array
            // correctly.
            int oldWidth = width;
            width = height;
            height = oldWidth;
            pixels = rotated;
        } while(angle > 0);
    }

    /**
     * Each transform step writes a fresh array and replaces this reference. The array given to
     * setPixels is never written; it is returned unchanged when no flag bit is set.
     */
    private int pixels[];
    private int width;
    private int height;
    private int flags;

}
