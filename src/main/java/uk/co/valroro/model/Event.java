/*
 * Holds one event's details as received and passes it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order.
 * The parsed and phone date-times are not parcelled, so after unparcelling originalDateTime is
 * parsed again from at and phoneDateTime stays null until set. Date accessors go through
 * getCorrectDateTime, which picks the parsed original time for gigs and the phone time otherwise,
 * and the Android context is injected lazily on first need.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uk.co.valroro.application.DiscipleApplication;

import app.log2.DebugLog;

public class Event implements WithId, Parcelable
{
  public static final Creator<Event> CREATOR = new Creator<Event>()
  {
    public Event createFromParcel(Parcel source)
    {
      return new Event(source);
    }

    public Event[] newArray(int size)
    {
      return new Event[size];
    }
  };
  @Inject public Context context;

  public int id;
  public String location;
  public String title;
  public String venue;
  public String at;
  public boolean hasTime;
  public String description;
  public String ticketUrl;
  public EventType eventType;
  public Image[] images;
  public List<EventButton> buttons;

  public DateTime originalDateTime, phoneDateTime;

  public Event()
  {
  }

  private Event(Parcel source)
  {
    id = source.readInt();
    location = source.readString();
    title = source.readString();
    venue = source.readString();
    at = source.readString();
    hasTime = source.readInt() != 0;
    description = source.readString();
    ticketUrl = source.readString();
    final int value = source.readInt();
    // eventType travels as its ordinal, with -1 for null, so reordering the EventType constants
    // changes what parcelled values mean.
    eventType = value == -1 ? null : EventType.values()[value];
    images = source.createTypedArray(Image.CREATOR);
    buttons = new ArrayList<>();
    source.readTypedList(buttons, EventButton.CREATOR);

    DebugLog.logEvent(images);
  }

  @Override public int describeContents()
  {
    return 0;
  }

  private String format(DateTime dateTime)
  {
    return dateTime.toString(DateTimeFormat.shortTime());
  }

  private Context getContext()
  {
    if (context == null)
    {
      // The context is filled through the application's component on first use, then reused.
      DiscipleApplication.getComponent().inject(this);
    }
    return context;
  }

  private DateFormat getTimeFormat()
  {
    return android.text.format.DateFormat.getTimeFormat(getContext());
  }

  public List<EventButton> getButtons()
  {
    return buttons;
  }

  public DateTime getCorrectDateTime()
  {
    // For any type other than GIG this returns phoneDateTime, which is null until set; the day,
    // month, year and time getters then throw.
    return eventType == EventType.GIG ? getOriginalDateTime() : getPhoneDateTime();
  }

  public String getDayOfMonth()
  {
    return getCorrectDateTime().dayOfMonth().getAsShortText();
  }

  public String getDayOfWeek()
  {
    return getCorrectDateTime().dayOfWeek().getAsShortText();
  }

  public String getDescription()
  {
    return description;
  }

  public EventType getEventType()
  {
    return eventType;
  }

  public long getId()
  {
    return id;
  }

  public ImageVersions getImageVersions()
  {
    // Only the first image's versions are used; a null or empty array gives null.
    if (images != null && images.length > 0)
    {
      return images[0].getVersions();
    }

    return null;
  }

  public Image[] getImages()
  {
    return images;
  }

  public String getLocation()
  {
    return location;
  }

  public String getMonth()
  {
    return getCorrectDateTime().monthOfYear().getAsShortText();
  }

  public DateTime getOriginalDateTime()
  {
    if (originalDateTime == null)
    {
      // withOffsetParsed keeps the offset written in the string instead of converting to the
      // default zone, and the result is cached after the first parse.
      DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ").withOffsetParsed();
      originalDateTime = formatter.parseDateTime(at);
    }
    return originalDateTime;
  }

  public DateTime getPhoneDateTime()
  {
    return phoneDateTime;
  }

  public String getTicketUrl()
  {
    return ticketUrl;
  }

  public String getTime()
  {
    // Events without a time give an empty string; otherwise the result uses Joda's short time
    // pattern.
    return hasTime ? format(getCorrectDateTime()) : "";
  }

  public String getTitle()
  {
    return title;
  }

  public String getVenue()
  {
    return venue;
  }

  public String getYear()
  {
    return getCorrectDateTime().year().getAsShortText();
  }

  public void setButtons(List<EventButton> buttons)
  {
    this.buttons = buttons;
  }

  public void setImages(Image[] images)
  {
    this.images = images;
  }

  @Override public String toString()
  {
    return "Event{" +
        "id=" + id +
        ", location='" + location + '\'' +
        ", title='" + title + '\'' +
        ", venue='" + venue + '\'' +
        ", dateTime=" + at +
        ", hasTime=" + hasTime +
        ", description='" + description + '\'' +
        ", ticketUrl='" + ticketUrl + '\'' +
        ", eventType=" + eventType +
        '}';
  }

  @Override public void writeToParcel(Parcel dest, int flags)
  {
    DebugLog.logEvent(images);

    dest.writeInt(id);
    dest.writeString(location);
    dest.writeString(title);
    dest.writeString(venue);
    dest.writeString(at);
    dest.writeInt(hasTime ? 1 : 0);
    dest.writeString(description);
    dest.writeString(ticketUrl);
    // Must mirror the read order in the Parcel constructor.
    dest.writeInt(eventType == null ? -1 : eventType.ordinal());
    dest.writeTypedArray(images, flags);
    dest.writeTypedList(buttons);
  }
}
