/*
 * Renders log rows as monospaced text for printing through the java.awt.print Printable interface.
 * Callers supply column names, column widths in characters and a Vector of String[] rows with
 * setRows, and the report name, user, date and page total with setHeaderInfo; both must come
 * before printing. For each page, print records the page number and the imageable area, shifts the
 * origin to it and calls paint. paint draws a right-aligned header line, the title on the first
 * page only, a bold column-name row with a rule beneath it, and then body rows until the page
 * height is reached.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class handles the printing routines for the logs.
 */
public class LogPrinter extends JPanel implements Printable {

  /**
   * Column names.
   */
  String[] headerRow = null;

  /**
   * Log data.
   */
  Vector rows = null;

  /**
   * Column widths.
   */
  int[] columnWidths = null;

  /**
   * Page width in point-size.
   */
  private int pageWidth = 450;

  /**
   * Page height in point-size.
   */
  private int pageHeight = 800;

  /**
   * Top of the header.
   */
  private int headerTop = 50;

  /**
   * Top of the body.
   */
  private int bodyTop = 55;

  /**
   * Printing information.
   */
  private String printedAt;

  private String reportName = null;

  private String printedBy = null;

  private int pageNumber = 1;

  private int pageCount = 0;

  /**
   * For displaying the header.
   * 
   */
  private boolean showHeader = true;

  /**
   * For displaying the title.
   */
  private boolean showTitle = true;

  private static final String productName = "Nokia Activ Server";

  private static final String reportPrefix = "Log report: ";

  /**
   * Placeholders {0} to {3} are filled by formatMessage from the array built in paint: user, date,
   * page number, then page count.
   */
  private static final String footerFormat = "Printed by: {0}   Printed: {1}   Page: {2}/{3}";

  /**
   * The body, bold and header fonts are monospaced, so the space padding added by formatRow lines
   * the columns up.
   */
  private Font bodyFont = new Font("MonoSpaced", Font.PLAIN, 8);

  private Font boldFont = new Font("MonoSpaced", Font.BOLD, 8);

  private Font headerFont = new Font("MonoSpaced", Font.PLAIN, 8);

  private Font titleFont = new Font("Dialog", Font.PLAIN, 24);

  private Font subtitleFont = new Font("Dialog", Font.PLAIN, 20);

  private Font footerFont = new Font("Dialog", Font.PLAIN, 8);

  /**
   * Assigns the content to be printed out.
   * 
   */
  public void setRows(String[] columnNames, int[] widths, Vector entries) {
    headerRow = columnNames;
    rows = entries;
    columnWidths = widths;
  }

  /**
   * Define the header and footers.
   * 
   */
  public void setHeaderInfo(String name, String user, String date, int pages) {
    reportName = name;
    printedBy = user;
    pageCount = pages;
    printedAt = date;
  }

  public void paint(Graphics g) {
    // the paint method here progressively renders the report
    // one section at a time.  custom fonts are used.

    // reset the canvas
    g.setColor(Color.black);

    // This is the baseline of the next line. The header adds one font height to it, and the title
    // block replaces it with 85.
    int pos = 20;

    // show the header
    //
    if (showHeader) {
      g.setFont(headerFont);
      String[] parms = {
          printedBy, printedAt, "" + pageNumber, "" + pageCount };
      String footerText = formatMessage(footerFormat, parms);
      int xoffset = footerText.length() * 10;
      char[] chars = footerText.toCharArray();
      // The text is right-aligned: x is the page width minus the width of the text measured with
      // the header font, and the baseline is fixed at 10.
      g.drawString(footerText, pageWidth - g.getFontMetrics().charsWidth(chars, 0, chars.length), 10);
      pos += g.getFontMetrics().getHeight();
    }

    // display the title page in bigger fonts.
    //
    if (showTitle) {
      g.setFont(titleFont);
      // The title and subtitle use fixed baselines of 40 and 65, and pos then jumps to 85, so the
      // column names sit below them whatever the header section added.
      g.drawString(productName, 0, 40);

      g.setFont(subtitleFont);
      g.drawString(reportPrefix + reportName, 0, 65);
      pos = 85;
    }

    // show the rows and columns.
    //
    g.setFont(boldFont);
    // column names row
    //
    g.drawString(formatRow(headerRow), 0, pos);
    // horizontal line
    //
    g.drawLine(0, pos + 5, pageWidth, pos + 5);

    g.setFont(bodyFont);
    Object[] messageParameters = null;
    int stringHeight = g.getFontMetrics().getHeight();

    // body rows:
    //
    pos = pos + 15;
    // Rows are drawn while the baseline stays within pageHeight. With the title shown, the names
    // row is at 85, the rule at 90 and the first body row at 100, with each further row one font
    // height lower.
    for (int i = 0; (i < rows.size()) && (pos <= pageHeight); i++) {
      // progressively draw the rows onto the page.
      //
      g.drawString(formatRow((String[]) rows.elementAt(i)), 0, pos);
      pos += stringHeight;
    }
    return;
  }

