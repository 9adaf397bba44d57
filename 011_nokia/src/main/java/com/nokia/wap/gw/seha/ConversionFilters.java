/*
 * Keeps a pool of single-step content-type converters, each a plugin with one from-type and one
 * to-type, and derives every multi-step conversion they form where one filter's output type equals
 * another's input type. initializeConversionFilters reads the configured plugin names, fills a
 * plugin chain, registers each enabled plugin's type pairs through addFilter, and records the
 * internal types. Any addFilter or removeFilter that changes the pool clears and recomputes the
 * whole pair-to-chain table while holding that table's lock. findChain and findTargetTypes answer
 * queries from the table, using exact pair keys first and WildcardMatcher patterns otherwise.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.Plugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.message.WildcardMatcher;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements conversion filtering for SEHA. It manages the pool
 * of pairwise (single) filters and determines and assembles the
 * conversion filter chains needed to go from one type of content to another.
 * It rebuilds the conversion filter chains when necessary, specifically:
 *
 * - when a new filter/pluglet is added, it will add chains that accommodate
 *    the new filter.
 *
 * - when a filter/pluglet is removed, it will rebuild the chains without
 *   the removed filter.
 *
 * This class only resolves higher-order filter chains that are composed from
 * basic pairwise filters, it does not create/construct the pluglets that
 * implement the filters.
 *
 * This class:
 *
 * (1) Manages the pool of filters (that is, the pool of pair-wise filters)
 * (2) Manages the chained filters (that is, more complex conversion chains
 *     of pair-wise filters).
 */

public class ConversionFilters extends FilterFactory
{
  // filter-related pluglet configuration parameters
  private static final String CONVERSION_FILTERS_KEY = "SEHA_CONVERSION_FILTERS";
  /**
   * Its value is split on ':' and every token goes into internalMimeTypes, which findTargetTypes
   * leaves out of its results.
   */
  private static final String INTERNAL_MIME_TYPES_KEY = "SEHA_INTERNAL_MIME_TYPES";

  /**
   * Filled in configuration order from the same name list the registration loop tokenizes, so the
   * loop pairs the i-th name with the i-th element of this chain.
   */
  private static PlugletChain conversionChain = null;

  // singleton
  private static ConversionFilters instance = null;
  /**
   * Returns null until initializeConversionFilters has run; each later initialization replaces the
   * instance, so callers should not keep an old reference.
   */
  public static ConversionFilters getInstance() { return instance; }

  // fields
  private Vector   filterEntries = new Vector(); // FilterEntry
  /**
   * Static and never cleared, so every initialization appends its tokens to whatever earlier runs
   * left here.
   */
  private static Vector   internalMimeTypes = new Vector();
  /**
   * Maps a "from-->to" key to a FilterEntry whose payload is a PlugletChain, so each type pair
   * keeps exactly one chain; the Hashtable object is also the lock that rebuildChains and
   * findChain share.
   */
  private Hashtable chainsByPair = new Hashtable(); // FilterEntry

