// Stand-in of the SDK's servers: one endpoint answers the form it is sent (query and form body).
package com.talroto.stub.server;

import java.util.Map;

public interface Endpoint {
    String answer(Map<String, String> form) throws Exception;
}
