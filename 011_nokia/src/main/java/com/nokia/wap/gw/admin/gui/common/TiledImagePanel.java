/*
 * Panel that repeats an image across its whole area starting at the top-left corner, or clears
 * itself when no image is set.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class TiledImagePanel extends JPanel
{
  private Image image = null;
  private Dimension size = new Dimension(0, 0);


  /*
    Default constructor
   */
  public TiledImagePanel() {
    super();
  }


  /**
   * Only stores the image; the panel shows it at the next paint.
   */
  public void setImage(Image image) {
    this.image = image;
  }
  

  // --------------------------------------------------------
  // DRAWING and PREFERRED SIZE

  public void paintComponent(Graphics g) {
    // Fills the reused size field instead of allocating a new Dimension on each paint.
    getSize(size);

    if (image != null) {
      int w = image.getWidth(this);
      int h = image.getHeight(this);
      // tile image
      for (int y = 0; h > 0 && y < size.height; y += h) {
        for (int x = 0; w > 0 && x < size.width; x += w) {
          g.drawImage(image, x, y, this);
        }
      }
    } else {
      // clear
      g.clearRect(0, 0, size.width, size.height);
    }
  }


  public Dimension getPreferredSize() {
    Dimension size;

    size = super.getPreferredSize();
    // With a loaded image, the preferred size is one tile: the image's own width and height.
    if (image != null && image.getWidth(this) >= 0 && image.getHeight(this) >= 0) {
      size.width  = image.getWidth(this);
      size.height = image.getHeight(this);
    }

    return size;
  }
}
