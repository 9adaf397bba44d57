/*
 * Adapts a tree of UpdateTreeNode objects to a tree-table and merges Product data into that tree.
 * Column 0 is the tree itself, and the other columns show installed and available version/date
 * strings. updateProductNode looks for an existing installed product node, matching on ID, version
 * and node type through the recursive findProductNode. If it finds one, it refreshes that node and
 * its sub-products; otherwise it builds fresh nodes under the installed and available category
 * roots. Install status events arrive through installStatusChanged into a shared list that
 * updateProductNode drains when it processes the matching main product. getPathToRoot builds the
 * path arrays that go with insertion notifications.
 */
package com.nokia.phone.tools.updatemanager.tree;

import com.nokia.phone.tools.updatemanager.parser.InstallStatusEvent;
import com.nokia.phone.tools.updatemanager.parser.InstallStatusListener;
import com.nokia.phone.tools.updatemanager.parser.Product;
import com.nokia.phone.tools.updatemanager.parser.ProductModel;
import com.nokia.phone.tools.updatemanager.util.Logger;

import java.util.ArrayList;

import javax.swing.tree.TreePath;

public class UpdateTreeModel extends AbstractTreeTableModel
	implements InstallStatusListener {
	
	/**
	 * Column headers; getColumnCount follows their length, but getValueAt only yields values for
	 * columns 0 to 2.
	 */
	protected String[] 					cNames = null;
	
	/**
	 * Longest string offered to updateWidestValue so far; it starts empty, so the first non-empty
	 * string replaces it.
	 */
	protected String myWidest = "";
	/**
	 * Install status events queued by installStatusChanged and consumed, when matched, inside
	 * updateProductNode.
	 */
	private ArrayList statusList = null;
	private Product myProduct = null;
	private Product myMainProduct = null;

	/**
	 * The root goes to the superclass; the column names fix the column count.
	 */
	public UpdateTreeModel(UpdateTreeNode rootNode , String[] colNames ) {
        	super(rootNode);
            cNames = colNames;			
			statusList = new ArrayList();
    }
    
    /*
		Return the widest value in a visible tree column
	*/
	public String getWidestValue()
	{
		return myWidest;
	}	
	
	public void updateWidestValue(String str)
	{
		// Only a strictly longer string wins, so on a tie the earlier value stays: offering "abc"
		// and then "xyz" keeps "abc".
		myWidest = (str.length() > myWidest.length()) ? str : myWidest;
	}
	
    //
    //  Some convenience methods. 
    //

    public int getChildCount(Object node) {
        Object[] children = getChildren(node);
        // A node without children yields a null array, so it counts as 0 children.
        return (children == null) ? 0 : children.length;
    }

    public Object getChild(Object node, int i) {
        // The index must lie below getChildCount(node); a childless node has a null array here.
        return getChildren(node)[ i ];
    }

    public boolean isLeaf(Object node) {
        return ((UpdateTreeNode)node).isLeaf();     
    }
    
	public void valueForPathChanged(TreePath path, Object newValue) {
                UpdateTreeNode node = (UpdateTreeNode)path.getLastPathComponent();

                // The new value is not written to the node; listeners only get a change notice for
                // the whole path, with no child indices.
                fireTreeNodesChanged(this, path.getPath() , null , null);
	}

    public int getColumnCount() { return cNames.length ;}
    public String getColumnName(int column) { return cNames[column]; }

	public Class getColumnClass(int column)
	{
		Class returnValue;
		// Column 0 reports the TreeTableModel class, which marks it as the tree column; every
		// other column reports String. Both classes are looked up once and then cached in the
		// static fields.
		if ((column >= 0) && (column < 1)) {
			if (treeTableModelClass == null) {
				try {
					returnValue = 
						Class.forName("com.nokia.phone.tools.updatemanager.tree.TreeTableModel");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				treeTableModelClass = returnValue;
			}
			else
				returnValue = treeTableModelClass;
		} else {
			if (stringClass == null) {
				try {
					returnValue = Class.forName("java.lang.String");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				stringClass = returnValue;
			}
		else 
			returnValue = stringClass;
		}

		return returnValue;
	}

    /**
     * Column 0 shows the node name, 1 the installed version and date, 2 the available version and
     * date; any other column gives null.
     */
    public Object getValueAt(Object node, int column) {
		UpdateTreeNode tn = (UpdateTreeNode)node;
		switch(column) {
			case 0: return tn.toString();
			case 1: return tn.getFormattedVersionAndDate();
			case 2: return tn.getFormattedAvailableVersionAndDate();
		}
		return null;
    }
    
    /**
     * Synchronized on the model; events are only queued here and take effect the next time
     * updateProductNode handles their main product.
     */
    public synchronized void installStatusChanged(InstallStatusEvent event)
	{
			statusList.add(event);
	}
    
    public void updateProductNode(Product product)
	{
		Logger.log(getClass().toString() + " - updateProductNode(), ID: " + product.getId());
		
		int i = 0;
		UpdateTreeNode rootNode = (UpdateTreeNode)this.getRoot();
		
		Logger.log(getClass().toString() + " - Searching for the node...");
		// Searches the whole tree for an installed product node whose ID and version equal the
		// product's, ignoring case.
		UpdateTreeNode node = findProductNode(product, rootNode, UpdateTreeNode.INSTALLED_PRODUCT_NODE);
		if(node != null)
		{
			// we must update existing node
			Logger.log(getClass().toString() + " - Node found, updating...");
			node.update(product);
			
			UpdateTreeNode tmpNode = null;
			Logger.log(getClass().toString() + " - Starting to process installed children");
			// Add nodes for sub-products reported as installed for this main product
			for(int it = 0; it < statusList.size(); it++) {
				if(statusList.size() > 0 && ((InstallStatusEvent)statusList.get(it)).getStatusChanged()) {
					if(product.getName().equalsIgnoreCase(((InstallStatusEvent)statusList.get(it)).getMainProduct().getName())
					   && product.getVersion().equalsIgnoreCase(((InstallStatusEvent)statusList.get(it)).getMainProduct().getVersion()))
					   {
						UpdateTreeNode localTreeNode = new UpdateTreeNode(node, ((InstallStatusEvent)statusList.get(it)).getCurrProduct(), UpdateTreeNode.INSTALLED_SUB_PRODUCT_NODE);
						node.addChild(localTreeNode);
						statusList.remove(it);
						it--;
					   }
				}
			}
			for(i = 0; i < product.getInstalledSubProductCount(); i++)
			{
				// we must handle installed sub products
				// we must found corresponding node and update it
				
				Logger.log(getClass().toString() + " - Searching for child with ID: " + product.getInstalledSubProductAt(i).getId());
					
				Product currProduct = product.getInstalledSubProductAt(i);
				
				// Installed sub-products are searched only beneath their own product node.
				tmpNode = (UpdateTreeNode)findProductNode(product.getInstalledSubProductAt(i), node, UpdateTreeNode.INSTALLED_SUB_PRODUCT_NODE);
				if(tmpNode != null)
				{
					// we must update existing node
					Logger.log(getClass().toString() + " - Node found, updating...");
					tmpNode.update(product.getInstalledSubProductAt(i));
				}
			}
			
			Logger.log(getClass().toString() + " - Starting to process available children");
			// i advances at the end of the body rather than in the loop header.
			for(i = 0; i < product.getAvailableSubProductCount();)
			{
				// we must handle available sub products
				// we must found corresponding node and update it
				// or create a new one
				
				Logger.log(getClass().toString() + " - Searching for child with ID: " + product.getAvailableSubProductAt(i).getId());
					
				// The search starts at the tree root, so an existing available sub-product node
				// with this ID, version and type is updated wherever it sits.
				tmpNode = (UpdateTreeNode)findProductNode(product.getAvailableSubProductAt(i), rootNode, UpdateTreeNode.AVAILABLE_SUB_PRODUCT_NODE);
				if(tmpNode != null)
				{
					// we must update existing node
					Logger.log(getClass().toString() + " - Node found, updating...");
					tmpNode.update(product.getAvailableSubProductAt(i));
				}
				else
				{
					// create the new node
					Logger.log(getClass().toString() + " - Node not found, adding new...");
					UpdateTreeNode currNode = null;
					// The first AVAILABLE_PRODUCTS_ROOT_NODE found depth-first serves as the
					// parent for new available entries.
					currNode = findProductNode(rootNode, UpdateTreeNode.AVAILABLE_PRODUCTS_ROOT_NODE);
					
					// Check if root node with the same name and version is not already presented in available list of products
					UpdateTreeNode classificationNode = findProductNode(product, currNode, UpdateTreeNode.AVAILABLE_PRODUCT_NODE);
					if(classificationNode != null) {
						// Available node is exists, check sub-products
						UpdateTreeNode tmpNode2 = findProductNode(product.getAvailableSubProductAt(i), classificationNode, UpdateTreeNode.AVAILABLE_SUB_PRODUCT_NODE);
						if(tmpNode2 != null) {
							// Sub-product node exists, update it
							tmpNode2.update(product.getAvailableSubProductAt(i));
						} else {
							// Sub-product node is not exists - add the new one
							// New product will be added to its main product
							UpdateTreeNode localTreeNode = new UpdateTreeNode(classificationNode, product.getAvailableSubProductAt(i), UpdateTreeNode.AVAILABLE_SUB_PRODUCT_NODE);
							classificationNode.addChild(localTreeNode);
							// addChild re-sorts the children by name, so the index is read only
							// after the insert.
							int[] indexes = { this.getIndexOfChild(classificationNode, localTreeNode) };
							TreeNode[] nodes = { localTreeNode };
							// Tells listeners about the insert, using the path from the root to
							// the group node.
							fireTreeNodesInserted(this, this.getPathToRoot(classificationNode), indexes, nodes);
						}
					} else {
						// Available classification node is not exists - we must create new node directly sinse
						// there wasn't sub-products called by node ID. Create classification node first
						UpdateTreeNode localTreeNode = new UpdateTreeNode(currNode,  product, UpdateTreeNode.AVAILABLE_PRODUCT_NODE);
						// The constructor does not copy the version for AVAILABLE_PRODUCT_NODE, so
						// this update gives the group node the version that later findProductNode
						// calls compare against.
						localTreeNode.update(product);
						localTreeNode.addChild(new UpdateTreeNode(localTreeNode, product.getAvailableSubProductAt(i), UpdateTreeNode.AVAILABLE_SUB_PRODUCT_NODE));
						currNode.addChild(localTreeNode);
				
						// Fire notification to redraw new node in the tree view
						int[] indexes = { this.getIndexOfChild(currNode, localTreeNode) };
						TreeNode[] nodes = { localTreeNode };
						fireTreeNodesInserted(this, this.getPathToRoot(currNode), indexes, nodes);
					}
					
					
				}
				i++;
			}

			Logger.log(getClass().toString() + " - Finished updating product node ID: " + product.getId());
		}
		else
		{
			// we must create a new node
			Logger.log(getClass().toString() + " - Update is not possible, node ID: " + product.getId() + " is not yet in the tree. Must be added");
			
			Logger.log(getClass().toString() + " - Searching root for installed products");
			// When no installed product node matches, a new one is built with all its installed
			// sub-products and attached under the installed products root.
			UpdateTreeNode currNode = findProductNode(rootNode, UpdateTreeNode.INSTALLED_PRODUCTS_ROOT_NODE);
			
			Logger.log(getClass().toString() + " - Creating installed product node.");
			UpdateTreeNode tmpNode = new UpdateTreeNode(currNode,  product, UpdateTreeNode.INSTALLED_PRODUCT_NODE);
			
			Logger.log(getClass().toString() + " - Adding installed sub-product nodes.");
			for(i = 0; i < product.getInstalledSubProductCount(); i++)
			{
				tmpNode.addChild(new UpdateTreeNode(tmpNode, product.getInstalledSubProductAt(i), UpdateTreeNode.INSTALLED_SUB_PRODUCT_NODE));
			}
			
			currNode.addChild(tmpNode);
			int[] indexes = { this.getIndexOfChild(currNode, tmpNode) };
			TreeNode[] nodes = { tmpNode };
			fireTreeNodesInserted(this, this.getPathToRoot(currNode), indexes, nodes);
			
			Logger.log(getClass().toString() + " - Creating available product node.");
			// Available sub-products go straight under the available root here, without a group
			// node.
			currNode = findProductNode(rootNode, UpdateTreeNode.AVAILABLE_PRODUCTS_ROOT_NODE);
			
			Logger.log(getClass().toString() + " - Adding available sub-product nodes.");
			for(i = 0; i < product.getAvailableSubProductCount(); i++)
			{
				UpdateTreeNode availNode = new UpdateTreeNode(currNode, product.getAvailableSubProductAt(i), UpdateTreeNode.AVAILABLE_SUB_PRODUCT_NODE);
				currNode.addChild(availNode);
				int[] availIndexes = { this.getIndexOfChild(currNode, availNode) };
				TreeNode[] availNodes = { availNode };
				fireTreeNodesInserted(this, this.getPathToRoot(currNode), availIndexes, availNodes);
			}
		}
	}
    
	/**
	 * Path from the root down to aNode, root first; null input gives null.
	 */
	public TreeNode[] getPathToRoot(TreeNode aNode) {
		return getPathToRoot(aNode, 0);
	}

	/**
	 * Each call counts one more node; the array is allocated when the root is reached, and each
	 * frame writes its node at length minus depth. For root, A, B starting at B: depths are 1, 2
	 * and 3, the array has length 3, and root, A and B land at indices 0, 1 and 2. If a null
	 * parent is reached before the root, the array is sized to the nodes seen so far.
	 */
	protected TreeNode[] getPathToRoot(TreeNode aNode, int depth) {
		TreeNode[] retNodes;
			/* Check for null, in case someone passed in a null node, or
			   they passed in an element that isn't rooted at root. */
		if(aNode == null) {
			if(depth == 0)
				return null;
			else
				retNodes = new TreeNode[depth];
		}
		else {
			depth++;
			if(aNode == root)
				retNodes = new TreeNode[depth];
			else
				retNodes = getPathToRoot(aNode.getParent(), depth);
			retNodes[retNodes.length - depth] = aNode;
		}
		return retNodes;
	}
	
	/**
	 * Depth-first search of rootNode's descendants, not rootNode itself. A child matches when its
	 * ID and version equal the model's, ignoring case, and its type equals type; a child is tested
	 * before its subtree, and the first match wins. Nodes with a null ID are skipped. Returns null
	 * when nothing matches.
	 */
	public UpdateTreeNode findProductNode(ProductModel prod, UpdateTreeNode rootNode, int type)
	{
		UpdateTreeNode locateNode = null;
		
		if(rootNode.hasChildren()) {
			// root node has children. iterate over children trying to locate installed product node
			Object[] rootNodeChildren = rootNode.getChildren();
			
			for(int i = 0; i < rootNodeChildren.length; i++) {
				if(((UpdateTreeNode)rootNodeChildren[i]).getID() != null && ((UpdateTreeNode)rootNodeChildren[i]).getID().equalsIgnoreCase(prod.getId())) {
					// root child node ID is equal to ID of installed product node candidate
					if(((UpdateTreeNode)rootNodeChildren[i]).getVersion().equalsIgnoreCase(prod.getVersion())) {
						// root node child version is equal to version of installed product node candidate
						if(((UpdateTreeNode)rootNodeChildren[i]).getNodeType() == type) {
							locateNode = (UpdateTreeNode)rootNodeChildren[i];
							break;
						}
					}
				}
				if(((UpdateTreeNode)rootNodeChildren[i]).hasChildren()) {
					// root node child has its own children. We must dive in.
					locateNode = findProductNode(prod, (UpdateTreeNode)rootNodeChildren[i], type);
					if(locateNode != null) {
						break;
					}
				}
			}
		}
		
		return locateNode;
	}

	/**
	 * Returns the first descendant of node, in pre-order, whose node type equals type; node itself
	 * is not tested, and null is returned when none is found.
	 */
	public UpdateTreeNode findProductNode(UpdateTreeNode node, int type)
	{
		UpdateTreeNode locateNode = null;
		TreeNode[] tn = node.getChildren();
		
		if(tn != null) {
			for(int i = 0; i < tn.length; i++) {
				if(((UpdateTreeNode)tn[i]).getNodeType() == type) {
					locateNode = (UpdateTreeNode)tn[i];
					break;
				} else if(((UpdateTreeNode)tn[i]).getChildren() != null) {
					locateNode = findProductNode((UpdateTreeNode)tn[i], type);
					if(locateNode != null) {
						break;
					}
				}
			}
		}
		return locateNode;
	}
	
    /**
     * Returns null rather than an empty array for a node without children.
     */
    protected Object[] getChildren(Object node) {
        return ((UpdateTreeNode)node).getChildren();
    }
    
    //
    //  Fields
    //
    private static Class treeTableModelClass;
	/**
	 * Lazily filled caches for getColumnClass, shared by all instances.
	 */
	private static Class stringClass;
    
}
