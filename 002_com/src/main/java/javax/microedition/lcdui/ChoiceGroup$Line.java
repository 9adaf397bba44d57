package javax.microedition.lcdui;

/**
 * Layout record for one element: its height (a), the width of its text (b), its top (c), its
 * image (d), its text lines (e), the element (f) and whether it starts the element (g). Every
 * field starts at zero, null or false.
 */
class ChoiceGroup$Line {
  int a;
  
  int b;
  
  int c;
  
  Image d;
  
  ChoiceGroup$TextLine[] e;
  
  ChoiceGroup$ChoiceElement f;
  
  boolean g;
  
  private final ChoiceGroup choiceGroup;
  
  private ChoiceGroup$Line(ChoiceGroup paramChoiceGroup) {
    this.choiceGroup = paramChoiceGroup;
    this.a = 0;
    this.b = 0;
    this.c = 0;
    this.d = null;
    this.e = null;
    this.f = null;
    this.g = false;
  }
  
  /**
   * The second argument only picks this overload and is never read.
   */
  ChoiceGroup$Line(ChoiceGroup paramChoiceGroup, ChoiceGroup$1 ignored) {
    this(paramChoiceGroup);
  }
}