  /** Initialize the Conversion filter set specified in the configuration info,
  * in the process determine the conversion chains that will result from the
  * set.
  * @param context the PluginConfig providing configuration info access
  */
  public static synchronized void initializeConversionFilters(PluginConfig context) throws SehaException
  {
    FilterFactory.initialize(context);
    Logger logger = context.getLogger();
    
    try {
      
      // read in the list of conversion plugins (by logical name)
      String plugletNames = context.getProperty(CONVERSION_FILTERS_KEY);
      // A fresh chain is assigned on every call, so plugins from an earlier initialization are no
      // longer referenced here.
      conversionChain = new PlugletChain();
      if (plugletNames != null) {
        populateChain(plugletNames,conversionChain);
      } else {
        // report the missing parameter
        logger.log(16392211, null, CONVERSION_FILTERS_KEY);
      }

      // The new instance starts with an empty pool; the loop below fills it, and every addFilter
      // call rebuilds all chains, so n registered pairs cost n full rebuilds.
      instance = new ConversionFilters();

      // Now iterate through the chain of plugins and register the type
      // pairs of the enabled ones

      // tokenize the plugin names
      StringTokenizer plugletTokenizer = new StringTokenizer(plugletNames, ":");

      // iterate through the plugin configs and plugins
      Enumeration plugletEnum = conversionChain.elements();
      // The name tokens drive the loop; the chain enumeration is advanced in step so both stay
      // aligned.
      while (plugletTokenizer.hasMoreTokens()) {

        String plugletName = plugletTokenizer.nextToken();

        // Per-plugin settings use the plugin name as prefix, so a name "x" reads "x_INPUT",
        // "x_OUTPUT" and "x_ENABLED".
        String inFlow = context.getProperty(plugletName + "_INPUT");
        String outFlow = context.getProperty(plugletName + "_OUTPUT");
        String enabled = context.getProperty(plugletName + "_ENABLED");

        // Taken before the enabled check, so a disabled name still consumes its plugin and the
        // next name gets the next element.
        Plugin plugin = (Plugin)plugletEnum.nextElement();

        // Only the text "true", in any letter case, enables the plugin; a missing or other value
        // skips its type pairs.
        if (enabled != null && enabled.equalsIgnoreCase("true")) {

          // Inputs and outputs are comma-separated lists paired by position, and the loop stops at
          // the shorter list, so "a,b" with "c" registers only a to c.
          StringTokenizer inFlowTokenizer = new StringTokenizer(inFlow, ",");
          StringTokenizer outFlowTokenizer = new StringTokenizer(outFlow, ",");

          // add the filter
          while (inFlowTokenizer.hasMoreTokens() && outFlowTokenizer.hasMoreTokens()) {
            String fromType = inFlowTokenizer.nextToken();
            String toType = outFlowTokenizer.nextToken();
            instance.addFilter(plugin, fromType, toType);
          }

        }

      }

      // Read after the filters are registered, so a missing key here still leaves the filters in
      // place.
      String internalTypes = context.getProperty(INTERNAL_MIME_TYPES_KEY);
      if (internalTypes == null) {
        // report the missing parameter
        logger.log(16392211, null, INTERNAL_MIME_TYPES_KEY);
      } else {
        StringTokenizer internalTypesTokenizer = new StringTokenizer(internalTypes, ":");
        while (internalTypesTokenizer.hasMoreTokens()) {
          internalMimeTypes.add(internalTypesTokenizer.nextToken());
        }
      }

    } catch (SehaException e) {
      // The failure is logged and then rethrown unchanged, so the caller still sees the exception.
      logger.log(16396309, null, e.toString());
      throw e;
    }

  }

  /**
   * Add a new Converter/Pluglet to the list of possible filters.
   * This causes the filter chains to be rebuilt if the filter was not
   * already present.
   * @param plugin the converter plugin to add
   * @param fromType the from-type of the filter
   * @param toType the to-type of the filter
   */
  public synchronized void addFilter(Plugin plugin, String fromType, String toType) {
    // Entries compare on plugin, from-type and to-type together; an identical entry already in the
    // pool is ignored without a rebuild.
    FilterEntry newFilterEntry = new FilterEntry(plugin, fromType, toType);
    if (filterEntries.indexOf(newFilterEntry) == -1) {
      filterEntries.add(newFilterEntry);
      rebuildChains();
    }
  }

  /**
   * Remove a Converter/Pluglet from the list of possible filters.
   * This causes the filter chains to be rebuilt if the filter was present.
   * @param plugin the converter plugin to remove
   * @param fromType the from-type of the filter
   * @param toType the to-type of the filter
   */
  public synchronized void removeFilter(Plugin plugin, String fromType, String toType) {
    FilterEntry newFilterEntry = new FilterEntry(plugin, fromType, toType);
    // Vector.remove matches with equals, so a new entry with the same three fields removes the
    // stored one; only the first match goes, and nothing is rebuilt when none matched.
    if (filterEntries.remove(newFilterEntry)) {
      rebuildChains();;
    }
  }

