package com.nokia.wtk.editor.multipart;

import com.nokia.comm.wap.wps.HeaderCodec;
import com.nokia.comm.wap.wps.WpsException;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.gui.HeaderEditTable;
import com.nokia.wtk.gui.RestrictedHeaderTable;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.MultipartInputStream;
import com.nokia.wtk.http.URLresponse;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.IOUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;
import javax.swing.undo.UndoableEditSupport;

/** Model representing a multipart message or file.  Supports the editing of parts, including insertion, deletion, and setting of headers (but not part content).
 *  Capable of building various multipart formats, as well as loading and initializing itself from an IS or file.
 * <P><DT><B>Localization</B><DD>
 *<P>Gets the following localized Strings from the passed language files:
 *<DL>
 * <DT><b><code>multipartmodel.undo.added.text</code></b>       <br><DD>Added new parts
 * <DT><b><code>multipartmodel.undo.down.text</code></b>        <br><DD>Move parts down
 * <DT><b><code>multipartmodel.undo.removed.text</code></b>     <br><DD>Removed parts
 * <DT><b><code>multipartmodel.undo.up.text</code></b>          <br><DD>Move parts up
 * <DT><b><code>multipartmodel.undo.clear.text</code></b>       <br><DD>Clear message
 *</DL>
 * <DT><B>Properties changed</B><DD>
 *<DL>
 * <DT><b><code>mmpPartAdded</code></b>         <br><DD>fired when a part is inserted into the model
 * <DT><b><code>mmpPartDeleted</code></b>       <br><DD>fired when a part is removed from the model
 * <DT><b><code>mmpPartMoved</code></b>         <br><DD>fired when a part is moved
 * <DT><b><code>mmpPartsChanged</code></b>      <br><DD>fired when parts have changed, like when the state is restored or parts are refreshed
 * <DT><b><code>mmpAllPartsDeleted</code></b>   <br><DD>fired when all parts are removed from the model</DL>
 */
class MultipartMessage implements StateEditable {
    /** Header describing the top-most file Content-Type. **/
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String gBoundary = "abcd1234wxyz7890";
    public static final String gBoundaryLine = "--" + gBoundary;
    
    private static HeaderCodec hc_ = null;
    /** List of Multipart MIME types that can be explicitly defined **/
    public static final String[] MULTIPART_TYPE_LIST = { "application/vnd.wap.multipart.mixed", "application/vnd.wap.multipart.alternative",
	"application/vnd.wap.multipart.related", "multipart/mixed", "multipart/alternative", "multipart/related"};

    // Bound props
    /** PropertyChangeSupport event triggered when a part is added to the model. **/
    public static final String PART_ADDED = "mmpPartAdded";

    /** PropertyChangeSupport event triggered when a part is deleted from the model. **/
    public static final String PART_DELETED = "mmpPartDeleted";

    /** PropertyChangeSupport event triggered when a part is moved in the list. **/
    public static final String PART_MOVED = "mmpPartMoved";

    /** PropertyChangeSupport event triggered when parts change, like when the state is restored or parts are refreshed. **/
    public static final String PARTS_CHANGED = "mmpPartsChanged";

    /** PropertyChangeSupport event triggered when all parts are deleted from the model. **/
    public static final String PARTS_CLEARED = "mmpAllPartsDeleted";

    /** PropertyChangeSupport event triggered when the top-level Content-Type changes. **/
    public static final String TYPE_CHANGED = "mmpTypeChanged";

    // undo model key
    private static final String vector = "VECTOR";

    private static final String DEFAULT_FILENAME = "Untitled.mp";
    private static final String DEFAULT_CONTENT_TYPE = "multipart/mixed";

    /** The table model for top-level headers. **/
    protected HeaderEditTable.HeaderTableModel hl_;

    private int id_ = 1;
    protected final PropertyChangeSupport p_ = new PropertyChangeSupport(this);
    private final String PART_ADD_TEXT =  "multipartmodel.undo.added.text";
    private Vector partsList_;
    private Hashtable partsTable_;
    private File tempDir_ = null;

