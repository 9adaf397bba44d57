/*
 * Imports a certificate into an SslCaStore and confirms that a new store object reads one
 * certificate back from the file. It then shortens the file and expects a new store to load none.
 * The store path is relative to the working directory, so the test refuses to start if a data
 * folder already exists and deletes what it made afterwards.
 */
package com.nokia.wap.serverimpl.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.wap.gw.util.log.LogWriter;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SSL CA store in its file data/cert/sslcacerts under the working directory, as the SSL
 * service's pause builds it: an imported certificate is loaded again only from a complete file.
 */
public class SslCaStoreTest {

    private static final String CA = "-----BEGIN CERTIFICATE-----\n"
        + "MIIBPTCB46ADAgECAgg4yByBDRaxYzAKBggqhkjOPQQDAjASMRAwDgYDVQQDEwdU\n"
        + "ZXN0IENBMCAXDTI2MTIxODAyMTI0NloYDzIxMjYxMTI0MDIxMjQ2WjASMRAwDgYD\n"
        + "VQQDEwdUZXN0IENBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE/30igCxAZ/tt\n"
        + "78eVQipTDuMud94Y35/eacE21PqigRqx+YZg5oRPFMVAKilsnGNlEOlFXSDUkvxn\n"
        + "F+3e2nHrVaMhMB8wHQYDVR0OBBYEFOljWTVm9R7wmQTM8Pfob8BrC22uMAoGCCqG\n"
        + "SM49BAMCA0kAMEYCIQClkSA8hqdjRaPrnOPhcTx+h2g1TcnO78NjV6JxzlgXjQIh\n"
        + "AN16zqeHgj85GUuRI2sfgrZf0BPqYeIAY/OveNt15VEM\n"
        + "-----END CERTIFICATE-----\n";

    private final File data = new File("data");
    private final File store = new File("data/cert/sslcacerts");
    /**
     * Every LogWriter call reaches a handler that returns null, so the store's logging goes
     * nowhere.
     */
    private final LogWriter log = (LogWriter) Proxy.newProxyInstance(LogWriter.class.getClassLoader(),
        new Class[] {LogWriter.class}, (proxy, method, args) -> null);

    @Before
    public void noStoreYet() {
        assertFalse("a data folder in the working directory is left from elsewhere", data.exists());
    }

    @After
    public void removeStore() {
        // Deletion runs from the file to the cert folder to data, since File.delete removes only
        // empty directories.
        store.delete();
        store.getParentFile().delete();
        data.delete();
    }

    @Test
    public void storeCutShortLoadsNoCertificate() throws Exception {
        new SslCaStore(true, log).importCertificate(CA.getBytes("US-ASCII"), "Test CA");
        // A separate instance shows the import reached the file and not just the first object.
        assertEquals(1, new SslCaStore(true, log).getCertificates().size());

        // the file ends one byte into its digest
        try (RandomAccessFile file = new RandomAccessFile(store, "rw")) {
            file.setLength(file.length() - 19);
        }
        // The shortened file loads as an empty store, and no exception escapes the constructor or
        // getCertificates.
        assertEquals(0, new SslCaStore(true, log).getCertificates().size());
    }
}
