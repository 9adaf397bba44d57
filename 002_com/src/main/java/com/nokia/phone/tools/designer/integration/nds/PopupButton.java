/*
 * A borderless button that shows a raised bevel while the pointer is inside it and it is enabled,
 * and a lowered bevel on left-button events, then queues a PopupButtonRepaint after each mouse
 * event.
 */
package com.nokia.phone.tools.designer.integration.nds;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

class PopupButton extends JButton {

  Border raisedBorder;
  Border pressedBorder;

  public PopupButton() {
    super();
    setBorder(null);

    Color background = getBackground();
    // Bevel colours come from the look-and-feel's lowered bevel border, with the button background
    // filling the other two edges.
    Color highlightColor = ((BevelBorder)BorderUIResource.getLoweredBevelBorderUIResource()).getHighlightOuterColor();
    Color shadowColor = ((BevelBorder)BorderUIResource.getLoweredBevelBorderUIResource()).getShadowInnerColor();

    raisedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, highlightColor, background, shadowColor, background);
    pressedBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, highlightColor, background, shadowColor, background);
  }

  public void processMouseEvent(MouseEvent event) {
    super.processMouseEvent(event);

    // The point is converted into the parent's coordinates because getBounds is expressed in
    // those.
    Point buttonPoint = SwingUtilities.convertPoint((JButton) event.getSource(), event.getPoint(), ((JButton) event.getSource()).getParent());
    if (getBounds().contains(buttonPoint) && isEnabled()) {
      setBorder(raisedBorder);
    } else {
      setBorder(null);
    }

    // Checked after the hover test, so a left-button event replaces the hover border with the
    // lowered bevel.
    if (event.getButton() == MouseEvent.BUTTON1 && isEnabled()) {
      setBorder(pressedBorder);
    }

    scheduleUpdate();
  }

  public void scheduleUpdate() {
    SwingUtilities.invokeLater(new PopupButtonRepaint(this));
  }
}
