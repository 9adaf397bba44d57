/*
 * Central output and error state for the CLI. Commands print through printMessage, printLine or
 * printLines, which wrap text to lineWidth and send it to the console or append it to a file named
 * globally or by the o/output flag. Multi-line console output pauses every pageHeight-1 lines at a
 * --More-- prompt. All state is static, so width, height, prompt use and the first recorded error
 * are shared by the whole process until changed or reset. reportError records the first error,
 * which getExitCode and the script runners read to decide success, and in script mode it can end
 * the process.
 */
package com.nokia.wap.gw.admin.cli;

import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.common.ServerException;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * Generic handler for output about what has been done.  The output may be
 * to the console or to a file, and may be interactive (more, y/n questions) or
 * not (scripting).
 */
public class ConsoleOutput {

  //------------------------------------------------------------------------------
  // Constants
  //------------------------------------------------------------------------------

  /**
   * The number of spaces a line is indented, when indented.
   */
  public static final int indentWidth = 4;

  //------------------------------------------------------------------------------
  // Member variables
  //------------------------------------------------------------------------------

  // The current page height for output purposes.
  private static int pageHeight = 25;
  /**
   * setPageHeight rejects values below this; at 2 the paging test i % 1 is always zero, so
   * --More-- appears before every line after the first.
   */
  private static int minPageHeight = 2;

  // The current line length for output purposes.
  private static int lineWidth = 79;
  /**
   * Evaluates to 10, twice the indent plus 2, and is the smallest width setLineWidth accepts.
   */
  private static int minLineWidth = indentWidth * 2 + 2;

  // Name of file on which output is to be written.
  private static String outputFile = null;

  // Overall error code.
  private static int errorCode = 0;

  // Error message.
  private static String errorMessage = "";

  // Output enablation.
  private static boolean outputEnabled = true;

  /**
   * When false, confirm answers yes without asking.
   */
  private static boolean promptEnabled = true;

  //------------------------------------------------------------------------------
  // Repeat parameters list, invite to run command.
  //------------------------------------------------------------------------------

  /**
   * Output a message, breaking it into lines and pausing where necessary.
   * @param message The text of the message to output.
   * @param params The parameter list supplied for this command, including any
   * "-o" to indicate a file.
   */
  public static void printMessage(String message, ParamList params) {
    
    // A null message prints nothing, not even an empty line.
    if (message == null) {
      return;
    }

    int lineEnd = message.indexOf("\n");

    // If it doesn't contain any linefeeds, just output it defaultly.
    if (lineEnd == -1) {
      printTo(message, params, true);
    } else {
      // Example: "a\n\nb\n" gives the lines "a", "", "b" and a final "", so a trailing newline
      // prints one blank line at the end.
      Vector vec = new Vector();
      int start = 0;
      // go trough the text line lines and put them in vector
      while (lineEnd != -1) {
        // make strings

        if (start != lineEnd) {
          vec.add(message.substring(start, lineEnd));
        } else {
          vec.add("");
        }
        //update start index
        start = lineEnd + 1;
        // if this is the end of the text we canjust add one empty line and get out of here
        if (start >= message.length()) {
          vec.add("");
          break;
        }
        // find next linefeed
        lineEnd = message.indexOf("\n", start);
      }
      
      //add last line if we are not already extracted all the text
      if (start < message.length()) {
        // Text after the last newline becomes the last line.
        vec.add(message.substring(start));
      }
      printLines(vec, params);
    }
    
  }

  /**
   * Output one line of text.
   * @param line The text to output.
   * @param params The parameter list.
   */
  public static void printLine(String line, ParamList params) {
    printTo(line, params, true);
  }

  /**
   * Output a vector of lines, pausing where necessary.
   * @param text The vector of Strings (lines) to output.
   * @param params The parameter list.
   */
  public static void printLines(Vector text, ParamList params) {

    if (text == null) {
      return;
    }

    boolean pagingEnabled = true;

    //we have to check if we are writing to the file
    //if we are then "More--" promtp is disabled
    if (getOutputFile(params) != null) {
      // Paging is off when writing to a file, so file output never waits for a key.
      pagingEnabled = false;
    }
    
    for (int i = 0; i < text.size(); i++) {
      if (pagingEnabled && 
          i > 0 && 
          ((i % (pageHeight - 1)) == 0)) {
        if (!askMore((i * 100) / text.size())) {
          break;
        }
      }
      printTo((String)text.elementAt(i), params, true);
    }

  }