    /** Undoable edit support for this model. **/
    protected final UndoableEditSupport u_ = new UndoableEditSupport(this);
    private static final String PART_CLEAR_TEXT =  "multipartmodel.undo.clear.text";

    private static final String PART_DOWN_TEXT =  "multipartmodel.undo.down.text";
    private static final String PART_REM_TEXT =  "multipartmodel.undo.removed.text";
    private static final String PART_UP_TEXT =  "multipartmodel.undo.up.text";

    // Static

    static {
	// Registers the bundle that supplies the undo label texts used below.
	AppEnvironment.addResources("resources/MultipartMessage.properties",MultipartMessage.class);
    }

    // Serialization
    private static byte[] encodeHeaders(String h, boolean ctFirst) {
	byte[] encoded = {(byte)3};
	if (hc_ == null) { hc_ = new HeaderCodec(); } // Lazy
	// Null or empty input returns the one-byte default array; an encode error returns null.
	if (h == null || h.length() == 0) { return encoded; } // nothing to encode
	h = h.trim();
	try {
	    int opt_ = (ctFirst ? HeaderCodec.OPT_NONE :
		    HeaderCodec.OPT_CONTENT_TYPE_FIRST);
	    encoded = hc_.encode(h, opt_);
	} catch (WpsException e) {
	    Log.error("Header encode error: " + e.getMessage());
	    return null;
	}
	return encoded;
    }

    protected static void encodeUIntVar(OutputStream os, long val) {
	try {
	    if (val == 0) { os.write(0); return; } // early bailout

	    // numbytes: max of 5 for 32 bit number: (7*4 + 4 = 32)
	    int numbytes = 0;
	    byte[] result = new byte[5];
	    // Stores 7-bit groups lowest first. For 300 (2*128 + 44) the groups are 44 and 2, written
	    // as 0x82 then 0x2C. The five slots hold any 32-bit value.
	    do {
		result[numbytes++] = (byte) (val & 0x7f); // lower 7 bits
		val >>>= 7; // shift down the long, divide by 128
	    } while (val != 0);

	    // write the high groups first, each with the continuation bit set
	    while (numbytes > 1) {
		numbytes--;
		int b = result[numbytes] | 0x80;
		os.write(b);
	    }
	    os.write(result[0]);
	} catch (IOException e) {}
    }
    private static File guessFilename(String path, HeaderList h, int partNumber) {
	String ct = null;
	String temp = h.getHeaderValue("Content-Type");
	if (temp != null) {
	    // Drops parameters before the suffix lookup, so "text/plain; charset=x" is looked up as
	    // "text/plain".
	    int index = temp.indexOf(";");
	    if (index > 0) {
		temp = temp.substring(0, index);
	    }
	    ct = UrlLibrary.getFileSuffix(temp);
	}
	if (ct == null) { ct = ""; }
	// Default name: the source path, a dot, the 1-based part number and the type's suffix.
	File f = new File(path + "." + partNumber + ct);
	if (h == null) { return f; }
	String s = h.getHeaderValue("X-Wap-Content-URI");
	if (s == null) { s = h.getHeaderValue("Content-Location"); }
	// X-Wap-Content-URI wins over Content-Location, and either is taken as a path under the root
	// "/".
	if (s != null) { f = new File("/", s); }
	return f;
    }

    /** Whether the passed in content type must be WAP encoded. **/
    public static boolean isWapEncodable(String t) {
	if (t == null) { return false; } // no type, no encoded
	return t.startsWith("application/vnd.wap");
    }

    // Constructors
    /** Create a new model that contains no parts. **/
    public MultipartMessage() {
	partsList_ = new Vector(5);
	partsTable_ = new Hashtable(5);
    }

    /** Create a new model by loading an input stream.
     * @param is input stream containing the content of the message
     * @param f file from which the message was read or an other suitable file identifier
     * @exception java.io.IOException on any I/O problems
     */
    public MultipartMessage(InputStream is, File f) throws java.io.IOException {
	this();
	load(is, f);
    }

