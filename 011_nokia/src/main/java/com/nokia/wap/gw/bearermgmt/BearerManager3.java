/*
 * Manages the gateway's bearer adapters: it registers each adapter as a BearerAdapterHolder, keeps
 * them in the shared adapters list, tells registered BearerAdapterListener objects about additions
 * and removals, and sends an alarm on each state change. init must run first to obtain the
 * "BearerManager" configuration. configure then scans the adapter software directory, rebuilds holders
 * from the stored "BearerAdapters" list and reads the bearer type table. Every change to the list
 * is written back through saveAdapterList as a colon-separated name list plus one
 * "BearerAdapter_<name>" entry per holder. adapterLock serializes changes to the list, but the
 * lookup methods read it without that lock.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.messaging.Message;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Server component that loads, adds, removes, starts and stops bearer adapters.
 *
 */
public class BearerManager3 extends GenericServerComponent implements BearerManager2 
{
	// state variables
	private GatewayContext server = null;
	/**
	 * Null until init succeeds; every later method assumes init has set it.
	 */
	private Configuration config=null;
	private Logger log = null;
	/**
	 * Guarded by its own monitor rather than by adapterLock, so listener changes never wait on
	 * adapter operations.
	 */
	private Vector listeners = new Vector();
	// BearerAdapterHolder instances
	private Vector adapters = new Vector();
	/**
	 * Read and incremented only under idLock, so two holders created concurrently never receive
	 * the same id.
	 */
	private int nextInstanceId = 1;
	private Object idLock = new Object();
	/**
	 * setBearerParameter takes this lock and then idLock, while loadAdapter takes only idLock, so
	 * the two locks are always taken in the same order.
	 */
	private Object adapterLock = new Object();

	// maps adapter names to instance ID
	private Properties adapterIds = new Properties();

	/**
	 * Set true only when start() finishes without throwing, set false by halt(), and reported by
	 * isStarted().
	 */
	private boolean enabled = false;
	// true when adapter list has been loaded
	private boolean  loaded = false;

	/**
	 * Stays null until loadAdapterTypes parses at least one valid line, so getBearerParameters can
	 * return null.
	 */
	private String[][] adapterTypes = null;

	/**
	 * The type file is read up to this many lines; anything after that is ignored.
	 */
	public static final int maxTypeLines = 200;
	public static final int typeColumns = 4;

	/**
	 * A relative path, so FileReader resolves it against the process working directory.
	 */
	private String bearerTypesFile = "data/net_bearer_types.txt";


	/**
	 * Contains only lowercase letters, but setBearerParameter tests the lowercased name, so
	 * uppercase letters are accepted too.
	 */
	private static final String validNameChars = "1234567890abcdefghijklmnopqrstuvwxyz().-_";
	private static final int maxNameLength = 20;



	/**
	 * Registers this object as an attribute, prepares the adapter software registry, then picks up
	 * the configuration, converting it from the old format if needed; a missing configuration
	 * aborts with error 5002.
	 */
	public void init(GatewayContext server, String key) throws ServerException {
		super.init(server, key);
		setAttribute("com.nokia.wap.gw.bearermgmt.I_BearerManagement", this);
		this.server = server;
		BearerAdapterSoftware.initialize(this.server);
		log = this.server.getLogger();

		//
		// Do configuration file conversion if properties are in old format
		//
		if (this.server.getConfigManager().exists("Bearer Manager")) // Old format configuration
		{
			// The old configuration is stored under "Bearer Manager" with a space, while the new
			// one is named "BearerManager".
			config = this.server.getConfigManager().loadOrRestore("Bearer Manager",false);
			if (config ==null) {
				log.logObject(20488467, this);
				throw new BearerManagerException(5002,
							     "Old bearer manager configuration retrieving failed");
			}

			// Copies every old property into a new configuration so the old one can be dropped.
			Configuration newConf = new Configuration ("BearerManager");

			Enumeration propertyNames = config.propertyNames();
			for (;propertyNames.hasMoreElements();) {
				String name = (String)propertyNames.nextElement();
				newConf.putProperty(name, config.getRequiredProperty(name));
			}

			// The new configuration is registered before the old one is deleted, so both exist
			// briefly rather than neither.
			server.getConfigManager().store(newConf);
			config.delete();
			config = newConf;
		}
		else // Configuration in new format
		{
			// Null here means the configuration manager has no "BearerManager" entry.
			config = this.server.getConfigManager().load("BearerManager");

			if (config ==null) {
				log.logObject(20488467, this);
				throw new BearerManagerException(5002,
							     "Bearer manager configuration retrieving failed");
			}

		}
			
	}
        
