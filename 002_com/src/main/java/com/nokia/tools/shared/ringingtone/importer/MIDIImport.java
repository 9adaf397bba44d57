package com.nokia.tools.shared.ringingtone.importer;

import com.nokia.tools.shared.ringingtone.data.NoteDuration;
import com.nokia.tools.shared.ringingtone.data.PatternAttributes;
import com.nokia.tools.shared.ringingtone.data.SongAttributes;
import com.nokia.tools.shared.ringingtone.data.TrackAttributes;
import com.nokia.tools.shared.ringingtone.event.StatusEvent;
import com.nokia.tools.shared.ringingtone.event.StatusListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;



/**
 * Converts one MIDI channel into a ringing-tone song held entirely in pattern A: a tempo track,
 * then pauses, scale changes and notes in the order they are met across the tracks.
 */
public class MIDIImport 
{
	/**
	 * Tick length per [specifier][duration]: row 0 plain, 1 dotted, 2 double-dotted, 3
	 * triple-dotted; columns 0-5 run from whole to demisemiquaver. Only rows 0 and 1 are ever
	 * matched against.
	 */
	private int[][]		mbrNoteDurations;
	/**
	 * -1 means no pause is pending before the next note-on.
	 */
	private long		mbrPreviousNoteOffTick;
	private long		mbrLastScaleIndex;
	/**
	 * Maps a MIDI key to the TrackAttributes opened by its note-on. Note-ons are only accepted
	 * while it is empty, so it holds at most one entry.
	 */
	private Hashtable	mbrTicksHashtable;
	private Object		tempObject;
	private int			mbrLowestKeyInScale;
	private int			mbrHighestKeyInScale;
	private int			mbrSmallestNote;
	/**
	 * Count of tracks that addTrack rejected; non-zero triggers the too-long status event.
	 */
	private int			mbrPatternFullCount;
	private int 		mbrBeatsPerMinute;	// BPM of the MIDI-file
	
	/** The list of status-listeners for this object. */
	private transient Vector statusListeners;		



	public MIDIImport()
	{

	}
	

	/**
	 * A malformed or unreadable URL gives FileNotFoundException, invalid MIDI data gives
	 * IllegalArgumentException, and an unavailable sequencer gives IOException. inChannel is
	 * compared with the low nibble of the status byte, so it is 0-15.
	 */
	public SongAttributes getSongFromURL( String inURL, int inChannel ) throws IOException, IllegalArgumentException, FileNotFoundException
	{
		Sequence	curSequence;
		Sequencer	curSequencer;
		
		curSequence  = getSequence( inURL );
		curSequencer = getSequencer();

		return( getSong( curSequence, curSequencer, inChannel ) );

	}
	
		
	/**
	 * A malformed URL and an I/O failure both surface as FileNotFoundException, so the exception
	 * type does not tell them apart.
	 */
	private Sequence getSequence( String inURL ) throws IllegalArgumentException, FileNotFoundException
	{
		Sequence	retVal;

		
		
    	try 
    	{
			retVal = MidiSystem.getSequence( new URL( inURL ) );
		}
    	catch ( MalformedURLException CurException )
    	{
 			throw new FileNotFoundException( "Failed to find file " + inURL );
		}
    	catch ( IOException CurException )
    	{
 			throw new FileNotFoundException( "Failed to open file " + inURL );
		}
    	catch ( InvalidMidiDataException CurException )
    	{
            throw new IllegalArgumentException( "Illegal data-format in file " + inURL );
		}

		return( retVal ); 
		
	}
	

		
	private Sequencer getSequencer() throws IOException
	{
		Sequencer	retVal;

		
		
		try 
		{
			retVal = MidiSystem.getSequencer();
		
		}
		catch ( MidiUnavailableException CurException )
		{
        	throw new IOException( "Failed to access the MIDI-sequencer!" + CurException.toString() );
        } 

		return( retVal );
 
	}