    // Public api
    /** Add a part to this model to the end of the list.
     * @param p part to add to the list, must not be null.
     * @return the name of the new part.
     */
    public String addPart(PartModel p) {
	// The StateEdit captures the list before the insert and end() captures it after, so undo
	// restores the earlier order.
	StateEdit se = new StateEdit(this, AppEnvironment.getString(PART_ADD_TEXT));
	insertPartNoEdit(p, -1);
	se.end();
	u_.postEdit(se);
	return p.getName();
    }

    /** Add a property change listener to this model.
     * @param l new listener to be added.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
	p_.addPropertyChangeListener(l);
    }

    /** Add an undoable edit listener to this model.
     * @param l The undoable edit listener to add.
     */
    public void addUndoableEditListener(UndoableEditListener l) {
	u_.addUndoableEditListener(l);
    }

    /** Build a byte array consisting of this model using the WAP Multipart format.
     * @return a byte array containing this model.
     */
    public synchronized byte[] buildEncodedMessage() {
	// An empty model writes nothing at all, not even a zero count.
	if (size() == 0) { return new byte[0]; } // nothing to do
	refreshParts();
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	// Layout is the part count, then for each part the header length, the data length, the header
	// bytes and the data bytes, each length as a variable-length integer.
	encodeUIntVar(baos, size());
	Enumeration e = parts();
	while (e.hasMoreElements()) {
	    PartModel p = (PartModel)e.nextElement();
	    if (p == null) { continue; }
	    byte[] bh = encodeHeaders(p.getHeaders(), true);
	    if (bh == null) { return null; }
	    // Content is read with the binary flag set in both output formats.
	    byte[] data = p.getContent(true); // binary flag always = true for .mp
	    encodeUIntVar(baos, bh.length);
	    encodeUIntVar(baos, data.length);
	    baos.write(bh, 0, bh.length);
	    baos.write(data, 0, data.length);
	}
	return baos.toByteArray();
    }

    private byte[] buildMimeMessage() {
	// Rereads part content first so that changed part files are written out.
	refreshParts();
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	try {
	    HeaderList h = getTopHeaders();
	    baos.write(h.encodeQP().toString().getBytes());
	    // A blank line (CRLF CRLF) separates the top headers from the first boundary.
	    baos.write(13);
	    baos.write(10);
	    baos.write(13);
	    baos.write(10);

	    Enumeration e = parts();
	    while (e.hasMoreElements()) {
		PartModel p = (PartModel)e.nextElement();
		if (p == null) { continue; }
		byte[] data = p.getContent(true); // binary flag always = true for .mp
		// write boundary line
		baos.write(gBoundaryLine.getBytes());
		HeaderList special = p.getHeaderTableModel().getHeaders();
		Enumeration headers = special.encodeQP().elements();
		while (headers.hasMoreElements()) {
		    Header hdr = (Header)headers.nextElement();
		    if (hdr.getName().equals("")) { continue; }
		    // Every header line starts with CRLF, so the boundary and the headers each end on
		    // their own line. The two CRLFs below end the last header line and then add the blank
		    // line before the data.
		    baos.write(13); baos.write(10);
		    baos.write(hdr.toString().getBytes());
		}
		baos.write(13); baos.write(10);
		baos.write(13); baos.write(10);
		baos.write(data);
		baos.write(13); baos.write(10);
	    }
	    // The closing delimiter is the boundary line followed by "--" (45 is '-').
	    baos.write(gBoundaryLine.getBytes());
	    baos.write(45);
	    baos.write(45);
	    baos.write(13);
	    baos.write(10);
	    baos.write(13);
	    baos.write(10);
	} catch (IOException e) {
	    Log.error("Problems building unencoded MIME message: " + e.getMessage());
	}
	return baos.toByteArray();
    }

    /** Clear the contents of this model. **/
    public synchronized void clear() {
		// The top headers are cleared even when there are no parts, and that change is outside the
		// undo state, which holds only the part list.
		getHeadersModel().clear();
		int size = partsList_.size();
		if (size == 0) { return; }
		StateEdit se = new StateEdit(this, AppEnvironment.getString(PART_CLEAR_TEXT));
		partsTable_.clear();
		partsList_.clear();
		se.end();
		p_.firePropertyChange(PARTS_CLEARED, size, 0);
		u_.postEdit(se);
    }

