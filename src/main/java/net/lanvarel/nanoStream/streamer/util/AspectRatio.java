/*
 * Enumerates output aspect ratios as width:height pairs, with 0:0 meaning the input ratio is kept;
 * compare checks both numbers and toString gives a readable label.
 */
package net.lanvarel.nanoStream.streamer.util;

public enum  AspectRatio {
    RATIO_KEEP_INPUT(0,0),
    RATIO_16_9(16,9),
    RATIO_4_3(4,3),
    RATIO_1_1(1,1),
    RATIO_9_16(9,16),
    RATIO_3_4(3,4);

    public int width;
    public int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Compares by the stored numbers rather than by identity, so RATIO_KEEP_INPUT matches only
     * another 0:0 pair.
     */
    public boolean compare(AspectRatio aspectRatio) {
        if (width == aspectRatio.width && height == aspectRatio.height)
            return true;
        return false;
    }

    public String toString() {
        if (width == 0 && height == 0)
            return "Keep input aspect ratio";
        if (width == 16 && height == 9)
            return "16:9";
        if (width == 9 && height == 16)
            return "9:16";
        if (width == 3 && height == 4)
            return "3:4";
        if (width == 4 && height == 3)
            return "4:3";
        if (width == 1 && height == 1)
            return "1:1";

        return null;
    }
}
