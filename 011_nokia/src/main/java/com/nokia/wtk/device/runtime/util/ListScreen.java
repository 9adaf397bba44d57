/*
 * Shows a JList backed by a DefaultListModel; callers fill getDataModel and the screen handles
 * selection and scrolling. createDefaultEventMap binds repeatable up/down clicks and page, home
 * and end keystrokes to nested actions, and each of them goes through setSelectedIndex.
 * setSelectedIndex updates the selection, calls makeItemVisible to move the scroll offset until
 * the item's cell lies within the display height, and repaints. setComponent is final and throws,
 * so the list stays the content. gone clears the model and drops both model and list, so the
 * screen must not be used afterward.
 */
package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 *	Screen that displays a Swing {@link javax.swing.JList}.
 *
 *  @see ComponentScreen
 */
public class ListScreen extends ComponentScreen
{

// field initializations
	private DefaultListModel data = new DefaultListModel();
	/**
	 * The list shares the model, so items added to data appear in the list.
	 */
	private JList list = new JList(data);
	
	/**
	 *  Creates a new list screen.
	 *  @param app   the screen's app.
	 *  @param title the screen's title bar.
	 */
    public ListScreen(PhoneAppService app, String title)
    {
        super(app, title);
        // Non-opaque, so the list does not fill its own background.
        list.setOpaque(false);
        list.setFont(getDefaultFont());
        // Goes to the superclass directly because this class's setComponent override always
        // throws.
        super.setComponent(list);
    }

	public void shown() {
		// Redraw is switched off during selection and scrolling, and the returned previous state
		// is restored in finally.
		boolean repaint = setRedraw(false);
		try {
			super.shown();
			// Selects the first item when nothing is selected; an empty list keeps -1, which
			// makeItemVisible ignores.
			if (getSelectedIndex() < 0 && getDataModel().getSize() > 0)
				setSelectedIndex(0);
			makeItemVisible(getSelectedIndex());
		} finally {
			setRedraw(repaint);
		}
	}

	public void gone() {
		super.gone();
		data.clear();
		data = null;
		list = null;
	}

	/**
	 *  Returns the list data model.
	 */
	public DefaultListModel getDataModel() {
		return data;
	}

	/**
	 *  Specifies the list cell renderer.
	 */
	public void setCellRenderer(ListCellRenderer rend) {
		list.setCellRenderer(rend);
	}

	/**
	 *  Specifies the list selection model.
	 */
	public void setSelectionModel(ListSelectionModel model) {
		list.setSelectionModel(model);
	}

	/**
	 *  Use getDataModel() to add content.
	 *  @see #getDataModel()
	 */
	protected final void setComponent(Component component) {
		// Every call throws, including calls from subclasses, so the content component stays the
		// list.
		throw new UnsupportedOperationException("setComponent()");
	}

	protected EventMap createDefaultEventMap() {

		EventMap map = super.createDefaultEventMap();

		// Up and down wrap at the list ends (see PrevAction and NextAction); page, home and end
		// clamp instead.
		map.registerRepeatableClick(PhoneConstants.NAV_UP, new PrevAction(this));
		map.registerRepeatableClick(PhoneConstants.NAV_DOWN, new NextAction(this));
		map.registerKeyStroke(PhoneConstants.KEY_PAGE_UP, new PageUpAction(this));
		map.registerKeyStroke(PhoneConstants.KEY_PAGE_DOWN, new PageDownAction(this));
		map.registerKeyStroke(PhoneConstants.KEY_HOME, new HomeAction(this));
		map.registerKeyStroke(PhoneConstants.KEY_END, new EndAction(this));

		return map;
	}

	public Dimension getTotalSize() {
		Dimension size = super.getTotalSize();
		// The width is forced to the display width whether the list's preferred width is narrower
		// or wider.
		size.width = getDisplay().getWidth();
		return size;
	}

	/**
	 *  Returns the index of the selected item.
	 *  @see #setSelectedIndex
	 *  @see #getSelectedObject
	 */
	public int getSelectedIndex() {
		return  list.getSelectedIndex();
	}

	/**
	 *  Returns the selected object.
	 *  @see #setSelectedIndex
	 *  @see #getSelectedIndex
	 */
	public Object getSelectedObject() {
		int index = list.getSelectedIndex();
		return index >= 0 ? data.getElementAt(index) : null;
	}

	/**
	 *  Sets the index of the selected item.
	 *  @see #getSelectedIndex
	 */
	public void setSelectedIndex(int index) {
		// Re-selecting the current index is skipped, so it neither scrolls nor repaints.
		if (list.getSelectedIndex() != index) {
			list.setSelectedIndex(index);
			makeItemVisible(index);
			repaint();
		}
	}

