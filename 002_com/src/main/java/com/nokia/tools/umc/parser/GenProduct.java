package com.nokia.tools.umc.parser;

import com.nokia.tools.umc.ext.Product;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Encapsulates product information.
 * Holds a list of installed products and a list of those products which are not installed yet.
 */
public class GenProduct extends ProductModel 
{
    /**
     * Both sub-product lists stay null until the first add or set. The array getters then return
     * null rather than an empty array.
     */
    private Vector myInstalledSubProducts = null;
    private Vector myAvailableSubProducts = null;
    private boolean myIsMultipleVersion = false;
    /**
     * Versions of every entry sharing this product's ID, collected while building an update
     * request.
     */
    private ArrayList myMultipleVersions = new ArrayList(); 
    private ArrayList parentList = new ArrayList();
    private ArrayList installedParentList = new ArrayList();
    private boolean isMainProduct = false;
    /**
     * True means offered for download; false means installed. isInstalled is its negation, and
     * getSubProducts picks a list by it.
     */
    private boolean isAvailable = false;

    /**
     * Clone!
     * @return Object This clone of the instance.
     */
    public Object clone()
    {
        // The sub-product vectors are copied so the clone does not share them with this product.
        GenProduct newProduct = (GenProduct)super.clone();
        //Clone!
        if(myAvailableSubProducts != null){
            newProduct.myAvailableSubProducts = 
                (Vector)myAvailableSubProducts.clone();
            //Clone all elements
            for(int i=0; i<myAvailableSubProducts.size(); i++)
            {
                // Replaces each copied entry with its own clone, in place. The clone also gets
                // newProduct added as a parent.
                newProduct.setAvailableSubProduct(
                    (GenProduct)(((GenProduct)myAvailableSubProducts.get(i))
                    .clone()), i);
            }
        }

        if(myInstalledSubProducts != null){
            newProduct.myInstalledSubProducts = 
                (Vector)myInstalledSubProducts.clone();
            //Clone all elements
            for(int i=0; i<myInstalledSubProducts.size(); i++)
            {
                newProduct.myInstalledSubProducts.setElementAt(
                (GenProduct)(((GenProduct)myInstalledSubProducts.get(i)).clone()), i);
            }
        }

        return newProduct;
    }

    /**
     * Overwrites label of product.
     * @return String Product label.
     */
    public String toString()
    {
        return this.getName();
    }

    /**
     * Returns true if product is a leaf node in the tree.
     * Tree leaf node is such product, which does not have installed sub product.
     * @return Returns true, if product is a leaf node.
     */
    public boolean isLeaf()
    {
        // Only installed sub-products count. A product with only available sub-products is still a
        // leaf.
        if(myInstalledSubProducts != null &&
            myInstalledSubProducts.size() > 0) return false;
        else return true;
    }

    /**
     * Needs at least one installed sub-product to have been added. An index past the end returns
     * null; a negative index throws.
     */
    public GenProduct getInstalledSubProductAt(int index)
    {
        if(index<myInstalledSubProducts.size()){
            return (GenProduct)myInstalledSubProducts.get(index);
        } else return null;
    }

    public boolean isMultipleVersion(){
        return myIsMultipleVersion;
    }

    public void addMultipleVersion(String mVersion){
        if(mVersion != null){
            myMultipleVersions.add(mVersion);
        }
    }
    
    /**
     * Gets multiple versions of the product. 
     * @return ArrayList versions
     */
    public ArrayList getMultipleVersions(){
        return myMultipleVersions;
    }

    /**
     * Returns latest version of multiple installed version products
     * (tries to find from products versions while comparing.)
     * ONLY FOR UPDATE PURPOSE!
     * @return String  Latest multiple versions.
     */
    public String getLatestInstalledVersion(){
        // Needs at least one version. Dot-separated numeric parts compare by value, so "1.10"
        // beats "1.9".
        String foundVer  = (String)myMultipleVersions.get(0);
        for(int i=1; i<myMultipleVersions.size(); i++){
            //moved foundVersion
            if(ParserClient.compareVersions(foundVer, (String)myMultipleVersions.get(i))<0){
                foundVer = (String)myMultipleVersions.get(i);
            }
        }
        return foundVer;
    }

