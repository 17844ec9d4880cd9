/*
 * Wraps a validated dotted numeric version string and orders versions by comparing their numeric
 * parts left to right. Missing trailing parts count as zero, so equals treats "1" and "1.0" as the
 * same version.
 */
package uk.co.valroro.model;

import java.util.regex.Pattern;

import app.log2.DebugLog;

/**
 * Version number class.
 *
 */
public class Version implements Comparable<Version> {

    public String version;
    /**
     * One or more digit groups joined by single dots: "1.2.10" matches, while "1.", ".1" and
     * "1..2" do not.
     */
    final static public Pattern VERSION = Pattern.compile("[0-9]+(\\.[0-9]+)*");

    /**
     * Creates a new version.
     * @param version valid version string of dot-separated numbers
     */
    public Version(String version) {
        DebugLog.tagCount(version);

        if(version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        if(!VERSION.matcher(version).matches()) {
            throw new IllegalArgumentException("Invalid version format: " + version);
        }
        this.version = version;
    }

    /**
     * A null version ranks below any version. Parts compare as numbers, so "1.10" is greater than
     * "1.9". A part larger than the int range passes the pattern but makes parseInt throw
     * NumberFormatException.
     */
    @Override public int compareTo(Version that) {
        if(that == null) {
            return 1;
        }
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if(thisPart < thatPart)
                return -1;
            if(thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    @Override public boolean equals(Object that) {
        if(this == that) return true;
        if(that == null) return false;
        if(this.getClass() != that.getClass()) return false;
        return this.compareTo((Version) that) == 0;
    }

    /**
     * Returns the string form of this version.
     */
    public final String get() {
        return version;
    }

}
