/*
 * Provides a Swing window that turns a ringing tone into three export forms: a hex string, a
 * byte-array listing and an RTXML document. Input comes from a MIDI file or URL on the Midi tab,
 * or from RTTTL or RTXML text on the Text tab. openMidi loads the sequence, setMidiChannels lists
 * its 16 channels, and convert passes the chosen channel or the text to the importers and then
 * calls convertSong to fill the export areas. convert must succeed before playTone, Copy and
 * saveXML are enabled, because those read curSong. The tab, list, key and menu listeners share the
 * fields seq, mbrSequencer, mdlChannels and curSong and keep the buttons and menu items in step
 * with them.
 */
package com.nokia.tools.shared.ringingtone.ui.main;

import com.nokia.phone.sdk.concept.mirrors.mid.sound.tones.BaseTone;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.tones.NokiaTone;
import com.nokia.tools.shared.ringingtone.data.SongAttributes;
import com.nokia.tools.shared.ringingtone.export.RTExport;
import com.nokia.tools.shared.ringingtone.export.RTXMLExport;
import com.nokia.tools.shared.ringingtone.importer.MIDIImport;
import com.nokia.tools.shared.ringingtone.importer.RTTTLImport;
import com.nokia.tools.shared.ringingtone.importer.RTXMLImport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiDeviceReceiver;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileFilter;

/**
 * <p>Title: Ringing Tone Converter</p>
 * <p>Description: Tool for converting ringing tones</p>
 */

