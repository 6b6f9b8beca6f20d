/*
 * Stands in for URLConnection and HttpURLConnection calls made by SDKBox code, passing each to the
 * real method and to CreativeInfoManager.a under the "com.sdkbox" tag. Callers receive the streams
 * that CreativeInfoManager.a returns rather than the connection's own. An input stream returned
 * for an HTTP connection may be recorded in NetworkBridge.a, keyed by that connection, and
 * httpUrlConnectionDisconnect removes that record and calls a() on it before disconnecting.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class SDKBoxNetworkBridge {
    public static void httpUrlConnectionDisconnect(HttpURLConnection httpURLConnection) {
        Logger.d("SDKBoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SDKBoxNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        // Any failure in this lookup is swallowed, so the real disconnect below always runs.
        try {
            Logger.d("SafeDKNetwork", "httpUrlConnectionDisconnect");
            // Because the entry is removed here, a second disconnect of the same connection finds
            // nothing and skips a().
            f remove = NetworkBridge.a.remove(httpURLConnection);
            if (remove != null) {
                remove.a();
            }
        } catch (Throwable th) {
        }
        httpURLConnection.disconnect();
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection httpURLConnection) throws IOException {
        Logger.d("SDKBoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SDKBoxNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        int responseCode = httpURLConnection.getResponseCode();
        // Only 2xx codes are passed on, such as 200 or 204 but not 304 or 404; for those, the
        // connection's input stream is opened here before the code is returned.
        if (responseCode >= 200 && responseCode < 300) {
            String url = httpURLConnection.getURL().toString();
            Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);
            CreativeInfoManager.a("com.sdkbox", url, httpURLConnection.getInputStream(), httpURLConnection.getHeaderFields());
        }
        return responseCode;
    }

    public static InputStream urlConnectionGetInputStream(URLConnection connection) throws IOException {
        Logger.d("SDKBoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SDKBoxNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        String url = connection.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream: " + url);
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        // The stream returned here, which may differ from the connection's own, is what the caller
        // reads from.
        InputStream stream = CreativeInfoManager.a("com.sdkbox", url, connection.getInputStream(), headerFields);
        // Only an HTTP connection whose returned stream is an f gets registered, so a later
        // disconnect can find it.
        if ((connection instanceof HttpURLConnection) && (stream instanceof f)) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + connection + " and stream: " + stream);
            f trackedStream = (f) stream;
            NetworkBridge.a.put((HttpURLConnection) connection, trackedStream);
            trackedStream.a((HttpURLConnection) connection);
        }
        return stream;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection connection) throws IOException {
        Logger.d("SDKBoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SDKBoxNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        // The real output stream is opened first, so an IOException from it propagates before any
        // logging.
        OutputStream outputStream = connection.getOutputStream();
        String url = connection.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + url);
        // Callers write to the stream CreativeInfoManager.a returns, not directly to the
        // connection's own.
        return CreativeInfoManager.a("com.sdkbox", url, outputStream);
    }
}
