/*
 * Uploads a Bitmap as an avatar on its own thread and reports the outcome through an optional
 * listener. run fetches upload parameters from the API, hands the bitmap and file name to an
 * S3ImageUploader together with a progress listener, and on the success event registers the
 * uploaded name with the API through a CreateAvatarRequest. bitmap, fileName and listener must be
 * set before start(); api can be filled by AvatarUploadThreadInjector.
 */
package app.upload;

import android.graphics.Bitmap;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateAvatarRequest;
import uk.co.valroro.api.service.S3ImageUploader;
import uk.co.valroro.model.s3.S3UploadParameters;

import app.log2.DebugLog;

public class AvatarUploadThread extends Thread {

    public DiscipleApi api;

    public String fileName;
    public AvatarUploadListener listener;
    public Bitmap bitmap;

    public interface AvatarUploadListener {
        void onUploadSucceeded();
        void onUploadFailed();
    }

    @Override
    public void run() {
        try {
            S3UploadParameters params = api.retrieveUploadParameters("");
            final S3ImageUploader uploader = new S3ImageUploader(bitmap, fileName);
            ProgressListener uploaderListener = new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    DebugLog.tagCount("progresschanged");
                    switch(progressEvent.getEventCode()) {
                        // Event code 4 is handled as success: the server is told the uploaded name
                        // first, and the listener is notified afterwards.
                        case 4 :
                            DebugLog.tagCount("fileurl: " + uploader.getName());
                            CreateAvatarRequest createAvatarRequest = new CreateAvatarRequest(uploader.getName());
                            api.createAvatarRequest(createAvatarRequest);
                            if (getListener(AvatarUploadThread.this) != null) {
                                getListener(AvatarUploadThread.this).onUploadSucceeded();
                            }
                            DebugLog.getCallerCount("Image uploaded");
                            break;
                        // Codes 8, 16, 32 and 4096 all report failure; any other code falls
                        // through the switch and is ignored.
                        case 8 :
                        case 16 :
                        case 32 :
                            if (getListener(AvatarUploadThread.this) != null) {
                                getListener(AvatarUploadThread.this).onUploadFailed();
                            }
                            break;
                        case 4096 :
                            if (getListener(AvatarUploadThread.this) != null) {
                                getListener(AvatarUploadThread.this).onUploadFailed();
                            }
                            break;
                    }
                }
            };
            uploader.upload(uploaderListener, params);
        } catch (Exception e) {
            DebugLog.getCallerCount("Exception getting S3UpoadParams: " + e.getMessage());
            if (getListener(this) != null) {
                getListener(this).onUploadFailed();
            }
        }
    }

    public static AvatarUploadListener getListener(AvatarUploadThread thread) {
        return thread.listener;
    }
}