    /** Close this model, clean up files and objects. **/
    public void close() {
	// clear contents
	if (tempDir_ != null && tempDir_.exists() && !isSystemTempDir(tempDir_)) {
	    // Deletes only direct children. A child that is a non-empty directory stays, and so does
	    // tempDir_.
	    String list[] = tempDir_.list();
	    for (int i=0; i< list.length; i++) {
		File child = new File(tempDir_.getPath() +
			File.separator + list[i]);
		if (!child.delete()) {
		    Log.debug("Could not delete " + child.getPath());
		}
	    }
	    if (!tempDir_.delete()) {
		Log.debug("Could not delete " + tempDir_.getPath());
	    }
	    // Reset so that the next stored part makes a fresh directory.
	    tempDir_ = null;
	}
	partsList_.clear();
	partsTable_.clear();
    }

    // Helper method - whether the directory is the shared system temp directory
    private static boolean isSystemTempDir(File dir) {
	String sTmpDir = System.getProperty("java.io.tmpdir");
	return sTmpDir != null && dir.equals(new File(sTmpDir));
    }

    /** Get the current content type value of this model.
     * @return the currently set content type.  May be a null value or other incorrect value.
     */
    public String getContentType() {
	return getHeadersModel().getHeaders().getHeaderValue(CONTENT_TYPE_HEADER);
    }

    /** Get the total file size of all parts added together.
     * @return the total size of all parts, in bytes.
     */
    public int getFileSize() {
	int total = 0;
	Enumeration e = parts();
	while(e.hasMoreElements()) {
	    PartModel p = (PartModel)e.nextElement();
	    if (p == null) { continue; }
	    total += p.getFileSize();
	}
	return total;
    }

    /** Get the header table model from this model.
     * @return the header table model for top-most message headers.
     */
    public HeaderEditTable.HeaderTableModel getHeadersModel() {
		if (hl_ == null) { // lazy instantiate a table model
		    hl_ = new RestrictedHeaderTable.CTFirstModel(MULTIPART_TYPE_LIST) {
				public void setValueAt(Object aValue, int row, int col) {
				    Object value = aValue;
				    // Only cell (0,3) records the prior value. For any other cell value is the new
				    // value itself, so the equality test below fires nothing.
				    if (col == 3 && row == 0) {
				    	value = getValueAt(row, col);
				    }
				    super.setValueAt(aValue, row, col);
				    if (!value.equals(aValue)) {
				    	// only notify if the top-level type changed
				    	p_.firePropertyChange(TYPE_CHANGED, value, aValue);
				    }
				}
		    };
		}
		return hl_;
    }

    /** Add a header to the header table model.
     * @param h header to be added to the exiting header table model.
     */
    public void addHeader(Header h) {
	getHeadersModel().replaceHeader(h, Boolean.TRUE); // overwrite dups
    }

    /** Get a part at a given index in the list.
     * @param i index in the list of the provided part
     * @return the part at the requested index.
     */
    public PartModel getPartAt(int i) {
	return (PartModel)partsList_.elementAt(i);
    }

    /** Get a part by its name.
     * @param name name of the part to be found.
     * @return the requested part.
     */
    public PartModel getPartByName(String name) {
	return (PartModel)partsTable_.get(name);
    }

    private File getTempDir() {
	if (tempDir_ == null) {
	    // Make it
	    try {
		// Better way to do this?
		File tmp = File.createTempFile("multipart", null);
		String s = tmp.getAbsolutePath();
		tmp.delete();
		File dir = new File(s);
		dir.deleteOnExit();
		if (dir.mkdir()) {
		    tempDir_ = dir;
		    return tempDir_;
		}
	    } catch (IOException e) {
		Log.error("Couldn't make tmp file");
	    }

	    // ok, try system properties
	    String sTmpDir = System.getProperty("java.io.tmpdir");
	    if (sTmpDir != null) {
		File sysTmpDir = new File(sTmpDir);
		if (sysTmpDir.exists()) {
		    tempDir_ = sysTmpDir;
		    return tempDir_;
		}
	    }
	    File dir = new File("Multipart" + id_);
	    // id_ belongs to this instance and starts at 1, so it only separates repeated attempts
	    // within one model.
	    id_++;
	    dir.deleteOnExit();
	    if (dir.mkdir()) {
		tempDir_ = dir;
		return dir;
	    }
	}
	return tempDir_;
    }

