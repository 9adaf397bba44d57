package com.nokia.wap.serverimpl.ssl;

import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.serverimpl.http.HttpFetchTask;
import com.nokia.wap.serverimpl.http.HttpRequest;
import com.nokia.wap.serverimpl.http.HttpResponse;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.SSLException;
import com.rsa.ssl.SSLParams;
import com.rsa.ssl.ciphers.RSA_Export_With_RC4_40_MD5;
import com.rsa.ssl.ciphers.RSA_With_RC4_MD5;

import java.io.File;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for caching SSLSessions
 */
public class SSLSessionCache {
    
    private static boolean debugEnabled = false;
    
    public static final int AUTH_NONE = 0;
    public static final int AUTH_OPTIONAL = 1;
    public static final int AUTH_REQUIRED = 2;
    
    private Logger log = null;
    private int securityLevel;
    
    private int[] defaultVersions = {0x0300, 0x0301};
    private int[] allVersions = {0x0002, 0x0300, 0x0301};
    
    CipherSuite[] strongCipherSuites =
    {new RSA_With_RC4_MD5(), new RSA_Export_With_RC4_40_MD5()};
    CipherSuite[] exportCipherSuites =
    {new RSA_Export_With_RC4_40_MD5()};

    private byte[] seed = new byte[22];
    private long startTime;
    private static Hashtable sessionParams = new Hashtable();
    
    private long maxCacheTime = 0;
    
    private static final SecureRandom secureRandom = new SecureRandom();
    
    /**
     * Default constructor.
     */
    public SSLSessionCache() {
        securityLevel = AUTH_NONE;
        startTime = System.currentTimeMillis();
    }
    
    public void setSecurityLevel(int level) {
        this.securityLevel = level;
        long time = startTime;
        for(int i = 0;i < 4;i++) {
            seed[i] = (byte)(time & 0xff);
            time = time >> 8;
        }
        
        time = System.currentTimeMillis();
        for(int i = 4;i < 8;i++) {
            seed[i] = (byte)(time & 0xff);
            time = time >> 8;
        }
        
        long memory = Runtime.getRuntime().freeMemory();
        for(int i = 8;i < 12;i++) {
            seed[i] = (byte)(memory & 0xff);
            memory = memory >> 8;
        }
        
        // mix machine specific file data into the seed
        try {
            File currentTime = new File(".");
            long time2 = currentTime.lastModified();
            for(int i = 12;i < 16;i++) {
                seed[i] = (byte)(time2 & 0xff);
                time2 = time2 >> 8;
            }
            
            File file = new File("logs/error.log");
            time2 = file.lastModified();
            seed[20] += (byte)(time2 & 0xff00);
            seed[21] += (byte)(time2 & 0xff);
            
            long length = file.length();
            seed[2] += (byte)(length & 0xff00);
            seed[3] += (byte)(length & 0xff);
        }
        catch(Exception e1) { }
    }
    
