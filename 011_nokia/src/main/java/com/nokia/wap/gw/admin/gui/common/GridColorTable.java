/*
 * Table whose grid lines are drawn in a lighter shade of the system control colour, computed once
 * when the table is constructed.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class GridColorTable extends JTable
{
  private int lightenAmount = 30;
  private int maxColorValue = 220;

  
  public GridColorTable() {
    setLighterGridColor();
  }

  
  public GridColorTable(TableModel model) {
    super(model);
    setLighterGridColor();
  }

  
  private void setLighterGridColor() {
    Color c = SystemColor.control;

    int red   = c.getRed();
    int green = c.getGreen();
    int blue  = c.getBlue();

    // Each channel gains 30 and is capped at 220: a control grey of 192 becomes 220, while a
    // channel of 100 becomes 130.
    red += lightenAmount;
    green += lightenAmount;
    blue += lightenAmount;

    if (red > maxColorValue)
      red = maxColorValue;

    if (green > maxColorValue)
      green = maxColorValue;

    if (blue > maxColorValue)
      blue = maxColorValue;

    setGridColor(new Color(red, green, blue));
  }
}
