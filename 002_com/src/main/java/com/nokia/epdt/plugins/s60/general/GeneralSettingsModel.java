/*
 * Holds the emulator's general settings, which are the screen resolution choices and a memory
 * size, and notifies Swing observers when they change. Resolutions load from numbered resource
 * keys at construction. Element 0 of that list is the current selection, and setResolution
 * reorders the list to change it. validate reads the memory text document, checks and stores the
 * value, then notifies observers before it may throw. saveSelectedResolution uses the selected
 * resolution to copy internal files at once and to queue "copy" commands for external files, which
 * callers then read through getRunOnceCommands.
 */
package com.nokia.epdt.plugins.s60.general;

import com.nokia.epdt.core.logging.CoreLogger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Observable;
import java.util.Vector;

import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

public class GeneralSettingsModel extends Observable {
    private static Logger log = CoreLogger.getInstance(GeneralSettingsModel.class);
    private static GeneralSettingsModel generalSettingsModel = null;
    /**
     * Set by validate and cleared by validateMemory on a parse or range failure, so it ends true
     * only when at least one resolution exists and the memory text passed.
     */
    boolean isValid = false;
    private GeneralSettingsResourceBundle bundle = GeneralSettingsResourceBundle.getInstance();

    /**
     * Rebuilt on each saveSelectedResolution call and holds "copy source destination" strings for
     * the external files.
     */
    private Vector runOnceCommands = new Vector();
    private Vector resolutions = new Vector();
    /**
     * Records the first resolution accepted by setResolution; later selections never overwrite it.
     */
    private String previousResolution = null;

    private String memory = "";
    private String previousMemory = "";

    private MemoryDocument memoryDocument = MemoryDocument.create();

    private GeneralSettingsModel() {
        init();
        if (log.isDebugEnabled())
            log.debug("Constructor");
    }

    /**
     * Creates the model lazily on the first call, so every later caller shares the same
     * resolutions, memory text and memory document.
     */
    public static GeneralSettingsModel getInstance() {
        if (generalSettingsModel == null)
            generalSettingsModel = new GeneralSettingsModel();
        return generalSettingsModel;
    }

    private void init() {
        // Reads resolution.1, resolution.2 and so on until a key is missing, so the numbering must
        // be contiguous: with keys 1, 2 and 4 only two entries load. The first key becomes the
        // initial selection.
        for (int i = 1; ; i++) {
            String value = bundle.getValue("resolution." + i);
            if (value == null) {
                break;
            }

            resolutions.add(value);

            if (log.isDebugEnabled())
                log.debug("Added resolution: " + resolutions.lastElement());
        }
    }

    public void validate() throws ValidateException {
        if (resolutions.size() == 0)
            isValid = false;
        else
            isValid = true;

        // Collects the messages for the ValidateException; it stays empty when the only failure is
        // an empty resolution list.
        StringBuffer sb = new StringBuffer();
        String value = null;
        try {
            // Reads the whole document text. validateMemory returns null and clears isValid for
            // non-integer or out-of-range input, so only accepted values replace memory.
            value = validateMemory(memoryDocument.getText(0, memoryDocument.getLength()));
            if (value == null) {
                sb.append(GeneralSettingsResourceBundle.getInstance().getValue("validation.message.memory"));
            } else {
                memory = value;
            }
        } catch (BadLocationException ble) {
            isValid = false;
            sb.append(GeneralSettingsResourceBundle.getInstance().getValue("validation.bad.location.exception"));
        }

        // Observers are notified even when validation fails, before the exception is raised.
        setChanged();
        notifyObservers();

        if (!isValid)
            throw new ValidateException(sb.toString());
    }

    /**
     * Validation for Memory. Memory value can only be int values between 8 and 256(max)
     */
    public String validateMemory(String aMemoryStr) {
        // Parses the text as one integer. For example, "64" yields Long 64 and returns "64". "300"
        // and "4" fail the inclusive 8..256 check, and "abc" fails parsing, so all three give
        // null.
        MessageFormat format = new MessageFormat("{0,number,integer}");
        Object obj[] = null;
        String returnValue = null;
        try {
            obj = format.parse(aMemoryStr);
            for (int i = 0, size = obj.length; i < size; i++) {
                if (((Long) obj[i]).intValue() < 8 || ((Long) obj[i]).intValue() > 256) {
                    throw new ParseException(null, 0);
                }
            }
            // Returns the digits of the first parsed value, which is the pattern's only argument.
            returnValue = String.valueOf(((Long) obj[0]).intValue());
        } catch (ParseException pe) {
            isValid = false;
        }
        return returnValue;
    }

    public String getMemory() {
        return memory;
    }

    /**
     * Stores the text as given, with no range check, and notifies observers; range checking
     * happens only in validate.
     */
    public void setMemory(String memory) {
        this.memory = memory;
        setChangedAndNotifyObservers();
        if (previousMemory == null) {
            previousMemory = memory;
        }
    }

    public MemoryDocument getEmulatorMemoryDocument() {
        return this.memoryDocument;
    }

    public void setEmulatorMemoryDocument(MemoryDocument aDocument) {
        this.memoryDocument = aDocument;
    }

