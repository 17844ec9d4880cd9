/*
 * Represents one image by its id and its set of versions, and can be passed in Android parcels.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable
{
  public static final Creator<Image> CREATOR = new Creator<Image>()
  {
    public Image createFromParcel(Parcel source)
    {
      return new Image(source);
    }

    public Image[] newArray(int size)
    {
      return new Image[size];
    }
  };
  public long id;
  public ImageVersions versions;

  public Image()
  {
  }

  private Image(Parcel source)
  {
    id = source.readLong();
    // versions is read with Image's class loader and must sit in the same position, after the id,
    // as writeToParcel writes it.
    versions = source.readParcelable(Image.class.getClassLoader());
  }

  @Override public int describeContents()
  {
    return 0;
  }

  public long getId()
  {
    return id;
  }

  public ImageVersions getVersions()
  {
    return versions;
  }

  public void setImageVersions(ImageVersions versions)
  {
    this.versions = versions;
  }

  @Override public String toString()
  {
    return "PostImage{" +
        "id=" + id +
        ", versions=" + versions +
        '}';
  }

  @Override public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeLong(id);
    dest.writeParcelable(versions, flags);
  }
}
