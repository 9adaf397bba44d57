package com.nokia.tools.umc.ext;

import java.util.Date;

/**
 * The getters may return null where their docs say so. equals(Product) overloads Object.equals
 * rather than overriding it, so collections, hash tables and Arrays.equals never call it; they
 * still compare by Object.equals.
 */
public interface Product
{
    /**
     *  Returns product name.
     *  @return name of the product represented by this object or null
     *  if name is not specified.
     */
    public String getName();

    
    /**
     *  Returns product id
     *  @return id of the product represented by this object.
     */
    public String getID();
	
	/**
     *  Returns the installed file name associated with this product.
     *  @return name of installed file name associated with this object or
     *  null if name is not specified.
     */
    public String getFileName();
    	
    /**
     *  Returns file size of package.
     *  @return file size of package represented by this object 
     *  or null if not specified.
     */
    public String getFileSize();
    
	/**
     *  Returns the file size unit.
     *  @return file size unit represented by this object 
     *  or null if not specified.
     */
    public String getSizeUnit();
	
	/**
     *  Returns the version associated with this product.
     *  @return version String of the product represented by this object or
     *  null if not specified.
     */
    public String getVersion();
    	
    /**
     *  Returns release date of the product.
     *  @return release date of the product represented by this object or
     *  null if not specified.
     */
    public Date getReleaseDate();


    /**
     *  Gets download url of the product
     */
    public String getDownloadURL();

    /**
     *  Returns product short description
     *  @return short description of product represented by this object
     */
    public String getShortDescription();
    
 
    /**
     *  Returns array of sub products. Note, that sub products can have their
     *  own sub products as well etc. 
     *  @return array of sub products related to this product.
     */
    public Product[] getSubProducts();

    /**
     * AlertView lists these names in the detail view. A null or empty result leaves the sub
     * product slots filled with non-breaking spaces.
     */
    public Product[] getAllSubProducts();

	/**
     *  Returns array of parent products (products for which this product is a sub product).   
     *  @return all parent products of this product.
     */
    public Product[] getParentProducts();

    /**
     * AlertView lists these names in the detail view. When the result is null or empty there, the
     * sub products move up into the parent slots.
     */
    public Product[] getInstalledParentProducts();

    /**
     *  Decide if one product is equal to other product.
     *  @return true if products are equal and false otherwise.
     */
    public boolean equals(Product product);


    public boolean isMainProduct();

    /**
     * Returns true if product is installed.
     */
    public boolean isInstalled();
 

    
}
