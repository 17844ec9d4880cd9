/*
 * Lists the four rotations as 0, 90, 180 and 270 degrees; toString names each by orientation, so 0
 * reads LandscapeRight, 90 Portrait, 180 LandscapeLeft and 270 PortraitUpsideDown.
 */
package net.lanvarel.nanoStream.streamer.util;

public enum Rotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    public int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }

    @Override
    public String toString() {
        switch (degrees) {
            case 0: return "LandscapeRight";
            case 90: return "Portrait";
            case 180: return "LandscapeLeft";
            case 270: return "PortraitUpsideDown";
        }
        return "unknown";
    }
}
