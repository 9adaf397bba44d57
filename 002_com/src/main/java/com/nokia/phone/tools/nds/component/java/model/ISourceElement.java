package com.nokia.phone.tools.nds.component.java.model;

/**
 * Base of the source model: element text, which can be read and set, and the parent element.
 */
public interface ISourceElement
{
    public void setText(String text);
    public String getText();
    public ISourceElement getParent();
}
