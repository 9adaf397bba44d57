/*
 * Represents a top-level content entry that owns two lists of SubProduct children: installed ones,
 * which are exposed as tree children, and available ones offered by a server. Sub-products enter
 * through the add and set methods, which always make this product their parent. They leave through
 * removeAvailableSubProduct, which routes through the child's own removeChild back to removeChild
 * here. updateProduct merges a server-side Product with the same id into this one, and
 * changeToInstalledStatus moves matching available entries into the installed list; both lists
 * stay null until the first add, so the counts report 0 for them.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.tree.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This class defines the data fields required to specify the meta data for
 * content managed, together with its installed and available sub products.
 */
public class Product extends ProductModel implements TreeNode
{
   
   /**
    * Installed sub-products; null until the first add, and the only list returned by getChildren.
    */
   private Vector myInstalledSubProducts = null;

   /**
    * Sub-products that are available but not installed; set back to null when
    * removeAvailableSubProduct empties it.
    */
   private Vector myAvailableSubProducts = null;

   private boolean myIsMultipleVersion = false;

   /**
    * Version strings collected by addMultipleVersion and searched by getLatestInstalledVersion;
    * the clone gets its own copy of this list.
    */
   private ArrayList myMultipleVersions = new ArrayList();

   /**
    * Flag written by setChecked and read by getChecked; nothing else in this class reads it.
    */
   boolean isAlreadyChecked = false;

   /**
    * Creates clone of this class.
    * 
    * @return object reference of this class.
    */
   public Object clone()
   {
      // super.clone copies every field shallowly, so both sub-product lists start out shared with
      // the copy; only a null list is left shared.
      Product product = (Product) super.clone();
      product.myMultipleVersions = new ArrayList(myMultipleVersions);
      if (myAvailableSubProducts != null)
      {
         // The copied Vector already has the right size, which setAvailableSubProduct needs,
         // because setElementAt can only overwrite an existing slot; each slot then gets a cloned
         // sub-product whose parent becomes the new product.
         product.myAvailableSubProducts = (Vector) myAvailableSubProducts
               .clone();
         for (int i = 0; i < myAvailableSubProducts.size(); i++)
         {
            product.setAvailableSubProduct(
                  (SubProduct) ((SubProduct) myAvailableSubProducts.get(i))
                        .clone(), i);
         }
      }
      if (myInstalledSubProducts != null)
      {
         // the cloned sub products are appended, so start from an empty list
         product.myInstalledSubProducts = new Vector();
         for (int i = 0; i < myInstalledSubProducts.size(); i++)
         {
            product
                  .setInstalledSubProduct((SubProduct) ((SubProduct) myInstalledSubProducts
                        .get(i)).clone());
         }

      }
      return product;
   }

   /**
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      // Tree display uses the name, so this returns null when no name was set.
      return getName();
   }

   public TreeNode getParent()
   {
      // A product is always a root of the tree.
      return null;
   }

   public boolean isLeaf()
   {
      // Only installed sub-products decide leaf status; available ones never make this product a
      // branch.
      if (myInstalledSubProducts != null && myInstalledSubProducts.size() > 0)
      {
         return false;
      }
      return true;
   }

   public TreeNode[] getChildren()
   {
      // Returns the installed sub-products in insertion order; available ones are never tree
      // children.
      return (TreeNode[]) myInstalledSubProducts.toArray(new TreeNode[0]);
   }

   public SubProduct getInstalledSubProductAt(int id)
   {
      // An index at or above the size gives null, while a negative index still reaches Vector.get,
      // which throws.
      if (id < myInstalledSubProducts.size())
      {
         return (SubProduct) myInstalledSubProducts.get(id);
      }
      return null;
   }

   public boolean isMultipleVersion()
   {
      return myIsMultipleVersion;
   }

   public void addMultipleVersion(String version)
   {
      myMultipleVersions.add(version);
   }

   public String getLatestInstalledVersion()
   {
      // Needs at least one entry from addMultipleVersion, since get(0) on an empty list throws.
      // Dot-separated numeric parts compare by value, so "1.10" beats "1.9".
      String latest = (String) myMultipleVersions.get(0);
      for (int i = 1; i < myMultipleVersions.size(); i++)
      {
         if (compareVersions(latest, (String) myMultipleVersions.get(i)) < 0)
         {
            latest = (String) myMultipleVersions.get(i);
         }
      }
      return latest;
   }

   static int compareVersions(String a, String b)
   {
      return com.nokia.tools.umc.parser.ParserClient.compareVersions(a, b);
   }

   public SubProduct getAvailableSubProductAt(int id)
   {
      // An index at or above the size gives null, as in getInstalledSubProductAt.
      if (id < myAvailableSubProducts.size())
      {
         return (SubProduct) (myAvailableSubProducts.get(id));
      }
      return null;
   }

   public boolean getChecked()
   {
      return isAlreadyChecked;
   }

   public void setChecked(boolean checkParam)
   {
      isAlreadyChecked = checkParam;
   }

   /**
    * Adds installed SubProduct object in this Product class instance
    * 
    * @param subProduct
    *           object reference of SubProduct class
    */
   public void addInstalledSubProduct(SubProduct subProduct)
   {
      if (myInstalledSubProducts == null)
      {
         myInstalledSubProducts = new Vector();
      }
      // Every sub-product added here points back to this product, and removeAvailableSubProduct
      // relies on that back link.
      subProduct.setParent(this); 
      myInstalledSubProducts.add(subProduct);
   }