	/**
	 * Two passes over all tracks. The first finds the tempo and the lowest key on the channel. The
	 * scale window must be derived from that before the second pass, because note scale indexes
	 * are computed against it while tracks are emitted.
	 */
	private SongAttributes getSong( Sequence inSequence, Sequencer inSequencer, int inChannel )
	{
		SongAttributes		retVal;
		double				curTickResolution;
		Track[]				curTrackArray;
		PatternAttributes	curPattern;
		TrackAttributes		curTempoTrack;
			

		mbrPatternFullCount = 0;
		// MIDI default tempo, used when no set-tempo event is found
		mbrBeatsPerMinute = 120;
		mbrLowestKeyInScale = 48;
		mbrHighestKeyInScale = 96;
		// 192 is above every MIDI key (0-127), so the first key seen replaces it.
		mbrSmallestNote = 192; 
			
		retVal = new SongAttributes();

		// first pattern which is played is pattern A
		curPattern = new PatternAttributes();
		curPattern.setLoopCount(0);
		curPattern.setPatternId( SongAttributes.CONST_PATTERN_ID_A );
		retVal.addPlayingOrder( curPattern );

		curTickResolution = inSequence.getResolution();
		mbrNoteDurations  = getDurationLimits( curTickResolution );
			
		inSequence.getTickLength();

		curTrackArray = inSequence.getTracks();

		// Find the smallest note and the tempo of the MIDI
		for ( int ii=0; ii<curTrackArray.length; ii++ )
		{
			mbrPreviousNoteOffTick = -1;
			// Tempo events in every track overwrite mbrBeatsPerMinute, so the last one scanned
			// wins.
			scanMIDITempo( curTrackArray[ii] );
			scanMIDITrack( true, curTrackArray[ii], ii, inChannel, retVal );
		}
		
		
		// Insert tempo track into pattern A
		curTempoTrack = new TrackAttributes();
		// Added before any note, so the tempo track is first in pattern A.
		curTempoTrack.setInstruction( 4 );
		curTempoTrack.setBeatsPerMinute( mbrBeatsPerMinute );
		retVal.addTrack( SongAttributes.CONST_PATTERN_ID_A, curTempoTrack );	

		// calculate the scale keys from the smallest note
		this.calculateScaleKeys( mbrSmallestNote );
		//goes through all tracks to create note, pause and scale change tracks
		for ( int ii=0; ii<curTrackArray.length; ii++ )
		{
			// Reset per track, so a track's first note never gets a pause for the gap after the
			// previous track's last note.
			mbrPreviousNoteOffTick = -1;
			mbrLastScaleIndex      = 1;	// initial scale; a first note in another scale adds a scale change track
			scanMIDITrack( false, curTrackArray[ii], ii, inChannel, retVal );
		}

		if ( mbrPatternFullCount > 0 )
		{
			this.fireStatusChanged( new StatusEvent( this, "Too long MIDI-file, could not get end of the MIDI-file to be converted to Ringing Tone. Added 255 from " + ( 255 + mbrPatternFullCount ) + " tracks." ) );
		}
		
		return( retVal );

	}

	
	private void calculateScaleKeys( int inSmallestNote )
	{
		// Rounds down to a multiple of 12: a smallest key of 50 gives a window of 48 to 96, four
		// 12-key scales indexed 0-3.
		mbrLowestKeyInScale  = (inSmallestNote / 12) * 12;
		mbrHighestKeyInScale = mbrLowestKeyInScale + (2*24);
	}

	
	private void scanMIDITempo( Track inTrack )
	{
		MidiEvent	 		curMIDIEvent;
		MidiMessage  		curMIDIMessage;
		MetaMessage			curMetaMessage;
		byte[]				curTempoArray;
		int 				curQuarterNoteDuration;
		
		for (int ii=0; ii<inTrack.size(); ii++)
        	{
			curMIDIEvent = inTrack.get( ii );
			curMIDIMessage = curMIDIEvent.getMessage();
			// See if a meta message has a type of 0x51 (0x51 = set tempo).
			if (curMIDIMessage instanceof MetaMessage)
			{
				curMetaMessage = (MetaMessage)curMIDIMessage;
				// The tempo data is three bytes. 500000 microseconds per quarter gives 60 / 0.5 =
				// 120 BPM. The int cast truncates, and a zero value turns into Integer.MAX_VALUE
				// by way of the infinite double.
				if ( curMetaMessage.getType() == 0x51 )
				{
					// the tempo data is a 24-bit big-endian value: [1][2][3] gives 1<<16 | 2<<8 | 3
					curTempoArray = curMetaMessage.getData();
	
					// set duration of the quarter note- this is the number of microseconds per quarter note
					curQuarterNoteDuration = ( ( (int)curTempoArray[0]&0xFF ) << 16 ) | 
											 ( ( (int)curTempoArray[1]&0xFF ) << 8 ) | 
											 ( (int)curTempoArray[2]&0xFF );
					// to get beat duration in seconds, divide microseconds with 1000000
					// to get BPM, divide minute with beat duration
					mbrBeatsPerMinute = (int) (60.0 / ( (double) curQuarterNoteDuration / 1000000.0 ));
					
				}         
			}
		}
		
	}

	     

