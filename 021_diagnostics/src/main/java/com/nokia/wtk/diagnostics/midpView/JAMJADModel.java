/*
 * Tracks J2ME application files on the device file system and exposes them as a Swing tree and a
 * one-line text summary. A single shared instance registers a file-system listener with the
 * browser host and forwards each add, delete, move, rename or update to a lazily built
 * JAMTreeModel. That model mirrors the J2ME root's listing with DeviceFileTreeNodes and keeps a
 * map from each DeviceFile to its node, which it uses to find nodes, update them and fire the
 * matching tree events. When storage is unsupported or no J2ME root exists, callers get
 * placeholder text or a one-node tree instead.
 */
package com.nokia.wtk.diagnostics.midpView;

import com.nokia.wtk.device.DeviceFile;
import com.nokia.wtk.device.DeviceFileSystem;
import com.nokia.wtk.device.DeviceFileSystemListener;
import com.nokia.wtk.diagnostics.browser.Browser;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

class JAMJADModel {

    private static JAMJADModel jamjadModel__;
    protected JAMTreeModel treeModel_;

    private DeviceFileSystemListener dvs_;
    private DeviceFileSystem dfs_;
    private final boolean supports_;

    /**
     * The first call creates the instance from its browser; later calls return that same instance
     * and ignore their argument.
     */
    static JAMJADModel getJAMJADModel(Browser browser) {
	if (jamjadModel__ == null)
	    jamjadModel__ = new JAMJADModel(browser);
	return jamjadModel__;
    }

    private JAMJADModel(Browser browser) {
	// The listener is created and registered before dfs_ is set; its callbacks reach dfs_ only
	// lazily through getJAMTreeModel.
	boolean temp = browser.registerHostService(DeviceFileSystemListener.class,
		getDeviceFileSystemListener());

	// Storage counts as supported only when the browser supports a device file system and the
	// listener registration returned true.
	supports_ = browser.isDeviceFileSystemSupported() && temp;

	dfs_ = browser.getDeviceFileSystem();
    }

    boolean isJADJAMStorageSupported() {
	return supports_;
    }

    @SuppressWarnings("unchecked")
    private DeviceFileSystemListener getDeviceFileSystemListener() {
	// Created once and reused, so the same listener object is what was registered with the
	// browser.
	if (dvs_ == null) {
	    dvs_ = new DeviceFileSystemListener() {

		public void fileAdded(DeviceFile d) {
		    getJAMTreeModel().add(d);
		}

		public void fileDeleted(DeviceFile d) {
		    getJAMTreeModel().remove(d);
		}

		public void fileMoved(DeviceFile original, DeviceFile d) {
		    getJAMTreeModel().move(original, d);
		}

		public void fileRenamed(DeviceFile d, String newName) {
		    getJAMTreeModel().rename(d);
		}

		public void fileUpdated(DeviceFile d) {
		    getJAMTreeModel().update(d);
		}
	    };
	}
	return dvs_;
    }

    /**
     * Checks run in order: support flag, file system, then J2ME root. Each listed entry is written
     * as name, size and " bytes; "; two entries named A (120 bytes) and B (4096 bytes) give "A:
     * 120 bytes; B: 4096 bytes; ". An empty listing gives an empty string.
     */
    String getSummaryText() {
	if (!isJADJAMStorageSupported()) {
	    return "No JAD/JAM Storage supported";
	} else if (dfs_ == null) {
	    return "No device file system";
	}

	DeviceFile j2meRoot = dfs_.getJ2MERoot();

	if (j2meRoot == null)
	    return "Could not find the J2ME storage area";

	StringBuffer jamJadSummary = new StringBuffer();
	DeviceFile[] arr = j2meRoot.list();

	for (int i = 0; i < arr.length; i++) {
	    jamJadSummary.append(arr[i].getName()).append(": ");

	    jamJadSummary.append(arr[i].getSize());
	    jamJadSummary.append(" bytes; ");
	}

	return jamJadSummary.toString();
    }

    TreeModel getTreeModel() {
	// When any condition fails, each call returns a new placeholder model with a single root node.
	if (isJADJAMStorageSupported() && dfs_!=null && dfs_.getJ2MERoot() != null)
	    return getJAMTreeModel();
	return new DefaultTreeModel(new DefaultMutableTreeNode("No JAD/JAM storage"));
    }

    //
    // Tree Model
    //
    @SuppressWarnings("unchecked")
    protected JAMTreeModel getJAMTreeModel() {
	// Built on first use from the current J2ME root; later changes reach it through the listener
	// rather than by rebuilding.
	if (treeModel_ == null) {
	    treeModel_ = new JAMTreeModel(dfs_.getJ2MERoot());
	}
	return treeModel_;
    }

    /*
     * A JAMTreeModel is a DefaultTreeModel composed of DeviceFileTreeNodes.
     **/
    @SuppressWarnings("serial")
    private static class JAMTreeModel extends DefaultTreeModel {

	private final DeviceFile j2meRoot;
	private final Hashtable<DeviceFile, DefaultMutableTreeNode> filesToNodes = new Hashtable<DeviceFile, DefaultMutableTreeNode>(
		7);

	public JAMTreeModel(DeviceFile j2meRoot) {
	    // The root node is a plain DefaultMutableTreeNode with no DeviceFile; each top-level entry
	    // becomes a DeviceFileTreeNode that recursively registers itself and its descendants in
	    // filesToNodes.
	    super(new DefaultMutableTreeNode());
	    this.j2meRoot = j2meRoot;

	    DeviceFile[] arr = j2meRoot.list();

	    for (int i = 0; i < arr.length; i++)
		((DefaultMutableTreeNode) getRoot()).add(new DeviceFileTreeNode(arr[i],
			filesToNodes));
	}

