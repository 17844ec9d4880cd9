// Stand-in for Toro 3 (im.ene.toro3:toro) media.PlaybackInfo: that library is not served by the
// package registries reachable here. Only what the app uses is written.
package im.ene.toro.media;

/** Where playback stands: the window and the position in it to resume from. */
public class PlaybackInfo {

    private int resumeWindow;
    private long resumePosition;

    public PlaybackInfo() {
        this(0, 0L);
    }

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public void setResumeWindow(int resumeWindow) {
        this.resumeWindow = resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    @Override
    public String toString() {
        return "PlaybackInfo[window=" + resumeWindow + ", position=" + resumePosition + "]";
    }
}