  /**
   * Returns the possible from-types that can be converted to the passed in to-type
   * @param toType the to-type of the conversion
   * @return the possible from-types, excluding internal types
   */
  public String[] findTargetTypes(String toType) {

    Enumeration chainsEnum;

    synchronized (chainsByPair) {
      chainsEnum = chainsByPair.elements();
    }
          
    Vector unSortedResult = new Vector();
    while (chainsEnum.hasMoreElements()) {
      FilterEntry chainEntry = (FilterEntry)chainsEnum.nextElement();
      // First the chain's to-type is matched against the requested type and the returned
      // parameters are substituted into the chain's from-type; if that match gives nothing, a
      // plain matches test decides and the from-type is added as it stands.
      Vector parameters = WildcardMatcher.match(chainEntry.toType, toType);
      if (parameters != null) {
        String fromType = WildcardMatcher.substitute(chainEntry.fromType,parameters);
        // A failed substitution (null) adds nothing, and internal types are never offered; the
        // same from-type can be added more than once when several chains lead to matching
        // to-types.
        if (fromType != null && internalMimeTypes.indexOf(fromType) == -1) {
          unSortedResult.add(fromType);
        }
      } else if (WildcardMatcher.matches(toType, chainEntry.toType)) {
        if (internalMimeTypes.indexOf(chainEntry.fromType) == -1) {
          unSortedResult.add(chainEntry.fromType);
        }
      }
    }

    // Order follows the Hashtable enumeration, not any sort; when nothing matches the result is a
    // zero-length array, never null.
    String[] result = new String[unSortedResult.size()];
    unSortedResult.copyInto(result);

    return result;

  }

  /**
   * Given a from-type and the acceptable to-types, find the pluglet chain
   * that does the conversion. Exact matches are tried first, then wildcard
   * matches, preferring the longest chain.
   * @param fromType the "from" type of the conversion
   * @param toTypes the acceptable "to" types of the conversion
   * @return a pluglet chain that does the conversion, if any
   */
  public PlugletChain findChain(String fromType, String[] toTypes) {

    synchronized (chainsByPair) {

      for (int count=0; count < toTypes.length; count++) {

        String toType = toTypes[count];

        // Exact pass: the caller's to-types are tried in their given order and the first one with
        // a stored "from-->to" chain wins, e.g. "type4-->type6" in main.
        FilterEntry filterEntry = (FilterEntry)chainsByPair.get(fromType + "-->" + toType);
        if (filterEntry != null) {
          return (PlugletChain) filterEntry.payload;
        }
      }

      // Wildcard pass, reached only when no exact key exists; each to-type in turn scans all
      // stored chains.
      for (int count=0; count < toTypes.length; count++) {

        String toType = toTypes[count];

        Enumeration filterEntryEnum = chainsByPair.elements();
        int maxLength = -1;
        PlugletChain result = null;
        while (filterEntryEnum.hasMoreElements()) {
          FilterEntry filterEntry = (FilterEntry)filterEntryEnum.nextElement();
          PlugletChain chain = (PlugletChain)filterEntry.payload;
          // Checking the length first skips matching for chains no longer than the best so far;
          // the strict comparison keeps the first enumerated chain among equally long matches.
          if (chain.size() > maxLength) {
            // The chain's from-type is matched against the requested from-type, the parameters are
            // substituted into the chain's to-type, and that result must then match the acceptable
            // to-type.
            Vector parameters = WildcardMatcher.match(filterEntry.fromType,fromType);
            if (parameters != null) {
              String matchingToType = WildcardMatcher.substitute(filterEntry.toType,parameters);
              if (WildcardMatcher.matches(toType, matchingToType)) {
                maxLength = chain.size();
                result = chain;
              }
            }
          }
        }

        // The first acceptable to-type with any wildcard match returns at once, so later to-types
        // are not searched even if they would give longer chains.
        if (result != null) {
          return result;
        }

      }

      // Null means neither pass found a chain for any of the to-types.
      return null;

    }

  }

