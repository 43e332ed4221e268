/*
 * Sends HTTP requests through HttpURLConnection and wraps the outcome in an HttpResult. The static
 * block runs once, when the class loads, and replaces the process-wide HTTPS socket factory, so
 * later HTTPS connections use it. fetch calls doRequest with the default timeout. doRequest uses
 * openConnection to apply headers, method, timeouts and, for POST, the form body from writeBody,
 * then follows at most one redirect. It returns the status and a body stream, decompressed when
 * the response declares a matching content encoding.
 */
package http.request.base;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.layout.size.Logger2;
import ad.layout.size.TimeUtils;
import app.stream.StreamUtils;
import strings.decoder.StringDecoder;
import strings.decoder.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements ResponseConverter {
    /**
     * Three times TimeUtils.secondMillis; doRequest passes it as both the connect and the read
     * timeout.
     */
    public static final int defaultTimeout = 3 * TimeUtils.secondMillis;

    // Installs a default SSL socket factory that sets the enabled protocols on every created socket.
    static {
        // If the protocol lookup or context init throws, the exception is printed and the
        // platform's default factory stays in place.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {

                public SSLSocketFactory delegate;

                {
                    // A fresh context initialised with null key managers, trust managers and
                    // random source, so the provider's defaults apply.
                    SSLContext sc = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 244));
                    sc.init(null, null, null);
                    delegate = sc.getSocketFactory();
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    // Every createSocket overload delegates and then passes the result through
                    // configureSocket, so no socket path escapes the protocol setting.
                    return configureSocket(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    return configureSocket(delegate.createSocket(host, port, localHost, localPort));
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return configureSocket(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return configureSocket(delegate.createSocket(address, port, localAddress, localPort));
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    return configureSocket(delegate.createSocket(s, host, port, autoClose));
                }

                public final Socket configureSocket(Socket s) {
                    // Only SSL sockets are altered; null or plain sockets are returned untouched.
                    if (s != null && s instanceof SSLSocket) {
                        ((SSLSocket) s).setEnabledProtocols(new String[]{
                        });
                    }
                    return s;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public HttpResult doRequest(HttpRequest request, int timeout) {
        HttpURLConnection httpCon;
        String statusMsg;
        int statusCode;
        try {
            // request.a() supplies the URL; the same request's headers, method and body are reused
            // if a redirect forces a second connection.
            httpCon = openConnection(request.a(), request, timeout);
            statusCode = httpCon.getResponseCode();
            statusMsg = httpCon.getResponseMessage();
            // Follow a single redirect.
            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // The target comes from a response header; the first connection is dropped before
                // the second opens.
                String location = httpCon.getHeaderField(StringDecoder.decode(new byte[]{}, 51));
                httpCon.disconnect();

                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 154),
                        StringDecoder.decode(new byte[]{}, 43) + statusCode + StringDecoder.decode(new byte[]{}, 42)
                                + statusMsg + StringDecoder2.decode(new byte[]{}, 54)
                                + location + StringDecoder2.decode(new byte[]{}, 42));
                // Only one hop is followed: if this second response is again 301 or 302, it falls
                // through to the non-200 branch below.
                httpCon = openConnection(location, request, timeout);
                statusCode = httpCon.getResponseCode();
                statusMsg = httpCon.getResponseMessage();
            }
            if (!TextUtils.isEmpty(statusMsg)) {
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 132) + statusCode + StringDecoder.decode(new byte[]{}, 202) + statusMsg);
            } else {
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 51) + statusCode);
            }

            // Any status other than 200 yields a result with a null stream and zero length, so
            // callers must check the code before reading.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return new HttpResult(statusCode, statusMsg, 0L, null);
            }

            InputStream inputStream = httpCon.getInputStream();
            if (!TextUtils.isEmpty(httpCon.getContentEncoding())) {
                String contentEncoding = httpCon.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(contentEncoding) &&
                        contentEncoding.indexOf(StringDecoder.decode(new byte[]{}, 230)) >= 0) {
                    // A second getInputStream call on the same connection is wrapped in a
                    // GZIPInputStream when the lower-cased encoding contains the decoded marker.
                    inputStream = new GZIPInputStream(httpCon.getInputStream());
                }
            }
            return new HttpResult(statusCode, statusMsg, httpCon.getContentLength(), inputStream);
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 129), e);
            // Every failure, whether from URL parsing, connecting, reading the status or the GZIP
            // header, ends here, so callers get null rather than an exception.
            return null;
        }
    }

    public final HttpURLConnection openConnection(String url, HttpRequest request, int timeout) throws Exception {
        HttpURLConnection httpCon;
        URL mURL = new URL(url);
        httpCon = (HttpURLConnection) mURL.openConnection();
        // Headers are applied before the method and before connect, because request properties
        // cannot be set once the connection is open.
        List<NonNullPair> headers = request.b();
        if (headers != null) {
            for (NonNullPair pair : headers) {
                httpCon.setRequestProperty(pair.getFirst(), pair.getSecond());
            }
        }
        // Only GET maps to the first verb; every other method value maps to the second.
        httpCon.setRequestMethod(request.d() == HttpRequest.Method.GET ? StringDecoder.decode(new byte[]{}, 237) : StringDecoder2.decode(new byte[]{}, 218));
        httpCon.setConnectTimeout(timeout);
        httpCon.setReadTimeout(timeout);
        // The body is written before connect(); opening the output stream already connects, so the
        // later connect() call does not open a second connection.
        if (request.d() == HttpRequest.Method.POST) {
            writeBody(httpCon, request);
        }
        httpCon.connect();
        return httpCon;
    }

    @Override
    public HttpResult fetch(HttpRequest request) {
        return doRequest(request, defaultTimeout);
    }

    /**
     * Builds a form-encoded body from request.f() and writes it to the connection; errors are
     * swallowed, so a failed write shows up only later, in the response.
     */
    public final void writeBody(HttpURLConnection httpCon, HttpRequest request) {
        OutputStreamWriter osw = null;
        try {
            httpCon.setDoOutput(true);
            List<NonNullPair> data = request.f();
            // With null or empty data, nothing is written, but output has already been enabled.
            if (data != null && data.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    NonNullPair pair = data.get(i);
                    // Pairs that are null or have an empty key or value are skipped entirely.
                    if (pair != null && !TextUtils.isEmpty(pair.getFirst())
                            && !TextUtils.isEmpty(pair.getSecond())) {
                        builder.append(URLEncoder.encode(pair.getFirst(), StringDecoder2.decode(new byte[]{}, 145)))
                                .append(StringDecoder.decode(new byte[]{}, 201))
                                .append(URLEncoder.encode(pair.getSecond(), StringDecoder2.decode(new byte[]{}, 5)))
                                .append(StringDecoder.decode(new byte[]{}, 205));
                    }
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // If every pair was skipped, an empty string is still written.
                osw = new OutputStreamWriter(httpCon.getOutputStream());
                osw.write(builder.toString());
                osw.flush();
            }
        } catch (Exception ignore) {

        } finally {
            // Runs on success and on failure; osw stays null when nothing was written.
            StreamUtils.closeQuietly(osw);
        }
    }
}
