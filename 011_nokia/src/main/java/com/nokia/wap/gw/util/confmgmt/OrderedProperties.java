/*
 * Properties table that remembers keys in first-insertion order, so listing names or iterating the
 * key set yields them in the order they were first put, not hash order. put and remove keep the
 * keyOrder vector in step with the underlying table, and keys, propertyNames and the key-set view
 * all read that vector.
 */
package com.nokia.wap.gw.util.confmgmt;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class OrderedProperties
  extends Properties
  implements Serializable
{
  //  The list of keys in the order in which they were added (with no duplicates).
  private Vector keyOrder;
  //  An AbstractSet view of this set of keys
  private transient Set keySetView;
  
  public OrderedProperties()
  {
    this(null);
  }
  
  public OrderedProperties(Properties defaults)
  {
    super(defaults);
    keyOrder = new Vector();
    keySetView = null;
    this.defaults = defaults;
  }
  
  public Object put(Object key,Object value)
  {
    //  If this key is not already in our ordered list, add it.
    if (!keyOrder.contains(key))
      keyOrder.add(key);
    return super.put(key,value);
  }
  
  public Object remove(Object key)
  {
    keyOrder.remove(key);
    return super.remove(key);
  }
  
  public synchronized void clear()
  {
    keyOrder.clear();
    super.clear();
  }
  
  //  Removes the key from the table only; the caller has already dropped it from keyOrder.
  private Object removeFromTable(Object key)
  {
    return super.remove(key);
  }
  
  public Enumeration keys()
  {
    return keyOrder.elements();
  }
  
  /**
   * Lists only keys put directly into this table, never keys that exist only in defaults.
   */
  public Enumeration propertyNames()
  {
    return keyOrder.elements();
  }
  
  public Set keySet()
  {
    // The view is built lazily and then reused; it reads live state from the owner rather than
    // copying it.
    if (keySetView == null)
      keySetView = new OrderedKeySet(this);
    return keySetView;
  }
  
  private static class OrderedKeySet
    extends AbstractSet
  {
    private final OrderedProperties owner;
    
    private OrderedKeySet(OrderedProperties owner)
    {
      this.owner = owner;
    }
    
    public Iterator iterator()
    {
      final Iterator it = owner.keyOrder.iterator();
      return new Iterator()
      {
        private Object last;
        
        public boolean hasNext()
        {
          return it.hasNext();
        }
        
        public Object next()
        {
          last = it.next();
          return last;
        }
        
        public void remove()
        {
          it.remove();
          owner.removeFromTable(last);
        }
      };
    }
    
    public int size()
    {
      // The size comes from the table itself, while iteration comes from keyOrder.
      return owner.size();
    }
    
    public boolean contains(Object key)
    {
      return owner.containsKey(key);
    }
    
    public boolean remove(Object key)
    {
      return owner.remove(key) != null;
    }
    
    public void clear()
    {
      owner.clear();
    }
  }
}
