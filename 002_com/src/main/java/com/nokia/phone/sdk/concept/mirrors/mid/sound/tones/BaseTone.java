package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

/**
 * Base class for tones: holds the tone settings and state.
 *
 * Non-tone sounds can be loaded by setting tone data and playing
 * the sound is done by calling play(int loop) in a subclass.
 *
 * Tone sounds are generated to specific frequency with
 * setFrequency(int).
 */
public class BaseTone {

  /**
   * Shared by every tone class; only gates diagnostic printing and stack traces in the subclasses.
   */
  public static boolean DEBUG = false;

  public static final int NOKIA_SOUND_EVENT = 5;

  public static final int DEFAULT_GAIN = 195;
  /*
   * Tone formats.
   */
  // Format: "is"-tone
  public static final int FORMAT_TONE = 1;
  // Format: SP-MIDI
  public static final int FORMAT_SPMIDI = 2;
  // Format: AMR
  public static final int FORMAT_AMR = 3;
  // Format: PCM WAV
  public static final int FORMAT_WAV = 5;

  //Sound status
  //Playing.
  public static final int SOUND_PLAYING = 0;
  //Paused or stopped
  public static final int SOUND_STOPPED = 1;
  //Uninitialized.
  public static final int SOUND_UNINITIALIZED = 3;

  //Gain.
  protected int gain;
  //tone frequency.
  protected int frequency;
  //tone duration
  protected int duration;
  //device hashcode
  protected int deviceHashcode;
  //Tone.
  protected boolean tone;
  //tone type.
  protected int type;
  //tone data.
  protected byte[] toneData;
  //tone state.
  protected int state;

  public BaseTone() {
    this(0);
  }

  /**
   * A new tone starts uninitialized with the default gain. The hashcode is assigned directly, so
   * no state event fires during construction.
   */
  public BaseTone(int deviceHash) {
    state = SOUND_UNINITIALIZED;
    gain = DEFAULT_GAIN;
    setDeviceHashcode(deviceHash);
  }

  /**
   * Sets the device hashcode for the tone.
   * @param deviceHash hashcode of the device.
   */
  public void setDeviceHash(int deviceHash) {
    // Writes the same field as setDeviceHashcode.
    this.deviceHashcode = deviceHash;
  }

  /**
   * Returns the gain value for the tone.
   * @return gain value.
   */
  public int getGain() {
    return gain;
  }

  /**
   * Sets the gain value for the tone.
   * @param newGain gain value.
   */
  public void setGain(int newGain) {
    // No range check here; SingleTone halves and clamps the value to 0..127 when it plays.
    gain = newGain;
  }

  /**
   * Sets the frequency for the tone.
   * @param newFrequency frequency in Hz.
   */
  public void setFrequency(int newFrequency) {
    frequency = newFrequency;
  }

  /**
   * Returns the frequency of the tone.
   * @return frequency value in Hz.
   */
  public int getFrequency() {
    return frequency;
  }

  /**
   * Sets the tone flag.
   * @param newTone true if track is tone type.
   */
  public void setTone(boolean newTone) {
    tone = newTone;
  }

  /**
   * Returns the tone flag of the track.
   * @return true if track is tone.
   */
  public boolean isTone() {
    return tone;
  }

  /**
   * Sets the type of the tone.
   * @param newType tone type.
   */
  public void setType(int newType) {
    type = newType;
  }

  /**
   * Returns the tone type.
   * @return type of the tone.
   */
  public int getType() {
    return type;
  }

  /**
   * Sets the duration of the tone.
   * @param newDuration duration in milliseconds.
   */
  public void setDuration(int newDuration) {
    duration = newDuration;
  }

  /**
   * Returns the duration of the tone.
   * @return duration of the tone in ms.
   */
  public int getDuration() {
    return duration;
  }

  /**
   * Sets the device hashcode.
   * @param newDeviceHashcode hashcode of the device that controls tone.
   */
  public void setDeviceHashcode(int newDeviceHashcode) {
    deviceHashcode = newDeviceHashcode;
  }

  /**
   * Returns the device hashcode.
   * @return hashcode of the device.
   */
  public int getDeviceHashcode() {
    return deviceHashcode;
  }

  /**
   * Sets the tone data.
   */
  public void setSoundData(byte[] newSoundData) {
    // Stores the given array itself, without a copy. Subclasses override this to also parse the
    // data.
    toneData = newSoundData;
  }

  /**
   * Returns the tone data.
   * @return tone data.
   */
  public byte[] getSoundData() {
    return toneData;
  }

  /**
   * Sets the internal state for the tone.
   * @param newState state.
   */
  public void setState(int newState) {
    // Every change made through here is passed to sendEvent with the device hashcode, even if the
    // value is unchanged. Subclasses that assign state directly send no event.
    state = newState;
    sendEvent(state, deviceHashcode);
  }

  /**
   * Returns the state of the tone.
   * @return tone state.
   */
  public int getState() {
    return state;
  }

  /**
   * Plays the sound loop times.
   * @param loop number of times to play the sound.
   */
  public void play(int loop) {}

  /**
   * Stops playing the tone.
   */
  public void stop() {}

  /**
   * Releases any data allocated for the tone.
   */
  public void release() {}

  /**
   * Resumes the sound.
   */
  public void resume() {}

  /**
   * Hook for sending state events; does nothing here.
   */
  private synchronized void sendEvent(int evt,
                                      int instanceHashcode) {
  } //:: sendEvent

} //:: class BaseTone
