/*
 * Gson fills the fields by name and maps "type" onto SectionType by constant name. Renaming a
 * constant therefore breaks every configuration that uses the old name. alertMessage is transient,
 * so Gson neither reads nor writes it, and it is null after every parse until setAlertMessage.
 */
package uk.co.valroro.helpers.navmenu;

/**
 * One entry of the app's navigation, read from the JSON configuration. The alert message is not
 * configured: it is the badge count set while the app runs.
 */
public class Section {

    /**
     * What a section opens; the JSON "type" holds the constant's name.
     */
    public enum SectionType {
        home,
        wall,
        fanwall,
        onefeed,
        immersive_wall,
        live,
        events,
        music,
        friends,
        archive,
        merchandise,
        support,
        web
    }

    public String title;
    public SectionType type;
    public String wallId;
    public String archiveFolderId;
    public String url;
    public boolean artistDefaultWall;
    public transient String alertMessage;

    public String getTitle() {
        return title;
    }

    public SectionType getType() {
        return type;
    }

    public String getWallId() {
        return wallId;
    }

    public String getArchiveFolderId() {
        return archiveFolderId;
    }

    public String getUrl() {
        return url;
    }

    public boolean getArtistDefaultWall() {
        return artistDefaultWall;
    }

    /**
     * Fan walls are walls too.
     */
    public boolean isWall() {
        // A section with no type is neither a wall nor a fan wall.
        return type == SectionType.wall || type == SectionType.fanwall;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}
