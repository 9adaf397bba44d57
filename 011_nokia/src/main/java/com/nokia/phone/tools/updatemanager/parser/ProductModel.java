/*
 * Holds the descriptive metadata shared by Product and SubProduct, with separate fields for the
 * copy on the device (version, release date) and the copy offered by a server (available version,
 * available release date). Every value is a plain field behind a getter and setter with no checks,
 * so any field may be null, and file size and unit are kept as strings. Product.updateProduct and
 * SubProduct.setAvailable and setInstalled move values between the device and server fields.
 */
package com.nokia.phone.tools.updatemanager.parser;

import java.util.Date;

public class ProductModel implements Cloneable
{
   /**
    * Id of the product.
    */
   private String myId = null;

   /**
    * Name of the product.
    */
   private String myName = null;

   /**
    * Version of the product.
    */
   private String myVersion = null;

   /**
    * Version of the product on server.
    */
   private String myAvailableVersion = null;

   /**
    * Released date of the product.
    */
   private Date myReleaseDate = null;

   /**
    * Released date of the product on server.
    */
   private Date myAvailableReleaseDate = null;

   /**
    * Description of the product.
    */
   private String myShortDescription = null;

   /**
    * URL to download the given product.
    */
   private String myDownloadURL = null;

   /**
    * File name of the product.
    */
   private String myFileName = null;

   /**
    * File size of the product.
    */
   private String myFileSize = null;

   /**
    * File size unit of the product.
    */
   private String mySizeUnit = null;

   /**
    * Author name of the product.
    */
   private String myAuthor = null;

   /**
    * File type of the product.
    */
   private String myFileType = null;

   /**
    * Creates clone of this class.
    * 
    * @return clone of this class.
    */
   public Object clone()
   {
      try
      {
         // Object.clone already copies every field; the setter calls below assign the same values
         // again, so the Date and String objects are shared between the original and the copy, not
         // duplicated.
         ProductModel pModel = (ProductModel) super.clone();
         pModel.setAuthor(myAuthor);
         pModel.setAvailableReleaseDate(myAvailableReleaseDate);
         pModel.setAvailableVersion(myAvailableVersion);
         pModel.setDownloadURL(myDownloadURL);
         pModel.setFileName(getFileName());
         pModel.setFileSize(myFileSize);
         pModel.setFileType(myFileSize);
         pModel.setFileType(myFileType);
         pModel.setId(myId);
         pModel.setName(myName);
         pModel.setReleaseDate(myReleaseDate);
         pModel.setShortDescription(myShortDescription);
         pModel.setSizeUnit(mySizeUnit);
         pModel.setVersion(myVersion);
         return pModel;
      }
      catch (CloneNotSupportedException e)
      {
         // Only reached if Object.clone throws, which it does not for a class implementing
         // Cloneable; a caller would then receive null.
         return null;
      }
   }

   /**
    * Method to set ID of the product.
    * 
    * @param id
    *           of the product.
    */
   public void setId(String id)
   {
      // Product compares ids ignoring case when it merges or moves sub-products, and those
      // comparisons need a non-null id.
      myId = id;
   }

   /**
    * Method to set download URL of the product.
    * 
    * @param downloadURL
    *           URL from where content to be downloaded.
    */
   public void setDownloadURL(String downloadURL)
   {
      myDownloadURL = downloadURL;
   }

   /**
    * Method to set file name of the product.
    * 
    * @param filename
    *           of the product.
    */
   public void setFileName(String filename)
   {
      myFileName = filename;
   }

   /**
    * Method to set file size of the product.
    * 
    * @param fileSize
    *           of the product.
    */
   public void setFileSize(String fileSize)
   {
      // Kept as text, with its unit stored separately in mySizeUnit; nothing here parses it.
      myFileSize = fileSize;
   }

   /**
    * Method to set the size unit type of the product.
    * 
    * @param sizeUnit
    *           Unit type of the product.
    */
   public void setSizeUnit(String sizeUnit)
   {
      mySizeUnit = sizeUnit;
   }