  /**
   * Confirm a yes or no question.
   * @param message The message to explain the significance of a yes or no
   * answer.
   * @param params The current parameter list.
   */
  public static boolean confirm(String message, ParamList params) {
    
    // Any of these flags means the run is not interactive, so the question is not asked and the
    // answer is yes.
    if (params.hasParam("o") || 
        params.hasParam("output") ||
        params.hasParam("s") ||
        params.hasParam("script") ||
        params.hasParam("command") ||
        !isPromptEnabled()) {
      //Non-interactive mode or prompts disabled: always answer yes
      return true;
    }

    System.out.print(message + " (y/n) ");
    String fromPrompt = InteractiveSession.readLine();
    // Only an exact lowercase y means yes; Y, yes, end of input (null) or a read error all give
    // false.
    if ("y".equals(fromPrompt)) {
      return true;
    }
    return false;
  }

  /**
   * Set the line length (width).
   * @param value The line length value.
   * @throws ServerException if the value is out of range (too small).
   */
  public static void setLineWidth(int value) throws ServerException  {
    if (value < minLineWidth) {
      throw new ServerException(1, "Minimum line width is " + minLineWidth + ".");
    }
    lineWidth = value;
  }

  /**
   * Set the page height.
   * @param value The page height value.
   * @throws ServerException if the value is out of range (too small).
   */
  public static void setPageHeight(int value) throws ServerException {
    if (value < minPageHeight) {
      throw new ServerException(1, "Minimum page height is " + minPageHeight + ".");
    }
    pageHeight = value;
  }

  /**
   * Set global output file.
   */
  public static void setOutputFile(String value) {
    // A non-null value overrides the o and output flags for every later print; setting null hands
    // the choice back to the flags.
    outputFile = value;
  }

  /**
   * Output an error message from a Throwable to describe the error to
   * the user.  In script mode with "onerror stop" the CLI exits.
   * @param ex The exception being reported, usually a ServerException.
   */
  public static void reportError(Throwable ex, ParamList paramList) {

    String message;
    if (ex instanceof ServerException) {
      ServerException se = (ServerException)ex;
      // The formatted text is both the printed message and, if no error is recorded yet, the
      // stored first error.
      message = formatServerError(se);
      // The error is recorded only while errorCode is still zero; later errors are printed but
      // leave the stored code and message alone until resetError.
      if (errorCode == 0) {
        // This is the first mistake.  Mark it...
        errorCode = se.getErrorCode();
        errorMessage = message;
      }
    } else {
      // Any other throwable is recorded with code 1, and its message is its class name plus its
      // own message.
      message = ex.getClass().getName() + ": " + ex.getMessage();
      if (errorCode == 0) {
        //This is the first mistake.  Mark it...
        errorCode = 1;
        errorMessage = message;
      }
    }

    printMessage(message, paramList);

    // onerror stop only acts in script mode; it disconnects and exits with getExitCode, which is 1
    // once a nonzero code is recorded.
    if (paramList.hasParam("s") ||
        paramList.hasParam("script")) {
      //we are in script (not in interactive) mode
      if (paramList.hasParam("onerror")) {
        String onerror = paramList.getParam("onerror");
        if (onerror != null) {
          if (onerror.equals("stop")) {
            printMessage("Exiting on error!", paramList);
            AdminCli.disconnect(paramList);
            System.exit(getExitCode());
          }
        }
        
      }
    }
  }

