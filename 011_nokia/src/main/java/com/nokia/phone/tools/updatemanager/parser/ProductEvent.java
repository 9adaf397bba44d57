/*
 * Event that hands a collection of parsed products to listeners; the collection is stored and
 * returned as the same reference.
 */
package com.nokia.phone.tools.updatemanager.parser;

import java.util.Collection;
import java.util.EventObject;

/**
 * Event carrying the products generated during parsing.
 */

public class ProductEvent extends EventObject
{
   private Collection products;

   public ProductEvent(Object source, Collection products)
   {
      super(source);
      this.products = products;
   }

   public Collection getProducts()
   {
      return products;
   }
}
