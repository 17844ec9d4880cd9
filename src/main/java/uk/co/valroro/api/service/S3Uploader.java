/*
 * Contract for media uploaders: upload sends media to S3, after which getName gives its URL and
 * addMediaTo attaches it.
 */
package uk.co.valroro.api.service;

import com.amazonaws.event.ProgressListener;

import java.io.FileNotFoundException;

import uk.co.valroro.api.request.HasMedia;
import uk.co.valroro.model.s3.S3UploadParameters;

public interface S3Uploader {

    void addMediaTo(HasMedia updater);

    long getContentLength();

    String getName();

    void upload(ProgressListener progressListener, final S3UploadParameters s3UploadParameters) throws FileNotFoundException;
}
