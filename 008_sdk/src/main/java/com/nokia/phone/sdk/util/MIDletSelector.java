/*
 * Picks which MIDlet to launch from a JAD and JAR pair. Names come from the numbered MIDlet-<n>
 * attributes of the JAD, or of the JAR manifest when the JAD lists none. A single name is returned
 * directly, and two or more open a small window whose list the user picks from. The calling thread
 * waits on the list panel's monitor until the user picks a name or closes the window.
 */
package com.nokia.phone.sdk.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class MIDletSelector {

    public MIDletSelector() {
    }


    /**
     * Shows a GUI to let the user select the MIDlet to run
     *
     * @return Selected MIDlet name
     */
    public String selectMIDlet(String aJadFile, String aJarFile) {

        JAD myJad = new JAD(aJadFile);

        StringVector MIDletNames = new StringVector();

        int i = 1;
        String tmp = null, currentName;

        // Reads MIDlet-1, MIDlet-2 and so on, stopping at the first missing number. The name is
        // the text before the first comma, trimmed, so "Game, /icon.png, com.x.Game" gives "Game".
        for (;;) {
            tmp = myJad.getAttribute("MIDlet-" + i++);
            if (tmp == null) {
                break;
            }
            currentName = tmp.substring(0, tmp.indexOf(','));
            if (currentName != null) {
                MIDletNames.add(currentName.trim());
            }
        }

        // Falls back to the JAR manifest. Any failure here, including a JAR with no manifest, is
        // logged and returns null.
        if (MIDletNames.size() < 1) {
            // Try to get MANIFEST.MF from JAR
            JarFile myJar = null;
            try {
                myJar = new JarFile(aJarFile);
                Attributes myAttribs = myJar.getManifest().getMainAttributes();

                i = 1;
                tmp = null;

                for (;;) {
                    tmp = myAttribs.getValue("MIDlet-" + i++);
                    if (tmp == null) {
                        break;
                    }
                    currentName = tmp.substring(0, tmp.indexOf(','));
                    if (currentName != null) {
                        MIDletNames.add(currentName.trim());
                    }
                }

            } catch (Exception e) {
                System.err.println("Could not read MANIFEST from JAR.");
                return null;
            } finally {
                if (myJar != null) {
                    try {
                        myJar.close();
                    } catch (Exception e) {}
                }
            }
        }

        if (MIDletNames.size() < 1) {
            // We have JAR without valid MANIFEST.MF
            System.err.println("Could not find MIDlet to run from the JAR.");
            return null;
        } else if (MIDletNames.size() == 1) {
            return (String)MIDletNames.firstElement();
        } else {
            // The frame is shown by its constructor, and getSelectedString blocks until there is a
            // choice or a cancel; null means the window was closed.
            SelectionFrame sf = new SelectionFrame(this, "MIDlet Selector", "Select the MIDlet to run:", MIDletNames.toStringArray());
            tmp = sf.getSelectedString();
            sf.dispose();
            sf = null;
            System.gc();
            return tmp;
        }
    }

    /**
     * Holds the choice list and passes the chosen value from the AWT event thread to the waiting
     * caller through its own monitor. Event handlers call setSelectedString or cancel, which wake
     * the thread blocked in getSelectedString.
     */
    private static class ListPanel extends JPanel implements KeyListener, MouseListener {

        private final MIDletSelector owner;
        private JList list = null;
        private String selected = null;
        private boolean cancelled = false;

        public ListPanel(MIDletSelector arg, String label, String choices[]) {
            super();
            owner = arg;
            setLayout(new BorderLayout());
            list = new JList(choices);

            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The first name starts out selected, so Enter alone accepts it.
            list.setSelectedIndex(0);
            list.addKeyListener(this);
            list.addMouseListener(this);
            add(new JLabel(label), BorderLayout.NORTH);
            add(new JScrollPane(list), BorderLayout.CENTER);
        }

        public synchronized void setSelectedString(String s) {
            selected = s;
            notify();
        }

        /**
         * Loops because wait can return without a notify, and ends when selected is non-null or
         * cancelled is set. The listeners are removed afterwards, so later keys or clicks no
         * longer change the result. The caller must not be the event thread, since that thread
         * delivers the events that end the wait.
         */
        public synchronized String getSelectedString() {
            while (selected == null && (!cancelled)) {
                try {
                    wait();
                } catch (Exception e) {}
            }
            list.removeKeyListener(this);
            list.removeMouseListener(this);
            return selected;
        }

        public synchronized void cancel() {
            selected = null;
            cancelled = true;
            notify();
        }

        // Implementation of the java.awt.event.KeyListener interface

        public void keyPressed(KeyEvent e) {
            // Enter or Space accepts the highlighted name; with nothing highlighted the value is
            // null and the wait goes on.
            if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
                setSelectedString((String)list.getSelectedValue());
            }
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        // Implementation of the java.awt.event.MouseListener interface

        public void mouseClicked(MouseEvent e) {
            // Only a double click accepts; a single click just moves the highlight.
            if (e.getClickCount() > 1) {
                setSelectedString((String)list.getSelectedValue());
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    /**
     * Top-level window that holds the ListPanel, centered on its screen, and turns a window close
     * into a cancel.
     */
    private static class SelectionFrame extends Frame {
        final private MIDletSelector owner;
        int LOCATION_X = 400;
        int LOCATION_Y = 300;
        int WIDTH = 250;
        int HEIGHT = 140;

        ListPanel listPanel = null;
        WindowAdapter windowAdapter = null;

        public SelectionFrame(MIDletSelector arg, String title, String label, String choices[]) {
            super(title);
            owner = arg;

            listPanel = new ListPanel(arg, label, choices);
            add(listPanel);
            setSize(WIDTH, HEIGHT);

            GraphicsConfiguration gc = this.getGraphicsConfiguration();
            if (gc != null) {
                Rectangle screenBounds = gc.getBounds();
                // Centering example: on a 1920x1080 screen the 250x140 frame goes to (835, 470).
                // Without a graphics configuration it uses (400, 300).
                setLocation(screenBounds.width / 2 - WIDTH / 2, screenBounds.height / 2 - HEIGHT / 2);
            } else {
                setLocation(LOCATION_X, LOCATION_Y);
            }

            addWindowListener(windowAdapter = new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        listPanel.cancel();
                    }
                }
            );
            show();
        }

        /**
         * Blocks until the panel has a result, then removes the close handler.
         */
        public String getSelectedString () {

            String tmp = listPanel.getSelectedString();
            removeWindowListener(windowAdapter);
            return tmp;

        }
    }
}
