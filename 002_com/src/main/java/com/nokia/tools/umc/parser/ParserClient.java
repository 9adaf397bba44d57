package com.nokia.tools.umc.parser;

import com.nokia.tools.umc.util.Logger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Tool which will provide parsing methods of the DOML doc.
 * ParserClient and DOMParser uses "main thread" for parsing data.
 * since they are needed along the process the result and we don't worry about the thread blocking as they will respond fast.
 *
 */

public class ParserClient
{
    private DOMParser myParser;
    private ParserClientListener myListener;
    private Collection myInstalledProducts;
    private String myLatestInstalledTag;
    private InstallStatusListener myStatusListener;
    private Collection productFiles;
    private Collection subProductFiles;
    /**
     * These flags choose which listener method fireParserEvent calls. With both false, the event
     * is dropped.
     */
    private boolean isParseOk=false;
    private boolean isParseFailure = false;

    /**
      * Constructor.
      *
      * @param    listener    Instance of the ParserClientListener
      */
    public ParserClient(ParserClientListener listener)
    {
        Logger.log(this.getLogHeading()
           + "Creating ParserClient.");
        // The parser reports to the same listener as this client.
        myParser = new DOMParser(listener);
        myListener = listener;
        myInstalledProducts = null;
    }


    /**
     * Sets an event listener to update gui.
     * @param listener Listener to be set.
     */
    public void setStatusListener(InstallStatusListener listener){
        myStatusListener = listener;
    }
    

    /**
     * Creates installed products tree structure.
     * This also creates some tree structure for available listing of products.
     * In order to update the firmware.
     * @param productCollection Collection for installed products[list needed all are installed products.]
     * @param subProductCollection Collection of all subProducts.
     */
    public void createInstalledProducts(Collection productCollection, Collection subProductCollection)
    {
        productFiles = productCollection;
        subProductFiles = subProductCollection;
        ArrayList productList=null;


        // The input collections are kept in fields. Every returned root and its direct installed
        // sub-products are then re-marked below.
        myInstalledProducts = myParser.createInstalledProducts(productFiles,
                subProductFiles);

        //Mark all root products as available.
        for(Iterator rootIterator = myInstalledProducts.iterator();
                rootIterator.hasNext();)
        {
            // Roots become available main products. Their direct installed sub-products become
            // available non-main products and get the root added as a parent, under setParent's
            // rules. Deeper levels are left unchanged.
            GenProduct root = (GenProduct)rootIterator.next();
            //Set as available.
            root.setAvailable();
            //Set as main product.
            root.setMainProduct(true);
            //Set sub products as available
            for(int i=0; i<root.getInstalledSubProductCount(); i++)
            {
                GenProduct subProduct = root.getInstalledSubProductAt(i);
                subProduct.setMainProduct(false);
                subProduct.setAvailable();
                subProduct.setParent(root);
            }            
        }
    }

