package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import com.nokia.phone.sdk.concept.util.Log;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Caches loaded tones and the audio codec classes read
 * from the configuration.
 *
 */
public class ToneCache {

  //Hashtable that holds Class objects for the
  //sound codecs. Codecs are not actually initialized
  //until needed.
  private Hashtable toneCodecs;

  //The Hashtable containing loaded tones.
  private Hashtable hsTones;

  public ToneCache() {
    this.hsTones = new Hashtable(10);
    toneCodecs = new Hashtable(10);
    // Codec classes are read once from the simulator configuration when the cache is built.
    readConfig();
  }

  /**
   * Returns the tone that has given identifier.
   * @param id identifier of the tone
   * @return BaseTone if found, null otherwise.
   */
  public BaseTone getTone(int id) {

    Integer inID = new Integer(id);
    if (hsTones.containsKey(inID)) {
      return (BaseTone) hsTones.get(inID);
    }
    else {
      return null;
    }
  }

  /**
   * Creates or uses already loaded tone.
   * @param id identifier
   * @param data tone data
   * @param type sound type code
   * @return created BaseTone object.
   */
  public BaseTone init(int id, byte[] data, int type) {

    BaseTone t;
    Integer hTypeID = new Integer(type);

    // An unknown type only produces a warning; creating the tone is still attempted.
    if (!toneCodecs.containsKey(hTypeID)) {

      Log.warning("Sound System warning: Type = " + type +
                  " is not supported sound type. Check your configuration");
    }

    // A cached tone is reused for the new data whatever its class, so the type only matters the
    // first time an id is seen.
    t = getTone(id);
    if (t == null) {
      try {
        Class clazz = (Class) toneCodecs.get(hTypeID);
        // A codec class needs a no-argument constructor and must extend BaseTone.
        t = (BaseTone) clazz.newInstance();
        // The cache id doubles as the device hashcode, so state events carry the id.
        t.setDeviceHashcode(id);
      }
      catch (Exception ex) {
        Log.warning("Sound System: Could not initialize codec for type:" +
                    String.valueOf(type));
        return null;
      }
      hsTones.put(new Integer(id), t);
    }
    // New data replaces the old on every call; NokiaTone rebuilds its sequence from it.
    t.setSoundData(data);
    t.setState(BaseTone.SOUND_STOPPED);
    return t;
  }

  /**
   * Initializes a regular tone to be played with specific
   * frequency and duration.
   * @param id identifier
   * @param frequency tone frequency in Hz.
   * @param duration duration in ms
   * @return BaseTone object with specific data-init.
   */
  public BaseTone init(int id,
                       int frequency,
                       int duration) {
    BaseTone t = getTone(id);
    if (t == null) {
      t = new SingleTone();
      t.setDeviceHashcode(id);
      t.setDuration(duration);
      t.setState(BaseTone.SOUND_STOPPED);
      t.setFrequency(frequency);
    }
    else {
      // A cached tone of another class is replaced by a new SingleTone under the same id. The old
      // tone is stopped and released first.
      if (!(t instanceof SingleTone)) {
        try {
          t.stop();
          t.release();
        }
        catch (Exception ex) {
          Log.warning(ex, "ToneCache.init()");
        }
        t = new SingleTone();
        t.setDeviceHashcode(id);
        t.setDuration(duration);
        t.setState(BaseTone.SOUND_STOPPED);
        t.setFrequency(frequency);
      }
      else {
        t.setDuration(duration);
        t.setState(BaseTone.SOUND_STOPPED);
        t.setFrequency(frequency);
      }
    }
    hsTones.put(new Integer(id), t);
    return t;
  }

  /**
   * Stops all loaded tones for this object.
   */
  public void stopTones() {
    Enumeration enumeration = hsTones.keys();
    while (enumeration.hasMoreElements()) {
      // Each tone is handled on its own: a failure is logged and the remaining tones are still
      // stopped.
      try {
        Object key = enumeration.nextElement();
        BaseTone tone = (BaseTone) hsTones.get(key);
        tone.stop();
      }
      catch (Exception ex) {
        Log.warning(ex, "ToneCache.stopTones()");
      }
    }
  }

  /**
   * Releases all loaded tones for this object.
   */
  public void releaseTones() {
    Enumeration enumeration = hsTones.keys();
    while (enumeration.hasMoreElements()) {
      try {
        Object key = enumeration.nextElement();
        BaseTone tone = (BaseTone) hsTones.get(key);
        tone.release();
      }
      catch (Exception ex) {
        Log.warning(ex, "ToneCache.releaseTones()");
      }
    }
  }

  /**
   * Clears the internal table.
   */
  public void clearCache() {
    try {
      // Drops the tones without stopping or releasing them.
      hsTones.clear();
    }
    catch (Exception ex) {}
  }

  /**
  * Reads the audio codec configuration attached to the runtime.
  */
  private synchronized void readConfig() {

    XMLElement croot = ConceptSimulator.getInstance().getConfiguration().
        getConfigRoot();
    //Get device info.
    croot = croot.getChild("device_info");
    //Get codecs.
    croot = croot.getChild("codecs");
    //Get audio identifier.
    croot = croot.getChild("audio");

    //Add all audio codecs to hastable
    XMLElement[] acodecs = croot.getChildren();
    for (int i = 0; i < acodecs.length; i++) {
      if (acodecs[i].getName().equals("codec")) {
        String codecName = acodecs[i].getAttributeValue("name");
        // A non-numeric type attribute throws outside the try below, so the failure leaves the
        // constructor.
        Integer tc = new Integer(acodecs[i].getAttributeValue("type"));
        String cname = acodecs[i].getAttributeValue("class");
        try {
          Class clazz = Class.forName(acodecs[i].getAttributeValue("class"));
          // A later codec entry with the same type replaces the earlier one.
          toneCodecs.put(tc, clazz);
          Log.info("Adding Audio Codec:" + String.valueOf(codecName));
          Log.info("--- Class :" + String.valueOf(cname));
          Log.info("--- typecode:" + String.valueOf(i));
        }
        catch (Exception ex) {
          Log.warning(ex, "Could not load audio codec" +
                      String.valueOf(codecName));
        }
      }
    }

  } //:: readConfig

} //:: class ToneCache
