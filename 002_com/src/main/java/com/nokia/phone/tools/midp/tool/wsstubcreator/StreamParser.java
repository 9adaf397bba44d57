/*
 * Splits a decoded buffer into files. init must run first to store the characters and the target
 * directory. extractFiles then moves a shared cursor through them, reading a name enclosed by
 * U+00AE markers and then contents enclosed by U+00AF markers, and writes each pair under the
 * output directory. checkError separately raises any text enclosed by U+00B0 markers. The static
 * stopped flag is shared by all instances and can end extraction early.
 */
package com.nokia.phone.tools.midp.tool.wsstubcreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StreamParser {

    private char[] chars;
    private String outputDir;
    public static boolean stopped = false;

    /**
     * init.
     * @param out ByteArrayOutputStream containing data to parse.
     * @param outputDir Directory where to put the files that are being parsed.
     */
    public void init(ByteArrayOutputStream out, String outputDir) {
        // Decodes with the platform default charset, and later positions index this char array
        // rather than the original bytes.
        String string = new String(out.toByteArray());
        chars = string.toCharArray();
        this.outputDir = outputDir;
    }

    void extractFiles() throws Exception {
        int index = 0;
        ParseCursor cursor = new ParseCursor(this, index);
        String fileName = "";
        String fileData = "";
        // ensure that outputdir exists
        ensureOutputDir();

        fileName = readUntil('\u00ae', cursor);
        // Stops at the first empty name, which is also what readUntil returns when no further
        // U+00AE marker exists.
        while (fileName != null && !fileName.equals("")) {
            fileData = readUntil('\u00af', cursor);
            writeFile(fileName, fileData);
            fileName = readUntil('\u00ae', cursor);
            // Checked only after a pair has been written, so the current file always finishes.
            if (stopped) {
                break;
            }
        }
    }

    void checkError() throws Exception {
        int index = 0;
        ParseCursor cursor = new ParseCursor(this, index);
        // Starts its own cursor at position 0, so the result is the same whether it runs before or
        // after extractFiles.
        String errors = readUntil('\u00b0', cursor);
        if (!errors.equals("")) {
            throw new Exception(errors);
        }
    }

    /**
     * Returns the text between the next c at or after the cursor and the following c, and leaves
     * the cursor on the closing marker. With no marker it returns "" and moves the cursor to the
     * end; without a closing marker it takes the rest of the buffer.
     */
    private String readUntil(char c, ParseCursor cursor) throws Exception {
        // Read once on entry; if it is already set, each loop stops after one step.
        boolean stop = stopped;
        String returnString = "";
        int i = cursor.position;
        int j = i;
        while (i < chars.length) {
            if (chars[i] == c) {
                j = i;
                j++;
                // get end position
                while (j < chars.length && chars[j] != c) {
                    j++;
                    if (stop) {
                        break;
                    }
                }
                // Copies from just after the opening marker up to just before the closing one; with
                // markers at 3 and 9 that is chars 4 to 8. Adjacent markers give an empty
                // string.
                char[] temp = new char[j - i - 1];
                System.arraycopy(chars, i + 1, temp, 0, j - i - 1);
                cursor.position = j;
                returnString = new String(temp);
                return returnString;
            }
            i++;
            if (stop) {
                break;
            }
        }

        cursor.position = i;
        return returnString;
    }

    private void ensureOutputDir() {
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void writeFile(String fileName, String data) throws IOException {
        File file = new File(outputDir + File.separatorChar + fileName);
        ensureInsideOutputDir(file);
        // An existing file is kept here and then overwritten from the start.
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data.getBytes());
        out.flush();
        out.close();
    }

    private void ensureInsideOutputDir(File file) throws IOException {
        // Canonical paths resolve ".." and links, and the trailing separator keeps a sibling such
        // as "out2" from passing as inside "out".
        String basePath = new File(outputDir + File.separatorChar).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("File is outside the output directory: " + file.getPath());
        }
    }
}