   /**
    * Method to set the file type of the product.
    * 
    * @param fileType
    *           type of the product file.
    */
   public void setFileType(String fileType)
   {
      myFileType = fileType;
   }

   /**
    * Method to set author name of the product.
    * 
    * @param author
    *           name of the product.
    */
   public void setAuthor(String author)
   {
      myAuthor = author;
   }

   /**
    * Method to set short description of the product.
    * 
    * @param description
    *           of the product.
    */
   public void setShortDescription(String description)
   {
      myShortDescription = description;
   }

   /**
    * Method to set released date of the product on device.
    * 
    * @param releaseDate
    *           of the product on device.
    */
   public void setReleaseDate(Date releaseDate)
   {
      // Stores the caller's Date object itself, so later changes to that object show through here.
      myReleaseDate = releaseDate;
   }

   /**
    * Method to set released date of the product on an server.
    * 
    * @param releaseDate
    *           of the product on server.
    */
   public void setAvailableReleaseDate(Date releaseDate)
   {
      // Product.updateProduct fills this from a server-side product's release date.
      myAvailableReleaseDate = releaseDate;
   }

   /**
    * Method to set name of the product.
    * 
    * @param name
    *           of the product.
    */
   public void setName(String name)
   {
      myName = name;
   }

   /**
    * Method to set version of the product on device.
    * 
    * @param version
    *           of the product on device.
    */
   public void setVersion(String version)
   {
      // SubProduct.setAvailable sets this to null after copying it into the available version.
      myVersion = version;
   }

   /**
    * Method to set version of the product on server.
    * 
    * @param version
    *           of the product on server.
    */
   public void setAvailableVersion(String version)
   {
      // Product.updateProduct fills this from a server-side product's version, and
      // SubProduct.setInstalled from the parent's available version.
      myAvailableVersion = version;
   }

   /**
    * Method to get id of the product.
    * 
    * @return id of the product.
    */
   public String getId()
   {
      return myId;
   }

   /**
    * Method to get download URL of the product.
    * 
    * @return download URL of the product.
    */
   public String getDownloadURL()
   {
      return myDownloadURL;
   }

   /**
    * Method to get file name of the product.
    * 
    * @return filename of the product.
    */
   public String getFileName()
   {
      return myFileName;
   }

   /**
    * Method to get file type of the product.
    * 
    * @return fileType of the product.
    */
   public String getFileType()
   {
      return myFileType;
   }

   /**
    * Method to get file size of the product.
    * 
    * @return fileSize of the product.
    */
   public String getFileSize()
   {
      return myFileSize;
   }

   /**
    * Method to get file size unit of the product.
    * 
    * @return fileSize unit of the product.
    */
   public String getSizeUnit()
   {
      return mySizeUnit;
   }

   /**
    * Method to get author name of the product.
    * 
    * @return Author name of the product.
    */
   public String getAuthor()
   {
      return myAuthor;
   }

   /**
    * Method to get short description of the product.
    * 
    * @return short description of the product.
    */
   public String getShortDescription()
   {
      return myShortDescription;
   }

   /**
    * Method to get Released date of the product on the device.
    * 
    * @return Released date of the product.
    */
   public Date getReleaseDate()
   {
      // Returns the stored Date object itself, not a copy.
      return myReleaseDate;
   }

   /**
    * Method to get Released date of the product on the server.
    * 
    * @return Released date of the product.
    */
   public Date getAvailableReleaseDate()
   {
      // Also returns the stored object itself, so a caller changing it changes this model.
      return myAvailableReleaseDate;
   }

   /**
    * Method to get name of the product.
    * 
    * @return name of the product.
    */
   public String getName()
   {
      return myName;
   }

   /**
    * Method to get version of the product on the device.
    * 
    * @return version of the product.
    */
   public String getVersion()
   {
      return myVersion;
   }

   /**
    * Method to get version of the product on the server
    * 
    * @return version of the product.
    */
   public String getAvailableVersion()
   {
      return myAvailableVersion;
   }

}
