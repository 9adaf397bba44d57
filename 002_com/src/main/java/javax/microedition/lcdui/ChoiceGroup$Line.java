package javax.microedition.lcdui;

/**
 * Layout record for one row. Every field starts at zero, null or false.
 */
class ChoiceGroup$Line {
  int x;
  
  int y;
  
  int height;
  
  Image image;
  
  ChoiceGroup$TextLine[] textLines;
  
  ChoiceGroup$ChoiceElement element;
  
  boolean selected;
  
  private final ChoiceGroup choiceGroup;
  
  private ChoiceGroup$Line(ChoiceGroup paramChoiceGroup) {
    this.choiceGroup = paramChoiceGroup;
    this.x = 0;
    this.y = 0;
    this.height = 0;
    this.image = null;
    this.textLines = null;
    this.element = null;
    this.selected = false;
  }
  
  /**
   * The second argument only picks this overload and is never read.
   */
  ChoiceGroup$Line(ChoiceGroup paramChoiceGroup, ChoiceGroup$1 ignored) {
    this(paramChoiceGroup);
  }
}
