/*
 * A widget that shows one of two images according to a pressed flag, draws an optional centred and
 * truncated title, and notifies one listener when a press is released. Keys and the pointer drive
 * the same flag: a press sets it and repaints, and a matching release clears it, repaints, then
 * calls dispatchAction. Key events count only when they carry the react key code, while pointer
 * events ignore their coordinates.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

import javax.microedition.lcdui.Command;

public class ButtonWidget extends Widget {
    /**
     * handleKeyPress and handleKeyRelease react only to a code equal to this value.
     */
    protected int reactKey = -10000;
    protected boolean  pressed = false;
    protected GDIImage imgPressed;
    protected GDIImage imgReleased;
    protected Command cmdAssigned;
    protected ButtonWidgetListener listener;
    protected String title;
    protected GDIFont font = new GDIFont(0, 1, 16);

    /**
     * The preferred size is the larger of the two images, or 0 when both are null.
     */
    public int getPreferredWidth(){
        int pi = (imgPressed==null)?0:imgPressed.getWidth();
        int ri = (imgReleased==null)?0:imgReleased.getWidth();
        return Math.max(pi,ri);
    }
    public int getPreferredHeight(){
        int pi = (imgPressed==null)?0:imgPressed.getHeight();
        int ri = (imgReleased==null)?0:imgReleased.getHeight();
        return Math.max(pi,ri);
    }
    /**
     * Copies the command's label into title, replacing any earlier setTitle value; c must be
     * non-null.
     */
    public void setCommand(Command c){
        cmdAssigned = c;
        title = c.getLabel();
    }
    public Command getCommand(){
        return cmdAssigned;
    }
    public GDIFont getFont(){ return font;}
    public void setFont(GDIFont f){ font=f;}
    public void setTitle(String s){ title=s;}
    public String getTitle(){ return title;}

    public void paint(GDIGraphics g){
        GDIImage img = pressed?imgPressed:imgReleased;
        g.drawImage(img, getAbsoluteX(), getAbsoluteY(), 20);
        if (title!=null){
            g.setColor(0xFF000000);
            g.setFont(font);
            // Reserves 8 px of the width before centring. For example, width 80 and text 30 give
            // tx = x + 40 − 15 = x + 25.
            String trunc = TextBreaker.getTruncatedString(title.toCharArray(), font, getAbsoluteWidth()-8);
            int tx = getAbsoluteX()+(getAbsoluteWidth()/2)-(font.stringWidth(trunc)/2);
            int ty = getAbsoluteY()+(getAbsoluteHeight()/2)-(font.getHeight()/2);
            g.drawString(trunc, tx,ty,20);
        }
    }

    public void setPressed(boolean state){
        pressed = state;
    }
    public boolean isPressed(){
        return pressed;
    }
    public void setButtonWidgetListener(ButtonWidgetListener l){
        listener = l;
    }
    public ButtonWidgetListener getButtonWidgetListener(){
        return listener;
    }
    public void setImages(GDIImage releasedImage, GDIImage pressedImage){
        imgPressed = pressedImage;
        imgReleased = releasedImage;
    }

    public int getReactKeycode(){
        return reactKey;
    }
    public void setReactKeycode(int c){
        reactKey = c;
    }

    public boolean handleKeyPress(int keyCode){
        if (keyCode==reactKey){
            // A repeated press of an already pressed key is still consumed, but it does not
            // repaint again.
            boolean op = pressed;
            pressed = true;
            if (!op) repaint();
            return true;
        }
        return false;
    }
    public boolean handleKeyRelease(int keyCode){
        // A release counts only after a matching press, and the listener runs after the repaint
        // request.
        if (this.reactKey == keyCode && pressed){
            pressed = false;
            repaint();
            dispatchAction();
            return true;
        }
        return false;
    }
    public boolean handlePointerPress(int x, int y){
        // Returns true even when already pressed, so every pointer press is consumed.
        if(pressed) return true;
        pressed = true;
        repaint();
        return true;
    }
    public boolean handlePointerReleased(int x,int y){
        if (pressed){
            pressed=false;
            repaint();
            dispatchAction();
            return true;
        }
        return false;
    }
    public boolean handlePointerDragged(int x,int y){
        // Basically ignored.
        return false;
    }

    /**
     * Does nothing when no listener is set; only one listener is held at a time.
     */
    protected void dispatchAction(){
        if (this.listener!=null){
            listener.onButtonAction(this);
        }
    }

    public interface ButtonWidgetListener {
        public void onButtonAction(ButtonWidget button);
    }
}
