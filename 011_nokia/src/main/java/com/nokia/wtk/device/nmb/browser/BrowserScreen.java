package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.device.runtime.PhoneDisplay;
import com.nokia.wtk.device.runtime.PhoneEventMap;
import com.nokia.wtk.device.runtime.PhoneScreenService;
import com.nokia.wtk.device.runtime.util.BasicScreen;
import com.nokia.wtk.util.StringUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Off-screen ARGB image that the browser draws into. Drawing coordinates are shifted by origin
 * before use. render copies the image to the display, either directly or through a grayscale,
 * black-and-white or dithered filter image. That filter image is rebuilt only while imageDirty is
 * set.
 */
class BrowserScreen extends BasicScreen
{
  static final int MODE_COLOR     = 0;
  static final int MODE_GRAYSCALE = 1;
  static final int MODE_BW        = 2;
  static final int MODE_DITHER    = 3;

  /**
   * Threshold matrices stored row by row. The side length is the square root of the array length,
   * and a pixel turns black when its gray level is below the entry for its position.
   */
  private static final int[] DITHER_8x8 = new int[]
  {
     7, 135,  39, 167,  15, 143,  47, 175,
   199,  71, 231, 103, 207,  79, 239, 111,
    55, 183,  23, 151,  63, 191,  31, 159,
   247, 119, 215,  87, 255, 127, 223,  95,
    15, 143,  47, 175,   7, 135,  39, 167,
   207,  79, 239, 111, 199,  71, 231, 103,
    63, 191,  31, 159,  55, 183,  23, 151,
   255, 127, 223,  95, 247, 119, 215,  87,
  };

  private static final int[] DITHER_4x4 = new int[]
  {
   255, 127, 223,  95,
    63, 191,  31, 159,
   207,  79, 239, 111,
    15, 143,  47, 175,
  };

  private BrowserApp             app;
  private BrowserFont            font;
  private Color                  color = Color.black;
  private Point                  location = new Point(0,0);
  private Point                  origin = new Point(0,0);
  private Dimension              size   = new Dimension(0,0);
  private Graphics2D             graphics;
  private Rectangle              clipRect;
  private BufferedImage          image;
  private BufferedImage          filterImage;
  private AlphaComposite         clearAlpha;
  private int                    mode          = MODE_COLOR;
  private int                    textDirection = 0;
  private boolean                resized       = false;
  private boolean                imageDirty    = false;

  /**
   * Constructs a new screen for the specified browser application.
   */
  BrowserScreen(BrowserApp app)
  {
    super(app.getAppService(), app.getTitle());

    this.app        = app;
    // The CLEAR rule ignores the source colour, so filling with this composite makes the covered
    // pixels fully transparent.
    this.clearAlpha = AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f);

