/*
 * Builds the WBMP image editor around one EditModel and one WbmpEditComponent. The constructor
 * binds the component to the model, sends its mouse events to the ActionsManager and registers an
 * UndoManager for the model's undoable edits. Hosts take lazily built panels (work area, tools,
 * coordinates, zoom) and the undo, redo, cut, copy and paste actions for their menus. The undo
 * manager and makeNew keep the undo and redo actions enabled only when usable, through
 * setUndoRedo. The resize and scale dialogs preview on the component and change the model only on
 * Apply. doClose detaches the model and disposes of the dialogs.
 */
package com.nokia.wtk.editor.wbmp;

import com.nokia.wtk.codecs.WBMPcodec;
import com.nokia.wtk.editor.wbmp.actions.ActionsManager;
import com.nokia.wtk.editor.wbmp.model.EditAttributesBus;
import com.nokia.wtk.editor.wbmp.model.EditModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * The WBMP image editor: the model, the drawing component, the tools (bit, line, box, circle,
 * selection; pen and fill), zoom, resize and crop, rescale, cut/copy/paste and undo/redo.
 */
public class WBMPEditorKit {

    /**
     * Resolved relative to this class's package.
     */
    private static final String RESOURCES = "resources/WBMPEditorKit.properties";
    private static final Properties props = new Properties();
    static {
        try {
            InputStream in = WBMPEditorKit.class.getResourceAsStream(RESOURCES);
            if (in != null) {
                props.load(in);
                in.close();
            }
        } catch (IOException e) {
            // labels then fall back to their keys
        }
    }

    /**
     * The single image model that every action and dialog in this kit edits.
     */
    final EditModel wbmpModel_ = new EditModel();
    final WbmpEditComponent mainComp_ = new WbmpEditComponent();
    /**
     * Receives the component's mouse events and the tool buttons' action commands, so it gets both
     * the chosen tool and the pointer input.
     */
    private final ActionsManager actionsManager_ = new ActionsManager(mainComp_);

    /**
     * The overrides call setUndoRedo, which reads undoAction_ and redoAction_ declared below. No
     * edit can reach this manager before those exist, because the constructor attaches it only
     * after all fields are set.
     */
    private final UndoManager undoManager_ = new UndoManager() {
        /**
         * The superclass runs first so setUndoRedo sees the updated edit list. The model is marked
         * dirty even when undo returns it to an earlier state.
         */
        public void redo() throws CannotRedoException {
            super.redo();
            setUndoRedo();
            wbmpModel_.setDirty(true);
        }

        public void undo() throws CannotRedoException {
            super.undo();
            setUndoRedo();
            wbmpModel_.setDirty(true);
        }

        // Every edit the model reports arrives here after the constructor registers this manager
        // with the model.
        public void undoableEditHappened(UndoableEditEvent undoableEditEvent) {
            super.undoableEditHappened(undoableEditEvent);
            setUndoRedo();
            wbmpModel_.setDirty(true);
        }
    };

    private final AbstractAction undoAction_ = new KitAction("Undo", KeyEvent.VK_Z) {
        public void actionPerformed(ActionEvent e) {
            // The check matters because UndoManager.undo throws CannotUndoException when there is
            // nothing to undo, for example when the shortcut is pressed on an empty history.
            if (undoManager_.canUndo()) {
                undoManager_.undo();
            }
        }
    };

    private final AbstractAction redoAction_ = new KitAction("Redo", KeyEvent.VK_Y) {
        public void actionPerformed(ActionEvent e) {
            if (undoManager_.canRedo()) {
                undoManager_.redo();
            }
        }
    };

    private final AbstractAction cutAction_ = new KitAction("Cut", KeyEvent.VK_X) {
        public void actionPerformed(ActionEvent e) {
            // A null area leaves the clipboard as it was.
            BufferedImage area = wbmpModel_.cutArea();
            if (area != null) {
                clipboard().setContents(new ImageTransferable(area), null);
            }
        }
    };

    private final AbstractAction copyAction_ = new KitAction("Copy", KeyEvent.VK_C) {
        public void actionPerformed(ActionEvent e) {
            // Differs from cut only in calling getArea instead of cutArea.
            BufferedImage area = wbmpModel_.getArea();
            if (area != null) {
                clipboard().setContents(new ImageTransferable(area), null);
            }
        }
    };

