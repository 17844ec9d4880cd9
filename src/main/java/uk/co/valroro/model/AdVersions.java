/*
 * Holds an ad's renditions and a playlist URL as public fields, with pass-through getters and
 * setters and no logic of its own.
 */
package uk.co.valroro.model;

public class AdVersions {

    public AdOutputs outputs;
    public String playlistUrl;

    public AdOutputs getOutputs() {
        return outputs;
    }

    public void setOutputs(AdOutputs outputs) {
        this.outputs = outputs;
    }

    public String getPlaylistUrl() {
        return playlistUrl;
    }

    public void setPlaylistUrl(String playlistUrl) {
        this.playlistUrl = playlistUrl;
    }
}
