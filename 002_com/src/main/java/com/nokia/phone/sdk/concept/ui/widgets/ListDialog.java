package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * A WidgetWindow which contains a ListWidget, plus Up and Down buttons
 * for scrolling.
 */
public class ListDialog extends WidgetWindow
    implements ListWidget.ListSelectionListener, ButtonWidget.ButtonWidgetListener
{

    /** Up arrow. */
    protected static GDIImage arrow_up = new GDIImage("skin/Menu/MenuPaneArrowUp.bmp", false, ListDialog.ALPHA_MASK);
    /** Up arrow pressed image. */
    protected static GDIImage arrow_up_pressed = new GDIImage("skin/Menu/MenuPaneArrowUpPressed.bmp", false, ListDialog.ALPHA_MASK);
    /** Down arrow. */
    protected static GDIImage arrow_down = new GDIImage("skin/Menu/MenuPaneArrowDown.bmp", false, ListDialog.ALPHA_MASK);
    /** Down arrow pressed image. */
    protected static GDIImage arrow_down_pressed = new GDIImage("skin/Menu/MenuPaneArrowDownPressed.bmp", false, ListDialog.ALPHA_MASK);

    /** Up arrow button. */
    protected ButtonWidget btnUp = new ButtonWidget();
    /** Down arrow button. */
    protected ButtonWidget btnDown;
    /** List widget. */
    protected ListWidget lstMain;

    protected int arrowXCoord;

    /** Transparency mask for the images. */
    private static final int ALPHA_MASK = 0xffff00ff;

	/**
	 * Determine how much lines will be visible based on the height of the
	 * content area.
	 * Takes into consideration the space needed for the up and down arrow
	 * buttons
	 *
	 */
	public void setNumOfLines(int nbr, int listWidth){
		// Height is the top border, up arrow, nbr list lines, down arrow and bottom border. With
		// the default line height of 25, five lines add 125 pixels to the arrow and border
		// heights. It reads lstMain and btnDown, so call it only after the constructor has run.
		int h = BORDER_TOP.getHeight()
                + btnUp.getAbsoluteHeight()
                + (lstMain.getLineHeight() * nbr)
                + btnDown.getAbsoluteHeight()
                + BORDER_BOTTOM.getHeight();

                // Keeps the current position. The width is both side borders plus listWidth, so
                // listWidth is the content width.
                setBounds(this.x, this.y,
                          BORDER_WEST.getWidth() + BORDER_EAST.getWidth() + listWidth, h);
	}

    /**
     * Create the list dialog.
     */
    public ListDialog(){
        super();

        /* Add the up arrow */
        btnUp.setSize(arrow_up.getWidth(), arrow_up.getHeight());
        btnUp.setReactKeycode(-1);
        btnUp.setButtonWidgetListener(this);
        btnUp.setImages(arrow_up, arrow_up_pressed);
        contentContainer.addWidget(btnUp);

        /* Add the down arrow */
        btnDown = new ButtonWidget();
        btnDown.setSize(arrow_down.getWidth(), arrow_down.getHeight());
        btnDown.setReactKeycode(-2);
        btnDown.setImages(arrow_down, arrow_down_pressed);
        btnDown.setButtonWidgetListener(this);
        contentContainer.addWidget(btnDown);

        /* Add the list */
        lstMain = new ListWidget();
        // The dialog gets selection callbacks, but its onListItemSelected does nothing, so a
        // subclass must override it to act on a choice.
        lstMain.setListener(this);
        contentContainer.addWidget(lstMain);
    }

    /**
     * Create the list dialog with a parent window.
     *
     * @param parent The list dialog's parent window.
     */
    public ListDialog(Window parent){
        this();
        setParent(parent);
    }

    /**
     * Get the list widget.
     */
    public ListWidget getListWidget(){
        return lstMain;
    }

    /**
     * Layout the list and arrows.
     */
    public void layout(){
        // The content container is inset by the four borders. The buttons and the list below are
        // placed relative to it.
        contentContainer.setBounds(x + BORDER_WEST.getWidth(),
                                   y + BORDER_TOP.getHeight(),
                                   width
                                   - BORDER_EAST.getWidth()
                                   - BORDER_WEST.getWidth(),
                                   height
                                   - BORDER_TOP.getHeight()
                                   - BORDER_BOTTOM.getHeight());

        /* Layout up/down buttons */
        int ax = contentContainer.getAbsoluteWidth() / 2
                    - btnUp.getAbsoluteWidth() / 2;

        // ax is computed from the up button's width only, so the down button is centred the same
        // way only when both arrows are equally wide.
        btnUp.setLocation(ax, 0);
        // Pins the down arrow to the bottom of the content area.
        btnDown.setLocation(ax,
                            contentContainer.getAbsoluteHeight()
                                - btnDown.getAbsoluteHeight());

        /* List in rest of the space */
        lstMain.setBounds(0,
                          btnUp.getAbsoluteHeight(),
                          contentContainer.widgetWidth,
                          contentContainer.widgetHeight
                          - btnDown.widgetHeight - btnUp.widgetHeight);
    }

    /** Handle keypresses by sending them to the list instead. */
    public boolean handleKeyPress(int keyCode){
        // Every key is consumed here, even keys the list ignores, so the dialog never lets a key
        // fall through.
        lstMain.handleKeyPress(keyCode);
        return true;
    }

    /**
     * Handle releases by passing them to the list.
     */
    public boolean handleKeyRelease(int keyCode){
        lstMain.handleKeyRelease(keyCode);
        return true;
    }

    /**
     * Handles presses for the up and down buttons.
     */
    public void onButtonAction(ButtonWidget btn){
        // Buttons are matched by identity. Each press moves the selection by exactly one item,
        // clamped by the list.
        if(btn == btnUp){
            lstMain.moveSelection(-1);
        }
        else if(btn == btnDown){
            lstMain.moveSelection(1);
        }
    }

    /**
     * Called when a list item is selected; does nothing by default.
     */
    public void onListItemSelected(ListWidget.ListItem i, int index){

    }
}