    public Product[] getParentProducts(){
        Product[] productProvider = new Product[parentList.size()];
        for(int i=0; i<parentList.size(); i++){
            productProvider[i] = (Product)parentList.get(i);
        }
        return productProvider;
    }

    /**
     * Returns parent product which is installed.
     * The reason is that
     * If product with parent1, parent2 and parent3 considerd and 
     * if parent1 and parent2 is not installed and parent3 is installed.
     * in this case we need to display parent3 only, parent1 and  parent2 not show.
     * @return Product[] Parent Product which is installed. 
     */
    public Product[] getInstalledParentProducts(){
        ArrayList products = new ArrayList();
        for(int i=0; i<installedParentList.size(); i++){
            // Parents without a name are left out. Entries must be GenProduct because of the cast.
            if(((GenProduct)(Product)installedParentList.get(i)).getName() != null){
                products.add((Product)installedParentList.get(i));
            }
        }
        Product productProvider[] = new Product[products.size()];
         for(int i=0; i<products.size(); i++){
            productProvider[i] = (Product)products.get(i);
        }
        return productProvider;
    }
    
    public Product[] getSubProducts(){
        if(isAvailable)
            return getAvailableSubProducts();
        else
            return getInstalledSubProducts();
    }

    /**
     * Gets both installed and available sub products of this product.
     * @return Product[] List of all sub products.
     */
    public Product[] getAllSubProducts(){
        // Available sub-products come first, then installed ones. The result is an empty array,
        // never null, when both lists are empty.
        Object obj[] = null;
        ArrayList aList = new ArrayList();
        Product [] availableProducts = getAvailableSubProducts();
        Product [] installedProducts = getInstalledSubProducts();

        if(availableProducts != null && availableProducts.length>0){
            for(int i=0;i<availableProducts.length;i++){
            aList.add(availableProducts[i]);
         }
        }

        if(installedProducts != null && installedProducts.length>0){
            for(int i=0; i<installedProducts.length; i++){
            aList.add(installedProducts[i]);
            }
        }

        Product[] productProvider = new Product[aList.size()];
        for(int i=0; i<aList.size(); i++){
            if(aList.get(i) != null){
                productProvider[i] = (Product)aList.get(i);
            }
        }

        return productProvider;
    }

    /**
     * Checks if given product object is also an installed sub product.
     * For example in case of double installed products.
     * @param subProduct Sub product which is already installed.
     * @return boolean True, if given product is already installed sub product.
     */
    public boolean hasInstalledSubProduct(GenProduct subProduct)
    {
        if(myInstalledSubProducts == null ||
        myInstalledSubProducts.size() <= 0) return false;
        for(int i=0; i<myInstalledSubProducts.size(); i++)
        {
            // Matching uses equals. This differs from the ID-and-name match used by the set...
            // methods.
            if(subProduct.equals(myInstalledSubProducts.get(i)))
                return true;
        }
        return false;
    }

    public boolean isMainProduct(){
        return isMainProduct;
    }

    public boolean isInstalled(){
        return !isAvailable;
    }

    /**
     * Set as main product.
     * ONLY FOR UPDATE PURPOSE.
     * @param mainProduct True if current product to be set as main product. 
     */
    public void setMainProduct(boolean mainProduct){
        isMainProduct = mainProduct;
    }

    /**
     * Gets available sub products of this product.
     * It gets those products which do not belong to this product(which are not installed.)
     */
    protected Product[] getAvailableSubProducts()
    {
        // Returns null, not an empty array, when there is nothing to return.
        if(myAvailableSubProducts == null ||
            myAvailableSubProducts.size() <= 0) return null;
        Product[] productProvider = new Product[myAvailableSubProducts.size()];
        for(int i=0; i<myAvailableSubProducts.size(); i++){
            productProvider[i] = (Product)myAvailableSubProducts.get(i);
        }
        return productProvider;
    }

