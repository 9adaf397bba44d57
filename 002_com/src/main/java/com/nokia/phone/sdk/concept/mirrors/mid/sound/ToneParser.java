/*
 * Decodes a packed bit stream into a RingTone: parse reads a command header, a type and, for
 * TYPE_BASIC, a title, then a count of song patterns, each with its own header fields and an
 * instruction list read by getInstructions. Scale, tempo and volume instructions update the
 * instance fields nScale, nTempo and nVolume, and every later note is converted to MIDI note,
 * volume, tempo and millisecond duration using the current values. These fields are never reset
 * between patterns or between parse calls, so reusing one parser carries the last settings into
 * the next tone. The static tables translate the small stream codes into the values used for that
 * conversion.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound;

import com.nokia.phone.sdk.concept.mirrors.util.BStream;

import java.util.Hashtable;

public class ToneParser {

	private static final boolean DEBUG = false;

	/**
	 * Tempo codes 0 to 31, one per 5-bit value, so every tempo code read has an entry.
	 */
	private static Hashtable TEMPOMAP = new Hashtable();
	/**
	 * Note codes 0 to 12 only; code 0 stays 0 and codes 1 to 12 map to 60 through 71 before the
	 * scale offset is added.
	 */
	private static Hashtable NOTEMAP;
	/**
	 * Duration codes 0 to 5 give note lengths as multiples of one beat at the current tempo,
	 * halving each step from 4 down to 0.125; codes 6 and 7 have no entry.
	 */
	private static Hashtable DURATIONMAP;
	/**
	 * Volume codes 0 to 15 rise by 8 from 0, except that 15 maps to 127.
	 */
	private static Hashtable VOLUMEMAP;

	/**
	 * Starting values: notes use tempo 63, scale 1 and volume 97 until a tempo, scale or volume
	 * instruction changes them.
	 */
	private int nTempo = 63;
	private int nScale = 1;
	private int nVolume = 97;

	static {

		// initialize TEMPOMAP
		TEMPOMAP.put(new Integer(0), new Integer(25));
		TEMPOMAP.put(new Integer(1), new Integer(28));
		TEMPOMAP.put(new Integer(2), new Integer(31));
		TEMPOMAP.put(new Integer(3), new Integer(35));

		TEMPOMAP.put(new Integer(4), new Integer(40));
		TEMPOMAP.put(new Integer(5), new Integer(45));
		TEMPOMAP.put(new Integer(6), new Integer(50));
		TEMPOMAP.put(new Integer(7), new Integer(56));

		TEMPOMAP.put(new Integer(8), new Integer(63));
		TEMPOMAP.put(new Integer(9), new Integer(70));
		TEMPOMAP.put(new Integer(10), new Integer(80));
		TEMPOMAP.put(new Integer(11), new Integer(90));
		TEMPOMAP.put(new Integer(12), new Integer(100));
		TEMPOMAP.put(new Integer(13), new Integer(112));
		TEMPOMAP.put(new Integer(14), new Integer(125));
		TEMPOMAP.put(new Integer(15), new Integer(140));
		TEMPOMAP.put(new Integer(16), new Integer(160));
		TEMPOMAP.put(new Integer(17), new Integer(180));
		TEMPOMAP.put(new Integer(18), new Integer(200));
		TEMPOMAP.put(new Integer(19), new Integer(225));
		TEMPOMAP.put(new Integer(20), new Integer(250));
		TEMPOMAP.put(new Integer(21), new Integer(285));
		TEMPOMAP.put(new Integer(22), new Integer(320));
		TEMPOMAP.put(new Integer(23), new Integer(355));
		TEMPOMAP.put(new Integer(24), new Integer(400));
		TEMPOMAP.put(new Integer(25), new Integer(450));
		TEMPOMAP.put(new Integer(26), new Integer(500));
		TEMPOMAP.put(new Integer(27), new Integer(565));
		TEMPOMAP.put(new Integer(28), new Integer(635));
		TEMPOMAP.put(new Integer(29), new Integer(715));
		TEMPOMAP.put(new Integer(30), new Integer(800));
		TEMPOMAP.put(new Integer(31), new Integer(900));

		// initialize NOTEMAP
		NOTEMAP = new Hashtable();
		NOTEMAP.put(new Integer(0), new Integer(0));
		NOTEMAP.put(new Integer(1), new Integer(60));
		NOTEMAP.put(new Integer(2), new Integer(61));
		NOTEMAP.put(new Integer(3), new Integer(62));
		NOTEMAP.put(new Integer(4), new Integer(63));
		NOTEMAP.put(new Integer(5), new Integer(64));
		NOTEMAP.put(new Integer(6), new Integer(65));
		NOTEMAP.put(new Integer(7), new Integer(66));
		NOTEMAP.put(new Integer(8), new Integer(67));
		NOTEMAP.put(new Integer(9), new Integer(68));
		NOTEMAP.put(new Integer(10), new Integer(69));
		NOTEMAP.put(new Integer(11), new Integer(70));
		NOTEMAP.put(new Integer(12), new Integer(71));

		// initialize DURATIONMAP
		DURATIONMAP = new Hashtable();
		DURATIONMAP.put(new Integer(0), new Float(4));
		DURATIONMAP.put(new Integer(1), new Float(2));
		DURATIONMAP.put(new Integer(2), new Float(1));
		DURATIONMAP.put(new Integer(3), new Float(0.5));
		DURATIONMAP.put(new Integer(4), new Float(0.25));
		DURATIONMAP.put(new Integer(5), new Float(0.125));

		// initialize VOLUMEMAP
		VOLUMEMAP = new Hashtable();
		VOLUMEMAP.put(new Integer(0), new Integer(0));
		VOLUMEMAP.put(new Integer(1), new Integer(8));
		VOLUMEMAP.put(new Integer(2), new Integer(16));
		VOLUMEMAP.put(new Integer(3), new Integer(24));
		VOLUMEMAP.put(new Integer(4), new Integer(32));
		VOLUMEMAP.put(new Integer(5), new Integer(40));
		VOLUMEMAP.put(new Integer(6), new Integer(48));
		VOLUMEMAP.put(new Integer(7), new Integer(56));
		VOLUMEMAP.put(new Integer(8), new Integer(64));
		VOLUMEMAP.put(new Integer(9), new Integer(72));
		VOLUMEMAP.put(new Integer(10), new Integer(80));
		VOLUMEMAP.put(new Integer(11), new Integer(88));
		VOLUMEMAP.put(new Integer(12), new Integer(96));
		VOLUMEMAP.put(new Integer(13), new Integer(104));
		VOLUMEMAP.put(new Integer(14), new Integer(112));
		VOLUMEMAP.put(new Integer(15), new Integer(127));
	}

	/**
	 * Renders every bit of the array as 0 or 1 in the order BStream yields them, with a space
	 * after each group of eight; two bytes give sixteen digits and two spaces, the last one
	 * trailing.
	 */
	public String showByteArrayInBin(byte[] byteData) {
		String retVal = "";

		BStream data = new BStream(byteData);

		int length = byteData.length * 8;

		int count = 0;
		for (int i = 0; i < length; i++) {
			if (data.readBits(1) == 1) {
				retVal += "1";
			} else {
				retVal += "0";
			}
			count++;

			if (count == 8) {
				retVal += " ";
				count = 0;
			}
		}

		return retVal;
	}

	/**
	 * Consumes the stream field by field in a fixed order, so each width below must match the
	 * data's layout exactly; one misread width shifts every later field.
	 */
	public RingTone parse(byte[] byteData) {
		RingTone rt = new RingTone();

		BStream data = new BStream(byteData);

		/****************/
		/*    HEADER    */
		/****************/

		// Command
		int commandLength = data.readBits(8);

		// Skips the command bytes: all but the last are 8 bits wide and the last is 7 bits, so a
		// command length of 2 consumes 15 bits, and a length of 0 skips nothing.
		for (int i = 0; i < commandLength; i++) {
			if ((i + 1) < commandLength) {
				data.readBits(8);
			} else {
				data.readBits(7);
			}
		}

		// Type
		rt.setType(data.readBits(3));
		if (DEBUG) {
			System.out.println("type: " + rt.getType());
		}

		// Type specific fields
		if (rt.getType() == RingTone.TYPE_BASIC) {
			// A 4-bit length allows titles of 0 to 15 characters, each read as one 8-bit code and
			// cast straight to a char; other types skip the title, leaving it null.
			int songTitleLength = data.readBits(4);
			if (DEBUG) {
				System.out.println("songTitleLength: " + songTitleLength);
			}

			String songTitle = "";

			for (int i = 0; i < songTitleLength; i++) {
				songTitle += String.valueOf((char) data.readBits(8));
			}
			if (DEBUG) {
				System.out.println("songTitle: " + songTitle);
			}
			rt.setTitle(songTitle);
		}

		// Song pattern length
		int songPatternLength = data.readBits(8);

		// An 8-bit count allows 0 to 255 patterns; with 0 the tone gets an empty pattern array.
		SongPattern[] patterns = new SongPattern[songPatternLength];

		// Song pattern specific fields
		for (int i = 0; i < patterns.length; i++) {
			patterns[i] = new SongPattern();
			// Header id takes 3 bits, pattern id 2 bits (0 to 3) and loop value 4 bits, read in
			// that order before the instruction list.
			patterns[i].setHeaderId(data.readBits(3));
			patterns[i].setPatternId(data.readBits(2));
			patterns[i].setLoopValue(data.readBits(4));
			if (DEBUG) {
				System.out.println("headerId: "
						+ patterns[i].getHeaderId());
				System.out.println("patternId: "
						+ patterns[i].getPatternId());
				System.out.println("loopValue: "
						+ patterns[i].getLoopValue());
			}

			Instruction[] instructions = getInstructions(data);

			// Empty pattern.
			if (instructions.length == 0) {

				// An empty pattern reuses the instruction array of the first pattern with the same
				// pattern id. The search stops at i at the latest, because pattern i matches
				// itself; if no earlier pattern shares the id, the self-match copies its own unset
				// instructions and they stay null. Reused arrays are shared, not copied.
				for (int j = 0; j < patterns.length; j++) {

					if (patterns[j].getPatternId()
							== patterns[i].getPatternId()) {

						patterns[i].setInstructions(
								patterns[j].getInstructions());
						break;
					}
				}
			} else {

				patterns[i].setInstructions(instructions);
			}
		}

		rt.setSongPattern(patterns);

		return rt;
	}

	/**
	 * Reads an 8-bit instruction count and then that many instructions, each a 3-bit type followed
	 * by a type-specific payload. Any exception stops the loop and is printed; the array keeps its
	 * full length, so slots after the failure are null and the caller gets no error.
	 */
	private Instruction[] getInstructions(BStream data) {
		int patternLength = data.readBits(8);
		if (DEBUG) {
			System.out.println("patternLength: " + patternLength);
		}

		Instruction[] instructions = new Instruction[patternLength];

		try {
			// Pattern data
			for (int i = 0; i < patternLength; i++) {
				int instructionType = data.readBits(3);
				if (DEBUG) {
					System.out.println("instructionType: "
							+ instructionType);
				}

				// Type 1 is a note.
				if (instructionType == 1) {
					// Only type 1 gets a NoteInstruction, so the casts in case 1 hold; every other
					// type, including 0, 6 and 7 which read no payload, is a plain Instruction
					// holding just its id.
					instructions[i] = new NoteInstruction();
				} else {
					instructions[i] = new Instruction();
				}

				instructions[i].setId(instructionType);

				switch (instructionType) {
				case 1: // note
					((NoteInstruction) instructions[i]).setValue(
							data.readBits(4));
					if (DEBUG) {
						System.out.println("noteInstruction.setValue: "
								+ instructions[i].getValue());
					}

					((NoteInstruction) instructions[i]).setDuration(
							data.readBits(3));
					if (DEBUG) {
						System.out.println("noteInstruction.setDuration: "
								+ ((NoteInstruction) instructions[i]).getDuration());
					}

					((NoteInstruction) instructions[i]).setDurationSpecifier(
							data.readBits(2));
					if (DEBUG) {
						System.out.println("noteInstruction.setDurationSpecifier: "
								+ ((NoteInstruction) instructions[i]).getDurationSpecifier());
					}

					((NoteInstruction) instructions[i]).setMidiVolume(nVolume);

					// NOTEMAP has no entry for 4-bit values 13 to 15, so for them get returns null
					// and unboxing throws, ending the loop through the catch below.
					int tempNote = ((Integer) NOTEMAP.get(
							new Integer(((NoteInstruction) instructions[i]).getValue()))).intValue();

					// A note value of 0 stays MIDI note 0; otherwise the scale adds twelve per
					// step, so value 1 at the default scale 1 gives 60 + 12 = 72.
					if (tempNote == 0) {
						((NoteInstruction) instructions[i]).setMidiNote(0);
					} else {
						((NoteInstruction) instructions[i]).setMidiNote(
								tempNote + ((nScale) * 12));
					}

					// Duration codes 6 and 7 have no DURATIONMAP entry and throw here in the same
					// way.
					float tempDuration = ((Float) DURATIONMAP.get(
							new Integer(((NoteInstruction) instructions[i]).getDuration())));

					// Specifier 1 scales the length by 1.5, 2 by 1.75 and 3 by two thirds, and 0
					// leaves it unchanged; the length in beats times 60000 / nTempo then gives
					// milliseconds, truncated to a whole number: code 2 (1 beat) with specifier 1
					// at tempo 63 gives 1.5 * 952.38 = 1428.57, stored as 1428.
					if (((NoteInstruction) instructions[i]).getDurationSpecifier() == 1) {
						tempDuration = tempDuration * 1.5f;
					} else if (((NoteInstruction) instructions[i]).getDurationSpecifier() == 2) {
						tempDuration = tempDuration * 1.75f;
					} else if (((NoteInstruction) instructions[i]).getDurationSpecifier() == 3) {
						tempDuration = tempDuration * (2.0f / 3.0f);
					}

					// midiDuration holds the note duration in milliseconds
					((NoteInstruction) instructions[i]).setMidiDuration(
							(long) (tempDuration * ((60.0f / nTempo) * 1000.0f)));

					((NoteInstruction) instructions[i]).setMidiTempo(nTempo);

					break;
				case 2: // scale
					instructions[i].setValue(data.readBits(2));
					if (DEBUG) {
						System.out.println("setValue: "
								+ instructions[i].getValue());
					}

					// The new scale applies to every following note, in this pattern and in later
					// ones.
					nScale = instructions[i].getValue();

					break;
				case 3:
					// Type 3 keeps its 2-bit value but changes no parser state.
					instructions[i].setValue(data.readBits(2));
					if (DEBUG) {
						System.out.println("setValue: "
								+ instructions[i].getValue());
					}

					break;
				case 4: // tempo
					// The 5-bit code is replaced by its TEMPOMAP value before storing, so this
					// instruction's value is the mapped tempo, not the raw code: code 8 stores 63.
					// Every later note's duration uses it.
					nTempo = ((Integer) TEMPOMAP.get(
							new Integer(data.readBits(5)))).intValue();
					instructions[i].setValue(nTempo);

					if (DEBUG) {
						System.out.println("setValue: "
								+ instructions[i].getValue());
					}

					break;
				case 5: // volume
					// Unlike tempo, the instruction keeps the raw 4-bit code while nVolume takes
					// the mapped value: code 12 keeps 12 and sets nVolume to 96.
					instructions[i].setValue(data.readBits(4));
					if (DEBUG) {
						System.out.println("setValue: "
								+ instructions[i].getValue());
					}

					nVolume = ((Integer) VOLUMEMAP.get(
							new Integer(instructions[i].getValue()))).intValue();

					break;
				}
			}
		} catch (Exception ex) {
			System.out.println("ToneParser.getInstructions();");
			ex.printStackTrace();
		}

		return instructions;
	}
}
