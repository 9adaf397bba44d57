/*
 * Implements ItemAccess for one Item, so the control and layout layer can read and write the
 * item's package-private size and layout fields. Draw, key, pointer, size, trigger and command
 * events are passed straight to the item. The item is fixed at construction.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.prototype.a.b.ItemAccess;
import com.nokia.phone.sdk.prototype.a.b.CapControl;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.a.Size;

class ItemAccessor
        implements ItemAccess
{
	private final Item owner;

	public int getFormWidth()
	{
		return item.FormWidth();
	}

	public Size getRequestedPreferredSize()
	{
		return item.requestedPreferredSize;
	}

	public Size getMinimumSize()
	{
		return item.minimumSize;
	}

	public Size getContentPreferredSize()
	{
		return item.contentPreferredSize;
	}

	public Size getContentMinimumSize()
	{
		return item.contentMinimumSize;
	}

	/**
	 * Written during layout into fields that ComputeMinAndPrefSizesL resets at its start.
	 */
	public void setLabelPreferredWidth(int width)
	{
		item.labelPreferredWidth = width;
	}

	public void setLabelNeedsMoreSpace(boolean needsMoreSpace)
	{
		item.labelNeedsMoreSpace = needsMoreSpace;
	}

	public void computeDimension(int dimension, Size sizeInOut)
	{
		item.ComputeDimensionL(dimension, sizeInOut);
	}

	public int ComputeHeightFromWidthL(int width)
	{
		return item.ComputeHeightFromWidthL(width);
	}

	public boolean dimensionsAreLinked()
	{
		return item.DimensionsAreLinked();
	}

	public boolean isFlowed()
	{
		return item.IsFlowed();
	}

	public int getEffectiveLayout()
	{
		return item.effectiveLayout;
	}

	public Item getItem()
	{
		return item;
	}

	/**
	 * Only an ImageItem supplies an image; any other item gives null.
	 */
	public GDIImage Image()
	{
		if(item instanceof ImageItem)
			return ((ImageItem)item).image.getImpl();
		else
			return null;
	}

	public boolean Visited()
	{
		if(item instanceof StringItem)
			return false;
		else
			return false;
	}

	/**
	 * For a StringItem split from another, returns that earlier item's accessor, so its text
	 * pieces can be chained.
	 */
	public ItemAccess PrecedingStringItemAccess()
	{
		if(item instanceof StringItem && ((StringItem)item).splitFrom != null)
			return ((StringItem)item).splitFrom.itemAccessor;
		else
			return null;
	}

	public CapControl CapControl()
	{
		return item.CapControl();
	}

	public void handleDraw(GDIGraphics gfxGraphics, Rectangle gfxrect)
	{
		item.handleDraw(gfxGraphics, gfxrect);
	}

	public int handleKeyEvent(com.nokia.phone.sdk.prototype.b.c.KeyEvent gfxKeyEvent, int action)
	{
		return item.handleKeyEvent(gfxKeyEvent, action);
	}

	public void handlePointerEvent(com.nokia.phone.sdk.prototype.b.c.PointerEvent gfxPointerEvent)
	{
		item.handlePointerEvent(gfxPointerEvent);
	}

	public void handleDrawNow()
	{
		item.handleDrawNow();
	}

	public void handleSizeChanged(int newW, int newH)
	{
		item.handleSizeChanged(newW, newH);
	}

	public void handleTrigger()
	{
		item.handleTrigger();
	}

	/**
	 * Gives the default command's position in the item's command list, or -1 when there is no
	 * default.
	 */
	public int DefaultCommand()
	{
		if(item.defaultCommand != null)
			return Item.commandsOf(item).indexOf(item.defaultCommand);
		else
			return ZERO_VALUE - ONE_VALUE;
	}

	public void ProcessCommandL(int commandIndex)
	{
		item.handleProcessCommand(commandIndex);
	}

	/**
	 * Item builds its accessor passing itself as both arguments.
	 */
	ItemAccessor(Item owner, Item item)
	{
		this.owner = owner;
		this.item = item;
	}

	private Item item;
	private static final int ZERO_VALUE = 0;
	private static final int ONE_VALUE = 1;
}