   public void removeAllInstalledSubProduct()
   {
      if (myInstalledSubProducts != null)
      {
         myInstalledSubProducts.removeAllElements();
      }
   }

   public void addAvailableSubProduct(SubProduct subProduct)
   {
      if (myAvailableSubProducts == null)
      {
         myAvailableSubProducts = new Vector();
      }
      subProduct.setParent(this);
      myAvailableSubProducts.add(subProduct);
   }

   public void removeAvailableSubProduct(SubProduct subProduct)
   {
      // The sub-product's removeChild forwards to its parent's removeChild, which removes it from
      // that parent's available list. Only when that succeeds is it removed here too, and the list
      // drops to null once empty, so the count is 0 and the add methods rebuild it.
      if (subProduct.removeChild(subProduct))
      {
         myAvailableSubProducts.remove(subProduct);
         if(myAvailableSubProducts.size() == 0)
         {
            myAvailableSubProducts=null;
         }
      }  
   }

   public void setAvailableSubProduct(SubProduct subProduct, int position)
   {
      if (myAvailableSubProducts == null)
      {
         myAvailableSubProducts = new Vector();
      }
      subProduct.setParent(this);
      // setElementAt replaces an existing slot, so position must be below the current size; the
      // callers here pass indexes taken from the same list.
      myAvailableSubProducts.setElementAt(subProduct, position);
   }

   public void setMultipleVersion(boolean isMultipleVersion)
   {
      myIsMultipleVersion = isMultipleVersion;
   }

   public void setInstalledSubProduct(SubProduct subProduct)
   {
      if (myInstalledSubProducts == null)
      {
         myInstalledSubProducts = new Vector();
      }
      // Same result as addInstalledSubProduct: the parent is set and the sub-product is appended.
      subProduct.setParent(this);
      myInstalledSubProducts.add(subProduct);
   }

   public boolean removeChild(Object subProduct)
   {
      boolean found = false;
      // Looks only in the available list and returns false when that list is null or lacks the
      // object.
      if(myAvailableSubProducts != null)
      {
         found = myAvailableSubProducts.remove((SubProduct)subProduct);      
      }      
      return found;
   }

   public int getInstalledSubProductCount()
   {
      if (myInstalledSubProducts != null)
      {
         return myInstalledSubProducts.size();
      }
      return 0;
   }

   public int getAvailableSubProductCount()
   {
      if (myAvailableSubProducts != null)
      {
         return myAvailableSubProducts.size();
      }
      return 0;
   }

