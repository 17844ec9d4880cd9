/*
 * A plain album record with public fields and no behaviour. The TYPE_ constants give integer codes
 * that sit beside the int type field.
 */
package uk.co.valroro.model;

public class Album {
    public static final int TYPE_EXCLUSIVE = 0;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_EP = 2;
    public static final int TYPE_SINGLE = 3;

    public int _ID;
    public int artistId;
    public int numberOfTracks;

    public int albumLength;
    public String stringType;
    public String releaseDate;
    public String copyright;

    public String title;
    public String info;

    public String credits;
    public String imageUrl;
    public String coverImageUrl;

    public int type;
}
