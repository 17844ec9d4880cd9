/*
 * Lists the lifecycle states of an RTMP stream object, from VOID through RELEASED.
 */
package net.lanvarel.nanoStream.util;

public enum NsxRTMPState
{
	VOID,
	CREATED,
	INITIALIZED,
	CLOSED,
	RELEASED;
	
	private NsxRTMPState()
	{		
	}
	
}