	/**
	 *  Ensures that the index is visible.
	 */
	public void makeItemVisible(int index) {
	// check for index out of bounds
		if (index < 0 || index >= list.getModel().getSize())
			return;

		// Example: display height 100 and rows 20 tall with Y at 0; index 6 has r.y 120, and 140 >
		// 100 sets Y to 40. Index 1 then has r.y 20 < 40, which sets Y to 20.
		boolean repaint = setRedraw(false);
		try {
			Rectangle r = getItemRect(index);
			int y = getY();
			// Index 0 always scrolls fully to the top.
			if (index == 0)
				setY(0);
			else if (index > 0) {
				int height = getDisplay().getHeight();
				if (r.y + r.height > (y + height))
					setY(Math.max(r.y + r.height - height,0));
				else if (r.y < y)
					setY(r.y);
			}
			repaint();
		} finally {
			setRedraw(repaint);
		}
	}

	public Rectangle getItemRect(int index) {
		Rectangle bounds = list.getCellBounds(index,index);
		// Widens cells that are not empty to the display width; getCellBounds can return null,
		// which is passed through.
		if (bounds != null && bounds.height > 0)
			bounds.width = getDisplay().getWidth();
		return bounds;
	}

	public int getItemCount() {
		return data.getSize();
	}

	public int getVisibleRowCount() {
		if (getItemCount() > 0) {
			// Only the first row's height is used, e.g. display 100 and row 18 give 5; the result
			// is never below 1.
			Rectangle rect = list.getCellBounds(0,0);
			if (rect != null && rect.height > 0)
				return Math.max(getDisplay().getHeight()/rect.height,1);	
		}
		return 1;
	}

	private static class NextAction extends BasicAction {
		private final ListScreen listScreen;
		NextAction(ListScreen screen) {
			super("Next Item");
			this.listScreen = screen;
		}
		public void perform() {
			int size = listScreen.list.getModel().getSize();
			int index = listScreen.list.getSelectedIndex();
			// With no selection, or at the last item, this wraps to index 0.
			if (index < 0 || index == size-1)
				index = 0;
			else
				index++;
			listScreen.setSelectedIndex(index);
		}
	}

	private static class PrevAction extends BasicAction {
		private final ListScreen listScreen;
		PrevAction(ListScreen screen) {
			super("Previous Item");
			this.listScreen = screen;
		}
		public void perform() {
			int size = listScreen.list.getModel().getSize();
			int index = listScreen.list.getSelectedIndex();
			// With no selection, or at index 0, this wraps to the last item; on an empty list -1
			// equals the current index, so nothing changes.
			if (index <= 0)
				index = size-1;
			else
				index--;
			listScreen.setSelectedIndex(index);
		}
	}

	private static class PageUpAction extends BasicAction {
		private final ListScreen listScreen;
		PageUpAction(ListScreen screen) {
			super("Page Up");
			this.listScreen = screen;
		}
		public void perform() {
			int index = listScreen.getSelectedIndex();
			// Does nothing at the top or when nothing is selected.
			if (index > 0) {
				int visibleRowCount = Math.max(listScreen.getVisibleRowCount(),1);
				// Example: index 12 with 5 visible rows moves to 7, and index 3 clamps to 0.
				listScreen.setSelectedIndex(Math.max(index-visibleRowCount,0));
			}
		}
	}

	private static class PageDownAction extends BasicAction {
		private final ListScreen listScreen;
		PageDownAction(ListScreen screen) {
			super("Page Down");
			this.listScreen = screen;
		}
		public void perform() {
			int size = listScreen.getItemCount();
			if (size > 0) {
				int visibleRowCount = Math.max(listScreen.getVisibleRowCount(),1);
				int index = listScreen.getSelectedIndex();
				// Example: size 10, index 7, 5 rows gives min(12, 9) = 9; with no selection, -1 +
				// 5 selects 4.
				listScreen.setSelectedIndex(Math.min(index+visibleRowCount,size-1));
			}
		}
	}

	private static class HomeAction extends BasicAction {
		private final ListScreen listScreen;
		HomeAction(ListScreen screen) {
			super("Home");
			this.listScreen = screen;
		}
		public void perform() {
			if (listScreen.getItemCount() > 0)
				listScreen.setSelectedIndex(0);
		}
	}

	private static class EndAction extends BasicAction {
		private final ListScreen listScreen;
		EndAction(ListScreen screen) {
			super("End");
			this.listScreen = screen;
		}
		public void perform() {
			int size = listScreen.getItemCount();
			// Selects the last item, index size-1, when the list is not empty.
			if (size > 0)
				listScreen.setSelectedIndex(size-1);
		}
	}
}
