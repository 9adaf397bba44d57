/*
 * Scans the start of a character stream to decide whether it looks like WML or WMLScript. The
 * constructor reads characters one by one and dispatch picks a check for each: whitespace is
 * skipped, '/' may open a script comment, '<' leads to XML comment, declaration or doctype checks,
 * and anything else is tested as a script keyword. The helpers share one pushback reader,
 * unreading what they peeked at so the next check sees it, and communicate through flags.
 * checkDoctype and checkWmlScript always end the scan by setting done. getContentType then reports
 * the decided type, or null when unknown.
 */
package com.nokia.wap.gw.seha.filter.dctc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackReader;
import java.io.Writer;

/**
 * Guesses the content type (WML or WMLScript) from the
 * start of a stream.
 */
public class ContentTypeSniffer {
  
  /** Reader over the scanned content. */
  private PushbackReader reader;


  /** Unused writer. */
  private Writer writer;


  /** Size of the pushback buffer. */
  private static final int BUFFER_SIZE = 20;


  /* useful character constants */


  private static final int SLASH     = (int) '/';

  /** Character. */
  private static final int STAR      = (int) '*';

  /** Character. */
  private static final int LT        = (int) '<';

  /** Character. */
  private static final int GT        = (int) '>';

  /** Character. */
  private static final int DASH      = (int) '-';

  /** Character. */
  private static final int BANG      = (int) '!';

  /** Character. */
  private static final int SPACE     = (int) ' ';

  /** Character. */
  private static final int LF        = (int) '\n';

  /** Character. */
  private static final int CR        = (int) '\r';

  /** Content type. */
  private static final String TEXT_PLAIN      = "text/plain";

  /** Content type. */
  private static final String TEXT_WML      = "text/vnd.wap.wml";

  /** Content type. */
  private static final String TEXT_WMLSCRIPT   = "text/vnd.wap.wmlscript";


  /* tokens */


  private static final String XML_DECL =        "?xml version";

  /** Token. */
  private static final String XML_DECL_UPPER =  "?XML VERSION";

  /** Token. */
  private static final String DOCTYPE_WML =     "!DOCTYPE WML";

  /** Token. */
  private static final String EXTERN_FUNCTION = "extern function";

  /** Token. */
  private static final String FUNCTION =        "function";


  /**
   * Set when a script comment has been found;
   * a later '<' is then checked as script.
   */
  private boolean wmlFound = false;

  /** Set when an XML comment has been found. */
  private boolean commentClosed = false;

  /** Content type could not be determined. */
  private boolean unknown = false;

  /**
   * Set when a decision about the content
   * type has been made.
   */
  private boolean done = false;


  /**
   * This is the detected content type.
   */
  private String contentType;


  /**
   * Scans the stream until the content type has been decided.
   */
  ContentTypeSniffer(InputStream is, OutputStream os)
    throws IOException {

    // Capacity 20 covers the largest pushback, the up to 12 characters checkXmlDecl may return.
    // InputStreamReader decodes with the platform default charset.
    reader = new PushbackReader(new InputStreamReader(is), BUFFER_SIZE);

    int ch;

    // Scan for the first character that may be meaningful in
    // this respect.
    while ((ch = reader.read()) != -1 && !done) {

      // Repeats until end of stream or until a check sets done.
      dispatch(ch);
    }
  }


  /**
   * Dispatches on the next character.
   */
  private void dispatch(int ch)
    throws IOException {

    switch(ch) {


    // Only space, LF and CR are skipped; a tab falls to the default case and is tested as script
    // text.
    case SPACE:
    case LF:
    case CR:

      // These characters are insignificant so just eat them
      break;

    case SLASH:

      /* Found a '/':
       *
       * Before any XML comment it may start a script comment,
       * otherwise check for WMLScript.
       */
      if (!commentClosed) {

        // Before any XML comment, a '/' may start a script comment.
        readAfterSlash();
      }
      else {

        // After an XML comment, '/' is pushed back and compared against the script keywords, which
        // cannot match, so the result is unknown.
        reader.unread(ch);
        checkWmlScript();
      }
      break;

    case LT:

      // Once a script comment was seen, '<' is handled as script text, giving unknown since no
      // keyword starts with '<'.
      if (wmlFound) {

        reader.unread(ch);
        checkWmlScript();
      }
      else if (!(checkComment() || checkXmlDecl())) {

        checkDoctype();
      }
      break;

    default:

      /* Anything else may be script code.
       */
      reader.unread(ch);
      // Pushed back so the keyword comparison starts at this character.
      checkWmlScript();
    }
  }


  /**
   * A '/' has been read. Look at the next character
   * to see whether it starts a comment.
   */
  private void readAfterSlash()
    throws IOException {

    int ch;

    switch ((ch = reader.read())) {

    case STAR:

      // found block comment
      wmlFound = true;
      skipBlockComment();
      break;

    case SLASH:

      // found line comment
      wmlFound = true;
      skipLineComment();
      break;

    case -1:

      // EOF
      break;

    default:

      reader.unread(ch);
      break;
    }
  }


  /**
   * Skip ahead to either CR, LF, or EOF.
   */
  private void skipLineComment()
    throws IOException {

    int ch;

    while ((ch = reader.read()) != -1) {

      // Stops at the first CR or LF; consuming it is harmless because dispatch skips these anyway.
      if (ch == LF || ch == CR) {

        return;
      }
    }
  }


