package net.lanvarel.nanoStream.settings;

import net.lanvarel.nanoStream.streamer.Logging;

/**
 * The BandwidthCheckSettings class is to define the settings for the nanoStream Core bandwidth check function.
 */
public class BandwidthCheckSettings 
{
    /**
     * The defaults are a 1 s preroll, a 5 s run and a 3000000 bps cap. The strings start empty,
     * not null.
     */
    public int prerollSeconds = 1;
    public int runTimeSeconds = 5;
    public int maxBitrate = 3000000;
    public String rtmpUrl = "";
    public String streamId = "";
    public Logging.LogLevel logLevel = Logging.LogLevel.INFO;
    /**
     * Logging is an int flag rather than a boolean; 1 is the default, and isLogEnabled returns the
     * raw int.
     */
    public int logEnabled = 1;
    public String authUser = "";
    public String authPass = "";
    
    public String getAuthPass() 
    {
        return authPass;
    }

    public String getAuthUser()
    {
        return authUser;
    }

    public Logging.LogLevel getLogLevel() 
    {
        return logLevel;
    }

    public int getMaxBitrate() 
    {
        return maxBitrate;
    }

    public int getPrerollSeconds()
    {
        return prerollSeconds;
    }

    public String getRtmpUrl()
    {
        return rtmpUrl;
    }

    public int getRunTimeSeconds()
    {
        return runTimeSeconds;
    }

    public String getStreamId()
    {
        return streamId;
    }

    public int isLogEnabled()
    {
        return logEnabled;
    }

    public void setAuthPass(String authPass) 
    {
        this.authPass = authPass;
    }

    public void setAuthUser(String authUser)
    {
        this.authUser = authUser;
    }

    /**
     * The parameter is stored unchecked, so values other than 0 and 1 are kept as they are.
     */
    public void setLogEnabled(int logNanoStream)
    {
        this.logEnabled = logNanoStream;
    }

    public void setLogLevel(Logging.LogLevel logLevel)
    {
        this.logLevel = logLevel;
    }

    /**
     * value in bps, the maximum value for the initial bandwidth estimation
     */
    public void setMaxBitrate(int maxBandwidth) 
    {
        this.maxBitrate = maxBandwidth;
    }

    /**
     * value in secs, this is the length from the beginning of the test when test data will be send
     */
    public void setPrerollSec(int prerollSec) 
    {
        this.prerollSeconds = prerollSec;
    }

    public void setRtmpUrl(String url)
    {
        this.rtmpUrl = url;
    }

    /**
     * value in secs, this is the length of test
     */
    public void setRunTimeSec(int runTimeSec)
    {
        this.runTimeSeconds = runTimeSec;
    }
    
    public void setStreamId(String streamId) 
    {
        this.streamId = streamId;
    }
}
