/*
 * Builds a matching SSLSocketFactory and X509TrustManager for OkHttp. Given certificate streams,
 * it loads them into an in-memory key store and trusts server chains accepted either by the system
 * store or by those certificates. Without usable certificates it trusts only the system store. Key
 * managers come from a BKS store only when both stream and password are given. Loader failures are
 * logged and turned into null, which selects the fallbacks. Failures while building the context
 * surface as AssertionError.
 */
package com.dratavan.xchat_android_library.net.rxnet.ssl;

import com.dratavan.xchat_android_library.net.rxnet.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslFactory {

    /**
     * If broken or brokenPassword is null, the context has no client key managers.
     */
    public static SslParams createSslParams(InputStream broken, String brokenPassword, InputStream[] certificates) {

        SslParams sslParams = new SslParams();

        try {

            KeyManager[] keyManagers = loadKeyManagers(broken, brokenPassword);
            TrustManager[] trustManagers = loadTrustManagers(certificates);

            // Create an SSLContext that uses our TrustManager

            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            // trustManagers is null when no certificates were passed or loading them failed, which
            // leads to the system default.
            if (trustManagers != null) {
                trustManager = new CombinedTrustManager(findX509TrustManager(trustManagers));
            } else {
                // 没有可用的证书时使用系统默认的信任管理器
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }
            // A null SecureRandom makes the context use the default source, and only the single
            // chosen trust manager is installed.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);

            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;

            return sslParams;

        } catch (NoSuchAlgorithmException e) {
            // Checked setup failures, including those from the CombinedTrustManager constructor,
            // are rethrown as unchecked errors, so callers declare nothing.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

    }

    /**
     * 从证书流加载信任管理器
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {

        // A null or empty array returns null so the caller uses the system trust store.
        if (certificates == null || certificates.length <= 0) {
            return null;
        }

        try {

            // Put the certificate in a key store.

            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null creates an empty store to hold only the given certificates.
            keyStore.load(null);

            int index = 0;

            for (InputStream inputStream : certificates) {
                // Aliases are "0", "1", … in stream order, and each stream supplies one
                // certificate and is closed once it has been read.
                keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(inputStream));
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.error(e.getMessage());
                    }
                }
            }

            // Use it to build an X509 trust manager.

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(keyStore);

            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.getMessage());
            return null;
        } catch (CertificateException e) {
            Logger.error(e.getMessage());
            return null;
        } catch (KeyStoreException e) {
            Logger.error(e.getMessage());
            return null;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return null;
        }
    }

    private static KeyManager[] loadKeyManagers(InputStream inputStream, String inputPassword) {

        // Both a stream and a password are needed, and otherwise no client authentication is
        // configured.
        if (inputStream == null || inputPassword == null) {
            return null;
        }

        try {

            // BKS is the Bouncy Castle key store format that Android supports.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");

            clientKeyStore.load(inputStream, inputPassword.toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            // The same password opens the store and unlocks the private key.
            keyManagerFactory.init(clientKeyStore, inputPassword.toCharArray());

            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException e) {
            Logger.error(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.getMessage());
        } catch (UnrecoverableKeyException e) {
            Logger.error(e.getMessage());
        } catch (CertificateException e) {
            Logger.error(e.getMessage());
        } catch (IOException e) {
            Logger.error(e.getMessage());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // Reached only after a logged failure, so the SSL context is built without key managers.
        return null;
    }

    /**
     * Returns the first X509 manager in array order, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }

        return null;
    }

    /**
     * Accepts a server chain if the system store trusts it, or else if the loaded certificates do.
     */
    private static class CombinedTrustManager implements X509TrustManager {

        private X509TrustManager systemTrustManager;
        private X509TrustManager fallbackTrustManager;

        /**
         * fallbackTrustManager is built from the caller's certificates, and the system manager
         * comes from the default store via init(null).
         */
        public CombinedTrustManager(X509TrustManager fallbackTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init((KeyStore) null);

            this.systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());

            this.fallbackTrustManager = fallbackTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            try {

                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException exception) {

                // Only the fallback's exception reaches the caller, so the system check's failure
                // reason is lost.
                fallbackTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Holds the pair passed together to OkHttp's sslSocketFactory.
     */
    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