    /**
     * Gets required(available sub) product.
     * @param index Index at.
     * @return GenProduct Product at corresponding index. 
     */
    public GenProduct getAvailableSubProductAt(int index){
        // Same precondition as getInstalledSubProductAt: the list must already exist.
        if(index<myAvailableSubProducts.size()){
            return (GenProduct)myAvailableSubProducts.get(index);
        } else return null;        
    }

    /**
     * Appends without any duplicate check and records this product as the child's parent.
     * setInstalledSubProduct is the variant that checks ID and name.
     */
    public void addInstalledSubProduct(GenProduct subProduct){
        if(myInstalledSubProducts == null){
            myInstalledSubProducts = new Vector();
        }
        subProduct.setParent(this);
        myInstalledSubProducts.add(subProduct);
    }
    public void removeAllInstalledSubProduct(){
        if(myInstalledSubProducts!=null){
            myInstalledSubProducts.removeAllElements();
        }
    }

    /**
     * Adds an sub product to available product list.
     * @param subProduct Product which is going to be added.
     */
    public void addAvailableSubProduct(GenProduct subProduct){
        if(myAvailableSubProducts == null){
            myAvailableSubProducts = new Vector();
        }
        subProduct.setParent(this);
        myAvailableSubProducts.add(subProduct);
    }

