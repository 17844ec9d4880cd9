/*
 * Stream lifecycle states; toString maps each int value to the lowercase word that StreamInfo
 * parses from JSON.
 */
package net.lanvarel.bintu.bintusdk.stream;

public enum State {

    CREATED(0),
    LIVE(1),
    ENDED(2),
    EXTERNAL(3);

    private State(int value) {
        this.value = value;
    }

    public int value;

    public int getStreamState() {
        return this.value;
    }

    @Override
    public String toString() {
        switch (value) {
            case 0:
                return "created";

            case 1:
                return "live";

            case 2:
                return "ended";

            case 3:
                return "external";
        }

        // Reached by no constant; a return is required after a switch without default.
        return "external";
    }
}