    HeaderList getTopHeaders() {
	HeaderList h = getHeadersModel().getHeaders();
	Header h2 = null;
	// WAP multipart types carry no boundary parameter. MIME types get the fixed boundary added, as
	// in multipart/mixed; boundary="abcd1234wxyz7890".
	if (isWapEncodable(getContentType())) {
	    // no more boundary string
	    h2 = new Header(CONTENT_TYPE_HEADER, getContentType());
	} else {
	    h2 = new Header(CONTENT_TYPE_HEADER, getContentType() +
		    "; boundary=\"" + MultipartMessage.gBoundary + "\"");
	}
	h.replace(h2);
	return h;
    }

    // Helper method - makes sure name isn't already in use
    // Returns null if 1000 versions of the name are all taken
    private String getUniqueName(String name) {
	// make sure the passed in name is unique
	String unique = name;
	int i = 1;
	// Tries name, then "1.name", "2.name" and so on up to "999.name". If "a.txt" is taken, the
	// result is "1.a.txt".
	while (i < 1000 && partsTable_.containsKey(unique)) {
	    unique = i + "." + name;
	    i++;
	}
	if (partsTable_.containsKey(unique)) {
	    // error
	    Log.error("Error!  Too many (" + i +") versions of " + name);
	    return null;
	}
	return unique;
    }

    /** Find the index of a given part in the list.
     * @param p part to be found in this model.
     * @return the index of the requested part, -1 if part was not found.
     */
    public int indexOf(PartModel p) {
	return partsList_.indexOf(p);
    }

    /** Insert a part into the list at a given index.
     * @param p part to be inserted.
     * @param index index in the list that the part will be inserted at
     * @return the name of the inserted part.
     */
    public String insertPart(PartModel p, int index) {
	// With a negative index the edit is dropped unposted and "" is returned, so nothing is
	// inserted.
	StateEdit se = new StateEdit(this, AppEnvironment.getString(PART_ADD_TEXT));
	if (index < 0) { return ""; }
	insertPartNoEdit(p, index);
	se.end();
	u_.postEdit(se);
	return p.getName();
    }

    // If index is negative just add to the end
    private synchronized int insertPartNoEdit(PartModel p, int index) {
	if (index < 0) { index = partsList_.size(); }
	int currentIndex = partsList_.indexOf(p);
	if (currentIndex == -1) { p.setName(getUniqueName(p.getName())); }
	partsList_.add(index, p);
	if (!partsTable_.contains(p)) {
	    partsTable_.put(p.getName(), p);
	}
	// may also need to move
	if (currentIndex != -1) {
	    // already there, need to move it
	    if (currentIndex < index) {
		partsList_.remove(p);
	    } else {
		partsList_.remove(currentIndex + 1);
	    }
	}
	storePart(p);

	// send notifications
	int newIndex = partsList_.indexOf(p);
	p_.firePropertyChange(currentIndex == -1 ? PART_ADDED : PART_MOVED,
		currentIndex, newIndex);
	return newIndex;
    }

