/*
 * Leaf node of the tree that holds one piece of content under a Product, reaching its parent
 * through a back reference that Product's add and set methods assign. setAvailable and
 * setInstalled switch the entry between holding installed values and available ones.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.tree.TreeNode;

/**
 * This class defines the attributes required for a content which comes under
 * any product.
 */
public class SubProduct extends ProductModel
      implements TreeNode
{
   private Product myParent = null;

   /**
    * Creates clone of this class.
    * 
    * @return reference object of the class.
    */
   public Object clone()
   {
      // The clone keeps the same parent reference; Product.clone reparents it afterwards.
      SubProduct sProduct = (SubProduct) super.clone();
      if (myParent != null)
         sProduct.setParent(myParent);
      return sProduct;   
   }
   
   public String toString()
   {
      return getName();
   }

   public TreeNode getParent()
   {
      return myParent;
   }
   
   public boolean isLeaf()
   {
      return true;
   }

   public TreeNode[] getChildren()
   {    
      return null;
   }

   public void setParent(Product parent)
   {
      myParent = parent;
   }

   public boolean removeChild(Object child)
   {
      // Needs a parent set, and removes the child from that parent's available list.
      return myParent.removeChild(child);
   }

   public void setAvailable()
   {
      // Moves the version and release date into the available fields and clears the installed
      // ones.
      setAvailableVersion(getVersion());
      setVersion(null);
      setAvailableReleaseDate(getReleaseDate());
      setReleaseDate(null);
   }
   public void setInstalled(Product parentProduct)
   {
      // Copies all four version and date values from the parent product.
      setAvailableVersion(parentProduct.getAvailableVersion());
      setVersion(parentProduct.getVersion());
      setAvailableReleaseDate(parentProduct.getAvailableReleaseDate());
      setReleaseDate(parentProduct.getReleaseDate());
   }   
}
