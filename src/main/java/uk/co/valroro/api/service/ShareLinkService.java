/*
 * Builds a share link for the post named in the request.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.PostShareLinkResponse;

/**
 * Makes a share link for a post.
 */
public class ShareLinkService extends BaseService<PostShareLinkResponse, ShareLinkRequest> {

    public DiscipleApi discipleApi;

    @Override
    public PostShareLinkResponse doWork(ShareLinkRequest request) {
        // Only the post id is sent, with an empty string as the second argument. The wrapped link
        // may come back null.
        return discipleApi.getShareLink(request.getPostId(), "");
    }
}
