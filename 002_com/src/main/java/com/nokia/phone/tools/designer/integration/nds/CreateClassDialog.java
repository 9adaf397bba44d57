/*
 * Shows a modal dialog holding a MIDletCreator panel, sized 500 by 500 and placed over the parent
 * frame; the getters forward to that panel, and getFullClassName joins its package and class
 * names.
 */
package com.nokia.phone.tools.designer.integration.nds;

import com.nokia.phone.tools.midp.tool.midletcreator.MIDletCreator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JDialog;

public class CreateClassDialog extends JDialog {

  private MIDletCreator creator;
  private static String titlePrefix = "".intern();

  public CreateClassDialog(Frame frame, String title) {
    super(frame, titlePrefix + title, true);
    creator = new MIDletCreator(this, title);
    getContentPane().add(creator);
    setSize(500, 500);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point parentLocation = frame.getLocation();
    Dimension parentSize = frame.getSize();

    // Center over the parent frame, then keep the dialog on screen
    int x = parentLocation.x + (parentSize.width - getWidth()) / 2;
    int y = parentLocation.y + (parentSize.height - getHeight()) / 2;

    // With a 500-pixel dialog, a 400-wide parent at x 100 gives 100 + (400 - 500) / 2 = 50, and on
    // a 1024-wide screen any x above 524 is pulled back to 524.
    if (x < 0) x = 0;
    else if (x + getWidth() > screenSize.width)
      x = screenSize.width - getWidth();

    if (y < 0) y = 0;
    else if (y + getHeight() > screenSize.height)
      y = screenSize.height - getHeight();

    setLocation(x, y);
  }

  public File getClassFile() {
    return creator.getClassFile();
  }

  public String getClassName() {
    return creator.getClassName();
  }

  public String getPackageName() {
    return creator.getPackageName();
  }

  public String getFullClassName() {
    String fullClassName = "";
    // The package part is added only when the package name is non-empty, so a class with no
    // package yields just its class name.
    if (!getPackageName().equals(""))
      fullClassName += getPackageName() + "";

    fullClassName += getClassName();
    return fullClassName;
  }
}
