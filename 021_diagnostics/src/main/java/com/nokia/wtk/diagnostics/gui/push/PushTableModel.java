/*
 * Supplies a four-column Swing table of push inbox messages and stays in step with a PushMessages
 * inbox through a listener registered in the constructor. Two caches hold the messages:
 * allPushMessages_ keeps every message seen, including removed ones with their new state, and
 * nonRemoveds_ keeps only live messages at the inbox's own positions. Each inbox event either
 * rebuilds a PushMessage through updateRowCache and createPushMessage or moves one out of the live
 * list through removed. The removedVisible_ flag picks which list backs the rows, so a row index
 * means a different message depending on it.
 */
package com.nokia.wtk.diagnostics.gui.push;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.diagnostics.browser.AttributedContent;
import com.nokia.wtk.diagnostics.browser.PushMessages;
import com.nokia.wtk.diagnostics.views.support.PushStateTranslator;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.push.PushContent;
import com.nokia.wtk.push.PushDecoderFactory;
import com.nokia.wtk.push.PushMessage;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class PushTableModel extends AbstractTableModel implements Resource {

    /**
     * Column titles are read from resource keys when the class loads; their order must match the
     * *_COLUMN indexes below.
     */
    private static String[] m_headers = {AppEnvironment.getString(PUSH_TABLE_HEADER_TYPE),
                                         AppEnvironment.getString(PUSH_TABLE_HEADER_STATUS),
                                         AppEnvironment.getString(PUSH_TABLE_HEADER_DATE),
				         AppEnvironment.getString(PUSH_TABLE_HEADER_MESSAGE),};

    private final PushMessages pushEnv_;
    /**
     * Every message seen, in arrival order; a removed message stays here with its updated state.
     */
    private final Vector allPushMessages_ = new Vector(10);
    /**
     * Live messages only; position i mirrors inbox index i, which is how listener indexes are
     * resolved.
     */
    private final Vector nonRemoveds_ = new Vector(10);
   
    private static final int TYPE_COLUMN    = 0;
    private static final int STATE_COLUMN   = 1;
    private static final int DATE_COLUMN    = 2;
    private static final int MESSAGE_COLUMN = 3;

    private boolean removedVisible_ = true;
    private int flushSize = 0;
    
    PushTableModel(PushMessages pushEnv) {
        pushEnv_ = pushEnv;
        // Indexes passed to this listener are inbox positions, so they match nonRemoveds_ and not
        // rows of the full list.
        pushEnv_.addInboxMessageListener(new PushMessages.InboxMessageListener() {
                 public void messageAdded(int addedIndex) {
                     updateRowCache(addedIndex);
                     fireTableRowsInserted(addedIndex, addedIndex);
                 }
                 public void messageRemoved(int removedIndex, int state) {
                     removed(removedIndex, state);
                     fireTableRowsUpdated(removedIndex, removedIndex);
                 }
                 public void messageChanged(int changedIndex) {
                     updateRowCache(changedIndex);
                 }
                 public void allMessagesRemoved(){
                     allPushMessages_.clear();
                     nonRemoveds_.clear();
                     fireTableDataChanged();
                 }
             });

        // Loads messages already in the inbox, since the listener only reports later changes.
        startModel();
    }
 
    /**
     * Clears both caches and then rebuilds them; at each step i equals nonRemoveds_.size(), so
     * every message is appended to both lists.
     */
    synchronized void startModel() {
        nonRemoveds_.clear();
        allPushMessages_.clear();
        int countMessages = pushEnv_.getInboxMessageCount();
        for (int i = 0; i < countMessages; ++i) {
            updateRowCache(i);
        }
    }

    void setRemovedsVisible(boolean removedVisible){
        if(removedVisible != removedVisible_){
            removedVisible_ = removedVisible;
            // Fires a full data change because the row count and the message behind each row both
            // change.
            fireTableDataChanged();
        }
    }
    
    boolean isRemovedVisible(){
        return removedVisible_;
    }

    private Vector getMessagesVector(){
        if(isRemovedVisible()){
            return allPushMessages_;
        }
        return nonRemoveds_;
    }
    
    /**
     * Finds the message by its live index, locates it in the full list with indexOf, and sets its
     * new state before dropping it from the live list. For example, with live [A,B,C] and all
     * [X,A,B,C], removing index 1 sets B's state, leaves live as [A,C], and leaves B at position 2
     * of all.
     */
    private synchronized void removed(int removedIndex, int msgState){
        PushMessage existingMsg = (PushMessage)nonRemoveds_.get(removedIndex);
        int pos = allPushMessages_.indexOf(existingMsg);
        existingMsg.setState(msgState);
        nonRemoveds_.remove(existingMsg);
        allPushMessages_.setElementAt(existingMsg, pos);
        // The row to repaint depends on which list is on screen: pos in the full list, or the old
        // live index otherwise.
        if(isRemovedVisible()){
            fireTableRowsUpdated(pos,pos);
        }
        else{
            fireTableRowsUpdated(removedIndex, removedIndex);
        }
    }

    /**
     * An index equal to the live size appends a new message to both lists. Any other index
     * replaces the live entry and the matching entry in the full list, so a changed message shows
     * in both views. The result is null when the inbox returns no message.
     */
    private synchronized PushMessage updateRowCache(int index) {
        AttributedContent inMsg = pushEnv_.getInboxMessageAt(index);

        PushMessage pushMsg = createPushMessage(inMsg, index);
        PushMessage existingMsg;

        if (index == nonRemoveds_.size()) {
            nonRemoveds_.add(pushMsg);
            allPushMessages_.add(pushMsg);
        }
        else {
            existingMsg = (PushMessage)nonRemoveds_.elementAt(index);
            nonRemoveds_.setElementAt(pushMsg, index);
            int pos = allPushMessages_.indexOf(existingMsg);
            // When the old entry is not in the full list, only the live list gets the new message.
            if(pos != -1){
                allPushMessages_.setElementAt(pushMsg, pos);
            }
        }

        return pushMsg;
    }

    // TableModel methods
    public int getRowCount() {
        return getMessagesVector().size();
    }

    public Class getColumnClass(int column) {
        return String.class;
    }

    public int getColumnCount() {
        return m_headers.length;
    }

    public String getColumnName(int columnIndex) {
        return m_headers[columnIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Out-of-range rows give null instead of an exception.
        if (rowIndex > getRowCount() - 1 || rowIndex < 0) {
            return null;
        }
        PushMessage pmessage = (PushMessage)getMessagesVector().elementAt(rowIndex);
        // Entries can be null, because createPushMessage returns null for a missing inbox message.
        if (pmessage == null) {
            return null;
        }

        switch (columnIndex) {
	case TYPE_COLUMN:
	    return pmessage.getContentType();
        case STATE_COLUMN:
            int state = pmessage.getState();
            // The numeric state is shown as text through PushStateTranslator.
            return PushStateTranslator.getStateString(state);
        case DATE_COLUMN:
            return pmessage.getDate();
        case MESSAGE_COLUMN:
            String msg = pmessage.getMessage();
            if(msg != null){
               msg = msg.trim();
            }
            return msg;
        default:
            // Any column index past the four defined ones shows the placeholder "<?>".
            return new String("<?>");
        }
    }
    // private methods
    private PushMessage createPushMessage(AttributedContent msg, int index) {
        if (msg == null) {
            return (null);
        }

        String pmessages[][] = msg.getHeaders();
        HeaderList head = new HeaderList();

        if (pmessages != null) {
            for (int i=0; i < pmessages.length; i++) {
                String[] header = pmessages[i];
                if (header == null || header.length != 2) {
                    continue;
                }
                head.append(new Header(header[0], header[1]));
            }
        }

        byte[] content = msg.getData();
        PushMessage pmessage = new PushMessage(content, head);
        PushContent pContent = PushDecoderFactory.decodePushMessage(content, pmessage);
        int state = PushMessages.getMessageState(msg);

        pmessage.setState(state);
        pmessage.setContent(pContent);
	// The ID is the inbox index at creation, so index 3 gives "3".
	pmessage.setID(Integer.toString(index));
        return (pmessage);
    }
    
    /**
     * Takes a table row index, so it reads whichever list is visible; Vector.elementAt throws for
     * an index out of range.
     */
    PushMessage getPushMessage(int index){
        return (PushMessage)getMessagesVector().elementAt(index);
    }
}
