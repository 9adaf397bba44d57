package com.nokia.wtk.deploy;

import java.lang.reflect.Array;

/**
 * Helper library for array operations.
 */
abstract class ArrayUtils {
    
    // Forbid instantiation
    private ArrayUtils() {
        // Also stops instantiation through reflection.
        throw new InternalError("ArrayUtils is a container of static methods");
    }
    
    
    /**
     * Returns the index of the first occurrence of the specified element
     * in the specified array, or -1 if this elements is not contained in
     * the array.
     * @param a the array of Objects to search
     * @param o the element to search for 
     */
    public static int indexOf(Object[] a, Object o) {
        int ret = -1;
        if (a != null)  {
            for (int i=0; i < a.length; i++)  {
                // Uses null-safe equality, so a null o matches the first null element.
                if ( equals(o, a[i]) )  {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Removes an Object from it's integer specified position in the array.
     * @param o the array containing the Object to remove
     * @param idx the index of the Object to remove.
     */
    public static Object[] remove(Object[] o, int idx) {
        // A negative index, such as -1 from indexOf, returns the same array unchanged.
        if (idx < 0)  return o;
        return remove(o, idx, idx+1);
    }
    
    /**
     * Removes elements by iterating through the array, comparing the object
     * (not identity) to see if they are equal.  If there are multiple "equals"
     * elements all of them are removed.
     * @see #remove(Object[], int)
     * @see #remove(Object[], int, int)
     */
    public static Object[] remove(Object[] o, Object pInit)  {
        int index = indexOf(o,pInit);
        while (index >= 0) {
          o = remove(o, index);
          // Scanning resumes at index because the later elements moved left by one. Example:
          // removing a from [a,b,a] gives [b,a], then the scan from 0 finds a at 1, giving [b].
          int pos = index; index = -1;
          while (pos < o.length) {
            if (equals(pInit, o[pos])) {
              index = pos; break;
            }
            pos++;
          }
            
        }
        return o;
    }

    /**
     * Create a new array with elements removed that are specified by 
     * from and to.
     * @param obs is the array to operate on
     * @param from the start index to remove
     * @param to the ende index of the element to be removed
     */
    public static Object[] remove(Object[] obs, int from, int to)  {
        if (obs == null)  throw new IllegalArgumentException("a");
        if (from < 0)  throw new ArrayIndexOutOfBoundsException(from);
        if (to > obs.length) throw new ArrayIndexOutOfBoundsException(to);
        if (from > to)  throw new ArrayIndexOutOfBoundsException(to - from);
        
        // An empty range returns the same array instance, not a copy.
        if (from == to)  return obs;

        Class cls = obs.getClass().getComponentType();
        // Keeps the runtime component type, so callers may cast the result back. Example: length 5
        // with range [1,3) gives length 3.
        Object o = Array.newInstance(cls, obs.length - to + from);

        //arraycopy must be called only if from is strictly > 0
        if (from > 0)
            System.arraycopy(obs, 0, o, 0, from);
        
        //same behaviour here: arrayCopy must be called only if
        // to < obs.length
        if (to < obs.length)
            System.arraycopy(obs, to, o, from, obs.length - to);

        return (Object[]) o;
    }
    
    /**
     * Adds an Object to the last position in the array Returns the updated
     * array with the object located at the last postion.
     * @param oOv the original Object vector to modify
     * @param o the object to add
     */
    public static Object[] add(Object[] oOv, Object o)  {
        // A null array with a non-null object reaches insert, which throws
        // IllegalArgumentException.
        if ((o == null) && (oOv == null))  return oOv;
        return insert(oOv, o, oOv.length);
    }
    
    /**
     * Inserts an Object to the integer specified index in the array,
     * shifting the Object currently at the index and following,
     * to the right by 1.
     * @param oOv the array to modify
     * @param o the Object to add
     * @param index the integer associated with the index the Object should be
     * placed
     */
    public static Object[] insert(Object[] oOv, Object o, int index)  {
        if (oOv == null)  throw new IllegalArgumentException("a");
        if (!(index>=0 && index<=oOv.length))  throw 
           new ArrayIndexOutOfBoundsException(index);
        
        Class cls = oOv.getClass().getComponentType();
        // Null may always be inserted. An object of the wrong type fails before any copying.
        if ((o!=null) && (!cls.isAssignableFrom(o.getClass())))  throw
            new ArrayStoreException(o.getClass().getName());
        
        Object obs[] = (Object[]) Array.newInstance(cls, oOv.length +1);
        System.arraycopy(oOv, 0, obs, 0, oOv.length);

        // If index zero, do not shift down.
        if (index > 0)
          System.arraycopy(oOv, 0, obs, 0, index);

        // If we are not inserting at the final index, one or more
        // elements starting at the insertion point will be shifted
        // up by one index.
        if (index < oOv.length)
          System.arraycopy(oOv, index, obs, index + 1,
                           oOv.length - index);

        // The result is always a new array one element longer; oOv itself is not modified.
        obs[index] = o;
        return obs;
    }
    
    /**
     * Null-safe equality: two nulls are equal, and otherwise equals is called on the non-null
     * side.
     */
    private static boolean equals(Object a, Object b) {
      boolean ret = false;
      
      if (a == b) ret = true;
      else if (a != null) ret = a.equals(b);
      else if (b != null) ret = b.equals(a);
      
      return ret;
    }
}