public class RingingToneConverter extends JFrame implements WindowListener, ListSelectionListener, ChangeListener, KeyListener, MenuListener {
    // ***************************************************************************
    // ** MEMBERS.
    // ***************************************************************************
    private        static Synthesizer               SYNTHESIZER     = null;
    private        static MidiChannel               CHANNEL         = null;
    private        static BaseTone                  CURRENT_TONE    = null;
    private        static final int                 PROGRAM         = 0;
    /**
     * Filled by initializeMidiSystem with a MIDI program change (status 0xC0) to program 0 on the
     * first channel; no other shown code reads it.
     */
    private        static ShortMessage              programChangeMessage = new ShortMessage();
    /**
     * Filled by initializeMidiSystem with a controller message (status 0xB0) that sets controller
     * 0, bank select, to the value 2.
     */
    private        static ShortMessage              bankChangeMessage    = new ShortMessage();
    /**
     * Icons are read from the class path during field initialisation; a missing image gives
     * loadResource's empty byte array instead of an exception, so construction still completes.
     */
    private               ImageIcon                 icoPlay        = new ImageIcon(Toolkit.getDefaultToolkit().createImage(loadResource("images/Play16.gif",this)));
    private               ImageIcon                 icoStop        = new ImageIcon(Toolkit.getDefaultToolkit().createImage(loadResource("images/Stop16.gif",this)));
    private               ImageIcon                 icoPlayDis     = new ImageIcon(Toolkit.getDefaultToolkit().createImage(loadResource("images/Play16_disabled.gif",this)));
    private               ImageIcon                 icoStopDis     = new ImageIcon(Toolkit.getDefaultToolkit().createImage(loadResource("images/Stop16_disabled.gif",this)));
    private               BorderLayout              borderLayout1  = new BorderLayout();
    private               JPanel                    pnlConverter   = new JPanel();
    private               GridLayout                gridLayout1    = new GridLayout();
    private               JPanel                    pnlButtons     = new JPanel();
    private               GridBagLayout             gblButtons     = new GridBagLayout();
    private               JPanel                    PnlImport      = new JPanel();
    private               GridBagLayout             gblImport      = new GridBagLayout();
    private               GridBagLayout             gblImpMidi     = new GridBagLayout();
    /**
     * Lists exactly 16 channel entries after a MIDI load, and the list index equals the zero-based
     * MIDI channel; both convert and the muting in valueChanged depend on that match.
     */
    JList                                           lstImpMidi     = new JList();
    private               JScrollPane               scrImpText     = new JScrollPane();
    private               JScrollPane               scrImpMidi     = new JScrollPane();
    /**
     * Holds RTTTL or RTXML text for the Text tab; its length decides whether Convert is enabled,
     * through keyReleased.
     */
    JTextArea                                       txaImpText     = new JTextArea();
    private               JPanel                    pnlImpText     = new JPanel();
    /**
     * Tab 0 is Midi and tab 1 is Text, in the order added in jbInit; convert, valueChanged and
     * stateChanged branch on this index.
     */
    JTabbedPane                                     tpnImport      = new JTabbedPane();
    private               GridBagLayout             gblImpText     = new GridBagLayout();
    private               JPanel                    pnlImpMidi     = new JPanel();
    private               JPanel                    pnlExport      = new JPanel();
    private               GridBagLayout             gblExport      = new GridBagLayout();
    JTextArea                                       txaExpXML      = new JTextArea();
    private               GridBagLayout             gblExpXML      = new GridBagLayout();
    private               JPanel                    pnlExpArray    = new JPanel();
    JTextArea                                       txaExpOTA      = new JTextArea();
    private               GridBagLayout             gblExpOTA      = new GridBagLayout();
    private               JScrollPane               scrExpArray    = new JScrollPane();
    private               JScrollPane               scrExpXML      = new JScrollPane();
    private               JScrollPane               sctExpOTA      = new JScrollPane();
    JTextArea                                       txaExpArray    = new JTextArea();
    private               GridBagLayout             gblExpArray    = new GridBagLayout();
    /**
     * Tabs are OTA (0), Array (1) and XML (2), and the Copy handler picks its text area by the
     * same indices.
     */
    JTabbedPane                                     tpnExport      = new JTabbedPane();
    private               JPanel                    pnlExpXML      = new JPanel();
    private               JPanel                    pnlExpOTA      = new JPanel();
    private               JButton                   btnStopRingTone= new JButton();
    private               JButton                   btnPlayRingTone= new JButton();
    JButton                                         btnConvert     = new JButton();
    private               JButton                   btnStopMidi    = new JButton();
    private               JButton                   btnPlayMidi    = new JButton();
    private               JMenuBar                  mnbMenu        = new JMenuBar();
    private               JMenu                     mnuFile        = new JMenu();
    private               JMenu                     mnuEdit        = new JMenu();
    private               JMenu                     mnuPlay        = new JMenu();
    private               JMenu                     mnuHelp        = new JMenu();
    private               JMenuItem                 mniAbout       = new JMenuItem();
    private               JMenuItem                 mniMidi        = new JMenuItem();
    private               JMenuItem                 mniChannel     = new JMenuItem();
    private               JMenuItem                 mniTone        = new JMenuItem();
    private               JMenuItem                 mniCopy        = new JMenuItem();
    private               JMenuItem                 mniPaste       = new JMenuItem();
    private               JMenuItem                 mniOpen        = new JMenuItem();
    private               JMenuItem                 mniOpenAddr    = new JMenuItem();
    private               JMenuItem                 mniSave        = new JMenuItem();
    private               JMenuItem                 mniExit        = new JMenuItem();
    private               JLabel                    lblName        = new JLabel();
    private               JTextField                txtName        = new JTextField();
    /**
     * Parsed MIDI sequence from the last successful openMidi; it stays null until then, and
     * playMidi returns at once while it is null.
     */
    private               Sequence                  seq            = null;
    /**
     * Created lazily by playMidi. stopMidi closes it without discarding it, so the next playMidi
     * reopens the same object.
     */
    private               Sequencer                 mbrSequencer   = null;
    /**
     * Built by setMidiChannels with one entry per channel; it is null before the first MIDI load.
     */
    private               DefaultListModel          mdlChannels;
    /**
     * URL text of the loaded MIDI file, handed to the MIDI importer by convert; openMidi clears it
     * first, so it stays null when a load fails.
     */
    private               String                    mbrMIDIURLString = null;
    /**
     * Song produced by the last successful convert; playTone and saveXML read it and are enabled
     * only after that conversion.
     */
    private               SongAttributes            curSong;
    /**
     * Starting folder for the open dialog; it is set to the chosen file's path after each open or
     * save.
     */
    private               File                      curDir;
    private               NokiaTone                 nt;
    /**
     * Instrument list that setMidiChannels indexes by program number. initializeMidiSystem returns
     * early once the static synthesizer exists, so the first initialisation in the process fills
     * it.
     */
    private        Instrument[] mbrMidiInstrumentsArray= null;
    static {
        try {
            // If the system look and feel cannot be set, the error is ignored and the default
            // look and feel stays in use.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {}
    }
    /**
     * loadResource method is able to load resources by given path.
     * @param resourceName path of the resource to be loaded.
     * @param requestor object that is requesting the resource.
     * @return byte[] content of the loaded resource.
     */
    public static byte[] loadResource (String resourceName, Object requestor) {
        // The resource is read in chunks of up to 32000 bytes and gathered in bout, so a resource
        // of any size is returned whole.
        byte[] buffer = new byte[32000];
        java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
        try {
            java.io.InputStream in = null;
            // A null class loader means the class came from the bootstrap loader, so the system
            // class loader is asked for the resource instead.
            ClassLoader cl = requestor.getClass().getClassLoader();
            if(cl == null) {
                in = ClassLoader.getSystemResourceAsStream(resourceName);
            } else {
                in = cl.getResourceAsStream(resourceName);
            }
            int len = 0;
            try {
            while (true) {
                // read returns -1 at end of stream, which the len <= 0 test turns into the loop
                // exit.
                len = in.read(buffer, 0, buffer.length);
                if(len <= 0) {
                    bout.flush();
                    break;
                } else {
                    bout.write(buffer, 0, len);
                }
            }
            } finally {in.close();}
        } catch (Exception ex) { System.out.println("ResourceLoader: Could not load resource named as:"+resourceName);}
        // When any step fails, including a resource that is not found (a null stream), the error
        // is printed and the bytes gathered so far are returned, often an empty array.
        return bout.toByteArray();
    }
    /**
     * loadInputStream method is able to load resources
     * as InputStream by given path.
     * @param resourceName path of the resource to be loaded.
     * @param requestor object that is requesing the resource.
     * @return InputStream the loaded resource.
     */
    public InputStream loadInputStream(String resourceName, Object requestor) {
        // Returns null when the resource is not found or the lookup fails; the caller owns the
        // stream and must close it.
        java.io.InputStream in = null;
        try {
           ClassLoader cl = requestor.getClass().getClassLoader();
           if(cl == null) {
               in = ClassLoader.getSystemResourceAsStream(resourceName);
           } else {
               in = cl.getResourceAsStream(resourceName);
           }
        } catch(Exception ex) { System.out.println("ResourceLoader: Could not load resource named as:"+resourceName);}
        return in;
    }
    // ***************************************************************************
    // ** CONSTRUCTOR.
    // ***************************************************************************
    /**
     * Constructor of the converter tool.
     * Initializes components and variables.
     */
    public RingingToneConverter() {
        // Each play and stop button gets a normal and a greyed icon before jbInit places it in the
        // layout.
        btnPlayMidi.setIcon(icoPlay);
        btnPlayMidi.setDisabledIcon(icoPlayDis);
        btnPlayRingTone.setIcon(icoPlay);
        btnPlayRingTone.setDisabledIcon(icoPlayDis);
        btnStopMidi.setIcon(icoStop);
        btnStopMidi.setDisabledIcon(icoStopDis);
        btnStopRingTone.setIcon(icoStop);
        btnStopRingTone.setDisabledIcon(icoStopDis);
        mbrMidiInstrumentsArray = null;

        try {
            // jbInit builds the window first. The lines after it then disable every action that
            // needs loaded data, leaving only Paste, Open and Open Address usable at start.
            jbInit();
            btnConvert.setEnabled(false);
            btnPlayMidi.setEnabled(false);
            btnPlayRingTone.setEnabled(false);
            btnStopMidi.setEnabled(false);
            btnStopRingTone.setEnabled(false);
            mniMidi.setEnabled(false);
            mniChannel.setEnabled(false);
            mniTone.setEnabled(false);
            mniSave.setEnabled(false);
            mniCopy.setEnabled(false);
            mniPaste.setEnabled(true);
            mnuEdit.setActionCommand("Edit");
            // The Edit menu listener lets menuSelected decide on each opening whether Paste can be
            // offered.
            mnuEdit.addMenuListener(this);
            // Tab changes go to stateChanged, which swaps the enabled MIDI and text controls.
            tpnImport.addChangeListener(this);
            txaImpText.addKeyListener(this);
            // Fixed starting folder for the first open dialog.
            curDir = new File("C:/");
            addWindowListener(this);
            lstImpMidi.addListSelectionListener(this);
            setTitle("Ringing Tone Converter");
            setSize(1024, 768);
            int sw = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
            int sh = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
            // Centres the 1024x768 window: on a 1920x1080 screen the location is (960-512,
            // 540-384) = (448, 156).
            setLocation((sw/2)-512, (sh/2)-384);
            // The window is shown only after all listeners are attached and the controls are
            // disabled.
            setVisible(true);
        } catch(Exception e) {e.printStackTrace();}
    }
    /**
     * jbInit method initializes GUI components.
     * @throws Exception
     */
    private void jbInit() throws Exception {
        getContentPane().setLayout(borderLayout1);
        pnlConverter.setLayout(gridLayout1);
        pnlButtons.setLayout(gblButtons);

        PnlImport.setLayout(gblImport);
        pnlImpText.setLayout(gblImpText);
        pnlImpMidi.setLayout(gblImpMidi);
        pnlExport.setLayout(gblExport);
        txaExpXML.setEditable(false);
        txaExpXML.setFont(new java.awt.Font("Monospaced", 0, 12));
        pnlExpArray.setLayout(gblExpArray);
        txaExpOTA.setLineWrap(true);
        txaExpOTA.setAutoscrolls(false);
        txaExpOTA.setEditable(false);
        txaExpOTA.setFont(new java.awt.Font("Monospaced", 0, 12));
        txaExpArray.setEditable(false);
        txaExpArray.setFont(new java.awt.Font("Monospaced", 0, 12));
        pnlExpXML.setLayout(gblExpXML);
        pnlExpOTA.setLayout(gblExpOTA);
        btnStopRingTone.setMargin(new Insets(2, 10, 2, 14));
        btnStopRingTone.setText("Stop");
        // The two Stop buttons and two Play buttons are wired separately: one pair drives the MIDI
        // sequencer, the other pair drives the converted ringing tone.
        btnStopRingTone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopTone();
            }
        });
        btnPlayRingTone.setMargin(new Insets(2, 10, 2, 14));
        btnPlayRingTone.setText("Play");
        btnPlayRingTone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                playTone();
            }
        });
        btnConvert.setText("Convert");
        // Convert runs whichever import the selected tab calls for; see convert.
        btnConvert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                convert();
            }
        });
        btnStopMidi.setMargin(new Insets(2, 10, 2, 14));
        btnStopMidi.setText("Stop");
        btnStopMidi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopMidi();
            }
        });
        btnPlayMidi.setMargin(new Insets(2, 10, 2, 14));
        btnPlayMidi.setText("Play");
        btnPlayMidi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                playMidi();
            }
        });
        tpnImport.setTabPlacement(SwingConstants.BOTTOM);
        tpnExport.setTabPlacement(SwingConstants.BOTTOM);
        mnuFile.setMnemonic('F');
        mnuFile.setText("File");
        mnuEdit.setMnemonic('E');
        mnuEdit.setText("Edit");
        mnuPlay.setMnemonic('P');
        mnuPlay.setText("Play");
        mnuHelp.setMnemonic('H');
        mnuHelp.setText("Help");
        mniAbout.setMnemonic('A');
        mniAbout.setText("About...");
        mniAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openAbout();
            }
        });
        mniMidi.setMnemonic('M');
        mniMidi.setText("MIDI");
        mniMidi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing the list selection fires valueChanged, which unmutes all 16 channels,
                // so this item plays the whole MIDI file.
                lstImpMidi.clearSelection();
                playMidi();
            }
        });
        mniChannel.setMnemonic('C');
        mniChannel.setText("Channel(s)");
        mniChannel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Keeps the current list selection, so valueChanged mutes every channel that is
                // not selected while the file plays.
                playMidi();
            }
        });
        mniTone.setMnemonic('T');
        mniTone.setText("Tone");
        mniTone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                playTone();
            }
        });
        mniCopy.setMnemonic('C');
        mniCopy.setText("Copy");
        mniCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    StringSelection ss = null;
                    // Copies the text of the visible export tab; an index outside 0 to 2 leaves
                    // the selection null.
                    switch(tpnExport.getSelectedIndex()) {
                        case 0:  ss = new StringSelection(txaExpOTA.getText()); break;
                        case 1:  ss = new StringSelection(txaExpArray.getText()); break;
                        case 2:  ss = new StringSelection(txaExpXML.getText()); break;
                        default: break;
                    }
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,null);
                } catch(Exception ex) {ex.printStackTrace();}
            }
        });
        mniOpen.setMnemonic('O');
        mniOpen.setText("Open...");
        mniOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openFile();
            }
        });
        mniOpenAddr.setMnemonic('A');
        mniOpenAddr.setText("Open Address...");
        mniOpenAddr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openAddress();
            }
        });
        mniSave.setMnemonic('S');
        mniSave.setText("Save As...");
        mniSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveXML();
            }
        });
        mniExit.setMnemonic('X');
        mniExit.setText("Exit");
        mniExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        sctExpOTA.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        txaImpText.setFont(new java.awt.Font("Monospaced", 0, 12));
        mniPaste.setMnemonic('P');
        mniPaste.setText("Paste");
        mniPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Reads the clipboard as plain text; any failure, such as clipboard content
                    // that is not text, is only printed and leaves the Text tab unchanged.
                    String text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferData(DataFlavor.stringFlavor);
                    txaImpText.setText(text);
                    // Switching to the Text tab fires stateChanged, which stops MIDI playback; the
                    // next line then enables Convert whatever the pasted text's length.
                    tpnImport.setSelectedIndex(1);
                    btnConvert.setEnabled(true);
                } catch(Exception ex) {ex.printStackTrace();}
            }
        });
        lblName.setText("Name:");
        lblName.setForeground(Color.black);
        this.getContentPane().add(pnlConverter, BorderLayout.CENTER);
        pnlConverter.add(PnlImport, null);
        // All panels use GridBagConstraints with weights of 1.0 and BOTH fill, so the tab panes
        // and scroll panes take all spare space.
        PnlImport.add(tpnImport, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 3), 0, 0));
        tpnImport.add(pnlImpMidi, "Midi");
        // The Midi tab has the name label and field in row 0 and the channel list in row 1,
        // spanning both columns.
        pnlImpMidi.add(scrImpMidi, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        pnlImpMidi.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pnlImpMidi.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        tpnImport.add(pnlImpText, "Text");
        pnlImpText.add(scrImpText, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        pnlConverter.add(pnlExport, null);
        pnlExport.add(tpnExport, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 3, 5, 5), 0, 0));
        tpnExport.add(pnlExpOTA,"OTA");
        pnlExpOTA.add(sctExpOTA, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        tpnExport.add(pnlExpArray,"Array");
        pnlExpArray.add(scrExpArray, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        tpnExport.add(pnlExpXML,"XML");
        pnlExpXML.add(scrExpXML, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        scrExpXML.getViewport().add(txaExpXML, null);
        scrExpArray.getViewport().add(txaExpArray, null);
        sctExpOTA.getViewport().add(txaExpOTA, null);
        scrImpText.getViewport().add(txaImpText, null);
        scrImpMidi.getViewport().add(lstImpMidi, null);
        this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        pnlButtons.add(btnStopRingTone, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        pnlButtons.add(btnPlayRingTone, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // Buttons run left to right: MIDI Play (0), MIDI Stop (1), Convert (2), tone Play (3),
        // tone Stop (4). Only Convert has a horizontal weight, so it takes the spare width and
        // stays centred.
        pnlButtons.add(btnConvert, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlButtons.add(btnStopMidi, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        pnlButtons.add(btnPlayMidi, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        mnbMenu.add(mnuFile);
        mnbMenu.add(mnuEdit);
        mnbMenu.add(mnuPlay);
        mnbMenu.add(mnuHelp);
        mnuHelp.add(mniAbout);
        mnuPlay.add(mniMidi);
        mnuPlay.add(mniChannel);
        mnuPlay.add(mniTone);
        mnuEdit.add(mniCopy);
        mnuEdit.add(mniPaste);
        mnuFile.add(mniOpen);
        mnuFile.add(mniOpenAddr);
        mnuFile.add(mniSave);
        mnuFile.addSeparator();
        mnuFile.add(mniExit);
        // The menu bar is added to the NORTH region of the content pane rather than installed as
        // the frame's menu bar.
        this.getContentPane().add(mnbMenu, BorderLayout.NORTH);
    }
    // ***************************************************************************
    // ** METHODS.
    // ***************************************************************************
    /**
     * Method for converting given String to SongAttribute structure
     * @param song
     * @return SongAttributes
     * @throws Exception
     */
    private SongAttributes convertTextToSong(String song) throws Exception {
        // RTTTL parsing is tried first; any exception from it falls through to RTXML parsing of
        // the same text.
        try {
            RTTTLImport rtttlImport = new RTTTLImport();
            return rtttlImport.getSongFromString(song);
        } catch (Exception e) {
            try {
                RTXMLImport rtx         = new RTXMLImport();
                return rtx.getSongFromString(song);
            } catch (Exception ex) {System.out.println(ex.toString()); throw ex;}
        }
    }
    /**
     * Method for converting given SongAttribute structure.
     * to various export formats.
     * @param song
     * @throws Exception
     */
    private void convertSong(SongAttributes song) throws Exception {
        // Each export format is filled on its own. If one fails, its text area is cleared while
        // the other areas still update.
        try {
            // Each export form is filled in its own try block: one failing format leaves its area
            // blank and the others still update.
            txaExpOTA.setText(RTExport.toHexString(song));
        } catch (Exception ex) {
            txaExpOTA.setText("");
            System.out.println(ex.toString());
        }
        try {
            txaExpArray.setText(RTExport.toByteArrayString(song));
        } catch (Exception ex) {
            txaExpArray.setText("");
            System.out.println(ex.toString());
        }
        try {
            txaExpXML.setText(RTXMLExport.toString(song));
        } catch (Exception ex) {
            txaExpXML.setText("");
            System.out.println(ex.toString());
        }
    }
    /**
     * Method which provides a way to
     * start a song conversion.
     */
    final void convert() {
        // Any ringing tone still playing is stopped before a new conversion replaces curSong. The
        // synthesizer check only confirms that the MIDI system was set up.
        if(SYNTHESIZER != null) {stopTone();}
        if(tpnImport.getSelectedIndex() == 0) {
            try {
                MIDIImport mImp = new MIDIImport();
                // The selected list index is passed as the zero-based channel; Convert is enabled
                // only when exactly one channel with data is selected.
                curSong = mImp.getSongFromURL(mbrMIDIURLString, lstImpMidi.getSelectedIndex());
                curSong.setName(txtName.getText());
                // Names are cut to 15 characters: "MyVeryLongSongTitle" (19 characters) becomes
                // "MyVeryLongSongT".
                if(curSong.getName().length() > 15) {curSong.setName(curSong.getName().substring(0,15));}
                convertSong(curSong);
                mniSave.setEnabled(true);
                mniCopy.setEnabled(true);
                mniTone.setEnabled(true);
                btnPlayRingTone.setEnabled(true);
                // Stop stays disabled because the new song has not been played yet.
                btnStopRingTone.setEnabled(false);
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure, every action that reads curSong is disabled again, so stale or
                // missing song data cannot be played, copied or saved.
                mniSave.setEnabled(false);
                mniCopy.setEnabled(false);
                mniTone.setEnabled(false);
                btnPlayRingTone.setEnabled(false);
                btnStopRingTone.setEnabled(false);
            }
        } else if(tpnImport.getSelectedIndex() == 1) {
            try {
                // Text-tab conversion uses the RTTTL-then-RTXML fallback in convertTextToSong.
                curSong = convertTextToSong(txaImpText.getText());
                convertSong(curSong);
                mniCopy.setEnabled(true);
                mniSave.setEnabled(true);
                mniTone.setEnabled(true);
                btnPlayRingTone.setEnabled(true);
                btnStopRingTone.setEnabled(false);
            } catch (Exception ex) {
                mniSave.setEnabled(false);
                mniCopy.setEnabled(false);
                mniTone.setEnabled(false);
                btnPlayRingTone.setEnabled(false);
                btnStopRingTone.setEnabled(false);
                // Unlike the MIDI branch, the text branch reports failure to the user in a dialog.
                JOptionPane.showMessageDialog(this, "Could not convert a given string.",
                                                    "Error at conversion", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Method for playing a midi sequence.
     */
    final void playMidi() {
        if(seq == null) {return;}
        try {
            // stopMidi also closes the sequencer, so the open check below always reopens it before
            // the sequence is set.
            stopMidi();
            if (mbrSequencer == null) {mbrSequencer = MidiSystem.getSequencer();}
            if (!mbrSequencer.isOpen()) {mbrSequencer.open();}
            mbrSequencer.setSequence(seq);
            // Rewinds to the start, so each Play restarts the file rather than resuming it.
            mbrSequencer.setMicrosecondPosition(0);
            mbrSequencer.start();
            // Applies the mute pattern for the current list selection once the sequencer is open
            // and running, when its synthesizer channels can be reached.
            valueChanged(null);
            btnStopMidi.setEnabled(true);
        } catch (MidiUnavailableException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "Failed to initialize MIDI! " + e.toString(),
                                          "MIDI-System is unavailable!",
                                          JOptionPane.ERROR_MESSAGE);
        } catch(InvalidMidiDataException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "Failed to initialize MIDI! " + e.toString(),
                                          "Failed to open MIDI-file, invalid MIDI-file format!",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Method for stopping the sequencer.
     */
    final void stopMidi() {
        // Does nothing before the first playMidi; afterwards it stops and closes the sequencer and
        // disables MIDI Stop.
        if (mbrSequencer == null) {return;}
        if (mbrSequencer.isRunning()) {mbrSequencer.stop();}
        if (mbrSequencer.isOpen()) {mbrSequencer.close();}
        btnStopMidi.setEnabled(false);
    }
    /**
     * Method for playing currently selected song.
     */
    final void playTone() {
        try {
            // Any previous tone that reports itself as playing is stopped before a new tone object
            // replaces it.
            if(nt != null && nt.getState() == BaseTone.SOUND_PLAYING) {nt.stop();}
            // Makes sure the static synthesizer has been set up; after the first call this returns
            // at once.
            initializeMidiSystem();
            nt = new NokiaTone();
            // The tone is played from the same byte form that the Array export lists, built from
            // curSong.
            nt.setSoundData(RTExport.toByteArray(curSong));
            nt.play(0);
            // Each of the three catch blocks clears the name field and shows the error in a
            // dialog.
            btnStopRingTone.setEnabled(true);
        } catch (MidiUnavailableException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "Failed to initialize MIDI! " + e.toString(),
                                          "MIDI-System is unavailable!",
                                          JOptionPane.ERROR_MESSAGE);
        } catch(IOException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "Failed to initialize MIDI! " + e.toString(),
                                          "Failed to set MIDI-play-bank!",
                                          JOptionPane.ERROR_MESSAGE);
        } catch (InvalidMidiDataException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "Failed to initialize MIDI! " + e.toString(),
                                          "Failed to open MIDI-file, invalid MIDI-file format!",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Method for stopping currently played ring tone.
     */
    final void stopTone() {
        // Does nothing if no tone was ever played; otherwise it stops a tone still reported as
        // playing and disables tone Stop.
        if(nt == null) {return;}
        if(nt.getState() == BaseTone.SOUND_PLAYING) {nt.stop();}
        btnStopRingTone.setEnabled(false);
    }
    /**
     * Method for opening RTXML or MIDI files.
     */
    final void openFile() {
        try {
            JFileChooser chooser = new JFileChooser();
            chooser.setMultiSelectionEnabled(false);
            // Only the RTXML and MIDI filters are offered, because the accept-all filter is turned
            // off below.
            chooser.addChoosableFileFilter(new RTXMLFilter());
            chooser.addChoosableFileFilter(new MidiFilter());
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setCurrentDirectory(curDir);
            int returnVal = chooser.showOpenDialog(this);
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                String fName = chooser.getSelectedFile().getName();
                // A name ending in .xml, in any case, is read as text into the Text tab; any other
                // chosen file is treated as MIDI.
                if(fName.toLowerCase().endsWith(".xml")) {
                    java.io.FileReader fr = new java.io.FileReader(chooser.getSelectedFile());
                    char[] c = new char[512];
                    String xml = "";
                    int len;
                    try {
                    // The file is read in 512-character blocks, each appended to the string until
                    // read returns -1.
                    while ((len = fr.read(c)) != -1) {xml += new String(c, 0, len);}
                    } finally {fr.close();}
                    txaImpText.setText(xml);
                    tpnImport.setSelectedIndex(1);
                    btnConvert.setEnabled(true);
                } else {
                    // After openMidi sets the name from the URL, the next line sets it again from
                    // the file name without its extension: "tune.mid" becomes "tune".
                    openMidi(new URL("File:///" + chooser.getSelectedFile().getAbsoluteFile()));
                    txtName.setText(fName.substring(0,fName.lastIndexOf(".")));
                }
                // Stores the chosen file's path so the next open dialog starts from it.
                curDir = new File(chooser.getSelectedFile().getAbsolutePath());
            }
        } catch(Exception ex) {
            // Any read or URL error clears the Text tab and disables Convert before the error
            // dialog is shown.
            txaImpText.setText("");
            btnConvert.setEnabled(false);
            JOptionPane.showMessageDialog(this, "Could not open the selected file. " + ex.toString(),
                                                "Error at opening", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Method for opening a MIDI file with URL-address.
     */
    final void openAddress() {
        String url = JOptionPane.showInputDialog(this,
                                                 "URL address of midi file:",
                                                 "Open Address",
                                                 JOptionPane.PLAIN_MESSAGE);
        // A cancelled dialog returns null and nothing happens. A malformed address makes new URL
        // throw, and that exception is only printed.
        if(url != null) {
            try {openMidi(new URL(url));}
            catch(Exception ex) {ex.printStackTrace();}
        }
    }
    /**
     * Method for initializing and loading up MIDI sequencer.
     * @param url
     */
    private void openMidi(URL url) {
        // Cleared first, so convert has no URL to import if this load fails partway.
        mbrMIDIURLString = null;
        try {
            // Stops playback of the old sequence but leaves the sequencer open; playMidi handles
            // reopening.
            if(mbrSequencer !=null) {if(mbrSequencer.isRunning()) {mbrSequencer.stop();}}
            if(mdlChannels !=null) mdlChannels.clear();
            // MIDI controls stay disabled until the new sequence has been parsed and its channels
            // listed.
            mniMidi.setEnabled(false);
            mniChannel.setEnabled(false);
            btnPlayMidi.setEnabled(false);
            btnStopMidi.setEnabled(false);
            seq = MidiSystem.getSequence(url);
            // Must follow getSequence, because setMidiChannels reads the tracks of seq.
            setMidiChannels();
            btnPlayMidi.setEnabled(true);
            mniMidi.setEnabled(true);
            mniChannel.setEnabled(true);
            mbrMIDIURLString = url.toString();
            if(File.separatorChar == '/' && mbrMIDIURLString.startsWith("file://") && !mbrMIDIURLString.startsWith("file:///")) {
                    mbrMIDIURLString = "file:/" + mbrMIDIURLString.substring(5);}
            // Selecting the Midi tab fires stateChanged when the tab actually changes; that
            // handler re-enables MIDI Play and refreshes Convert through valueChanged.
            tpnImport.setSelectedIndex(0);
            // The name is the last path segment without its extension: "/music/tune.mid" gives
            // "tune".
            txtName.setText(url.getFile().substring(url.getFile().lastIndexOf("/")+1,url.getFile().lastIndexOf(".")));
        } catch (MidiUnavailableException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "MIDI-System is unavailable! " + e.toString(),
                                          "Failed to initialize MIDI! ",
                                          JOptionPane.ERROR_MESSAGE);
        } catch(IOException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "Failed to set MIDI-play-bank! " + e.toString(),
                                          "Failed to initialize MIDI! ",
                                          JOptionPane.ERROR_MESSAGE);
        } catch(InvalidMidiDataException e) {
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          "Failed to open MIDI-file, invalid MIDI-file format!" + e.toString(),
                                          "Failed to initialize MIDI! ",
                                          JOptionPane.ERROR_MESSAGE);
        } catch(Exception ex){
            txtName.setText("");
            JOptionPane.showMessageDialog(this,
                                          " Unknown error! " + ex.toString(),
                                          "Failed to initialize MIDI! ",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Swing implementation of file saving.
     */
    final void saveXML() {
        try {
            JFileChooser fc = new JFileChooser();
            fc.setFileFilter(new RTXMLFilter());
            // Only the RTXML filter is offered, so the dialog shows folders and .xml files.
            fc.setAcceptAllFileFilterUsed(false);
            fc.setMultiSelectionEnabled(false);
            int ret = fc.showSaveDialog(this);
            if(ret == JFileChooser.APPROVE_OPTION) {
                String name = fc.getSelectedFile().getAbsolutePath();
                // Adds the extension when the typed name lacks it: "tune" is saved as "tune.xml".
                // The test is case-sensitive.
                if(!name.endsWith(".xml")) {name += ".xml";}
                RTXMLExport.toFile(curSong, name);
                // The saved file's path becomes the start folder for the next open dialog.
                curDir = new File(fc.getSelectedFile().getAbsolutePath());
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }
    /**
     * Method for opening up the about-dialog.
     */
    final void openAbout() {
        String about = "Ringing Tone Converter\n\nCopyright © 2002 Example Vendor Ltd. All rights reserved. Example Vendor and\nExample Vendor Connecting People are registered trademarks of Example Vendor Ltd.\n\nIncludes Java (TM) technology from Sun Microsystems, Inc. Portions of\nthis software are Copyright by Sun Microsystems, Inc. Java and all\nJava-based marks are trademarks or registered trademarks of Sun\nMicrosystems, Inc. Other product and company names mentioned herein\nmay be trademarks or trade names of their respective owners.";
        JTextArea txaAbout = new JTextArea(about);
        txaAbout.setEditable(false);
        // The option pane is created only to read its background colour, so the read-only text
        // area blends into the dialog.
        JOptionPane opnAbout = new JOptionPane(txaAbout);
        txaAbout.setBackground(opnAbout.getBackground());
        JOptionPane.showMessageDialog(this, txaAbout, "About", JOptionPane.PLAIN_MESSAGE);
    }
  // ***************************************************************************
  // ** INTERFACE IMPLEMENTATION.
  // ***************************************************************************
  /**
   * Implementation of windowOpened method from WindowListener.
   * @param event WindowEvent
   */
  public void windowOpened(WindowEvent event) {}
  /**
   * Implementation of windowClosing method from WindowListener.
   * @param event WindowEvent
   */
  public void windowClosing(WindowEvent event) {System.exit(0);}
  /**
   * Implementation of windowClosed method from WindowListener.
   * @param event WindowEvent
   */
  public void windowClosed(WindowEvent event) {}
  /**
   * Implementation of windowIconified method from WindowListener.
   * @param event WindowEvent
   */
  public void windowIconified(WindowEvent event) {}
  /**
   * Implementation of windowDeiconified method from WindowListener.
   * @param event WindowEvent
   */
  public void windowDeiconified(WindowEvent event) {}
  /**
   * Implementation of windowActivated method from WindowListener.
   * @param event WindowEvent
   */
  public void windowActivated(WindowEvent event) {}
  /**
   * Implementation of windowDeactivated method from WindowListener.
   * @param event WindowEvent
   */
  public void windowDeactivated(WindowEvent event) {}
  /**
   * This method sets channels to JList and also loads instruments.
   * @throws IOException
   * @throws InvalidMidiDataException
   * @throws MidiUnavailableException
   */
  private void setMidiChannels() throws IOException, InvalidMidiDataException, MidiUnavailableException {
      String cInfo;

      // The MIDI system is set up first, because the channel labels below index the instrument
      // list that this call fills.
      initializeMidiSystem();

      Track[] tracks = seq.getTracks();
      Hashtable cHash = new Hashtable();
      ShortMessage sm = null;

      // Scans every event of every track, so program changes anywhere in the file are found.
      for (int i = 0; i < tracks.length; i++) {
          for (int j = 0; j < tracks[i].size(); j++) {
              MidiEvent event = tracks[i].get(j);
              MidiMessage message = event.getMessage();
              if (message instanceof ShortMessage) {
                  sm = (ShortMessage) message;
                  // Masking the status with 0xF0 keeps the command nibble; 0xC0 is a MIDI program
                  // change.
                  if ((sm.getCommand() & 0xF0) == 0xC0) {
                      int channel = sm.getChannel();
                      // data1 of a program change is the program number (0 to 127); a number past
                      // the end of the instrument list is shown as Unknown.
                      if(sm.getData1() < mbrMidiInstrumentsArray.length){
                         cInfo = "Channel: "+(channel+1)+
                                   ", Instrument: "+mbrMidiInstrumentsArray[sm.getData1()].getName();
                      }
                      else cInfo = "Channel: "+(channel+1)+", Instrument: Unknown";
                      // Keyed by channel, so when one channel has several program changes, the
                      // last one found in the scan gives its label.
                      cHash.put(new Integer(channel),cInfo);
                  }
              }
          }
      }
      mdlChannels = new DefaultListModel();
      // Always builds 16 entries with the zero-based channel as index and the number shown one
      // higher: a program change on channel 9 appears at index 9 as "Channel: 10". Channels with
      // no program change get "[No Data]", which valueChanged checks for.
      for(int i=0; i<16; i++) {
          if(cHash.containsKey(new Integer(i))) {mdlChannels.add(i,cHash.get(new Integer(i)));}
          else {mdlChannels.add(i,"Channel: "+(i+1)+", [No Data]");}
      }
      lstImpMidi.setModel(mdlChannels);

  }
  /**
   * Implementation of valueChanged method from ListSelectionListener.
   * @param event ListSelectionEvent
   */
  public void valueChanged(ListSelectionEvent event) {
      // Does anything only on the Midi tab; it is also called directly with a null event by
      // playMidi and stateChanged.
      if(tpnImport.getSelectedIndex() == 0) {
          // Convert needs exactly one selected channel, and that channel must have had a program
          // change, which is read from the "[No Data]" suffix of its label.
          if((lstImpMidi.getSelectedIndices().length == 1)&&(!mdlChannels.get(lstImpMidi.getSelectedIndex()).toString().endsWith("[No Data]"))){
              btnConvert.setEnabled(true);
          } else {
              btnConvert.setEnabled(false);
          }
          // Muting needs a sequencer, which exists only after the first playMidi.
          if(mbrSequencer == null) {return;}
          MidiChannel[] channels = getSequencerChannels();
          if(channels == null) {return;}
          if(lstImpMidi.getSelectedIndices().length <= 0) {
              // With no selection, all 16 channels sound. The loops assume the channel array has
              // at least 16 entries.
              for(int i=0; i<16; i++) {channels[i].setMute(false);}
          } else {
              for(int i=0; i<16; i++) {channels[i].setMute(false);}
              // Every channel is first unmuted, and then each channel not selected is muted, so
              // several channels can be played together.
              for(int i=0; i<16; i++) {
                  if(lstImpMidi.isSelectedIndex(i)) {channels[i].setMute(false);}
                  else {channels[i].setMute(true);}
              }
          }
      }
  }
  /**
   * Returns the channels of the synthesizer the sequencer plays through, or null when none is found.
   */
  private MidiChannel[] getSequencerChannels() {
      // Some sequencers are synthesizers themselves and expose their channels directly.
      if(mbrSequencer instanceof Synthesizer) {return ((Synthesizer)mbrSequencer).getChannels();}
      // Otherwise the channels are found through the transmitters: the first one whose receiver
      // belongs to a Synthesizer device supplies them.
      for(Transmitter t : mbrSequencer.getTransmitters()) {
          Receiver r = t.getReceiver();
          if(r instanceof MidiDeviceReceiver && ((MidiDeviceReceiver)r).getMidiDevice() instanceof Synthesizer) {
              return ((Synthesizer)((MidiDeviceReceiver)r).getMidiDevice()).getChannels();
          }
      }
      // Returns null when no connected synthesizer is found; valueChanged then leaves the mute
      // state alone.
      return null;
  }
  /**
   * Implementation of stateChanged method from ChangeListener.
   * @param event ChangeEvent
   */
  public void stateChanged(javax.swing.event.ChangeEvent event) {
      if(tpnImport.getSelectedIndex() == 0) {
          // MIDI Play and the two MIDI menu items are enabled only when a sequence has been
          // loaded.
          if(seq != null) {
            mniMidi.setEnabled(true);
            mniChannel.setEnabled(true);
            btnPlayMidi.setEnabled(true);
          } else {
            mniMidi.setEnabled(false);
            mniChannel.setEnabled(false);
            btnPlayMidi.setEnabled(false);
          }
          // Re-evaluates Convert for the Midi tab from the current list selection.
          valueChanged(null);
      } else if(tpnImport.getSelectedIndex() == 1) {
          // Leaving the Midi tab stops and closes the sequencer and disables every MIDI control.
          stopMidi();
          mniMidi.setEnabled(false);
          mniChannel.setEnabled(false);
          btnPlayMidi.setEnabled(false);
          btnStopMidi.setEnabled(false);
          // Called with null to set Convert from the current text length, as typing would.
          keyReleased(null);
      }
  }
  /**
   * Implementation of keyTyped method from KeyListener.
   * @param event KeyEvent
   */
  public void keyTyped(java.awt.event.KeyEvent event) {}
  /**
   * Implementation of keyPressed method from KeyListener.
   * @param event KeyEvent
   */
  public void keyPressed(java.awt.event.KeyEvent event) {}
  /**
   * Implementation of keyReleased method from KeyListener.
   * @param event KeyEvent
   */
  public void keyReleased(java.awt.event.KeyEvent event) {
      // Ignores its event argument, which lets stateChanged call it with null; Convert is enabled
      // only when the text area is not empty.
      if(txaImpText.getText().length() <= 0) {
          btnConvert.setEnabled(false);
      } else {
          btnConvert.setEnabled(true);
      }
  }
  /**
   * Implementation of menuSelected method from MenuListener.
   * @param event MenuEvent
   */
  public void menuSelected(MenuEvent event){
      // Each time the Edit menu opens, the clipboard is read as text. The read only tests whether
      // text is there: Paste is disabled when the read throws.
      if(event.getSource().equals(mnuEdit)) {
          try {
              String cData = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferData(DataFlavor.stringFlavor);
              mniPaste.setEnabled(true);
          } catch(Exception ex) {mniPaste.setEnabled(false);}
      }
  }
  /**
   * Implementation of menuDeselected method from MenuListener.
   * @param event MenuEvent
   */
  public void menuDeselected(MenuEvent event) {}
  /**
   * Implementation of menuCanceled method from MenuListener.
   * @param event MenuEvent
   */
  public void menuCanceled(MenuEvent event) {}
  // ***************************************************************************
  // ** INNER CLASSES.
  // ***************************************************************************
  /**
   * Simple inner class for filtering out only MIDI-files.
   * with file chooser.
   */
  public class MidiFilter extends FileFilter {
      public boolean accept(File f) {
          // Folders are always accepted so the user can move through them in the chooser.
          if (f.isDirectory()) {return true;}
          String extension = null;
          if(f.getName() != null) {
              if(f.getName().lastIndexOf(".") != -1) {
                  // The extension is taken from the last dot and lower-cased: "Tune.MID" gives
                  // ".mid" and is accepted, while a name with no dot is rejected.
                  extension = f.getName().substring(f.getName().lastIndexOf(".")).toLowerCase();
              }
          }
          if(extension != null) {
              if(extension.equals(".mid") || extension.equals(".midi")) {
                  return true;
              } else {
                  return false;
              }
          } else {
              return false;
          }
      }
      public String getDescription() {
          return "MIDI file (*.mid, *.midi)";
      }
  }
  /**
   * Simple inner class for filtering out only RTXML-files
   * with file chooser.
   */
  private class RTXMLFilter extends FileFilter {
    public boolean accept(File f) {
        // Uses the same folder and extension rules as MidiFilter, accepting only ".xml" in any
        // letter case.
        if (f.isDirectory()) {return true;}
        String extension = null;
        if(f.getName() != null) {
            if(f.getName().lastIndexOf(".") != -1) {
                extension = f.getName().substring(f.getName().lastIndexOf(".")).toLowerCase();
            }
        }
        if(extension != null) {
            if(extension.equals(".xml")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    public String getDescription() {
        return "RTXML file (*.xml)";
    }
  }
  /**
   * Method for initalizing MIDI-system.
   * @throws IOException
   * @throws InvalidMidiDataException
   * @throws MidiUnavailableException
   */
  private void initializeMidiSystem() throws
          java.io.IOException, javax.sound.midi.InvalidMidiDataException, javax.sound.midi.MidiUnavailableException {

      // The guard is the static synthesizer, so the setup below runs once per process, however
      // many times it is called.
      if(SYNTHESIZER != null) {return;}
      // The soundbank is read from the class path through loadInputStream; the finally block
      // closes the stream even when parsing fails.
      InputStream in = loadInputStream("midi/ringtone.gm",this);

      javax.sound.midi.Soundbank soundbank;
      try {
          soundbank = MidiSystem.getSoundbank(in);
      } finally {
          if(in != null) {in.close();}
      }
      Instrument instruments[] = soundbank.getInstruments();
      SYNTHESIZER  = javax.sound.midi.MidiSystem.getSynthesizer();
      // Only the first instrument of the soundbank is loaded into the synthesizer.
      SYNTHESIZER.loadInstrument(instruments[0]);
      SYNTHESIZER.open();

      // The synthesizer is opened only long enough to read its available instruments for
      // setMidiChannels, and is closed right after.
      mbrMidiInstrumentsArray = SYNTHESIZER.getAvailableInstruments();

      SYNTHESIZER.close();

      // Prepares the static program-change and bank-select messages each time this setup runs.
      programChangeMessage.setMessage(0xC0, 0, 0);
      bankChangeMessage.setMessage(0xB0, 0, 2);
  }


  interface Marker{}
  /**
   * Main method for initializing the converter tool.
   * @param args String[]
   */
  public static void main(String args[]) { RingingToneConverter rtc = new RingingToneConverter(); }
}
