/*
 * Caches CookieRule Vectors in memory in an LruCache bounded by tableSize, keyed by a site id plus
 * a string. addCookie files cookies under their domain and replaces any cookie with the same name.
 * removeCookie drops the key when its Vector is left empty. findCookies returns an empty Vector on
 * a miss.
 */
package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

import com.nokia.wap.gw.proha.LruCache;

import java.util.Vector;

class CookieIndex
{
  private LruCache cookieStore;
  private int maxSize;
  
  public CookieIndex(int tableSize)
  {
    this.cookieStore = new LruCache(tableSize);
    this.maxSize = tableSize;
  }
  
  public Vector findCookies(int siteId, String path)
  {
    IndexKey key = new IndexKey(siteId, path);
    Vector ret = (Vector)this.cookieStore.get(key);
    if (ret == null) {
      ret = new Vector();
    }
    return ret;
  }
  
  public void addCookie(int siteId, CookieRule aCookie)
  {
    // Cookies that have already expired are never added.
    if (aCookie.expires > CookieRule.currentTime())
    {
      IndexKey key = new IndexKey(siteId, aCookie.domain);
      Vector cookies = (Vector)this.cookieStore.remove(key);
      if (cookies == null) {
        cookies = new Vector();
      }
      // Walking backwards keeps removals from shifting entries that have not been visited yet.
      for (int i = cookies.size() - 1; i >= 0; i--)
      {
        CookieRule c = (CookieRule)cookies.get(i);
        if (aCookie.name == null ? c.name == null : aCookie.name.equals(c.name)) {
          cookies.remove(i);
        }
      }
      cookies.addElement(aCookie);
      this.cookieStore.put(key, cookies);
    }
  }
  
  public void removeCookie(int siteId, CookieRule aCookie)
  {
    IndexKey key = new IndexKey(siteId, aCookie.domain);
    Vector cookies = (Vector)this.cookieStore.remove(key);
    if (cookies == null) {
      return;
    }
    cookies.remove(aCookie);
    if (cookies.size() > 0) {
      this.cookieStore.put(key, cookies);
    }
  }
  
  public void clear()
  {
    this.cookieStore = new LruCache(this.maxSize);
  }
  
  private class IndexKey
  {
    public int id;
    public String name;
    
    public IndexKey(int siteid, String path)
    {
      this.id = siteid;
      this.name = path;
    }
    
    public int hashCode()
    {
      // Keys with the same id and name give the same hash, as equals requires.
      return 7 * this.id + this.name.hashCode();
    }
    
    public boolean equals(Object anObject)
    {
      IndexKey ik = (IndexKey)anObject;
      if ((this.id != ik.id) || (!this.name.equals(ik.name))) {
        return false;
      }
      return true;
    }
  }
}
