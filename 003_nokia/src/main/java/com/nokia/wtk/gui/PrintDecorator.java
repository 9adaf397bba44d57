package com.nokia.wtk.gui;

import com.nokia.wtk.app.LookFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Printable that draws a banner with a name and the page number above
 * the output of another printable.
 */
public class PrintDecorator implements Printable
{
    private Printable   printable;
    private String      name;
    private String      comment;

    // Factor by which the page coordinates are scaled up for printing.
    private static double   scale = 1.5277777777777777;

    public 
    PrintDecorator(Printable printable, String name, String comment)
    {
        this.printable = printable;
        this.name = name;
        this.comment = comment;
    }

    public int
    print(Graphics graphics, PageFormat pageFormat, int pageIndex) 
        throws PrinterException
    {
        // Reads the imageable area before the banner height is set, so the banner sits at the top
        // of the full area.
        RedirectPageFormat redirect = new RedirectPageFormat(pageFormat);

        // Setup printer coordinates, etc.

        int x = (int) redirect.getImageableX();
        int y = (int) redirect.getImageableY();
        int width = (int) redirect.getImageableWidth();
        int height = (int) redirect.getImageableHeight();

        Graphics2D g2 = (Graphics2D) graphics;


        // heading with name and page number

        Font bannerFont = LookFactory.getStandardPlainFont();
        // Page numbers are one-based and padded with a space on each side, e.g. index 0 prints " 1
        // ".
        String pageIdent = " " + (pageIndex + 1) + " ";

        // Undoes the factor by which RedirectPageFormat scales its values up, so scaled
        // coordinates land on the real page. For example, an imageable X of 72 is reported as 110
        // and drawn back at 72.
        g2.scale(1.0/scale, 1.0/scale);
        g2.setFont(bannerFont);
        FontRenderContext frc = g2.getFontRenderContext();
        LineMetrics metrics = bannerFont.getLineMetrics(name, frc);
        Rectangle fillRect =
            new Rectangle(0, 0, width, (int)metrics.getHeight());
        Rectangle2D pageLen = bannerFont.getStringBounds(pageIdent, frc);


        // Moves the origin to the imageable corner only for the banner; the wrapped printable gets
        // the graphics back untranslated but still scaled.
        g2.translate(x, y);

        // Fill the background of the banner

        g2.setColor(new Color(.9f,.9f,.9f));
        g2.fill(fillRect);

        // Draw banner

        g2.setColor(Color.black);
        g2.drawString(' ' + name, 0, metrics.getAscent());
        // Right-aligns the page number by subtracting its measured width from the banner width.
        g2.drawString(pageIdent,
                      width - (int) pageLen.getWidth(),
                      metrics.getAscent());

        g2.translate(-x, -y);

        // Update page format, and pass to printable

        redirect.setTopBannerHeight(fillRect.getHeight());

        // The same graphics object goes on, still scaled down. The wrapped printable's return
        // value is passed on, but the banner is already drawn even when it returns NO_SUCH_PAGE.
        return printable.print(graphics, redirect, pageIndex);
    }


    /**
     * Wraps a page format, scaling its values and reserving room for the
     * banner at the top of the imageable area.
     */
    static class RedirectPageFormat extends PageFormat
    {
        private final PageFormat    real;
        private double      topBannerHeight = 0.0;

        RedirectPageFormat(PageFormat p)
        {
            real = p;
        }

        public Object
        clone()
        {
            // The clone wraps a clone of the real format and keeps the banner height.
            RedirectPageFormat copy = new RedirectPageFormat((PageFormat)real.clone());
            copy.topBannerHeight = topBannerHeight;
            return copy;
        }

        public double
        getHeight() { return real.getHeight() * scale; }

        public double
        getImageableHeight() 
        { 
            // The banner height is taken off the real height before scaling.
            return (real.getImageableHeight()-topBannerHeight) * scale; 
        }

        public double
        getImageableWidth()
        {
            return real.getImageableWidth() * scale; 
        }

        public double
        getImageableX() { return real.getImageableX() * scale; }

        public double
        getImageableY() 
        { 
            // Shifts the origin down by the banner height so the wrapped output starts below the
            // banner.
            return (real.getImageableY()+topBannerHeight) * scale; 
        }

        public double[]
        getMatrix() { return real.getMatrix(); }

        public int
        getOrientation() { return real.getOrientation(); }

        public Paper 
        getPaper() { return real.getPaper(); }

        public double
        getWidth() { return real.getWidth() * scale; }

        public void
        setOrientation(int orientation) { real.setOrientation(orientation); }

        public void
        setPaper(Paper paper) { real.setPaper(paper); }

        /**
         * Call this before handing the format on; until then the full imageable area is reported.
         */
        public void 
        setTopBannerHeight(double bh) { topBannerHeight = bh; }
    }
}
