/*
 * Installs process-wide defaults for HttpsURLConnection: an SSL socket factory whose trust manager
 * accepts any server and client chain without checks, and a hostname verifier that returns true
 * for every host. Connections opened after resolve runs pick these up, which is why SignUp calls
 * it before posting; a failure creating the context is only printed.
 */
package com.drarotro.bdearnPro.ServerConfig;

import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Lets the app's own HttpsURLConnection posts
 * accept the php server's certificate
 * */
public class SSLCertificateResolver {

    public void resolve() {
        TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAll, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
