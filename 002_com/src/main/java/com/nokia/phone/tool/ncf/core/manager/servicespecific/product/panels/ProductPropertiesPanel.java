/*
 * Edits a product's general properties: name, version, description, category, instance support,
 * communication support and icon path. The mode passed to the constructor decides in jbInit which
 * values appear as editable fields or combo boxes and which as plain labels. setProductData keeps
 * the ProductData object and copies its values into the widgets, turning stored codes into display
 * text. updateProductData writes the widget values back into that same object, turning the display
 * text back into codes and prefixing the category with "Products/". updateProductData does nothing
 * until setProductData has supplied the data, and the icon button lets the user pick an icon file
 * through a file dialog.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.core.manager.servicespecific.product.ProductIconHandler;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Product properties panel.
 */
public class ProductPropertiesPanel extends ProductBasePanel implements ActionListener {

    /** Mode; 0 and 2 show the values as read-only labels (2 also fixes the category), 1 lets them be edited. */
    private int mode = 0;

    private static final String[] categoryValues = { "Terminal SDK", "Server SDK", "Tools", "Hardware", "Other" };

    /** Layout manager. */
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /** Label, product name. */
    JLabel lblNameInfo = new JLabel();

    /** Text field to hold product name. */
    JTextField txtProductName = new JTextField();

    /** Label, product version. */
    JLabel lblVersionInfo = new JLabel();

    /** Text field to hold product version. */
    JTextField txtVersion = new JTextField();

    /**
     * Shows the version in the two editor modes, where it is read-only; jbInit gives it "1.0"
     * until setProductData sets the real version.
     */
    JLabel lblVersion = new JLabel();

    /** Label, product description. */
    JLabel lblDescriptionInfo = new JLabel();

    /** Text field to hold product description. */
    JTextArea txaDescription = new JTextArea();

    /** Titled border. */
    TitledBorder titledBorder1;

    /** Label, product category. */
    JLabel lblCategoryInfo = new JLabel();

    /** Label, product instance. */
    JLabel lblInstanceInfo = new JLabel();

    /** Label, instance support. */
    JLabel lblInstanceSupport = new JLabel();

    /** Label, communication support. */
    JLabel lblCommunicationSupport = new JLabel();

    /** Label, communication */
    JLabel lblCommunicationInfo = new JLabel();

    /** Choice box to choose instance */
    JComboBox cbInstanceSupport = new JComboBox(new String[] { "Single", "Multiple" });

    /** Choice box to choose communication */
    JComboBox cbCommunicationSupport = new JComboBox(new String[] { "Send and Receive", "Send", "Receive" });

    /** Choice box to choose category */
    JComboBox cbCategory = new JComboBox();

    /** Label, product icon */
    JLabel lblIconInfo = new JLabel();

    /** Text field to hold icon path. */
    JTextField txtIcon = new JTextField();

    /** Icon browsing button. */
    JButton btnIcon = new JButton();

    /** Content panel. */
    JPanel pnlContent = new JPanel();

    /** Label. */
    JLabel lblCategory = new JLabel();

    /** Border layout. */
    BorderLayout borderLayout1 = new BorderLayout();

    /** Product data object. */
    private ProductData mbrProductData;

