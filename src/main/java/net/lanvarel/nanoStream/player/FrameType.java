/*
 * Video frame kinds (I, P, B or none), each carrying a fixed integer code from 0 to 3.
 */
package net.lanvarel.nanoStream.player;

public enum FrameType {
    FRAME_I(0),
    FRAME_P(1),
    FRAME_B(2),
    FRAME_NONE(3);

    public int value;
    private FrameType(int value)
    {
        this.value = value;
    }

    /**
     * @return the numerical value
     */
    public int value()
    {
        return value;
    }
};
