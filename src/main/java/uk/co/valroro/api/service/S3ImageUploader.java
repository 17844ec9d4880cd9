/*
 * Compresses an in-memory bitmap to JPEG and uploads the bytes to an S3 bucket through a
 * TransferManager. It uses session credentials and a bucket and key prefix taken from
 * S3UploadParameters. Only upload assigns bucketName, key and contentLength, so getName,
 * getContentLength and addMediaTo give the object's real URL and size only after upload has run;
 * before that, getName yields a URL containing "null". The URL built from bucket and key is what
 * addMediaTo attaches to a HasMedia request as an image.
 */
package uk.co.valroro.api.service;

import android.graphics.Bitmap;

import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.service.AWSUploaderImpl;
import uk.co.valroro.api.request.HasMedia;
import uk.co.valroro.model.s3.S3UploadParameters;

import app.log2.DebugLog;

public class S3ImageUploader implements S3Uploader {

    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
     */
    public static final int QUALITY = 85;
    public final Bitmap bitmap;
    public String fileName;
    public String name;
    public String key;
    public String bucketName;
    public long contentLength;

    public S3ImageUploader(Bitmap bitmap, String fileName) {
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    @Override
    public void addMediaTo(HasMedia updater) {
        updater.addImage(getName());
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String getName() {
        return "https://" + bucketName + ".s3.amazonaws.com/" + key;
    }

    @Override
    public void upload(ProgressListener progressListener, final S3UploadParameters s3UploadParameters) {
        DebugLog.logEvent(bitmap, fileName);
        // The logger is looked up by name and is shared by the whole process, so this raises SDK
        // request logging everywhere, not just for this upload.
        Logger.getLogger("com.amazonaws.request").setLevel(Level.FINEST);

        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The whole image is encoded into memory first, so its exact byte count can be set as the
        // content length before the transfer starts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, byteArrayOutputStream);
        // Each getter reads the parameters' credentials afresh on every call instead of holding
        // values captured here.
        AWSSessionCredentials credentials = new AWSSessionCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return s3UploadParameters.getCredentials().getAccessKeyId();
            }

            @Override
            public String getAWSSecretKey() {
                return s3UploadParameters.getCredentials().getSecretAccessKey();
            }

            @Override
            public String getSessionToken() {
                return s3UploadParameters.getCredentials().getSessionToken();
            }
        };
        final TransferManager transferManager = new TransferManager(credentials);
        AWSUploaderImpl.pointAtServer(transferManager);

        bucketName = s3UploadParameters.getPolicy().getBucket();

        // A random UUID in the key keeps two uploads of the same file name from landing on the
        // same object.
        name = UUID.randomUUID().toString();

        // For example, prefix "u/7", UUID "abc" and file name "pic.jpg" give the key
        // "u/7/abc_pic.jpg".
        key = s3UploadParameters.getPolicy().getKeyPrefix() + "/" + name + "_" + fileName;
        ObjectMetadata metadata = new ObjectMetadata();
        contentLength = byteArrayOutputStream.size();
        metadata.setContentType("image/jpeg");
        metadata.setContentLength(contentLength);
        // TransferManager runs the upload in the background and this method returns at once;
        // progress and completion reach the caller only through progressListener.
        transferManager.upload(bucketName, key, new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), metadata)
                .addProgressListener(progressListener);
    }

}