	public void add(DeviceFile d) {
	    if (filesToNodes.containsKey(d))
		return; // We already know about this guy!

	    DeviceFile parent = d.getParent();
	    DefaultMutableTreeNode parentNode = filesToNodes
		    .get(parent);

	    if (parentNode == null)
		return; // The parent node hasn't been shown yet

	    MutableTreeNode node = new DeviceFileTreeNode(d, filesToNodes);

	    // If we're not a leaf, the JTree won't know about our children
	    // unless we pre-add this one child.
	    if (!node.isLeaf()) {
		nodesWereInserted(node, new int[] { node.getChildCount() - 1 });
		nodeChanged(node);
	    }
	    parentNode.add(node);
	    // An insert event *must* be sent before the node changes.
	    nodesWereInserted(parentNode, new int[] { parentNode.getChildCount() - 1 });
	    nodeChanged(parentNode);
	}

	public void move(DeviceFile original, DeviceFile d) {
	    // The map is keyed by the old DeviceFile; a file that was never mapped is treated as a
	    // fresh add at its new location.
	    DefaultMutableTreeNode node = filesToNodes.get(original);
	    if (node == null) {
		add(d); // This file was never shown
		return;
	    }
	    DeviceFile parent = d.getParent();
	    DefaultMutableTreeNode oldParentNode = (DefaultMutableTreeNode) node.getParent();
	    // A file moved directly under the J2ME root goes under the tree's root node, since the
	    // root has no map entry.
	    MutableTreeNode newNode = j2meRoot.equals(parent) ? (MutableTreeNode) getRoot()
		    : filesToNodes.get(parent);

	    if (newNode == null) {
		remove(original); // The new parent node hasn't been shown yet
		return;
	    }

	    Object[] removedNodes = new Object[] { node };
	    // The index is captured before detaching, because it is gone once the node is removed.
	    int[] childIndexes = new int[] { oldParentNode.getIndex(node) };
	    oldParentNode.remove(node);
	    nodesWereRemoved(oldParentNode, childIndexes, removedNodes);
	    nodeChanged(oldParentNode);

	    // Only the moved node's key is swapped to the new file; entries for its descendants stay
	    // as they were.
	    filesToNodes.remove(original);
	    filesToNodes.put(d, node);
	    node.setUserObject(d);
	    // The moved node is always appended as the last child of its new parent.
	    newNode.insert(node, newNode.getChildCount());
	    nodesWereInserted(newNode,
		    new int[] { newNode.getIndex(node) });
	    nodeChanged(newNode);
	}

	public void remove(DeviceFile d) {
	    DefaultMutableTreeNode node = filesToNodes.get(d);
	    if (node == null)
		return; // This file was never shown
	    MutableTreeNode parent = (MutableTreeNode) node.getParent();
	    int[] index = new int[] { parent.getIndex(node) };

	    // The depth-first walk includes the node itself, so this clears the map entries for the
	    // whole removed subtree.
	    for (Enumeration<?> e = node.depthFirstEnumeration(); e
		    .hasMoreElements();)
		filesToNodes.remove(((DefaultMutableTreeNode) e.nextElement()).getUserObject());

	    filesToNodes.remove(d);
	    parent.remove(node);

	    // A remove event *must* be sent before the node changes.
	    nodesWereRemoved(parent, index, new Object[] { node });
	    nodeChanged(parent);
	}

	public void rename(DeviceFile d) {
	    // The listener passes only the file; the new label is read from it through toString, so a
	    // rename is handled like an update.
	    update(d);
	}

	public void update(DeviceFile d) {
	    // Every value in the map was put there by a DeviceFileTreeNode constructor, so the cast
	    // matches.
	    DeviceFileTreeNode node = (DeviceFileTreeNode) filesToNodes.get(d);
	    if (node == null)
		return; // This file was never shown

	    node.setDeviceFile(d);
	    nodeChanged(node);
	}
    }

    /*
     * A DeviceFileTreeNode represents a single node in a visual tree of files
     * in a folder. This class is used as part of the JAMTreeModel to keep
     * all the files in a given directory.
     **/
    static class DeviceFileTreeNode extends DefaultMutableTreeNode {

	/**
	 * Builds the whole subtree under d at once. A null listing leaves the node childless, and each
	 * node is put in the shared map after its children.
	 */
	DeviceFileTreeNode(DeviceFile d, Hashtable<DeviceFile, DefaultMutableTreeNode> ftn) {
	    super();
	    setUserObject(d);

	    DeviceFile[] arr = d.list();

	    if (arr != null)
		for (int i = 0; i < arr.length; i++)
		    add(new DeviceFileTreeNode(arr[i], ftn));

	    ftn.put(d, this);
	}

	/**
	 * Only directory and root-directory files allow children; DefaultMutableTreeNode.insert throws
	 * IllegalStateException when adding to a node that returns false here.
	 */
	public boolean getAllowsChildren() {
	    DeviceFile d = (DeviceFile) getUserObject();
	    // directory-like file types
	    return (d.getType() == DeviceFile.FILE_TYPE_DIR || d.getType() == DeviceFile.FILE_TYPE_ROOT_DIR);
	}

	public void setDeviceFile(DeviceFile d) {
	    setUserObject(d);
	}

	/**
	 * JTree uses this as the node label, for example "A, 120 bytes".
	 */
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    DeviceFile f = (DeviceFile) getUserObject();
	    sb.append(f.getName()).append(", ");
	    sb.append(f.getSize()).append(" bytes");
	    return sb.toString();
	}
    }
	
}
