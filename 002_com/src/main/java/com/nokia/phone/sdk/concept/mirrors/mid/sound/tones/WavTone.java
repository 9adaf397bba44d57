/*
 * Plays sampled audio decoded from a byte array through a javax.sound Clip. The constructor runs
 * init at once; init builds the audio stream, requests a Clip line for its format and opens it,
 * logging any failure. play rewinds the clip and loops it, and registers the tone as line listener
 * so that a STOP event reports the stop to the base class. stop removes the listener before
 * stopping, so a manual stop sends no event. setGain maps the integer gain onto the clip's
 * master-gain control in decibels.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import com.nokia.phone.sdk.concept.util.Log;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Supports Wav tone (sound) playback using a sampled-audio Clip for output.
 */
public class WavTone extends Tone implements LineListener {

	private Clip clip;
	/**
	 * Used with the -42.1442 offset in setGain: the default gain 195 gives about 0.77 dB, gain 1
	 * about -41.92 dB, and 254 about 13.76 dB before the cap at the control's maximum.
	 */
	private static final float GAIN_SCALE = 0.22008471f;
	private boolean playing = false;

	/**
	 * Creates the tone and loads its sound data.
	 */
	public WavTone(int soundID, byte[] sound, int type) throws Exception {
		super(soundID);
		init(sound, type);
	}

	/**
	 * Plays the clip the given number of times.
	 * 
	 * @param loops
	 */
	public void play(int loops) {
		clip.addLineListener(this);
		clip.setFramePosition(0);
		playing = true;
		// Clip.loop counts extra repetitions, so loops=1 plays once. loops=0 passes -1, which
		// equals Clip.LOOP_CONTINUOUSLY and loops without end.
		clip.loop(loops - 1);
	}

	public void init(byte[] data, int type) {
		AudioInputStream stream = null;
		try {
			// Read an audio stream from the byte array
			stream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
		} catch (Exception e) {
			Log.warning(e, unscramble(""));
		}
		if (stream != null) {
			// Get a sound clip resource.
			AudioFormat format = stream.getFormat();
			// The line class is looked up by name once and cached in the static clipClass. A
			// lookup failure throws NoClassDefFoundError, which is not caught here and escapes
			// init and the constructor.
			DataLine.Info info = new DataLine.Info((clipClass == null ? (clipClass = loadClass(unscramble(""))) : clipClass), format);
			try {
				clip = (Clip) AudioSystem.getLine(info);
				// Open the clip, load samples from the audio input stream.
				clip.open(stream);
			} catch (Exception e) {
				Log.warning(e, unscramble(""));
			}

			if (Tone.loggingEnabled) {
				Log.warning(unscramble(""));
			}
		} else {
			Log.warning(unscramble(""));
		}
		playing = false;
	}

	public void stop() {
		if (clip == null) {
			playing = false;
			return;
		}
		clip.removeLineListener(this);
		try {
			clip.stop();
		} catch (Exception e) {
			Log.warning(e, unscramble(""));
		}
		playing = false;
	}

	public void startClip() {
		try {
			clip.addLineListener(this);
			playing = true;
			// Unlike play, this keeps the current frame position, so playback continues from where
			// the clip stopped.
			clip.start();
		} catch (Exception e) {
			Log.warning(e, unscramble(""));
		}
	}

	public void release() {
		// close clip:
		if (clip.isOpen()) {
			clip.close();
		}
		clip = null;
	}

	public void setGain(int gain) {
		boolean gdebug = Tone.loggingEnabled;

		super.setGain(gain);
		float level = gain;
		FloatControl volume = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
		// Gain 0 maps to the control's minimum, and gains of 255 or more map to its maximum. The
		// final setValue also caps any scaled value at the maximum.
		if (level == 0) {
			// shut off:
			level = volume.getMinimum();
			if (gdebug) {
				level = -42.1442f + (GAIN_SCALE * level);
			}
		} else {
			if (level < 255) {
				// scale only if not at maximum volume
				if (gdebug) {
					level = -42.1442f + (GAIN_SCALE * level);
				} else {
					level = -42.1442f + (GAIN_SCALE * level);
				}
			} else {
				level = volume.getMaximum();
				if (gdebug) {
					level = -42.1442f + (GAIN_SCALE * level);
				}
			}
		}
		volume.setValue(Math.min(level, volume.getMaximum()));
	}

	/**
	 * @inheritDoc
	 */
	public void update(LineEvent lineEvent) {
		// STOP fires both when the loops end naturally and on stops made while the listener is
		// still registered.
		if (lineEvent.getType().equals(LineEvent.Type.STOP)) {
			notifyStopped(Tone.EVENT_STOPPED);
			playing = false;
		}
	}

	private void dispatchCommand(int command) {
		boolean missmatch = Tone.loggingEnabled;
		switch (command) {
			default:
				break;
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 * 
	 * @param string
	 * @return String
	 */
	private static String unscramble(String str) {
		final char[] cArr = str.toCharArray();
		int i = cArr.length;
		do {
			--i;
			// XORs each character with one of five fixed keys, chosen by its index modulo 5.
			cArr[i] ^= i % 5 == 0 ? 89 : i % 5 == 1 ? 105 : i % 5 == 2 ? 72 : i % 5 == 3 ? 51 : 95;
		} while (i != 0);
		return new String(cArr);
	}

	static Class clipClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so callers need no throws
	 * clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
