package uk.co.valroro.api.request;

/**
 * Request body for starting a live stream in a group.
 */
public class CreateLiveStreamRequest {

    public final String groupKey;

    /** whether live broadcast should be saved before or not */
    public final boolean uploadToArchive;

    public final boolean pushEnabled;

    public CreateLiveStreamRequest(String groupKey, boolean uploadToArchive, boolean pushEnabled) {
        this.groupKey = groupKey;
        this.uploadToArchive = uploadToArchive;
        this.pushEnabled = pushEnabled;
    }

}
