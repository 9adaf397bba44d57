package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.a.b.ImageControl;
import com.nokia.phone.sdk.prototype.a.b.ImageButtonControl;
import com.nokia.phone.sdk.prototype.b.a.Size;
import com.nokia.phone.sdk.prototype.b.e.Control;

public class ImageItem extends Item {

  Image image;
  
  private String altText;
  
  private static final int NONE = -1;
  private int appearanceMode;
 
  public ImageItem(String label, Image img, int layout, String text) {
    this(label, img, layout, text, 0);
  }

  /**
   * Creates a new <code>ImageItem</code> object with the specified label, image, layout directive,
   * alternate text string, and appearance mode.
   * @param label Item label
   * @param img Item image
   * @param layout Layout directive
   * @param text Text to be used instead of image
   * @param mode Appearance mode
   */
  public ImageItem(String label, Image img, int layout, String text, int mode) {
    super(label);
    synchronized(Display.LCDUILock) {
	    switch (mode) {
	    case 0:
	    case 1:
	    case 2:
	    	appearanceMode = mode;
	    	break;
	    default:
	    	throw new IllegalArgumentException();
	    }
    }
    checkLayout(layout);
    this.layout = layout;
    altText = text;
    setImage(img);
    SetFocusing(false);
  }

  /**
   * Gets the image used in this <code>ImageItem</code>.
   * @return the image used in this image Item
   */
  public Image getImage() {
	  synchronized(Display.LCDUILock) {
		  return image;
	  }
  }

  /**
   * Sets the image to be used in this <code>ImageItem</code>.
   * @param imageForSet the image to be used in this image Item
   */
  public void setImage(Image imageForSet) {
	  synchronized(Display.LCDUILock) {
		  setImageL(imageForSet);
		  refreshForm();
	  }
  }

  /**
   * Gets the text used in this <code>ImageItem</code>.
   * @return the text used in this image Item
   */
  public String getAltText() {
    return altText;
  }

  /**
   * Sets the text to be used in this <code>ImageItem</code>.
   * @param text the text to be used in this image Item
   */
  public void setAltText(String text) {
	  synchronized(Display.LCDUILock) {
		  setAltTextL(text);
		  refreshForm();
	  }
  }

  /**
   * Gets the appearance mode used in this <code>ImageItem</code>.
   * @return the appearance mode used in this image Item
   */
  public int getAppearanceMode()
  {
    return appearanceMode;
  }

  private boolean isEmpty()
  {
    return image == null && (getLabel() == null || getLabel().length() == 0);
  }

  // NONE without image, 0 when not selectable, 2 for button mode, otherwise 1
  private int visualAppearance()
  {
    if (image == null) {
      return NONE;
    } else if (!IsSelectable()) {
      return 0;
    } else {
      return appearanceMode == 2 ? 2 : 1;
    }
  }

  private Size imageSize() {
    return image != null ? new Size(image.getWidth(), image.getHeight()) : new Size();
  }

  private Size borderSize() {
    Size size = new Size();
    Control control = CapControl().getContent();
    if (control != null) {
      if (visualAppearance() == 2) {
        size = ((ImageButtonControl)control).getFrame().getPadding();
      } else {
        size = ((ImageControl)control).getFrame().getBorder();
      }
    }
    return size;
  }

  private void updateControl() {
    CapControl().removeContent();
    switch (visualAppearance()) {
    case NONE:
      break;

    case 0:
    case 1:
      ImageControl plainControl = new ImageControl(defaultCommand, CommandList());
      CapControl().setContent(plainControl);
      plainControl.activate();
      break;

    case 2:
      ImageButtonControl imageControl = new ImageButtonControl(CommandList(), 0, defaultCommand);
      imageControl.setImage(image.getImpl());
      CapControl().setContent(imageControl);
      imageControl.activate();
      break;

    default:
      throw new RuntimeException((decodeString("")));
    }

    CapControl().setFocusing(IsSelectable());
  }

  private void setImageL(Image imageNew) {
    boolean hadBuddy = IsSelectable();
    int oldAppearance = visualAppearance();
    
    image = imageNew;
    
    CheckSelectabilityL(hadBuddy);
    int newAppearance = visualAppearance();
    if (newAppearance != oldAppearance) {
      updateControl();
    } else {
      Control controlImpl = CapControl().getContent();
      if (controlImpl != null) {

	      if (newAppearance == 2) {
	        try {
	          ((ImageButtonControl)controlImpl).setImage(image.getImpl());
	        } catch (RuntimeException e) {
	          CapControl().removeContent();
	          throw e;
	        }
	
	      } else {
	        ((ImageControl)controlImpl).setImage(image.getImpl());
	      }
      }
    }
  }

  private void setAltTextL(String altTextNew) {
    altText = altTextNew;
  }

  void DoPrepareForRowAdditionL(int[] possibleSize, int[] possibleSpace, char[] possiblePointer)
  {
    super.DoPrepareForRowAdditionL(possibleSize, possibleSpace, possiblePointer);

    if (image == null && !super.IsUnlocked() && super.LabelEndsWithRowBreak())
    {
      effectiveLayout |= 0x80000000;
      possibleSpace[0] = 1;
    }
  }

  boolean IsImperceptible() {
    return isEmpty();
  }

  boolean IsSelectable() {
    return !isEmpty() && super.IsSelectable();
  }

  void ComputeContentMinimumSize() {
    if (isEmpty()) {
      contentMinimumSize = new Size();
    } else {
      Size maxSize = com.nokia.phone.sdk.prototype.a.b.FormLayout.maxImageSize();
      Size c1 = imageSize();
      contentMinimumSize.width = Math.min(maxSize.width, c1.width);
      contentMinimumSize.height = Math.min(maxSize.height, c1.height);
      contentMinimumSize = Size.add(contentMinimumSize, borderSize());
      if (visualAppearance() == 2) {
        if ((CapControl().getContent()) != null) {
          Size c2 = ((ImageButtonControl)CapControl().getContent()).getMinimumSize();
          contentMinimumSize.width = Math.max(contentMinimumSize.width, c2.width);
          contentMinimumSize.height = Math.max(contentMinimumSize.height, c2.height);
        }
      }
    }
  }

  void ComputeContentPreferredSizeL() {
    if (isEmpty()) {
      contentPreferredSize = new Size();
    } else {
      contentPreferredSize = Size.add(imageSize(), borderSize());
      if (visualAppearance() == 2) {
        contentPreferredSize.width = Math.max(contentPreferredSize.width, contentPreferredSize.width);
        contentPreferredSize.height = Math.max(contentPreferredSize.height, contentPreferredSize.height);
      }
    }
  }

  boolean MatchesAlignment(int position) {
    if ((effectiveLayout & 0x4000) <= 0 && (layout & 3) == 0) {
      return true;
    } else {
      return super.MatchesAlignment(position);
    }
  }

  boolean SelectabilityChangedL(boolean hadBuddy) {
    super.SelectabilityChangedL(hadBuddy);
    updateControl();

    return true;
  }
  
  private static String decodeString(String encoded) {
	  char[] chars = encoded.toCharArray();
	  int len = chars.length;
	  int key;
	  for(int i=0; i<len; ++i) {
		  switch(i % 5) {
		  case 0: key = 74; break;
		  case 1: key = 9; break;
		  case 2: key = 123; break;
		  case 3: key = 104; break;
		  default: key = 66; break;
		  }
		  chars[i] = (char)(chars[i] ^ key);
	  }
	  return new String(chars);
  }
  
}
