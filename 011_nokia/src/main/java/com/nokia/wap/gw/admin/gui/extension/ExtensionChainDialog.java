/*
 * Edits a URL and an ordered list of servlets, on top of the ChainingDialog layout. Two lists are
 * involved: chainList is the source that Add copies from, and availableList is the ordered result
 * that Remove, Move Up and Move Down edit and that getChain returns. Every edit sets modified and
 * enables Apply. Apply and OK ask the ExtensionChainListener to validateChain, and OK also calls
 * save; an unmodified OK simply closes. updateButtons enables each button only when its list has a
 * selection that allows the action, and the edit handlers rely on that.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.event.ListSelectionEvent;

public class ExtensionChainDialog extends ChainingDialog 
	implements Lifecycle
{
	private Frame owner = null;
	private ExtensionChainListener listener = null;
	private LocalizedResources resources = null;
	/**
	 * Set by every list edit and every key typed in the URL field; cleared only by an Apply that
	 * passes validation.
	 */
	private boolean modified = false;

	private static final int MIN_WIDTH = 400;
	private static final int MIN_HEIGHT = 400;

	public ExtensionChainDialog(
        ExtensionChainListener listener, 
        LocalizedResources resources, 
        Frame owner
    )
	{
		super(owner);
		
		// Non-modal, so open returns as soon as the dialog is shown.
		this.setModal(false);	
		this.applyResources(resources);
				
		addComponentListener(new WindowUtils.MinimumSizeAdapter(MIN_WIDTH, MIN_HEIGHT ));
		this.owner = owner;
	
        this.listener = listener;
		this.resources = resources;
		
		WindowUtils.addEscapeKey(this);
		WindowUtils.positionWindow(this, owner, 6);
	}

	public void open()
	{ 
		// Apply starts disabled on every open and is enabled again only by an edit.
		applyButton.setEnabled(false);
		updateButtons();
		this.setVisible(true);
	}

	public void close()
	{ 
		this.setVisible(false);
	}
	
	public void applyResources(LocalizedResources resources)
	{
		this.setTitle(resources.getString("extension.chain.title"));
		
		resources.localize(okButton,		"common.button.ok");
		resources.localize(cancelButton, 	"common.button.cancel");
		resources.localize(applyButton, 	"common.button.apply");
		resources.localize(helpButton, 		"common.button.help");
		resources.localize(moveUpButton,		"extension.chain.up");
		resources.localize(moveDownButton, 	"extension.chain.down");
		resources.localize(urlLabel,		"extension.chain.url");
		resources.localize(chainingLabel,	"extension.chain.chain");
		resources.localize(servletsLabel,	"extension.chain.servlet");
		
		addButton.setIcon(resources.getIcon("nk2201.gif"));
		removeButton.setIcon(resources.getIcon("nk2200.gif"));
	}
	
	void onWindowClosing(WindowEvent e)
	{
		this.close();
	}

	void onOk(ActionEvent e)
	{
		// With pending edits, OK saves only if validation passes, and the dialog is not closed
		// here; it closes directly only when nothing was modified.
		if (modified)
		{
			if (listener.validateChain())
			{
				listener.save();
			}
		}
		else
		{	
			this.close();
		}
	}
	
	void onCancel(ActionEvent e)
	{ 
		this.close();
	}
	
	void onApply(ActionEvent e)
	{
		if (listener.validateChain())
		{
			// Passing validation counts as applied: the dialog goes back to the unmodified state
			// without calling save.
			applyButton.setEnabled(false);
			modified = false;
		}
	}
	
	void onHelp(ActionEvent e)
	{
		listener.showHelp();
	}
	
	void onAdd(ActionEvent e)
	{
		modified = true;
		int availSize = availableList.getModel().getSize();
		chainList.getModel().getSize();
		int chainSelection = chainList.getSelectedIndex();
		// One slot longer than the current list so the copied entry can be appended, for example
		// [A, B] plus selected C gives [A, B, C].
		String[] ret = new String[availSize+1];
		
		int i=0;
		while (i<availSize)
		{
			ret[i] = (String)availableList.getModel().getElementAt(i);
			i++;
		}
		
		// Reads the chainList selection; addButton is only enabled while chainList has one, so the
		// index is valid here.
		ret[i] = (String)chainList.getModel().getElementAt(chainSelection);
		this.setAvailableServlets(ret);
		this.applyButton.setEnabled(true);
	}
	
	void onRemove(ActionEvent e)
	{
		modified = true;
		int original = availableList.getModel().getSize();
		int selected = availableList.getSelectedIndex();
		// One slot shorter, for example [A, B, C] with index 1 selected gives [A, C].
		String[] ret = new String[original-1];
		
		int i=0;
		int j=0;
		while (i<original)
		{
			if (i!=selected)
			{
				ret[j++] = (String)availableList.getModel().getElementAt(i++);
			}
			else
			{
				i++;
			}
		}
		
		this.setAvailableServlets(ret);
		// Selection after removal: index 0 stays at 0, the last index moves to the new last, and
		// any other index moves up one, so removing B from [A, B, C] selects A.
		if ((original-1) > 0)
		{
			if (selected == 0)
			{
				availableList.setSelectedIndex(0);
			}
			else if (selected == (original-1))
			{
				availableList.setSelectedIndex(original-2);
			}
			else
			{
				availableList.setSelectedIndex(selected-1);
			}
		}
		this.applyButton.setEnabled(true);
	} 
	
	void onMoveUp(ActionEvent e)
	{ 
		modified = true;
		int selected = availableList.getSelectedIndex();
		int size = availableList.getModel().getSize();
		// Needs a selection above index 0, which updateButtons enforces by disabling Move Up at
		// the top.
		String selectedStr = (String)availableList.getModel().getElementAt(selected);
		String newStr	   = (String)availableList.getModel().getElementAt(selected - 1);
		String[] items = new String[size];
		
		for (int i=0; i<size; ++i)
		{
			items[i] = (String)availableList.getModel().getElementAt(i);
		}
		
		// Swaps the entry with its predecessor, for example [A, B, C] with C selected becomes [A,
		// C, B] and index 1 is reselected.
		items[selected] = newStr;
		items[selected-1] = selectedStr;
		// setListData replaces the whole model, which drops the selection, so it is set again
		// afterwards.
		availableList.setListData(items);
		availableList.setSelectedIndex(selected-1);
		applyButton.setEnabled(true);
		availableList.ensureIndexIsVisible(selected-1);
	}

	void onMoveDown(ActionEvent e)
	{ 
		modified = true;
		int selected = availableList.getSelectedIndex();
		int size = availableList.getModel().getSize();
		String selectedStr = (String)availableList.getModel().getElementAt(selected);
		// Needs a selection above the last index, which updateButtons enforces by disabling Move
		// Down at the bottom.
		String newStr	   = (String)availableList.getModel().getElementAt(selected + 1);
		String[] items = new String[size];
		
		for (int i=0; i<size; ++i)
		{
			items[i] = (String)availableList.getModel().getElementAt(i);
		}
		
		// Swaps the entry with its successor, for example [A, B, C] with A selected becomes [B, A,
		// C] and index 1 is reselected.
		items[selected] = newStr;
		items[selected+1] = selectedStr;
		availableList.setListData(items);
		availableList.setSelectedIndex(selected+1);
		applyButton.setEnabled(true);
		availableList.ensureIndexIsVisible(selected+1);
		
	}

	void onAvailableSelection(ListSelectionEvent e)
	{ 
		updateButtons();
	}

	void onChainSelection(ListSelectionEvent e)
	{ 
		updateButtons();
	}

	/**
	 * Any key event in the URL field, including ones that do not change the text, marks the dialog
	 * modified.
	 */
	void onUrlKey(KeyEvent e)
	{
		this.modified = true;
		this.applyButton.setEnabled(true);
	}

	public void setChain(String[] servlets)
	{
		this.setChainServlets(servlets);
	}

	public void setAvailable(String[] servlets)
	{
		this.setAvailableServlets(servlets);
	}
	
	/**
	 * The result comes from availableList, the list that the edit handlers reorder, not from
	 * chainList.
	 */
	public String[] getChain()
	{
		String[] modList = new String[availableList.getModel().getSize()];
		for(int i = 0; i < availableList.getModel().getSize(); i++)
		{
			modList[i] = (String)availableList.getModel().getElementAt(i);
		}
		
		return modList;
	}

	public void setUrl(String url)
	{
		this.urlField.setText(url);
	}
	
	public String getUrl()
	{ 
		return this.urlField.getText();
	}

	private void updateButtons()
	{
		if (!availableList.isSelectionEmpty())
		{
			removeButton.setEnabled(true);
			int size = availableList.getModel().getSize();
			int selected = availableList.getSelectedIndex();
			// Move Down is disabled on the last entry and Move Up on the first, so a single-entry
			// list allows neither move.
			if (selected != (size - 1))
			{
				moveDownButton.setEnabled(true);
			}
			else
			{
				moveDownButton.setEnabled(false);
			}
			if (selected != 0)
			{
				moveUpButton.setEnabled(true);			
			}
			else
			{
				moveUpButton.setEnabled(false);			
			}
		}
		else
		{
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		
		// Add depends only on a selection in chainList, not on the state of availableList.
		if (!chainList.isSelectionEmpty())
		{
			addButton.setEnabled(true);
		}
		else
		{
			addButton.setEnabled(false);
		}
	}

	public interface ExtensionChainListener extends DialogListener
	{
		boolean validateChain();
		void save();
		void showHelp();
	}
}