   public void updateProduct(Product sourceProduct)
         throws InvalidProductException
   {
      // Ids match ignoring case, so "ABC" may update "abc"; both ids must be non-null.
      if (sourceProduct.getId().equalsIgnoreCase(this.getId()))
      {
         //Deleting all  available products for update
         if(myAvailableSubProducts != null)
         {
            myAvailableSubProducts.clear();
         }
         // updating available product
         this.setAvailableVersion(sourceProduct.getVersion());
         // The source's version and release date fill this product's available fields, and its
         // installed version and date stay unchanged; the other metadata is overwritten.
         this.setAvailableReleaseDate(sourceProduct.getReleaseDate());
         this.setFileName(sourceProduct.getFileName());
         this.setShortDescription(sourceProduct.getShortDescription());
         this.setFileType(sourceProduct.getFileType());
         this.setFileSize(sourceProduct.getFileSize());
         this.setSizeUnit(sourceProduct.getSizeUnit());
         this.setAuthor(sourceProduct.getAuthor());
         this.setDownloadURL(sourceProduct.getDownloadURL());

         // setting all the sub products as available products
         boolean isToBeInAvailable = true;
         // Each installed sub-product of the source either refreshes the matching installed
         // sub-product here or becomes an available one.
         for (int count = 0; count < sourceProduct.getInstalledSubProductCount(); count++)
         {
            SubProduct iSubProduct = sourceProduct
                  .getInstalledSubProductAt(count);
            isToBeInAvailable = true;
            for (int count1 = 0; count1 < this.getInstalledSubProductCount(); count1++)
            {
               SubProduct targetInstalledSubProduct = this
                     .getInstalledSubProductAt(count1);
               // The inner loop does not stop at the first match, so every installed sub-product
               // with that id is refreshed.
               if (targetInstalledSubProduct.getId().equalsIgnoreCase(
                     iSubProduct.getId()))
               {
                  targetInstalledSubProduct
                        .setAvailableVersion(iSubProduct.getVersion());
                  targetInstalledSubProduct
                        .setAvailableReleaseDate(iSubProduct.getReleaseDate());
                  targetInstalledSubProduct.setFileName(iSubProduct
                        .getFileName());
                  targetInstalledSubProduct.setShortDescription(iSubProduct
                        .getShortDescription());
                  targetInstalledSubProduct
                        .setFileType(iSubProduct.getFileType());
                  targetInstalledSubProduct
                        .setFileSize(iSubProduct.getFileSize());
                  targetInstalledSubProduct
                        .setSizeUnit(iSubProduct.getSizeUnit());
                  targetInstalledSubProduct.setAuthor(iSubProduct.getAuthor());
                  targetInstalledSubProduct.setDownloadURL(iSubProduct
                        .getDownloadURL());

                  // sub Product found. It should not been set as available only
                  // then.
                  isToBeInAvailable = false;
               }
            }
            if (isToBeInAvailable)
            {
               // sub Product was not found , thus it should set as available
               // too in this instance.
               boolean isAppended = true;
               // The source's own SubProduct object is used, not a copy: setAvailable moves its
               // version and date into the available fields, and adding it below makes this
               // product its parent.
               iSubProduct.setAvailable();
               for (int count1 = 0; count1 < this.getAvailableSubProductCount(); count1++)
               {
                  SubProduct targetAvailableSubProduct = this
                        .getAvailableSubProductAt(count1);
                  // The available list was cleared at the start, so a match here can only be an
                  // earlier source entry with the same id; source ids "A" then "a" leave one
                  // available entry, the later one.
                  if (targetAvailableSubProduct.getId().equalsIgnoreCase(
                        iSubProduct.getId()))
                  {
                     this.setAvailableSubProduct(iSubProduct, count1);
                     isAppended = false;
                  }
               }
               if (isAppended)
               {
                  this.addAvailableSubProduct(iSubProduct);
               }
            }
         }
      }
      else
      {
         // The message begins with getErrorHeading, for example the class name in brackets and
         // "updateProduct failed:" plus a newline, followed by both ids.
         throw new InvalidProductException(getErrorHeading("updateProduct")
               + "Product id miss-match. Product (Id: " + getId()
               + ") was being updated with Product (Id: "
               + sourceProduct.getId() + ")");
      }
   }

   public void changeToInstalledStatus(SubProduct subFromInstalled,
         Product parentProduct)
   {
      // The count is read again on each pass because removals shrink the list and may set it to
      // null, which makes the count 0.
      for (int count = 0; count < this.getAvailableSubProductCount(); count++)
      {
         SubProduct targetSubProduct = this.getAvailableSubProductAt(count);
         // Assuming only equality of id determines the uniqueness of product
         if (targetSubProduct.getId().equalsIgnoreCase(subFromInstalled.getId()))
         {
            // The match takes its installed and available versions and dates from parentProduct,
            // is appended to the installed list, and is then removed from the available list
            // through its parent link.
            targetSubProduct.setInstalled(parentProduct);
            this.setInstalledSubProduct(targetSubProduct);
            this.removeAvailableSubProduct(targetSubProduct);
         }

      }
   }

   private String getErrorHeading(String subName)
   {
      // Builds the prefix for exception messages from the runtime class name and the method name
      // passed in.
      return "[" + this.getClass().getName() + "] " + subName
            + " failed: \n";
   }
   
}
