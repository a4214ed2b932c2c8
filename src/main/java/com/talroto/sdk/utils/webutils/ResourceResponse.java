/*
 * A mutable holder for one resource reply: its content type, character set, body stream and an
 * optional header map, plus a toString for logging.
 */
package com.talroto.sdk.utils.webutils;

import java.io.InputStream;
import java.util.Map;

public class ResourceResponse {
    public String contentType;

    public String charset;

    public InputStream inputStream;

    /**
     * This stays null when the three-argument constructor is used, so readers must handle a
     * missing header map.
     */
    public Map<String, String> responseHeaders;

    public ResourceResponse(String contentType, String charset, InputStream inputStream) {
        this.contentType = contentType;
        this.charset = charset;
        this.inputStream = inputStream;
    }

    public ResourceResponse(String contentType, String charset, InputStream inputStream,
            Map<String, String> responseHeaders) {
        this(contentType, charset, inputStream);
        this.responseHeaders = responseHeaders;
    }

    @Override
    public String toString() {
        // This prints the stream's default object string, not its bytes, so logging never reads
        // the body.
        return "ResourceResponse {" +
                "contentType='" + contentType + '\'' +
                ", charset='" + charset + '\'' +
                ", inputStream=" + inputStream +
                ", responseHeaders=" + responseHeaders +
                '}';
    }
}
