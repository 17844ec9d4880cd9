// Stand-in for NsxResults of the nanoStream SDK (net.lanvarel.nanoStream.util): the class belongs to
// the SDK's binary part, which is not to be had here. It turns a result code of the SDK into its
// text. The codes described are the ones the SDK's sources give a meaning to: 0 success, 10 the
// timeout that NsxPlayer reports as a connect error, 25 screen capture without a media projection
// (NsxMediaController), 26 a file source that can't be opened (FileVideoSource), 206 a stream that
// is not found and 207 a stream that has ended (NsxPlayer); any other code is told as unknown.
package net.lanvarel.nanoStream.util;

public class NsxResults {

    public static String GetDescription(int code) {
        switch (code) {
            case 0:
                return "Success";
            case 10:
                return "Timeout";
            case 25:
                return "Screen capture needs a media projection";
            case 26:
                return "File source could not be opened";
            case 206:
                return "Stream not found";
            case 207:
                return "End of stream";
            default:
                return "Unknown result code " + code;
        }
    }
}
