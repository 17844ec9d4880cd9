/*
 * Holds the next-page URL and the total count from a paged response, and reads page parameters out
 * of that URL.
 */
package uk.co.valroro.model;

import android.net.Uri;
import android.text.TextUtils;

public class MetaPagination {
    public String next;
    public int totalCount;

    public Uri uri;

    public MetaPagination() {

    }

    public MetaPagination(String uri) {
        next = uri;
    }

    public boolean hasMore() {
        // Returns false for both a null and an empty next.
        return !TextUtils.isEmpty(next);
    }

    public String getNext() {
        return next;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private String getParam(String param) {
        if (next == null) return null;
        if (uri == null) {
            // Parsed once and then cached, so a later change to next does not refresh it; for a
            // next ending in ?page=3&per_page=20, getPage gives 3 and getPerPage gives 20.
            uri = Uri.parse(next);
        }
        return uri.getQueryParameter(param);
    }

    public String getPage() {
        return getParam("page");
    }

    public String getPerPage() {
        return getParam("per_page");
    }

    @Override
    public String toString() {
        return "MetaPagination{" +
                "next='" + next + '\'' +
                '}';
    }
}
