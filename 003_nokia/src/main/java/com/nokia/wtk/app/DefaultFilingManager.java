/*
 * Implements FilingManager with JFileChooser dialogs that all start in currentDirectory. When a
 * dialog is approved, the chooser's directory is stored back, so the next dialog opens where the
 * user last was. Saving goes through doc.save(). An IOException is reported in an error dialog and
 * becomes a false return, so callers see only success or failure.
 */
package com.nokia.wtk.app;

import com.nokia.wtk.util.FileFilter;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The FilingManager of Swing file choosers.
 */
public class DefaultFilingManager implements FilingManager {
    /**
     * The first dialog opens in the process's working directory.
     */
    private File currentDirectory = new File(System.getProperty("user.dir"));

    public DefaultFilingManager() {
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }

    public void setCurrentDirectory(File dir) {
        // A null, a plain file or a missing path leaves the current directory unchanged.
        if (dir != null && dir.isDirectory()) {
            currentDirectory = dir;
        }
    }

    private JFileChooser chooser(String title, FileFilter filter, FileFilter[] filters) {
        JFileChooser c = new JFileChooser(currentDirectory);
        if (title != null && title.length() > 0) {
            c.setDialogTitle(title);
        }
        // Each filter is added and selected in turn, with filter last. The one selected at the end
        // is filter, or the last of filters when filter is skipped.
        for (int i = 0; filters != null && i < filters.length; i++) {
            addFilter(c, filters[i]);
        }
        addFilter(c, filter);
        return c;
    }

    private static void addFilter(JFileChooser c, Object filter) {
        // Only objects that are also Swing file filters are used; null and any other kind are
        // skipped silently.
        if (filter instanceof javax.swing.filechooser.FileFilter) {
            c.addChoosableFileFilter((javax.swing.filechooser.FileFilter) filter);
            c.setFileFilter((javax.swing.filechooser.FileFilter) filter);
        }
    }

    public File doOpenFile(Component parent, FileFilter[] filters, String title) {
        JFileChooser c = chooser(title, null, filters);
        if (filters != null && filters.length > 0) {
            // The first filter is selected again, because chooser leaves the last one selected.
            addFilter(c, filters[0]);
        }
        if (c.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        // The directory is remembered only when the user approves.
        currentDirectory = c.getCurrentDirectory();
        return c.getSelectedFile();
    }

    public File[] doOpenFiles(Component parent, FileFilter[] filters, String title) {
        JFileChooser c = chooser(title, null, filters);
        c.setMultiSelectionEnabled(true);
        if (c.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            // Cancelling gives an empty array, not null.
            return new File[0];
        }
        currentDirectory = c.getCurrentDirectory();
        return c.getSelectedFiles();
    }

    public boolean doSaveFile(Saveable doc, FileFilter filter, FileFilter[] otherFilters) {
        // A document without a source file goes through Save As.
        if (doc.getSourceFile() == null) {
            return doSaveAsFile(doc, filter, otherFilters);
        }
        return save(doc);
    }

    public boolean doSaveAsFile(Saveable doc, FileFilter filter, FileFilter[] otherFilters) {
        // The document is the dialog's parent only when it is a Component; otherwise the parent is
        // null.
        File f = getSaveAsFile(doc instanceof Component ? (Component) doc : null, doc.getSourceFile(),
                               filter, otherFilters);
        if (f == null) {
            return false;
        }
        // The new source file is set before saving, so the document keeps it even if the save
        // fails.
        doc.setSourceFile(f);
        return save(doc);
    }

    public File getSaveAsFile(Component parent, File initial, FileFilter filter, FileFilter[] otherFilters) {
        // A null title keeps the chooser's default save title; filter is the one selected
        // initially.
        JFileChooser c = chooser(null, filter, otherFilters);
        if (initial != null) {
            c.setSelectedFile(initial);
        }
        if (c.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File f = c.getSelectedFile();
        // The directory is remembered before the replace question, so it is kept even if the user
        // declines.
        currentDirectory = c.getCurrentDirectory();
        // Only an existing file is questioned. Any answer but Yes, including closing the question,
        // returns null as if cancelled.
        if (f.exists() && JOptionPane.showConfirmDialog(parent, f.getName() + " exists. Replace it?",
                "Save", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return null;
        }
        return f;
    }

    private static boolean save(Saveable doc) {
        try {
            doc.save();
            return true;
        } catch (IOException e) {
            // The "\n" becomes a line break, because invokeErrorMessageDialog turns String
            // messages into HTML.
            ApplicationDialogs.invokeErrorMessageDialog("Save", null,
                "Cannot save " + doc.getSourceFile() + ":\n" + e.getMessage());
            return false;
        }
    }
}
