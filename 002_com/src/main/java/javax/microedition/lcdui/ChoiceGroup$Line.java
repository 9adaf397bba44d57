package javax.microedition.lcdui;

/**
 * Layout record for one element: its height, the width of its text, its top, its image, its
 * text lines, the element and whether it starts the element. Every field starts at zero, null
 * or false.
 */
class ChoiceGroup$Line {
  int height;
  
  int textWidth;
  
  int top;
  
  Image image;
  
  ChoiceGroup$TextLine[] textLines;
  
  ChoiceGroup$ChoiceElement element;
  
  boolean startsElement;
  
  private final ChoiceGroup choiceGroup;
  
  private ChoiceGroup$Line(ChoiceGroup paramChoiceGroup) {
    this.choiceGroup = paramChoiceGroup;
    this.height = 0;
    this.textWidth = 0;
    this.top = 0;
    this.image = null;
    this.textLines = null;
    this.element = null;
    this.startsElement = false;
  }
  
  /**
   * The second argument only picks this overload and is never read.
   */
  ChoiceGroup$Line(ChoiceGroup paramChoiceGroup, ChoiceGroup$CommitWorker ignored) {
    this(paramChoiceGroup);
  }
}
