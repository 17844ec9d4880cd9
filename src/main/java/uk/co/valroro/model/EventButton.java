/*
 * Describes one action button attached to an event, with a title, a link and two flags, and
 * carries it across Android parcels.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventButton implements Parcelable
{
  public static final Creator<EventButton> CREATOR = new Creator<EventButton>()
  {
    public EventButton createFromParcel(Parcel source)
    {
      return new EventButton(source);
    }

    public EventButton[] newArray(int size)
    {
      return new EventButton[size];
    }
  };
  public String title, url;
  public boolean premiumOnly, secret;

  public EventButton(Parcel source)
  {
    title = source.readString();
    url = source.readString();
    // The flags travel as single bytes, with any non-zero byte read as true; this read order must
    // match writeToParcel.
    premiumOnly = source.readByte() != 0;
    secret = source.readByte() != 0;
  }

  @Override public int describeContents()
  {
    return 0;
  }

  public String getTitle()
  {
    return title;
  }

  public String getUrl()
  {
    return url;
  }

  public boolean isPremiumOnly()
  {
    return premiumOnly;
  }

  public boolean isSecret()
  {
    return secret;
  }

  /**
   * secret has no setter, so apart from parcelling it is set only through the public field.
   */
  public void setPremiumOnly(boolean premiumOnly)
  {
    this.premiumOnly = premiumOnly;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  @Override public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(title);
    dest.writeString(url);
    dest.writeByte((byte) (premiumOnly ? 1 : 0));
    dest.writeByte((byte) (secret ? 1 : 0));
  }
}