    /**
     * Handles the given request.
     *
     * @param request
     * @param response
     * @param settings
     */
    public void handleRequest(HttpRequest request, HttpResponse response, SslConfig settings) {
        SSLParams params = null;
        SSLSettings sslSettings = (SSLSettings)settings;
        
        Integer key = new Integer(sslSettings.hashCode());
        
        // first check if we have a session with the correct
        // settings already
        if(sessionParams.containsKey(key)) {
            params = (SSLParams) sessionParams.get(key);
            
            // session settings matched,but we need to check
            // whether we need to re-configure it
            if(sslSettings.modified) {
                synchronized(this) {
                    // the flag is checked again because another thread
                    // may have configured the parameters in the meantime
                    if(sslSettings.modified) {
                        configureParams(params, sslSettings);
                    }
                }
            }
        }
        else { // otherwise, we need to create a unique session instance
            synchronized(this) {
                // the session settings might have been added
                // to the hashtable when executing the above code
                if(sessionParams.containsKey(key)) {
                    params = (SSLParams) sessionParams.get(key);
                }
                else {
                    // we need to construct a new SSLParams object
                    // and need to configure it properly to match
                    // the negotiated security level
                    SSLParams sslParams = null;
                    
                    try {
                        sslParams = new SSLParams();
                        params = sslParams;
                        
                        if(securityLevel == 2) {
                            sslParams.setCipherSuites(strongCipherSuites);
                        }
                        else {
                            sslParams.setCipherSuites(exportCipherSuites);
                        }
                        
                        if(debugEnabled) {
                            sslParams.setDebug(1+2+4);
                            sslParams.setDebugOutput(System.out);
                        }
                        
                        // add the current time and the hash of the
                        // request url to the seed
                        long time = System.currentTimeMillis();
                        for(int i = 16;i < 20;i++) {
                            seed[i] += (byte)(time & 0xff);
                            time = time >> 8;
                        }
                        
                        String url = request.getUrlString();
                        if(url != null) {
                            int hash = url.hashCode();
                            seed[3] += (byte)(hash & 0xff);
                            seed[7] += (byte)(hash & 0xff00);
                        }
                        
                        // mix in strong randomness so the seed is not predictable
                        byte[] randomBytes = new byte[seed.length];
                        secureRandom.nextBytes(randomBytes);
                        for(int i = 0;i < seed.length;i++) {
                            seed[i] ^= randomBytes[i];
                        }
                        
                        sslParams.seedRandom(seed);
                        
                        sslParams.setMaximumCacheTime(maxCacheTime);
                        sslParams.setBuffered(true);
                        sslParams.setDevice("Java");
                        sslParams.setClientAuthentication(0);
                        
                        // Configure the ssl params to match the security settings
                        // in the parameter.
                        configureParams(sslParams, sslSettings);
                        sessionParams.put(key, sslParams);
                    }
                    catch(SSLException e1) {
                        // there was a problem constructing or configuring the parameters
                    }                    
                }
            }
        }
        
        HttpFetchTask task = new HttpFetchTask(request, response, params, log);
        task.run();        
    }
    
    private void configureParams(SSLParams params, SSLSettings sslSettings) {
        // first, make sure that the protocol versions available match
        // the settings made in the configuration
        if(sslSettings.isClientAuthRequired()) {
            // also try to use the SSLv2 protocol during the negotiation
            params.setVersions(allVersions);
        } else {
            params.setVersions(defaultVersions);
        }
        
        // next, remove all certificates from the current SSLParams object
        X509Certificate caCertificates[] = params.getCACertificates();
        if(caCertificates != null && caCertificates.length > 0) {
            for(int i = 0;i < caCertificates.length;i++) {
                try {
                    params.removeCACertificate(caCertificates[i]);
                }
                catch(SSLException e1) { }
            }
        }
        
        // finally re-insert certificates to match the
        // settings in the configuration
        CertificateStore store = sslSettings.getSessionCache();
        if(store != null) {
            Vector certs = store.getCertificates();
            for(int i = 0;i < certs.size();i++) {
                X509CertificateInfo certInfo = (X509CertificateInfo) certs.get(i);
                byte encodedCert[] = certInfo.getEncoded();
                if(encodedCert != null) {
                    try {
                        params.addCACertificate(encodedCert);
                    }
                    catch(SSLException e2) {
                        // certificate cannot be added to Trusted CA certificates
                        log.logObject(67129348, (Object) null);
                    }
                }
            }
        }
        
        params.setTruster(new SelectiveTruster(sslSettings.isEnabled(), params.getTruster()));
        
        try {
            // do a thorough resessioning -- just in case
            params.purgeSessionCache(1L);
        }
        catch(SSLException e1) { }
        
        // finally we can say that we've configured the SSLParams object
        sslSettings.modified = false;
    }
    
    /**
     * Defines the amount of minutes the session should be cached.
     *
     * @param minutes the amount of minutes  the session should be cached.
     */
    public void setCacheTime(int minutes) {
        if(minutes >= 0) {
            maxCacheTime = minutes*60L*1000;

            Enumeration elements = sessionParams.elements();
            try {
                while(elements.hasMoreElements()) {
                    SSLParams params = (SSLParams)elements.nextElement();
                    params.setMaximumCacheTime(maxCacheTime);
                }
            }
            catch(SSLException e1) { }
        }
    }
    
    /**
     * Sets the log to use in case of errors.
     *
     * @param log the log implementation to use
     */
    public void setLog(Logger log) {
        this.log = log;
    }
    
    /**
     * Turns SSL session cache debugging on and off.
     */
    public static void setDebugEnabled(boolean state) {
        debugEnabled = state;
    }
}
