/*
 * An Exception carrying an integer error code and a message, whose toString returns only the
 * message.
 */
package net.lanvarel.nanoStream.util;

public class NsxException extends Exception
{

    /**
     * Leaves message null and errorCode 0, so toString returns null.
     */
    public NsxException()
    {
    }    
    
    public NsxException(int Code, String Message)
    {
        // The superclass gets the raw Message, so getMessage() can be null even though the field
        // below becomes empty.
        super(Message);

        if (null != Message)
        {
            message = Message;
        }
        else
        {
            message = "";
        }
        
        errorCode = Code;
    }

    public int getCode()
    {
        return errorCode;
    }

    @Override
    public String toString()
    {
        return message;
    }

    public int errorCode;
    public String message;
}
