package com.nokia.tools.umc.parser;

import com.nokia.tools.umc.ext.Product;
import com.nokia.wtk.util.Utils;

import java.util.Date;

/**
 * Two products are equal when their versions match and either their IDs or their names match.
 * Subclasses supply the parent and sub-product structure.
 */
public abstract class ProductModel implements Product, Cloneable
{
	private String myId = null;		
	
	private String myName = null;
	
	private String myVersion = null;
	
	private String myAvailableVersion = null;		
	
	private Date myReleaseDate  = null;	
	
	private Date myAvailableReleaseDate = null;
	
	private String myShortDescription = null;
	
	private String myDownloadURL = null;
	
	private String myFileName = null;
	
	private String myFileSize = null;
	
	private String mySizeUnit = null;
	
	private String myAuthor = null;
	
	private String myFileType = null;	
	
	public Object clone()
	{
	 try {
		 // super.clone() already copies every field by reference, including myAvailableVersion and
		 // myAvailableReleaseDate, which have no setters. The setter calls below leave the clone's
		 // values equal to the original's, and the Date objects are shared between the two.
		 ProductModel clonedProduct = (ProductModel) super.clone();
		 clonedProduct.setAuthor(myAuthor);
		 clonedProduct.setDownloadURL(myDownloadURL);
		 clonedProduct.setFileName(getFileName());
		 clonedProduct.setFileSize(myFileSize);
		 clonedProduct.setFileType(myFileSize);
		 clonedProduct.setFileType(myFileType);
		 clonedProduct.setId(myId);
		 clonedProduct.setName(myName);
		 clonedProduct.setReleaseDate(myReleaseDate);
		 clonedProduct.setShortDescription(myShortDescription);
		 clonedProduct.setSizeUnit(mySizeUnit);			 	 
		 clonedProduct.setVersion(myVersion);
		 return clonedProduct;
	     } catch (CloneNotSupportedException e){
	    	 // Not reached while this class implements Cloneable; callers get null here rather
	    	 // than an exception.
	    	 return null;
	      }		
 }
        
	
	public void setId(String id)
	{
		myId = id;			
	}	
	
	public void setDownloadURL(String url)
	{
		myDownloadURL = url;
	}
	
	public void setFileName(String fileName)
	{
		myFileName = fileName;
	}
	
	public void setFileSize(String size)
	{
		myFileSize = size;
	}
	
	public void setSizeUnit(String unit)
 	{
      mySizeUnit = unit;
 	}
	
	public void setFileType(String fileType)
 	{
 		myFileType = fileType;		
 	}
	
	public void setAuthor(String author)
	{
		myAuthor = author;		
	}
	
	public void setShortDescription(String description)
	{
		this.myShortDescription = description;
	}
		
	public void setReleaseDate(Date releaseDate)
	{
		myReleaseDate = releaseDate;
	}	
	
	public void setName(String name)
	{
		myName = name;	
	}	
	
	public void setVersion(String version)
	{
		myVersion = version;
		// The installed version and the available version are always set together.
		myAvailableVersion = version;		
	}
	
	public abstract Product[] getParentProducts();
	
	/**
	 * For more details see <code>Product</code> interface
	 */
	public String getDownloadURL()
 	{
		return myDownloadURL;
 	}
	
	public String getFileName()
	{
		return myFileName;
	}	
	
	public String getFileType()
 	{
       return myFileType;
 	}
	
	public String getFileSize() {
       return myFileSize;
 	}
	
	public String getSizeUnit()
	{
	   return mySizeUnit;
    }
	
	/**
	 * For more details see <code>Product</code> interface
	 */
	public String getAuthor()
	{
		return myAuthor;
	}
	
	/**
	 * For more details see <code>Product</code> interface
	 */
	public String getShortDescription()
	{
		return myShortDescription;
	}
	
	/**
	 * For more details see <code>Product</code> interface
	 */
	public Date getReleaseDate()
	{
		return myReleaseDate;
	}	
	
	/**
	 * For more details see <code>Product</code> interface
	 */
	public String getName()
	{
		return myName;
	}	
	
	/**
	 * For more details see <code>Product</code> interface
	 */
	public String getVersion()
	{
		return myVersion;
	}	
	
	protected abstract Product[] getInstalledSubProducts();
	
	protected abstract Product[] getAvailableSubProducts();
	
	/**
	 * This method will return true only for a bundle product where
	 * no installed-parts were detected.
	 * In any other case, such as an installed part of a bundle, then
	 * it will return false.
	 */
	public abstract boolean isMainProduct();
	
	/**
	 * Returns true when this product is installed.
	 */
	public abstract boolean isInstalled();
	
	public String getID()
	{
		return myId;
	}	
	
	/**
	 * For more details see <code>Product</code> interface
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof Product) {
			// Routes any Product, not just ProductModel, through the version-plus-ID-or-name rule.
			return equals((Product) obj);
		}
		
		return false;
	}

	/**
	 * For more details see <code>Product</code> interface
	 */
	public int hashCode() {
		// Only the version feeds the hash, since equal products may differ in ID or name;
		// a null version hashes to 0.
		return getVersion() == null ? 0 : getVersion().hashCode();
	}

	/**
	 * For more details see <code>Product</code> interface
	 */
	public boolean equals(Product product) { 
		// Any exception thrown by the other product's getters counts as "not equal".
		try {
			// is the product not null
			if (product != null) { 
				if (Utils.equals(getVersion(), product.getVersion())) {
					// Matching names are enough, so products with different IDs but the same name
					// and version compare equal.
					if (Utils.equals(getID(), product.getID()) 
							|| Utils.equals(getName(), product.getName())) {
						return true;
					}
				}
			}
			
			return false;			
		} catch (Throwable t) {
		}
		
		return false;
	}	
				
	/**
	 * For more details see <code>Product</code> interface
	 */
	public abstract Product[] getSubProducts();		
	
}
