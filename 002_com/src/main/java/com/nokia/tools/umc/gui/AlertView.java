/*
 * Swing panel that lists updated products with the newest release first and shows HTML details for
 * the selected one. The table and this class share one single-selection model, so choosing a row
 * passes through setSelectedProduct to formatDetails, which fills the scrollable detail label.
 * setProducts sorts a copy of its input, refreshes the table and then applies the selection again
 * through initUI, which also runs at construction and when the panel joins a hierarchy. The
 * Download column's button editor passes the row's URL to downloadWanted, which opens a browser,
 * and launch failures come back through the BrowserLauncherListener callbacks.
 */
package com.nokia.tools.umc.gui;

import com.nokia.tools.umc.ext.Product;
import com.nokia.tools.umc.manager.ProductManager;
import com.nokia.tools.umc.manager.UMCManager;
import com.nokia.tools.umc.util.BrowserLauncher;
import com.nokia.tools.umc.util.BrowserLauncherEvent;
import com.nokia.tools.umc.util.BrowserLauncherListener;
import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.ResourceWrapper;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.View;

public class AlertView extends JPanel implements BrowserLauncherListener
{
    private static final Font DESCR_FONT = new Font("Bookman", Font.PLAIN, 11);
    private static final Font HELVETICA_10 = new Font("Helvetica", Font.PLAIN, 10);
    private static final Font HELVETICA_BOLD_12 =
        new Font("Helvetica", Font.BOLD, 12);
    private static final Font DETAIL_FONT = HELVETICA_10;

    /**
     * Created in getProductDetailPanel during construction, so it exists before any selection
     * change writes to it.
     */
    private JLabel productDetails;
    private UMCManager uManager;
    /**
     * Compared by reference in setSelectedProduct so the same object is not formatted twice.
     */
    private Product selectedProduct;

    /** Product array being displayed */
    private Product[] products;
    private MyTableModel tableModel;
    /**
     * Shared by the table and the constructor's listener, so row clicks and selections made in
     * initUI take the same path to the detail label.
     */
    private ListSelectionModel selectionModel;

    /** Update time of previous update retrieval. */
    private long previousUpdateTime;
    /**
     * Page that downloadWanted opens when a product has no download URL; it is loaded after the
     * first initUI call.
     */
    private String forumURLdefault;

    private static final String parentRelation = "parent";
    private static final String subRelation = "sub";
    /**
     * The header names also act as column identifiers: getProductListPane finds the "Download"
     * column by this text, and MyTableModel.getValueAt returns name, version and URL in this
     * order.
     */
    private static final String[] columnNames =
    {
        "Product Name", "Version", "Download"
    };

