/*
 * Uploads a video file from disk to an S3 bucket through a TransferManager, streaming it from a
 * FileInputStream. It uses session credentials and a bucket and key prefix taken from
 * S3UploadParameters. As with the image uploader, only upload assigns bucketName, key and
 * contentLength, so getName, getContentLength and addMediaTo reflect the real object only after
 * upload has run. addMediaTo attaches the resulting URL to a HasMedia request as a video.
 */
package uk.co.valroro.api.service;

import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManagerConfiguration;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.service.AWSUploaderImpl;
import uk.co.valroro.api.request.HasMedia;
import uk.co.valroro.model.s3.S3UploadParameters;

public class S3VideoUploader implements S3Uploader {
    /**
     * Size in megabytes, used below as the multipart threshold: 100 * 1024 * 1024 = 104,857,600
     * bytes.
     */
    public static final int VIDEO_MAX_SIZE = 100;
    public final File file;
    public String name;
    public String key;
    public String bucketName;
    public long contentLength;

    public S3VideoUploader(File file) {
        this.file = file;
    }

    @Override
    public void addMediaTo(HasMedia updater) {
        updater.addVideo(getName());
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
    public void upload(ProgressListener progressListener, final S3UploadParameters s3UploadParameters) throws FileNotFoundException {
        // The logger is shared by name across the process, so this raises SDK request logging
        // globally.
        Logger.getLogger("com.amazonaws.request").setLevel(Level.FINEST);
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
        TransferManager transferManager = new TransferManager(credentials);
        AWSUploaderImpl.pointAtServer(transferManager);


        bucketName = s3UploadParameters.getPolicy().getBucket();

        name = UUID.randomUUID().toString();

        // The key keeps the file's own name after a random UUID; for example, prefix "v" and file
        // "clip.mp4" give "v/<uuid>_clip.mp4".
        key = s3UploadParameters.getPolicy().getKeyPrefix() + "/" + name + "_" + file.getName();
        ObjectMetadata metadata = new ObjectMetadata();
        // File.length() returns 0 for a missing file instead of failing; the FileInputStream
        // constructor below is what throws FileNotFoundException in that case.
        contentLength = file.length();
        metadata.setContentLength(contentLength);
        // Every file gets the content type video/mp4.
        metadata.setContentType("video/mp4");
        TransferManagerConfiguration configuration = new TransferManagerConfiguration();
        // With this threshold, files larger than 100 MB go as multipart uploads and smaller ones
        // go as a single request.
        configuration.setMultipartUploadThreshold(VIDEO_MAX_SIZE * 1024 * 1024);
        transferManager.setConfiguration(configuration);
        FileInputStream inputStream = new FileInputStream(file);
        // The call returns once the transfer is queued; progress and completion reach the caller
        // only through progressListener.
        transferManager.upload(bucketName, key, inputStream, metadata)
                .addProgressListener(progressListener);
    }

}
