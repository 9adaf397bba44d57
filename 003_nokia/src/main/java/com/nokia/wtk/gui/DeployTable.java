/*
 * Shows one row per model entry, stacked in a single GridBag column: a header row for each entry
 * that cannot be selected and a device row for each one that can, followed by a filler that takes
 * the leftover height. A model listener rebuilds every row on each change, disposing the old rows
 * first. Load and push go only to rows that are both selectable and selected, and the remaining
 * queries pass straight through to the model.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.editor.Log;
import com.nokia.wtk.push.PushMessage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class DeployTable extends JPanel{

    private final DeployTableModel mTm;

    private final DeployPanel dPanel; //parent DeployPanel
    private final GridBagLayout gbl=new GridBagLayout();
    private final GridBagConstraints gbc=new GridBagConstraints();

    //rebuilds the rows whenever the table model changes
    final TableModelListener tbml=new TableModelListener(){
	// Every change, whatever its kind or row range, triggers a full rebuild.
	public void tableChanged(TableModelEvent e){		
	    DeployTableModel tm=(DeployTableModel)e.getSource();
	    buildAll();
	}
    };

    public DeployTable(DeployTableModel tm, DeployPanel dp){
	super();
	//Set layout manager
	setLayout(gbl);

	mTm=tm;
	dPanel=dp;
	// The rows are built before the listener is registered, so the initial contents come from this
	// call rather than from a model event.
	buildAll();	
	mTm.addTableModelListener(tbml);

	setBackground(dPanel.getActiveBackground());
    }

    /**
     * For all checked devices, load the given URL.
     */
    public void loadAll(String msg){
	for(int i=0; i<mTm.getRowCount();i++){
	    SelectableDevice sdev=mTm.getSelectableDeviceAt(i);
	    // Header entries report canBeSelected as false, so they are skipped even if their
	    // selection flag is set.
	    if(sdev.canBeSelected() && sdev.isSelected())
		sdev.load(msg);
	}
    }

    /**
     * Sends a push to all selected devices in our table.
     */
    public void pushAll(PushMessage msg){
	boolean errors=false;
	StringBuffer device = new StringBuffer();
	for(int i=0; i<mTm.getRowCount();i++){
	    SelectableDevice sdev=mTm.getSelectableDeviceAt(i);
	    if(sdev.canBeSelected() && sdev.isSelected()){
		// A false result marks a failed push; the loop still continues, and each failed device's
		// parent label is collected one per line for a single debug message.
		if ( !sdev.push(msg) ) {
		    errors=true;
		    device.append(sdev.getParent().getLabel()+"\n");
		}
	    }
	}
	if (errors) {
	    Log.debug("The following devices failed: "+device.toString());
	}
    }

    /**
     * Disposes all rows and removes all our component objects.
     */
    public synchronized void clearAll(){
	// Rows are disposed while they are still children of this panel, before removeAll detaches
	// every component, including the filler.
	for(int i=0; i<getComponentCount(); i++){
	    Component c=getComponent(i);
	    if(c instanceof DeployPanelRow)
	    	((DeployPanelRow)c).dispose();	    
	}
	super.removeAll();
    }

    public boolean isAnyDeviceActive(){
	return (mTm.getActiveDeviceCount()>0);
    }
    /**
     * Closes all devices in the model.
     */
    public void closeAll(boolean always) {
	    mTm.closeAll(always);
    }

    public SelectableInstalledDevice getInstalledDevice(String name){
	return mTm.getInstalledDevice(name);
    }

    public SelectableActiveDevice [] getAllActiveDevices(){
	return mTm.getAllActiveDevices();
    }

    //clears and rebuilds all panels (tables)
    private synchronized void buildAll(){
	clearAll();
	//raw row construction
	gbc.gridwidth = gbc.REMAINDER;
	gbc.fill = gbc.HORIZONTAL;
	gbc.anchor = gbc.NORTHEAST;
	gbc.weightx = 1;
	gbc.weighty = 0;
	for(int i=0; i<mTm.getRowCount();i++){
	    SelectableDevice row=mTm.getSelectableDeviceAt(i);
	    JPanel c;
	    if(!row.canBeSelected()){
			//create header
		c = new HeaderRow(row, dPanel);
	    }else{
		//add row
		c= new DeviceRow(row, dPanel);
	    }
	    gbl.setConstraints(c, gbc);
	    add(c);
	}
	//filler
	gbc.fill = gbc.BOTH;
	// The filler takes all extra vertical space while the rows have weighty 0, so the rows stay
	// packed at the top instead of spreading out.
	gbc.weighty = 1;
	JComponent filler = new JPanel();
	filler.setOpaque(false);
	gbl.setConstraints(filler, gbc);
	add(filler);
	revalidate();
    }
}
