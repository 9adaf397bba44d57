/*
 * Shows one PartModel as a bold path label, a grey byte-count label, and below them a two-row grid
 * with the header table and a read-only text preview of the content. setPartModel fills all of
 * these from the model, re-reading the part's file through getContent(true) and formatting it with
 * MultipartBuilder.formatContent. Passing null resets both labels to "--", gives the table an
 * empty model and disables it. getContentText re-reads and formats the current part's content the
 * same way.
 */
package com.nokia.wtk.editor.multipart;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.gui.HeaderEditTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/*****************************************************************
 * A panel to show part information. The panel shows the part properties (name, file size and
 * path), the part headers and a preview of the part data.
 *****************************************************************/
class PartPane extends JPanel
{
    // Static data

    static final String PART_PROPERTIES = "multipart.border.part-properties";
    /**
     * Resource keys looked up with AppEnvironment.getString for the tooltip texts.
     */
    static final String PATH_NAME_TOOLTIP = "multipart.label.pathname.tooltip";
    static final String FILE_SIZE_TOOLTIP = "multipart.label.size.tooltip";
    static final String PART_HEADERS_TOOLTIP = "multipart.table.part-headers.tooltip";
    static final String TEXT_PREVIEW_TOOLTIP = "multipart.textArea.preview.tooltip";

    /**
     * Stays null until setPartModel is given a part; getContentText dereferences it, so a model
     * must be set before that call.
     */
    private PartModel m_partModel = null;

    // Components

    public HeaderEditTable m_table = null;

    private JTextArea m_contentPreview = new JTextArea();

    private JLabel sizeLabel = new JLabel("--", SwingConstants.RIGHT);

    private JLabel pathLabel = new JLabel("--", SwingConstants.LEFT);

    private JPanel dataPanel;

    public PartPane()
    {
        pathLabel.setFont(LookFactory.getStandardBoldFont());
        pathLabel.setForeground(Color.black);
        pathLabel.setToolTipText(AppEnvironment.getString(PATH_NAME_TOOLTIP));

        sizeLabel.setForeground(Color.gray);
        sizeLabel.setToolTipText(AppEnvironment.getString(FILE_SIZE_TOOLTIP));

        m_table = new HeaderEditTable();
        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(m_table,
                "multipart.editor.partHeaders.helpid");
        // The table starts disabled and is enabled only once a non-null part model is set.
        m_table.setEnabled(false);
        m_table.setToolTipText(AppEnvironment.getString(PART_HEADERS_TOOLTIP));

        JScrollPane sp = new JScrollPane(m_table);
        sp.setColumnHeaderView(m_table.getTableHeader());

        // Put display in a scroll pane.
        m_contentPreview.setFont(LookFactory.getStandardCodeFont());
        m_contentPreview.setBackground(Color.lightGray);
        m_contentPreview.setToolTipText(AppEnvironment.getString(TEXT_PREVIEW_TOOLTIP));
        m_contentPreview.setEditable(false);
        JScrollPane sp3 = new JScrollPane(m_contentPreview);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.9;
        // RELATIVE makes the properties label the next-to-last cell of its row, so the size label
        // with REMAINDER closes the same row; spare width is split 0.9 to 0.1 between them.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.insets = new Insets(0, 4, 0, 0);

        JLabel propertiesLabel = new JLabel(AppEnvironment.getString(PART_PROPERTIES));
        layout.setConstraints(propertiesLabel, constraints);
        add(propertiesLabel);
        constraints.weightx = 0.1;

        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(sizeLabel, constraints);
        add(sizeLabel);

        constraints.gridwidth = GridBagConstraints.REMAINDER;

        constraints.insets = new Insets(0, 4, 0, 0);
        // The previous row ended with REMAINDER, so the path label gets a row of its own.
        constraints.weightx = 0.0;
        layout.setConstraints(pathLabel, constraints);
        add(pathLabel);

        constraints.insets = new Insets(0, 0, 0, 0);
        // BOTH with weighty 1.0 lets the data panel take all leftover height; its 2x1 grid splits
        // it equally between table and preview with a 3 pixel gap.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        dataPanel = new JPanel(new GridLayout(2, 1, 0, 3));
        dataPanel.add(sp);
        dataPanel.add(sp3);
        layout.setConstraints(dataPanel, constraints);
        add(dataPanel);
    }

    public PartPane(PartModel model)
    {
        this();
        setPartModel(model);
    }

    public void setPartModel(PartModel pa)
    {
        m_partModel = pa;
        if (m_partModel != null)
        {
            // The byte count is read before getContent(true) below re-reads the file, so it shows
            // the length of the content held at that moment.
            sizeLabel.setText(Integer.toString(pa.getFileSize()) + " bytes");
            pathLabel.setText(pa.getPathname());

            // The table works on the part's own header model, whose changes make the part fire
            // HEADER_CHANGED.
            m_table.setModel(pa.getHeaderTableModel());

            // The file is re-read each time a part is shown.
            m_contentPreview.setText(MultipartBuilder.formatContent(pa.getContent(true), pa
                    .getContentType()));

            m_table.setEnabled(true);
        }
        else
        {
            sizeLabel.setText("--");
            pathLabel.setText("--");
            // Empty header vector and empty Boolean array, so the table shows no rows.
            m_table.setModel(new HeaderEditTable.HeaderTableModel(new Vector(), new Boolean[0]));
            m_contentPreview.setText("");
            m_table.setEnabled(false);
        }
    }

    public PartModel getPartModel()
    {
        return m_partModel;
    }

    public String getContentText()
    {
        // Needs a part model to have been set.
        return MultipartBuilder.formatContent(getPartModel().getContent(true),
                getPartModel().getContentType());
    }
}
