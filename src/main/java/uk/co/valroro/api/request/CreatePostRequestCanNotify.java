/*
 * Post payload that also carries a notify flag, copied from the options at construction; toString
 * adds that flag after the parent's text.
 */
package uk.co.valroro.api.request;

import java.util.List;

public class CreatePostRequestCanNotify extends CreatePostRequest {

    public boolean notify;

    public CreatePostRequestCanNotify(String content, PostRequestOptions options, List<Long> mentions) {
        super(content, options, mentions);
        this.notify = options.isNotify();
    }

    @Override
    public String toString() {
        return super.toString() + "CreatePostRequestCanNotify{" +
                "notify=" + notify +
                '}';
    }
}
