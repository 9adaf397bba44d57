/*
 * Decodes a binary user certificate response into a UserResponseCert, acting as a
 * CertificateFactorySpi. Either entry point hands the bytes to a private UserCert, whose parse
 * step builds a UserCertParser that reads every field at construction time. The parser walks the
 * array with one shared index, and each field reader starts where the last one stopped. Any
 * parsing failure surfaces as a CertificateParsingException, which the factory methods rethrow as
 * a CertificateException.
 */
package com.nokia.wtk.diagnostics.security.cert;

import com.nokia.wtk.diagnostics.security.SecurityProvider;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.CertificateParsingException;
import java.util.Collection;

/**
 * Only single-certificate generation works here; the collection and CRL engine methods always
 * throw.
 */
public class UserResponseCertFactory extends CertificateFactorySpi {
    /**
     * Returns the whole decoded response, unlike engineGenerateCertificate, which returns only the
     * embedded X.509 certificate. An empty array gets past the null check, fails on reading byte 0
     * inside the parser, and ends as the generic parsing error.
     */
    public UserResponseCert generateUserResponseCert(byte[] bs) throws CertificateException {
        if (bs == null) {
            throw new CertificateException("Input certificate data is not available.");
        } else {
            UserResponseCertFactory.UserCert cert = new UserResponseCertFactory.UserCert();

            try {
                cert.parse(bs);
                return cert;
            } catch (CertificateParsingException e) {
                throw new CertificateException(e.toString());
            }
        }
    }

    /**
     * A null stream leaves bs null, so it gets the same "not available" exception as a stream with
     * no bytes.
     */
    public Certificate engineGenerateCertificate(InputStream stream) throws CertificateException {
        byte[] bs = null;

        try {
            if (stream != null) {
                bs = IOUtils.readStream(stream);
            }
            if (bs == null || bs.length == 0) {
                throw new CertificateException("Input certificate data is not available.");
            }
        } catch (IOException e) {
            throw new CertificateException("Error while reading certificate instream data.");
        }

        UserResponseCertFactory.UserCert cert = new UserResponseCertFactory.UserCert();

        try {
            cert.parse(bs);
        } catch (CertificateParsingException e) {
            throw new CertificateException(e.toString());
        }

        // This is the X.509 certificate carried in the response, so it is null for any response
        // type other than RESPONSE_TYPE_CERTIFICATE.
        return cert.getCertificate();
    }

    public Collection engineGenerateCertificates(InputStream stream) throws CertificateException {
        throw new CertificateException("Certificates generation not supported in this class.");
    }

    public CRL engineGenerateCRL(InputStream stream) throws CRLException {
        throw new CRLException("CRL generation not supported in this class.");
    }

    public Collection engineGenerateCRLs(InputStream stream) throws CRLException {
        throw new CRLException("CRLs generation not supported in this class.");
    }

