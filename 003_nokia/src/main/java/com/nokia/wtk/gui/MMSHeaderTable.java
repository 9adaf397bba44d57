/*
 * Shows and edits the headers of an MMS message as a two-column table whose rows depend on the
 * chosen message type. Each MMSTableModel owns one MMSMasterList holding one cell per known
 * header. The MessageTypeMap subclasses pick an ordered subset of those keys for m-send-req,
 * m-notification-ind or m-retrieve-conf. AllTypes switches among three such maps built over its
 * single master list, so a value typed under one type reappears under another.
 * MMSHeaderTable.setType asks the model to switch maps and then hands the mapped cells to the
 * table as its restricted headers. Incoming headers reach the cells by name through copyHeaders or
 * setMmsHeader, and each cell reads and writes its value through a wrapped MMHeader.
 */
package com.nokia.wtk.gui;

import com.nokia.mms.MMHeader;
import com.nokia.mms.MMMessage;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.InternetDateFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

//==========================================================================
/**
 * A Simple Header Table has a first column Header name, and a second column
 * Header value.
 *
 */
public class MMSHeaderTable extends RestrictedHeaderTable {
    /**
     * Fallback model used when setModel receives anything other than an AllTypes; built on first
     * need and then reused for the life of this table.
     */
    private MMSTableModel.AllTypes mDefaultModel = null;
    /**
     * Sequence number of this table, handed to whichever model is installed through setTableID.
     */
    protected int mId = 0;
    /**
     * Static counter shared by all tables, starting at 1: the first table built gets id 1, the
     * second gets 2, and so on.
     */
    private static int gCount = 1;

//--- constructor ------------------------------------------------------
    public MMSHeaderTable() {
	// With no headers the AllTypes model starts with no type map and shows every master cell,
	// until the setType call below narrows the rows to m-retrieve-conf.
	this(null, null, null);
        setType("m-retrieve-conf");
    }

