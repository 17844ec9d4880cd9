/*
 * Lists encoder lifecycle states, each with an integer code equal to its declaration position,
 * from 0 for CREATED to 4 for VOID; toString maps the code back to the state name.
 */
package net.lanvarel.nanoStream.streamer.util;

public enum EncoderState {
    CREATED(0),
    INITIALIZED(1),
    RUNNING(2),
    STOPPED(3),
    VOID(4);

    public int value;

    EncoderState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        switch (value) {
            case 0: return "CREATED";
            case 1: return "INITIALIZED";
            case 2: return "RUNNING";
            case 3: return "STOPPED";
            case 4: return "VOID";
        }
        return "UNKNOWN";
    }
}
