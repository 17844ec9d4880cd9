/*
 * Reads the JSON "image" object into an AvatarDataHolder, whose only field is a string id.
 */
package uk.co.valroro.api.response;

import com.google.gson.annotations.SerializedName;

public class CreateAvatarResponse {

    @SerializedName("image")
    public AvatarDataHolder avatar;

    public AvatarDataHolder getAvatar() {
        return avatar;
    }

    public static class AvatarDataHolder {
        public String id;

        public String getId() {
            return id;
        }
    }
}