    public MMSHeaderTable(MMSRestrictedHeader[] headers,
	Vector valueArray, Boolean[] editableArray)
    {
	super(headers, valueArray, editableArray);
	// The id must be assigned before setModel runs, because setModel passes mId to the model;
	// otherwise the model would be tagged with 0.
	mId = gCount++;

	// Configure a model to be used once the user configures an MMS type
	setModel(new MMSTableModel.AllTypes(headers, valueArray, editableArray));

        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
	    this,
            "mms.editor.headers.helpid");
    }

    /**
     * Accepts only AllTypes models; any other TableModel, null included, is swapped for the
     * default model so the cast below holds and setType can cast getModel(). After installing the
     * model it tags it with this table's id and fires a data change so the view redraws.
     */
    public void setModel(TableModel inmodel) {
	// Either configure for a model passed in, or use this default model:
	if (!(inmodel instanceof MMSTableModel.AllTypes)) {
	    inmodel = getDefaultModel();
	}
	MMSTableModel.AllTypes model = (MMSTableModel.AllTypes) inmodel;

	super.setModel(model);

	model.setTableID(mId);

	model.fireTableDataChanged();
    }

    /**
     * The model switches its map first, so that getMappedHeaders returns the new type's cells. An
     * unrecognised type keeps the previous map, and a null or empty type leaves the model
     * unchanged; in both cases the current mapped cells are still pushed to the table.
     */
    public void setType(String type) {
	MMSTableModel.AllTypes model = (MMSTableModel.AllTypes) getModel();

	model.setType(type);
	super.setRestrictedHeaders(model.getMappedHeaders());
    }

    public void contentTypeChanged(String newtype) {
    }

    /**
     * Lazily creates one AllTypes with no headers, which therefore starts in the show-all state.
     */
    private MMSTableModel.AllTypes getDefaultModel() {
	if (mDefaultModel == null) {
	    mDefaultModel = new MMSTableModel.AllTypes();
	}
	return mDefaultModel;
    }

    // this test method makes it into a main window:
    public static void main(String args[]) {
        new StubEnv();

        // Any sample whose name matches no master cell is added by setMmsHeader through
        // replaceHeader as an ordinary row.
        final Header[] samples = {
            new Header("Subject", "something"),
            new Header("X-Mms-Sender-Visibility", "Show"),
            new Header("aaa", "Bbb")
        };
        MMSHeaderTable het = new MMSHeaderTable();

	// This model replaces the one the constructor installed, and the sample values go into this
	// model's own master list.
	MMSTableModel.AllTypes model = new MMSTableModel.AllTypes();

	// set the model and set it to notification IND
	het.setModel(model);
	// Uses the table's setType rather than the model's, so the table's restricted header list
	// follows the new type.
	het.setType("m-notification-ind");

	// set the headers
	for (int i=0; i<samples.length; i++) {
	    // TRUE is passed as the send flag for every sample.
	    model.setMmsHeader(samples[i], Boolean.TRUE);
	}

        JScrollPane pane = new JScrollPane();
        pane.setViewportView(het);
        // button to test accessors:
        JButton print = new JButton("Print Headers");
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println(het.getHeaders());
            }
        });
        JButton clear = new JButton("clear");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                het.clear();
            }
        });

        //---- test buttons to change message type ------------------------
        JButton m0 = new JButton("m-send-req");
        m0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		// Each type button goes through the table's setType, which updates both the model map and
		// the table's restricted headers.
		het.setType("m-send-req");
            }
        });
        JButton m1 = new JButton("m-retrieve-conf");
        m1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		het.setType("m-retrieve-conf");
            }
        });
        JButton m2 = new JButton("m-notif-ind");
        m2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		het.setType("m-notification-ind");
            }
        });


        JFrame supper = new JFrame();
        JPanel ppanel = new JPanel();
        ppanel.setLayout(new BoxLayout(ppanel, BoxLayout.X_AXIS));
	ppanel.add(print);
	ppanel.add(clear);
	ppanel.add(m0);
	ppanel.add(m1);
	ppanel.add(m2);
	supper.getContentPane().add(pane);

        supper.getContentPane().add(Box.createHorizontalStrut(10));
        supper.getContentPane().add(ppanel);
	// BoxLayout with Y_AXIS stacks the scroll pane, the strut and the button row vertically; the
	// layout is applied when the frame is laid out, so it is set here after the children are
	// added.
	supper.getContentPane().setLayout(new BoxLayout(supper.getContentPane(), BoxLayout.Y_AXIS));
	supper.setSize(400, 200);
	// Window.show displays the frame in the same way as setVisible(true).
	supper.show();
    }

