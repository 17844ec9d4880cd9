/*
 * Holds a video ad's id, duration, versions and presigned playlist URL in public fields, with
 * matching getters and setters and no further logic.
 */
package uk.co.valroro.model;

public class VideoAdData {

    public long id;
    public int duration;
    public AdVersions versions;
    public String presignedPlaylistUrl;

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getPresignedPlaylistUrl() {
        return presignedPlaylistUrl;
    }

    public AdVersions getVersions() {
        return versions;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPresignedPlaylistUrl(String presignedPlaylistUrl) {
        this.presignedPlaylistUrl = presignedPlaylistUrl;
    }

    public void setVersions(AdVersions versions) {
        this.versions = versions;
    }

}
