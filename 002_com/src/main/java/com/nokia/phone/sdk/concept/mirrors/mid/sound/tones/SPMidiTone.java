/*
 * Plays a MIDI sequence parsed from a byte array through the default javax.sound sequencer,
 * repeating it a chosen number of times. The constructor only fetches the sequencer, so init must
 * run before play; init opens the sequencer and solos the tracks named in each track's
 * volume-table system-exclusive messages, using the current volume field. Because of this,
 * setVolume only changes which tracks sound if it is called before init. While playing, the tone
 * listens for meta events, and meta restarts playback at end of track until remainingLoops is used
 * up. After the last pass it reports the stop through the base class.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound.tones;

import java.io.ByteArrayInputStream;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Track;

/**
 * Supports SPMidi tone (sound) playback using the MidiSystem for output.
 */
public class SPMidiTone extends Tone implements MetaEventListener {

	private boolean debug = false;
	private Sequencer sequencer;
	private Sequence sequence;
	private MidiChannel[] channels;
	private Track[] tracks;
	private long tickPosition;
	private int remainingLoops;
	private boolean playing;
	private int volume = 32;

	public void setVolume(int vol) {
		volume = vol;
	}

	public int getVolume() {
		return volume;
	}

	/**
	 * Creates the tone and obtains the MIDI sequencer used for playback.
	 */
	public SPMidiTone(int soundID, byte[] sound, int type) throws Exception {
		super(soundID);
		try {
			// A failure here is only printed and leaves sequencer null, so stop and startPlayback
			// return early and init fails inside its own try.
			sequencer = MidiSystem.getSequencer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(byte[] sound, int type) {

		try {
			// Create a sequence from the byte array
			sequence = MidiSystem.getSequence(new ByteArrayInputStream(sound));
			tracks = sequence.getTracks();
			sequencer.open();

			if (debug) {
				// tweak the first track in debug mode
				byte[] data = new byte[0];
				SysexMessage sysmes = new SysexMessage();
				sysmes.setMessage(data, data.length);
				MidiEvent me = new MidiEvent(sysmes, 0);
				tracks[0].add(me);
			}

			// solo the tracks listed in the sysex volume tables of each track
			for (int i = 0; i < tracks.length; i++) {
				// The size is read once per track; in debug mode the extra event is added to track
				// 0 before this loop, so it is scanned too.
				for (int j = 0, n = tracks[i].size(); j < n; j++) {
					if (tracks[i].get(j).getMessage() instanceof SysexMessage) {
						SysexMessage sysmes = (SysexMessage) (tracks[i].get(j).getMessage());
						// Returns null for messages that are too short or carry another header,
						// and that null ends the scan of the current track.
						int[][] tmp = parseVolumeTable(sysmes.getMessage());
						if (debug) {
							String mess = "";
							for (int l = 0, m = sysmes.getMessage().length; l < m; l++) {
								if (sysmes.getMessage()[l] < 0) {
									mess += (sysmes.getMessage()[l] + 0xFF);
								} else {
									mess += sysmes.getMessage()[l];
								}
								mess += unscramble("");
							}
							System.out.println(unscramble("") + mess);
						}
						if (tmp != null) {
							// we have a track to solo
							applyTrackSolo(tmp);
						} else {
							// no volume table in this message, skip the rest of this track
							break;
						}
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public void play(int loops) {
		tickPosition = 0;
		// The first pass counts as one loop, so play(3) leaves 2 restarts for meta, while play(1)
		// or play(0) leaves none.
		remainingLoops = loops - 1;
		try {
			sequencer.setSequence(sequence);
			sequencer.setTickPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPlayback();
	}

	public void stop() {
		if (sequencer == null) {
			return;
		}
		sequencer.removeMetaEventListener(this);
		try {
			sequencer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		playing = false;
	}

	public void startPlayback() {
		if (sequencer == null) {
			return;
		}
		// The listener is removed again in stop, which means no end-of-track callback reaches meta
		// after a manual stop.
		sequencer.addMetaEventListener(this);
		try {
			playing = true;
			if(sequencer.isRunning()) {
				sequencer.stop();
			}
			if(!sequencer.isOpen()) {
				sequencer.open();
			}
			sequencer.start();
		} catch (Exception e) {
			System.out.println(unscramble(""));
			e.printStackTrace();
		}
	}

	public void release() {
		if (sequencer != null) {
			// free the resources!
			if (sequencer.isRunning()) {
				sequencer.stop();
			}
			if (sequencer.isOpen()) {
				sequencer.close();
			}
			sequencer = null;
		}
	}
	
	public void setGain(int gain) {
		try {
			if (channels == null) {
				channels = MidiSystem.getSynthesizer().getChannels();
			}
			
			// Maps the tone gain onto the 0–127 MIDI controller range: the default gain 195 gives
			// 98, 254 gives 128 and is clamped to 127, and -10 gives -4 and is clamped to 0.
			int volume = gain / 2 + 1;
			if (volume > 127) {
				volume = 127;
			}
			if (volume < 0) {
				volume = 0;
			}
			if(debug) {
				System.out.println(unscramble("") + volume);
				System.out.println(unscramble("") + channels[0].getController(7));
			}

			for (int i = 0; i < channels.length; i++) {
				if(channels[i] == null) {
					System.out.println(unscramble("") + i + unscramble(""));
				}
				// Controller 7 is the standard MIDI channel volume; it is set on every channel of
				// the default synthesizer. A null channel throws here, the outer catch absorbs it,
				// and super.setGain is then skipped.
				channels[i].controlChange(7, volume);
			}
			if(debug) {
				System.out.println(unscramble("") + channels[0].getController(7));
			}

			super.setGain(gain);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// javax.sound.midi.MetaEventListener:
	public void meta(MetaMessage meta) {
		// Meta type 47 (0x2F) is the standard MIDI end-of-track event; all other meta events are
		// ignored.
		if (meta.getType() == 47) {
			// this event indicates the sequence has reached its end:
			// either play it again or report that playback stopped.
			if (remainingLoops > 0) {
				remainingLoops--;
				tickPosition = 0;
				startPlayback();
			} else {
				notifyStopped(Tone.EVENT_STOPPED);
			}
		}
	}

	private int[][] parseVolumeTable(byte[] message) {
		if (debug) {
			System.out.println(unscramble(""));
			System.out.println(unscramble("") + message.length);
		}
		if (message.length < 8) {
			return null;
		} else {
			int[][] volumeTable = null;
			try {
				ByteArrayInputStream stream = new ByteArrayInputStream(message);
				// getMessage includes the status byte, so after skipping 3 bytes this checks bytes
				// 3 and 4; because || short-circuits, a wrong byte 3 means byte 4 is never read.
				stream.skip(3);
				if (stream.read() != 11 || stream.read() != 1) {
					// unexpected header, ignore
					if (debug) {
						System.out.println(unscramble(""));
					}
					return null;
				}
				// Each entry is a pair of unsigned bytes (track number, volume threshold) starting
				// at byte 5. A 10-byte message gives (10-6)/2 = 2 entries from bytes 5–8, and the
				// last byte is left unread. The length check above guarantees at least one entry.
				volumeTable = new int[(message.length - 6) / 2][2];
				for (int i = 0; i < volumeTable.length; i++) {
					volumeTable[i][0] = stream.read();
					volumeTable[i][1] = stream.read();
				}
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return volumeTable;
		}
	}

	private void applyTrackSolo(int[][] volumeTable) {
		boolean soloEffect = false;
		for (int i = 0; i < volumeTable.length; i++) {
			// Track numbers in the table are 1-based. For example, with volume 32 and entries
			// (1,0) and (2,64), only sequencer track 0 is soloed.
			if (volume >= volumeTable[i][1]) {
				// only solo tracks that are enabled with this volume
				sequencer.setTrackSolo(volumeTable[i][0] - 1, true);
				soloEffect = true;
			}
		}

		if (!soloEffect) {
			// solo the first track:
			sequencer.setTrackSolo(volumeTable[0][0] - 1, true);
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 * @param string
	 * @return String
	 */
	private static String unscramble(String string) {
		// XORs each character with one of five fixed keys, chosen by its index modulo 5.
		final char[] str = string.toCharArray();
		int i = str.length;
		do {
			--i;
			str[i] ^= i%5 == 0 ? 'O' : i%5 == 1 ? 0x31 : i%5 == 2 ? 3 : i%5 == 3 ? 0x0d : 'S';
		} while (i != 0);
		return new String(str);
	}
}
