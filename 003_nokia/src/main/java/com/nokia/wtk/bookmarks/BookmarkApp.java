package com.nokia.wtk.bookmarks;

import com.nokia.wtk.util.gui.MenuButton;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * The bookmarks menu: "Add Bookmark" stores the loader's current location, and each stored
 * bookmark loads its URL through the loader. Bookmarks are kept one URL a line in
 * ~/toolkit.bookmarks.
 */
public class BookmarkApp {
    public static final String ADD_BOOKMARK_ACTION = "addBookmark";

    private final BookmarkLoader mLoader;
    private final File mFile = new File(System.getProperty("user.home"), "toolkit.bookmarks");
    private final List mUrls = new ArrayList();
    private final MenuButton mButton = new MenuButton("Bookmarks");

    private BookmarkApp(BookmarkLoader loader) {
        mLoader = loader;
        try {
            if (mFile.isFile()) {
                mUrls.addAll(Files.readAllLines(mFile.toPath()));
            }
        } catch (IOException e) {
            // no stored bookmarks
        }
        AbstractAction add = new AbstractAction("Add Bookmark") {
            public void actionPerformed(ActionEvent e) {
                addBookmark(mLoader.getLocation());
            }
        };
        mLoader.addAction(ADD_BOOKMARK_ACTION, add);
        mButton.add(add);
        for (int i = 0; i < mUrls.size(); i++) {
            addMenuItem((String) mUrls.get(i));
        }
    }

    /** A bookmarks menu that loads through the given loader. */
    public static BookmarkApp getBookmarkApp(BookmarkLoader loader) {
        return new BookmarkApp(loader);
    }

    public JComponent getBookmarksMenuComponent() {
        return mButton;
    }

    /** Stores a URL (once) and adds it to the menu. */
    public void addBookmark(String url) {
        if (url == null || url.trim().length() == 0 || mUrls.contains(url.trim())) {
            return;
        }
        url = url.trim();
        mUrls.add(url);
        addMenuItem(url);
        try {
            Files.write(mFile.toPath(), mUrls);
        } catch (IOException e) {
            // kept for this session only
        }
    }

    private void addMenuItem(final String url) {
        AbstractAction load = new AbstractAction(url) {
            public void actionPerformed(ActionEvent e) {
                mLoader.loadContent(url);
            }
        };
        load.setEnabled(mLoader.isLoadSupported());
        mButton.add(load);
    }
}
