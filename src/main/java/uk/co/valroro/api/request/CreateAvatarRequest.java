/*
 * Request body with a single field, the URL of the avatar file, given at construction.
 */
package uk.co.valroro.api.request;

public class CreateAvatarRequest {

    public String file_url;

    public CreateAvatarRequest(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_url() {
        return file_url;
    }
}