        public void resolveComponents()
           throws ServerException
        {
           // Adds no behaviour of its own; adapters are handled in configure and start.
           super.resolveComponents();
        }

        public void configure()
          throws ServerException
        {
           super.configure();
	   // The software directory is scanned before the adapter list is loaded, so the software
	   // registry is populated when holders are rebuilt; loaded is set only if all three steps
	   // finish without throwing.
	   initBearerDirectory();
	   loadAdapterList();
	   loadAdapterTypes();
	   loaded = true;
        }

        public void addListener(BearerAdapterListener listener)
        {
	   // Adding the same listener twice has no effect, so it is notified only once per event.
	   synchronized (listeners) {
	      if (!listeners.contains(listener)) {
		 listeners.add(listener);
	      }
	   }
        }

        public void removeListener(BearerAdapterListener listener)
        {
	   synchronized (listeners) {
	      listeners.remove(listener);
	   }
        }

        Enumeration getListeners()
        {
	   Enumeration listenerEnum;
	   synchronized (listeners) {
	      // The enumeration reads the live vector, so changes made after it is returned can show
	      // up while callers iterate it.
	      listenerEnum = this.listeners.elements();
	   }
	   return listenerEnum;
        }

        public void start()
          throws ServerException
        {
	   // Holders that are not started, or whose calls throw, count as failures; an alarm is sent
	   // only for the others.
	   int count = 0;
	   int failed = 0;
	   super.start();
	   BearerAdapterHolder holder;
	   for (int i = 0; i < adapters.size(); i++) {
	      count++;
	      holder = (BearerAdapterHolder)adapters.elementAt(i);
	      try {
		 if (!holder.isStarted()) {
		    failed++;
		 } else {
		    holder.startIfNeeded();
		    server.getAlarmManager().route(new Message((byte) 3,
							   (short) 12,
							   "Bearer adapter state change", holder));
		 }
	      } catch (ServerException se) {
		 failed ++;
	      }
	   }
	   // With no adapters, count and failed are both 0, so this throws 5103 and enabled stays
	   // false.
	   if (failed == count) {
	      throw new BearerManagerException(5103,
					       "No bearer adapters could be started");
	   }
	   enabled = true;
        }

        public void halt()
          throws ServerException
        {
	   super.halt();
	   BearerAdapterHolder holder;
	   // A failure is only logged, so the remaining adapters are still processed and enabled
	   // becomes false regardless.
	   for (int i = 0; i < adapters.size(); i++) {
	      holder = (BearerAdapterHolder)adapters.elementAt(i);
	      try {
		 holder.stopIfRunning();
		 server.getAlarmManager().route(new Message((byte) 3,
							(short) 13,
							"Bearer adapter state change", holder));
	      } catch (ServerException se) {
		 log.logPair(20906003, this, holder.getName());
	      }
	   }
	   enabled = false;
        }

        public void stopGracefully()
          throws ServerException
        {
           super.stopGracefully();
	   // After the superclass handler runs, every adapter goes through the same stop and alarm
	   // path as halt.
	   halt();
        }

        public void destroy()
          throws ServerException
        {
           super.destroy();
	   // Saves only if configure finished, so an empty list does not overwrite the stored one when the
	   // component fails before loading.
	   if (loaded) {
	      saveAdapterList();
	   }
        }

        public String describe()
        {
	   return "BearerManager";
        }

