/*
 * Carries three livestream settings, a viewer cap, a duration and an archive-upload flag, all set
 * together by the constructor.
 */
package uk.co.valroro.api.request;

public class UpdateLivestreamRequest {

    public int maxViewers;
    public int duration;
    public boolean uploadToArchive;

    public UpdateLivestreamRequest(int maxViewers, int duration, boolean uploadToArchive) {
        this.maxViewers = maxViewers;
        this.duration = duration;
        this.uploadToArchive = uploadToArchive;
    }
}