    /**
     * Constructor.
     * 
     * @param mode
     */
    public ProductPropertiesPanel(int mode) {
        super();

        this.mode = mode;

        // Fills the category combo with five entries, split at the commas, before jbInit adds the
        // combo to the layout.
        setCategoryNames("Terminal SDKs,Server SDKs,Tools,Hardware,Other");

        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the components and the layout.
     * 
     * @exception Exception
     */
    private void jbInit() throws Exception {
        // Lays out pnlContent as a grid: column 0 holds the captions and columns 1 and 2 the
        // values. Row 7 splits into the icon field in column 1 and the browse button in column 2.
        // Each value spanning both columns has a 33-pixel right inset, which equals the 24-pixel
        // button plus its insets of 2 and 7, so those values end where the icon field ends.
        // pnlContent goes to the NORTH of the border layout, so it keeps its preferred height at
        // the top.
        lblVersion.setText("1.0");
        titledBorder1 = new TitledBorder("");
        lblNameInfo.setText("Product Name:");

        pnlContent.setLayout(gridBagLayout1);
        this.setLayout(borderLayout1);

        txtProductName.setText("");

        lblVersionInfo.setText("Product Version:");
        txtVersion.setText("");

        lblDescriptionInfo.setText("Product Description:");
        txaDescription.setBorder(BorderFactory.createLoweredBevelBorder());
        // The description area gets a fixed 42-pixel height for its minimum and preferred size,
        // and takes the text field's font.
        txaDescription.setMinimumSize(new java.awt.Dimension(4, 42));
        txaDescription.setPreferredSize(new java.awt.Dimension(4, 42));
        txaDescription.setText("");
        txaDescription.setFont(txtProductName.getFont());

        lblCategoryInfo.setText("Product Category:");

        lblInstanceInfo.setText("Product Instance Support:");

        lblCommunicationInfo.setText("Product Communication Support:");

        lblIconInfo.setText("Product Icon:");

        txtIcon.setText("");

        // The browse button is fixed at 24 by 24 pixels.
        btnIcon.setMaximumSize(new java.awt.Dimension(24, 24));
        btnIcon.setMinimumSize(new java.awt.Dimension(24, 24));
        btnIcon.setPreferredSize(new java.awt.Dimension(24, 24));
        btnIcon.setMargin(new Insets(2, 14, 2, 14));
        btnIcon.setText("...");
        btnIcon.addActionListener(this);
        pnlContent.setBorder(BorderFactory.createEtchedBorder());
        pnlContent.add(lblNameInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.NONE, new Insets(7, 7, 0, 7), 0, 0));
        pnlContent.add(txtProductName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 33),
                                                              0, 0));
        pnlContent.add(lblVersionInfo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.NONE, new Insets(7, 7, 0, 7), 0, 0));
        // Both editor modes show the version as a label; any other mode gives an editable text
        // field.
        if ((mode == ProductConfiguration.MODE_PROPERTIES_EDITOR)
            || (mode == ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR)) {
            pnlContent.add(lblVersion, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 33),
                                                              0, 0));
        }
        else {
            pnlContent.add(txtVersion, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 33),
                                                              0, 0));
        }
        pnlContent.add(lblDescriptionInfo, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE, new Insets(7, 7, 7, 7), 0, 0));
        // The description spans grid rows 2 and 3, so the category row starts at 4.
        pnlContent.add(txaDescription, new GridBagConstraints(1, 2, 2, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 33),
                                                              1, 1));
        pnlContent.add(lblCategoryInfo, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE, new Insets(7, 7, 0, 7), 0, 0));
        pnlContent.add(lblInstanceInfo, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE, new Insets(7, 7, 0, 7), 0, 0));
        pnlContent.add(lblCommunicationInfo,
                       new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                              new Insets(7, 7, 0, 7), 0, 0));
        // Instance and communication support follow the same split: labels in the editor modes,
        // combo boxes otherwise.
        if ((mode == ProductConfiguration.MODE_PROPERTIES_EDITOR)
            || (mode == ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR)) {
            pnlContent.add(lblInstanceSupport, new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0,
                                                                                                                33), 0,
                                                                      0));
            pnlContent.add(lblCommunicationSupport,
                           new GridBagConstraints(1, 6, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 33), 0, 0));
        }
        else {
            pnlContent.add(cbInstanceSupport, new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                     GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0,
                                                                                                               33), 0, 0));
            pnlContent.add(cbCommunicationSupport, new GridBagConstraints(1, 6, 2, 1, 1.0, 0.0,
                                                                          GridBagConstraints.NORTHWEST,
                                                                          GridBagConstraints.HORIZONTAL, new Insets(7,
                                                                                                                    0,
                                                                                                                    0,
                                                                                                                    33),
                                                                          0, 0));
        }
        // Only the lite editor shows the category as a label; every other mode uses the combo.
        if (mode == ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR) {
            pnlContent.add(lblCategory, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 33),
                                                               0, 0));
        }
        else {
            pnlContent.add(cbCategory, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 33),
                                                              0, 0));
        }
        pnlContent.add(lblIconInfo, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.NONE, new Insets(7, 7, 0, 7), 0, 0));
        pnlContent.add(txtIcon, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 0), 0, 0));
        pnlContent.add(btnIcon, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.NONE, new Insets(7, 2, 7, 7), 0, 0));

        this.add(pnlContent, BorderLayout.NORTH);

    }

    /**
     * Updates GUI by product data.
     * 
     * @param productData
     *            product data
     */
    public void setProductData(ProductData productData) {
        // Keeps productData for updateProductData and copies its values into whichever widgets the
        // mode shows.
        this.mbrProductData = productData;
        String pName = productData.getProductName();
        String iconName = productData.getProductIcon();
        String multi = productData.getMultiInstanceSupport();
        // Only the exact text "true" maps to "Multiple"; null or any other value maps to "Single".
        String instance = (multi != null && multi.equals("true")) ? "Multiple" : "Single";

        String commOpt = mbrProductData.getCommunicationOptions();
        // Maps the stored code to combo text by position: CANSENDANDRECEIVE to item 0,
        // CANNOTRECEIVE to item 1 ("Send") and CANNOTSEND to item 2 ("Receive"); any other code is
        // shown unchanged. updateProductData maps the indexes back in the same order.
        if (commOpt.equals("CANSENDANDRECEIVE")) {
            commOpt = (String) cbCommunicationSupport.getItemAt(0);
        }
        else if (commOpt.equals("CANNOTRECEIVE")) {
            commOpt = (String) cbCommunicationSupport.getItemAt(1);
        }
        else if (commOpt.equals("CANNOTSEND")) {
            commOpt = (String) cbCommunicationSupport.getItemAt(2);
        }
        String cat = productData.getCategory();
        String version = productData.getProductVersion();

        if (mode != ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR) {
            // Selects the first combo entry found anywhere inside the stored category, e.g.
            // "Products/Tools" contains "Tools" and selects index 2. A null or empty category, or
            // one that matches no entry, leaves the selection as it was.
            if (cat != null && cat.length() > 0) {
                int count = cbCategory.getItemCount();
                for (int i = 0; i < count; i++) {
                    if (cat.indexOf((String) cbCategory.getItemAt(i)) >= 0) {
                        cbCategory.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
        else {
            // Shows the text after the first slash, e.g. "Products/Tools" becomes "Tools"; without
            // a slash indexOf gives -1 and the whole string is shown.
            lblCategory.setText(cat.substring(cat.indexOf("/") + 1));
        }


        String desc = productData.getProductDescription();

        // A null description, or the literal text "null", leaves the area's current text.
        if (desc != null && !desc.equals("null")) {
            txaDescription.setText(desc);
        }

        txtProductName.setText(pName);

        if ((mode == ProductConfiguration.MODE_PROPERTIES_EDITOR)
            || (mode == ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR)) {
            lblInstanceSupport.setText(instance);
            lblCommunicationSupport.setText(commOpt);
            lblVersion.setText(version);
        }
        else {
            // setSelectedItem matches the display strings worked out above, so "Multiple" or
            // "Send" select those entries.
            cbInstanceSupport.setSelectedItem(instance);
            cbCommunicationSupport.setSelectedItem(commOpt);
            txtVersion.setText(version);
        }
        txtIcon.setText(iconName);
    }

    /**
     * Updates data using textboxes.
     */
    public void updateProductData() {
        // Returns at once when setProductData has not been called, so nothing is written.
        if (mbrProductData == null) {
            return;
        }
        // Only the wizard mode writes instance support and communication options back. Index 1
        // ("Multiple") gives "true" and any other index gives "false"; communication indexes 0 and
        // 1 map to their codes, and anything else, including index 2, maps to CANNOTSEND.
        if (mode == ProductConfiguration.MODE_WIZARD) {
            if (cbInstanceSupport.getSelectedIndex() == 1) {
                mbrProductData.setMultiInstanceSupport("true");
            }
            else {
                mbrProductData.setMultiInstanceSupport("false");
            }
            if (cbCommunicationSupport.getSelectedIndex() == 0) {
                mbrProductData.setCommunicationOptions("CANSENDANDRECEIVE");
            }
            else if (cbCommunicationSupport.getSelectedIndex() == 1) {
                mbrProductData.setCommunicationOptions("CANNOTRECEIVE");
            }
            else {
                mbrProductData.setCommunicationOptions("CANNOTSEND");
            }
            String version = txtVersion.getText();
            mbrProductData.setProductVersion(version);
        }

        String pName = txtProductName.getText();
        String pDescription = txaDescription.getText();
        String pIcon = txtIcon.getText();

        // Mode 2 takes the category from lblCategory, which setProductData fills only in
        // mode 2. Modes 0 and 1 take the combo selection.
        String category = null;
        if (mode == ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR) {
            category = lblCategory.getText();
        }
        else {
            category = (String) cbCategory.getSelectedItem();
        }
        mbrProductData.setProductName(pName);

        // A null or empty category leaves the stored one unchanged; otherwise it gets the
        // "Products/" prefix, e.g. "Tools" is stored as "Products/Tools".
        if (category != null && category.length() > 0) {
            category = "Products/" + category;
            mbrProductData.setCategory(category);
        }

        mbrProductData.setProductIcon(pIcon);
        // Runs after setProductIcon, so the handler gets the data holding the path that is now in
        // the text field.
        ProductIconHandler.manageProductIconToRealLocation(mbrProductData);

        mbrProductData.setProductDescription(pDescription);
        // The editor modes show the version only as a label, so they leave the stored version as
        // it is; other modes write the text field back.
        if ((mode == ProductConfiguration.MODE_PROPERTIES_EDITOR)
            || (mode == ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR)) {
        }
        else {
            String version = txtVersion.getText();
            mbrProductData.setProductVersion(version);
        }
    }

    /**
     * Set up category names from a comma separated list.
     * 
     * @param categoryNames
     *            category names in string.
     */
    protected void setCategoryNames(String categoryNames) {
        // Appends one combo item per comma-separated token. StringTokenizer skips empty tokens, so
        // "A,,B" adds two items, and spaces around a token are kept.
        StringTokenizer tokens = new StringTokenizer(categoryNames, ",");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            cbCategory.addItem(token);
        }
    }

    /**
     * Basic getter.
     * 
     * @return product name.
     */
    public JTextField getProductNameTextField() {
        // Returns the panel's own text field, not a copy of its text.
        return txtProductName;
    }

    /**
     * Action Listener.
     * 
     * @see java.awt.event.ActionListener
     */
    public void actionPerformed(ActionEvent ev) {
        // Opens the inherited file dialog from the current icon text. A null result leaves the
        // field unchanged; otherwise the chosen path goes through
        // NCFEnvUtils.parseRelativePathComparedToHomePath before it is shown.
        if (ev.getSource().equals(btnIcon)) {
            String filePath = displayFileDialog(txtIcon.getText(), false);
            if (filePath != null) {
                String shortName = NCFEnvUtils.parseRelativePathComparedToHomePath(filePath);
                txtIcon.setText(shortName);
            }
        }
    }

}
