/*
 * Exercises the diagnostics security provider through the standard CertificateFactory API. It
 * reads X.509 certificates from the ca.der resource, assembles WTLS certificates byte by byte, and
 * builds trusted CA info structures that wrap the same DER. The key-id tests put the X.509
 * certificate's RSA modulus into a WTLS certificate and expect both parsers to give the same
 * modulus and key id. Every test but the last registers the provider first, because they look
 * factories up by provider name; the last passes the provider object itself.
 */
package com.nokia.wtk.diagnostics.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.wtk.diagnostics.security.cert.WtlsCertificate;
import com.nokia.wtk.diagnostics.security.cert.X509Cert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.junit.Test;

public class SecurityProviderTest {

    /** A WTLS certificate: given version, anonymous, null issuer and subject, RSA key e=3. */
    private static byte[] wtls(int version, byte[] modulus, int modulusLength) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(version); b.write(0); b.write(0);
        b.write(new byte[] {0x3E, 0, 0, 0, 0x7E, 0, 0, 0}, 0, 8);
        b.write(0); b.write(2); b.write(0);
        b.write(0); b.write(1); b.write(3);
        // The modulus length goes out as two bytes, high then low; ByteArrayOutputStream.write
        // keeps only the low eight bits of each int, so 300 becomes 0x01, 0x2C.
        b.write(modulusLength >> 8); b.write(modulusLength);
        // The length written above need not match the bytes written here; the malformed test uses
        // that to declare 9 bytes while giving 3.
        b.write(modulus, 0, modulus.length);
        return b.toByteArray();
    }

    @Test
    public void x509AndWtlsCertificatesOfOneKeyShareTheKeyId() throws Exception {
        // getInstance with PROVIDER_NAME finds only a registered provider, so each test that uses
        // the name registers it.
        SecurityProvider.registerProvider();
        InputStream der = getClass().getResourceAsStream("ca.der");
        X509Cert x509 = (X509Cert) CertificateFactory.getInstance("X509", SecurityProvider.PROVIDER_NAME)
            .generateCertificate(der);
        assertEquals("CN=wim-ca", x509.getSubjectDN().getName());
        assertNotNull(x509.getKeyID());

        // BigInteger.toByteArray is two's complement, so a modulus whose top bit is set gains a
        // leading zero byte; this test passes that form through unchanged.
        byte[] modulus = ((RSAPublicKey) x509.getPublicKey()).getModulus().toByteArray();
        WtlsCertificate wtls = (WtlsCertificate) CertificateFactory.getInstance("WTLS", SecurityProvider.PROVIDER_NAME)
            .generateCertificate(new ByteArrayInputStream(wtls(1, modulus, modulus.length)));
        assertEquals(((RSAPublicKey) x509.getPublicKey()).getModulus(), ((RSAPublicKey) wtls.getPublicKey()).getModulus());
        // The key id has to match across both formats for the same public key.
        assertArrayEquals(x509.getKeyID(), wtls.getKeyID());
    }

    @Test
    public void wtlsCertificateWithItsUnsignedModulusSharesTheX509KeyId() throws Exception {
        SecurityProvider.registerProvider();
        X509Cert x509 = (X509Cert) CertificateFactory.getInstance("X509", SecurityProvider.PROVIDER_NAME)
            .generateCertificate(getClass().getResourceAsStream("ca.der"));
        // A WTLS certificate holds the modulus as unsigned bytes, without the sign byte of toByteArray().
        byte[] signed = ((RSAPublicKey) x509.getPublicKey()).getModulus().toByteArray();
        // Drops the first byte as the sign byte: for example, 129 bytes for a 1024-bit modulus
        // with its top bit set leave 128.
        byte[] modulus = Arrays.copyOfRange(signed, 1, signed.length);
        WtlsCertificate wtls = (WtlsCertificate) CertificateFactory.getInstance("WTLS", SecurityProvider.PROVIDER_NAME)
            .generateCertificate(new ByteArrayInputStream(wtls(1, modulus, modulus.length)));
        assertEquals(((RSAPublicKey) x509.getPublicKey()).getModulus(), ((RSAPublicKey) wtls.getPublicKey()).getModulus());
        assertArrayEquals(x509.getKeyID(), wtls.getKeyID());
    }

    /** A trusted CA info (WAP WIM): version 1, UTF-8 display name, X.509 trusted cert, CA URL. */
    private static ByteArrayOutputStream caInfo(byte[] der) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(1); d.writeShort(106); d.writeByte(7); d.writeBytes("Test CA");
        d.writeByte(2); d.writeShort(der.length); d.write(der);
        d.writeByte(19); d.writeBytes("http://127.0.0.1/ca");
        // The stream is returned open so callers can append the trailing part of each CA info
        // form.
        return b;
    }

    @Test
    public void trustedCaInfosGiveTheirCaCertificate() throws Exception {
        SecurityProvider.registerProvider();
        byte[] der = getClass().getResourceAsStream("ca.der").readAllBytes();
        // The hash-trusted form is the common part followed by a single zero byte.
        ByteArrayOutputStream hashed = caInfo(der);
        hashed.write(0);
        // The signed form instead appends the DER again and a three-byte block, each behind a byte
        // 2 and a two-byte length.
        ByteArrayOutputStream signed = caInfo(der);
        DataOutputStream d = new DataOutputStream(signed);
        d.writeByte(2); d.writeShort(der.length); d.write(der);
        d.writeByte(2); d.writeShort(3); d.write(new byte[] {1, 2, 3});
        // Each pair names a factory type and the bytes it parses; both are expected to return the
        // wrapped X.509 certificate.
        for (Object[] info : new Object[][] {{"HashTrusted", hashed}, {"SignTrusted", signed}}) {
            X509Cert ca = (X509Cert) CertificateFactory.getInstance((String) info[0], SecurityProvider.PROVIDER_NAME)
                .generateCertificate(new ByteArrayInputStream(((ByteArrayOutputStream) info[1]).toByteArray()));
            assertEquals("CN=wim-ca", ca.getSubjectDN().getName());
        }
    }

    @Test
    public void trustedCaInfosWithALongUrlAreReadFromAStreamInTwoParts() throws Exception {
        SecurityProvider.registerProvider();
        byte[] der = getClass().getResourceAsStream("ca.der").readAllBytes();
        byte[] info = caInfo(der).toByteArray();
        char[] path = new char[180];
        Arrays.fill(path, 'a');
        // 17 characters of prefix plus 180 a's make 197, which still fits one length byte but is
        // above 127, so that byte has its top bit set.
        String url = "http://127.0.0.1/" + new String(path);
        for (String type : new String[] {"HashTrusted", "SignTrusted"}) {
            // caInfo's URL (its last 20 bytes) replaced by one of 197 bytes
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            // Keeps everything before the old URL: its length byte plus 19 characters are the last
            // 20 bytes.
            d.write(info, 0, info.length - 20);
            d.writeByte(url.length()); d.writeBytes(url);
            if (type.equals("HashTrusted")) {
                d.writeByte(0);
            } else {
                d.writeByte(2); d.writeShort(der.length); d.write(der);
                d.writeByte(2); d.writeShort(3); d.write(new byte[] {1, 2, 3});
            }
            byte[] data = b.toByteArray();
            // A SequenceInputStream read returns at most what is left in the current part, so a
            // parser reading across the 100-byte boundary in one call gets a short read and has to
            // keep reading.
            InputStream in = new SequenceInputStream(new ByteArrayInputStream(data, 0, 100),
                new ByteArrayInputStream(data, 100, data.length - 100));
            X509Cert ca = (X509Cert) CertificateFactory.getInstance(type, SecurityProvider.PROVIDER_NAME)
                .generateCertificate(in);
            assertEquals("CN=wim-ca", ca.getSubjectDN().getName());
        }
    }

    @Test
    public void malformedCertificatesAreRejected() throws Exception {
        // Passing the provider object needs no registration, so this test does not depend on
        // registerProvider having run.
        CertificateFactory wtls = CertificateFactory.getInstance("WTLS", SecurityProvider.getProvider());
        byte[] modulus = {0x41, 0x42, 0x43};
        // Two bad inputs: version 2 instead of 1, and a modulus length of 9 with only 3 bytes
        // present.
        for (byte[] bad : new byte[][] {wtls(2, modulus, 3), wtls(1, modulus, 9)}) {
            try {
                wtls.generateCertificate(new ByteArrayInputStream(bad));
                fail();
            } catch (CertificateException e) {
                // Both failures are expected to report through the same message text.
                assertTrue(e.getMessage(), e.getMessage().contains("WTLS certificate parsing error"));
            }
        }
        try {
            // Three bytes that form no DER certificate; any CertificateException passes.
            CertificateFactory.getInstance("X509", SecurityProvider.getProvider())
                .generateCertificate(new ByteArrayInputStream(modulus));
            fail();
        } catch (CertificateException e) {
        }
    }
}
