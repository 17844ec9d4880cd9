/*
 * Report payload whose body holds the reason for reporting a post.
 */
package uk.co.valroro.api.request;

public class ReportRequest {

    public String reason;

    /**
     * Being transient, this field is left out by Gson's default settings and by Java
     * serialization; the caller reads it through getPostId.
     */
    public transient String postId;

    public ReportRequest(String postId, String reason) {
        this.reason = reason;
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    public String getReason() {
        return reason;
    }
}