  /**
   * Skip ahead to the end of a block comment.
   */
  private void skipBlockComment()
    throws IOException {

    int ch;
    int i = 0;

    while ((ch = reader.read()) != -1) {

      // beginning (first de-asterisking)
      if (i == 0 && ch == STAR) {

        i = 1;
      }
      else if (i == 0) {

        // do nothing
      }
      else if (ch == SLASH) {

        // found end of comment
        return;
      }
      else if (ch != STAR) {

        // must be non-star, non-slash...
        i = 0;
      }
    }
  }


  /**
   * Checks for the start of an XML comment after '<'.
   */
  private boolean checkComment()
    throws IOException {

    boolean foundComment = false;
    // Holds what was read so each failure branch can push back exactly the characters consumed.
    char[] cbuf = new char[3];

    if ((cbuf[0] = (char) reader.read()) == '!') {

      if ((cbuf[1] = (char) reader.read()) == '-') {

        if ((cbuf[2] = (char) reader.read()) == '-') {

          /* Found a comment - even though it might not mean anything
           * in the end.
           */
          commentClosed = true;
          // Setting commentClosed makes later '/' characters count as script text instead of
          // comment starts.
          skipCommentEnd();
          foundComment = true;
        }
        else {

          reader.unread(cbuf);
        }
      }
      else {

        reader.unread(cbuf, 0, 2);
      }
    }
    else {

      reader.unread(cbuf[0]);
    }

    return foundComment;
  }


  /**
   * Checks for an XML declaration after '<' and skips it.
   */
  private boolean checkXmlDecl()
    throws IOException {

    char[] cbuf = new char[XML_DECL.length()];

    for (int i = 0; i < cbuf.length; i++) {

      // Each position may match either the lower- or upper-case token, so mixed forms such as
      // "?XmL VERSION" also pass.
      if ((cbuf[i] = (char) reader.read()) != XML_DECL.charAt(i) &&
          cbuf[i] != XML_DECL_UPPER.charAt(i)) {

        // if at any time we fail to get the declaration
        reader.unread(cbuf, 0, i + 1);
        // Pushes back all i + 1 characters read, including the mismatching one.
        return false;
      }
    }

    /* Found an XML declaration; skip to its end.
    */

    int ch;

    while ((ch = reader.read()) != -1 && ch != GT);

    // Everything up to and including '>' has been consumed; dispatch continues after the
    // declaration.
    return true;
  }


  /**
    * Skip ahead to the end of the comment.
    */
  private void skipCommentEnd()
    throws IOException {

    int ch;
    // i tracks the dashes seen; the cases fall through, so one character is tested by each later
    // case in the same pass. On "-->" the final '>' returns with commentClosed set; end of stream
    // returns without it.
    int i = 0;

    while ((ch = reader.read()) != -1) {

      switch(i) {


      case 0:

        if (ch == DASH) {

          i += 1;
        }
        // save match and fall through

      case 1:

        if (ch == DASH) {

          i += 1;
        }
        else {

          i = 0;
        }
        // save match and fall through

      case 2:

        if (ch == GT) {

          commentClosed = true;
          return;
        }
        else if (ch != DASH) {

          i = 0;
        }
      }
    }
  }


  /**
   * Checks for a WML doctype.
   */
  private void checkDoctype()
    throws IOException {

    char[] cbuf = new char[15];

    // Unfilled slots stay '\0', so input shorter than the token simply fails to match instead of
    // throwing.
    reader.read(cbuf);

    // Only the first 12 characters are compared, ignoring case, so "!doctype wml" also yields WML.
    if ((new String(cbuf)).substring(0, DOCTYPE_WML.length()).
        equalsIgnoreCase(DOCTYPE_WML)) {

      contentType = TEXT_WML;
    }
    else {

      unknown = true;
    }

    // The scan always ends here, matched or not.
    done = true;
  }


  /**
   * Checks whether the content starts like WMLScript.
   */
  private void checkWmlScript()
    throws IOException {

    char[] cbuf = new char[15];
    // 15 characters is exactly the length of "extern function".
    reader.read(cbuf);

    String sbuf = new String(cbuf);

    if (sbuf.substring(0, EXTERN_FUNCTION.length()).
        equalsIgnoreCase(EXTERN_FUNCTION)) {

      contentType = TEXT_WMLSCRIPT;
    }
    else if (sbuf.substring(0, FUNCTION.length()).
             equalsIgnoreCase(FUNCTION)) {

      contentType = TEXT_WMLSCRIPT;
    }
    else {

      unknown = true;
    }

    // Always ends the scan, whether a keyword matched or not.
    done = true;
  }


  /**
   * If this was unknown, this method returns
   * null.
   *
   * @return Content type, or null.
   */
  String getContentType() {

    // contentType is also null when nothing decided, e.g. an empty or whitespace-only stream.
    return (unknown == false) ? contentType : null;
  }


  // FOR TESTING ONLY


  public static void main(String[] args) {

    if (args.length == 0) {

      System.out.println("Usage : DynamicContentTypeChecker <filename>");
      return;
    }

    OutputStream os = (OutputStream) System.out;

    try {

      // Sniffs the named file and prints the detected type, or null; any exception is printed
      // rather than thrown.
      ContentTypeSniffer sniffer = new ContentTypeSniffer(new FileInputStream(new
            File(args[0])), os);
      String s = sniffer.getContentType();

      System.out.println("Content type : " + s);
    }
    catch (Exception e) {

      System.out.println("CAUGHT " + e);
    }
  }
}