  /**
   * The standard printable interface.
   * 
   */
  public int print(Graphics g, PageFormat pf, int pageIndex) {
    int x, y;

    // the title is only printed on the first page.
    //
    if (pageIndex > 0) {
      showTitle = false;
    }
    // Page numbers are 1-based for the header text, so pageIndex 0 prints as page 1.
    pageNumber = pageIndex + 1;
    x = (int) pf.getImageableX();
    y = (int) pf.getImageableY();
    // The imageable area replaces the default 450 by 800 size, so paint's right alignment and row
    // cutoff follow the real page.
    pageWidth = (int) pf.getImageableWidth();
    pageHeight = (int) pf.getImageableHeight();

    // draw the report on this page
    //
    g.translate(x, y);
    // After the translate above, paint's coordinates are relative to the imageable origin.
    paint(g);
    return Printable.PAGE_EXISTS;
  }

  public int getBodyTop() {
    return bodyTop;
  }

  public int getHeaderTop() {
    return headerTop;
  }

  /**
   * Arrange the columns in a row in consistent segments.
   * 
   */
  private String formatRow(String[] cols) {
    StringBuffer sbuffer = new StringBuffer();
    // The loop runs over columnWidths, so each cols array needs at least that many entries. Each
    // cell is padded with spaces to its width; for example, width 20 and a 5-character value give
    // 15 spaces. A longer value gets no padding and is not cut, which shifts later columns right.
    for (int i = 0; i < columnWidths.length; i++) {
      sbuffer.append(cols[i]);
      int width = columnWidths[i] - cols[i].length();
      for (int j = 0; j < width; j++) {
        sbuffer.append(" ");
      }
    }
    return sbuffer.toString();
  }

  /**
   * Interprets a message format string, where the delimiters are the curly
   * braces, using the parameters provided.
   * 
   */
  private String formatMessage(String str, String[] params) {
    StringBuffer sb = new StringBuffer();
    String r;
    Object[] messageParameters = null;
    int s = 0, e = 0;
    // The format needs at least one '{': with none, indexOf gives -1 and substring(0, -1) throws.
    // Text before the first brace is copied as it is.
    int p = str.indexOf("{");
    r = str.substring(s, p);
    sb.append(r);
    while (p != -1) {
      e = str.indexOf("}", p);
      // The digits between the braces select the params index; non-numeric text or an index past
      // the array end throws.
      int pno = Integer.parseInt(str.substring(p + 1, e));
      sb.append(params[pno]);
      s = e;
      p = str.indexOf("{", e);
      // Literal text after a '}' is copied only when that brace is not the last character. With
      // params a, b, 2, 5 the footer format yields "Printed by: a   Printed: b   Page: 2/5", and
      // nothing follows the closing {3}.
      if (e < (str.length() - 1)) {
        if (p == -1) {
          r = str.substring(s + 1);
          sb.append(r);
        }
        else {
          r = str.substring(s + 1, p);
          sb.append(r);
        }
      }
    }
    return sb.toString();
  }

}
