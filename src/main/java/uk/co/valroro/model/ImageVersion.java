/*
 * Describes one stored size of an image: its URLs, file type and pixel dimensions. It moves across
 * Android parcels and converts to and from the core ImageVersion2 value. fromCore copies every
 * field, and toCore swaps any null string for an empty one. The partial constructors leave the
 * other fields null or zero.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2;

import app.log2.DebugLog;

public class ImageVersion implements Parcelable
{

  public static final Creator<ImageVersion> CREATOR = new Creator<ImageVersion>()
  {
    public ImageVersion createFromParcel(Parcel source)
    {
      return new ImageVersion(source);
    }

    public ImageVersion[] newArray(int size)
    {
      return new ImageVersion[size];
    }
  };

  public static ImageVersion fromCore(ImageVersion2 source) {
      // The source must not be null; its base URL and dimensions go through the three-argument
      // constructor.
      ImageVersion result = new ImageVersion(source.getBaseUrl(), source.getWidth(), source.getHeight());
      result.thumbnailUrl = source.getThumbnailUrl();
      result.extension = source.getExtension();
      result.mimeType = source.getMimeType();
      return result;
  }
  public String baseUrl, thumbnailUrl, extension, mimeType;
  public int width, height;

  public ImageVersion(String baseUrl, int width, int height)
  {
    this.baseUrl = baseUrl;
    this.width = width;
    this.height = height;
  }

  public ImageVersion(int height)
  {
    this.height = height;
  }

  public ImageVersion(String thumbnailUrl)
  {
    this.thumbnailUrl = thumbnailUrl;
  }

  private ImageVersion(Parcel source)
  {
    // Must read in the exact order writeToParcel writes: four strings, then width, then height.
    baseUrl = source.readString();
    thumbnailUrl = source.readString();
    extension = source.readString();
    mimeType = source.readString();
    width = source.readInt();
    height = source.readInt();
  }

  @Override public int describeContents()
  {
    return 0;
  }

  public float getAspectRatio()
  {
    // Uses float division, so 1920 by 1080 gives about 1.78; a height of zero gives infinity or
    // NaN instead of throwing.
    float ratio = (float) width / height;

    DebugLog.logEvent(ratio);

    return ratio;
  }

  public String getBaseUrl()
  {
    return baseUrl;
  }

  public String getExtension()
  {
    return extension;
  }

  public int getHeight()
  {
    return height;
  }

  public String getMimeType()
  {
    return mimeType;
  }

  public String getThumbnailUrl()
  {
    return thumbnailUrl;
  }

  public String getUrl()
  {
    // Prefers the thumbnail URL and falls back to the base URL when the thumbnail is null or
    // empty.
    return !TextUtils.isEmpty(thumbnailUrl) ? thumbnailUrl : baseUrl;
  }

  public int getWidth()
  {
    return width;
  }

  public boolean isSquare()
  {
    // Uses exact equality, so 100 by 101 is not square.
    return width == height;
  }

  @Override public String toString()
  {
    return "ImageVersion{" +
        "baseUrl='" + baseUrl + '\'' +
        ", thumbnailUrl='" + thumbnailUrl + '\'' +
        ", extension='" + extension + '\'' +
        ", mimeType='" + mimeType + '\'' +
        ", width=" + width +
        ", height=" + height +
        '}';
  }

  @Override public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(baseUrl);
    dest.writeString(thumbnailUrl);
    dest.writeString(extension);
    dest.writeString(mimeType);
    dest.writeInt(width);
    dest.writeInt(height);
  }

  public ImageVersion2 toCore() {
      // Null strings become empty strings here; width and height are copied unchanged.
      ImageVersion2 result = new ImageVersion2(
              this.baseUrl != null ? this.baseUrl : "",
              this.thumbnailUrl != null ? this.thumbnailUrl : "",
              this.extension != null ? this.extension : "",
              this.mimeType != null ? this.mimeType : "",
              this.width,
              this.height
      );
      return result;
  }
}