	/**
	 * With inFindSmallestNote set, only the lowest key of note-on and note-off messages is
	 * recorded; otherwise each matching message goes to addNoteEvent. Status 128-143 is note-off
	 * and 144-159 is note-on, with the low nibble giving the channel.
	 */
	private void scanMIDITrack( boolean inFindSmallestNote, Track inTrack, int inTrackIndex, int inChannel, SongAttributes inSong )
	{
		MidiEvent	 		curMIDIEvent;
		MidiMessage  		curMIDIMessage;
		ShortMessage 		curShortMessage;
		boolean		 		curChannelTurnedOn = false;
		int					curChannelIndex;
		
		// Fresh per track, so a note still sounding at the end of a track is dropped and note
		// pairs never span tracks.
		mbrTicksHashtable = new Hashtable();

		for (int ii=0; ii<inTrack.size(); ii++)
        	{

			curMIDIEvent = inTrack.get( ii );

			// Get the message associated with the event.
	        curMIDIMessage = curMIDIEvent.getMessage();

		    	// See if the message is a Short Message.
	        if (curMIDIMessage instanceof ShortMessage)
	        {
				curShortMessage = (ShortMessage) curMIDIMessage;

				// Get the MIDI channel used in the message.
				curChannelIndex = curShortMessage.getChannel();

				// See if the status of the message is "note-off", and channel is correct
				if (curMIDIMessage.getStatus() >= (128) && curMIDIMessage.getStatus() <= (143) )
				{
					curChannelIndex = curMIDIMessage.getStatus() - (128);
					if (curChannelIndex == inChannel) 
					{
					 	if ( inFindSmallestNote )
						{
							if ( curShortMessage.getData1() < mbrSmallestNote )
						 	{
						 		mbrSmallestNote = curShortMessage.getData1();
						 	}
						}
						else
						{
							this.addNoteEvent( curMIDIEvent.getTick(), curShortMessage, inSong );
						} 
					}
				}

				// See if the status of the message is "note-on", and channel is correct									
				if (curMIDIMessage.getStatus() >= (144) && curMIDIMessage.getStatus() <= (159)) 
				{
					curChannelIndex = curMIDIMessage.getStatus() - (144);
					if (curChannelIndex == inChannel) 
					{
					 	if ( inFindSmallestNote )
						{
							if ( curShortMessage.getData1() < mbrSmallestNote )
						 	{
						 		mbrSmallestNote = curShortMessage.getData1();
						 	}
						}
						else
						{
							this.addNoteEvent( curMIDIEvent.getTick(), curShortMessage, inSong );
						}
					 }
				}
			}
        }

	}	
	
	
	/**
	 * Turns note-on/note-off pairs into tracks. Pauses are added when the next note starts; the
	 * scale change and the note itself are added only at its note-off. Only one note is held at a
	 * time, so chords and overlapping notes keep just the first note and the other note-ons are
	 * ignored.
	 */
	private void addNoteEvent( long inStartTick, ShortMessage inShortMessage, SongAttributes inSong )
	{

		TrackAttributes		curNoteTrack, curExtraTrack;
		long 				curTickCount;
		NoteDuration		curNoteDuration, curPauseNoteDurations[];
		int					curScaleIndex;
		
		if (inShortMessage.getCommand() >= 0x80 && inShortMessage.getCommand() <= 0x9f) 
		{
			// A note-on with velocity 0 counts as a note-off.
			if ( inShortMessage.getCommand() < 0x90 || inShortMessage.getData2()==0 ) 
			{
				// note off
				mbrPreviousNoteOffTick = inStartTick;
				
				// see if we can retrieve the corresponding NoteOn information from the Hashtable
				tempObject = mbrTicksHashtable.get( new Integer( inShortMessage.getData1() ) );
				// Null for a key with no held note, such as an ignored overlapping note or a stray
				// note-off; then only the pause start moves.
				if ( tempObject != null )
				{ 
					mbrTicksHashtable.remove( new Integer( inShortMessage.getData1() ) );

					// the Track entity stored at note on
					curNoteTrack = (TrackAttributes)tempObject;
						
					// possible changing of scale
					if ( mbrLastScaleIndex != curNoteTrack.getNoteScale() )
					{
						// add the extra instruction to change the scale
						curExtraTrack = new TrackAttributes();
						curExtraTrack.setInstruction( 2 );
						curExtraTrack.setNoteScale( curNoteTrack.getNoteScale() );
						
						try
						{		// add to pattern A
							// Added before the note itself, so the scale instruction precedes the
							// note it applies to.
							inSong.addTrack( SongAttributes.CONST_PATTERN_ID_A, curExtraTrack );
						}
						catch ( Exception MaxTrackCountExceededError )
						{
							// The rejected track is dropped and conversion continues, so a
							// too-long file is truncated rather than failed.
							mbrPatternFullCount++;	// keep track of the "too long MIDI" situation 
						}
					}
						
					// Updated even when the scale-change track was rejected. With resolution 480,
					// a note held 700 ticks is nearest the dotted quarter (720 ticks), so the
					// following pause is measured from its start plus 720, not from the real
					// note-off.
					mbrLastScaleIndex = curNoteTrack.getNoteScale();
						
					// Calculate note duration (quantised to ringing tone durations)
					// get note duration (measured in ticks)	
					curTickCount = inStartTick - curNoteTrack.getMIDINoteStartTick();
						
					// based on that get the ringing-tone note duration 
					curNoteDuration = this.getDurationIndex( curTickCount );
						
					// calculate previous note off tick (for quantising, the next pause starts where the quantised note ends)
					mbrPreviousNoteOffTick = curNoteTrack.getMIDINoteStartTick() + mbrNoteDurations[curNoteDuration.getSpecifier()][curNoteDuration.getDuration()];

					// final attributes for the track
					curNoteTrack.setNoteDuration( curNoteDuration.getDuration() );
					curNoteTrack.setNoteDurationSpecifier( curNoteDuration.getSpecifier() );
						
					curNoteTrack.setInstruction( 1 );
						
					// Notes enter pattern A in note-off order.
					try 
					{
						// add to pattern A
						inSong.addTrack( SongAttributes.CONST_PATTERN_ID_A, curNoteTrack );
					}
					catch ( Exception MaxTrackCountExceededError )
					{
							mbrPatternFullCount++;	// keep track of the "too long MIDI" situation 
					}
				}
			}
			else
			{
				// note on; only one note at a time is kept
				if (143 < inShortMessage.getCommand() && inShortMessage.getCommand() < 160 && inShortMessage.getData2() != 0 && mbrTicksHashtable.size() == 0)  
				{
					// create a new Track entity
					curNoteTrack = new TrackAttributes();

					// set note value and scale
					curNoteTrack.setNoteValue( this.getRingingToneNoteIndex( inShortMessage.getData1() ) );
					// 0-3, relative to the window set by calculateScaleKeys.
					curScaleIndex = this.getRingingToneScaleIndex( inShortMessage.getData1() );
					curNoteTrack.setNoteScale( curScaleIndex );
					curNoteTrack.setVolume( 7 );
						
					// (first) set this to be an instruction entity for note data
					curNoteTrack.setInstruction( 1 );
					// Cast to int; ticks above Integer.MAX_VALUE wrap.
					curNoteTrack.setMIDINoteStartTick( (int)inStartTick );

					// save to hashtable (NoteOn)
					mbrTicksHashtable.put( new Integer( inShortMessage.getData1() ), curNoteTrack );

					// see if we have a pause to insert before this note
					if ( mbrPreviousNoteOffTick > 0 )
					{
						// Reached only after a note-off not yet used for a pause. A note-off at
						// tick 0 is treated like none.
						curTickCount = inStartTick - mbrPreviousNoteOffTick;
						// only gaps longer than the shortest note become pauses
						if ( curTickCount > mbrNoteDurations[0][5] )
						{
	  
							curPauseNoteDurations = this.getPauseDurationIndexes( curTickCount );

							for ( int ii=0; ii<curPauseNoteDurations.length; ii++)
							{					
								// add the extra instruction for a pause
								curExtraTrack = new TrackAttributes();
								// Note value 0 marks a pause, as "p" does in RTTTLImport.
								curExtraTrack.setNoteValue( 0 );
								curExtraTrack.setNoteDuration( curPauseNoteDurations[ii].getDuration() );
								curExtraTrack.setNoteDurationSpecifier( curPauseNoteDurations[ii].getSpecifier() );
	  
								curExtraTrack.setInstruction( 1 );
								
								try
								{
									// add to pattern A
									inSong.addTrack( SongAttributes.CONST_PATTERN_ID_A, curExtraTrack );
								}
	  							catch ( Exception MaxTrackCountExceededError )
								{
									mbrPatternFullCount++;	// keep track of the "too long MIDI" situation 
								}
							}
						}
						// reset pause tick 
						mbrPreviousNoteOffTick = -1;
					}
				}	
			}
		}
   	}

		
	/**
	 * Greedy split: take the nearest duration, force it un-dotted, subtract its plain length, and
	 * repeat until the rest is at most half the shortest note. With resolution 480, a 1300-tick
	 * gap goes 1300 to 340 to 100 to 40 to -20, giving a half, a quaver and two demisemiquavers.
	 */
	private NoteDuration[] getPauseDurationIndexes( long inTicks )
	{
		NoteDuration		curDuration, retVal[];
		ArrayList			curArrayList;
		int					curLimit;
		
		// a pause is necessary and can be made; divide it to segments
		curLimit = mbrNoteDurations[0][5];
		// Half, rounded up: 60 gives 30, 15 gives 8.
		curLimit = curLimit - (curLimit/2);

		curArrayList = new ArrayList();
			
		// Divide the total pause to a number of pauses which are of proper lengths		
		while( inTicks > curLimit )
		{
 			// pauses are not dotted
			curDuration = this.getDurationIndex( inTicks );
			curDuration.setSpecifier( 0 );
			curArrayList.add( curDuration );
			inTicks = inTicks - mbrNoteDurations[curDuration.getSpecifier()][curDuration.getDuration()];
		}			

		// curArrayList to array
		retVal = new NoteDuration[ curArrayList.size() ];
		curArrayList.toArray( retVal );
			
		return( retVal );
	}
	
	
	/**
	 * Finds the nearest plain or dotted length; rows 2 and 3 are never considered. The comparison
	 * is strict, so on a tie the entry met first wins: longer before shorter, plain before dotted.
	 */
	private NoteDuration getDurationIndex( long inTicks )
	{
		long 			curLength, curMinLength;
		NoteDuration	retVal;
		int				curDurationIndex;
		int				curSpecifierIndex;
		
		curDurationIndex = 0;
		curSpecifierIndex = 0;
		
		curMinLength = java.lang.Math.abs( inTicks - mbrNoteDurations[ curSpecifierIndex ][ curDurationIndex ] );

		for ( int ii=0; ii<=5; ii++ )
		{
			for ( int jj=0; jj<=1; jj++ )
			{
				curLength = java.lang.Math.abs( inTicks - mbrNoteDurations[jj][ii] );
				if ( curLength < curMinLength )
				 {
					 curMinLength = curLength;
					 curDurationIndex = ii;
					 curSpecifierIndex = jj;
				 }					
			}
	    } 

		// valid values for duration are 0-5, and for specifier 0-1
	    retVal = new NoteDuration( curDurationIndex, curSpecifierIndex );
	    	
	    return( retVal );
	}
	
	
	/**
	 * With a window of 48-96, key 60 gives (60-48)/12 = 1, keys at or above 96 give 3 and keys
	 * below 48 give 0. The window is 48 keys wide, so the exception cannot fire while
	 * calculateScaleKeys sets it.
	 */
	private int getRingingToneScaleIndex( int inNote )
	{
		int retVal;
		
		if ( inNote < mbrLowestKeyInScale )
		{
			retVal = 0;
		}
		else 
		{
			if ( inNote >= mbrHighestKeyInScale )
			{
				retVal = 3; 
			}	
			else
			{
				retVal = (inNote - mbrLowestKeyInScale) / 12;
				if ( retVal > 3 )
				{
					throw new RuntimeException( "Failed, noteParam = " + inNote + ", retVal = " + retVal );
				}

			} 

		}
		
		return( retVal );
		
	}