    public AlertView(UMCManager uManager, Action remindMeAction)
    {
        // A vertical gap of GUI.GAP separates the description, the list and detail area, and the
        // control row.
        super(new BorderLayout(0, GUI.GAP));
        this.uManager = uManager;
        this.products = new Product[0];
        tableModel = new MyTableModel();
        selectionModel = new DefaultListSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate events are skipped while a click or drag is still changing the
                // selection, so only the final state updates the details.
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                // An empty selection blanks the text directly instead of going through
                // setSelectedProduct.
                if (lsm.isSelectionEmpty())
                {
                    productDetails.setText("");
                }
                else
                {
                    // In single-selection mode the minimum index is the one selected row.
                    int selectedRow = lsm.getMinSelectionIndex();
                    setSelectedProduct(selectedRow);
                }
            }
        });
        // A one-column grid gives the product list and the detail panel equal heights.
        JPanel bottom = new JPanel(new GridLayout(0, 1, 0, GUI.GAP));

        bottom.add(getProductListPanel());

        bottom.add(getProductDetailPanel());

        add(getDescPanel(), BorderLayout.NORTH);
        add(bottom, BorderLayout.CENTER);
        add(getControlPanel(remindMeAction), BorderLayout.SOUTH);
        setBorder(new EmptyBorder(0, GUI.GAP, 0, GUI.GAP));

        // At this point products is still empty, so initUI only clears the selection, and the
        // detail label must already exist.
        initUI();
        forumURLdefault = ResourceWrapper.getString("BrowserDefaultForumGenericPageURL");

        // Rows whose release time, as a Date.getTime value, is later than this scheduler run time
        // are drawn in bold by HighlightCellRender.
        previousUpdateTime = uManager.getSchedulerLastRunTime();
    }


    /**
     * Only the bold threshold changes here; no repaint is asked for, so the new value shows the
     * next time the rows are painted.
     */
    public void setPreviousUpdateTime(long prevUpd)
    {
        previousUpdateTime = prevUpd;
    }

    /**
     * Replaces the shown list with a copy sorted by date, and tells the table before initUI so the
     * selection is checked against the new row count.
     */
    public void setProducts(Product[] products)
    {
        this.products = orderProducts(products);
        tableModel.fireTableDataChanged();
        initUI();
    }

    /**
     * Applies the selection again each time the panel is added to a hierarchy, after the
     * superclass has created its peer.
     */
    public void addNotify()
    {
        super.addNotify();
        initUI();
    }


    private void initUI()
    {
        // products is never null after construction or setProducts; this check is what handles an
        // empty list.
        if (products != null && products.length > 0)
        {
            if (selectionModel.isSelectionEmpty())
            {
                // When nothing is selected yet, the first row, which is the most recent product,
                // is chosen.
                selectionModel.setSelectionInterval(0, 0);
            }
            else
            {
                int numRows = products.length;
                // Example: row 4 was selected and the new list has 3 products, so the selection
                // moves to row 2.
                if (selectionModel.getMinSelectionIndex() >= numRows)
                {
                    // clamp selection to the last row
                    selectionModel.setSelectionInterval(numRows - 1, numRows - 1);
                }
            }
            // This call is needed because setting an unchanged selection fires no event, so the
            // listener alone would not refresh the details for a new array.
            setSelectedProduct(selectionModel.getMinSelectionIndex());
        }
        else
        {
            // no products - clear details
            selectionModel.clearSelection();
            // Null clears the detail text and drops the previous product.
            setSelectedProduct(null);
        }
    }
    
    /**
     *  Returns ordered product array. The array contains same elements as
     *  input array, but they are ordered. The ordering criteria is product's
     *  release date. Most recent product first.
     */
    private Product[] orderProducts(Product[] products)
    {
        // A null input becomes an empty array, so getRowCount and the renderers can index products
        // without checking for null.
        if (products == null)
        {
            return new Product[0];
        }
        if (products.length == 0)
        {
            return products;
        }
        // The sort works on a copy so the caller's array keeps its order, and because Arrays.sort
        // on objects is stable, products with equal dates keep their input order.
        Product[] orderedProducts = products.clone();
        Arrays.sort(orderedProducts, new ProductDateComparator());
        return orderedProducts;
    }

    /**
     * ProductDateComparator orders Product objects according to their
     * releaseDate. Most recent product gets to the beginning.
     */
    private static class ProductDateComparator implements Comparator
    {
        public int compare(Object oproduct1, Object oproduct2)
        {
            Product product1 = (Product)oproduct1;
            Product product2 = (Product)oproduct2;
            Date releaseDate1 = product1.getReleaseDate();
            Date releaseDate2 = product2.getReleaseDate();
            // Reference equality catches the same object and the case of two null dates; separate
            // Date objects with the same time fall through to compareTo, which returns 0.
            if (releaseDate1 == releaseDate2)
            {
                return 0;
            }
            // A product with no date sorts before every dated product, so undated entries appear
            // at the top.
            if (releaseDate1 == null)
            {
                return -1;
            }
            if (releaseDate2 == null)
            {
                return 1;
            }
            // most recent date first; thus sign reversal.
            return -releaseDate1.compareTo(releaseDate2);
        }
    }

    private JPanel getProductListPanel()
    {
        JPanel page = new JPanel(new BorderLayout(0, 3));
        page.add(new JLabel(ResourceWrapper.getString("newUpdatesLabel")), BorderLayout.NORTH);
        page.add(getProductListPane(), BorderLayout.CENTER);
        return page;
    }

    private JComponent getDescPanel()
    {
        int wrapWidth = 400;
        JLabel descr = new HtmlLabel(wrapWidth);
        descr.setVerticalAlignment(JLabel.TOP);
                    
        ClassLoader cloader = this.getClass().getClassLoader();
        // Base URL for relative image references in the HTML description, looked up through the
        // system class loader.
        descr.putClientProperty("html.base", cloader.getSystemResource("images/"));
        descr.setText(ResourceWrapper.getString("UpdateManagerViewTopDescription"));
        descr.setFont(DESCR_FONT);
        // Setting the label to the wrap width lets HtmlLabel.reshape size its HTML view, so the
        // text wraps at 400 pixels before layout asks for its height.
        descr.setSize(wrapWidth, Integer.MAX_VALUE);
        descr.validate();
        return descr;
    }

    private JScrollPane getProductListPane()
    {
        // The table and this class share selectionModel; replacing it on the table alone would cut
        // row clicks off from the detail panel.
        JTable table = new JTable(tableModel);
        table.setSelectionModel(selectionModel);
        
        // The column is found by its header text, which must match the entry in columnNames; the
        // renderer draws the button and the editor handles the press.
        table.getColumn("Download").setCellRenderer(new ButtonRenderer(this));
        table.getColumn("Download").setCellEditor(new ButtonEditor(this));

        // The model reports Object as the class of every column, so this renderer draws every
        // column except Download, which has its own renderer.
        table.setDefaultRenderer(Object.class, new HighlightCellRender());      
        
        table.setPreferredScrollableViewportSize(new Dimension(480, 120));
        TableColumnModel colModel = table.getColumnModel();
        // The name column takes most of the 480-pixel viewport width, and Download keeps its
        // default width.
        colModel.getColumn(0).setPreferredWidth(420);
        colModel.getColumn(1).setPreferredWidth(60);

        return new JScrollPane(table);
    }

    /**
     * Launches a browser for the given download URL.
     */
    private void downloadWanted(String downloadURL)
    {
        Logger.log(getClass().getName() + " - "
                   + "downloadWanted(). User wants to get "
                   + "update(s), starting browser(s).");

        BrowserLauncher launcher = new BrowserLauncher(this);
        
        // A null URL falls back to the generic forum page loaded in the constructor.
        if (downloadURL == null)
        {
            downloadURL = forumURLdefault;
        }

        Logger.log(getClass().getName() + " - "
                       + "URL found, starting browser. URL: "
                       + downloadURL);
        // The launcher is built with this view, whose BrowserLauncherListener methods receive the
        // result of the launch.
        launcher.launchBrowser(downloadURL);
        
        try
        {
            // Pauses the calling thread for 1.5 seconds after the launch request; an interrupt
            // just ends the pause early.
            Thread.currentThread().sleep(1500);
        }
        catch (InterruptedException e)
        {
        }
    }
        


    // ------------------------------------------------------------
    // Methods implementing BrowserLauncherListener:
    // ------------------------------------------------------------
    public void browserLaunchOK(BrowserLauncherEvent e)
    {
    }

    /**
     * Logs the failure type, the details and any exception, then shows a localized error message
     * with the details through the manager's messenger.
     */
    public void browserLaunchFailed(BrowserLauncherEvent e)
    {
        int type = e.getEventType();
        String details = e.getDetails();

        Logger.log(getClass().toString() + " - Browser launch failed. " + "Details follow: ");
        Logger.log(getClass().toString() + " - Error type: " + type);
        Logger.log(getClass().toString() + " - Details: " + details);
        if (e.getException() != null)
        {
            Logger.error(getClass().toString() + " - Exception: "
                         + e.getException().toString(), e.getException());
        }

        String msg = ResourceWrapper.getString("BrowserErrorDialogBrowserLaunchFailedMessage");
        uManager.getMessenger().showDetailErrorMessage(msg, e.getDetails());
        
    }
        

    /**
     * Returns panel containing hyperlink and buttons.
     */
    private JPanel getControlPanel(Action remindMeAction)
    {

        String linkText = ResourceWrapper.getString("LinkWhatsNewTitle");
        String linkURL = ResourceWrapper.getString("LinkWhatsNewURL");
        
        // The pane is set non-editable because JEditorPane only delivers hyperlink events while it
        // is not editable; HyperlinkListenerImpl handles the hover cursor and the click.
        JEditorPane hyperlink = new JEditorPane();
        hyperlink.setEditable(false);
        hyperlink.setContentType("text/html");
        hyperlink.setFont(HELVETICA_10);
        hyperlink.addHyperlinkListener(new HyperlinkListenerImpl());
        hyperlink.setText("<html><a href=\"" + linkURL + "\">"
                          + linkText + "</a></html>");
        // The pane uses the panel's background so it looks like plain text.
        hyperlink.setBackground(getBackground());
        
        JPanel buttonPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        // A weight of 1 lets the link cell take all spare width, which pushes the buttons to the
        // right edge.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets.bottom = GUI.GAP;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridheight = GridBagConstraints.REMAINDER;

        // Add hyperlink
        buttonPanel.add(hyperlink, gbc);

        // Add buttons
        gbc.weightx = 0;
        // The buttons take no extra width and are spaced GUI.GAP from the cell before them.
        gbc.insets.left = GUI.GAP;
        gbc.anchor = GridBagConstraints.WEST;

        JButton remindButton = new JButton(remindMeAction);
        buttonPanel.add(remindButton, gbc);

        // Last button ends the row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // The second button uses RemindMeAction, which ends the whole process with System.exit(0).
        JButton closeButton = new JButton(new RemindMeAction());
        buttonPanel.add(closeButton, gbc);

        return buttonPanel;
    }

    private JPanel getProductDetailPanel()
    {
        // ScrollableLabel follows the viewport width, so text wraps to the pane and only scrolls
        // vertically, which fits the scroll bar policies below.
        productDetails = new ScrollableLabel(400, 150);
        productDetails.setVerticalAlignment(JLabel.TOP);
        productDetails.setFont(DETAIL_FONT);
        JScrollPane detailPane = new JScrollPane(productDetails);
        detailPane.setSize(new Dimension(400, 150));
        detailPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        detailPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JPanel page = new JPanel(new BorderLayout(0, 3));
        page.add(new JLabel(ResourceWrapper.getString("DetailPanelTitle")), BorderLayout.NORTH);
        page.add(detailPane, BorderLayout.CENTER);
        return page;
    }

    /**
     * Formats details string
     * @param product Product that has details formatted
     * @param pmgr product manager used to look up installed versions
     * @return HTML formatted detail string
     */
    private static String formatDetails(Product product,
                                        ProductManager pmgr)
    {
        String format;
        String shortDescription = product.getShortDescription();
        // There are two resource patterns, one with a description slot and one without, and the
        // choice depends on whether a non-empty short description exists.
        if (shortDescription != null && shortDescription.length() != 0)
        {
            format = ResourceWrapper.getString("ProductDetailFormat");
        }
        else
        {
            format = ResourceWrapper.getString("ProductDetailFormatNoDescr");
        }

        String fileSize = product.getFileSize();
        String fileSizeUnit = product.getSizeUnit();
        // Size and unit are shown together or not at all: a blank size or a missing unit blanks
        // both.
        if (fileSize == null
            || fileSize.trim().length() == 0
            || fileSizeUnit == null)
        {
            fileSize = "";
            fileSizeUnit = "";
        }

        String installedVersions;
        List installVersions = pmgr.getInstalledVersions(product);
        if (installVersions != null && installVersions.size() > 0)
        {
            
            // pos counts the versions written so far, so a separator is placed only between
            // non-empty entries.
            int pos = 0;
            
            String[] iVerArray = (String[])
            installVersions.toArray(new String[installVersions.size()]);
            StringBuffer iVerStr = new StringBuffer();
            
            // each distinct version is listed once
            while (iVerArray.length > 0)
            {
                // Each pass takes the first entry and then drops every copy of it, which relies on
                // ArrayUtils.removeAll shrinking the array so the loop ends; for example, 1.0,
                // empty, 1.0, 2.0 gives "1.0, 2.0".
                String iVer = iVerArray[0];
                if (iVer != null && iVer.length() > 0)
                {
                    if (pos > 0)
                    {
                        iVerStr.append(", ");
                    }
                    iVerStr.append(iVer);
                    pos++;
                }
                iVerArray = (String[]) ArrayUtils.removeAll(iVerArray, iVer);
            }
            installedVersions = iVerStr.toString();
        }
        else
        {
            // When no version is installed, a localized placeholder is used instead of an empty
            // list.
            installedVersions =
                ResourceWrapper.getString("AlertDialogViewNoInstalledVersion");
        }

        
        // Parent and sub products
        String relLabel = "&nbsp;";
        // Each slot starts as an HTML non-breaking space, so an unused label and text pair is
        // filled with a space rather than empty text.
        String relTxt = "&nbsp;";
        String subLabel = "&nbsp;";
        String subTxt = "&nbsp;";
        
        // Only installed parents are listed, while sub products come from getAllSubProducts.
        Product[] pProducts = product.getInstalledParentProducts();
        Product[] sProducts = product.getAllSubProducts();

        // When there are parents, the first pair lists the parents and the second pair lists the
        // sub products; names are HTML-escaped and separated by HTML line breaks.
        if (pProducts != null && pProducts.length > 0)
        {
            StringBuffer relSb = new StringBuffer();

            for (int i = 0; i < pProducts.length; i++)
            {                
                if (i > 0)
                {
                    relSb.append("<br>");
                }
                relSb.append(StringUtils.htmlEscape(pProducts[i].getName()));
            }
            relLabel = ResourceWrapper.getString("AlertDialogViewParentLabel");
            relTxt = relSb.toString();
            
            if (sProducts != null && sProducts.length > 0)
            {
                StringBuffer subSb = new StringBuffer();
                for (int i = 0; i < sProducts.length; i++)
                {                
                    if (i > 0)
                    {
                        subSb.append("<br>");
                    }
                    subSb.append(StringUtils.htmlEscape(sProducts[i].getName()));
                }
                subLabel = ResourceWrapper.getString("AlertDialogViewSubLabel");
                subTxt = subSb.toString();
            }
            
        }
        else 
        {
            // When there are no parents, the sub products move into the first pair and the second
            // pair stays blank.
            if (sProducts != null && sProducts.length > 0)
            {
                StringBuffer subSb = new StringBuffer();
                for (int i = 0; i < sProducts.length; i++)
                {                
                    if (i > 0)
                    {
                        subSb.append("<br>");
                    }
                    subSb.append(StringUtils.htmlEscape(sProducts[i].getName()));
                }
                
                relLabel = ResourceWrapper.getString("AlertDialogViewSubLabel");
                relTxt = subSb.toString();
                
            }
            
        }
        
        // The argument order fixes the pattern indexes: 0 is the name (the ID when the name is
        // null), 1 the release date, 2 the size, 3 the unit, 4 the installed versions, 5 the
        // description, and 6 to 9 the two label and text pairs. The resource patterns depend on
        // this order.
        Object[] args =
        {
            product.getName() == null ? product.getID() : product.getName(),
                product.getReleaseDate(),
                fileSize,
                fileSizeUnit,
                installedVersions,
                shortDescription,
                relLabel,
                relTxt,
                subLabel,
                subTxt,
                };
        // The release date is passed as a Date, so the pattern's format element decides how it is
        // shown.
        return MessageFormat.format(format, args);
    }

    /**
     *  Method to set selected product.
     *  @param index index of product in product array.
     */
    private void setSelectedProduct(int index)
    {
        // The index must lie within products; both callers pass a selected row of a non-empty
        // list.
        setSelectedProduct(products[index]);
    }


    /** Method to set selected product, which details are shown. */
    private void setSelectedProduct(Product product)
    {
        // The reference check avoids rebuilding the HTML when the same product is selected again.
        if (selectedProduct != product)
        {
            selectedProduct = product;
            if (selectedProduct == null)
            {
                productDetails.setText("");
            }
            else
            {
                // Installed versions are read from the ProductManager when the text is built, so
                // the details show its state at the moment the selection changes.
                ProductManager pMgr = uManager.getProductManager();
                String details = formatDetails(selectedProduct, pMgr);
                productDetails.setText(details);
            }
        }
    }

    /**
     * HyperlinkListenerImpl opens the activated link in a browser.
     */
    class HyperlinkListenerImpl implements HyperlinkListener
    {
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            Component comp = (Component) (e.getSource());
            HyperlinkEvent.EventType ev = e.getEventType();
            
            // The cursor becomes a hand while over a link and goes back to default on exit and on
            // click.
            if (ev == HyperlinkEvent.EventType.ENTERED)
            {
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            else if (ev == HyperlinkEvent.EventType.EXITED)
            {
                comp.setCursor(Cursor.getDefaultCursor());
            }
            else if (ev == HyperlinkEvent.EventType.ACTIVATED)
            {
                comp.setCursor(Cursor.getDefaultCursor());
                URL url = e.getURL();
                String link;
                // getURL returns null when the href cannot be turned into a URL, so the configured
                // link address is used instead.
                if (url == null)
                {
                    link = ResourceWrapper.getString("LinkWhatsNewURL");
                }
                else
                {
                    link = url.toExternalForm();
                }
                BrowserLauncher launcher = new BrowserLauncher(AlertView.this);
                Logger.log("About to launch the browser");
                launcher.launchBrowser(link);

            }
        }
    } // end class HyperlinkListenerImpl

   
    /**
     * HTML specified text label; This class remembers its preferred
     * width, so that wrapped HTML text does not grow wider than it.
     */
    private static class HtmlLabel extends JLabel
    {
        private int prefWidth;
        HtmlLabel(int prefWidth)
        {
            this.prefWidth = prefWidth;
        }
        public Dimension getPreferredSize()
        {
            Dimension dim = super.getPreferredSize();
            // Only the width is capped; the height still comes from the HTML view, so long text
            // grows taller rather than wider.
            dim.width = Math.min(dim.width, prefWidth);
            return dim;
        }
        public void reshape(int x, int y, int width, int height)
        {
            super.reshape(x, y, width, height);
            // Swing's HTML support keeps the rendering View under the "html" client property;
            // resizing it to the label's bounds makes the text wrap at the label's real width.
            Object property = getClientProperty("html");
            if (property instanceof View)
            {
                View html = (View) property;

                // Set View's size up to size of Label.
                html.setSize(width, height);
            }
        }
    }

    /**
     * ScrollableLabel is a JLabel implementation, which implements
     * Scrollable. It allows use of JLabel in JScrollPanes.
     */
    private static class ScrollableLabel extends JLabel implements Scrollable
    {
        private Dimension prefSize;
        
        ScrollableLabel(int prefWidth, int prefHeight)
        {
            this.prefSize = new Dimension(prefWidth, prefHeight);
        }
        
        public Dimension getPreferredScrollableViewportSize()
        {
            // A clone is returned so callers cannot change the stored preferred size.
            return (Dimension) prefSize.clone();
        }
        public int getScrollableUnitIncrement(Rectangle visibleRect,
                                              int orientation, int direction)
        {
            // Arrow-key or arrow-button scrolling moves 10 pixels.
            return 10;
        }
        public int getScrollableBlockIncrement(Rectangle visibleRect,
                                               int orientation, int direction)
        {
            // Block scrolling moves one visible page.
            return visibleRect.height;
        }
        public boolean getScrollableTracksViewportWidth()
        {
            // Tracking the viewport width forces the label to the pane's width so text wraps, and
            // not tracking the height lets it grow taller and scroll.
            return true;
        }
        public boolean getScrollableTracksViewportHeight()
        {
            return false;
        }        
    }

    /**
     * This is a remind me later button action implementation.
     */
    private static class RemindMeAction extends AbstractAction
    {
        RemindMeAction()
        {
            super(ResourceWrapper.getString("RemindMeButtonLabel"));
        }
        public void actionPerformed(ActionEvent e)
        {
            // Ends the JVM with status 0 rather than just closing a window.
            System.exit(0);
        }
    }
    

    /**
     * This class provides dynamic fonting abilities to text in table
     * model. A row is highlighted, if its releaseDate is after
     * previousUpdateTime.
     */
    private class HighlightCellRender extends DefaultTableCellRenderer
    {
       
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus, int row, int column)
        {
            
            // hasFocus is passed as false so no focus border is drawn; the super call also sets
            // the font back to the table's, so a bold font from an earlier row does not carry
            // over.
            Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                                                                 false, row, column);
            // The view row is used directly as an index into products, which works because no row
            // sorter is set on the table here.
            Product mainProduct = products[row];
            Date releaseDate = mainProduct.getReleaseDate();
            if (releaseDate != null)
            {
                long relTime = releaseDate.getTime();
                // Example: a release time one millisecond after previousUpdateTime makes the row
                // bold, while an equal time does not.
                if (relTime > previousUpdateTime)
                {
                    comp.setFont(HELVETICA_BOLD_12);                    
                }
            }
            
            // this is the same component as comp, since the superclass returns the renderer
            // itself.
            return this;
        }
    }
    
    /**
     * This class renders the button for product's download.
     */
    private static class ButtonRenderer extends JButton
        implements TableCellRenderer
    {
        public ButtonRenderer(AlertView view)
        {
            alertView = view;
            setOpaque(true);
            setIcon(ResourceWrapper.getIconImage("DownloadImage"));
        }

        public java.awt.Component getTableCellRendererComponent(JTable table,
                                                                Object value, boolean isSelected, boolean hasFocus,
                                                                int row, int column)
        {
            // Selected rows use the table's selection colors, and other rows use the
            // look-and-feel's button background.
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(UIManager.getColor("Button.background"));
            }
            return this;
        }

        private final AlertView alertView;
    }
    
    static class ButtonEditor extends AbstractCellEditor implements TableCellEditor
    {
        public ButtonEditor(AlertView view)
        {
            alertView = view;
            button = new JButton();
            button.setIcon(ResourceWrapper.getIconImage("DownloadImage"));
            button.setSize(10, 3);
            button.setOpaque(true);
            
            // A press ends editing at once, and stopCellEditing then starts the download.
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    stopCellEditing();
                }
            });
        }

        //Implementing TableCellEditor
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value, boolean isSelected, int row, int column)
        {
            // The cell value is the row's download URL from MyTableModel column 2, and it may be
            // null.
            productURL = (String)value;

            if (isSelected)
            {
                button.setForeground(table.getSelectionForeground());
                button.setBackground(table.getSelectionBackground());
            }
            else
            {
                button.setForeground(table.getForeground());
                button.setBackground(table.getBackground());
            }

            return button;
        }

        public Object getCellEditorValue()
        {
            return productURL;
        }

        public boolean stopCellEditing()
        {
            // When the URL is null, no browser is launched, but editing still ends normally.
            if (productURL != null)
            {
                Logger.log(AlertView.class.getClass().toString()
                           + " - Want to download "
                           + productURL);
                alertView.downloadWanted(productURL);
            }
            // The superclass tells the table that editing has stopped, and the table then removes
            // the button editor.
            return super.stopCellEditing();
        }

        private String productURL;
        protected JButton button;
        private final AlertView alertView;
    }
    

    private class MyTableModel extends AbstractTableModel
    {
        
        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
                // products is never null here, because the constructor and orderProducts always
                // supply an array.
                return products.length;
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col)
        {
            Product mainProduct = products[row];
            Object result = null;
        
            switch (col)
            {
            case 0:
                result = mainProduct.getName();
                break;
            case 1:
                result = mainProduct.getVersion();
                break;
            case 2:
                // This URL is the value the Download editor receives and passes on to
                // downloadWanted.
                result = mainProduct.getDownloadURL();
                break;
            default:
                result = null;
            }
            return result;
        }

        public boolean isCellEditable(int row, int col)
        {
            // Only the Download column is editable, which is what lets its button editor receive
            // clicks.
            if (col == 2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }   
    } //end inner class TableModel

}
