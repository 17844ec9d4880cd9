package net.lanvarel.bintu.bintusdk.stream;

/**
 * The toString strings are matched case-insensitively against the JSON type field by the playout
 * parsers.
 */
public enum Type {

    LIVE(0),
    VOD(1),
    UNKNOWN(2);

    private Type(int value) {
        this.value = value;
    }

    public int value;

    public int getType() {
        return this.value;
    }

    @Override
    public String toString() {
        switch (value) {
            case 0:
                return "live";

            case 1:
                return "vod";

            case 2:
                return "unknown";
        }

        // Not reached for any of the three constants.
        return "unknown";
    }
}