    /**
     * Sets a single parent.
     * Prevents from duplicate parent product.
     * @param parentProduct Parent product which is to be set.
     */
    public void setParent(Product parentProduct){
        // With a non-empty list, nothing is added if any entry, or the new parent, has a null ID
        // or name. Otherwise the parent is added only when no entry matches both its ID and
        // name, ignoring case. An empty list accepts any parent.
        if(parentList != null && parentList.size()>0){
            boolean flag = false;
            for(int i=0; i<parentList.size(); i++){
                if(((GenProduct)parentList.get(i)).getID() == null || parentProduct.getID() == null 
                   || ((GenProduct)parentList.get(i)).getName() == null || parentProduct.getName() == null){
                    flag = false;
                    break;
                 } else if(!((GenProduct)parentList.get(i)).getID().equalsIgnoreCase(parentProduct.getID()) ||
                   !((GenProduct)parentList.get(i)).getName().equalsIgnoreCase(parentProduct.getName())){
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
            if(flag){
                parentList.add(parentProduct);
            }
        } else {
            parentList.add(parentProduct);
        }
    }

    /**
     * Prevents from duplicate installed parent for this product.
     * @param parentProduct Parent product which is to be set as locally installed. 
     */
    public void setInstalledParents(Product parentProduct){
        if(installedParentList.size()>0){
            boolean flag = false;
            for(int i=0; i<installedParentList.size(); i++){
                // Adds the parent unless some entry matches both its ID and name, ignoring case.
                // Entries and the new parent need a non-null ID and name.
                if(((GenProduct)installedParentList.get(i)).getID().equalsIgnoreCase(parentProduct.getID())
                   && ((GenProduct)installedParentList.get(i)).getName().equalsIgnoreCase(parentProduct.getName())){
                    flag = false;
                    break;
                } else {
                    flag = true;
                }
            }
            if(flag){
                installedParentList.add(parentProduct);
            }
        } else {
            installedParentList.add(parentProduct);
        }
    }

    /**
     * Removes a parent from list.
     * @param parentProduct Product to be removed.
     */
    public void removeParent(Product parentProduct){
        if(parentList != null){
            // Removal uses equals and takes out only the first match.
            parentList.remove(parentProduct);
        }
    }

    /**
     * The argument is not used. This only marks the product installed, the same as setInstalled().
     */
    public void setInstalled(GenProduct subProduct){
        isAvailable = false;
    }

    public void setAvailableSubProduct(GenProduct subProduct,int index){
        if(myAvailableSubProducts == null){
            myAvailableSubProducts = new Vector();
        }
        subProduct.setParent(this);
        // Replaces the entry at index rather than inserting. The index must be below the current
        // size, otherwise Vector throws.
        myAvailableSubProducts.setElementAt(subProduct,index);
    }

    /**
     * Skips a sub-product whose ID and name both match an existing entry, ignoring case. Unlike
     * addAvailableSubProduct, this does not set the parent.
     */
    public void setAvailableSubProduct(GenProduct subProduct){
        if(myAvailableSubProducts == null){
            myAvailableSubProducts = new Vector();
        }
        //prevents from duplicate listing of additonal hardware.
        if(myAvailableSubProducts.size()>0){
            boolean flag =false;
            for(int i=0; i<myAvailableSubProducts.size(); i++){
                if(((GenProduct)myAvailableSubProducts.get(i)).getID().equalsIgnoreCase(subProduct.getID())&&
                ((GenProduct)myAvailableSubProducts.get(i)).getName().equalsIgnoreCase(subProduct.getName())){
                    flag = false;
                    break;
                } else {
                    flag = true;
                }
            }
            if(flag){
                myAvailableSubProducts.add(subProduct);
            }
        } else {
            myAvailableSubProducts.add(subProduct);
        }
    }

    public void setAvailable(){
        isAvailable = true;
    }

    public void setInstalled(){
        isAvailable = false;
    }

    public void setAvailableStatus(boolean availableProduct){
        isAvailable = availableProduct;
    }

    public boolean getAvailableStatus(){
        return isAvailable;
    }

    public void setMultipleVersion(boolean isMulti){
        myIsMultipleVersion = isMulti;
    }

     /**
      * Same ID-and-name duplicate rule as setAvailableSubProduct. The parent is not set here
      * either.
      */
     public void setInstalledSubProduct(GenProduct subProduct){
        if(myInstalledSubProducts == null){
            myInstalledSubProducts = new Vector();
        }
        if(myInstalledSubProducts.size()>0){
            boolean flag =false;
            for(int i=0; i<myInstalledSubProducts.size(); i++){
                if(((GenProduct)myInstalledSubProducts.get(i)).getID().equalsIgnoreCase(subProduct.getID())&&
                ((GenProduct)myInstalledSubProducts.get(i)).getName().equalsIgnoreCase(subProduct.getName())){
                    flag = false;
                    break;
                } else {
                    flag = true;
                }
            }
            if(flag){
                myInstalledSubProducts.add(subProduct);
            }
        } else {
            myInstalledSubProducts.add(subProduct);
        }
    }

    /**
     * Removes available sub product from available sub product list.
     * @param subProduct Sub product which is going to be removed.
     */
    public boolean removeAvailableSubProduct(Object subProduct){
        boolean result = false;
        if(myAvailableSubProducts != null){
            // Returns false when the list was never created or holds no equal entry.
            result = myAvailableSubProducts.remove((GenProduct)subProduct);
        }
        return result;
    }

    /**
     * Gets installed sub products of this product.
     * @return Product[] Array of installed products.
     */
    protected Product[] getInstalledSubProducts(){
        if(myInstalledSubProducts == null ||
            myInstalledSubProducts.size() <= 0) return null;
        Product[] productProvider = new Product[myInstalledSubProducts.size()];
        for(int i=0; i<myInstalledSubProducts.size(); i++){
            productProvider[i] = (Product)myInstalledSubProducts.get(i);
        }
        return productProvider;
    }

    /**
     * Gets number of installed sub product for this product.
     * @return int Number of installed sub product.
     */
    public int getInstalledSubProductCount()
    {
        if(myInstalledSubProducts != null)
            return myInstalledSubProducts.size();
        else return 0;
    }

    /**
     * Gets number of available sub product for this product.
     * @return int Number of available sub product. 
     */
    public int getAvailableSubProductCount()
    {
        if(myAvailableSubProducts != null)
            return myAvailableSubProducts.size();
        else return 0;
    }

    /**
     * Error heading.
     * @return Error heading.
     */
    private String getErrorHeading(String action)
    {
        return "[" + this.getClass().getName() + "] " + action + " failed: \n";
    }
}
