package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.mirrors.mid.sound.Sound;

/**
 * Abstract tone class for playing different sound types.
 */
public abstract class Tone {

	public static final int DEFAULT_GAIN = 195;
	public static final int EVENT_STOPPED = 1;
	public static final int EVENT_PAUSED = 2;
	public static final int EVENT_ERROR = 3;
	public static final int EVENT_LOOPED = 5;
	public static final int EVENT_NONE = 0;
	public static final int STATE_STOPPED = 1;
	public static final int STATE_ERROR = 3;

	protected int soundId;

	/** The gain of the sound for use with this tone */
	protected int gain = DEFAULT_GAIN;

	/** Flags configuration if sound should be played forever */
	protected boolean loopForever;

	public static boolean loggingEnabled;

	public Tone(int soundId) {
		this.soundId = soundId;
	}

	/**
	 * Initialize this Tone with the given sound data.
	 */
	public void init(byte[] soundData, int soundType) throws Exception {}

	public abstract void play(int repeatCount) throws Exception;

	public abstract void stop();

	public abstract void release();

	public void setGain(int gain) {
		this.gain = gain;
	}

	public void setLoopForever(boolean loop) {
		this.loopForever = loop;
	}

	/**
	 * Tell the Sound class about this tone stopping and notify via the device gateway.
	 */
	public void notifyStopped(int occasion) {
		Sound.removeFromCurrentPlayList(this);
		DeviceGateway.getInstance().sendEvent(1, soundId, occasion);
	}
}