//==============================================================================
//
// Adding and managing special MMS Headers
//
//==============================================================================
    /**
     * Holds one cell for each known MMS header, keyed by an Integer.
     */
    static class MMSMasterList {
	// a central map:
	static final Integer KEY_MESSAGE_TYPE = new Integer(1);
	/**
	 * Keys are Integer objects used as HashMap keys, so lookups compare by value, not by identity.
	 */
	static final Integer KEY_TRANS_ID = new Integer(2);
	static final Integer KEY_VERSION = new Integer(3);
	static final Integer KEY_DATE = new Integer(4);
	static final Integer KEY_FROM = new Integer(5);
	static final Integer KEY_TO = new Integer(6);
	static final Integer KEY_CC = new Integer(7);
	static final Integer KEY_BCC = new Integer(8);
	static final Integer KEY_SUBJECT = new Integer(9);
	static final Integer KEY_MESSAGE_CLASS = new Integer(10);
	static final Integer KEY_EXPIRY = new Integer(11);
	static final Integer KEY_DELIV_TIME = new Integer(12);
	static final Integer KEY_PRIORITY = new Integer(13);
	static final Integer KEY_SENDER_VIS = new Integer(14);
	static final Integer KEY_DELIV_REPORT = new Integer(15);
	static final Integer KEY_READ_REPLY = new Integer(16);
	static final Integer KEY_CONTENT_TYPE = new Integer(17);
	/**
	 * KEY_STATUS and KEY_RESP_TEXT get no cell in the constructor, so getCell returns null for
	 * them.
	 */
	static final Integer KEY_STATUS = new Integer(18);
	static final Integer KEY_RESP_TEXT = new Integer(19);
	static final Integer KEY_MESSAGE_ID = new Integer(20);
        static final Integer KEY_SIZE = new Integer(21);
        static final Integer KEY_CONTENT_LOC = new Integer(22);

	// the mappings:
	private Map mList;

	/**
	 * Both counters are static: each new master list stores the next gCount value into _id, so _id
	 * holds the number of the most recently built list.
	 */
	private static int gCount = 1;
	private static int _id = 0;

	/**
	 * Builds a fresh cell for each of 20 keys, so two master lists never share cells or values.
	 */
	public MMSMasterList() {
	    _id = gCount++;

	    mList = new HashMap();

	    // The master message-type cell has a null type; type maps answer row 0 with their own type
	    // cell rather than this one.
	    mList.put(KEY_MESSAGE_TYPE, new MMMessageTypeCell(null));
	    mList.put(KEY_TRANS_ID, new MMTransactionIdCell());
            mList.put(KEY_VERSION, new MMVersionCell());
            mList.put(KEY_DATE, new MMDateCell());
            mList.put(KEY_FROM, new MMFromCell());
            mList.put(KEY_TO, new MMToCell());
            mList.put(KEY_CC, new MMCcCell());
            mList.put(KEY_BCC, new MMBccCell());
            mList.put(KEY_SUBJECT, new MMSubjectCell());
            mList.put(KEY_MESSAGE_CLASS, new MMMessageClassCell());
            mList.put(KEY_EXPIRY, new MMExpiryCell());
            mList.put(KEY_DELIV_TIME, new MMDeliveryTimeCell());
            mList.put(KEY_PRIORITY, new MMPriorityCell());
            mList.put(KEY_SENDER_VIS, new MMSenderVisibleCell());
            mList.put(KEY_DELIV_REPORT, new MMDeliveryReportCell());
            mList.put(KEY_READ_REPLY, new MMReadReplyCell());
            mList.put(KEY_CONTENT_TYPE, new MMContentTypeHeader());
            mList.put(KEY_SIZE, new MMMessageSizeCell());
            mList.put(KEY_CONTENT_LOC, new MMContentLocationCell());
	    mList.put(KEY_MESSAGE_ID, new MMMessageIdCell());
	}

	/**
	 * Returns null for a key that has no cell.
	 */
	public MMSRestrictedHeader getCell(Integer key) {
	    return (MMSRestrictedHeader) mList.get(key);
	}

	// return all Headers:
	public MMSRestrictedHeader[] getAllCells() {
	    // Iteration order of HashMap values is neither key order nor insertion order, and with no
	    // type map this is the table's row order.
	    return (MMSRestrictedHeader[]) mList.values().toArray(new MMSRestrictedHeader[0]);
	}
    }

    /**
     * map the cell column row to a header cell
     */
    static class NotificationIndMap extends MessageTypeMap {
	/**
	 * Row 0 cell for this map, fixed to its type string; MMMessageTypeCell makes it read-only and
	 * always sent.
	 */
	private MMSRestrictedHeader mMType = new MMMessageTypeCell("m-notification-ind");

	public NotificationIndMap(MMSMasterList master) {
	    super(master);

	    // The key list order is the row order. KEY_MESSAGE_TYPE fills row 0 only as a placeholder,
	    // since mapKey answers that row with mMType. This map has 10 rows.
	    List ls = super.getKeyList();

	    ls.add(MMSMasterList.KEY_MESSAGE_TYPE);
	    ls.add(MMSMasterList.KEY_TRANS_ID);
	    ls.add(MMSMasterList.KEY_VERSION);
	    ls.add(MMSMasterList.KEY_MESSAGE_ID);
	    ls.add(MMSMasterList.KEY_FROM);
	    ls.add(MMSMasterList.KEY_SUBJECT);
	    ls.add(MMSMasterList.KEY_MESSAGE_CLASS);
	    ls.add(MMSMasterList.KEY_SIZE);
	    ls.add(MMSMasterList.KEY_EXPIRY);
	    ls.add(MMSMasterList.KEY_CONTENT_LOC);
	}

	// this is needed for superclass to be concrete
	public MMSRestrictedHeader getMessageTypeCell() {
	    return mMType;
	}
    }

    /**
     * map the cell column row to a header cell
     */
    static class RetrieveConfMap extends MessageTypeMap {
	private MMSRestrictedHeader mMType = new MMMessageTypeCell("m-retrieve-conf");

	/**
	 * Same pattern as NotificationIndMap, with 14 rows; Date, To, Cc, Priority, the report flags
	 * and Content-Type appear here but not in the notification map.
	 */
	public RetrieveConfMap(MMSMasterList master) {
	    super(master);

	    List ls = super.getKeyList();

	    ls.add(MMSMasterList.KEY_MESSAGE_TYPE);
	    ls.add(MMSMasterList.KEY_TRANS_ID);
	    ls.add(MMSMasterList.KEY_VERSION);
	    ls.add(MMSMasterList.KEY_MESSAGE_ID);
	    ls.add(MMSMasterList.KEY_DATE);
	    ls.add(MMSMasterList.KEY_FROM);
	    ls.add(MMSMasterList.KEY_TO);
	    ls.add(MMSMasterList.KEY_CC);
	    ls.add(MMSMasterList.KEY_SUBJECT);
	    ls.add(MMSMasterList.KEY_MESSAGE_CLASS);
	    ls.add(MMSMasterList.KEY_PRIORITY);
	    ls.add(MMSMasterList.KEY_DELIV_REPORT);
	    ls.add(MMSMasterList.KEY_READ_REPLY);
	    ls.add(MMSMasterList.KEY_CONTENT_TYPE);
	}

	// this is needed for superclass to be concrete
	public MMSRestrictedHeader getMessageTypeCell() {
	    return mMType;
	}
    }

    /**
     * map the cell column row to a header cell
     */
    static class SendReqMap extends MessageTypeMap {
	private MMSRestrictedHeader mMType = new MMMessageTypeCell("m-send-req");

	/**
	 * Same pattern with 17 rows, the widest map; Bcc, delivery time and sender visibility appear
	 * only here.
	 */
	public SendReqMap(MMSMasterList master) {
	    super(master);

	    List ls = super.getKeyList();

	    ls.add(MMSMasterList.KEY_MESSAGE_TYPE);
	    ls.add(MMSMasterList.KEY_TRANS_ID);
	    ls.add(MMSMasterList.KEY_VERSION);
	    ls.add(MMSMasterList.KEY_DATE);
	    ls.add(MMSMasterList.KEY_FROM);
	    ls.add(MMSMasterList.KEY_TO);
	    ls.add(MMSMasterList.KEY_CC);
	    ls.add(MMSMasterList.KEY_BCC);
	    ls.add(MMSMasterList.KEY_SUBJECT);
	    ls.add(MMSMasterList.KEY_MESSAGE_CLASS);
	    ls.add(MMSMasterList.KEY_EXPIRY);
	    ls.add(MMSMasterList.KEY_DELIV_TIME);
	    ls.add(MMSMasterList.KEY_PRIORITY);
	    ls.add(MMSMasterList.KEY_SENDER_VIS);
	    ls.add(MMSMasterList.KEY_DELIV_REPORT);
	    ls.add(MMSMasterList.KEY_READ_REPLY);
	    ls.add(MMSMasterList.KEY_CONTENT_TYPE);
	}

	// this is needed for superclass to be concrete
	public MMSRestrictedHeader getMessageTypeCell() {
	    return mMType;
	}
    }

    /**
     * Maps a table row to a header cell: it keeps an ordered key list filled by the subclass
     * constructor and resolves the keys against a shared master list. Concrete subclasses supply
     * the row 0 type cell.
     */
    static abstract class MessageTypeMap {
	private MMSMasterList mMaster;
	private List mHeaderKeyArray;

	/**
	 * Cache of the resolved cells, filled on the first getHeaderCellArray call and never rebuilt
	 * after that.
	 */
	private MMSRestrictedHeader[] mHeaderArray;

	protected MessageTypeMap(MMSMasterList master) {
	    mMaster = master;
	    mHeaderKeyArray = new Vector();
	    mHeaderArray = null;
	}

	/**
	 * Out-of-range rows give null. For NotificationIndMap, row 0 gives its own m-notification-ind
	 * cell, row 5 looks up KEY_SUBJECT in the master list, and row 10 returns null because that
	 * list has only 10 keys.
	 */
	public MMSRestrictedHeader mapKey(int row) {
	    if (row < 0 || row >= mHeaderKeyArray.size()) {
		return null;
	    }
	    // the first row is always this map's own message type cell:
	    if (row == 0) {
		return getMessageTypeCell();
	    }

	    Integer key = (Integer) mHeaderKeyArray.get(row);
	    return mMaster.getCell(key);
	}

	/**
	 * Returns the live list itself, so subclasses add keys directly into it.
	 */
	protected List getKeyList() {
	    return mHeaderKeyArray;
	}

	/**
	 * Must run only after the subclass constructor has filled the key list, because the cache is
	 * built once. The array holds the same cell objects as the master list, so value edits show
	 * through under every map.
	 */
	public MMSRestrictedHeader[] getHeaderCellArray() {
	    if (mHeaderArray == null) {
		mHeaderArray = new MMSRestrictedHeader[mHeaderKeyArray.size()];

		for (int i=0; i<mHeaderKeyArray.size(); i++) {
		    mHeaderArray[i] = mapKey(i);
		}
	    }
	    return mHeaderArray;
	}

	// this is needed to make superclass concrete:
	abstract public MMSRestrictedHeader getMessageTypeCell();
    }

    //==============================================================================
    //
    // These are the special MMS header cells
    //
    //==============================================================================

    /**
     * Stand-in Content-Type header that only stores a string value
     */
    static class FakeContentType extends MMHeader {
	/**
	 * Holds the value as a plain string; it stays null until setValue is called.
	 */
	private String mVal = null;

	public FakeContentType() {
	}

	public String getName() {
	    return "Content-Type";
	}

	public String getStrValue() {
	    return mVal;
	}

	public void setValue(Object value) {
	    // A value that is not a String throws ClassCastException here.
	    mVal = (String) value;
	}

	public String getChoices() {
	    return null;
	}

	/**
	 * Encoding and decoding do nothing, so this header never reads from or writes into an
	 * MMMessage.
	 */
	public void decode(MMMessage msg) {}
	public void encode(MMMessage msg) {}
	public boolean isAvailable(MMMessage msg) { return true; }
	public void setDefault() {}
    }

    // a Content-Type cell that is always sent
    static class MMContentTypeHeader extends MMSRestrictedHeader {
	public MMContentTypeHeader() {
	    super(new FakeContentType());
	}

	/**
	 * Overrides doSend to always report true.
	 */
	public boolean doSend() {
	    return true;
	}
    }

    static class MMReadReplyCell extends MMSListHeader {
	public MMReadReplyCell() {
	    // Every MMSListHeader subclass takes its allowed values from the enum header's getChoices.
	    super(new MMHeader.ReadReply(Boolean.FALSE));
	}
    }

    static class MMDeliveryReportCell extends MMSListHeader {
	public MMDeliveryReportCell() {
	    super(new MMHeader.DeliveryReport(Boolean.FALSE));
	}
    }

    static class MMPriorityCell extends MMSListHeader {
	public MMPriorityCell() {
	    super(new MMHeader.Priority());
	}
    }

    static class MMMessageClassCell extends MMSListHeader {
	public MMMessageClassCell() {
	    super(new MMHeader.MessageClass());
	}
    }

    static class MMContentLocationCell extends MMSRestrictedHeader {
	public MMContentLocationCell() {
	    super(new MMHeader.ContentLocation("http://"));
	}
    }

    static class MMSenderVisibleCell extends MMSListHeader {
	public MMSenderVisibleCell() {
	    super(new MMHeader.SenderVisibility(Boolean.TRUE));
	}
    }

    static class MMDeliveryTimeCell extends MMSRestrictedHeader {
	public MMDeliveryTimeCell() {
	    super(new MMHeader.DeliveryTime());
	    // Delivery time starts as the current moment, stored as a Date object; MMDateCell stores a
	    // formatted string instead.
	    java.util.Date date = new java.util.Date();
	    getMMHeader().setValue(date);
	}
    }

    static class MMExpiryCell extends MMSRestrictedHeader {
	public MMExpiryCell() {
	    super(new MMHeader.Expiry());
	    java.util.Date expiry = new java.util.Date();
	    // 3,600,000 ms per hour times 24 gives 86,400,000 ms added to the current time; the L
	    // suffix keeps the product in long to match getTime.
	    expiry.setTime(expiry.getTime() + 3600000L * 24);	// a day later
	    getMMHeader().setValue(expiry);
	}
    }

    static class MMMessageSizeCell extends MMSRestrictedHeader {
	public MMMessageSizeCell() {
	    super(new MMHeader.MessageSize("1000"));
	}
    }

    static class MMSubjectCell extends MMSRestrictedHeader {
	public MMSubjectCell() {
	    super(new MMHeader.Subject(""));
	}
    }

    static class MMBccCell extends MMSRestrictedHeader {
	public MMBccCell() {
	    super(new MMHeader.Bcc(""));
	}
    }

    static class MMCcCell extends MMSRestrictedHeader {
	public MMCcCell() {
	    super(new MMHeader.Cc(""));
	}
    }

    static class MMToCell extends MMSRestrictedHeader {
	public MMToCell() {
	    super(new MMHeader.To(""));
	}
    }

    static class MMFromCell extends MMSRestrictedHeader {
	public MMFromCell() {
	    super(new MMHeader.From(""));
	}
    }

    /**
     * Same starting date as MMDateCell, but doSend always reports true.
     */
    static class MMDateRequiredCell extends MMDateCell {
	public MMDateRequiredCell() {
	}

	public boolean doSend() {
	    return true;
	}
    }

    static class MMDateCell extends MMSRestrictedHeader {
	public MMDateCell() {
	    super(new MMHeader.Date());
	    // now create a date and fill it in:
	    DateFormat df = new InternetDateFormat();
	    // Formats the format's calendar time as an Internet date string and stores it through the
	    // String setValue, which writes into the wrapped header.
	    setValue(df.format(df.getCalendar().getTime()));
	}
    }

    static class MMMessageIdCell extends MMSRestrictedHeader {
	public MMMessageIdCell() {
	    super(new MMHeader.MessageId("123"));
	}
    }

    static class MMTransactionIdCell extends MMSRestrictedHeader {
	public MMTransactionIdCell() {
	    super(new MMHeader.TransactionId("123"));
	}
    }

    static class MMVersionCell extends MMSRestrictedHeader {
	public MMVersionCell() {
	    super(new MMHeader.Version("1.0"));
	}
	/**
	 * Read-only and always sent, like the message type cell.
	 */
	public boolean isEditable() {
	    return false;
	}
	public boolean doSend() {
	    return true;
	}
    }

    static class MMMessageTypeCell extends MMSRestrictedHeader {
	public MMMessageTypeCell(String type) {
	    super(new MMHeader.MessageType(type));
	}
	/**
	 * Type cells cannot be edited; the type changes only by switching maps through setType.
	 */
	public boolean isEditable() {
	    return false;
	}
	public boolean doSend() {
	    return true;
	}
    }

    /**
     *  These are the MMS Header types used in this table
     */
    static class MMSRestrictedHeader extends RestrictedHeaderTable.RestrictedHeader {
	/**
	 * All reads and writes of the name and value pass through this wrapped header.
	 */
	protected MMHeader mHdr = null;

        public MMSRestrictedHeader(MMHeader hdr) {
            // The superclass gets the name at construction, but getName below always reads it from
            // the wrapped header.
            super(hdr.getName(), null);

	    mHdr = hdr;
	    if (mHdr == null) {
		mHdr = new FakeContentType();
	    }
        }

        /**
         * vals is forwarded as the superclass's second argument; MMSListHeader passes the enum
         * choices here, while the one-argument constructor passes null.
         */
        public MMSRestrictedHeader(MMHeader hdr, String[] vals) {
            super(hdr.getName(), vals);

	    mHdr = hdr;
	}

        public String getName() {
	    // return the name of the wrapped MMS header
	    return mHdr.getName();
        }

        public String getValue() {
	    // A null header value is shown as an empty string, so callers never receive null from
	    // getValue.
	    String val = mHdr.getStrValue();

	    if (val == null) {
		val = "";
	    }

	    return val;
	}

	public void setValue(String val) {
	    if (mHdr != null)
		mHdr.setValue(val);
	}

	public void setDefault() {
	    if (mHdr != null)
		mHdr.setDefault();
	}

	// accessor for subclasses
	protected MMHeader getMMHeader() {
	    return mHdr;
	}
    }

    static class MMSListHeader extends MMSRestrictedHeader {
	public MMSListHeader(MMHeader.EnumType hdr) {
            // The same enum header supplies both the wrapped value and the list of choices.
            super(hdr, hdr.getChoices());
	}
    }


    //==============================================================================
    //
    // This is for use when the headers are selected by the table itself
    //
    //==============================================================================
    public static class MMSTableModel
        extends RestrictedHeaderTable.RestrictedTableModel
    {
	/**
	 * the central 'database'
	 */
	private MMSMasterList mMaster = null;

	/**
	 * map from table row to the headers that should go there.
	 */
	private MessageTypeMap mTypeMap = null;

	/**
	 * Model sequence number from this class's own counter, separate from the table counter.
	 */
	protected int mId = 0;
	/**
	 * Stays -1 until a table calls setTableID.
	 */
	protected int mTblId = -1;
	private static int gCount = 1;

	// accessors for counter:
        public int getID() {
	    return mId;
	}

        /**
	 * Records the ID of the table using this model.
         */
	public void setTableID(int id) {
	    mTblId = id;
	}

	public MMSTableModel() {
	    this(null, null, null);
	}

        public MMSTableModel(MMSRestrictedHeader[] hdrs) {
	    this(hdrs, null, null);
	}

	/**
	 * Each model builds its own master list, so two models never share header values.
	 */
	public MMSTableModel(MMSRestrictedHeader[] hdrs, Vector allVals,
	    Boolean[] allBools)
	{
	    super(hdrs, allVals, allBools);

	    mId = gCount++;

	    mMaster = new MMSMasterList();
	}

	protected MMSMasterList getMasterList() {
	    return mMaster;
	}

	protected void setMessageTypeMap(MessageTypeMap map) {
	    mTypeMap = map;
	}

	protected MessageTypeMap getMessageTypeMap() {
	    return mTypeMap;
	}

	/**
	 * With no type map this returns every master cell in HashMap order; otherwise it returns the
	 * map's cached, row-ordered cells.
	 */
	public MMSRestrictedHeader[] getMappedHeaders() {
	    if (mTypeMap == null)
		return getMasterList().getAllCells();

	    return mTypeMap.getHeaderCellArray();
	}

	//==============================================================================
	//
	// These are the models created for use.  Could be more models to configure
	// different useful sets of headers
	//
	//==============================================================================

	//------------------------------------------------------------------------------
	/**
	 * Include only the m-send-req Header values
	 */
	public static class SendReq extends MMSTableModel {
	    public SendReq() {
		this(null, null);
	    }

	    public SendReq(Vector allVals, Boolean[] allBools) {
		// The model is built with no headers, and the map is installed once the master list
		// exists.
		super(null, allVals, allBools);
		super.setMessageTypeMap(new SendReqMap(getMasterList()));
	    }
	}

	//------------------------------------------------------------------------------
	/**
	 * Only show Headers for Notification IND
	 */
	public static class NotifInd extends MMSTableModel {
	    public NotifInd() {
		this(null, null);
	    }

	    public NotifInd(Vector allVals, Boolean[] allBools) {
		super(null, allVals, allBools);
		super.setMessageTypeMap(new NotificationIndMap(getMasterList()));
	    }
	}

	//------------------------------------------------------------------------------
	/**
	 * Only show RetrieveConf Header values
	 */
	public static class RetrieveConf extends MMSTableModel {
	    public RetrieveConf() {
		this(null, null);
	    }

	    public RetrieveConf(Vector allVals, Boolean[] allBools) {
		super(null, allVals, allBools);
		super.setMessageTypeMap(new RetrieveConfMap(getMasterList()));
	    }
	}

	//------------------------------------------------------------------------------
	/**
	 * Show All HEaders
	 */
	public static class AllTypes extends MMSTableModel {
	    /**
	     * All three maps resolve against the same master list, so switching between them keeps
	     * shared values such as Subject.
	     */
	    MessageTypeMap mSendReqMap = null;
	    MessageTypeMap mNotifIndMap = null;
	    MessageTypeMap mRetrieveConfMap = null;

	    public AllTypes() {
		this(null, null, null);
	    }

	    public AllTypes(MMSRestrictedHeader[] hdrs, Vector allVals, Boolean[] allBools) {
		// hdrs is not passed upward; it is applied afterwards to the master cells through
		// copyHeaders.
		super(null, allVals, allBools);

		mSendReqMap = new SendReqMap(getMasterList());
		mNotifIndMap = new NotificationIndMap(getMasterList());
		mRetrieveConfMap = new RetrieveConfMap(getMasterList());

		// When hdrs has no message-type header, copyHeaders never sets a map, so the model keeps
		// showing every cell.
		if (hdrs != null)		// initial table headers
		    copyHeaders(hdrs);
		else
		    toAll();
	    }

	    public void toSendReq() {
		setMessageTypeMap(mSendReqMap);
	    }

	    public void toNotificationInd() {
		setMessageTypeMap(mNotifIndMap);
	    }

	    public void toRetrieveConf() {
		setMessageTypeMap(mRetrieveConfMap);
	    }

	    public void toAll() {
		setMessageTypeMap(null);
	    }

	    /**
	     * A message-type header switches the map instead of storing a value. Other headers are
	     * matched case-sensitively against master cell names, and the first match takes the value.
	     * A header matching no cell is dropped, unlike setMmsHeader, which matches ignoring case
	     * and adds unmatched headers as generic rows.
	     */
	    public void copyHeaders(MMSRestrictedHeader[] headers) {
		MMSRestrictedHeader[] cells = getMasterList().getAllCells();

		// copy headers into the table
		for (int i=0; i<headers.length; i++) {
		    MMSRestrictedHeader hdr = headers[i];
		    if (hdr.getName().equals("X-Mms-Message-Type")) {
			setType(hdr.getValue());
		    } else {
			for (int j=0; j<cells.length; j++) {
			    MMSRestrictedHeader mmhdr = cells[j];
			    if (mmhdr.getName().equals(hdr.getName())) {
				mmhdr.setValue(hdr.getValue());
				break;
			    }
			}
		    }
		}
	    }

	    public void setType(String type) {
		// A null or empty type returns early, without firing an event.
		if (type == null || type.length() == 0)
		    return;

		// Matching ignores case, so "M-SEND-REQ" selects the send map; any other string keeps the
		// current map.
		if (type.equalsIgnoreCase("m-retrieve-conf")) {
		    toRetrieveConf();
		} else if (type.equalsIgnoreCase("m-send-req")) {
		    toSendReq();
		} else if (type.equalsIgnoreCase("m-notification-ind")) {
		    toNotificationInd();
		}
		// Fires even when the type was not recognised, so views refresh either way.
		fireTableDataChanged();
	    }

	    // map the generic header to our list.
	    public void setMmsHeader(Header hdr, Boolean editable) {
		// Ignores a null header or one with a null name.
		if (hdr == null || hdr.getName() == null)
		    return;

		String key = hdr.getName();

		if (key.equals("X-Mms-Message-Type")) {
		    // This switches only the model's map; the only call to setRestrictedHeaders is in
		    // MMSHeaderTable.setType, so the table's restricted header list is not updated from
		    // here.
		    setType(hdr.getValue());	// switches the message type
		    return;
		}

		boolean found = false;

		MMSRestrictedHeader[] cells = getMasterList().getAllCells();
		for (int i=0; i<cells.length; i++) {
		    MMSRestrictedHeader mmhdr = cells[i];
		    // Names compare ignoring case, and the loop stops at the first matching cell, firing
		    // one data change for it.
		    if (key.equalsIgnoreCase(mmhdr.getName())) {
			mmhdr.setValue(hdr.getValue());
			// The editable flag is passed to setSend, so it controls whether this header is sent.
			mmhdr.setSend(editable);
			super.fireTableDataChanged();
			found = true;
			break;
		    }
		}

		// if it isn't a standard Header, add it as a new generic header:
		if (!found) {
		    // Unmatched headers go to the superclass's replaceHeader with the same flag.
		    super.replaceHeader(hdr, editable);
		}
	    }
	}
    }
}
