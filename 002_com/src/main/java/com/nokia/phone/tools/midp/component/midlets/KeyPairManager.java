/*
 * Static helpers for keystore files and for signing a JAD text file. readKeyStore and
 * createNewKeyStoreFile load or create KeyStore files directly, and importKeyPair copies a
 * private-key entry between two such files. generateKeyPair, deleteKeyPair,
 * generateCertificateRequest and importCertificate build an argument list and run the external
 * program at keyToolPath. sign appends Base64 certificate lines to the JAD, finds the matching
 * JAR, runs a second external command and restores the JAD text if that command prints anything.
 * Option words and paths come from the strings table, which is filled at class initialization
 * through toChars and decode before keyToolPath is computed from it.
 */
package com.nokia.phone.tools.midp.component.midlets;

import com.nokia.phone.tools.midp.persistent.NDSData;
import com.nokia.wap.gw.seha.auth.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class KeyPairManager {
    
    /**
     * Private, so the class is used only through its static methods.
     */
    private KeyPairManager() {
            
    }

	/**
	 * Check if the keytool is available.
	 *
	 * @return true if the keytool is available.
	 */
    public static boolean isKeyToolAvailable() {
        // Both branches of the static initializer assign keyToolPath, so this only tests whether
        // that file exists; it does not try to run it.
        return new File(keyToolPath).exists();
    }
    
	/**
	 * Read KeyStore from file.
	 *
	 * @param File keystoref File Handle for Keystore
	 * @param char[] storepass Password to keystore
	 *
	 * @return KeyStore
	 */
    public static KeyStore readKeyStore(File keystoref, char[] storepass) throws
            KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {

        // Stays null when the file does not exist, so a missing keystore shows up as a null return
        // rather than an exception.
        KeyStore store = null;
        FileInputStream fis = null;

        try {
            if (keystoref.exists()) {
                // The name is lower-cased before the suffix test, so matching the suffixes in
                // strings[40] and strings[41] ignores case. Those files load with the KeyStore
                // type named by strings[39], and every other name uses the platform default type.
                if (keystoref.getName().toLowerCase().endsWith(strings[40]) ||
                        keystoref.getName().toLowerCase().endsWith(strings[41])) {
                    
                            fis = new FileInputStream(keystoref);

                    store = KeyStore.getInstance(strings[39]);
                    store.load(fis, storepass);
                    fis.close();
                } else {
                    fis = new FileInputStream(keystoref);
                    store = KeyStore.getInstance(KeyStore.getDefaultType());
                    store.load(fis, storepass);
                    fis.close();
                }
            }
        } catch (Exception e) {
            if (fis != null) {
                fis.close();
            }
            if (e instanceof KeyStoreException) {
                throw (KeyStoreException)e;
            } else if (e instanceof NoSuchAlgorithmException) {
                throw (NoSuchAlgorithmException)e;
            } else if (e instanceof CertificateException) {
                throw (CertificateException)e;
            } else if (e instanceof IOException) {
                throw (IOException)e;
            }
            return null;
        }
        return store;
    }

	/**
	 * Create New Keystore file.
	 *
	 * @param File keystoref File Handle for Keystore
	 * @param char[] storepass Password to keystore
	 *
	 * @return KeyStore
         */
    public static KeyStore createNewKeyStoreFile(File keystoref, char[] storepass) throws
            KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException{

        // load(null, ...) gives an empty in-memory store, which is then written over any existing
        // file at keystoref and returned.
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, storepass);
        FileOutputStream fos = new FileOutputStream(keystoref);
        store.store(fos, storepass);
        fos.close();
        return store;
    }

	/**
	 * Generate key pair for given Java keystore.
	 *
	 * @param File keystoref File Handle for Keystore
	 * @param char[] storepass Password to keystore
	 * @param String alias Alias name for keys
	 * @param String CN 
	 * @param String OU 
	 * @param String O 
	 * @param String L 
	 * @param String ST 
	 * @param String C 
	 * @param char[] keypasswd
	 */
    public static void generateKeyPair(File keystoref, char[] storepass, String alias, String CN, String OU,
            String O, String L, String ST, String C, char[] keypasswd) throws IOException {

            // Each non-empty field is added as its strings prefix followed by the value, in the
            // fixed order CN, OU, O, L, ST, C; null or empty fields are skipped. addComma records
            // that a field was already added, so the separator literal goes only between fields.
            // Example: with only CN and C set, the result is strings[34]+CN, then the separator,
            // then strings[30]+C.
            String DN = "";

        List parameters = new LinkedList();
        boolean addComma = false;

        // The argument vector holds the program path, fixed options, the alias, then the DN, more
        // options, the key password, the keystore path and the store password; both char[]
        // passwords become String arguments.
        parameters.add(keyToolPath);
        parameters.add(strings[32]);
        parameters.add(strings[9]);
        parameters.add(alias);
        parameters.add(strings[38]);
        parameters.add(strings[29]);
        parameters.add(strings[31]);

        if (CN != null && CN.length() > 0) {
            DN = DN + strings[34] + CN;
            addComma = true;
        }
        if (OU != null && OU.length() > 0) {
            if (addComma) {
                DN = DN + "";
            }
            DN = DN + strings[27] + OU;
            addComma = true;
        }
        if (O != null && O.length() > 0) {
            if (addComma) {
                DN = DN + "";
            }
            DN = DN + strings[36] + O;
            addComma = true;
        }
        if (L != null && L.length() > 0) {
            if (addComma) {
                DN = DN + "";
            }
            DN = DN + strings[33] + L;
            addComma = true;
        }
        if (ST != null && ST.length() > 0) {
            if (addComma) {
                DN = DN + "";
            }
            DN = DN + strings[37] + ST;
            addComma = true;
        }
        if (C != null && C.length() > 0) {
            if (addComma) {
                DN = DN + "";
            }
            DN = DN + strings[30] + C;
        }

        parameters.add(DN);
        parameters.add(strings[28]);
        parameters.add(strings[35]);
        parameters.add(strings[3]);
        parameters.add(new String(keypasswd));
        parameters.add(strings[16]);
        parameters.add(keystoref.getAbsolutePath());
        parameters.add(strings[8]);
        parameters.add(new String(storepass));

        // waitFor blocks until the program exits, but its exit value and output are never read, so
        // a failed run looks the same as a successful one. Only an IOException from exec reaches
        // the caller, and an interrupt while waiting is swallowed.
        try {
                Runtime.getRuntime().exec((String[])parameters.toArray(new String[0])).waitFor();
        } catch (InterruptedException ignored) {
                        }
            }

	/**
	 * Import key pair from src keystore to destkeystore
	 *
	 * @param File srcstoref File Handle for source Keystore
	 * @param char[] srcstorepass Password to keystore
	 * @param File destkeystoref File Handle for Keystore
	 * @param char[] keystorepasswd  Password to keystore
	 * @param String alias Alias name for keys
	 * @param char[] keypasswd Password for key
	 * @param char[] keypasswd2
         */
    public static void importKeyPair(File srcstoref, char[] srcstorepass, File destkeystoref, char[] keystorepasswd, 
        String alias, char[] keypasswd, char[] keypasswd2) throws 
        KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {

        // Both files must exist: readKeyStore returns null for a missing file, and both results
        // are used directly.
        KeyStore store = readKeyStore(destkeystoref, keystorepasswd);
        KeyStore srcstore = readKeyStore(srcstoref, srcstorepass);

        // The entry is copied only when it is a PrivateKey. It keeps the same alias and the source
        // certificate chain, but it is protected with keypasswd2 instead of keypasswd. A missing
        // alias makes getKey return null, and then nothing is copied.
        Key key = srcstore.getKey(alias, keypasswd);
        if (key instanceof PrivateKey) {
            store.setKeyEntry(alias, (PrivateKey) key, keypasswd2,
                srcstore.getCertificateChain(alias));
        }

        // The destination file is rewritten with keystorepasswd even when no entry was copied.
        FileOutputStream fos = new FileOutputStream(destkeystoref);
        store.store(fos, keystorepasswd);
        fos.close();
           }

	/**
	 * Delete key pair.
	 *
	 * @param File keystoref File Handle for Keystore
	 * @param char[] storepass Password to keystore
	 * @param String alias Alias name for keys
         */
    public static void deleteKeyPair(File keystoref, char[] storepass, String alias) throws IOException {

        // Uses the same run-and-wait pattern as generateKeyPair: the external program removes the
        // alias, and its outcome is not checked here.
        try {
            List parameters = new LinkedList();

            parameters.add(keyToolPath);

            parameters.add(strings[17]);
            parameters.add(strings[9]);
            parameters.add(alias);
            parameters.add(strings[16]);
            parameters.add(keystoref.getAbsolutePath());
            parameters.add(strings[8]);
            parameters.add(new String(storepass));

                    Runtime.getRuntime().exec((String[])parameters.toArray(new String[0])).waitFor();
        } catch (InterruptedException ignored) {
        }
    }

	/**
	 * Sign jad file.
	 *
	 * @param File jadf File Handle for JAD file
	 * @param File keystoref File Handle for Keystore
	 * @param char[] storepass Password to keystore
	 * @param String alias Alias name for keys
	 * @param char[] keypasswd Password for key
	 */
    public static void sign(File jadf, File keystoref, char[] storepass,
            String alias, char[] keypasswd)
             throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException,
             UnsupportedEncodingException, IOException, InterruptedException {
        
        String[] finallyBase64Certificates = new String[0];
        // The keystore file must exist and the alias must have a certificate chain, because both
        // results are dereferenced right away.
        KeyStore sourceKeystore = KeyPairManager.readKeyStore(keystoref, storepass);
        Certificate[] signerCerts = sourceKeystore.getCertificateChain(alias);
        String[] certs = new String[signerCerts.length];

        for (int i = 0; signerCerts != null &&
                        i < signerCerts.length; i++) {
                // Each certificate is DER-encoded and turned into Base64 text, in chain order;
                // position i later becomes the number i+1 in the attribute name.
                certs[i] = Base64.encode(signerCerts[i].getEncoded());
        } // for

        // Reading line by line rewrites every line ending as \n and adds one after the last line.
        // data keeps this normalized text as the snapshot used for searching and for restoring the
        // file on failure.
        StringBuffer contents = new StringBuffer();
        BufferedReader input = new BufferedReader(new FileReader(jadf));
        String line = null;

        while ((line = input.readLine()) != null) {
            contents.append(line + "\n");
        }
        input.close();

        String data = contents.toString();

        // Finds the first free group number n: starting at 1, it increments while data contains
        // strings[2] followed by n. Example: if lines using 1 and 2 exist but none using 3, n
        // becomes 3, so the new certificates get their own group.
        int numberMicroEdition = 1;
        while (data.indexOf(strings[2] +
                numberMicroEdition + "") != -1) {
            numberMicroEdition++;
        }

        for (int i = 0; i < certs.length; i++) {
            String tmpStr = strings[2] +
                    numberMicroEdition + "" + (i +
                    1) + strings[1] +
                    certs[i] + "\n";


	    // A certificate line is appended only when that Base64 text appears nowhere in data, so
	    // signing again with the same chain adds no duplicates. Example: with n = 3, the first
	    // certificate's line is built from strings[2], 3, the literal, 1, strings[1] and its
	    // Base64 text.
	    int index  = data.indexOf(certs[i]);

	    if (index==-1) {
		contents.append(strings[2] +
				numberMicroEdition + "" + (i +
							   1) + strings[1] +
				certs[i] + "\n");
	    }
        }

        // The JAD is overwritten with the appended lines before the JAR is looked up and before
        // the external command runs; only the output-failure branch below writes data back.
        BufferedWriter out = new BufferedWriter(new FileWriter(jadf));
        out.write(contents.toString());
        out.close();

        // This array only serves as a type template for toArray. The list has more elements than
        // its single slot, so toArray returns a new array sized to the list.
        String[] parameters = {
            "" };
        List to = new LinkedList();

        // If findJARforJAD returns null, the method ends with an IOException carrying strings[12].
        // The certificate lines written above stay in the JAD on this path, as they also do when
        // the library file is missing.
        File jarf = SuiteInspector.findJARforJAD(jadf);

        if (jarf == null) {

            throw new IOException(strings[12]);
        }

        // The command needs the file strings[15] under the NDSData library directory. When that
        // file is absent, the method throws IOException with strings[10] and runs nothing.
        File toolkitf = new File(NDSData.getData().getLibraryDirectory() + strings[15]);
        if (toolkitf != null && toolkitf.exists()) {

            // The first argument is a program path built from the system property strings[5] and
            // two path parts. The library file, JAR, key password, alias, store password, keystore
            // and JAD follow after their option strings, and the JAD path is passed twice, after
            // strings[14] and after strings[6].
            to.add(System.getProperty(strings[5]) + File.separator + strings[4] +
                    File.separator + strings[13]);
            to.add(strings[0]);
            to.add(NDSData.getData().getLibraryDirectory() + strings[15]);
            to.add(strings[7]);
            to.add(strings[11]);
            to.add(jarf.getAbsolutePath());
            to.add(strings[3]);
            to.add(new String(keypasswd));
            to.add(strings[9]);
            to.add(alias);
            to.add(strings[8]);
            to.add(new String(storepass));
            to.add(strings[16]);
            to.add(keystoref.getAbsolutePath());
            to.add(strings[14]);
            to.add(jadf.getAbsolutePath());
            to.add(strings[6]);

            to.add(jadf.getAbsolutePath());
            Process process = Runtime.getRuntime().exec(
                    (String[]) to.toArray(parameters));
            BufferedReader inputStream = new BufferedReader(new
                    InputStreamReader(process.getInputStream()));
            BufferedReader errorStream = new BufferedReader(new
                    InputStreamReader(process.getErrorStream()));

            // The exit value is not used. Standard output and error are read only after the
            // process has exited, and success is judged solely by both of them being blank.
            int returnval = process.waitFor();

            // Standard output is collected first, then standard error, with each line followed by
            // \n; a null from readLine ends each loop.
            String useroutput = "";

            String istr = "";
            while (istr != null) {
                useroutput = useroutput + istr + "\n";
                istr = inputStream.readLine();
            }
            istr = "";
            while (istr != null) {
                useroutput = useroutput + istr + "\n";
                istr = errorStream.readLine();
            }

            // Any non-whitespace output counts as failure. The JAD is written back from data,
            // which is the text as read before the certificate lines were appended, and the
            // trimmed output becomes the IOException message.
            if (useroutput.trim().length() > 0) {
                BufferedWriter badOut = new BufferedWriter(new FileWriter(jadf));
                badOut.write(data);
                badOut.close();
                throw new IOException(useroutput.trim());
            }
        } else {
            throw new IOException(strings[10]);
        }
    }

	/**
	 * Returns a string type of certificate details.
	 *
	 * @param X509Certificate cert Certificate in X509Certificate obj. type
	 * @return String
	 */
    public static String getCertificateDetails(X509Certificate cert) {

        String output = "";

        // Works on the text of cert.toString(), one line at a time. StringTokenizer never yields
        // empty tokens, and lines that are blank after trimming are dropped.
        String toTokenize = cert.toString();

        StringTokenizer st = new StringTokenizer(toTokenize, "\n");

        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();

            if (token.length() == 0 || token.compareTo("") == 0 || token.compareTo("") == 0) {
                continue;
            }

            // Lines starting with any of these three prefixes are left out of the result.
            if (token.startsWith(strings[26]) ||
                    token.startsWith(strings[23]) ||
                    token.startsWith(strings[20])) {
                continue;
            }


            // A line with this prefix is kept together with the raw next line minus its first two
            // characters. Such a line must be followed by another line of at least two characters,
            // otherwise nextToken or substring throws.
            if (token.startsWith(strings[18])) {
                output = output + token + "\n";
                token = st.nextToken();
                output = output + token.substring(2) + "\n";
                continue;
            }

            // The first line with this prefix ends the scan, so that line and everything after it
            // are omitted.
            if (token.startsWith(strings[22])) {
                break;
            }

            output = output + token + "\n";
        }
        try {
            // Appends the two hex digests of the DER encoding under their labels. If either
            // algorithm is unavailable or encoding fails, the exception happens before the
            // assignment, so neither digest is added.
            output = output + strings[21] + digest(cert.getEncoded(),
                    strings[25]) + strings[19] + digest(cert.getEncoded(), strings[24]);
        } catch (NoSuchAlgorithmException ignored) {
        } catch (CertificateEncodingException ignored) {
        }

        return output;
    }

	/**
	 * Generates a Certificate request.
	 *
	 * @param File keystoref File Handle for Keystore
	 * @param char[] storepass Password to keystore
	 * @param String alias Alias name for keys
	 * @param char[] password Password for key
	 * @param File csr  Save path for certificate request
	 */
    public static void generateCertificateRequest(File keystoref, char[] storepass,
            String alias, char[] password, File csr) throws IOException{

        // Runs the external program to write a request for alias to the csr path. As in
        // generateKeyPair, the exit value and output are not checked and an interrupt is
        // swallowed.
        try {

            List parameters = new LinkedList();
            parameters.add(keyToolPath);

            parameters.add(strings[46]);
            parameters.add(strings[9]);
            parameters.add(alias);
            parameters.add(strings[43]);
            parameters.add(csr.getAbsolutePath());
            parameters.add(strings[3]);
            parameters.add(new String(password));
            parameters.add(strings[16]);
            parameters.add(keystoref.getAbsolutePath());
            parameters.add(strings[8]);
            parameters.add(new String(storepass));

                    Runtime.getRuntime().exec((String[])parameters.toArray(new String[0])).waitFor();
        } catch (InterruptedException ignored) {
        }
    }

	/**
	 * Imports a Certificate response.
	 *
	 * @param File keystoref File Handle for Keystore
	 * @param char[] storepass Password to keystore
	 * @param String alias Alias name for keys
	 * @param char[] password Password for key
	 * @param File crt Certificate path
	 * @return String
	 */
    public static String importCertificate(File keystoref, char[] storepass,
            String alias, char[] password, File crt) throws IOException{
        List parameters = null;
        try {

                parameters = new LinkedList();
                parameters.add(keyToolPath);

                parameters.add(strings[44]);
                parameters.add(strings[9]);
                parameters.add(alias);
                parameters.add(strings[43]);
                parameters.add(crt.getAbsolutePath());
                parameters.add(strings[3]);
                parameters.add(new String(password));
                parameters.add(strings[45]);
                parameters.add(strings[16]);
                parameters.add(keystoref.getAbsolutePath());
                parameters.add(strings[8]);
                parameters.add(new String(storepass));

            // Standard error is obtained but never read. Only what standard output has available
            // after the process exits is returned, decoded with the platform charset; if nothing
            // is available, an empty result is returned.
            Process tmp = Runtime.getRuntime().exec((String[])parameters.toArray(new String[0]));

            InputStream ine = tmp.getErrorStream();

            InputStream in = tmp.getInputStream();

            int status = tmp.waitFor();

            if (in.available() > 0) {
                byte[] reply = new byte[in.available()];
                int len = in.read(reply, 0, in.available());
                return new String(reply);
            } else return "";
        } catch (InterruptedException e) {
                        // An interrupt is reported as text, strings[42] followed by the exception,
                        // instead of being thrown.
                        return (strings[42] + e.toString());
        }

    }

	/**
	 * Generates hex digest from digest algorithm.
	 *
	 * @param data
	 * @param algorithm
	 * @return String
	 */
    private static String digest(byte[] data, String algorithm)
            throws NoSuchAlgorithmException {
        String dat = "";

        // An unknown algorithm name throws NoSuchAlgorithmException, which getCertificateDetails
        // catches.
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        digest.update(data);

        byte[] dig = digest.digest();

        for (int i = 0; i < dig.length; i++) {
            // The separator literal goes between bytes, never before the first one.
            if (i != 0) {
                dat = dat + "";
            }
            // Masking turns the signed byte into a value from 0 to 255 before hex conversion; for
            // example, byte -1 becomes 255, shown as ff.
            int buff = dig[i] & 0xff;

            String str = Integer.toHexString(buff);

            // toHexString gives a single digit for values below 16 (10 gives a), so the literal on
            // the next line is put in front to pad it.
            if (str.length() == 1) {
                dat = dat + "";
            }
            dat = dat + str;
        }
        return dat;
    }

    /**
     * A table indexed by position and filled once at class initialization. Each entry is
     * decode(toChars(...)) of a literal, and the methods above refer to entries only by index, up
     * to 46.
     */
    private static String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    /**
     * Declared after strings so that the static block below, which reads strings[5], runs after
     * the table is filled, because static initializers run in textual order. The system property
     * tested first in that block must be set, since its value is lower-cased.
     */
    private static String keyToolPath = null;
    static {
        // Both branches start the path with the system property strings[5]. Which decoded suffix
        // follows depends on whether the lower-cased value of another property starts with a
        // decoded prefix.
        if (System.getProperty
                (decode(toChars("")))
                .toLowerCase().startsWith(decode(toChars("")))) {
            keyToolPath =
                    System.getProperty(strings[5]) + decode(toChars(""));

        } else {
            keyToolPath =
                    System.getProperty(strings[5]) + decode(toChars(""));

        }
    }

    /**
     * Only a one-character array is changed, by XOR with 7 (65 becomes 70). Longer arrays pass
     * through unchanged, and decode then applies its own key.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2 && chars.length != 0) {
            chars[0] = (char)(chars[0] ^ 7);
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its position: 31, 73, 14, 78 or 7 for index mod 5
     * of 0 to 4, so index 6 uses 73. The loop flag just alternates between the bounds check and
     * one XOR step, ending when index reaches the length. Working on a clone leaves the caller's
     * array unchanged, and the result is interned.
     */
    private static String decode(char[] chars) {
        char[] copy = chars.clone();

        int index = 0;
        int loop = copy.length <= 1 ? 0 : 1;
        
        derander:
        while(true) {
            if (loop != 0) {
                if (copy.length <= index) break derander;
                loop = 0;
                continue;
            }

            while (true) {
                copy[index] = (char)(
                        copy[index] ^
                        ((index % 5) == 0 ? 31 :
                        ((index % 5) == 1 ? 73 :
                        ((index % 5) == 2 ? 14 :
                        ((index % 5) == 3 ? 78 : 7)))));

                index = index + 1;
                if (copy.length != 0) {
                    loop = 1;
                    break;
                }
            }
        }

        return new String(copy).intern();
    }
}