	/**
	 * Numbers notes 1-12 with a multiple of 12 as 1: key 60 gives 1, 61 gives 2 and 71 gives 12.
	 * This matches RTTTLImport's c to b.
	 */
	private int getRingingToneNoteIndex( int inNote )
	{
		int retVal;
 
		retVal = ( ( inNote % 12 )+ 1 );

		return( retVal );
		
	}	


	/**
	 * The quarter note is taken as inTickResolution ticks. With 480 the plain row is 1920, 960,
	 * 480, 240, 120, 60. The dotted rows are about 1.5x, 1.75x and 1.875x, so a quarter gives 720,
	 * 840 and 900. Resolutions below 8 make the demisemiquaver 0 ticks.
	 */
	private int[][] getDurationLimits( double inTickResolution )
	{
		int retVal[][];
	
		retVal = new int[4][6];

		// whole
		retVal[0][0] = (int)( inTickResolution * 4 );

		// half
		retVal[0][1] = (int)( inTickResolution * 2 );
		
		// quarter
		retVal[0][2] = (int)( inTickResolution * 1 );
		
		// quaver
		retVal[0][3] = (int)( inTickResolution / 2 );
		
		// semiquaver
		retVal[0][4] = (int)( inTickResolution / 4 );
		
		// demisemiquaver
		retVal[0][5] = (int)( inTickResolution / 8 );
		

		// dotted notes
		for ( int ii=0; ii<6; ii++ )
		{
			retVal[1][ii] = (2*retVal[0][ii]) - (retVal[0][ii]/2);
		}

		// double-dotted notes
		for ( int ii=0; ii<6; ii++ )
		{
			retVal[2][ii] = (2*retVal[0][ii]) - (retVal[0][ii]/4);
		}

		// triple-dotted notes
		for ( int ii=0; ii<6; ii++ )
		{
			retVal[3][ii] = (2*retVal[0][ii]) - (retVal[0][ii]/8);
		}

	    return( retVal );
	}
	
	
	/**
	 * Copy-on-write: the list is replaced, never changed in place, so fireStatusChanged can loop
	 * over the reference it read without locking. A listener already present is not added again.
	 */
	public synchronized void addStatusListener(StatusListener l) 
	{
	    Vector v = (statusListeners == null) ? new Vector( 2 ) : (Vector) statusListeners.clone();
   	    if (!v.contains(l))
		{
		    v.addElement(l);
		    statusListeners = v;
		}
	}
  

	public synchronized void removeStatusListener( StatusListener l ) 
	{
	    if (statusListeners != null && statusListeners.contains(l)) 
		{
	    	Vector v = (Vector) statusListeners.clone();
	    	v.removeElement(l);
	    	statusListeners = v;
		}
	}
	
	
	/**
	 * Not synchronized. Listeners added or removed during dispatch do not affect the running loop,
	 * and listeners run on the caller's thread.
	 */
	protected void fireStatusChanged( StatusEvent e ) 
	{
		if ( statusListeners != null ) 
		{
		   	Vector listeners = statusListeners;
		   	int count = listeners.size();
		   	for ( int i=0; i<count; i++ )
			{
			    ((StatusListener)listeners.elementAt(i)).statusChanged(e);
			}
		}
	}
	
}
