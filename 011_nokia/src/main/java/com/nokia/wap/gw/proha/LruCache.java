/*
 * Bounded map in which a Hashtable gives key lookup and a circular doubly-linked list through a
 * sentinel header keeps recency. The newest entry sits right after header and the oldest at
 * header.previous. put, get and remove keep both structures in step under the object's lock, and a
 * one-slot free list lets the next put reuse a discarded Entry. Subclasses can override onEvict to
 * see values pushed out by overflow.
 */
package com.nokia.wap.gw.proha;

import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Simple in-memory Least-Recently-Used cache for Objects.
 * Inserting a new (key,data)-pair to the full cache
 *  causes removal of the least-recently-used entry.
 * Retrieving an entry turns it into most-recently-used.
 * Inserting an entry with an existing key
 * replaces the old value in that entry. This "update" is
 * treated in the same way as retrieval (most-recently-used).
 *
 * Note that the methods get(), put(), and remove()
 * all affect the cache ordering
 * (*any* get() call counts as "recent use" of that entry).
 */
public class LruCache {

  private int maxSize;
  private int size;
  private Hashtable map;
  /**
   * Sentinel that never holds data; in an empty cache both header.next and header.previous point
   * back to it.
   */
  private Entry header = new Entry(null, null);   // circular, doubly-linked list
  /**
   * Holds at most one cleared Entry for the next put to reuse.
   */
  private Entry freeList = null;                  // used as cache

  /**
   * Create LRU cache with a specified number of elements
   */
  public LruCache(int size) {
    // Must have a positive cache size
    this.maxSize = (size < 1) ? 1 : size;
    map = new Hashtable();
    // An empty list is the header linked to itself, so linkFirst and unlink never meet a null
    // link.
    header.next = header.previous = header;
    this.size = 0;
  }


  /**
   * Insert new (key, value)-pair to cache, remove the least-recently-used
   * (key, value)-pair from cache if needed.
   */
  public synchronized void put(Object key, Object value) {
    // Get entry from cache or create a new
    Entry entry = freeList;
    // The slot is emptied before its Entry is used, so the same Entry is never handed out twice.
    freeList = null;

    if (entry == null) {
      entry = new Entry(key, value);
    } else {
      entry.key = key;
      entry.value = value;
    }

    // Hashtable rejects a null key or value with NullPointerException. The new Entry replaces any
    // old one in the map before the list is changed.
    Entry oldEntry = (Entry)map.put(key, entry);

    // Remove the old entry if needed
    if (oldEntry != null) {
      // Previous value with the same key
      unlink(oldEntry);
      // Cache oldEntry
      freeList = oldEntry;
      freeList.key = freeList.value = null;
      freeList.next = freeList.previous = null;
    } else {
      // Eviction runs only for a new key. The new entry is not linked yet, so takeOldest cannot
      // pick it. Example with maxSize 2: put A, put B, get A, then put C evicts B.
      if (size == maxSize) {
        // Must remove the tail
        freeList = takeOldest();
        // onEvict sees the value before the key leaves the map, and the evicted Entry becomes the
        // free slot.
        onEvict(freeList.value);
        map.remove(freeList.key);
        // Cache freeList
        freeList.key = freeList.value = null;
        freeList.next = freeList.previous = null;
      } else {
        size++;
      }
    }
    // Whether the put added a key, replaced a value or evicted another entry, the new entry
    // becomes the most recently used.
    linkFirst(entry);
  }


  /**
   * Return value with the given key, or null if such value has not been
   * inserted to this cache or has been removed because of
   * overflow, or has been removed explicitly using remove().
   */
  public synchronized Object get(Object key) {
    Object value = null;
    Entry entry = (Entry)map.get(key);

    if (entry != null) {
      value = entry.value;
      // Moving the entry to the front is what makes a read count as use.
      unlink(entry);
      linkFirst(entry);
    }
    return value;
  }


  /**
   * Explicitly remove entry with the given key from the cache.
   */
  public synchronized Object remove(Object key) {
    Object value = null;
    Entry entry = (Entry)map.remove(key);
    if (entry != null) {
      unlink(entry);
      size--;
      value = entry.value;
      // Instead of requesting a new Entry instance at next insertion,
      // cache this entry instance for later use.
      if (freeList == null) {
        // When the slot is already full, the removed Entry is simply dropped.
        freeList = entry;
        freeList.key = freeList.value = null;
        freeList.next = freeList.previous = null;
      }
    }
    return value;
  }


  /**
   * Remove and return the oldest entry
   */
  private Entry takeOldest() {
    // The list must not be empty: on an empty list header.previous is the header, and unlink
    // throws NoSuchElementException. put calls this only when size equals maxSize, which is at
    // least 1.
    Entry toHarvest = header.previous;
    unlink(toHarvest);
    return toHarvest;
  }


  public void linkFirst(Entry entry) {
    // Inserts right after header, at the most-recently-used end. The entry's own links are
    // overwritten, so it must not still be linked elsewhere.
    entry.next = header.next;
    entry.previous = header;
    header.next = entry;
    entry.next.previous = entry;
  }


  private void unlink(Entry oldEntry) {
    if (oldEntry == header) throw new NoSuchElementException();
    // Only the neighbours are relinked; the entry keeps its old links until it is reset or linked
    // again.
    oldEntry.previous.next = oldEntry.next;
    oldEntry.next.previous = oldEntry.previous;
  }

  /**
   * For subclasses to get notice about removing an overflow element
   * from this LRU cache.
   */
  protected void onEvict(Object evictee) {}


  /**
   * Return a String presentation of this cache.
   * Most-recently-used is first, least-recently-used last.
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append("Max size = " + maxSize + ", current size = " + size +
            ". From latest to oldest:\n");
    for (Entry entry = header.next; entry != header; entry = entry.next) {
      // Keys and values are never null here, because the Hashtable refuses them on put.
      b.append(entry.key.toString() + " ==> " + entry.value.toString() + "\n");
    }
    b.append("---- the end ----");
    return b.toString();
  }

  private static class Entry {
    Object key;
    Object value;
    Entry next;
    Entry previous;

    Entry(Object key, Object value) {
      this.key = key;
      this.value = value;
      this.next = this.previous = null;
    }
  }
}
