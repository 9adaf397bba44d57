/*
 * Cuts a source image into equal tiles, numbered from 1 in row-major order. It can later paint
 * them back into a single grid image and write that image to a stream. extractTilesFromImage must
 * run first, since it sets the tile size and grid dimensions that paintTiles and toImage rely on.
 * The image format used for writing is built once in the static initializer.
 */
package com.nokia.phone.tools.designer.gamedesigner.core;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class TileSet extends JPanel {
   private Vector tiles = new Vector();
   private String imageName;
   private String imagePath;
   private int columns;
   private int tileWidth;
   private int tileHeight;
   private int rows;
   public static int tileCount;
   private static String imageFormat;

   public TileSet(String name) {
      super.setName(name);
   }

   public void setImageName(String imageName) {
      this.imageName = imageName;
   }

   public String getImageName() {
      return this.imageName;
   }

   public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
   }

   public String getImagePath() {
      return this.imagePath;
   }

   /**
    * Tiles fit while their far edge stays inside the area. For example, areaWidth 32, tileWidth
    * 16, no margin or spacing: the starts 0 and 16 fit, and 32+16 overflows, giving 2 columns.
    * maxColumns is updated before the overflow check, so it ends at the count of tiles per row.
    * When TiledLayer.flipped is set, both loops break after one pass.
    */
   public void extractTilesFromImage(BufferedImage image, int x, int y, int areaWidth, int areaHeight, int tileWidth, int tileHeight, int marginX, int marginY, int spacingX, int spacingY) {
      boolean flag = TiledLayer.flipped;
      this.tileWidth = tileWidth;
      this.tileHeight = tileHeight;
      int maxColumns = 0;
      int number = 1;
      int row = 0;

      while(y + marginY + row * spacingY + row * tileHeight + tileHeight <= y + areaHeight || flag) {
         int column = 0;

         while(true) {
            maxColumns = column > maxColumns ? column : maxColumns;
            if (x + marginX + column * spacingX + column * tileWidth + tileWidth > x + areaWidth && !flag) {
               break;
            }

            BufferedImage subimage = image.getSubimage(x + marginX + column * spacingX + column * tileWidth, y + marginY + row * spacingY + row * tileHeight, tileWidth, tileHeight);
            // New tiles are appended to any already held, and each gets its position in the Vector
            // as its index.
            Tile tile = new Tile(subimage, this.tiles.size());
            tile.setNumber(number++);
            this.tiles.add(tile);
            ++column;
            if (flag) {
               break;
            }
         }

         ++row;
         if (flag) {
            break;
         }
      }

      this.columns = maxColumns;
      this.rows = row;
   }

   public int getColumns() {
      return this.columns;
   }

   public int getRows() {
      return this.rows;
   }

   // tile numbers start at 1
   public Tile getTile(int number) {
      return (Tile)this.tiles.elementAt(number - 1);
   }

   public Vector getTiles() {
      return this.tiles;
   }

   public int getTileWidth() {
      return this.tileWidth;
   }

   public int getTileHeight() {
      return this.tileHeight;
   }

   private void paintTiles(Graphics graphics, boolean unused) {
      boolean flag = TiledLayer.flipped;
      Vector tiles = this.getTiles();
      int x = 0;
      int y = 0;
      int row = 0;
      boolean skipRowCheck = flag;

      // Draws in the same row-major order as extraction, reading tile row*columns+column. It
      // translates the graphics to each cell and back. With TiledLayer.flipped set, the first pass
      // of each loop runs whatever the counts are.
      while(skipRowCheck || row < this.getRows()) {
         skipRowCheck = false;
         int column = 0;
         boolean skipColumnCheck = flag;

         while(skipColumnCheck || column < this.getColumns()) {
            skipColumnCheck = false;
            Tile tile = (Tile)tiles.elementAt(row * this.getColumns() + column);
            graphics.translate(x, y);
            tile.draw(graphics);
            graphics.translate(-x, -y);
            x += this.getTileWidth();
            ++column;
         }

         y += this.getTileHeight();
         x = 0;
         ++row;
      }

   }

   /**
    * Builds an ARGB image sized columns*tileWidth by rows*tileHeight, paints the tiles into it and
    * writes it to the stream in the format from the static initializer. Any failure prints the
    * stack trace and returns null.
    */
   public BufferedImage toImage(DataOutputStream stream) {
      try {
         int width = this.getColumns() * this.getTileWidth();
         int height = this.getRows() * this.getTileHeight();
         BufferedImage image = new BufferedImage(width, height, 2);
         Graphics graphics = image.getGraphics();
         this.paintTiles(graphics, false);
         ImageIO.write(image, imageFormat, stream);
         return image;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   static {
      // XOR-decode the image format name
      char[] chars = "".toCharArray();
      int index = 0;

      do {
         int key;
         // The key cycles through five values chosen by index modulo 5, and each is XORed onto one
         // char.
         switch (index % 5) {
            case 0:
               key = 67;
               break;
            case 1:
               key = 8;
               break;
            case 2:
               key = 77;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 75;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      imageFormat = (new String(chars)).intern();
   }
}
