/*
 * Carries one event to an INsxEventListener: an integer type, a code, and four long parameters
 * whose meaning depends on the type. The two-argument constructor zeroes the parameters, since
 * status events use only the type and code. GetDescription turns type and code into text. Type 0
 * codes 0 to 12 have fixed texts, types 1 and 2 have one text each, type 3 defers to NsxResults,
 * and any other type is unknown.
 */
package net.lanvarel.nanoStream.util;

public class NsxEvent implements INsxEvent
{
    public int code;
    public int eventType;
    public long param1;
    public long param2;
    public long param3;
    public long param4;
    
    public NsxEvent(int eventType, int code)
    {
    	this(eventType, code, 0, 0, 0, 0);
    }    

    public NsxEvent(int eventType, int code, long param1, long param2, long param3, long param4)
    {
        this.eventType = eventType;
        this.code = code;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
    }

    @Override
    public int GetCode()
    {
        return code;
    }

    @Override
    public String GetDescription()
    {
        // Fallback text for any type outside 0 to 3.
        String strDescription = "Unknown Event Type";
        
        if (0 == eventType)
        {
            // Status codes outside 0 to 12, including negative ones, keep this text.
            strDescription = "Unknown Event Status";
            
            switch (code)
            {
                case 0:
                    strDescription = "Stream Started";
                    break;
                case 1:
                    strDescription = "Stream Stopped";
                    break;
                case 2:
                    strDescription = "Stream Error Connect";
                    break;
                case 3:
                    strDescription = "Stream Error";
                    break;
                case 4:
                    strDescription = "Stream buffering";
                    break;
                case 5:
                    strDescription = "Stream completed";
                    break;
                case 6:
                    strDescription = "Stream not found";
                    break;
                case 7:
                    strDescription = "Video format available";
                    break;
                case 8:
                    strDescription = "Audio format available";
                    break;
                case  9:
                    strDescription = "Stream seeking";
                    break;
                case  10:
                    strDescription = "Stream paused";
                    break;
                case  11:
                    strDescription = "Stream Stopping";
                    break;
                case  12:
                    strDescription = "Receive Timeout Disconnect";
                    break;
            }
        }
        else if (1 == eventType)
        {
            // The code is ignored for this type; the values are in the params. From
            // RTMPStream.StatisticsCallback they are buffer size, fill, bitrate and frame rate, in
            // that order.
            strDescription = "RTMP Statistics";
        }
        else if (2 == eventType)
        {
            strDescription = "Quality Statistics";
        }
        else if (3 == eventType)
        {
            strDescription = NsxResults.GetDescription(code);
        }
        
        return strDescription;
    }

    @Override
    public long GetParam1()
    {
        return param1;
    }

    @Override
    public long GetParam2()
    {
        return param2;
    }

    @Override
    public long GetParam3()
    {
        return param3;
    }

    @Override
    public long GetParam4()
    {
        return param4;
    }

    @Override
    public int GetType()
    {
    
        return eventType;
    }
}
