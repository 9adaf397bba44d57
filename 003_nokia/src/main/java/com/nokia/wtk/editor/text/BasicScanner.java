package com.nokia.wtk.editor.text;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * Abstract implementation of TextScanner that assigns a fixed style index to the
 * text it scans.  Utility methods are provided to match strings and read single
 * characters from a Document, reusing per-thread Segment and ScanInfo objects.
 */
public abstract class BasicScanner implements TextScanner
{
  private int styleIndex;

  /**
   * Creates a BasicScanner that will assign a particular TextStyle index to
   * text that it scans.
   * @param styleIndex index of the style to assign to text scanned by this
   * TextScanner
   */
  protected BasicScanner( int styleIndex )
  {
    this.styleIndex = styleIndex;
  }

  /**
   * Returns the style index that this scanner will assign to text that it scans.
   * @return the style index
   * @see TextStyleSet
   */
  public int getStyleIndex()
  {
    return styleIndex;
  }

  /**
   * Called by scan() to obtain a TextScanner.ScanInfo object that contains valid
   * references for each field.  This information can be cached to avoid allocating
   * objects each time.
   * @param scanner see {@link TextScanner.ScanInfo#getNextScanner()}
   * @param length see {@link TextScanner.ScanInfo#getLength()}
   */
  protected TextScanner.ScanInfo getScanInfo( TextScanner scanner, int length )
  {
    return getScanInfo( scanner, length, getStyleIndex() );
  }

  /**
   * Called by scan() to obtain a TextScanner.ScanInfo object that contains valid
   * references for each field.  This information can be cached to avoid allocating
   * objects each time.
   * @param scanner see {@link TextScanner.ScanInfo#getNextScanner()}
   * @param length see {@link TextScanner.ScanInfo#getLength()}
   * @param styleIndex see {@link TextScanner.ScanInfo#getStyleIndex()}
   */
  protected static TextScanner.ScanInfo getScanInfo( TextScanner scanner, int length,
    int styleIndex )
  {
    // A null next scanner is refused here, so every ScanInfo handed out names a scanner to
    // continue with.
    if ( scanner == null )
      throw new NullPointerException();

    // One Info object per thread is reused: the next getScanInfo call on the same thread
    // overwrites this result, so read it before scanning again and never keep it.
    Info info = PerThreadInfo.getInfo();
    info.styleIndex = styleIndex;
    info.scanner = scanner;
    info.length = length;
    return info;
  }

  /**
   * Checks for whether a block of text beginning at a particular offset
   * corresponds to a given String.
   * @return true if the text starting at offset matches the given String
   */
  protected static boolean match( Document doc, int offset, String str )
    throws BadLocationException
  {
    int len = str.length();

    // An empty string never matches, and text that would run past the document end returns false
    // before getText is reached. Example: length 10, offset 9 and "//" give 11 > 10, so false.
    if ( len <= 0 || offset + len > doc.getLength() )
      return false;

    // The per-thread Segment is shared by match, getCharAt and subclasses, so its contents hold
    // only until its next use on this thread.
    Segment segment = getSegment();
    doc.getText( offset, len, segment );

    /* First check the first character to avoid comparing the rest of a
       string whose first characters don't match. */

    if ( segment.first() != str.charAt( 0 ) )
      return false;

    for ( int i = 1; i < len; i++ )
    {
      if ( segment.next() != str.charAt( i ) )
        return false;
    }

    return true;
  }

  /**
   * Reads one character; offset must be below the document length, otherwise getText throws
   * BadLocationException.
   */
  protected static char getCharAt( Document doc, int offset )
    throws BadLocationException
  {
    Segment segment = getSegment();
    doc.getText( offset, 1, segment );
    return segment.first();
  }

  /**
   * Returns a thread-safe Segment object.
   */
  protected static Segment getSegment()
  {
    return PerThreadSegment.getSegment();
  }

  /**
   * Lazily created single ThreadLocal whose initialValue gives each thread its own Segment. The
   * synchronized createInstance checks again, so only one instance is built.
   */
  private static class PerThreadSegment extends ThreadLocal
  {
    private static PerThreadSegment instance = null;

    private static synchronized void createInstance()
    {
      if ( instance == null )
        instance = new PerThreadSegment();
    }

    private static PerThreadSegment getInstance()
    {
      if ( instance == null )
        createInstance();

      return instance;
    }

    protected Object initialValue()
    {
      return new Segment();
    }

    public static Segment getSegment()
    {
      return (Segment) getInstance().get();
    }
  }

  /**
   * Same pattern as PerThreadSegment, holding one reusable Info per thread.
   */
  private static class PerThreadInfo extends ThreadLocal
  {
    private static PerThreadInfo instance = null;

    private static synchronized void createInstance()
    {
      if ( instance == null )
        instance = new PerThreadInfo();
    }

    private static PerThreadInfo getInstance()
    {
      if ( instance == null )
        createInstance();

      return instance;
    }

    protected Object initialValue()
    {
      return new Info();
    }

    public static Info getInfo()
    {
      return (Info) getInstance().get();
    }
  }

  private static class Info implements TextScanner.ScanInfo
  {
    TextScanner scanner;
    int styleIndex;
    int length;

    public int getStyleIndex()
    {
      return styleIndex;
    }

    public TextScanner getNextScanner()
    {
      return scanner;
    }

    public int getLength()
    {
      return length;
    }
  }
}
