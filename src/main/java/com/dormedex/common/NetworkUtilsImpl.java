/*
 * Sends one HTTP request over HttpURLConnection and returns its status, plus its body on a 200.
 * Headers come from the caller's map first, then optional Basic auth, then a fixed Content-Type
 * and user agent. A non-null body makes the request a POST, otherwise it is a GET. The finally
 * block closes any open streams and disconnects on every path, including thrown exceptions.
 */
package com.dormedex.common;

import com.dormedex.common.base64.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;


public class NetworkUtilsImpl implements NetworkUtils {

    @Override
    public Response makeRequest(String strUrl, Map<String, String> additionalHeaders, String requestContent, String basicAuthUser, String basicAuthPassword) throws IOException {

        HttpURLConnection httpConn = (HttpURLConnection)new URL(strUrl).openConnection();

        if (additionalHeaders != null) {
            for (Map.Entry<String, String> additionalHeader : additionalHeaders.entrySet()) {
                httpConn.setRequestProperty(additionalHeader.getKey(),
                        additionalHeader.getValue());
            }
            // These defaults apply only when a header map is passed; with a null map neither
            // Content-Type nor Content-Length is set here.
            if (!additionalHeaders.containsKey(CONTENT_TYPE)) {
                httpConn.setRequestProperty(CONTENT_TYPE, "application/x-www-form-urlencoded");
            }
            if (!additionalHeaders.containsKey(CONTENT_LENGTH) && requestContent != null) {
                // The length counts bytes in the platform default charset, the same encoding used
                // to write the body below; for example "a=1" gives 3.
                httpConn.setRequestProperty(CONTENT_LENGTH, Integer.toString(requestContent.getBytes().length));
            }
        }

        if (basicAuthUser != null && basicAuthPassword != null) {
        	// The credentials are joined as user:password and Base64-encoded from their UTF-8
        	// bytes. If either is null, no Authorization header is sent.
        	String authString = Base64.encode(basicAuthUser + ":" + basicAuthPassword);
            httpConn.setRequestProperty("Authorization", "Basic " + authString);
        }
        
        // This is set after the caller's headers, so it overwrites any Content-Type from the map
        // and the form-encoded default above.
        httpConn.setRequestProperty(CONTENT_TYPE, "application/xml");
        
        String user_agent = "Quiz" + " " + "1.0"; 
        httpConn.setRequestProperty("user-agent", user_agent);

        String body = null;
        OutputStream out = null;
        InputStream in = null;

        try {
            // A non-null requestContent, even an empty one, selects POST with output enabled; null
            // selects GET.
            httpConn.setRequestMethod(requestContent != null ? "POST" : "GET");
            httpConn.setDoOutput(requestContent != null);
            if (requestContent != null) {
                httpConn.setDoInput(true);
                httpConn.connect();
                out = httpConn.getOutputStream();
                byte[] postData = requestContent.getBytes();
                out.write(postData);
                out.flush();
                out.close();
            } else {
                httpConn.connect();
            }
            int status = httpConn.getResponseCode();
            // Only a 200 reads the body; any other status returns a Response with a null body and
            // that status.
            if (status == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
                byte[] data = new byte[256];
                int len = 0;
                // Bytes are gathered whole and decoded once, so no character is split between reads.
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                while (true) {
                    len = in.read(data);
                    if (-1 == len) {
                        break;
                    }
                    raw.write(data, 0, len);
                }
                // The gathered bytes are decoded with the platform default charset.
                body = raw.toString();
                in.close();
            }
            Response res = new Response();
            res.body = body;
            res.status = status;
            return res;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) { /* eat it */}
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) { /* eat it */ }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * A mutable holder returned by makeRequest. Its fields are public, so callers can read them
     * directly as well as through the interface methods.
     */
    public class Response implements NetworkUtils.Response {

        public int status;
        public String body;

        public int getStatus() {
            return status;
        }
        
        public void setStatus(int status) {
        	this.status = status;
        }

        public String getBody() {
            return body;
        }
        
        public void setBody(String body) {
        	this.body = body;
        }
        
    }
}