    private void fireUpdateProductOk()
    {
        Logger.log(this.getLogHeading() 
                + "Generating updateProductOk event. Products: ");

        // The listener runs later on the Swing event thread, not before this method returns.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
               myListener.updateProductOk();
            }
        });
    }

    /**
      * Parse XML setDocument.
      *
      * @param updateInfo info from which product is set for update.
      */
    public Collection getUpdatedAvailableProducts(ArrayList updateInfo)
    {
        Collection downloaded = myParser.getUpdatedAvailableProducts(updateInfo);
        //set message
        fireUpdateProductOk();
        return downloaded;
    }

    
    /**
     * Creates update request sting.
     * @param updatePackage Packages collection for update.
     * @return ArrayList Result.
     */
    public ArrayList generateUpdateRequest(Collection updatePackage)
    {
        // Null or empty input posts an UPDATE_ERROR event and returns null without calling the
        // parser.
        if(updatePackage == null ||
            updatePackage.size() < 1){
            Logger.log(this.getLogHeading() 
                + "There is no installed products to update.");
            isParseFailure = true;
            fireParserEventInEventThread(new ParserEvent(this, ParserEvent.UPDATE_ERROR, ParserEvent.UPDATE_OPERATION, "There is no installed products to update.", null));
            isParseFailure = false;
            return null;
        }

        /* Filter out duplicate and older products from given list. */
        ArrayList mPackages = new ArrayList();
        Object[] obj = updatePackage.toArray();
        int index =0;
        GenProduct sTemp;
        int count = 0;
        String dup = null;
        int isDup = 0;
        String compareString = null;
        // For every ID that occurs more than once, this keeps only the entries with the highest
        // version. For example, A 1.0, A 2.0, B 1.0 leaves A 2.0, B 1.0. updatePackage is changed
        // in place, so the caller sees the removals.
        for(int i=0;i<obj.length;i++){
            count = 0;
            dup = null;
            // Work on a clone so the multiple-version flag and the version list do not change the
            // caller's products.
            sTemp = (GenProduct)((GenProduct)obj[i]).clone();
            for(int k=0;k<obj.length;k++){
                // IDs are counted ignoring case. Each match, including the product itself, adds
                // its version.
                if(sTemp.getID().equalsIgnoreCase(((GenProduct)obj[k]).getID())){
                    count++;
                    if(count>1){
                        isDup = 1;
                        sTemp.setMultipleVersion(true);
                        dup = sTemp.getID();
                    }
                    sTemp.addMultipleVersion(((GenProduct)obj[k]).getVersion());
                }
            }
            compareString = getLatestVersion(sTemp.getMultipleVersions());
            // Iterate over a copy because entries are removed from updatePackage inside the loop.
            ArrayList l = new ArrayList(updatePackage);
            for (int j = 0; j < l.size(); j++) {
                GenProduct pack = (GenProduct) l.get(j);
                String packVer = pack.getVersion();
                // dup stays null for IDs seen once, so equals is false and those entries are kept.
                // This comparison is case-sensitive.
                if (pack.getID().equals(dup)) {
                    if (packVer == null
                            || compareVersions(packVer, compareString) < 0) {
                        updatePackage.remove(pack);
                    }
                }
            }
        }
        return myParser.generateUpdateRequest(updatePackage);
    }

    private String getLogHeading() {
        return this.getClass().toString() + " - ";
    }

    /**
     * Gets installed products from collection.
     *
     * @return Collection of products.
     */
     public Collection getInstalledProducts()
    {
        // Returns null, not an empty collection, when nothing was built.
        if(myInstalledProducts != null && myInstalledProducts.size() > 0)
            return myInstalledProducts;
        else{
            Logger.log("There is no installed products.");
            return null;

        }
    }

    //method to determine latest version from an arraylist
    private String getLatestVersion(ArrayList aList){
        // Returns "-1" for an empty list. Otherwise it returns the highest, comparing dot-separated
        // numeric parts by value, so "1.10" beats "1.9".
        String value = "-1";
        if(aList.size()>0){
            value = (String)aList.get(0);
            for(int i=1;i<aList.size();i++){
                if(compareVersions(value, (String)aList.get(i))<0){
                    value = (String)aList.get(i);
                }
            }
        } else {
            Logger.log("There is no multiple versions detected for the product");
        }
        return value;
    }

    public static int compareVersions(String a, String b){
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for(int i=0;i<Math.max(pa.length, pb.length);i++){
            String sa = i<pa.length ? pa[i] : "0";
            String sb = i<pb.length ? pb[i] : "0";
            int c;
            if(sa.matches("\\d+") && sb.matches("\\d+")){
                c = new BigInteger(sa).compareTo(new BigInteger(sb));
            } else {
                c = sa.compareTo(sb);
            }
            if(c != 0){
                return c;
            }
        }
        return 0;
    }

    /*#- Tiny helper methods -#*/
    
    /**
     * Fires parser event. 
     * @param pev Parser events.
     */
    private void fireParserEvent(ParserEvent pev, boolean failure, boolean ok){
         // Failure takes precedence over success when both flags are set.
         if(failure){
            myListener.parserClientFailure(pev);
        } else if(ok){
            myListener.parseProcessOk(pev);
        }
    }

     private void fireParserEventInEventThread(final ParserEvent pev){
        // the flags are read now, they are reset before the runner executes
        final boolean failure = isParseFailure;
        final boolean ok = isParseOk;
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                fireParserEvent(pev, failure, ok);
            }
        });
    }

}