    /** Load this model with an input stream.
     * @param is input stream containing a new message to be loaded.
     * @param file file from which the message is loaded or other suitable file identifier.
     * @exception java.io.IOException on any I/O exceptions
     */
    public void load(InputStream is, File file) throws java.io.IOException {
	// A null stream leaves the model empty, and no error is raised.
	if (is == null) { return; }
	byte[] content = null;
	try {
	    content = IOUtils.readStream(is);
	} catch (IOException e) {
	    Log.error("Couldn't read data");
	    throw e;
	}
	parseContent(content, file);
    }
    /**
     * "Down" here means toward index 0, so the undo label is the "up" text. The first part, and a
     * part not in the list, are left alone.
     */
    public synchronized void moveDown(PartModel p) {
	int index = partsList_.indexOf(p);
	if (index > 0) {
	    StateEdit se = new StateEdit(this, AppEnvironment.getString(PART_UP_TEXT));
	    // handle move down
	    partsList_.remove(index);
	    partsList_.insertElementAt(p, index-1);

	    // fire move
	    p_.firePropertyChange(PART_MOVED, index, index-1);
	    se.end();
	    u_.postEdit(se);
	}
    }

    public synchronized void moveUp(PartModel p) {
	int index = partsList_.indexOf(p);
	// Moves toward the end of the list; the last part and parts not in the list are left alone.
	if (index > -1 && index < partsList_.size() - 1) {
	    StateEdit se = new StateEdit(this, AppEnvironment.getString(PART_DOWN_TEXT));
	    // handle move up
	    partsList_.remove(index);
	    partsList_.insertElementAt(p, index+1);

	    // fire move
	    p_.firePropertyChange(PART_MOVED, index, index+1);
	    se.end();
	    u_.postEdit(se);
	}
    }

    private void parseContent(byte[] contents, File file) {
	// guess at extension
	if (file == null) {
	    file = new File(DEFAULT_FILENAME);
	}
	// The format is chosen from the file name's extension alone, never from the content. A null
	// file is treated as "Untitled.mp", and an unknown extension falls back to multipart/mixed.
	String type = UrlLibrary.getMimeType(file.getName());
	if (type == null) { type = DEFAULT_CONTENT_TYPE; } // guess
	// force type if needed
	if (type.startsWith("application/vnd.wap.multipart")) {
	    parseWSPContent(contents, file);
	} else if (type.startsWith("multipart")) {
	    // The MIME path reads the file again by its path, and the bytes already read are not used,
	    // so the file must exist on disk.
	    parseMIMEContent(file);
	} else {
	    Log.error("Unknown file content (must be .mp or .mpc)");
	}
    }

    private void parseMIMEContent(File file) {
	final String filePath = file.getAbsolutePath();
	URLresponse temp = null;
	try {
	    temp = URLresponse.readFile(filePath);
	} catch (Exception e) {
	    Log.error("Can't read " + filePath + ": " + e.getMessage());
	    return;
	}
	String boundary = MultipartInputStream.getBoundaryString(temp.getHeaders());
	if (boundary == null) {
	    Log.error("ERROR: No boundary string found!");
	    return;
	}
	MultipartInputStream mis = new MultipartInputStream(temp.getDataStream(), boundary.getBytes());
	// Part numbers start at 1 and are used only to build default file names.
	int partNumber = 1;
	for(URLresponse part = mis.parseNextMessage(); part != null;
	part = mis.parseNextMessage()) {
	    // set up names for the file
	    File pFile = guessFilename(filePath, part.getHeaders(), partNumber);

	    // create a PartModel
	    HeaderList h = part.getHeaders().decode();
	    if (h == null) { h = new HeaderList(); }
	    PartModel p = new PartModel(pFile, part.getType(), part.getData(), h);
	    p.setParent(this);
	    insertPartNoEdit(p, -1);
	    Log.debug("MPMsg: parsed part #" + partNumber + "(" + pFile.getName() + ")");
	    partNumber++;
	}
	readTopHeaders(temp.getHeaders());
	// finally, set the global content type
	setContentType(temp.getType());
    }

