/*
 * Represents one leading piece cut from a long item label, so a label can wrap over several rows.
 * The piece has no content size of its own and copies its alignment and selectability from the
 * item that follows it. Following NextItem through any further pieces leads to the real item.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.a.Size;

class CMIDLabelItem extends Item
{
	private Item next;
	private final Item origin;

	CMIDLabelItem(Item origin, String label, Item next)
	{
		super(null);
		this.origin = origin;
		SetFlag(FAKE_FLAG);
		this.next = next;
		// Only the horizontal and vertical alignment bits of the next item are copied, so this
		// piece lines up with the content that follows it.
		effectiveLayout |= next.effectiveLayout & (LAYOUT_LEFT | LAYOUT_RIGHT | LAYOUT_CENTER | LAYOUT_TOP | LAYOUT_BOTTOM | LAYOUT_VCENTER);
		CapControl().setLabel(label, true);
	}

	boolean HasLabel()
	{
		return true;
	}

	boolean IsSelectable()
	{
		return next.IsSelectable();
	}

	void ComputeContentMinimumSize()
	{
		contentMinimumSize = new Size();
	}

	void ComputeContentPreferredSizeL()
	{
		contentPreferredSize = new Size();
	}

	/**
	 * Skips any further label pieces in the chain and returns what the first real item reports.
	 */
	Item RegularItem()
	{
		Item l = null;
		for(l = next; l instanceof CMIDLabelItem; l = l.NextItem())
		{
		}
		return l.RegularItem();
	}

	void setNextItem(Item item)
	{
		next = item;
	}

	Item NextItem()
	{
		return next;
	}

	/**
	 * A piece that has label text is never treated as imperceptible, even without content.
	 */
	boolean IsImperceptible()
	{
		if(Item.labelTextOf(this) != null && Item.labelTextOf(this).length() > 0)
			return false;
		else
			return super.IsImperceptible();
	}
}