	// implementation of I_BearerManagement interface

        public void setBearerParameter(String name, String adapterName)
          throws BearerManagerException
        {
	    {
		// Characters are checked before length; for example "SMS-1" lowercases to "sms-1" and
		// passes, while "sms 1" fails with 5124 because of the space; an empty name passes both
		// checks.
		String lowerName = name.toLowerCase();
		for(int i = 0; i < name.length(); i++) {  // Checking for illegal characters
		    if (validNameChars.indexOf(lowerName.charAt(i)) == -1)
			throw new BearerManagerException(5124,
							 "Bearer adapter name can only contain the characters \""+ validNameChars +"\"",
							 validNameChars);
		}
	    }

	    // A 21-character name that uses only valid characters is rejected here with 5123.
	    if (name.length() > maxNameLength)
		throw new BearerManagerException(5123,
						 "Bearer adapter name is too long (max "+ maxNameLength +" characters)",
						 Integer.toString(maxNameLength));
			
	    synchronized(adapterLock) {
		// get adapter software from registry
		BearerAdapterSoftware adapter = BearerAdapterSoftware.findAdapter(adapterName);
		// check if found
		if (adapter == null) {
		    log.logTriple(20922387,
			  this,
			  adapterName,name);
		    throw new BearerManagerException(5108,
						     "Bearer adapter software could not be found",
						     adapterName);
		}
		// make holder

		BearerAdapterHolder holder = null;
		synchronized(idLock) {
		    int id;
		    // A name seen before keeps its id: add "a" (id 1), then "b" (id 2), remove "a" and add
		    // it again, and it gets id 1 again; a new name consumes an id even if checkUniqueName
		    // later rejects it.
		    if (adapterIds.getProperty(name)!=null) {
			id = Integer.parseInt(adapterIds.getProperty(name));
		    } else {
			id = nextInstanceId++;
			adapterIds.setProperty(name, Integer.toString(id));
		    }
		    holder = new BearerAdapterHolder(server,name,adapter,this,id);
		}

		// make sure the adapter name is not already in use
		checkUniqueName(holder);

		// The adapter is initialized before listeners hear about it; if any listener throws, the
		// holder is never added to the list or saved.
		holder.initAdapter();
		try {
			// notify listeners
		    notifyAdded(holder); 
		} catch (ServerException e ) {
		    log.logPair(20897811, this, name);
		    throw new BearerManagerException(5102,
						     "Bearer adapter adding failed");
		}
		// The holder is saved only once it is in the list, because saveAdapterList writes exactly
		// what the list holds.
		adapters.addElement(holder);
		saveAdapterList();
		server.getAlarmManager().route(new Message((byte) 3,
						       (short) 10,
						       "Bearer adapter state change", holder));
	    }

        }

        public void startBearer(String bearerId)
          throws BearerManagerException
        {
	    synchronized(adapterLock) {
		// Looks up the holder by name, refuses with 5110 if it is started, tells listeners it is
		// being removed, destroys it, removes it from the list and deletes its configuration
		// entry.
		BearerAdapterHolder holder = getBearer(bearerId);
		if (holder == null) {
		    log.logPair(20946963,
			  this,
			  bearerId);
		    throw new BearerManagerException(5114,
						     "Bearer adapter not found",
						     bearerId);
		}
		// Only a holder that is not started passes this check.
		if (holder.isStarted()) {
		    log.logPair(20930579,
			  this,
			  bearerId);
		    throw new BearerManagerException(5110,
						     "Could not remove a running bearer adapter",
						     bearerId);
		}
		
		try { 
		    // notify listeners
		    notifyRemoved(holder);  
		} catch (ServerException e ) {
		    log.logPair(20893715, this, bearerId);
		    throw new BearerManagerException(5101,
						     "Bearer adapter removing failed");
		}
		
		// destroy bearer handler
		holder.destroyAdapter(); 
		// It leaves the list before the list is saved, so the saved name list no longer contains
		// it.
		adapters.remove(holder);
		server.getAlarmManager().route(new Message((byte) 3,
						       (short) 11,
						       "Bearer adapter state change", holder));
		
		// The per-adapter entry is removed explicitly, because saveAdapterList only writes entries
		// for holders still in the list and never deletes old ones.
		config.remove("BearerAdapter_"+bearerId);
		saveAdapterList();
	    }
        }

