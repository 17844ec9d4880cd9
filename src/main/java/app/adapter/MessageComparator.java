/*
 * Orders messages newest first by sentAt in milliseconds, and equal times compare as 0. Comparing
 * the longs directly rather than subtracting them avoids int overflow.
 */
package app.adapter;

import java.util.Comparator;

import uk.co.valroro.model.Message;

public class MessageComparator implements Comparator<Message> {

    @Override
    public int compare(Message message1, Message message2) {
        if (message1.sentAt.getMillis() < message2.sentAt.getMillis()) return 1;
        else if (message1.sentAt.getMillis() > message2.sentAt.getMillis()) return -1;
        else return 0;
    }
}
