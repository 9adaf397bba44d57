package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.HeaderRowModel;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The Headers page of the settings: the custom request headers
 * (nokia.device.request-headers.custom.) that the browser sends with each
 * request, as an editable Name/Value table. A row whose name is cleared is
 * not sent.
 */
public class HeadersPage extends PropPagePanel implements BrowserProperties {
    private static final String TITLE = "Headers";
    private static final String TOOLTIP = "Custom HTTP request headers";
    private static final String EXPLANATION =
        "These headers are added to every request. Clear a header's name to stop sending it.";

    /**
     * @param noMsisdnPage true when the separate MSISDN page is left out
     * @param noLocationPage true when the separate Location page is left out
     */
    public HeadersPage(PropertySet ps, boolean noMsisdnPage, boolean noLocationPage) {
        super(new BorderLayout(GUI.GAP, GUI.GAP), TITLE, TOOLTIP);
        PropertySet custom = ps.getPropertySet(CUSTOM_HEADERS_PROP_SET);
        if (custom == null) {
            custom = ps.createPropertySet(CUSTOM_HEADERS_PROP_SET);
        }
        final HeaderRowModel model = new HeaderRowModel(custom);
        final JTable table = new JTable(model);
        JButton add = new JButton("Add");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.addHeader("", "");
                int row = model.getRowCount() - 1;
                table.editCellAt(row, HeaderRowModel.NAME_COLUMN);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(add);
        add(GUI.createTextComponent(EXPLANATION), BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }
}