    public Vector getResolutions() {
        return resolutions;
    }

    /**
     * An empty list yields the empty string, which saveSelectedResolution would then place into
     * its source file names.
     */
    public String getResolution() {
        if (resolutions.size() == 0)
            return "";
        return (String) resolutions.elementAt(0);
    }

    public void setResolution(String resolution) {
        // Only names already in the list are accepted. The entry moves to index 0, so for [A, B,
        // C] choosing C gives [C, A, B]. Unknown names change nothing and notify no one.
        if (resolutions.remove(resolution)) {
            resolutions.insertElementAt(resolution, 0);
            setChangedAndNotifyObservers();
            if (previousResolution == null) {
                previousResolution = resolution;
            }
        }
    }

    public void setChangedAndNotifyObservers() {
        if (log.isDebugEnabled())
            log.debug("Notifying observers.");
        setChanged();
        notifyObservers();
    }

    public void saveSelectedResolution() {
        if (log.isDebugEnabled()) {
            log.debug("Applying selected resolution.");
        }

        // Commands from an earlier save are dropped so the list reflects only this resolution.
        runOnceCommands.removeAllElements();

        String resolution = getResolution();
        byte[] buf = new byte[2048];

        String sourceDir = bundle.getValue("resolution.files.source.directory");
        String intSourceFile, sourceFile, intDestFile;
        String extSourceFile, extDestFile;
        FileInputStream source;
        FileOutputStream dest;
        int read;

        // Copy files to internal destinations.
        for (int i = 1; (intSourceFile = bundle.getValue("resolution.files.int_source." + i)) != null; i++) {
            // Source names are prefixed with the resolution. For example, resolution "240x320"
            // with int_source.1 "a.ini" reads sourceDir\240x320_a.ini and writes
            // int_destination.1\a.ini. The loop ends at the first missing int_source key.
            sourceFile = sourceDir + "\\" + resolution + "_" + intSourceFile;
            intDestFile = bundle.getValue("resolution.files.int_destination." + i) + "\\" + intSourceFile;

            if (log.isDebugEnabled())
                log.debug("Copying " + sourceFile + " to " + intDestFile);

            source = null;
            dest = null;
            try {
                source = new FileInputStream(sourceFile);
                dest = new FileOutputStream(intDestFile);

                // Copies in 2048-byte chunks until read returns -1. A failure on one file is
                // logged, and the loop moves on to the next file.
                read = source.read(buf, 0, buf.length);
                while (read != -1) {
                    dest.write(buf, 0, read);
                    read = source.read(buf, 0, buf.length);
                }

                source.close();
                dest.close();
            } catch (IOException ioe) {
                log.error("Unable to copy resolution file " + sourceFile + " to " + intDestFile + ": " + ioe);
            } finally {
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                    }
                }
                if (dest != null) {
                    try {
                        dest.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Queue copy commands for external destinations.
        for (int j = 1; (extSourceFile = bundle.getValue("resolution.files.ext_source." + j)) != null; j++) {
            // The source path is built before the language renaming below, so every language
            // variant copies from the same resolution file.
            sourceFile = sourceDir + "\\" + resolution + "_" + extSourceFile;

            String numberedVersion = null;
            // Only .rsc names are renamed. For a base of x.rsc, Japanese gives x.r32, Thai gives
            // x.r33, and Chinese gives x.r30 plus a second command for x.r31. Any other language
            // keeps x.rsc.
            if (extSourceFile.endsWith(".rsc")) {
                String languageCode = LanguageModel.getInstance().getCurrentLanguage().getLanguageCode();
                String toBeChanged = extSourceFile.substring(0, extSourceFile.length() - 4);
                // Chinese has 2 files, other languages only 1
                if (languageCode.equals("ja")) {
                    extSourceFile = toBeChanged + ".r32";
                } else if(languageCode.equals("zh")) {
                    numberedVersion = toBeChanged + ".r31";
                    extSourceFile = toBeChanged + ".r30";
                } else { // languages that have only 1 file
                    if(languageCode.equals("th")) {
                        extSourceFile = toBeChanged + ".r33";
                    } else {
                        extSourceFile = toBeChanged + ".rsc";
                    }
                }
            }

            // The destination root comes from the epoc32Dir system property and falls back to two
            // directories up; the numbered ext_destination folder is appended to it.
            extDestFile = System.getProperty("epoc32Dir", "..\\..\\") + bundle.getValue("resolution.files.ext_destination." + j) + "\\";
            addCopyLineToRunOnce(sourceFile, extDestFile + extSourceFile);

            if (numberedVersion != null) {
                addCopyLineToRunOnce(sourceFile, extDestFile + numberedVersion);
            }
        }
        if (log.isDebugEnabled())
            log.debug("Resolution applied.");
    }

    private void addCopyLineToRunOnce(String source, String destination) {
        if (log.isDebugEnabled()) {
            log.debug("Adding command: copy " + source + " " + destination);
        }
        // Commands are only queued here, and this class runs none of them.
        runOnceCommands.add("copy " + source + " " + destination);
    }

    public Vector getRunOnceCommands() {
        return runOnceCommands;
    }
}
