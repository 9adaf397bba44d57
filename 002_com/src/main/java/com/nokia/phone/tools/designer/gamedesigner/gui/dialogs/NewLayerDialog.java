/*
 * A modal form for a tiled layer's values. The constructor lays out label and field pairs and the
 * OK and Cancel buttons, and setLayer fills the fields from a layer. After the dialog closes,
 * callers check wasCancelled and read each field as text through getStringValue by its key, with
 * five text fields and one check box behind those keys.
 */
package com.nokia.phone.tools.designer.gamedesigner.gui.dialogs;

import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The values of a layer: name ("layerName"), size ("cols", "rows"), position ("x", "y") and
 * whether its cells are written as code ("toCode").
 */
public class NewLayerDialog extends JDialog
{
    /**
     * Maps each key to its JTextField or JCheckBox; getStringValue relies on these being the only
     * two kinds.
     */
    private final Map fields = new HashMap();
    /**
     * Zero rows lets the grid grow, and two columns put each label beside its field in the order
     * field adds them.
     */
    private final JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
    /**
     * Starts true so that closing the window any way but OK counts as cancelled; only the OK
     * button clears it.
     */
    private boolean cancelled = true;

    public NewLayerDialog(GameDesigner designer)
    {
        super(designer.getParentFrame(), "Layer", true);
        field("layerName", "Name:", new JTextField(12));
        field("cols", "Columns:", new JTextField(4));
        field("rows", "Rows:", new JTextField(4));
        field("x", "X:", new JTextField(4));
        field("y", "Y:", new JTextField(4));
        field("toCode", "Cells in code:", new JCheckBox());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelled = false;
                dispose();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack runs after every field and button is added so the dialog takes their preferred
        // size, and centring on the owner needs that size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void field(String key, String label, JComponent field)
    {
        fields.put(key, field);
        form.add(new JLabel(label));
        form.add(field);
    }

    /** Fills the fields with the layer's values. */
    public void setLayer(TiledLayer layer)
    {
        ((JTextField) fields.get("layerName")).setText(layer.getName());
        ((JTextField) fields.get("cols")).setText(Integer.toString(layer.getColumns()));
        ((JTextField) fields.get("rows")).setText(Integer.toString(layer.getRows()));
        ((JTextField) fields.get("x")).setText(Integer.toString(layer.getX()));
        ((JTextField) fields.get("y")).setText(Integer.toString(layer.getY()));
        ((JCheckBox) fields.get("toCode")).setSelected(layer.getToCode());
    }

    /** The value of a field as text ("true"/"false" for a check box); null for no such field. */
    public String getStringValue(String key)
    {
        Object field = fields.get(key);
        if (field instanceof JCheckBox)
            return String.valueOf(((JCheckBox) field).isSelected());
        // An unknown key gives null instead of a cast failure.
        return field == null ? null : ((JTextField) field).getText();
    }

    public boolean wasCancelled()
    {
        return cancelled;
    }
}