    getScreenService().setVisible(true);
  }

  /**
   * Returns the underlying screen.
   */
  PhoneScreenService getScreen()
  {
    return super.getScreenService();
  }

  /**
   * Sets the filter to use for rendering the display images. Available
   * filter modes include:
   * <ul>
   * <li>MODE_COLOR (default) -- full color (unmodified)
   * <li>MODE_GRAYSCALE -- grayscale (8 bit/pixel)
   * <li>MODE_BW -- black and white (1 bit/pixel)
   * <li>MODE_DITHER -- dithered grayscale
   * </ul>
   */
  void setColorMode(int mode)
  {
    if (this.mode != mode)
    {
      // In dither mode drawText writes text in pure black or white, so the stored image differs
      // between modes. Entering or leaving dither therefore requires the application to redraw its
      // content.
      boolean clearCache = (this.mode == MODE_DITHER || mode == MODE_DITHER);

      this.mode = mode;
      
      imageDirty = true;

      // The filters write only non-transparent source pixels, and BW and dither write only black
      // ones. Without this clearing, pixels from the previous mode would stay in the filter image.
      if (filterImage != null)
      {
        Graphics2D g = filterImage.createGraphics();
        g.setComposite(clearAlpha);
        g.fillRect(0,0,filterImage.getWidth(),filterImage.getHeight());
        g.dispose();
      }

      if (clearCache)
      {
        app.redraw();
      }

      repaint();
    }
  }

  /**
   * Returns the image used to store the screen.
   */
  private BufferedImage getImage()
  {
    if (image == null)
    {
      PhoneDisplay display = getDisplay();

      int width  = display.getWidth();
      int height = display.getHeight();

      image = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
    }

    return image;
  }

  /**
   * Returns the image used to store a filtered version of the screen.
   */
  private BufferedImage getFilterImage()
  {
    if (filterImage == null)
    {
      PhoneDisplay display = getDisplay();

      int width  = display.getWidth();
      int height = display.getHeight();

      filterImage = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
    }

    return filterImage;
  }

  /**
   * Returns the graphics context used to render the screen.
   */
  private Graphics2D getGraphics()
  {
    // Created lazily and set to null on resize. The stored clip, colour and font are reapplied so
    // they survive a newly allocated image.
    if (graphics == null)
    {
      graphics = getImage().createGraphics();

      if (clipRect != null)
        graphics.setClip(clipRect);

      if (color != null)
        graphics.setColor(color);

      if (font != null)
        graphics.setFont(font);
    }

    return graphics;
  }

  /**
   * Converts the specified text string into a string suitable for
   * rendering in the screen image by replacing all line breaks and
   * tabs with single spaces.
   */
  private String prepareTextForRendering(String text)
  {
    return StringUtils.replaceChars(text,"\r\n\t"," ");
  }

  /**
   * Sets the color of a specific pixel in the screen.
   */
  void drawPixel(int x, int y, int red, int green, int blue)
  {
    int localX = x-origin.x;
    int localY = y-origin.y;

    BufferedImage image = getImage();

    // setRGB bypasses the Graphics2D clip and throws outside the image, so both the bounds and the
    // clip are checked by hand.
    if (localX >= 0 && localY >= 0 && localX < image.getWidth() && localY < image.getHeight())
    {
      boolean inClip = true;

      if (clipRect != null)
        inClip = clipRect.contains(localX,localY);

      if (inClip)
      {
        imageDirty = true;

        // Each component is masked to 0..255 and alpha is forced opaque; for example red 300 is
        // stored as 44.
        image.setRGB(localX, localY, 0xff000000 | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff));
      }
    }
  }

  /**
   * Draws a line from the specified start to end coordinates in the screen.
   */
  void drawLine(int x1, int y1, int x2, int y2)
  {
    int lx1 = x1-origin.x;
    int ly1 = y1-origin.y;
    int lx2 = x2-origin.x;
    int ly2 = y2-origin.y;

    getGraphics().drawLine(lx1,ly1,lx2,ly2);

    imageDirty = true;
  }

  /**
   * Draws the specfied text string with the start of its baseline
   * at the indicated X and Y coordinates in the front content layer.
   */
  void drawText(int x, int y, String text, int direction)
  {
    text = prepareTextForRendering(text);

    if (text.length() > 0)
    {
      int dx = x-origin.x;
      int dy = y-origin.y;

      // Deal with text color in dither mode by drawing the text in
      // either white or black depending on its brightness so it will
      // survive dithering...

      if (mode == MODE_DITHER)
      {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();

        if (!(r == 0 && r == 255 &&
              g == 0 && g == 255 &&
              b == 0 && b == 255))
        {
          // Luma weights of 30/59/11 percent. Pure red (255,0,0) gives 76, so it is drawn black.
          int avg = (r*30 + g*59 + b*11)/100;

          if (avg >= 128)
            getGraphics().setColor(Color.white);
          else
            getGraphics().setColor(Color.black);

          getGraphics().drawString(text,dx,dy);

          // Restores the configured colour so later drawing is not left in black or white.
          getGraphics().setColor(color);

          imageDirty = true;

          return;
        }
      }

      getGraphics().drawString(text,dx,dy);

      imageDirty = true;
    }
  }

  /**
   * Draws the outline of the specific rectangle in the front content
   * layer using the current line width, color, and clipping rectangle.
   */
  void drawRect(int x, int y, int width, int height)
  {
    int localX = x-origin.x;
    int localY = y-origin.y;

    getGraphics().drawRect(localX,localY,width,height);

    imageDirty = true;
  }

  /**
   * Fills the specific rectangle in the front content layer using the
   * current color and clipping rectangle.
   */
  void fillRect(int x, int y, int width, int height)
  {
    int localX = x-origin.x;
    int localY = y-origin.y;

    getGraphics().fillRect(localX,localY,width,height);

    imageDirty = true;
  }

  /**
   * Returns the current clipping rectangle in the front content layer.
   * The current clip is defined to be the previously set clipping
   * rectangle or if that has not been set the clipping rectangle
   * represented by the current clip path.
   */
  Rectangle getClipRect()
  {
     Rectangle clipRect = this.clipRect;

     this.clipRect = getGraphics().getClipBounds();

     if (this.clipRect == null)
     {
       clipRect = null;
     }
     else
     {
       if (clipRect == null)
         clipRect = new Rectangle(this.clipRect);

       clipRect.translate(origin.x,origin.y);
     }

     return clipRect;
  }

  /**
   * Defines a rectangular clipping area for the front content layer.
   */
  void setClipRect(int x, int y, int width, int height)
  {
    int localX = x-origin.x;
    int localY = y-origin.y;

    // The clip is kept in local coordinates, origin already subtracted, so getGraphics can reapply
    // it. A later setOrigin does not move it.
    getGraphics().setClip(localX,localY, width,height);

    if (clipRect == null)
      clipRect = new Rectangle(localX,localY, width,height);
    else
      clipRect.setBounds(localX,localY,width,height);
  }

  /**
   * Removes the current clipping rectangle in the front content layer.
   */
  void resetClipRect()
  {
     getGraphics().setClip(null);

     clipRect = null;
  }

  /**
   * Returns the actual dimensions of the physical screen.
   */
  Dimension getDisplayBounds()
  {
    PhoneDisplay display = getDisplay();

    return new Dimension(display.getWidth(),display.getHeight());
  }

  /**
   * Sets the current line width in the front content layer in pixels.
   */
  void setLineWidth(int width)
  {
    getGraphics().setStroke(new BasicStroke(width));
  }

  /**
   * Sets the point of origin to which current and future drawing operations
   * on the front content layer are relative to.
   */
  void setOrigin(int x, int y)
  {
    // Affects only later calls. Pixels already drawn and the stored clip stay where they are.
    origin.x = x;
    origin.y = y;
  }

  /**
   * Sets the horizontal scroll values for this screen.
   *
   * @param value Horizontal location of the screen as a percentage of max.
   * @param extent Horizontal extent of this screen.
   * @param max Maximum horizontal extent of this screen.
   */
  public void setHorizontalScrollValues(int value, int extent, int max)
  {
    boolean changed = false;
    
    // value is a percentage of max; max 800 and value 25 give x = 200.
    int xloc = (max * value)/100;
    
    if (location.x != xloc)
    {
      location.x = xloc;
      
      changed = true;
    }
    
    if (size.width != max)
    {
      size.width = max;
      
      changed = true;
    }
    
    // scrollUpdate runs only when the location or the total size actually changed.
    if (changed)
      scrollUpdate();
  }

  /**
   * Sets the vertical scroll values for this screen.
   *
   * @param value Vertical location of the screen as a percentage of max.
   * @param extent Vertical extent of this screen.
   * @param max Maximum vertical extent of this screen.
   */
  public void setVerticalScrollValues(int value, int extent, int max)
  {
    boolean changed = false;
    
    int yloc = (max * value)/100;
    
    if (location.y != yloc)
    {
      location.y = yloc;
      
      changed = true;
    }
    
    if (size.height != max)
    {
      size.height = max;
      
      changed = true;
    }
    
    if (changed)
      scrollUpdate();
  }
  
  /**
   * Sets the drawing color in the front content layer.
   */
  void setColor(int red, int green, int blue)
  {
    color = new Color(red,green,blue);
    getGraphics().setColor(color);
  }

  /**
   * Sets the current text direction for rendering text in the screen.
   */
  void setTextDirection(int level)
  {
    textDirection = level;
  }

  /**
   * Returns the current drawing font in the front content layer,
   * wrapping the graphics context's font in a BrowserFont if needed.
   * Returns null if the graphics context has no font.
   */
  BrowserFont getFont()
  {
    Graphics2D graphics = getGraphics();
    Font       font     = graphics.getFont();

    // The wrapper is set back on the graphics so later calls find the same BrowserFont object.
    if (font instanceof BrowserFont)
    {
      this.font = (BrowserFont) font;

      return this.font;
    }

    if (font != null)
    {
      this.font = new BrowserFont(font);

      graphics.setFont(this.font);

      return this.font;

	  }

    return null;
  }

  /**
   * Sets the current drawing font in the front content layer.
   */
  void setFont(BrowserFont font)
  {
    this.font = font;

    getGraphics().setFont(this.font);
  }

  /**
   * Returns the current font metrics.
   */
  FontMetrics getFontMetrics()
  {
    return getGraphics().getFontMetrics();
  }

  /**
   * Returns the bounding rectangle that would be required to draw
   * the specified text string with the current font.
   *
   * @param text The text string to query.
   * @param x Horizontal text location.
   * @param y Vertical text location.
   */
  Rectangle getTextExtent(String text, int x, int y)
  {
    text = prepareTextForRendering(text);

    FontMetrics metrics = getFontMetrics();

    int width  = metrics.stringWidth(text);
    int height = metrics.getMaxDescent() + metrics.getMaxAscent();

    return new Rectangle(width,height);
  }

  /**
   * Sets this component to be repainted.
   */
  public void repaint()
  {
    super.repaint();
  }

  /**
   * Clears the screen image to a transparent state within the current
   * clip. The clipping rectangle is unaffected.
   */
  void clear()
  {
    // Does nothing until the graphics context exists, which also guarantees that image is
    // allocated.
    if (graphics != null)
    {
      BufferedImage image = this.image;
      PhoneDisplay display = getDisplay();

      int width  = display.getWidth();
      int height = display.getHeight();

      // Uses the larger of the display and image sizes so the whole image is covered.
      if (width < image.getWidth())
        width = image.getWidth();

      if (height < image.getHeight())
        height = image.getHeight();

      int x,y,w,h;

      Rectangle clipBounds = graphics.getClipBounds();

      if (clipBounds != null)
      {
        x = clipBounds.x;
        y = clipBounds.y;
        w = clipBounds.width;
        h = clipBounds.height;

        // Trims the clip to that extent; a clip at x 100, width 200 on a 240-wide image gives w =
        // 140.
        if (x+w > width)
          w = width-x;

        if (y+h > height)
          h = height-y;
      }
      else
      {
        x = 0;
        y = 0;
        w = width;
        h = height;
      }

      // A separate context is used so the CLEAR composite never leaks into the shared drawing
      // context. The filter image is cleared over the same area.
      Graphics2D g = this.image.createGraphics();
      g.setComposite(clearAlpha);
      g.fillRect(x,y,w,h);
      g.dispose();

      if (filterImage != null)
      {
        Graphics2D filterG = filterImage.createGraphics();
        filterG.setComposite(clearAlpha);
        filterG.fillRect(x,y,w,h);
        filterG.dispose();
      }
      
      imageDirty = true;
    }
  }

  /**
   * Assigns the defined phone 'Do' elements set.
   *
   * @param elements An array of the phone 'Do' elements to define.
   */
  void setDoElements(DoAction[] elements)
  {
    app.setDoElements(elements);
  }

  /**
   * Called to notify the screen that the current event map has
   * changed.
   */
  void updateEventMap()
  {
    eventMapChanged();
  }

  /**
   * Returns the event map for this screen.
   */
  public PhoneEventMap getEventMap()
  {
    return app.getEventMap();
  }

  /**
   * Returns a key listener the screen can use to notify the device of
   * various hardware related key events.
   */
  public KeyListener getKeyListener()
  {
    return app.getKeyListener();
  }

  /**
   * Returns the current horizontal and vertical rendering location of
   * the screen's content in pixels.
   */
  public Point getLocation()
  {
    // Returns copies so callers cannot change the stored location or size.
    return (Point) location.clone();
  }

  /**
   * Returns the total size of the renderable screen content in pixels.
   */
  public Dimension getTotalSize()
  {
    return (Dimension) size.clone();
  }

  /**
   * Called when the screen is shown; applies any pending resize to
   * the application.
   */
  public void shown()
  {
    // A resize that arrived while the screen was hidden is applied before the superclass handles
    // showing.
    if (resized)
    {
      resized = false;

      app.resize(getDisplay().getWidth(),getDisplay().getHeight());
    }

    super.shown();
  }

  /**
   * Called when the screen is hidden; notifies the application that
   * it lost focus.
   */
  public void hidden()
  {
    app.focusLost();
  }

  /**
   * Called when the size of the display for this screen has changed.
   * The cached images are discarded and the application is resized,
   * immediately if the screen is active or otherwise when it is shown.
   */
  public void displayResized()
  {
    // When active, the images are dropped and the application resized on the event thread. When
    // inactive, the images are dropped now and the resize waits for shown. Either way, the images
    // are recreated at the new display size on next access.
    if (isActive())
    {
      // Invoke the 'resize' method in the UI thread ...
      SwingUtilities.invokeLater
      (
        new Runnable()
        {
          public void run()
          {
            BrowserScreen.this.image       = null;
            BrowserScreen.this.graphics    = null;
            BrowserScreen.this.filterImage = null;

            int width  = BrowserScreen.this.getDisplay().getWidth();
            int height = BrowserScreen.this.getDisplay().getHeight();

            app.resize(width,height);
          }
        }
      );
    }
    else
    {
      image       = null;
      graphics    = null;
      filterImage = null;

      resized = true;
    }
  }
 
  private void renderGrayscale(Graphics2D g)
  {
    if (image != null)
    {
      // Rebuilt only when the filter image is missing or something was drawn since the last
      // render.
      if (filterImage == null || imageDirty)
      {
        BufferedImage  filter = getFilterImage();

        int width  = filter.getWidth();
        int height = filter.getHeight();

        int c,r,v,b,gray;

        for (int y = 0;y < width; y++)
        {
          for (int x = 0;x < height; x++)
          {
            c = image.getRGB(y,x);

            // Transparent pixels are skipped; the gray pixel keeps the source alpha.
            if ((c & 0xff000000) != 0)
            {
              r = (c >> 16) & 0xff;
              v = (c >> 8) & 0xff;
              b = c & 0xff;
  
              gray = (r*30 + v*59 + b*11)/100;

              filter.setRGB(y,x,c & 0xff000000 | (gray << 16) | (gray << 8) | gray);
            }
          }
        }
      }

      g.drawImage(filterImage,null,0,0);
      
      imageDirty = false;
    }
  }

  private void renderDither(Graphics2D g, int[] dither)
  {
    if (image != null)
    {
      if (filterImage == null || imageDirty)
      {
        BufferedImage filter = getFilterImage();

        int width  = image.getWidth();
        int height = image.getHeight();

        int count = dither.length;
        // The matrix side: 64 entries give 8, 16 entries give 4. The length must be a perfect
        // square.
        int size  = (int) Math.sqrt(dither.length);

        int               index,nx,ny;
        int               c,r,v,b,gray;
        boolean           black;

        for (int x = 0;x < width; x++)
        {
          nx = x+origin.x;

          for (int y = 0;y < height; y++)
          {
            c = image.getRGB(x,y);

            index = x*height+y;

            if ((c & 0xff000000) != 0x00000000)
            {
              r = (c >> 16) & 0xff;
              v = (c >> 8)  & 0xff;
              b = (c)       & 0xff;
      
              gray = (r*30 + v*59 + b*11)/100;

              ny = y+origin.y;

              // The pattern is indexed by content coordinates (pixel plus origin), so nx and ny
              // must be non-negative for the index to stay in range.
              black = gray < dither[size*(ny%size)+(nx%size)];

              // Black pixels are written opaque; all other pixels are set transparent, as clearing
              // leaves them.
              if (black)
                filter.setRGB(x,y,0xff000000);
              else
                filter.setRGB(x,y,0x00000000);
            }
          }
        }
      }

      g.drawImage(filterImage,null,0,0);
      
      imageDirty = false;
    }
  }

  private void renderBW(Graphics2D g)
  {
    if (image != null)
    {
      if (filterImage == null || imageDirty)
      {
        BufferedImage filter = getFilterImage();

        int width  = image.getWidth();
        int height = image.getHeight();

        int index,c,r,v,b,gray;
        boolean black;

        for (int x = 0;x < width; x++)
        {
          for (int y = 0;y < height; y++)
          {
            c = image.getRGB(x,y);

            index = x*height+y;

            if ((c & 0xff000000) != 0x00000000)
            {
              r = (c >> 16) & 0xff;
              v = (c >> 8)  & 0xff;
              b = (c)       & 0xff;

              gray = (r*30 + v*59 + b*11)/100;

              // Fixed threshold: gray 127 becomes black, 128 stays transparent.
              black = gray < 128;

              if (black)
                filter.setRGB(x,y,0xff000000);
              else
                filter.setRGB(x,y,0x00000000);
            }
          }
        }
      }

      g.drawImage(filterImage,null,0,0);
      
      imageDirty = false;
    }
  }
 
  /**
   * Nothing is drawn before the first drawing call allocates the image. A mode outside the four
   * constants draws nothing but still resets imageDirty.
   */
  public void render(Graphics2D g)
  {
    if (image != null)
    {
      switch (mode)
      {
        case MODE_GRAYSCALE:
          renderGrayscale(g);
        break;

        case MODE_DITHER:
          renderDither(g,DITHER_8x8);
        break;

        case MODE_BW:
          renderBW(g);
        break;

        case MODE_COLOR:
          g.drawImage(image,null,0,0);
        break;
      }
      
      imageDirty = false;
    }
  }
}