  /**
   * Return the global error code for the CLI.
   */
  public static int getExitCode() {
    // Collapses any positive recorded code to 1, so the process exit status is only ever 0 or 1.
    if (errorCode > 0) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Reset error code to zero.
   */
  public static void resetError() {
    errorCode = 0;
    errorMessage = "";
  }
  
  /**
   * Get error message.
   */
  public static String getErrorMessage() {
    return errorMessage;
  }

  //------------------------------------------------------------------------------
  // Formatting methods for use by output classes.
  //------------------------------------------------------------------------------

  /**
   * Pad a string with blanks so that it is a minimum length.
   * @param text The string.
   * @param width The target minimum width.
   */
  public static String padRight(String text, int width) {
    if (text == null) {
      text = "";
    }
    // Text already as long as width or longer comes back unchanged and is never cut.
    String ret = new String(text);
    for (int i = text.length(); i < width; i++) {
      ret = ret + " ";
    }
    return ret;
  }

  /**
   * Convert an array into comma-separated list, truncated to a maximum length.
   */
  public static String joinTruncated(String[] values, int maxWidth) {
    String joined = "";
    if (values != null) {
      for (int i = 0; i < values.length; i++) {
        if (i != 0) {
          joined = joined + ", ";
        }
        joined = joined + values[i];
      }
    }
    // Example: alpha, beta, gamma (18 characters) with maxWidth 10 becomes "alpha, ..."; a
    // maxWidth of 3 or less turns truncation off.
    if (maxWidth > 3) {
      if (joined.length() > maxWidth) {
        joined = joined.substring(0, maxWidth - 3) + "...";
      }
    }
    return joined;
  }

  /**
   * Indent a piece text for readability, wrapping it and slightly
   * adjusting the line width as it goes.
   */
  public static String indent(String text) {
    return indentText(text, indentWidth);
  }

  /**
   * Indent a piece text, wrapping it.
   */
  public static String indentText(String text, int indentCount) {
    //wrap the text first
    String retText = null;
    //check if the text is null
    if (text == null) {
      retText = "";
    }
    else {
      // With the default width 79 and an indent of 4, text wraps at 75, so each indented line fits
      // in 79 columns. If the remaining width would not exceed the indent, wrapping uses the full
      // lineWidth and indented lines can run longer.
      int wrapWidth = lineWidth - indentCount;
      if (wrapWidth <= indentCount) {
        //length got too small
        wrapWidth = lineWidth;
      }
      retText = wrap(text, wrapWidth);
    }
    String indentString = "";
    for (int i = 0; i < indentCount; i++) {
      indentString = indentString + " ";
    }
    retText = indentString + retText;
    //add indentation after every linefeed to text
    int ind = retText.indexOf("\n");
    // Every line break gets the same indent, including breaks already in the text; a trailing
    // newline ends with a line made only of indentation.
    while (ind != -1) {
      //indentate it
      retText = retText.substring(0, ind + 1) + indentString + retText.substring(ind + 1);
      //next
      ind = retText.indexOf("\n", ind + 1);
    }
    return retText;
  }

  /**
   * Set prompt usage.
   */
  public static void setPromptEnabled(boolean value) {
    promptEnabled = value;
  }

  /**
   * Return if prompts in use.
   */
  public static boolean isPromptEnabled() {
    return promptEnabled;
  }
  //------------------------------------------------------------------------------
  // Package specific methods.
  //------------------------------------------------------------------------------

  /**
   * Return charset in use in console.
   */
  static String getConsoleCharset() {
    // Fixed charset name used by both the console and the file writers; where the platform lacks
    // it, they fall back to the default encoding.
    return "Cp850";
  }

  /**
   * Turn output on and off.
   */
  static void setOutputEnabled(boolean value) {
    outputEnabled = value;
  }

  //------------------------------------------------------------------------------
  // Private interface
  //------------------------------------------------------------------------------

  /**
   * Ask user if more output is needed.  User types 'q' to quit.
   * @param displayedPercentage Percentage of page displayed.
   */
  private static boolean askMore(int displayedPercentage) {
    System.out.print("--More--(" + displayedPercentage + "%)");
    String answer = InteractiveSession.readLine();
    // Reads the answer line; anything not starting with q, or end of input, continues the output.
    if (answer != null && answer.startsWith("q")) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Get output file; the global outputFile takes precedence over the
   * "o" flag, which takes precedence over the "output" flag.
   */
  private static String getOutputFile(ParamList paramList) {
    String outputFileLocal = null;
    if (outputFile != null) {
      outputFileLocal = outputFile;
    } else if (paramList.hasParam("o")) {
      outputFileLocal = paramList.getParam("o");
    } else if (paramList.hasParam("output")) {
      outputFileLocal = paramList.getParam("output");
    }
    return outputFileLocal;
  }

  /**
   * Wrap a sequence of lines so that they do not exceed the line length.
   * This simply breaks lines, with no hyphenation or particular care.  It could
   * be improved to look for hyphenation chars etc.
   * @param text The text message to break into lines.
   * @param width The maximum line length.
   */
  private static String wrap(String text, int width) {
    //check if the text is null
    String retText = "";
    if (text == null) {
      return retText;
    }

    int startIndex = 0;

    int lineEnd;
    //cut the text to the lines
    while (text.length() > width) {
      //find the last space within the line width
      lineEnd = text.substring(0, width).lastIndexOf(" ");

      //a newline within the line width breaks the line there instead
      startIndex = text.indexOf("\n");
      // A newline at or before the width wins over the last space, so existing breaks are kept and
      // the newline itself is consumed.
      if ((startIndex >= 0) &&
          (startIndex <= width)) {
        lineEnd = startIndex;
      }

      //check if has only one word in corrent line, if then workaround it
      if (lineEnd < 0) {
        //we jus have to just chop the lines somewhere (lets take the width)
        lineEnd = width;
        startIndex = lineEnd; //without space
      } else {
        // Skips the space or newline at the break so it is not carried into the next line.
        startIndex = lineEnd + 1; //continue from next character
      }
      //add it until that position and newline
      retText = retText.concat(text.substring(0, lineEnd) + "\n");
      //get rid of already processed text
      text = text.substring(startIndex);
    }
    //add the last text line
    retText = retText.concat(text);

    return retText;
  }

  private static void printTo(String message, ParamList paramList, boolean addNewLine) {

    if (outputEnabled == false) {
      return;
    }
    
    // Looked up on every call, so a change of global file or flag applies to the next line
    // printed.
    String outputFile = getOutputFile(paramList);

    // Wrapping happens per call, so each line that printMessage splits off is wrapped again to
    // lineWidth.
    String text = wrap(message, lineWidth);

    if (outputFile == null) {
      writeConsole(text, addNewLine);
    } else {
      writeFile(text, addNewLine, outputFile);
    }
  }

  private static void writeConsole(String message, boolean addNewLine) {
    PrintWriter out;
    try {
      // A new writer over System.out is made on each call; with autoflush on, println pushes the
      // text out at once.
      out =
        new PrintWriter(
                        new BufferedWriter(
                                           new OutputStreamWriter(System.out, getConsoleCharset())), true);
    } catch (java.io.UnsupportedEncodingException use) {
      // Fall back to default encoding.
      out =
        new PrintWriter(
                        new BufferedWriter(
                                           new OutputStreamWriter(System.out)), true);
    }

    if (addNewLine == true) {
      out.println(message);
    } else {
      out.print(message);
    }
  }

  private static void writeFile(String message, boolean addNewLine, String outputFile) {
    PrintWriter out;
    FileOutputStream fos = null;

    try {
      try {
        // The file is opened in append mode and closed after each message, so successive calls add
        // to it and earlier content is kept.
        fos = new FileOutputStream(outputFile, true);
        out =
          new PrintWriter(
                          new BufferedWriter(
                                             new OutputStreamWriter(
                                                                    fos, getConsoleCharset())), true);
      } catch (UnsupportedEncodingException ex) {
        fos.close();
        out =
          new PrintWriter(
                          new BufferedWriter(
                                             new FileWriter(outputFile, true)), true);
      }
      if (addNewLine == true) {
        out.println(message);
      } else {
        out.print(message);
      }
      out.close();
    } catch (IOException ioe) {
      // When the file cannot be written, the message is echoed to the console so it is not lost.
      System.out.println("IOExecption in writing: " + outputFile);
      System.out.println(message);
    }
  }

  /**
   * Format a ServerException with parameter values into a string format
   * that can be output to help a user as to what went wrong.
   */
  private static String formatServerError(ServerException ex) {

    String formattedMessage = null;
    // Localized message patterns come from AdminCli.getUi(); when that is null or has no text for
    // the code, the exception's debug text is used instead.
    LocalizedResources errorTexts = AdminCli.getUi();
    if (errorTexts != null) {
      try {

        String messagePattern =
          errorTexts.getErrorText(ex.getErrorCode());

        Vector parameters = new Vector();
        int paramPosition = 0;
        String param = ex.getParameter(paramPosition);

        // Parameters are read from index 0 up to the first null, so a gap ends the list; they fill
        // {0}, {1} and so on in the pattern through MessageFormat.
        while (param != null) {
          parameters.add(param);
          paramPosition++;
          param = ex.getParameter(paramPosition);
        }
        String[] params = new String[parameters.size()];
        parameters.copyInto(params);
        formattedMessage =
          "Error " +  ex.getErrorCode() + ": " +
          MessageFormat.format(messagePattern, params);

      } catch (MissingResourceException mre) {
        // Default to old method of output if formatted not available.
        formattedMessage = "Error " + ex.getErrorCode() + ": " + ex.getDebugText();
      }
    }

    if (formattedMessage == null) {
      formattedMessage = "Error " + ex.getErrorCode() + ": " + ex.getDebugText();
    }

    return formattedMessage;

  }
}
