// Stand-in for INsxEvent of the nanoStream SDK (net.lanvarel.nanoStream.util): the interface belongs
// to the SDK's binary part, which is not to be had here. It is what NsxEvent implements: an event's
// type, code, description and four parameters.
package net.lanvarel.nanoStream.util;

public interface INsxEvent {

    int GetCode();

    String GetDescription();

    long GetParam1();

    long GetParam2();

    long GetParam3();

    long GetParam4();

    int GetType();
}
