/*
 * Request body holding a code; getMagicLink returns that same code field.
 */
package uk.co.valroro.api.request;

public class MagicSessionsRequest {

    public String code;

    public MagicSessionsRequest(String code) {
        this.code = code;
    }

    public String getMagicLink() {
        return code;
    }
}