        public void stopBearer(String bearerId)
          throws BearerManagerException
        {
	    synchronized(adapterLock) {
		BearerAdapterHolder holder = getBearer(bearerId);
		if (holder == null) {
		    log.logPair(20947219,
			  this,
			  bearerId);
		    throw new BearerManagerException(5114,
						     "Bearer adapter not found",
						     bearerId);
		}
		
		holder.start(); 
		
		server.getAlarmManager().route(new Message((byte) 3,
						       (short) 12,
						       "Bearer adapter state change", holder));
	    }
        }

        public void removeBearer(String bearerId)
          throws BearerManagerException
        {
	    synchronized(adapterLock) {
		BearerAdapterHolder holder = getBearer(bearerId);
		if (holder == null) {
		    log.logPair(20947475,
			  this,
			  bearerId);
		    throw new BearerManagerException(5114,
						     "Could not find bearer adapter",
						     bearerId);
		}
		
		holder.stop(); 
		
		server.getAlarmManager().route(new Message((byte) 3,
						       (short) 13,
						       "Bearer adapter state change", holder));
	    }
        }

        public BearerAdapterHolder[] getAllBearers()
        {
	    // A snapshot copy of the list; with no adapters it is an empty array, not null.
	    BearerAdapterHolder[] mtable = new BearerAdapterHolder[adapters.size()];
	    adapters.copyInto(mtable);
	    return mtable;
        }

