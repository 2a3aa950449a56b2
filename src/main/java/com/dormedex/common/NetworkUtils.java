package com.dormedex.common;

import java.io.IOException;
import java.util.Map;

/**
 * Common interface to contain network-related behavior for mobile devices.
 *
 */
public interface NetworkUtils {

    /**
     * The 'Content-Length' HTTP header
     */
    String CONTENT_LENGTH = "Content-Length";

    /**
     * The 'Content-Type' HTTP header
     */
    String CONTENT_TYPE = "Content-Type";

    /**
     * The HTTP 200 "OK" Response code
     */
    int SC_OK = 200;

    /**
     * Conduct a web request and return the HTTP response.
     * @param url Destination of the request.
     * @param additionalHeaders Any additional headers we need to add to the request.
     * @param requestContent Body content.
     * @return A Response object containing HTTP status and content.
     * @throws IOException When the request fails.
     */
    Response makeRequest(String url,
                         Map<String, String> additionalHeaders,
                         String requestContent,
                         String basicAuthUser,
                         String basicAuthPassword) throws IOException;

    /**
     * Server response.
     */
    public interface Response {
        /**
         * @return Response body.
         */
        String getBody();
        /**
         * @return The HTTP status code.
         */
        int getStatus();
        /**
         * @param body The Response body to set.
         */
        void setBody(String body);
        /**
         * @param status The HTTP status code to set.
         */
        void setStatus(int status);
    }

}