  /**
   * Based on the entries in the attribute "filterEntries" this
   * method creates the chainsByPair attributes, which in turn are used to
   * find the pluglets that perform the actual conversions.
   */
  private void rebuildChains() {
    synchronized (chainsByPair) {
      // The whole table is rebuilt from filterEntries in pool order, so no chain containing a
      // removed filter survives.
      chainsByPair.clear();
      Enumeration entryEnum = filterEntries.elements();
      while (entryEnum.hasMoreElements()) {
        FilterEntry entry = (FilterEntry)entryEnum.nextElement();
        PlugletChain chain = new PlugletChain();
        // Each pool entry's payload is a single Plugin; it is wrapped in a one-element chain so
        // that addChainEntry can join chains uniformly.
        chain.add((Plugin)entry.payload);
        FilterEntry newEntry = new FilterEntry(chain, entry.fromType, entry.toType);
        // Each entry joins with what is already in the table, so the final set of joined chains
        // does not depend on which entry was added first, though which chain a shared pair key
        // keeps can.
        addChainEntry(newEntry);
      }
    }
  }

  /**
   * Add the passed in chain entry, together with the chains formed by
   * joining it to the existing entries
   * @param newEntry what to add
   */
  private void addChainEntry(FilterEntry newEntry) {

    // Check for forward merges
    Enumeration entriesEnum = chainsByPair.elements();
    while (entriesEnum.hasMoreElements()) {

      FilterEntry existingEntry = (FilterEntry)entriesEnum.nextElement();

      // Forward join: an existing chain starting where the new one ends gives new-then-existing,
      // and the recursive call joins that result further.
      if (existingEntry.fromType.equals(newEntry.toType)) {
        PlugletChain filterChain = new PlugletChain((PlugletChain)newEntry.payload,(PlugletChain)existingEntry.payload);
        FilterEntry addEntry = new FilterEntry(filterChain, newEntry.fromType, existingEntry.toType);
        addChainEntry(addEntry);
      }

      // Check for backward merges
      if (newEntry.fromType.equals(existingEntry.toType)) {
        // Backward join: e.g. existing a to b with new b to c yields the chain a to c holding [ab,
        // bc], then recursion extends it.
        PlugletChain filterChain = new PlugletChain((PlugletChain)existingEntry.payload, (PlugletChain)newEntry.payload );
        FilterEntry addEntry = new FilterEntry(filterChain, existingEntry.fromType, newEntry.toType);
        addChainEntry(addEntry);
      }

    }

    // Stored after the joins, so the recursion never joins the new entry with itself; a later
    // chain for the same pair key overwrites an earlier one.
    chainsByPair.put(newEntry.fromType + "-->" + newEntry.toType, newEntry);

  }

  /**
   * Utility method returning String representation of the data inside
   * the filter factory.
   * @return the string representation
   */
  public String toString() {

    // Lists every stored chain, one per line, in FilterEntry's "from->to(payload)" form.
    StringBuffer result = new StringBuffer();

    result.append("ConversionFilterFactory:[");

    result.append("plugletChains:\n");

    Enumeration chainsEnum = chainsByPair.elements();

    while (chainsEnum.hasMoreElements()) {

      result.append(chainsEnum.nextElement() + "\n");

    }

    result.append("]");

    return result.toString();

  }