    private final AbstractAction pasteAction_ = new KitAction("Paste", KeyEvent.VK_V) {
        public void actionPerformed(ActionEvent e) {
            // Only contents offering the BufferedImage flavor are drawn. Other flavors, an empty
            // clipboard, and any exception while fetching or drawing leave the model unchanged.
            Transferable t = clipboard().getContents(this);
            try {
                if (t != null && t.isDataFlavorSupported(ImageTransferable.BufferedImageFlavor)) {
                    wbmpModel_.drawArea((BufferedImage) t.getTransferData(ImageTransferable.BufferedImageFlavor));
                }
            } catch (Exception ex) {
                // nothing pasteable
            }
        }
    };

    private final ResizeAction resizeAction_ = new ResizeAction();
    private final ScaleAction scaleAction_ = new ScaleAction();
    private JScrollPane workPanel_ = null;
    private JPanel controlsPanel_ = null;
    private JPanel coordinatesPanel_ = null;
    private JPanel zoomPanel_ = null;
    /**
     * Shows blanks until the pointer first moves over the component.
     */
    private final JLabel coordinates_ = new JLabel("   ,   ");

    public WBMPEditorKit() {
        mainComp_.setEditModel(wbmpModel_);
        mainComp_.addMouseListener(actionsManager_);
        mainComp_.addMouseMotionListener(actionsManager_);
        // A second motion listener, separate from the ActionsManager, updates the coordinate label
        // on both plain moves and drags.
        mainComp_.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                showCoordinates(e);
            }

