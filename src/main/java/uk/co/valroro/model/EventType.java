/*
 * Event kinds; Gson maps the lowercase names in JSON to these constants.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public enum EventType
{
  @SerializedName("gig") GIG, @SerializedName("livestream") LIVESTREAM, @SerializedName("other") OTHER
}
