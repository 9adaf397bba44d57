package com.nokia.phone.sdk.concept.ui.widgets;

public class EditBoxWidget extends TextViewWidget {
    /**
     * Below 28 px of height the scroll bar is hidden and the base reset is skipped.
     */
    protected void resetScroll() {
		if (getAbsoluteHeight()<28) {
			scroll.setVisible(false);
			return;
		}
		super.resetScroll();
    }

    public EditBoxImpl getEditBox() {
        return (EditBoxImpl) view;
    }

    public void setEditBox(EditBoxImpl b) {
        super.setViewComponent(b);
    }

    /**
     * Repaints only when the text length changed, so an edit that keeps the length does not
     * repaint here. Always returns true, so every key is consumed.
     */
    public boolean handleKeyPress(int keyCode) {
        int o=view.length();
        ((EditBoxImpl)view).callKeyPressed(keyCode);
        if (o!=view.length())
            repaint();
        return true;
    }

	/**
	 * Handle a key release.
	 * Pass key release through to the edit box and repaint if its length changed.
	 * Always returns true.
	 */
    public boolean handleKeyRelease(int keyCode) {
        int o=view.length();
        ((EditBoxImpl)view).callKeyReleased(keyCode);
        if (o!=view.length())
            repaint();
        return true;
    }

	/**
	 * Handle a key typed event.
	 * Pass the typed key through to the edit box and repaint if its length changed.
	 * Always returns true.
	 */
   public boolean handleKeyTyped(char keyCode) {
       int o=view.length();
       ((EditBoxImpl)view).callKeyTyped(keyCode);
       if (o!=view.length())
            repaint();
   		return true;
   }

	/**
	 * Handle a key repeated event.  Basically, do the same thing as keypressed.
	 * Pass the repeated key through to the edit box and repaint if its length changed.
	 * Always returns true.
	 */
   public boolean handleKeyRepeated(int keyCode) {
       int o=view.length();
       ((EditBoxImpl)view).callKeyRepeated(keyCode);
        if (o!=view.length())
            repaint();
       return true;
   }

}
