/*
 * Parcelable, so the legal documents can travel in a Bundle or Intent, while Gson fills the public
 * fields through the no-argument constructors. Legal writes each Document with writeParcelable,
 * which records the class and allows null. Document writes its version and then its url. Changing
 * either write order without changing the matching read corrupts every value after it.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The legal documents the configuration names: terms and conditions, privacy policy and the
 * onboarding page, each with the version the user must have agreed to and where to read it.
 */
public class Legal implements Parcelable {

    public Document termsConditions;
    public Document privacyPolicy;
    public Document onboarding;

    public Legal() {
    }

    public Document getTermsConditions() {
        return termsConditions;
    }

    public Document getPrivacyPolicy() {
        return privacyPolicy;
    }

    public Document getOnboarding() {
        return onboarding;
    }

    /**
     * One legal document: its version and its URL.
     */
    public static class Document implements Parcelable {
        /**
         * Stays 0 when the JSON leaves it out.
         */
        public int version;
        public String url;

        public Document() {
        }

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Reads in writeToParcel's order: version first, then url, which may be null.
         */
        protected Document(Parcel in) {
            version = in.readInt();
            url = in.readString();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(version);
            dest.writeString(url);
        }

        /**
         * No file descriptors are written, so there are no special contents to report.
         */
        @Override public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires a public static CREATOR field; readParcelable in Legal finds
         * Document's CREATOR through it to rebuild each document.
         */
        public static final Creator<Document> CREATOR = new Creator<Document>() {
            @Override public Document createFromParcel(Parcel in) {
                return new Document(in);
            }

            @Override public Document[] newArray(int size) {
                return new Document[size];
            }
        };
    }

    /**
     * Read in the order writeToParcel writes: terms, privacy, onboarding, each possibly null.
     */
    protected Legal(Parcel in) {
        // readParcelable uses this loader to find the Document class that writeParcelable
        // recorded. The same loader serves all three fields.
        termsConditions = in.readParcelable(Document.class.getClassLoader());
        privacyPolicy = in.readParcelable(Document.class.getClassLoader());
        onboarding = in.readParcelable(Document.class.getClassLoader());
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(termsConditions, flags);
        dest.writeParcelable(privacyPolicy, flags);
        dest.writeParcelable(onboarding, flags);
    }

    /**
     * No file descriptors are written here either.
     */
    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<Legal> CREATOR = new Creator<Legal>() {
        @Override public Legal createFromParcel(Parcel in) {
            return new Legal(in);
        }

        @Override public Legal[] newArray(int size) {
            return new Legal[size];
        }
    };
}
