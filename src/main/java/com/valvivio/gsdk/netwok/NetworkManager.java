package com.valvivio.gsdk.netwok;

import android.util.Log;

import com.valvivio.gsdk.api.APIInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP layer under BasicAPI. Every request carries the current session in a "session" header.
 * With gzip the body goes out gzip-compressed and the reply is a gzip-compressed JSON envelope
 * {"code", "message", "data"}; without it the reply is plain text. Neither method throws: a failure
 * gives a null connection or a non-zero code with its message.
 */
public class NetworkManager {
    /**
     * One instance, so all callers share the same session.
     */
    private static final NetworkManager ourInstance = new NetworkManager();

    /**
     * Why the last createLWHttpRequest on this thread gave no connection, for the
     * processLWHttpResponse call that follows it on the same thread.
     */
    private final ThreadLocal<String> requestError = new ThreadLocal<>();

    /**
     * Volatile because a reply read on one thread sets it and later requests on other threads read
     * it. It is sent empty until a session is taken.
     */
    private volatile String httpSession = "";

    public static NetworkManager getInstance() {
        return ourInstance;
    }

    public void setHttpSession(String session) {
        httpSession = session;
    }

    /**
     * Sends the request; null when the connection or the send fails. Only a POST carries the
     * body: a GET sends none.
     */
    public HttpURLConnection createLWHttpRequest(String path, String body, HttpMethod method, boolean usedGzip) {
        HttpURLConnection conn = null;
        try {
            // The host is picked on every request, so a later init with other host settings
            // applies at once.
            String host = APIInfo.isDebug() ? APIInfo.getDebugHost() : APIInfo.getHost();
            conn = (HttpURLConnection) new URL(host + path).openConnection();
            // Connect and read each wait up to 10 s. A timeout ends up in the catch, so a reply
            // read fails with code -1.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method == HttpMethod.HTTP_METHOD_POST ? "POST" : "GET");
            conn.setRequestProperty("session", httpSession);
            // A GET drops its body without notice.
            if (body != null && method == HttpMethod.HTTP_METHOD_POST) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (usedGzip) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    // The body is read only after try-with-resources closes the gzip stream,
                    // because closing writes the gzip trailer; read earlier it is cut short.
                    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                        gzip.write(bytes);
                    }
                    bytes = zipped.toByteArray();
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                // Writing the body sends the request; the reply is read in processLWHttpResponse.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            return conn;
        } catch (Exception e) {
            Log.e("LWSDK", "request " + path + " err: " + e);
            // Kept per thread, so the processLWHttpResponse that follows on this thread can report
            // why there is no connection.
            requestError.set(e.toString());
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }

    public LWHttpResponse processLWHttpResponse(HttpURLConnection conn, boolean usedGzip) {
        return processLWHttpResponse(conn, usedGzip, false);
    }

    /**
     * With takeSession, the reply's data.session becomes the session of the requests after it;
     * only the device login asks for that.
     */
    public LWHttpResponse processLWHttpResponse(HttpURLConnection conn, boolean usedGzip, boolean takeSession) {
        LWHttpResponse resp = new LWHttpResponse();
        // A null connection gives code -1 with the error stored by createLWHttpRequest on this
        // thread.
        if (conn == null) {
            resp.code = -1;
            resp.message = requestError.get();
            return resp;
        }
        try {
            int status = conn.getResponseCode();
            // The body of a non-200 reply is not read; a 404, for example, gives code 404 with the
            // status message.
            if (status != HttpURLConnection.HTTP_OK) {
                resp.code = status;
                resp.message = conn.getResponseMessage();
                return resp;
            }
            // usedGzip must match the reply. A plain reply read through GZIPInputStream throws and
            // ends as code -1.
            InputStream in = usedGzip ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
            String text = readText(in);
            if (usedGzip) {
                JSONObject envelope = new JSONObject(text);
                // Throws when "code" is missing or not a number, and the reply then becomes code
                // -1.
                resp.code = envelope.getInt("code");
                resp.message = envelope.optString("message");
                Object data = envelope.opt("data");
                if (data instanceof JSONObject) {
                    resp.data = (JSONObject) data;
                }
                // Arrays and plain values keep only their text. Data 1 gives strData "1" and a
                // null data.
                if (data != null && data != JSONObject.NULL) {
                    resp.strData = data.toString();
                }
                // Only a JSON-object data that has "session" replaces the session; otherwise the
                // old one stays.
                if (takeSession && resp.data != null && resp.data.has("session")) {
                    httpSession = resp.data.getString("session");
                }
            } else {
                // A plain reply counts as success whatever its body says.
                resp.code = 0;
                resp.strData = text;
                try {
                    resp.data = new JSONObject(text);
                } catch (JSONException e) {
                    // a plain reply that is not a JSON object carries its text only
                }
            }
        } catch (Exception e) {
            Log.e("LWSDK", "response err: " + e);
            resp.code = -1;
            resp.message = e.toString();
        } finally {
            // Every path that got a connection disconnects here, the non-200 return included.
            conn.disconnect();
        }
        return resp;
    }

    /**
     * Closes the stream it is given and decodes the bytes as UTF-8.
     */
    private static String readText(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
