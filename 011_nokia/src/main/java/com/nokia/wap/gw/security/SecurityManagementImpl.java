/*
 * Manages the WTLS security settings of the gateway: which key exchange suites and which bulk
 * cipher/MAC pairs each secure session may use, which connection type is allowed, and the order of
 * entries in the certificate configuration table. Lifecycle calls drive it in sequence: init or
 * initStandalone builds the Wtls and certificate manager objects, resolveComponents reads the security level,
 * configure loads and applies the stored "Security" configuration, and start pushes any pending suite
 * lists to every session and re-reads the certificates. Each setter validates its input, applies
 * it to the session ids reported by the push session control, then saves it as numbered properties
 * that the private read methods parse back. At security level 0 most operations refuse to run.
 */
package com.nokia.wap.gw.security;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.FileConfigStore;
import com.nokia.wap.gw.util.log.LogManager;
import com.nokia.wap.gw.util.log.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 *Security management component: manages the WTLS key exchange
 *suites, the bulk cipher and MAC algorithm pairs, the allowed
 *connection types and the certificate configuration table.
 **/

public final class SecurityManagementImpl extends GenericServerComponent
                                      implements SecurityConstants {

    /**
     * Also serves as the one-time setup guard: init and initStandalone return early when it is
     * already non-null, so setup runs at most once per instance.
     */
    private Wtls wtls                = null;
    /**
     * Holds the certificate table text and the certificate binaries. The table is read through
     * getCertificCnf and getCertificate and written back through putCertificCnf.
     */
    private CertManagerNat certManager = null;
    private GatewayContext serverContext = null; //refname to server context
    private ConfigStore configManager  = null; //refname to config management
    private PushSessionControl prohaManager = null; //refname to Proha management
    private Logger logger            = null;    //refname to logging
    private Configuration securityConfig = null; //the configuration records
    /**
     * Stays -1 until resolveComponents or initStandalone copies it from Wtls. Both reject any value outside 0
     * to 3. Level 0 blocks the suite setters and all certificate operations, and it forces
     * connection type 2.
     */
    private int securityLevel        = -1;       //the security option level
    private String installDir        = null;     //base directory
    private String certDir           = null;     //certificate directory
    private String certConfigPath    = null;     //full path to certific.cnf
    /**
     * Set only by initStandalone. When true, suite changes go to the fixed session ids 1 and 2,
     * and the push session control is never given a timeout.
     */
    private boolean standalone       = false;    //true if no server context
    /**
     * The last enabled key exchange ids handed to Wtls, or null when that list was empty. start
     * applies this list again to every session.
     */
    private int keyExchangeSuiteIds[] = null;    //0-10 currently supported 

    //the strings identifying the 11 key exchange suites
    private static final String keyExchangeSuiteNames[] = { "Null",
        "Shared secret", "DH anon", "DH anon 512-bit", "DH anon 768-bit",
        "RSA anon", "RSA anon 512-bit", "RSA anon 768-bit",
        "RSA", "RSA 512-bit", "RSA 768-bit" };
    //the strings identifying the 4 bulk cipher algorithms
    private static final String bulkCipherNames[] = { "Null", "RC5 40-bit",
                                                     "RC5 56-bit", "RC5" };
    //the strings identifying the 4 MAC algorithms
    private static final String macNames[]  = { "SHA 0", "SHA 40-bit",
                                                "SHA 80-bit", "SHA" };

    //bulk cipher and MAC ids, interleaved in pairs
    private int cipherSuiteIds[] = null;
    //allowed connection types: 0, 1 or 2
    private int allowedConnectionTypes = 2;


    public synchronized void setProhaManager(PushSessionControl pm)
      throws SecurityManagementException {
        // The field is assigned before the null check, so a null argument leaves prohaManager null
        // and then throws.
        prohaManager = pm;
        if (prohaManager == null) {
          throw new SecurityManagementException(10001,
                                          "No Proha management interface");
        }
    }

    /**
     * Initialize server component.
     **/
    public synchronized void init(GatewayContext ctx, String arg)
        throws ServerException {
        // The superclass init and the self-registration under the interface name run on every
        // call, even when the guard below returns early.
        super.init(ctx, arg);
        setAttribute("com.nokia.wap.gw.security.I_SecurityManagement", this);
        if (wtls != null) {
            return;
        }
        // The context is kept because setCipherSuites, setSuites and applyConfiguration ask it for
        // its state to decide whether live sessions exist.
        serverContext = ctx;
        logger = ctx.getLogger();
        wtls = new Wtls();
        certManager = new CertManagerNat();
        configManager = ctx.getConfigManager();
        if (configManager == null) {
          throw new SecurityManagementException(10001,
                                          "No config manager interface");
        }
        // All certificate paths derive from the context name. For example, a name of /gw gives
        // /gw/data/cert/ for the certificate directory and /gw/data/cert/certific.cnf for the
        // table path.
        installDir = ctx.getName();
        certDir = installDir + "/data/cert/";
        certConfigPath = certDir + "certific.cnf";
        // If this fails, wtls has already been assigned above, so any later init call returns at
        // the guard without running the setup again.
        if (!certManager.initCertManager(certDir)) {
          throw new SecurityManagementException(10001,
                                          "Cannot initialise Certificate Manager");
        }
    }

    /**
     * Resolves the other components this one uses.
     **/
    public void resolveComponents()
        throws ServerException {
        // Must succeed before configure, validateSession and start are called, because each of them
        // calls prohaManager.
        prohaManager = (PushSessionControl) getAttribute("com.nokia.wap.gw.proha.I_ProhaManagement");
        if (prohaManager == null) {
          throw new SecurityManagementException(10001,
                                          "No Proha management interface");
        }
        // Everything level-dependent reads this value: the supported suite lists, the MAC list,
        // and the level-0 refusals.
        securityLevel = wtls.getSecurityLevel();
        if (securityLevel < 0 || securityLevel > 3){
          throw new SecurityManagementException(10001,
                                          "Illegal security option level");
        }
    }

    /**
     * Loads the security configuration, or creates it if missing.
     **/
    public void configure()
        throws ServerException {
        super.configure();
        // configure depends on resolveComponents having run. applyConfiguration calls prohaManager when not
        // standalone, and the missing-configuration branch below calls it directly.
        securityConfig = configManager.load("Security");
        if (securityConfig != null) {
            // Pushes the stored suites to the current sessions and sets allowedConnectionTypes
            // from the stored value.
            applyConfiguration();
        } else {
            // With no stored configuration, an empty one is created and saved, so the setters
            // always have a record to write to. allowedConnectionTypes then keeps its default of
            // 2, and the timeout set below matches that default.
            securityConfig = new Configuration("Security");
            try {
                configManager.store(securityConfig);
            }
            catch (ConfigException e) {
              throw new SecurityManagementException(10001,
                                              "Cannot create configuration");
            }
            prohaManager.setTimeout(2);
        }
    }

    /**
     * Initialize the component and complete all operations without
     * a server context.
     **/
    public synchronized void initStandalone()
                                throws SecurityManagementException {
        // Returns early if init has already run, so standalone stays false in that case.
        if (wtls != null) {
            return;
        }
        standalone = true;
        // Certificate paths are relative to the working directory, which gives ./data/cert/ and
        // ./data/cert/certific.cnf.
        installDir =".";
        certDir = installDir + "/data/cert/";
        certConfigPath = certDir + "certific.cnf";
        // Logging goes through the LogManager singleton in its testing setup, because no context
        // logger exists in this mode.
        LogManager logManager = LogManager.getInstance();
        logManager.initForTesting();
        logger = logManager;
        wtls = new Wtls();
        certManager = new CertManagerNat();
        if (!certManager.initCertManager(certDir)) {
          throw new SecurityManagementException(10001,
                                          "Cannot initialise Certificate Manager");
        }
        // The configuration is read from files instead of the context's store, using the two names
        // exactly as given.
        configManager = new FileConfigStore("config", "config.default");
        // Standalone mode has no separate start step, so the same 0 to 3 level check that resolveComponents
        // performs is done here.
        securityLevel = wtls.getSecurityLevel();
        if (securityLevel < 0 || securityLevel > 3){
          throw new SecurityManagementException(10001,
                                          "Illegal security option level");
        }
        // Unlike configure, the missing-configuration branch does not call setTimeout. No push session
        // control is set at this point.
        securityConfig = configManager.load("Security");
        if (securityConfig != null) {
            applyConfiguration();
        } else {
            securityConfig = new Configuration("Security");
            try {
                configManager.store(securityConfig);
            }
            catch (ConfigException e) {
              throw new SecurityManagementException(10001,
                                              "Cannot create configuration");
            }
        }
    }

    /**
     * Applies the pending suites to all secure ports and reloads
     * the certificates.
     **/
    public void start()
        throws ServerException {
        int i, sessionCount = 0;
        long[] sessionIds = null;
        super.start();
        //apply algorithm changes
        if (keyExchangeSuiteIds != null || cipherSuiteIds != null) {
            sessionIds = prohaManager.getCounters();
            sessionCount = sessionIds.length;
        }
        // Every session receives the full list. The first failure clears the pending list and
        // throws, which skips the remaining sessions, the cipher step and the certificate reload.
        if (keyExchangeSuiteIds != null ) {
            for (i = 0; i < sessionCount; ++i) {
                if (wtls.setKeyExchangeSuites(sessionIds[i],
                    keyExchangeSuiteIds) == false) {
                    logger.logObject(40988691, this);
                    keyExchangeSuiteIds = null;
                    throw new SecurityManagementException(10007,
                                                          "Cannot set key exchange suites for a secure port");
                }
            }
        }
        // Same rule for the interleaved bulk/MAC pairs: on the first failure the pending pairs are
        // cleared before the exception.
        if (cipherSuiteIds != null ) {
            for (i = 0; i < sessionCount; ++i) {
                if (wtls.setCipherSuites(sessionIds[i], cipherSuiteIds) ==
                    false) {
                    cipherSuiteIds = null;
                    logger.logObject(40992787, this);
                    throw new SecurityManagementException(10008,
                                                          "Cannot set cipher suites for a secure port");
                }
            }
        }
        //re-import the certificates and log their validity
        certManager.importCertificates();
        if (this.securityLevel != 0) {
          loadCertificates();
        }
    }

    public void stopGracefully()
        throws ServerException {
        // stopGracefully, halt and destroy only delegate to the superclass and change no security state.
        super.stopGracefully();
    }

    public void halt()
        throws ServerException {
        super.halt();
    }

    public void destroy()
        throws ServerException {
        super.destroy();
    }

    /**
     * Returns the type of this server component.
     **/
    public String getComponentType() {
        return "SecurityManagement";
    }

    /**
     * Sets the type of connections allowed and stores it.
     * @param type 0, 1 or 2; without a security option only 2 is allowed.
     * @return always 2.
     **/
    public synchronized int validateSession(int type)
                                throws SecurityManagementException {
        // A non-null prohaManager shows that resolveComponents or setProhaManager has run. Standalone callers
        // must call setProhaManager first, because initStandalone never sets it.
        if (prohaManager == null) {
          throw new SecurityManagementException(10001,
                                          "Not initialised yet");
        }
        if (type != 0 && type != 1 && type != 2) {
            throw new SecurityManagementException(10001,
                                 "Illegal connection type");
        }
        // At level 0 only type 2 is accepted, and a rejected request is logged before the
        // exception.
        if (securityLevel == 0 && type != 2) {
            logger.logObject(40968211, this);
            throw new SecurityManagementException(10002,
                                 "No security option installed");
        }
        // The field and the session timeout change before the configuration check below. A missing
        // configuration therefore throws after the new type is already in effect.
        allowedConnectionTypes = type;
        if (!standalone) {
            prohaManager.setTimeout(allowedConnectionTypes);
        }
        if (securityConfig == null) {
            throw new SecurityManagementException(10001,
                                 "No configuration");
        }
        // Saved under AllowedConnectionTypes, which is the key applyConfiguration reads back on
        // the next configure or initStandalone.
        securityConfig.setIntProperty("AllowedConnectionTypes",
                                      allowedConnectionTypes);
        try {
          securityConfig.save();
        } catch (ConfigException e) {
          throw new SecurityManagementException(10001,
                                          "Cannot store configuration");
        }
        // The return value is the constant 2 whatever type was accepted.
        return 2;
    }

    /**
     * Returns the allowed connection types.
     **/
    public int getSessionCount() {
        // Returns allowedConnectionTypes, which is 2 until validateSession or applyConfiguration
        // changes it.
        return allowedConnectionTypes;
    }

    /**
     * Returns the key exchange suites supported at the current
     * security level.
     **/
    public CipherSuite2[] getSupportedKeyExchangeSuites() {
        CipherSuite2 cipherSuite2List[];
        int i;
        //filled from the end of the array
        if (securityLevel ==1) {
          cipherSuite2List = new CipherSuite2[5];
          i = 4;
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[0], 0);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[1], 1);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[3], 3);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[6], 6);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[9], 9);
        } else if (securityLevel ==2) {
          // Level 2 keeps the level-1 ids and adds 4, 7 and 10, giving [10, 7, 4, 9, 6, 3, 1, 0].
          cipherSuite2List = new CipherSuite2[8];
          i = 7;
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[0], 0);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[1], 1);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[3], 3);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[6], 6);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[9], 9);
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[4], 4); 
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[7], 7); 
          cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[10],10);
        } else if (securityLevel ==3) {
            // Level 3 offers all eleven ids, ordered [8, 5, 2, 10, 7, 4, 9, 6, 3, 1, 0].
            cipherSuite2List = new CipherSuite2[11];
            i = 10;
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[0], 0);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[1], 1);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[3], 3);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[6], 6);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[9], 9);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[4], 4);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[7], 7);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[10],10);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[2], 2);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[5], 5);
            cipherSuite2List[i--] = new CipherSuite2(keyExchangeSuiteNames[8], 8);
        } else {
            // Level 0, and the initial -1, both yield an empty list.
            cipherSuite2List = new CipherSuite2[0];
        }
        return cipherSuite2List;
    }

    /**
     * @return the current security option level (0-3).
     **/
    public int getConnectionCount() {
        // Returns the security level, which is -1 before resolveComponents or initStandalone.
        return securityLevel;
    }

    /**
     * Sets all requested key exchange suites.
     * @return 1 if update okay
     **/
    public synchronized int setCipherSuites(CipherSuite2 cipherSuite2List[])
    throws SecurityManagementException{
        // The list is walked twice: once to size the array, once to fill it with the ids of
        // enabled entries in list order. For example, entries with ids 0, 3 and 9 where 3 is
        // disabled give [0, 9].
        int count = 0;
        int i, j, sessionCount;
        int keyExchangeSuite[];
        long sessionIds[];
        boolean successf = true;
        if (cipherSuite2List == null) {
            throw new SecurityManagementException(10001,
                                 "Illegal parameter");
        }
        if (this.securityLevel == 0) {
          logger.logObject(40968211, this);
          throw new SecurityManagementException(10002);
        }
        j = cipherSuite2List.length;
        if (j > 0 ) {
            for (i = 0; i < j; ++i) {
                if (cipherSuite2List[i].isEnabled()) {
                    ++count;
                }
            }
            keyExchangeSuite = new int[count];
            count=0;
            for (i = 0; i < j; ++i) {
                if (cipherSuite2List[i].isEnabled()) {
                    keyExchangeSuite[count++] = cipherSuite2List[i].getId();
                }
            }
        } else {
            keyExchangeSuite = new int[0];
        }
        // Target sessions are chosen in three cases. Standalone mode uses the fixed ids 1 and 2. A
        // context in state 2 uses the live ids from the push session control. Any other state uses
        // none, so the change is only recorded in keyExchangeSuiteIds for start to apply.
        if (standalone) {
            sessionIds = new long[2];
            sessionIds[0] = 1;
            sessionIds[1] = 2;
        } else if (serverContext.getState() == 2) {
            sessionIds = prohaManager.getCounters();
        } else {
            sessionIds = new long[0];
        }
        sessionCount = sessionIds.length;
        // An empty selection is recorded as null so that start skips it. The empty array is still
        // sent to the sessions below.
        if (keyExchangeSuite.length > 0) {
          keyExchangeSuiteIds = keyExchangeSuite;
        } else {
          keyExchangeSuiteIds = null;
        }
        // Every session is attempted even after a failure; a failure only clears successf.
        for (i = 0; i < sessionCount; ++i) {
            if (wtls.setKeyExchangeSuites(sessionIds[i], keyExchangeSuite)
                == false) {
                successf = false;
            }
        }
        // The full request, disabled entries included, is saved before the failure check. The
        // stored configuration and the pending ids therefore reflect the request even when this
        // method throws.
        storeKeyExchangeSuites(cipherSuite2List);
        if (successf == false) {
            logger.logObject(40988691, this);
            throw new SecurityManagementException(10001,
                "Cannot set key exchange suites");
        }
        return 1;
    }

    /**
     * Returns the configured key exchange suites, or the supported
     * ones if none are configured.
     **/
    public CipherSuite2[] getCipherSuites() {
        // Before configure has loaded a configuration, the supported list for the level is returned.
        if (securityConfig == null) {
          return getSupportedKeyExchangeSuites();
        }
        CipherSuite2[] options;
        try {
            // Unreadable stored entries replace the configuration with the default and fall back
            // to the supported list. If restoring fails, that failure is ignored and the old
            // configuration stays.
            options = readKeyExchangeSuites();
        } catch (SecurityManagementException e) {
          try {
              securityConfig = configManager.restoreDefault("Security");
          } catch (ConfigException f) {}
          return getSupportedKeyExchangeSuites();
        }
        // An empty stored list also falls back. Otherwise the stored entries are returned with
        // their saved enabled flags.
        if (options.length == 0) {
            return getSupportedKeyExchangeSuites();
        }
        return options;
    }

    /**
     * Returns the bulk cipher algorithms supported at the current
     * security level.
     **/
    public KeyExchangeSuite[] getKeyExchangeSuites() {
        // Despite the element type, these are bulk cipher algorithms named from bulkCipherNames.
        // They are filled from the end, so level 3 yields ids [3, 2, 1] and level 1 yields [1]. Id
        // 0 is never offered.
        KeyExchangeSuite keXSuiteList[];
        int i;
        //filled from the end of the array
        if (securityLevel == 1 ) {
          keXSuiteList = new KeyExchangeSuite[1];
          i = 0;
          keXSuiteList[i--] = new KeyExchangeSuite(bulkCipherNames[1], 1);
        } else if (securityLevel == 2 ) {
          keXSuiteList = new KeyExchangeSuite[2];
          i = 1;
          keXSuiteList[i--] = new KeyExchangeSuite(bulkCipherNames[1], 1);
          keXSuiteList[i--] = new KeyExchangeSuite(bulkCipherNames[2], 2);
        } else if (securityLevel == 3 ) {
          keXSuiteList = new KeyExchangeSuite[3];
          i = 2;
          keXSuiteList[i--] = new KeyExchangeSuite(bulkCipherNames[1], 1);
          keXSuiteList[i--] = new KeyExchangeSuite(bulkCipherNames[2], 2);
          keXSuiteList[i--] = new KeyExchangeSuite(bulkCipherNames[3], 3);
        } else {
          // Levels 0 and -1 offer no bulk cipher.
          keXSuiteList = new KeyExchangeSuite[0];
        }
        return keXSuiteList;
    }


    /**
     * Returns a list of the available MAC algorithms.
     **/
    public MacSuite[] getMacSuites() {
        // Every level other than -1 and 0 gets the same three MACs, ordered [3, 2, 1]. Id 0 is
        // never offered.
        if (securityLevel == -1 || securityLevel == 0) {
          return new MacSuite[0];
        }
        MacSuite macList[] = new MacSuite[3];
        macList[2] = new MacSuite(macNames[1], 1);
        macList[1] = new MacSuite(macNames[2], 2);
        macList[0] = new MacSuite(macNames[3], 3);
        return macList;
    }

    /**
     * Sets the bulk cipher and MAC algorithm pairs for all ports
     * and stores them.
     *
     * @return 1 if update okay.
     * @param  bulkList bulk cipher algorithms
     * @param  macList  MAC algorithms, paired with bulkList by index
     **/
    public synchronized int setSuites(KeyExchangeSuite bulkList[],
                                      MacSuite macList[])
    throws SecurityManagementException {
        int i, j, k, sessionCount;
        int algorithmCount = 0;
        int cipherSuite[];
        long sessionIds[];
        boolean successFlag = true;
        // Both lists are required. macList must have at least as many entries as bulkList, because
        // it is indexed by the bulk index.
        if (bulkList == null || macList == null) {
            throw new SecurityManagementException(10001,
                                 "Illegal parameter");
        }
        if (securityLevel == 0) {
          logger.logObject(40968211, this);
          throw new SecurityManagementException(10002);
        }
        // Entries at the same index form a pair and must be both enabled or both disabled. For
        // example, bulk flags [on, off, on] with MAC flags [on, off, on] pass and count 2 pairs,
        // while [on] against [off] throws.
        j = bulkList.length;
        for (i=0; i < j; ++i){
            if (bulkList[i].isEnabled() ) {
                if (macList[i].isEnabled() ) {
                    ++algorithmCount;
                } else {
                  throw new SecurityManagementException(10001,
                                 "Enabled Bulk and disabled MAC algorithm pair");
                }
            } else {
                if (macList[i].isEnabled()) {
                  throw new SecurityManagementException(10001,
                                 "Disabled Bulk and Enabled MAC algorithm pair");
                }
            }
        }
        // At least one enabled pair is required; an all-disabled request is logged and rejected.
        if (algorithmCount == 0) {
            logger.logObject(40996883, this);
            throw new SecurityManagementException(10010,
                "Cannot set empty cipher suite set");
        }
        if (bulkList.length > 0) {
          // The array holds two ints per pair. Enabled bulk ids fill the even slots in list order,
          // so enabled bulk ids 1 and 3 give [1, _, 3, _].
          cipherSuite = new int[algorithmCount * 2];
          algorithmCount = 0;
          for (i=0; i < j; ++i){
            if (bulkList[i].isEnabled() ) {
              cipherSuite[algorithmCount * 2] = bulkList[i].getId();
              ++algorithmCount;
            }
          }
        } else {
          cipherSuite = new int[0];
        }
        int m = 0 ;
        // Enabled MAC ids fill the odd slots in their own order. MAC ids 1 and 3 complete the
        // earlier example as [1, 1, 3, 3].
        if (macList.length > 0) {
          j = bulkList.length;
          for (i=0; i < j; ++i){
            if (macList[i].isEnabled() ) {
              cipherSuite[m * 2 + 1] = macList[i].getId();
              ++m;
            }
          }
        }
        // The sessions are chosen with the same three-way rule as in setCipherSuites. Outside
        // state 2, only cipherSuiteIds records the change, for start to apply.
        if (standalone) {
            sessionIds = new long[2];
            sessionIds[0] = 1;
            sessionIds[1] = 2;
        } else if (serverContext.getState() == 2 ) {
            sessionIds = prohaManager.getCounters();
        } else {
            sessionIds = new long[0];
        }
        sessionCount = sessionIds.length;
        if (cipherSuite.length > 0 ) {
          cipherSuiteIds = cipherSuite;
        } else {
          cipherSuiteIds = null;
        }
        // Every session is attempted, and a failure is only recorded in successFlag.
        for (k = 0; k < sessionCount; ++k) {
            if (wtls.setCipherSuites(sessionIds[k], cipherSuite) == false) {
                successFlag = false;
            }
        }
        // The pairs are saved before the failure is reported, so the configuration holds the
        // request even when this method throws.
        storeCipherSuites(cipherSuite);
        if (successFlag == false) {
            logger.logObject(40992787, this);
            throw new SecurityManagementException(10001,
                "Cannot set cipher suites for all ports");
        }
        return 1;
    }


    /**
     * Returns the configured bulk cipher algorithms.
     * @return the configured bulk cipher algorithms (may be empty).
     **/
    public KeyExchangeSuite[] getAvailableKeyExchangeSuites() {
        KeyExchangeSuite bulkList[];
        int i, j;
        int suiteList[];
        // Level 0 yields an empty list without touching the configuration.
        if (securityLevel == 0) {
            return new KeyExchangeSuite[0];
        }
        try {
            // Reads only the even (bulk) slots. For stored values 1, 1, 3, 3 this gives [1, 3],
            // named from bulkCipherNames.
            suiteList = readCipherSuites(true, false);
        } catch (SecurityManagementException e) {
          // Unreadable entries replace the configuration with the default and yield an empty list.
          // A failure to restore is ignored.
          try {
              securityConfig = configManager.restoreDefault("Security");
          } catch (ConfigException f) {}
          return new KeyExchangeSuite[0];
        }
        j = suiteList.length;
        if (j == 0) {
            return new KeyExchangeSuite[0];
        }
        // readCipherSuites limits every id to 0 to 3, which keeps each lookup inside the
        // four-entry bulkCipherNames table.
        bulkList = new KeyExchangeSuite[j];
        for (i=0; i < j; ++i) {
            bulkList[i] = new KeyExchangeSuite(bulkCipherNames[suiteList[i]],
                                         suiteList[i]);
        }
        return bulkList;
    }

    /**
     * Returns the configured MAC algorithms.
     * @return the configured MAC algorithms (may be empty).
     **/
    public MacSuite[] getAvailableMacSuites() {
        MacSuite macSuiteList[] = null;
        int i, j;
        int suiteList[];
        if (securityLevel == 0) {
          return new MacSuite[0];
        }
        try {
            // Reads only the odd (MAC) slots. For stored values 1, 1, 3, 3 this gives [1, 3],
            // named from macNames.
            suiteList = readCipherSuites(false, true);
        } catch (SecurityManagementException e) {
          try {
              // On corrupt entries the default configuration is restored, with any restore failure
              // ignored, and an empty list is returned.
              securityConfig = configManager.restoreDefault("Security");
          } catch (ConfigException f) {}
          return new MacSuite[0];
        }
        j = suiteList.length;
        if (j == 0) {
            return new MacSuite[0];
        }
        macSuiteList = new MacSuite[j];
        for (i=0; i < j; ++i) {
            macSuiteList[i] = new MacSuite(macNames[suiteList[i]],
                                     suiteList[i]);
        }
        return macSuiteList;
    }


    /**
     * Returns the security class of a session.
     * @return security class reported by WTLS for the session.
     **/
    public int releaseSession(long sessionId) {
        // Only reports the security class Wtls gives for the session id; nothing is released here.
        return wtls.getSecurityClass(sessionId);
    }


    /**
     * FUNCTION: getCertificates
     *
     * Gets all certificates currently in the configuration for
     * this WTLS gateway.
     *
     * @return array of certificate objects
     **/
    public Certificate[] getCertificates()
    throws SecurityManagementException {
      Vector certificates;
      Certificate certificateList[];
      // Level 0 is refused and logged before the table is read.
      if (this.securityLevel == 0) {
        logger.logObject(40968211, this);
        throw new SecurityManagementException(10002);
      }
      // The result holds only certificates whose binary was found and loaded, in table order.
      certificates = loadCertificates();
      if (certificates.size() == 0) {
        return new Certificate[0];
      }
      certificateList = new Certificate[certificates.size()];
      certificates.copyInto(certificateList);
      return certificateList;
    }

    /**
     * FUNCTION: addCertificate
     *
     * Makes a configured certificate the first one in the
     * certificate configuration table.
     *
     * @param  certificate - a certificate matching a configured one.
     * @return 1 if it is the only certificate, else 2.
     **/
    public synchronized int addCertificate(Certificate certificate)
    throws SecurityManagementException {
      int position;
      Vector certificateList;
      Enumeration enumeration;
      Certificate currentCertificate=null;
      boolean match=false;
      if (this.securityLevel == 0) {
        logger.logObject(40968211, this);
        throw new SecurityManagementException(10002);
      }
      // sameNames decides the match. currentCertificate keeps the configured entry that matched,
      // for removal below.
      certificateList = loadCertificates();
      for(enumeration = certificateList.elements();
        enumeration.hasMoreElements();) {
        currentCertificate = (Certificate) enumeration.nextElement();
        if (certificate.sameNames(currentCertificate)) {
          match=true;
          break;
        }
      }
      if (match==false) {
        //the certificate must match a configured one
        throw new SecurityManagementException(10001,
                                              "Illegal certificate");
      }

      //only one certificate: nothing to reorder
      if (certificateList.size() == 1) {
        // With a single entry, 1 is returned without any date check or save.
        return 1;
      }


      //check the start and expiry dates
      Date today = new Date();
      // Dates are checked only when a reorder will happen. A certificate not yet valid throws
      // 10012, and an expired one throws 10013.
      if (certificate.validFrom.after(today)) {
        throw new SecurityManagementException(10012,
                                              "Illegal certificate", certificate.getDisplayName());
      }
      if (certificate.validTo.before(today)) {
        throw new SecurityManagementException(10013,
                                              "Illegal certificate", certificate.getDisplayName());
      }

      // The matched configured entry is removed and the caller's object is put first, so the saved
      // table uses the caller's names. For example, [A, B, C] with B given becomes [B, A, C].
      certificateList.removeElement(currentCertificate);
      position = 0;
      certificateList.insertElementAt(certificate, position);
      // The whole table is rewritten through the certificate manager.
      saveCertificates(certificateList);
      return 2;
    }

    /**
     * FUNCTION: removeCertificate
     *
     * Removes a certificate from the certificate configuration table
     * and deletes its binary file.
     *
     * @param  certificate - the certificate to remove.
     * @return 2 if the first certificate was removed, else 1.
     * @exception indirectly - SecurityManagementException from
     *             loadCertificates() etc.
     **/
    public synchronized int removeCertificate(Certificate certificate)
    throws SecurityManagementException {
      boolean match = false;
      // Starts true and is cleared on every loop pass that does not match. It stays true only when
      // the first entry matches. A match at index 2 clears it, so the method returns 1.
      boolean currentCertificateRemoved=true;
      Vector certificateList;
      Enumeration enumeration;
      Certificate currentCertificate = null;
      if (this.securityLevel == 0) {
        logger.logObject(40968211, this);
        throw new SecurityManagementException(10002);
      }
      certificateList = loadCertificates();
      for(enumeration=certificateList.elements();
        enumeration.hasMoreElements();) {
        currentCertificate = (Certificate) enumeration.nextElement();
        if (certificate.sameNames(currentCertificate)) {
          match=true;
          break;
        }
        //the match, if any, is not the first certificate
        currentCertificateRemoved = false;
      }
      if (match==false) {
        throw new SecurityManagementException(10001,
                                              "Illegal certificate");
      }
      // The table is saved before the binary is deleted. If the save throws, the binary file
      // remains.
      certificateList.removeElement(currentCertificate);
      //saveCertificates throws SecurityManagementException on any problem
      saveCertificates(certificateList);

      //remove the raw binary
      String path = certificate.alias + ".bin";
      // The binary is named alias plus .bin inside certDir. delete's boolean result is not
      // checked, so a missing file passes silently.
      File binFile = new File(certDir, path);
      try {
        binFile.delete();
      } catch (SecurityException e) {
        //ignored
      }

      if (currentCertificateRemoved) {
        return 2;
      }

      return 1;
    }

    /**
     * FUNCTION: reloadCertificates
     *
     * Exports the active WTLS certificate through the certificate
     * manager.
     *
     * @return 1 on success.
     **/
    public synchronized int reloadCertificates()
    throws SecurityManagementException {
      if (this.securityLevel == 0) {
          logger.logObject(40968211, this);
          throw new SecurityManagementException(10002);
      }
      // A false result from export is turned into an exception. Otherwise 1 is returned.
      if (certManager.export() == false) {
          //Active certificate could not be exported
          throw new SecurityManagementException(10001,
              "Cannot export active WTLS certificate");
      }
      return 1;
    }

    /**
     * Loads certificate configuration into a Vector.
     *
     * @return Vector of certificates
     **/
    private synchronized Vector loadCertificates()
    throws SecurityManagementException {
      String line = null;
      String alias = null;
      String publicKey = null;
      boolean fine = true;
      Certificate certificate = null;
      // Each block of the table has the alias on its first line, a second alias on its second
      // line, and extra names after that. Lines starting with # separate the blocks.
      Vector certificates = new Vector(0);
      Date today = new Date();
      //load the config table from the certificate manager
      String contents =  certManager.getCertificCnf();
      // An empty table gives an empty list without any parsing.
      if (contents.length() == 0) {
        return certificates;
      }
      StringReader stringReader = new StringReader(contents);
      LineNumberReader lineNumberReader = new LineNumberReader(stringReader);
      for(;;) {
        try {
          line = lineNumberReader.readLine();
        } catch (IOException e) {
          logger.logPair(40980499, this, certConfigPath);
          throw new SecurityManagementException(10005,
                                                "Cannot read certificate configuration table",
                                                "certificate configuration table");
        }
        if (line == null) {
          break; //end of table
        }
        // The # check comes before the blank-line check. A separator resets the block, but blank
        // lines are skipped without resetting it.
        if (line.startsWith("#")) { //separator: the next certificate starts
          alias = null;
          publicKey = null;
          continue;
        }
        if (line.length() == 0) {
          continue; //ignore blank lines
        }
        // Each new block gets a new Certificate. It is added to the result only if its binary is
        // non-empty and loadFromBytes succeeds. Later lines of the block still update the object
        // even when it was not added.
        if (alias == null) {
          //first line of a certificate config
          alias = line;
          certificate = new Certificate(alias);
          byte[] bytes = certManager.getCertificate(alias);
          if (bytes.length != 0 && certificate.loadFromBytes(bytes)) {
            certificates.addElement(certificate);
          }
        } else if (publicKey == null) {
          //second line of a certificate config
          publicKey = line;
          // The second line is recorded as an extra alias, and its binary, when non-empty, fills
          // in further certificate data through parseBytes.
          certificate.addAlias(publicKey);
          byte[] bytes = certManager.getCertificate(publicKey);
          // fine starts true and is never set back. The four date warnings, for the validity and
          // signing periods, are therefore logged for at most the first block. An empty second
          // binary there suppresses them too.
          if (bytes.length == 0) {
            fine = false;
          } else {
            certificate.parseBytes(bytes);
          }
          if (fine) {
            if (certificate.validFrom.after(today)) {
              logger.logPair(41009170, this, alias);
            }
            if (certificate.validTo.before(today)) {
              logger.logPair(41013266, this, alias);
            }
            if (certificate.signingStart.after(today)) {
              logger.logPair(41017362, this, publicKey);
            }
            if (certificate.signingEnd.before(today)) {
              logger.logPair(41021458, this, publicKey);
            }
            //dates are only checked once
            fine = false;
          }
        } else {
          //further lines are names of the certificate
          certificate.addName(line);
        }
      }
      return certificates;
    }




    /**
     * Saves certificate configuration through the certificate manager.
     *
     * @param the Vector to output
     * @return none, but throws SecurityManagementException if
     *              trouble writing
     **/
    private synchronized void saveCertificates(Vector certificateList)
    throws SecurityManagementException {
      Enumeration enumeration;
      String certificateName;
      // The table is built in memory and handed to the certificate manager as one string, not
      // written to a file here.
      StringWriter sout = new StringWriter();
      BufferedWriter stream = new BufferedWriter(sout);
      //write the names from each certificate in turn
      for(enumeration = certificateList.elements();
        enumeration.hasMoreElements();) {
        Certificate nextCertificate = (Certificate) enumeration.nextElement();
        // Each name from getNames is written on its own line.
        for(Enumeration vectorIxer = nextCertificate.getNames().elements();
          vectorIxer.hasMoreElements();) {
          certificateName = (String) vectorIxer.nextElement();
          try {
            stream.write(certificateName);
            stream.write('\n');
          } catch (IOException e) {
            logger.logPair(40984595, this, "certific configuration table");
            throw new SecurityManagementException(10006,
                                                  "Cannot write certific configuration table",
                                                  "certific configuration table");
          }
        }
        //another separator line (except after last)
        if (enumeration.hasMoreElements()) {
          // A separator line goes between certificates but not after the last one. It matches the
          // # check in loadCertificates. For example, names [a, b] and [c] give "a\nb\n#
          // separator\nc\n".
          try {
            stream.write("# separator");
            stream.write('\n');
          } catch (IOException e) {
            logger.logPair(40984595, this, "certific configuration table");
            throw new SecurityManagementException(10006,
                                                  "Cannot write certific configuration table",
                                                  "certific configuration table");
          }
        }
      } //end for all Certificate
      try{
        // The flush is needed because BufferedWriter holds text; without it, sout could miss the
        // tail of the table.
        stream.flush(); // push down the stream
        // A false result from putCertificCnf is logged and thrown, which skips close. An
        // IOException from flush or close is ignored.
        boolean result =certManager.putCertificCnf(sout.toString());
        if (result == false) {
              logger.logPair(40984595, this, "certificate configuration table");
              throw new SecurityManagementException(10006,
                                                    "Cannot write certificate configuration table",
                                                    "certificate configuration table");
        }
        stream.close();
      } catch (IOException e) {}
      return;
    }

    /**
     * Stores key exchange suites into config
     *
     * @param cipherSuites - list of key exchange suites
     * @return nothing
     **/
    private synchronized void storeKeyExchangeSuites(
        CipherSuite2 cipherSuiteList[]) 
    throws SecurityManagementException {
      int i, j;
      // Needs a loaded configuration, which configure or initStandalone provides.
      if (securityConfig == null) {
        throw new SecurityManagementException(10001,
                              "No configuration");
      }
      j = cipherSuiteList.length;
      // The layout is a count, then KESName, KESID and KESEnabled suffixed 0 to count-1. Two
      // entries write six keys plus the count. Keys left from an earlier, longer list are not
      // removed here, but readers stop at the count.
      securityConfig.setIntProperty("KeyExchangeSuites", j);
      for (i=0; i<j; ++i) {
        securityConfig.putProperty("KESName" + String.valueOf(i),
                                   cipherSuiteList[i].getName());
        securityConfig.setIntProperty("KESID" + String.valueOf(i),
                                      cipherSuiteList[i].getId());
        // Disabled entries are kept, with flag 0, so a later read returns the full list with its
        // enabled states.
        securityConfig.setIntProperty("KESEnabled" + String.valueOf(i),
                                      cipherSuiteList[i].isEnabled() ? 1 : 0);
      }
      try {
          securityConfig.save();

      } catch (ConfigException e) {
        throw new SecurityManagementException(10001,
                              "Cannot store configuration");
      }
    }

    /**
     * Stores cipher suites into config
     *
     * @param cipherSuites - list of cipher suites
     * @return nothing
     **/
    private synchronized void storeCipherSuites(int[] cipherSuites)
    throws SecurityManagementException {
      int i, j;
      if (securityConfig == null) {
        throw new SecurityManagementException(10001,
                        "No configuration");
      }
      j = cipherSuites.length;
      // The count is the number of ints, twice the pair count. [1, 1, 3, 3] stores CipherSuites=4
      // and Cipher0 to Cipher3 as 1, 1, 3, 3.
      securityConfig.setIntProperty("CipherSuites", j);
      for (i=0; i<j; ++i) {
        securityConfig.setIntProperty("Cipher" + String.valueOf(i),
                                  cipherSuites[i]);
      }
      try {
        // Both store methods save immediately, so every setter call persists on its own.
        securityConfig.save();
      } catch (ConfigException e) {
        throw new SecurityManagementException(10001,
                        "Cannot store configuration");
      }
    }


    /**
     * Applies the loaded configuration.
     *
     * @return nothing.
     **/
    private void applyConfiguration()
    throws SecurityManagementException {
      CipherSuite2 cipherSuiteList[];
      int i, j, userCount, sessionCount;
      int cipherList[] = null;
      long sessionIds[] = null;
      boolean fine = true;
      int value;
      //restore the default and continue if bad config.
      try {
          // An unreadable key exchange list restores the default configuration and continues with
          // an empty list instead of failing configure.
          cipherSuiteList = readKeyExchangeSuites();
      } catch (SecurityManagementException e) {
        try {
            securityConfig = configManager.restoreDefault("Security");
        } catch (ConfigException f) {}
        cipherSuiteList = new CipherSuite2[0];
      }
      //read records into array of KES IDs
      userCount = 0;
      j = cipherSuiteList.length;
      // Enabled ids are collected with the same two-pass count-then-fill used in setCipherSuites.
      if (j > 0) {
        for (i=0; i<j; ++i) {
          if (cipherSuiteList[i].isEnabled()) {
            ++userCount;
          }
        }
        cipherList = new int[userCount];
        userCount = 0;
        for (i=0; i<j; ++i) {
          if (cipherSuiteList[i].isEnabled()) {
            cipherList[userCount++] = cipherSuiteList[i].getId();
          }
        }
      } else {
        cipherList = new int[0];
      }
      // Sessions are chosen with the same three-way rule: fixed ids when standalone, live ids in
      // state 2, none otherwise.
      if (standalone) {
          sessionIds = new long[2];
          sessionIds[0] = 1;
          sessionIds[1] = 2;
      } else if (serverContext.getState() == 2 ) {
          sessionIds = prohaManager.getCounters();
      } else {
          sessionIds = new long[0];
      }
      sessionCount = sessionIds.length;
      if (cipherList.length > 0) {
        keyExchangeSuiteIds = cipherList;
      } else {
        keyExchangeSuiteIds = null;
      }
      // An empty list is never sent to Wtls, so sessions keep their current key exchange suites.
      if (cipherList.length > 0) {
          for (i = 0; i < sessionCount; ++i) {
              if (wtls.setKeyExchangeSuites(sessionIds[i], cipherList) == false) {
                  fine = false;
              }
          }
      }
      //restore the default and continue if bad config.
      try {
          // Reads the interleaved bulk/MAC pairs. A corrupt record restores the default
          // configuration and leaves the pairs unset.
          cipherList = readCipherSuites(true, true);
      } catch (SecurityManagementException e) {
        try {
            securityConfig = configManager.restoreDefault("Security");
        } catch (ConfigException f) {}
        cipherList = new int[0];
      }
      if (cipherList.length > 0) {
        cipherSuiteIds = cipherList;
      } else {
        cipherSuiteIds = null;
      }
      if (cipherList.length > 0) {
        for (i = 0; i < sessionCount; ++i) {
            //set all bulk cipher and MAC pairs at once
            if (wtls.setCipherSuites(sessionIds[i], cipherList) == false) {
                fine = false;
            }
        }
      }
      // fine is shared with the key exchange step, so a key exchange failure is reported here
      // too. It is reported whether or not the pair list is empty.
      if (fine == false) {
          logger.logPair(40976403, this, certConfigPath);
          throw new SecurityManagementException(10004,
              "Cannot use security algorithm specified in configuration",
              "Security.config");
      }
      try {
          // A ConfigException from this lookup gives a default of 2 at level 0, or 0 otherwise. A
          // value that cannot be parsed is an error.
          value = securityConfig.getIntProperty("AllowedConnectionTypes");
      } catch (ConfigException e) {
          //missing: type 2 without security, else 0
          value = securityLevel == 0 ? 2 : 0;
      } catch (NumberFormatException e) {
        logger.logPair(41005075, this, "AllowedConnectionTypes");
        throw new SecurityManagementException(10011,
                 "AllowedConnectionTypes corrupted",
                 "AllowedConnectionTypes");
      }
      // Level 0 overrides any stored value with 2, matching the rule in validateSession.
      if (securityLevel == 0) {
          value = 2; //without security always type 2
      }
      allowedConnectionTypes = value;
      if (!standalone) {
          // The push session control receives the type only in server mode.
          prohaManager.setTimeout(allowedConnectionTypes);
      }
    }


    /**
     * Loads key exchange suites
     *
     * @return array of key exchange suites (may be empty)
     **/
    private synchronized CipherSuite2[] readKeyExchangeSuites()
    throws SecurityManagementException {
      int i, j;
      CipherSuite2[] cipherSuiteList = null;
      String name;
      int id, enabledFlag = 0;
      try {
          // The caller must have loaded securityConfig; it is not checked here. A ConfigException
          // yields an empty list, not an error, while an unparsable count throws 10011.
          j = securityConfig.getIntProperty("KeyExchangeSuites");
      } catch (ConfigException e) {
          return new CipherSuite2[0];
      } catch (NumberFormatException e) {
        logger.logPair(41005075, this, "KeyExchangeSuites");
        throw new SecurityManagementException(10011,
                 "KES count corrupted", "KeyExchangeSuites");
      }
      cipherSuiteList = new CipherSuite2[j];
      if (j > 0) {
        for (i=0; i < j; ++i) {
          try {
              // Every index up to the count needs all three keys, with the id in 0 to 10 and the
              // flag in 0 to 1. One bad entry aborts the whole read, and callers then restore the
              // default configuration.
              name = securityConfig.getRequiredProperty("KESName" +
                                                      String.valueOf(i));
              id = securityConfig.getIntPropertyInRange("KESID" +
                                                      String.valueOf(i), 0, 10);
              enabledFlag = securityConfig.getIntPropertyInRange(
                            "KESEnabled" + String.valueOf(i), 0, 1);

          } catch (ConfigException e) {
              logger.logPair(41005075, this, "KESName/KESID/KESEnabled");
              throw new SecurityManagementException(10011,
                            "KES missing", "KESName/KESID/KESEnabled");
          } catch (NumberFormatException e) {
            logger.logPair(41005075, this, "KESName/KESID/KESEnabled");
            throw new SecurityManagementException(10011,
                            "KES corrupted", "KESName/KESID/KESEnabled");
          }
          cipherSuiteList[i] = new CipherSuite2(name, id);
          cipherSuiteList[i].setEnabled(enabledFlag != 0);
        }
        return cipherSuiteList;
      }
      return cipherSuiteList; //empty
    }

    /**
     * Loads cipher suites
     *
     * @param bulkFlag return the bulk cipher ids
     * @param macFlag  return the MAC ids; both: all ids interleaved
     * @return array of ids (may be empty)
     **/
    private synchronized int[] readCipherSuites(boolean bulkFlag,
                                                boolean macFlag)
    throws SecurityManagementException {
      int i, j, x;
      // A missing configuration, or a call with neither flag set, returns an empty array instead
      // of throwing.
      if (securityConfig == null) {
        return new int[0];
      }
      if (!bulkFlag && !macFlag) { // no request
        return new int[0];
      }
      try {
          // A ConfigException yields an empty array, while a count that cannot be parsed throws.
          j = securityConfig.getIntProperty("CipherSuites");
      } catch (ConfigException e) {
          return new int[0];
      } catch (NumberFormatException e) {
        logger.logPair(41005075, this, "CipherSuites");
        throw new SecurityManagementException(10011,
                 "Cipher suite count corrupted", "CipherSuites");
      }
      // The ids come in bulk/MAC pairs, so an odd count such as 3 is reported as corrupt.
      if ((j % 2) == 1) {
        logger.logPair(41005075, this, "CipherSuites");
        throw new SecurityManagementException(10011,
                 "Cipher suite count corrupted", "CipherSuites");
      }
      // The ids are split by slot parity. Count 4 with values 1, 1, 3, 3 gives bulk [1, 3], MAC
      // [1, 3] and interleaved [1, 1, 3, 3].
      int[] cipher = new int[j/2];  //bulk
      int[] mac = new int[j/2]; //mac
      int[] cipherSuite = new int[j]; //bulk and mac interleaved
      for (i=0; i < j; ++i) {
          try {
              if (i % 2 == 0) {
                  // Both halves are limited to 0 to 3, which matches the four-entry
                  // bulkCipherNames and macNames tables.
                  x = securityConfig.getIntPropertyInRange("Cipher" +
                    String.valueOf(i), 0, 3);
                  cipher[i/2] = x;
              } else {
                  x = securityConfig.getIntPropertyInRange("Cipher" +
                                        String.valueOf(i), 0, 3);
                  mac[i/2] = x;
              }

          } catch (ConfigException e) {
              logger.logPair(41005075, this, "Cipher" + String.valueOf(i));
              throw new SecurityManagementException(10011,
                  "Cipher ID missing", "Cipher" + String.valueOf(i));
          } catch (NumberFormatException e) {
            logger.logPair(41005075, this, "Cipher" + String.valueOf(i));
            throw new SecurityManagementException(10011,
                "Cipher ID corrupted", "Cipher" + String.valueOf(i));
          }
          cipherSuite[i] = x;
      }
      // Both flags return the interleaved array, bulkFlag alone returns the even slots, and
      // macFlag alone returns the odd slots.
      return bulkFlag && macFlag ? cipherSuite : (bulkFlag ? cipher : mac);
    }

}