    /**
     * Registers the security provider, decodes a byte array built from a char array and prints the
     * decoded fields, reporting any exception by its message.
     */
    public static void main(String[] ss) {
        // The provider must be registered before decoding, because parseX509Cert looks up a
        // certificate factory by provider name.
        Security.addProvider(SecurityProvider.getProvider());
        char[] cs = new char[]{};
        byte[] bs = new byte[cs.length];

        for (int i = 0; i < cs.length; ++i) {
            bs[i] = (byte) cs[i];
        }

        try {
            UserResponseCert cert = (new UserResponseCertFactory()).generateUserResponseCert(bs);
            System.out.println(" Version=" + cert.getVersion());
            System.out.println(" CertRespType=" + cert.getType());
            System.out.println(" DisplayName=" + cert.getDisplayName());
            System.out.println(" Cert Issuer=" + cert.getSubject().getText());
            System.out.println("" + cert.getCertificate().getType());
        } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
        }

    }

    private static class UserCert extends UserResponseCert {
        /**
         * Holds every decoded field; it stays null only if parsing throws, and the factory then
         * discards this object.
         */
        UserResponseCertFactory.UserCert.UserCertParser parser = null;

        private void parse(byte[] bs) throws CertificateParsingException {
            this.parser = new UserResponseCertFactory.UserCert.UserCertParser(bs);
        }

        /**
         * Each getter falls back to a fixed default when there is no parser: 0 for the version, -1
         * for the type and the wait time, and null for the rest.
         */
        public int getVersion() {
            return this.parser != null ? this.parser.getVersion() : 0;
        }

        public int getType() {
            return this.parser != null ? this.parser.getType() : -1;
        }

        public String getDisplayName() {
            return this.parser != null ? this.parser.getDisplayName() : null;
        }

        public Identifier getCADomain() {
            return this.parser != null ? this.parser.getCADomain() : null;
        }

        public Identifier getSubject() {
            return this.parser != null ? this.parser.getSubject() : null;
        }

        public String getURL() {
            return this.parser != null ? this.parser.getURL() : null;
        }

        public X509Cert getCertificate() {
            return this.parser != null ? this.parser.getCertificate() : null;
        }

        public long getSecondsToWait() {
            return this.parser != null ? this.parser.getSecondsToWait() : -1L;
        }

        public void verify() throws CertificateException {
            throw new CertificateException("Verification not supported in this class.");
        }

        /**
         * Does all its decoding in the constructor, so a parser that exists always holds a fully
         * checked response.
         */
        private static class UserCertParser {
            private byte[] info = null;
            private int version = -1;
            private int type = -1;
            private String displayName = null;
            private Identifier caDomain = null;
            private Identifier subject = null;
            private String url = null;
            private X509Cert cert = null;
            private long secondsToWait = -1L;
            /**
             * The shared read position: each field reader advances it past the bytes it used, and
             * parse finally checks it against the array length.
             */
            private int index = 0;
            private static final int DIGEST_SHA1 = 0;
            public static final int SIG_ALG_ANONYMOUS = 0;
            public static final int ECDSA_SHA = 1;
            public static final int RSA_SHA = 2;

            private UserCertParser(byte[] info) throws CertificateParsingException {
                this.info = info;
                this.parse();
            }

            /**
             * Layout: byte 0 is the version, byte 1 the type; cert-info and certificate responses
             * then hold a display name, CA domain and subject, followed by a URL or an X.509
             * certificate, while a referral holds a URL and a wait time.
             */
            private void parse() throws CertificateParsingException {
                try {
                    if (this.info[0] != 1) {
                        throw new CertificateParsingException("Invalid Version:" + this.info[0]);
                    }

                    this.version = this.info[0];
                    this.type = this.info[1];
                    switch (this.type) {
                        case RESPONSE_TYPE_CERT_INFO:
                            this.parseDisplayName();
                            this.parseCaDomain();
                            this.parseSubject();
                            this.parseUrl();
                            break;
                        case RESPONSE_TYPE_CERTIFICATE:
                            this.parseDisplayName();
                            this.parseCaDomain();
                            this.parseSubject();
                            this.parseX509Cert();
                            break;
                        case RESPONSE_TYPE_REFERRAL:
                            // Referrals have no display name, and that reader is what would
                            // otherwise move index past the header, so the URL has to be read
                            // starting at byte 2.
                            index = 2;
                            this.parseUrl();
                            this.parseWaitingTime();
                            break;
                        default:
                            throw new CertificateParsingException("Invalid certificate response type: " + this.type);
                    }

                    // Rejects trailing data, so a response counts as valid only if its fields use
                    // up exactly the whole array.
                    if (index != this.info.length) {
                        throw new CertificateParsingException("Extra bytes present in User Certificate Response Info.");
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new CertificateParsingException(e.getMessage());
                } catch (CertificateParsingException e) {
                    throw e;
                } catch (SignatureException e) {
                    throw new CertificateParsingException(e.getMessage());
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new CertificateParsingException("Error parsing User Certificate Response Info.");
                }
            }

            private void parseDisplayName() throws UnsupportedEncodingException, CertificateParsingException {
                int unused = 0;

                try {
                    // Reads bytes 2 and 3 as a big-endian charset number; for example, 0x01 0x02
                    // gives 0x0100 ^ 0x02 = 258.
                    int charset = this.info[2] << 8 ^ this.info[3] & 255;
                    int nameLength = this.info[4] & 255;
                    if (nameLength < 1) {
                        throw new CertificateParsingException("Empty display name is not allowed.");
                    }

                    // Accepts name lengths from 1 to 32 bytes, where byte 4 is read as unsigned,
                    // so 0xFF means 255 and is rejected.
                    if (nameLength > 32) {
                        throw new CertificateParsingException("Display name must be less than 32 characters: " + nameLength);
                    }

                    String javaName = CharacterEncoding.findEncoding(charset).getJavaName();
                    // Only a charset that maps to the Java name "UTF8" is accepted; any other gets
                    // UnsupportedEncodingException, which parse rewraps.
                    if (!javaName.equals("UTF8")) {
                        throw new UnsupportedEncodingException("The character set should be UTF8. " + javaName + " not allowed.");
                    }

                    this.displayName = new String(this.info, 5, nameLength, javaName);
                    if (!isPrintableString(this.displayName)) {
                        throw new UnsupportedEncodingException("The displayName contains human unreadable characters.");
                    }

                    // The name starts at byte 5, so the next field begins at 5 + nameLength; a
                    // 4-byte name puts index at 9.
                    index = 5 + nameLength;
                } catch (UnsupportedEncodingException e) {
                    throw e;
                } catch (CertificateParsingException e) {
                    throw e;
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new CertificateParsingException("Parsing error. Unable to parse display name.");
                }
            }

            private static boolean isPrintableString(String s) {
                if (s == null) {
                    return false;
                } else {
                    // getBytes uses the platform default charset, and every byte must lie in 0x20
                    // to 0x7E, so any non-ASCII character fails the check even though the name was
                    // decoded as UTF-8.
                    byte[] bytes = s.getBytes();
                    if (bytes == null) {
                        return false;
                    } else {
                        for (int i = 0; i < bytes.length; ++i) {
                            if (!(bytes[i] >= 32 & bytes[i] <= 126)) {
                                return false;
                            }
                        }

                        return true;
                    }
                }
            }

            /**
             * Passes the rest of the array to Identifier and advances by the byte count it
             * reports, so Identifier decides where the CA domain ends.
             */
            private void parseCaDomain() throws CertificateParsingException {
                byte[] bs = ArrayUtils.subArray(this.info, index, this.info.length);
                this.caDomain = new Identifier(bs);
                index += this.caDomain.getDataLength();
            }

            private void parseSubject() throws CertificateParsingException {
                byte[] bs = ArrayUtils.subArray(this.info, index, this.info.length);
                this.subject = new Identifier(bs);
                index += this.subject.getDataLength();
            }

            private void parseUrl() throws UnsupportedEncodingException {
                // The length is a signed byte, so 0 to 127 decode normally; a byte of 0x80 or
                // above is negative, the String constructor throws, and parse reports its generic
                // error.
                byte urlLength = this.info[index++];
                if (urlLength > 128) {
                    throw new UnsupportedEncodingException("URL length must be less than 128");
                } else {
                    this.url = new String(this.info, index, urlLength, "UTF8");
                    index += urlLength;
                }
            }

            private void parseX509Cert() throws Exception {
                try {
                    // Two big-endian length bytes; for example, 0x01 0x00 gives 256 certificate
                    // bytes, copied from the current index onward.
                    int certLength = this.info[index++] << 8 ^ this.info[index++] & 255;
                    byte[] bs = ArrayUtils.subArray(this.info, index, index + certLength);
                    // The certificate bytes are decoded by the named registered provider, and its
                    // result is cast to X509Cert.
                    CertificateFactory factory = CertificateFactory.getInstance("", "NokiaMIT");
                    this.cert = (X509Cert) factory.generateCertificate(new ByteArrayInputStream(bs));
                    // index moves only after the certificate decodes, which is the position the
                    // final length check in parse expects.
                    index += certLength;
                } catch (CertificateEncodingException e) {
                    e.printStackTrace();
                    throw new CertificateParsingException("Error extracting certificate length.");
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                    throw new CertificateParsingException("Internal Parsing error.");
                } catch (CertificateException e) {
                    e.printStackTrace();
                    throw new CertificateParsingException(e.getMessage());
                } catch (SecurityException e) {
                    e.printStackTrace();
                    throw new CertificateParsingException("Internal Parsing error.");
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new CertificateParsingException("Certificate parsing error.");
                }
            }

            /**
             * Reads four bytes as a big-endian wait time in seconds; for example, 0x00 0x00 0x01
             * 0x2C gives 300.
             */
            private void parseWaitingTime() throws Exception {
                this.secondsToWait = (long) (this.info[index++] << 8 ^ this.info[index++] & 255);
                this.secondsToWait = this.secondsToWait << 8 ^ (long) (this.info[index++] & 255);
                this.secondsToWait = this.secondsToWait << 8 ^ (long) (this.info[index++] & 255);
                // The first byte is sign-extended when it is 0x80 or above, and this mask keeps
                // only the low 32 bits, so the result is always between 0 and 4294967295.
                this.secondsToWait &= 4294967295L;
            }

            public int getVersion() {
                return this.version;
            }

            public int getType() {
                return this.type;
            }

            public String getDisplayName() {
                return this.displayName;
            }

            public Identifier getCADomain() {
                return this.caDomain;
            }

            public Identifier getSubject() {
                return this.subject;
            }

            public String getURL() {
                return this.url;
            }

            public X509Cert getCertificate() {
                return this.cert;
            }

            public long getSecondsToWait() {
                return this.secondsToWait;
            }
        }
    }
}