            public void mouseDragged(MouseEvent e) {
                showCoordinates(e);
            }
        });
        // Attached last so that every field the undo manager's overrides touch already exists.
        wbmpModel_.addUndoableEditListener(undoManager_);
        // Disables undo and redo, since the history starts empty.
        setUndoRedo();
    }

    public EditModel getModel() {
        return wbmpModel_;
    }

    public AbstractAction getUndoAction() {
        return undoAction_;
    }

    public AbstractAction getRedoAction() {
        return redoAction_;
    }

    public AbstractAction getCutAction() {
        return cutAction_;
    }

    public AbstractAction getCopyAction() {
        return copyAction_;
    }

    public AbstractAction getPasteAction() {
        return pasteAction_;
    }

    /** Starts a new white image of the given size. */
    public boolean makeNew(int width, int height) {
        // A zero or negative side is rejected before the model is touched.
        if (width <= 0 || height <= 0) {
            return false;
        }
        wbmpModel_.makeNew(width, height);
        // The history is cleared so that undo cannot step back into the previous image.
        undoManager_.discardAllEdits();
        setUndoRedo();
        return true;
    }

    /** Releases the model and the dialogs. */
    public void doClose() {
        // After this, model edits no longer reach the undo manager and the component has no model.
        // Each dialog is disposed only if it was ever opened.
        wbmpModel_.removeUndoableEditListener(undoManager_);
        mainComp_.setEditModel(null);
        resizeAction_.dispose();
        scaleAction_.dispose();
    }

    void setUndoRedo() {
        // Called after every change to the history, so menu items and shortcuts are enabled only
        // when the manager can act.
        undoAction_.setEnabled(undoManager_.canUndo());
        redoAction_.setEnabled(undoManager_.canRedo());
    }

    /** The drawing area, scrolled. */
    public JComponent getWorkPanel() {
        // Built once and cached, so later calls return the same scroll pane.
        if (workPanel_ == null) {
            // FlowLayout keeps the component at its preferred size in the top-left corner instead
            // of stretching it across the viewport.
            JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT));
            holder.add(mainComp_);
            workPanel_ = new JScrollPane(holder);
        }
        return workPanel_;
    }

    /** The tools, pen, fill, resize and rescale. */
    public JComponent getControlsPanel() {
        if (controlsPanel_ == null) {
            controlsPanel_ = new JPanel(new FlowLayout(FlowLayout.LEFT));
            // The ButtonGroup makes the tool buttons mutually exclusive. Each button sends its
            // tool name as the action command to actionsManager_, and none is selected at first.
            ButtonGroup group = new ButtonGroup();
            String[] tools = { ActionsManager.DRAW_BIT, ActionsManager.DRAW_LINE, ActionsManager.DRAW_BOX,
                               ActionsManager.DRAW_CIRCLE, ActionsManager.SELECT };
            for (int i = 0; i < tools.length; i++) {
                // The label key is built from the tool name, and the name itself is the default
                // text.
                JToggleButton b = new JToggleButton(label("wbmpeditor.tool." + tools[i], tools[i]));
                b.setActionCommand(tools[i]);
                b.addActionListener(actionsManager_);
                group.add(b);
                controlsPanel_.add(b);
            }
            final EditAttributesBus bus = wbmpModel_.getEditAttributesBus();
            final WbmpSpecialtyComponents.PenSelector pen = new WbmpSpecialtyComponents.PenSelector();
            pen.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each pen choice is passed to the model's attribute bus as a color.
                    bus.setPenColor(pen.getColor(pen.getSelectedIndex()));
                }
            });
            final JComboBox fill = new WbmpSpecialtyComponents.PatternSelector();
            // the list shows the model's starting fill: none, white or black
            fill.setSelectedIndex(bus.getPaint() == null ? 0 : Color.white.equals(bus.getPaint()) ? 1 : 2);
            fill.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int i = fill.getSelectedIndex();
                    Object item = fill.getSelectedItem();
                    // Index 0, or a non-icon item at any index, means no fill; 1 is white and 2 is
                    // black. From index 3 on, the icon is copied into a one-bit image and tiled as
                    // a TexturePaint of the same size anchored at 0,0, so an 8x8 icon repeats
                    // every 8 pixels.
                    if (i <= 0 || !(item instanceof ImageIcon)) {
                        bus.setPaint(null);
                    } else if (i == 1 || i == 2) {
                        bus.setPaint(i == 1 ? Color.white : Color.black);
                    } else {
                        Image img = ((ImageIcon) item).getImage();
                        BufferedImage tex = new BufferedImage(img.getWidth(null), img.getHeight(null),
                                                              BufferedImage.TYPE_BYTE_BINARY);
                        tex.getGraphics().drawImage(img, 0, 0, null);
                        bus.setPaint(new TexturePaint(tex, new Rectangle(0, 0, tex.getWidth(), tex.getHeight())));
                    }
                }
            });
            controlsPanel_.add(new JLabel(label("wbmpeditor.pen.label", "Pen")));
            controlsPanel_.add(pen);
            controlsPanel_.add(new JLabel(label("wbmpeditor.fill.label", "Fill")));
            controlsPanel_.add(fill);
            controlsPanel_.add(new JButton(resizeAction_));
            controlsPanel_.add(new JButton(scaleAction_));
        }
        return controlsPanel_;
    }

    /** The pointer's position in image pixels. */
    public JComponent getCoordinatesPanel() {
        // Built once. NORTH keeps the label at its own height at the top of the panel.
        if (coordinatesPanel_ == null) {
            coordinatesPanel_ = new JPanel(new BorderLayout());
            coordinatesPanel_.add(coordinates_, BorderLayout.NORTH);
        }
        return coordinatesPanel_;
    }

    /** The zoom choice (1x to 8x). */
    public JPanel getZoomPanel() {
        if (zoomPanel_ == null) {
            zoomPanel_ = new JPanel(new FlowLayout(FlowLayout.LEFT));
            final JComboBox zoom = new JComboBox(new String[] { "1x", "2x", "4x", "8x" });
            zoom.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Index i gives scale 2 to the power i: 0 gives 1, 1 gives 2, 2 gives 4 and 3
                    // gives 8, matching the item labels.
                    double z = 1 << zoom.getSelectedIndex();
                    mainComp_.setScale(z, z);
                    // revalidate makes the holder and scroll pane lay out again, and repaint
                    // redraws at the new scale.
                    mainComp_.revalidate();
                    mainComp_.repaint();
                }
            });
            zoomPanel_.add(new JLabel(label("wbmpeditor.zoom.label", "Zoom")));
            zoomPanel_.add(zoom);
        }
        return zoomPanel_;
    }

    private void showCoordinates(MouseEvent e) {
        // the panel hands on positions already in image pixels
        coordinates_.setText(" " + e.getX() + ", " + e.getY() + " ");
    }

    private static Clipboard clipboard() {
        // Cut, copy and paste all use the system clipboard, not a private one.
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    private static String label(String key, String dflt) {
        // A missing key returns the caller's default text.
        return props.getProperty(key, dflt);
    }

    /** The icon named by the resource key (relative to this class), or null. */
    public static ImageIcon getIcon(String key) {
        String path = props.getProperty(key);
        URL url = (path != null) ? WBMPEditorKit.class.getResource(path) : null;
        return (url != null) ? new ImageIcon(url) : null;
    }

    /** Reads a WBMP file, or another image format the platform reads. */
    public static BufferedImage readWbmpFile(File f) throws IOException {
        // The stream is closed in finally whether decoding succeeds or throws.
        InputStream in = new FileInputStream(f);
        try {
            // Only the file name picks the decoder: a name ending in .wbmp, in any letter case,
            // goes to WBMPcodec. Every other file goes to ImageIO, whose null result for an
            // unreadable format becomes an IOException.
            if (f.getName().toLowerCase().endsWith(".wbmp")) {
                return WBMPcodec.read(in);
            }
            BufferedImage img = ImageIO.read(in);
            if (img == null) {
                throw new IOException("unknown image format: " + f);
            }
            return img;
        } finally {
            in.close();
        }
    }

    /** Asks for the size of a new image; null when cancelled. */
    public static Dimension askNewSizeDialog(Frame parent) {
        // Each side is offered from 1 to 1024, starting at 64.
        JSpinner w = new JSpinner(new SpinnerNumberModel(64, 1, 1024, 1));
        JSpinner h = new JSpinner(new SpinnerNumberModel(64, 1, 1024, 1));
        JPanel p = new JPanel(new GridLayout(2, 2, 5, 5));
        p.add(new JLabel(label("wbmpeditor.new.width", "Width")));
        p.add(w);
        p.add(new JLabel(label("wbmpeditor.new.height", "Height")));
        p.add(h);
        int r = JOptionPane.showConfirmDialog(parent, p, label("wbmpeditor.new.title", "New image"),
                                              JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Any result other than OK, including closing the window, returns null.
        if (r != JOptionPane.OK_OPTION) {
            return null;
        }
        return new Dimension(((Integer) w.getValue()).intValue(), ((Integer) h.getValue()).intValue());
    }

    private abstract static class KitAction extends AbstractAction {
        KitAction(String name, int key) {
            super(name);
            // Adds the platform's menu shortcut modifier, so Undo is Ctrl+Z on Windows and Linux
            // and Command+Z on macOS.
            putValue(Action.ACCELERATOR_KEY,
                     KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        }
    }

    /**
     * Resize and crop: moves the image by x, y and sets the canvas size, with a preview while the
     * values change.
     */
    class ResizeAction extends AbstractAction implements ChangeListener {
        final WbmpSpecialtyComponents.SpinnerBox xSpinner = new WbmpSpecialtyComponents.SpinnerBox(Integer.valueOf(1024), Integer.valueOf(-1024));
        final WbmpSpecialtyComponents.SpinnerBox ySpinner = new WbmpSpecialtyComponents.SpinnerBox(Integer.valueOf(1024), Integer.valueOf(-1024));
        final WbmpSpecialtyComponents.SpinnerBox widthSpinner = new WbmpSpecialtyComponents.SpinnerBox(Integer.valueOf(1024), Integer.valueOf(1));
        final WbmpSpecialtyComponents.SpinnerBox heightSpinner = new WbmpSpecialtyComponents.SpinnerBox(Integer.valueOf(1024), Integer.valueOf(1));
        /**
         * Built on first use and then reused. It is modeless, so the image stays visible and
         * editable while the preview runs.
         */
        private JDialog dialog = null;

        ResizeAction() {
            super(label("wbmpeditor.resize.label", "Resize..."));
        }

        public void actionPerformed(ActionEvent e) {
            if (dialog == null) {
                dialog = new JDialog((Frame) null, label("wbmpeditor.resize.title", "Resize"), false);
                JPanel p = new JPanel(new GridLayout(0, 2, 5, 5));
                p.add(new JLabel("x"));
                p.add(xSpinner);
                p.add(new JLabel("y"));
                p.add(ySpinner);
                p.add(new JLabel(label("wbmpeditor.new.width", "Width")));
                p.add(widthSpinner);
                p.add(new JLabel(label("wbmpeditor.new.height", "Height")));
                p.add(heightSpinner);
                ActionListener preview = new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        // Every SpinnerBox change reruns the preview through stateChanged, which
                        // ignores its event argument and can therefore be called with null.
                        stateChanged(null);
                    }
                };
                xSpinner.addActionListener(preview);
                ySpinner.addActionListener(preview);
                widthSpinner.addActionListener(preview);
                heightSpinner.addActionListener(preview);
                JButton apply = new JButton(label("wbmpeditor.apply.label", "Apply"));
                apply.addActionListener(new ActionListener() {
                    /** Applies the size and crop values to the model. */
                    public void actionPerformed(ActionEvent ev) {
                        // The offsets, width and height are used as entered, as in the preview.
                        // For example, x=2, y=3, width=10, height=8 gives
                        // resize(2, 3, 10, 8).
                        wbmpModel_.resize(xSpinner.getValue(), ySpinner.getValue(),
                                widthSpinner.getValue(),
                                heightSpinner.getValue());
                        // The preview ends only after the model has been resized.
                        mainComp_.endPreview();
                        // The dialog is hidden, not disposed, so the next opening reuses it.
                        start();
                    }
                });
                JButton cancel = new JButton(label("wbmpeditor.cancel.label", "Cancel"));
                cancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        // Cancel only drops the preview; the model keeps its size.
                        mainComp_.endPreview();
                        start();
                    }
                });
                JPanel buttons = new JPanel();
                buttons.add(apply);
                buttons.add(cancel);
                dialog.getContentPane().add(p, BorderLayout.CENTER);
                dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
                dialog.pack();
            }
            // Each opening resets the fields to a zero offset and the model's current size, so a
            // reopened dialog never keeps old values.
            Dimension d = wbmpModel_.getSize();
            xSpinner.setValue(0);
            ySpinner.setValue(0);
            widthSpinner.setValue(d.width);
            heightSpinner.setValue(d.height);
            // Centred over the drawing component each time it opens.
            dialog.setLocationRelativeTo(mainComp_);
            dialog.setVisible(true);
        }

        public void stateChanged(ChangeEvent e) {
            // Passes the four current values to the component's preview; the model is untouched
            // until Apply.
            mainComp_.previewSizeNCrop(xSpinner.getValue(), ySpinner.getValue(), widthSpinner.getValue(),
                                       heightSpinner.getValue());
        }

        /** Ends the dialog, ready for the next resize. */
        void start() {
            if (dialog != null) {
                // Hiding rather than disposing keeps the built dialog for the next resize.
                dialog.setVisible(false);
            }
        }

        void dispose() {
            // Does nothing if the dialog was never opened.
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }

    /** Rescales the image to a new width and height, with a preview. */
    class ScaleAction extends AbstractAction implements ChangeListener {
        /**
         * Width and height spinners, each from 1 to 1024, starting at 64 until the dialog first
         * opens.
         */
        final JSpinner widthLabel = new JSpinner(new SpinnerNumberModel(64, 1, 1024, 1));
        final JSpinner heightLabel = new JSpinner(new SpinnerNumberModel(64, 1, 1024, 1));
        /**
         * Built on first use and reused, and modeless like the resize dialog.
         */
        private JDialog dialog = null;

        ScaleAction() {
            super(label("wbmpeditor.scale.label", "Scale..."));
        }

        public void actionPerformed(ActionEvent e) {
            if (dialog == null) {
                dialog = new JDialog((Frame) null, label("wbmpeditor.scale.title", "Scale"), false);
                JPanel p = new JPanel(new GridLayout(0, 2, 5, 5));
                p.add(new JLabel(label("wbmpeditor.new.width", "Width")));
                p.add(widthLabel);
                p.add(new JLabel(label("wbmpeditor.new.height", "Height")));
                p.add(heightLabel);
                // These listeners preview on every change. The setValue calls below also fire them
                // when a value differs, so opening the dialog can start a preview at the image's
                // current size.
                widthLabel.addChangeListener(this);
                heightLabel.addChangeListener(this);
                JButton apply = new JButton(label("wbmpeditor.apply.label", "Apply"));
                apply.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        // Apply and preview both pass SCALE_SMOOTH with the same spinner values.
                        wbmpModel_.rescale(((Integer) widthLabel.getValue()).intValue(),
                                ((Integer) heightLabel.getValue()).intValue(), Image.SCALE_SMOOTH);
                        // The preview ends only after the model has been rescaled.
                        mainComp_.endPreview();
                        start();
                    }
                });
                JButton cancel = new JButton(label("wbmpeditor.cancel.label", "Cancel"));
                cancel.addActionListener(new ActionListener() {
                    /** Leaves the model untouched; only drops the scale preview. */
                    public void actionPerformed(ActionEvent ev) {
                        mainComp_.endPreview();
                        start();
                    }
                });
                JPanel buttons = new JPanel();
                buttons.add(apply);
                buttons.add(cancel);
                dialog.getContentPane().add(p, BorderLayout.CENTER);
                dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
                dialog.pack();
            }
            // Each opening starts from the model's current size rather than from the last values
            // used.
            Dimension d = wbmpModel_.getSize();
            widthLabel.setValue(Integer.valueOf(d.width));
            heightLabel.setValue(Integer.valueOf(d.height));
            // Centred over the drawing component each time it opens.
            dialog.setLocationRelativeTo(mainComp_);
            dialog.setVisible(true);
        }

        public void stateChanged(ChangeEvent e) {
            // Reads both spinners on each change, so one ChangeListener serves width and height.
            mainComp_.previewRescale(((Integer) widthLabel.getValue()).intValue(),
                                     ((Integer) heightLabel.getValue()).intValue(), Image.SCALE_SMOOTH);
        }

        void start() {
            // Hides the dialog and keeps it for the next rescale.
            if (dialog != null) {
                dialog.setVisible(false);
            }
        }

        void dispose() {
            // Does nothing if the dialog was never opened.
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }
}