    private void parseWSPContent(byte[] contents, File file) {
	final String filePath = file.getAbsolutePath();
	WSPMultipartMessage data = new WSPMultipartMessage(contents);
	if (data.getMessageCount() == 0) {
	    Log.debug("Warning: No parts were found in " + filePath);
	}
	int partNumber = 1;
	URLresponse[] parts = data.getMessages();
	for(int i=0; i<parts.length; i++) {
	    URLresponse part = parts[i];
	    // set up names for the file
	    File pFile = guessFilename(filePath, part.getHeaders(), partNumber);

	    // create a PartModel
	    HeaderList h = part.getHeaders().decode();
	    if (h == null) { h = new HeaderList(); }
	    PartModel p = new PartModel(pFile, part.getType(), part.getData(), h);
	    p.setParent(this);
	    insertPartNoEdit(p, -1);
	    partNumber++;
	}
	readTopHeaders(data.getHeaders().decode());
    }

    /** Retrieve an enumeration of the parts in the model.
     * @return an enumeration containing all parts in the model <b>in the order they appear in the list</b>
     */
    public Enumeration parts() {
	return partsList_.elements();
    }

    private void readTopHeaders(HeaderList h) {
	if (h == null) { return ; }
	// Top headers are replaced, not merged.
	getHeadersModel().clear();
	Enumeration e = h.elements();
	while (e.hasMoreElements()) {
	    Header nextHeader = (Header)e.nextElement();
	    // Content-Type goes through setContentType so a blank value becomes the default and
	    // TYPE_CHANGED is fired. The name match ignores case.
	    if (CONTENT_TYPE_HEADER.equalsIgnoreCase(nextHeader.getName())) {
		setContentType(nextHeader.getValue());
	    } else {
		getHeadersModel().replaceHeader(nextHeader, new Boolean(true));
	    }
	}
    }

    /** Refresh the part list. **/
    public void refreshParts() {
	if (size() == 0) { return; }
	Enumeration e = parts();
	while (e.hasMoreElements()) {
	    PartModel p = (PartModel)e.nextElement();
	    if (p.readContent()) {
			// fire a net change
			p_.firePropertyChange(PARTS_CHANGED, p,p);
	    }
	}
    }

    /** Remove a part from the model.
     * @param p the part to be removed.
     */
    public void removePart(PartModel p) {
	int index = -1;
	StateEdit se = null;
	synchronized (this) {
	    index = partsList_.indexOf(p);
	    if (index != -1) {
		se = new StateEdit(this, AppEnvironment.getString(PART_REM_TEXT));
		partsTable_.remove(p.getName());
		partsList_.remove(index);
		se.end();

	    }
	}
	// The event and the undo post happen outside the lock, after the list has changed.
	if (index != -1) {
	    p_.firePropertyChange(PART_DELETED, p, new Integer(index));
	    u_.postEdit(se);
	}
    }

    /** Remove a part with a given part name from the model.
     * @param partName the name of the part to be removed.
     * @return the part that was removed if found, null if the part was not found or if the partName was null.
     */
    public PartModel removePart(String partName) {
	PartModel p = null;
	synchronized (this) {
	    p = (PartModel)partsTable_.get(partName);
	    if (p != null) {
		// Re-enters this object's monitor, which Java allows, so listeners are called while the
		// lock is still held.
		removePart(p);
	    }
	}
	return p;
    }

    /** Remove a property change listener from the model.
     * @param l the listener to be removed.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
	p_.removePropertyChangeListener(l);
    }

    /** Remove an undoable edit listener from the model.
     * @param l the listener to be removed.
     */
    public void removeUndoableEditListener(UndoableEditListener l) {
	u_.removeUndoableEditListener(l);
    }

    /** Implementation for the <code>StateEditable</code> interface. **/
    public synchronized void restoreState(Hashtable state) {
	Vector irestored = (Vector)state.get(vector);
	// handles single undo
	Hashtable newTable = new Hashtable(irestored.size());
	Enumeration e = irestored.elements();
	while (e.hasMoreElements()) {
	    PartModel p = (PartModel)e.nextElement();
	    // The name table is rebuilt from the restored list so that lookups by name agree with the
	    // list.
	    newTable.put(p.getName(), p);
	}
	partsList_ = irestored;
	partsTable_ = newTable;
	// Null old and new values make PropertyChangeSupport fire regardless of equality.
	p_.firePropertyChange(PARTS_CHANGED, null, null);
    }

