/*
 * Asks the server, through the "codeLookup" call, for the message that goes with a result code and
 * returns that text.
 */
package com.garbebex.sharkey.net.http.sport.api;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

/**
 * Looks up what a server result code means, in the server's words.
 */
public final class CodeApi {
    private CodeApi() {
    }

    public static String query(String code) throws Throwable {
        CodeResponse response = ServerRequest.call("codeLookup", CodeResponse.class, "code", code);
        // Returns null rather than throwing when there is no body; the success flag isn't checked.
        return response.getBody() == null ? null : response.getBody().message;
    }

    static class CodeResponse extends BaseResponse<CodeResponse.Body> {
        static class Body {
            String message;
        }
    }
}