  /**
   * Utility method testing this class. Populates the filter factory with some
   * test data and prints the resulting filter chains.
   * @param arstrgs ignorable
   */
  public static void main( String arstrgs[]) {

    // Builds its own instance rather than the singleton, so it needs no configuration or logger.
    ConversionFilters myFilterFactory = new ConversionFilters();

    // NamedPluglet is an inner class, so it is created through the enclosing instance; its label
    // is what the printed chains show.
    myFilterFactory.addFilter(myFilterFactory.new NamedPluglet("t1-2"), "type1", "type2");

    System.out.println(myFilterFactory + "\n\n");

    myFilterFactory.addFilter(myFilterFactory.new NamedPluglet("t3-4"), "type3", "type4");

    System.out.println(myFilterFactory + "\n\n");

    myFilterFactory.addFilter(myFilterFactory.new NamedPluglet("t5-6"), "type5", "type6");

    System.out.println(myFilterFactory + "\n\n");

    // Adding 4 to 5 joins 3 to 4 and 5 to 6, giving the new pairs 3 to 5, 4 to 6 and 3 to 6.
    myFilterFactory.addFilter(myFilterFactory.new NamedPluglet("t4-5"), "type4", "type5");

    System.out.println(myFilterFactory + "\n\n");

    // Adding 4 to 7 also yields 3 to 7 through the existing 3 to 4 filter.
    myFilterFactory.addFilter(myFilterFactory.new NamedPluglet("t4-7"), "type4", "type7");

    System.out.println(myFilterFactory + "\n\n");

    // Adding 2 to 8 yields 1 to 8 through 1 to 2.
    myFilterFactory.addFilter(myFilterFactory.new NamedPluglet("t2-8"), "type2", "type8");

    System.out.println(myFilterFactory + "\n\n");

    String[] toTypes = {"type2","type6","type5"};
    // No "type4-->type2" key exists, but "type4-->type6" does, so the exact pass returns the chain
    // [t4-5, t5-6].
    PlugletChain foundPlugin = myFilterFactory.findChain("type4",toTypes);
    System.out.println(foundPlugin);
    // "type1-->type2" is an exact key, so this returns the single-plugin chain [t1-2].
    foundPlugin = myFilterFactory.findChain("type1",toTypes);
    System.out.println(foundPlugin);
    foundPlugin = myFilterFactory.findChain("type8",toTypes);
    System.out.println(foundPlugin);

    String[] possibleValues = myFilterFactory.findTargetTypes("type0");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type1");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type2");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type3");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type4");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type5");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type6");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type7");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type8");
    printArray(possibleValues);
    possibleValues = myFilterFactory.findTargetTypes("type9");
    printArray(possibleValues);

  }

  /**
   * Prints "<empty>" for a zero-length array, otherwise the elements joined by commas, and always
   * ends the line.
   */
  public static void printArray(Object[] ar) {
    if (ar.length == 0) {
      System.out.print("<empty>");
    }
    for (int x=0; x < ar.length; x++) {
      System.out.print(ar[x]);
      if (x < ar.length-1)
        System.out.print(",");
    }
    System.out.println("");
  }

  /**
   * This class simulates an actual pluglet for the ConversionFilterFactory, but has
   * an attribute that differentiates the class/instance from other instances.
   */
  private class NamedPluglet extends AbstractPlugin {

    /**
     * Returned by both getInfo and toString, so printed chains show which test filter each step
     * is.
     */
    String label = null;

    NamedPluglet(String label) {
      this.label = label;
    }

    public String getInfo() { return label; }

    public String toString() { return label; }

  }

  /**
   * Pairs a payload with its from-type and to-type; in filterEntries the payload is a Plugin, in
   * chainsByPair it is a PlugletChain.
   */
  private class FilterEntry {

    private Object payload;
    private String fromType;
    private String toType;

    public FilterEntry(Object payload, String from, String to) {
      this.payload = payload;
      this.fromType = from;
      this.toType = to;
    }

    /**
     * Two entries are equal only when payload, from-type and to-type are all equal; addFilter and
     * removeFilter rely on this to find duplicates.
     */
    public boolean equals(Object obj) {

      boolean result = false;

      if (obj instanceof FilterEntry) {
        FilterEntry otherEntry = (FilterEntry)obj;
        if ((otherEntry.payload == null && this.payload == null) || otherEntry.payload.equals(this.payload)) {
          if ((otherEntry.fromType == null && this.fromType == null) || otherEntry.fromType.equals(this.fromType)) {
            if ((otherEntry.toType == null && this.toType == null) || otherEntry.toType.equals(this.toType)) {
              result = true;
            }
          }
        }
      }

      return result;

    }

    public String toString() {
      // Uses "->" while table keys use "-->", so this text is for display only and does not match
      // a key.
      return this.fromType + "->" + this.toType + "(" + this.payload + ")";
    }

  }

}