        public BearerAdapterHolder[] getActiveBearers()
        {
	    BearerAdapterHolder holder;
	    Vector list = new Vector();
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		try {
		    // A holder whose check throws is left out instead of failing the whole query.
		    if (holder.hasTextSupport()) {
			list.addElement(holder);
		    } 
		} catch (BearerManagerException e ) {}
	    }
	    // Returns null rather than an empty array when nothing matches, so callers must check for
	    // null.
	    if (list.size() == 0)
		return null;
	    BearerAdapterHolder[] mtable = new BearerAdapterHolder[list.size()];
	    list.copyInto(mtable);
	    return mtable;
        }

        public BearerAdapterHolder[] getEnabledBearers()
        {
	    BearerAdapterHolder holder;
	    Vector list = new Vector();
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.isVerbose()) {
		    list.addElement(holder);
		}
	    }
	    if (list.size() == 0)
		return null;
	    BearerAdapterHolder[] mtable = new BearerAdapterHolder[list.size()];
	    list.copyInto(mtable);
	    return mtable;
        }

        public BearerAdapterHolder getBearer(String bearerId)
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.getName().equals(bearerId))
		    return holder;
	    }
	    return null;
        }

        public BearerAdapterHolder getBearerAt(int position)
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		// Matches the instance id, not the position in the vector; after a removal the two no
		// longer line up.
		if (holder.getInstanceId() == position)
		    return holder;
	    }
	    return null;
        }

        public int getBearerStatus(String bearerID)
          throws BearerManagerException
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		// Returns the instance id of the named holder, not a status value.
		if (holder.getName().equals(bearerID))
		    return holder.getInstanceId();
	    }
	    throw new BearerManagerException(5201,"Could not find bearer adapter with name "+bearerID);
        }

        public boolean isBearerEnabled(int instanceId)
          throws BearerManagerException
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.getInstanceId() == instanceId)
		    return holder.isFlagEnabled();
	    }
	    throw new BearerManagerException(5201,"Could not find bearer with instance ID "+Integer.toString(instanceId));
        }

        public int[] getBearerPorts(int instanceId)
          throws BearerManagerException
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.getInstanceId() == instanceId)
		    return holder.getExtraIds();
	    }
	    throw new BearerManagerException(5201,"Could not find bearer with instance ID "+Integer.toString(instanceId));
        }

        public boolean isBearerActive(String bearerID)
          throws BearerManagerException
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.getName().equals(bearerID))
		    return holder.isVerbose();
	    }
	    throw new BearerManagerException(5201,"Could not find bearer adapter with name "+bearerID);
        }

        public String getBearerProperty(String bearerID)
          throws BearerManagerException
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.getName().equals(bearerID))
		    return holder.getDescription2();
	    }
	    throw new BearerManagerException(5201,"Could not find bearer adapter with name "+bearerID);
        }

        public String[] getBearerArguments(int instanceId)
          throws BearerManagerException
        {
	    BearerAdapterHolder holder;
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.getInstanceId() == instanceId)
		    return holder.getExtraStrings();
	    }
	    throw new BearerManagerException(5201,"Could not find bearer with instance ID "+Integer.toString(instanceId));
        }

        public String[] getBearerNames()
        {
	    String[] ret = new String[adapters.size()];
	    for (int i = 0; i < adapters.size(); i++) {
		BearerAdapterHolder holder = (BearerAdapterHolder)adapters.elementAt(i);
		ret[i] = holder.getName();
	    }
	    return ret;
        }

        public String[] getActiveBearerNames()
        {

	    // Names come from the software registry, so they may include software that has no holder
	    // in this manager.
	    return BearerAdapterSoftware.getAdapterNames();
        }

        public void loadBearers(String[] bearerIds)
          throws BearerManagerException
        {
	    // do nothing
        }

        public String[] getBearerIds()
        {
	    BearerAdapterHolder holder;
	    Vector list = new Vector();
	    for (int i = 0; i < adapters.size(); i++) {
		holder = (BearerAdapterHolder)adapters.elementAt(i);
		if (holder.isVerbose()) {
		    list.addElement(holder.getName());
		}
	    }
	    if (list.size() == 0)
		return null;
	    String[] mtable = new String[list.size()];
	    list.copyInto(mtable);
	    return mtable;

        }

        public String[][] getBearerParameters()
        {
	    // Returns the internal array itself, not a copy, so changes made by callers affect later
	    // callers.
	    return adapterTypes;
        }


	// implementation details

        private void initBearerDirectory()
          throws BearerManagerException
        {
	    // The root is "<server name>/bearers", relative to the working directory.
	    BearerAdapterSoftware.setRootDirectory(server.getName()+"/bearers");
	    BearerAdapterSoftware.scanRootDirectory();
        }

        private void loadAdapterList()
          throws BearerManagerException
        {
	    String list = null;

	    // A missing property surfaces as a ConfigException; it is ignored so that list stays null
	    // and is created below.
	    try { list = config.getRequiredProperty("BearerAdapters");}
	    catch (ConfigException ce) {}

	    // On first start an empty list is stored and saved, so later starts find the property.
	    if (list == null) {
		list = "";
		config.putProperty("BearerAdapters", list);
		try { config.save(); }
		catch (ConfigException ce) { 
		    log.logObject(20488211, this);
		    throw new BearerManagerException(5002,
						 "Bearer manager configuration storing failed");
		}
	    }

	    // StringTokenizer skips empty tokens, so "a::b" loads "a" and "b"; the first adapter that
	    // fails throws out of this loop, leaving the rest unloaded. Each load saved the list of the
	    // adapters held so far; the failing one (unless its software is gone, 5108) and the ones
	    // after it are added back to it.
	    StringTokenizer st = new StringTokenizer(list,":");
	    while (st.hasMoreTokens()) {
		String name = st.nextToken();
		try {
		    loadAdapter(name);
		} catch (BearerManagerException e) {
		    String kept = config.getProperty("BearerAdapters");
		    if (e.getErrorCode() != 5108) kept += ":" + name;
		    while (st.hasMoreTokens()) kept += ":" + st.nextToken();
		    config.putProperty("BearerAdapters", kept.startsWith(":") ? kept.substring(1) : kept);
		    try { config.save(); }
		    catch (ConfigException ce) { log.logObject(20488211, this); }
		    throw e;
		}
	    }
        }

        private void loadAdapter(String name)
          throws BearerManagerException
        {
	    try {
		// Each listed name must have its own "BearerAdapter_<name>" entry, or loading fails with
		// 5107.
		String value = config.getRequiredProperty("BearerAdapter_"+name);
		if (value == null) {
		    log.logPair(20918291, this, name);
		    throw new BearerManagerException(5107,
					     "Could not find bearer adapter \""+name+"\" configuration",
					     name);
		}
		BearerAdapterHolder holder = null;
		synchronized(idLock) {
		    try {
			// Takes the next id without consulting adapterIds, so a reloaded adapter gets a fresh
			// sequential id.
			holder = new BearerAdapterHolder(server,value,this,nextInstanceId++);
		    } catch (BearerManagerException e) {
			// adapter software is gone: drop its configuration
			if (e.getErrorCode() == 5108) {
			    // Error 5108 drops the entry from this configuration, rewrites the list and also
			    // removes any separate configuration of that name before rethrowing.
			    config.remove("BearerAdapter_"+name);
			    saveAdapterList();
			    server.getConfigManager().delete("BearerAdapter_"+name);
			}
			log.logPair(20910099, this, name);
			throw e;
		    }
		}

		// As in setBearerParameter, initialization comes before notification.
		holder.initAdapter();
		try { 
		    notifyAdded(holder); 
		    // The holder is added and the list saved only after every listener accepted it, so
		    // each successful load rewrites the stored list from the adapters held so far.
		    adapters.addElement(holder);
		    saveAdapterList();
		    server.getAlarmManager().route(new Message((byte) 3,
						   (short) 10,
						   "Bearer adapter state change", holder));
		} catch (ServerException se) {
		    log.logPair(20897811, this, name);

		    throw new BearerManagerException(5102,
						     "Bearer adapter \""+ name +"\" adding failed");
		}
	    } catch (ConfigException ce) {
		log.logPair(20918291, this, name);
		throw new BearerManagerException(5107,
					     "Could not find bearer adapter \""+name+"\" configuration");
	    }
        }

        /**
         * Synchronizes on this object, not adapterLock, so concurrent saves do not interleave
         * while building the list.
         */
        synchronized void saveAdapterList()
        {
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < adapters.size(); i++) {
		BearerAdapterHolder holder = (BearerAdapterHolder) adapters.elementAt(i);
		buf.append(":"+holder.getName());
		config.putProperty("BearerAdapter_"+holder.getName(), holder.toConfigString());
	    }
	    // With holders "a" and "b" the buffer is ":a:b", and deleting the leading colon gives
	    // "a:b"; with no holders it stays empty.
	    if (buf.length()>0) {
		buf.deleteCharAt(0);
	    }
	    config.putProperty("BearerAdapters", buf.toString());
	    // A failed save is only logged; the in-memory configuration keeps the new values.
	    try { config.save(); }
	    catch (ConfigException ce) { 
		log.logObject(20488211, this);
	    }
        }

        boolean isStarted() {
	    return enabled;
        }

        private void checkUniqueName(BearerAdapterHolder holder)
          throws BearerManagerException
        {
	    // Compares names exactly and is case-sensitive, since getBearer uses equals.
	    if (getBearer(holder.getName()) != null) {
		throw new BearerManagerException(5001,"Bearer adapter name already in use");
	    }
        }

        private void loadAdapterTypes()
        {
		
	    BufferedReader reader = null;
	    try {
		reader = new BufferedReader(new FileReader(bearerTypesFile));
		int index = 0;
		String[] txtLines = new String[maxTypeLines];

		// Stops at end of file or after maxTypeLines lines, whichever comes first; index ends as
		// the number of lines read.
		for(index = 0; index < maxTypeLines; index++) {      // Reading table line by line
		    String data = reader.readLine();
		    if (data == null)
			break;
		    // Lines starting with "*" leave a null slot that parseAdapterType rejects, so they
		    // drop out below.
		    if (!data.startsWith("*"))
			txtLines[index] = data;
		}
		if (index == 0) {
		    log.logObject(21352453,
			  this);
				
		    reader.close();
		    return;
		}
		// Sized by the lines read, including the "*" lines, so it can have unused rows at the end.
		String[][] tmp = new String[index][typeColumns];
		index = 0;
		for(int i = 0; i < tmp.length;i++) {
		    try {
			// Invalid lines are skipped and valid ones packed to the front, so index counts only
			// good rows.
			String[] parsed = parseAdapterType(txtLines[i]);
			tmp[index] = parsed;
			index++;
		    } catch (BearerManagerException bme) {}
		}
				
		// Copies only the good rows, so adapterTypes has no null rows.
		adapterTypes = new String[index][typeColumns];
		for(int i = 0; i < adapterTypes.length; i++) {
		    for(int j = 0; j < typeColumns; j++) {
			adapterTypes[i][j] = tmp[i][j];
				    
		    }
		}
		reader.close();
	    } catch (FileNotFoundException e) {
		log.logPair(21344261,
		      this,
		      e.getMessage());
	    } catch (IOException ioe) {
		log.logPair(21348357,
		      this,
		      ioe.getMessage());
	    } catch (ArrayIndexOutOfBoundsException ape) {
		log.logPair(21348357,
		      this,
		      ape.getMessage());
	    } finally {
		if (reader != null) {
		    try { reader.close(); }
		    catch (IOException e) {}
		}
	    }
        }

        private String[] parseAdapterType(String s)
          throws BearerManagerException
        {
	    try {
		StringTokenizer st = new StringTokenizer(s,"\t");
		int idx = 0;
		String[] values = new String[typeColumns];
		// Because the condition uses ||, a line with fewer than four tab-separated tokens fails at
		// nextToken, and one with more fails on the array index; both end up as a
		// BearerManagerException, so only exactly four columns are accepted.
		for(;st.hasMoreTokens() || idx < typeColumns;) {
		    String data = st.nextToken();
					
		    if (data == null || data.equals(""))
			throw new BearerManagerException(0);
					
		    // the last column must be numeric
		    if (idx == (typeColumns - 1)) {
			// The value is parsed only to validate it and is still stored as a string;
			// "a\tb\tc\t12" is accepted, but "a\tb\tc\tx" is rejected.
			Integer.parseInt(data);
		    }
		    values[idx] = data;
		    idx++;
		}
		return values;
	    } catch (Exception e) {
		// Wraps any failure, including a null line, in one exception type that loadAdapterTypes
		// can catch and skip.
		throw new BearerManagerException(0,e.getMessage());
	    }
        }

        private void notifyAdded(BearerAdapterHolder holder)
          throws ServerException
        {
	    Enumeration listenerEnum = getListeners();
	    while (listenerEnum.hasMoreElements()) {
		BearerAdapterListener listener = (BearerAdapterListener)listenerEnum.nextElement();
		// Listeners receive one of two targets depending on the channel type; holders with any
		// other channel type are not announced to listeners.
		if (holder.getBearerType() == BearerAdapterInfo.CHANNEL_DATA) {
		    listener.addBearerAdapter(holder,holder.getWdpbi());
		} else if (holder.getBearerType() == BearerAdapterInfo.CHANNEL_NONE) {
		    listener.addBearerAdapter(holder,holder.getNativeWdpbi());
		}
	    }
        }

        private void notifyRemoved(BearerAdapterHolder holder)
          throws ServerException
        {
	    Enumeration listenerEnum = getListeners();
	    while (listenerEnum.hasMoreElements()) {
		BearerAdapterListener listener = (BearerAdapterListener)listenerEnum.nextElement();
		// The first listener that throws stops the loop, so the listeners after it are not told.
		listener.removeBearerAdapter(holder);
	    }
        }

}
