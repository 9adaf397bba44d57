/*
 * A menu item that holds child items and shows them as a popup. addItem grows the cached width and
 * height as items arrive. setLocation, addItem or setVisible creates the ClickableWindow that
 * shows the menu, whichever runs first. The package-level static accessors expose this layout
 * state to other classes in the package.
 */
package com.nokia.phone.sdk.concept.cmp;

import java.awt.Image;
import java.util.ArrayList;

public class Menu extends MenuItem {

  private static final int PADDING_LEFT = 10;

  private static final int PADDING_RIGHT = 10;

  private static final int ITEM_HEIGHT = 16;

  private static final int ICON_SIZE = 16;

  private static final int MARGIN_LEFT = 0;

  private static final int MARGIN_RIGHT = 0;

  private static final int MARGIN_TOP = 0;

  private static final int SCROLLBAR_WIDTH = 20;

  ClickableWindow menuController;

  private ArrayList items;

  private int locationX;

  private int locationY;

  private int maxItemWidth;

  private int menuHeight;

  private int maxWidthNoPadding;

  private int baseHeight;

  private Image normalBackground;

  private Image focusedBackground;

  private ImagePair normalScroll;

  private ImagePair focusedScroll;

  private boolean scrollable;

  /**
   * Only the String constructor sets this, so menus built from a Command keep it null.
   */
  private CommandHandlerImpl commandHandler;

  public Menu(String s, CommandHandlerImpl commandhandlerimpl) {
    super(s);
    items = new ArrayList();
    locationX = 0;
    locationY = 0;
    maxItemWidth = 0;
    menuHeight = 0;
    maxWidthNoPadding = 0;
    baseHeight = 0;
    scrollable = false;
    commandHandler = commandhandlerimpl;
    initImages();
  }

  public Menu(Command command) {
    super(command);
    items = new ArrayList();
    locationX = 0;
    locationY = 0;
    maxItemWidth = 0;
    menuHeight = 0;
    maxWidthNoPadding = 0;
    baseHeight = 0;
    scrollable = false;
    initImages();
  }

  /**
   * Loads the two backgrounds used by getIcon and two image pairs for the scroll controls.
   */
  private void initImages() {
    normalBackground = loadImage(xorDecode(""));
    focusedBackground = loadImage(xorDecode(""));
    Image image = loadImage(xorDecode(""));
    Image image1 = loadImage(xorDecode(""));
    normalScroll = new ImagePair(image, image1);
    Image image2 = loadImage(xorDecode(""));
    Image image3 = loadImage(xorDecode(""));
    focusedScroll = new ImagePair(image2, image3);
  }

  public void setLocation(int i, int j) {
    if(menuController == null)
      menuController = new ClickableWindow(this);
    locationX = i;
    locationY = j;
  }

  public boolean hasItems() {
    return items.size() > 0;
  }

  /**
   * A menu with children draws a background that follows its focus, and an empty menu falls back
   * to MenuItem.getIcon.
   */
  public Image getIcon() {
    if(hasItems()) {
      if(isFocused())
        return focusedBackground;
      else
        return normalBackground;
    } else {
      return super.getIcon();
    }
  }

  /**
   * An index of -1 from the window means nothing is selected. The result can still be null when
   * the chosen item was built without a command.
   */
  public Command getSelectedCommand() {
    if(menuController != null && ClickableWindow.getSelectedIndex(menuController) != -1)
      return ((MenuItem) items.get(ClickableWindow.getSelectedIndex(menuController))).getCommand();
    else
      return null;
  }

  public void addItem(MenuItem menuitem) {
    if(menuController == null)
      menuController = new ClickableWindow(this);
    items.add(menuitem);
    // Example: an item 52 wide gives 84, and if that is the new widest, maxWidthNoPadding becomes
    // 52. The widest value only grows until clearItems resets it.
    int i = menuitem.getWidth();
    i += 32;
    if(menuitem instanceof Menu)
      i += 0;
    if(i > maxItemWidth) {
      maxItemWidth = i;
      maxWidthNoPadding = i - 32;
      if(menuitem instanceof Menu)
        maxWidthNoPadding -= 0;
    }
    // Each row counts 20, up to seven rows. So 3 items give baseHeight 60 and menuHeight 80, while
    // 9 items cap baseHeight at 140, give menuHeight 160 and turn on scrolling.
    menuHeight = items.size() <= 7 ? items.size() * 20 : 140;
    baseHeight = menuHeight;
    menuHeight += 20;
    if(items.size() > 7) {
      menuHeight += 0;
      scrollable = true;
    }
  }

  /**
   * Resets the layout sizes but keeps the location and any window already created.
   */
  public void clearItems() {
    items.clear();
    maxItemWidth = 0;
    menuHeight = 0;
    maxWidthNoPadding = 0;
    baseHeight = 0;
    scrollable = false;
  }

  public void setVisible(boolean flag) {
    if(menuController == null)
      menuController = new ClickableWindow(this);
    menuController.setVisible(flag);
  }

  /**
   * Returns false until a window has been created.
   */
  public boolean isVisible() {
    if(menuController != null)
      return menuController.isOpen();
    else
      return false;
  }

  static ArrayList getItems(Menu menu) {
    return menu.items;
  }

  static int getLocationY(Menu menu) {
    return menu.locationY;
  }

  static int getMenuHeight(Menu menu) {
    return menu.menuHeight;
  }

  /**
   * Moves the menu up by i and returns the new y.
   */
  static int offsetLocationY(Menu menu, int i) {
    return menu.locationY -= i;
  }

  static int getLocationX(Menu menu) {
    return menu.locationX;
  }

  static int getMaxItemWidth(Menu menu) {
    return menu.maxItemWidth;
  }

  static boolean isScrollable(Menu menu) {
    return menu.scrollable;
  }

  static ImagePair getFocusedScroll(Menu menu) {
    return menu.focusedScroll;
  }

  static ImagePair getNormalScroll(Menu menu) {
    return menu.normalScroll;
  }

  static CommandHandlerImpl getCommandHandler(Menu menu) {
    return menu.commandHandler;
  }

  static int getMaxWidthNoPadding(Menu menu) {
    return menu.maxWidthNoPadding;
  }

  // XOR with a repeating five-character key
  private static String xorDecode(String s) {
    // Each character is changed in place by its position modulo 5, and a new String is built from
    // the array.
    char ac[] = s.toCharArray();
    int i = ac.length;
    int j = 0;
    boolean check = i > 1;
    do {
      if(check && j >= i)
        return new String(ac);
      switch(j % 5) {
      case 3:
        ac[j] ^= 0x56;
        break;

      case 0:
        ac[j] ^= 0x76;
        break;

      case 2:
        ac[j] ^= 0x76;
        break;

      case 1:
        ac[j] ^= 0x54;
        break;

      default:
        ac[j] ^= 0x7a;
        break;
      }
      j++;
      check = true;
    } while(true);
  }
}
