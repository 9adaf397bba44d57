/*
 * A tree node carrying a product's display name, installed and available versions and dates,
 * download URL, and file details. These are copied from a ProductModel when the node is built and
 * refreshed later by update. nodeType tags each node with one of the type constants, which the
 * tree model's searches match on. Children are kept in a Vector that is re-sorted by
 * case-insensitive visible name on every add, except under a ROOT_NODE. Most string getters turn a
 * null field into an empty string and store that back.
 */
package com.nokia.phone.tools.updatemanager.tree;

import com.nokia.phone.tools.updatemanager.parser.ProductModel;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class UpdateTreeNode implements TreeNode {
	
	/**
	 * Node kinds; UpdateTreeModel locates category roots and product nodes by comparing against
	 * these values.
	 */
	public static final int NO_NODE								= 0;
	public static final int ROOT_NODE							= 1;
	public static final int INSTALLED_PRODUCT_NODE 				= 2;
	public static final int AVAILABLE_PRODUCT_NODE				= 3;
	public static final int INSTALLED_SUB_PRODUCT_NODE 			= 4;
	public static final int AVAILABLE_SUB_PRODUCT_NODE 			= 5;
	public static final int INSTALLED_PRODUCTS_ROOT_NODE		= 6; // "Installed Products" root node
	public static final int AVAILABLE_PRODUCTS_ROOT_NODE		= 7; // "Available Products" root node
	
	/**
	 * Stays NO_NODE only until the constructor sets the given type.
	 */
	protected int			nodeType							= NO_NODE;
	
	protected UpdateTreeNode parent                                 = null;
    protected ProductModel   productModel                           = null;
    /**
     * Created in the constructor and never reassigned here; getChildren turns an empty vector into
     * null.
     */
    protected Vector   		 children                               = null;
    protected String         visibleName                            = "";
    protected String         ID										= "";
    protected String		 version								= "";
    protected String		 availableVersion						= "";
    protected Date			 releaseDate							= null;
    protected Date			 availableReleaseDate					= null;
    protected String		 updateURL 								= null;

    protected String		 shortDescription						= "";
    protected String		 fileName								= "";
    protected String		 fileSize								= "";
    protected String		 fileSizeUnit							= "";
    
    /**
     * With a null model, all fields keep their defaults. AVAILABLE_PRODUCT_NODE copies only the ID
     * and name, so its version stays "" until update is called. Every other type copies all
     * product fields and rejects a null ID with a NullPointerException.
     */
    public UpdateTreeNode(UpdateTreeNode parent ,  ProductModel productModel , int type) {
            super();
            
            this.parent = parent;
            children = new Vector();
            nodeType = type;
						
			if(productModel == null || type == UpdateTreeNode.AVAILABLE_PRODUCT_NODE)
			{
				if(productModel != null)
				{
					this.ID				 = productModel.getId();
            		this.visibleName = productModel.getName();	
				}
			}
			else if(productModel != null)
			{
				this.ID = productModel.getId();
				if(this.ID == null || this.ID.equals(""))
					throw new NullPointerException("Node can't be created with null ID");
				
				this.version		 = productModel.getVersion();
				this.availableVersion = productModel.getAvailableVersion();
				this.releaseDate	 = productModel.getReleaseDate();
				this.availableReleaseDate = productModel.getAvailableReleaseDate();
            	this.visibleName = productModel.getName();
            	this.updateURL   = productModel.getDownloadURL();	
            	
         		this.shortDescription = productModel.getShortDescription();
            	this.fileName= productModel.getFileName();
            	this.fileSize= productModel.getFileSize();
            	this.fileSizeUnit = productModel.getSizeUnit();
			}
            
            // The model reference is kept for every type, even when it is null.
            this.productModel = productModel;
    }
    
	/**
	 * The given name replaces the name taken from the model.
	 */
	public UpdateTreeNode(UpdateTreeNode parent , ProductModel productModel , String name , int type) {
		this(parent, productModel, type);
		
		visibleName = name;
    }
    
    public UpdateTreeNode(UpdateTreeNode parent , String name , int type) {
		// The cast picks the ProductModel overload; a bare null would be ambiguous with this
		// constructor's String parameter.
		this(parent, (ProductModel) null, type);
        visibleName = name;
	}
    
    public int getNodeType() {
    	return nodeType;
    }
    
    public String getID() {
    	return ID;
    }
    
    /**
     * Serves as the column 0 value and as the sort key; a null name is stored back as "".
     */
    public String toString() {
		String returnValue;
		if (visibleName == null) {
			returnValue = "";
			visibleName = returnValue;
		}
		else
			returnValue = visibleName;

		return returnValue;
    }
    
    /*
     *  TreeNode interface methods.
     */

    public TreeNode 	getParent()		{ return parent; }
    /**
     * True exactly when the node has no children, because getChildren returns null for an empty
     * vector.
     */
    public boolean  	isLeaf()		{ return(this.getChildren() == null); }
    public TreeNode[]   getChildren() { 
    	TreeNode[] nodes = null;
    	if(children.size() > 0) {
    		// Returns a new array, so changing it does not change the stored children.
    		nodes = (TreeNode[]) children.toArray(new TreeNode[0]);
    	} 
    	return nodes;
    }

    /**
    * Determines if the node has children that are shown in the Tree
    */
    public boolean hasChildren() { return ((children.size() > 0)); }
    
    /**
    * Add the UpdateTreeNode as a child
    */
    public boolean addChild(UpdateTreeNode child) {
    	boolean success;
    	
		success = children.add(child);
		// Collections.sort is stable, so children with equal names keep their insertion order; a
		// ROOT_NODE keeps plain insertion order.
		if(nodeType != ROOT_NODE) {
			Collections.sort(children, new ChildrenComparator());
		}
		return success;
    }
    
    /**
    * Remove the UpdateTreeNode as a child
    */
    public boolean removeChild(Object product) {
    	boolean success = false;
    	if(children != null && children.size() > 0) {
    		// Vector.remove removes the first element for which equals holds.
    		success = children.remove(product);
    	}
    	return success;
    }

    public String getVersion() {
	    String returnValue;
		if (version == null) {
			returnValue = "";
			version = returnValue;
		}
		else
			returnValue = version;

		return returnValue;
    }
    
    public String getAvailableVersion() {
	    String returnValue;
		if (availableVersion == null) {
			returnValue = "";
			availableVersion = returnValue;
		}
		else
			returnValue = availableVersion;

		return returnValue;
    }
    
    public Date getReleaseDate()
    {
    	return releaseDate;
    }
    
    public Date getAvailableReleaseDate()
    {
    	return availableReleaseDate;
    }
    
    public String getUpdateURL() {
	    String returnValue;
		if (updateURL == null) {
			returnValue = "";
			updateURL = returnValue;
		}
		else
			returnValue = updateURL;

		return returnValue;
    }
    
    public void setAvailableVersion(String version)
	{
		this.availableVersion = version;
	}
    
    public void setVersion(String version)
	{
		this.version = version;
	}
    
    public void setReleaseDate(Date date)
	{
		this.releaseDate = date;
	}
	
	public void setAvailableReleaseDate(Date date)
	{
		this.availableReleaseDate = date;
	}
	
	public String getShortDescription() {
		String returnValue;
		if (shortDescription == null) {
			returnValue = "";
			shortDescription = returnValue;
		}
		else
			returnValue = shortDescription;

		return returnValue;
	} 
	
	public String getFileSize() {
		String returnValue;
		if (fileSize == null) {
			returnValue = "";
			fileSize = returnValue;
		}
		else
			returnValue = fileSize;

		return returnValue;
	} 
	
	public String getFileName()
	{
		String returnValue;
		if (fileName == null) {
			returnValue = "";
			fileName = returnValue;
		}
		else
			returnValue = fileName;

		return returnValue;
	} 
		public String getFileSizeUnit() {
		String returnValue;
		if (fileSizeUnit == null) {
			returnValue = "";
			fileSizeUnit = returnValue;
		}
		else
			returnValue = fileSizeUnit;

		return returnValue;
	} 
	/**
	 * Builds "version ( date )", with the date in the default-locale default date style; with no
	 * release date, it gives just the version. The result feeds column 1.
	 */
	public String getFormattedVersionAndDate() {
		StringBuffer tempString = new StringBuffer(getVersion());
		Date tempDate = getReleaseDate();
		if(tempDate != null) {
			tempString.append(" ").append("(");
			tempString.append(" ").append(DateFormat.getDateInstance().format(tempDate));
			tempString.append(" ").append(")");
		}
		return tempString.toString();
	}
	
	/**
	 * The same format for the available version and date, which feeds column 2.
	 */
	public String getFormattedAvailableVersionAndDate() {
		StringBuffer tempString = new StringBuffer(getAvailableVersion());
		Date tempDate = getAvailableReleaseDate();
		if(tempDate != null) {
			tempString.append(" ").append("(");
			tempString.append(" ").append(DateFormat.getDateInstance().format(tempDate));
			tempString.append(" ").append(")");
		}
		return tempString.toString();
	}

	/**
	 * Overwrites versions, dates, URL and file details; ID, name, type, parent and children stay
	 * as they are. Null values are stored as given, and the getters turn string nulls into "".
	 */
	public void update(ProductModel model)
	{
		this.setVersion(model.getVersion());
		this.setAvailableVersion(model.getAvailableVersion());
		this.setReleaseDate(model.getReleaseDate());
		this.setAvailableReleaseDate(model.getAvailableReleaseDate());
		this.updateURL		 = model.getDownloadURL();
		
		this.shortDescription= model.getShortDescription();
		this.fileName= model.getFileName();
		this.fileSize= model.getFileSize();
		this.fileSizeUnit= model.getSizeUnit();
	}
	
	/**
	 * Any argument that is not a node falls back to Object identity.
	 */
	public boolean equals(Object node) {
		boolean is = false;
		if (node instanceof UpdateTreeNode) {
			UpdateTreeNode otherNode = (UpdateTreeNode) node;
			String nodeID = otherNode.getID();
			if (nodeID == null ? this.getID() == null : nodeID.equals(this.getID())) is = true;
		}
		else is = super.equals(node); 
		return is;
	}
	
	/**
	 * Orders sibling nodes by case-insensitive comparison of their toString names.
	 */
	class ChildrenComparator implements Comparator {

	    /**
	     * Compares nodes based on their visible names, ignoring case
	     * @param node1 first UpdateTreeNode object
	     * @param node2 second UpdateTreeNode object
	     * @return int 0 - if node1 and node2 are identical in terms of their name; <0
	     * if node1 precedes node2; >0 if node2 precedes node1
		 */
		public int compare(Object node1, Object node2) {
			int returnValue = 0;
			UpdateTreeNode firstTreeNode = (UpdateTreeNode)node1;
			UpdateTreeNode secondTreeNode = (UpdateTreeNode)node2;
			String name1 = firstTreeNode.toString();
			String name2 = secondTreeNode.toString();
			if(name1 != null && name2 != null) {
				returnValue = name1.compareToIgnoreCase(name2);
			}
			return returnValue;
		}

		/**
		 * Is <code>node1</code> the same comparator as this one.
		 * @param node1 object to compare with
		 * @return boolean true - if both are the same comparator, false - otherwise
		 */
		public boolean equals(Object node1) {
			// Two comparators are equal only when they are the same instance.
			return super.equals(node1);

		}

	}    

}