    /** Save this model to the specified <code>File</code> object.
     * <P>
     * The file will be encoded in the appropriate format,
     * either MIME or WSP Multipart messages.
     *
     * @param f File object, should be created prior to this call
     * @exception IOException Any exceptions are thrown to caller
     */
    public void save(File f) throws IOException {
	byte[] data = null;
	byte[] headerData = null;
	if (f == null) { return; }
	if (isWapEncodable(getContentType())) {
	    data = buildEncodedMessage();
	    HeaderList headers = getHeadersModel().getHeaders().encodeQP();
	    headerData = encodeHeaders(headers.toString(), true);
	    if (headerData == null) {
		Log.error("Could not encode top headers:\n" + headers);
		return;
	    }
	} else {
	    // non-wap encoded
	    data = buildMimeMessage();
	}
	if (data == null) { return; }

	OutputStream os = null;
	try {
	    FileOutputStream fos = new FileOutputStream(f);
	    os = fos;
	    // Only WAP-encoded files get a top-header block: its length as a variable-length integer,
	    // then the encoded headers, then the message built above.
	    if (headerData != null) {
		encodeUIntVar(fos, headerData.length);
		fos.write(headerData, 0, headerData.length);
	    }
	    fos.write(data, 0, data.length);
	    fos.close();
	} catch (IOException e) {
	    Log.error("Couldn't write data to " + f.getAbsolutePath());
	    throw e;
	} finally {
	    if (os != null) {
		try { os.close(); } catch (IOException e) {}
	    }
	}
    }

    /** Set a new content type.  Fires a property change with old and new values. **/
    protected void setContentType(String type) {
	if (type == null || type.trim().length() == 0) { type = DEFAULT_CONTENT_TYPE; }
	String old = getHeadersModel().getHeaders().getHeaderValue(CONTENT_TYPE_HEADER);
	getHeadersModel().replaceHeader(new Header(CONTENT_TYPE_HEADER, type), new Boolean(true));
	// PropertyChangeSupport fires nothing when old and new are equal and non-null, so setting the
	// same type sends no event.
	p_.firePropertyChange(TYPE_CHANGED, old, type);
    }

    /** Get the number of parts in the list.
     * @return the number of parts in this list.
     */
    public int size() {
	return partsList_.size();
    }

    /** Store a part in a temp directory.  This call will create a temp directory if needed,
     * and may set its PartModel to a null File.
     * @param p part to store, need not be in this model.
     */
    protected void storePart(PartModel p) {
	File dir = getTempDir();
	File newTemp = new File(dir.getAbsolutePath() + File.separator + p.getName());
	try {
	    // Part names become file names, so a name that resolves outside the temp directory, such
	    // as one with "..", is refused and the part gets a null file.
	    if (!isInsideDir(dir, newTemp)) {
		Log.error("Part file " + newTemp.getAbsolutePath() + " is not inside " + dir.getAbsolutePath());
		p.setFile(null);
		return;
	    }
	    // Part files are removed when the JVM exits. The content is written with the binary flag
	    // off.
	    newTemp.deleteOnExit();
	    IOUtils.writeFile(p.getContent(false), newTemp);
	    p.setFile(newTemp);
	} catch (IOException e) {
	    Log.error("Couldn't write part file " + newTemp.getAbsolutePath() + ":" + e);
	    p.setFile(null);
	}
    }

    // Helper method - whether the file lies within the given directory
    private static boolean isInsideDir(File dir, File f) throws IOException {
	String base = dir.getCanonicalPath();
	// The trailing separator stops a sibling like "/tmp/ab" from passing as inside "/tmp/a". The
	// length check rejects the directory itself.
	if (!base.endsWith(File.separator)) { base = base + File.separator; }
	String path = f.getCanonicalPath();
	return path.startsWith(base) && path.length() > base.length();
    }

    /** Store this model's state.
     * @param s hashtable used to store the model's state.
     */
    public void storeState(Hashtable s) {
	// A clone, so later edits to the list do not alter the captured state. Only the part list is
	// saved; headers and the name table are not.
	s.put(vector, partsList_.clone());
    }

}
