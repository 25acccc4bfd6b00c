/*
 * Shared channel state: the channel name the manager checks and the uid set on join.
 */
package com.quadania.bigbang.app.hey.rtc;

public class RtcChannelInfo {
    RtcChannelInfo(){
        this.uid = 0;
        this.channelName = null;
    }

    public String channelName;
    public int uid;

    public void clearChannel(){
        channelName = null;
    }
}
