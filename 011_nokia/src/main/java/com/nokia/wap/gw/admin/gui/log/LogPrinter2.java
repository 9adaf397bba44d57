/*
 * Prints an array of log entries as a table. printLog picks column labels for the log type, turns
 * each entry into a row of strings, sizes every column to its widest cell, and lays out pages
 * through LogPageable before the user chooses whether to print.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.util.log.ErrorLogEntry;
import com.nokia.wap.gw.util.log.ExtensionLogEntry;
import com.nokia.wap.gw.util.log.LogEntry;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class LogPrinter2  {
  private DateFormat dateFormat = null;

  public void printLog(int logType, String appName, LogEntry[] entries) {
    PrinterJob pj = PrinterJob.getPrinterJob();
    PageFormat pf = pj.defaultPage();
        // dateFormat must be set before buildRows, which formats each entry's date with it; the
        // same instance also stamps the report with the current time.
        dateFormat =  DateFormat.getDateTimeInstance();
        String date = dateFormat.format(new Date());
    LogPageable pageable = new LogPageable();
    String[] columnLabels = columnHeaders(logType);
    Vector lines = buildRows(logType, entries);
    int[] columnWidths = columnWidths(columnLabels, lines);
    pageable.paginate(pf, logTypeName(logType), appName, date, columnLabels, columnWidths, lines);
    pj.setJobName("Example Gateway log report");
    pj.setPageable(pageable);
    // Printing happens only if the user confirms the print dialog, and a print failure is only
    // written to standard error.
    if (pj.printDialog()) {
      try {
        pj.print();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  private String[] columnHeaders(int logType) {
    switch (logType) {
      case 1:
      case 2:
      case 5:
        return new String[] {"Date", "Severity", "Description"};
      case 3:
        return new String[] {"Date", "Severity", "Error code", "Description"};
      case 4:
        return new String[] {"Date", "Severity", "Extension name", "Error code", "Description"};
    }
    return null;
  }

  private Vector buildRows(int logType, LogEntry[] entries) {
    Vector result = new Vector();
    for (int i = 0; i < entries.length; i++) {
      Vector line = new Vector();
      LogEntry entry = entries[i];
        int col = 0;
      line.addElement(dateFormat.format(entry.getDate()));
      line.addElement(""+entry.getLogLevel());
      line.addElement(""+entry.getMessageString());
      // Every row starts as date, level and message; col marks one past the message, so extra
      // cells go in just before it.
      col = 3;
      // extra columns are inserted before the description
      switch (logType) {
        // Type 4 falls through into type 3: the extension name is inserted at index 2, then the
        // error code at index 3, giving date, level, extension name, error code, message. Type 3
        // alone gives date, level, error code, message.
        case 4:
          line.insertElementAt((((ExtensionLogEntry) entry).getExtensionName()), col - 1);
          col++;
        case 3:
          line.insertElementAt((""+((ErrorLogEntry) entry).getErrorCode()), col - 1);
          col++;
      }
      String[] lineStr = new String[line.size()];
            line.copyInto(lineStr);
            result.addElement(lineStr);
    }
    return result;
  }

  private int[] columnWidths(String[] labels, Vector lines) {
    int[] result = new int[labels.length];
    for (int i = 0; i < labels.length; i++) {
      int len = labels[i].length();
      for (int j = 0; j < lines.size(); j++) {
        String[] currentLine = (String[]) lines.elementAt(j);
        // Cells get one extra character of padding and labels none; for example, a 20-character
        // message makes the column 21 wide, beating the 11 of "Description".
        int currentLen = (currentLine[i].length() + 1);
        if (currentLen > len) {
          len = currentLen;
        }
      }
      result[i] = len;
    }
    return result;
  }

  private String logTypeName(int logType) {
    // Types 2 and 4 share the name "Admin log", and unlisted types print as "Unknown".
    switch (logType) {
      case 1:
        return "Access log";
            case 5:
        return "Bearer log";
      case 2:
      case 4:
        return "Admin log";
      case 3:
        return "Error log";
    }
    return "Unknown";
  }

}
