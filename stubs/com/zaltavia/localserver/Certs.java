// Part of the local stand-in for the app's outside servers (see LocalServer): makes, at start, a
// certificate authority and per-host server certificates (plain DER written here, signed with the
// JDK's own Signature), so the proxy can answer CONNECT and serve TLS for the app's https hosts.
package com.zaltavia.localserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class Certs {
    private static final char[] PASS = "localserver".toCharArray();
    private final SecureRandom random = new SecureRandom();
    // One CA for the whole run, as a real server keeps its certificate: the app's clients check
    // certificates against the platform's trust. The build makes it (pom.xml: localserver.ca, which is
    // also the test JVMs' trust store from their start); without it, the first start makes one.
    private static KeyPair caKeys;
    private static X509Certificate caCert;
    private static KeyPair leafKeys;
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();

    Certs() throws Exception {
        synchronized (Certs.class) {
            if (caCert == null) makeCa();
        }
    }

    private void makeCa() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        leafKeys = gen.generateKeyPair();
        String made = System.getProperty("localserver.ca");
        if (made != null && new File(made).isFile()) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(made)) {
                ks.load(in, PASS);
            }
            caKeys = new KeyPair(ks.getCertificate("ca").getPublicKey(), (PrivateKey) ks.getKey("ca", PASS));
            caCert = (X509Certificate) ks.getCertificate("ca");
            return;
        }
        caKeys = gen.generateKeyPair();
        caCert = make("LocalServer CA", "LocalServer CA", null, caKeys.getPublic().getEncoded(), caKeys.getPrivate(), true);
    }

    X509Certificate ca() {
        return caCert;
    }

    /** A server-side SSLContext whose certificate names {@code host} (subject CN and DNS SAN), signed by the CA. */
    SSLContext serverContext(String host) {
        return contexts.computeIfAbsent(host.toLowerCase(), h -> {
            try {
                X509Certificate leaf = make(h, "LocalServer CA", h, leafKeys.getPublic().getEncoded(), caKeys.getPrivate(), false);
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("leaf", leafKeys.getPrivate(), PASS, new Certificate[]{leaf, caCert});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASS);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, random);
                return ctx;
            } catch (Exception e) {
                throw new IllegalStateException("cannot make a certificate for " + h, e);
            }
        });
    }

    /** A client-side SSLContext trusting only this CA (for tests that make their own clients). */
    SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), random);
        return ctx;
    }

    KeyStore trustStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("localserver-ca", caCert);
        return ks;
    }

    /** Writes the CA into a PKCS12 trust store file (password "localserver") and returns it. */
    File writeTrustStore() throws Exception {
        File f = File.createTempFile("localserver-ca", ".p12");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            trustStore().store(out, PASS);
        }
        return f;
    }

    static String trustStorePassword() {
        return new String(PASS);
    }

    // ---- certificate in DER ----

    private X509Certificate make(String subjectCn, String issuerCn, String dnsName, byte[] spki, PrivateKey signer, boolean isCa)
            throws Exception {
        byte[] sigAlg = seq(oid("1.2.840.113549.1.1.11"), new byte[]{0x05, 0x00});
        long now = System.currentTimeMillis();
        ByteArrayOutputStream exts = new ByteArrayOutputStream();
        if (isCa) {
            // basicConstraints critical CA:true; keyUsage keyCertSign|cRLSign
            exts.write(seq(oid("2.5.29.19"), tlv(0x01, new byte[]{(byte) 0xff}), tlv(0x04, seq(tlv(0x01, new byte[]{(byte) 0xff})))));
            exts.write(seq(oid("2.5.29.15"), tlv(0x01, new byte[]{(byte) 0xff}), tlv(0x04, tlv(0x03, new byte[]{0x01, 0x06}))));
        } else {
            exts.write(seq(oid("2.5.29.17"), tlv(0x04, seq(tlv(0x82, dnsName.getBytes(StandardCharsets.US_ASCII))))));
            // extendedKeyUsage serverAuth
            exts.write(seq(oid("2.5.29.37"), tlv(0x04, seq(oid("1.3.6.1.5.5.7.3.1")))));
        }
        byte[] tbs = seq(
                tlv(0xa0, tlv(0x02, new byte[]{0x02})),
                tlv(0x02, new BigInteger(63, random).add(BigInteger.ONE).toByteArray()),
                sigAlg,
                name(issuerCn),
                seq(time(new Date(now - 86_400_000L)), time(new Date(now + 30L * 86_400_000L))),
                name(subjectCn),
                spki,
                tlv(0xa3, seq(exts.toByteArray())));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(signer);
        s.update(tbs);
        byte[] sig = s.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] der = seq(tbs, sigAlg, tlv(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(der));
    }

    private static byte[] name(String cn) throws Exception {
        return seq(tlv(0x31, seq(oid("2.5.4.3"), tlv(0x0c, cn.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] time(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(0x17, f.format(d).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] oid(String dotted) {
        String[] p = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(p[0]) * 40 + Integer.parseInt(p[1]));
        for (int i = 2; i < p.length; i++) {
            long v = Long.parseLong(p[i]);
            int n = 0;
            byte[] tmp = new byte[10];
            do {
                tmp[n++] = (byte) (v & 0x7f);
                v >>>= 7;
            } while (v != 0);
            for (int j = n - 1; j >= 0; j--) out.write(tmp[j] | (j > 0 ? 0x80 : 0));
        }
        return tlv(0x06, out.toByteArray());
    }

    private static byte[] seq(byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p);
        return tlv(0x30, out.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = value.length;
        if (len < 0x80) {
            out.write(len);
        } else if (len < 0x100) {
            out.write(0x81);
            out.write(len);
        } else if (len < 0x10000) {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len);
        } else {
            out.write(0x83);
            out.write(len >> 16);
            out.write(len >> 8);
            out.write(len);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }
}
