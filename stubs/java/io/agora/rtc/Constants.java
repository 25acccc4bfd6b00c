package io.agora.rtc;

/**
 * Stand-in for the Agora RTC engine's Constants (not usable here): the channel profile the app
 * sets.
 */
public class Constants {

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
