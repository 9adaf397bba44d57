package com.nokia.tools.shared.ringingtone.importer;

import com.nokia.tools.shared.ringingtone.data.PatternAttributes;
import com.nokia.tools.shared.ringingtone.data.SongAttributes;
import com.nokia.tools.shared.ringingtone.data.TrackAttributes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Parses RTTTL text of the form name:d=N,o=N,b=N:notes into a song whose single pattern 0 holds a
 * tempo track followed by scale-change and note tracks.
 */
public class RTTTLImport
{
    private int		defDuration;			//default duration for notes set by command d=*
    /**
     * Stored as the o= value minus 4, so o=5 gives 1.
     */
    private int		defScale;				//default scale for notes, set by command o=*
    private String  mbrInvalidFormatError;  // text describing the invalid format error
    
	public RTTTLImport() 
	{		
	}


	/**
	 * A null URL gives FileNotFoundException, and read failures are reported the same way.
	 */
	public SongAttributes getSongFromURL( String inURL ) throws IllegalArgumentException, FileNotFoundException
	{
		SongAttributes 	retVal;
		String			curString;

		
		mbrInvalidFormatError = null;
		
    	if ( inURL != null )
		{
    		curString = readFromURL( inURL );
    		retVal = toSong( curString );
		}
    	else
		{
    		throw new FileNotFoundException( "Invalid URL!" );
		}

		return( retVal );
		
	}


	public SongAttributes getSongFromString( String inData ) throws IOException, IllegalArgumentException
	{
		SongAttributes 	retVal;

		
		mbrInvalidFormatError = null;
		
		if ( inData != null && inData.length() > 0 )
		{
    		retVal = toSong( inData );
		}
    	else
		{
    		throw new IllegalArgumentException( "getSongFromXML() failed, XML-parameter did not contain data!" );
		}

		return( retVal );
		
	}


	/**
	 * Reads in 1000-byte chunks and stops at end of stream. Each chunk is decoded separately
	 * with the platform default charset.
	 */
	private String readFromURL( String inURL ) throws FileNotFoundException
	{
		URL           	curURL;
		InputStream   	curInputStream;
		byte[]			curByteArray;
		int				curLength;
		StringBuffer	curBuffer;
		
		
		curInputStream = null;
    	try 
    	{
			curURL = new URL( inURL );
			curInputStream = curURL.openStream();
			
		    curByteArray = new byte[1000];
		    
		    curBuffer = new StringBuffer( "" );

		    curLength = -1;
		    while ( ( curLength = curInputStream.read( curByteArray, 0, 1000) ) != -1 )
		    {
		    	curBuffer.append( new String( curByteArray, 0, curLength ) );
	        }
			
		}
    	catch ( MalformedURLException CurException )
    	{
 			throw new FileNotFoundException( "Failed to find file " + inURL );
		}
    	catch ( IOException CurException )
    	{
 			throw new FileNotFoundException( "Failed to open file " + inURL );
		}
    	finally
    	{
    		if ( curInputStream != null )
    		{
    			try
    			{
    				curInputStream.close();
    			}
    			catch ( IOException CurException )
    			{
    			}
    		}
    	}
    	
		return( curBuffer.toString() );
		 
	}
	
	
	/**
	 * Header fields are read by position, not by key: d= must sit before the first comma, o=
	 * before the second, and b= before the second colon. Text without a colon throws
	 * StringIndexOutOfBoundsException.
	 */
	private SongAttributes toSong( String RTTTL )
	{
		PatternAttributes	pattern;
		TrackAttributes		tempoTrack;
		SongAttributes		SongInMemory;
	    String				name;		
	    int					bpm;
	    
	    // basic song input with a name, (first) playing order and pattern
		SongInMemory = new SongAttributes();
		pattern = new PatternAttributes();
		pattern.setLoopCount(0);
		//only one pattern is used
		pattern.setPatternId(0);
		SongInMemory.addPlayingOrder(pattern);

	      //Gets the name and crops it to be the right length.
	      name = RTTTL.substring(0,RTTTL.indexOf(":"));
	      
	      // Names are cut to 15 characters.
	      if( name.length()>15 ) 
	    	  name = name.substring(0, 15);
	      SongInMemory.setName( name );
	      
		  //Crops the name of the song from the string (":" was separator)
	      RTTTL = RTTTL.substring(RTTTL.indexOf(":")+1);
	      //Removes spaces from the song.
	      RTTTL = removeSpaces(RTTTL);
	      // Lowercasing happens after the name is taken, so the name keeps its case while note
	      // letters are matched in lower case.
	      RTTTL = RTTTL.toLowerCase();
	 
	      //Finds the default duration and scale values.
	      defDuration = getDuration(Integer.parseInt(RTTTL.substring(RTTTL.indexOf("d=")+2,
	    	  RTTTL.indexOf(","))));
	      RTTTL = RTTTL.substring(RTTTL.indexOf(",")+1);
	      
	      defScale = Integer.parseInt(RTTTL.substring(RTTTL.indexOf("o=")+2,
	      	  RTTTL.indexOf(",")))-4;
	      RTTTL = RTTTL.substring(RTTTL.indexOf(",")+1);
	      
	      bpm  = Integer.parseInt(RTTTL.substring(RTTTL.indexOf("b=")+2,
	    	  RTTTL.indexOf(":")));
	      tempoTrack = new TrackAttributes();
	      tempoTrack.setInstruction(4);
		  tempoTrack.setBeatsPerMinute( bpm );
		  // Instruction 4 carries the tempo, as in MIDIImport.
		  SongInMemory.addTrack(0, tempoTrack);

		  //takes the notes as the last part of the RTTTL string
	      RTTTL=RTTTL.substring(RTTTL.indexOf(":")+1);
	      SongInMemory = parseNotes( SongInMemory, RTTTL );

	      return SongInMemory;
	}

	
	//maps an RTTTL duration N (1,2,4,8,16,32) to a duration index 0-5;
	//other values give the quarter note index
	private int getDuration(int duration)
	{
 		switch( duration )
		{
			case 1:
				return 0;
			case 2:
				return 1;
			case 4:
				return 2;
			case 8:
				return 3;
			case 16:
				return 4;
			case 32:
				return 5;
			default:
				return 2;
		}

	}
	
	//removes spaces and line breaks before parsing the notes
	private String removeSpaces( String RTTTL )
	{
		// Only spaces, '\n' and '\r' are removed; tabs stay.
		String ret = "";
		for ( int i = 0; i < RTTTL.length(); i++ )
		{
		    if ( !RTTTL.substring( i, i+1 ).equals(" ") && RTTTL.substring( i, i+1 ).toCharArray()[0] != '\n'  && RTTTL.substring( i, i+1 ).toCharArray()[0] != '\r' )
		    {
		    	ret += RTTTL.substring( i, i+1 );
		    }
		}

		return ret;
	}

	
	/**
	 * Each token reads [duration]name[#][.][octave], and the dot may come before or after the
	 * octave digit. A token whose remaining name is none of p, c to b, or h is still added, but no note
	 * value is set. An empty token, as from two commas in a row, throws
	 * StringIndexOutOfBoundsException.
	 */
	private SongAttributes parseNotes( SongAttributes SongInMemory, String RTTTL )
	{
		TrackAttributes note;
		int curScale;
		String ns;
		char lc;

		// add a comma at the end to make parsing easier
		RTTTL = RTTTL + ",";
		
	    if( defScale!=1 )
		{
	    	//initially set the scale of the song to defScale; if defScale is 1, no scale instruction is added
			TrackAttributes scale = new TrackAttributes();
			scale.setInstruction(2);
			scale.setNoteScale( defScale );
			SongInMemory.addTrack(0, scale);
		}
	      // Holds the scale currently in effect; scale tracks are added only when a note needs a
	      // different one.
	      curScale=defScale;
	      
		  while( RTTTL.indexOf(",") != -1 )
		  {
			  note = new TrackAttributes();
			  note.setInstruction(1);
			  //adding the default duration and scale to all the notes. if a note has its own duration it will be 
			  //changed, and if a note has its own scale that scale is used, but after that it returns 
			  //to the default value
			  note.setNoteDuration(defDuration);
			  note.setNoteDurationSpecifier(0);
			  // This field stays defScale even with an octave suffix; only the scale-change tracks
			  // reflect the suffix.
			  note.setNoteScale( defScale );

			  
			  //the current note string
			  ns = RTTTL.substring(0, RTTTL.indexOf(","));
			  
			  
			  //dotted note written after the octave digit
			  lc = ns.substring( ns.length()-1 ).toCharArray()[0];
			  if( lc =='.' )
			  {
				note.setNoteDurationSpecifier(1);//it's dotted
				ns = ns.substring( 0, ns.length()-1 );
			  }

			  //checks the scale value of the note; a scale instruction is added
			  //whenever the needed scale differs from curScale
			  lc = ns.substring( ns.length()-1 ).toCharArray()[0];
			  // Only octaves 4-7 map to scales 0-3, so a5 gives 1. Any other trailing digit stays
			  // in the token, which then matches no note name.
			  if( lc=='4' || lc=='5' || lc=='6' || lc=='7')
			  {  
				int scale = Integer.parseInt(
						  new Character(lc).toString()
				  				)
				  				 	 -4 ;
				 if( scale!=curScale)
				 {
					TrackAttributes tscale = new TrackAttributes();
					tscale.setInstruction(2);
					tscale.setNoteScale( scale );
					SongInMemory.addTrack(0, tscale);
					curScale = scale;
				 }
				  ns = ns.substring( 0, ns.length()-1 );
			  }
			  else if ( defScale!=curScale)
			  {
					// A note without an octave suffix returns to the default scale.
					TrackAttributes tscale = new TrackAttributes();
					tscale.setInstruction(2);
					tscale.setNoteScale( defScale );
					SongInMemory.addTrack(0, tscale);
					curScale = defScale;
			  }
			  
			  
			  //dotted note
			  lc = ns.substring( ns.length()-1 ).toCharArray()[0];
			  if( lc =='.' )
			  {
				note.setNoteDurationSpecifier(1);//it's dotted
				ns = ns.substring( 0, ns.length()-1 );
			  }
			  
			  //duration, and removing the duration from the note string
			  lc = ns.substring( 0,1 ).toCharArray()[0];
			  // '3' is valid only as the start of "32"; a lone 3 falls back to the quarter note
			  // through getDuration.
			  if( lc =='1' || lc=='2' || lc=='3' || lc=='4' || lc=='8')
			  {
				// Checked before the one-digit case so that "16" and "32" are not read as 1 and 3.
				if( ns.substring( 0,2 ).equals("32")  || ns.substring( 0,2 ).equals("16")   )
				{
					note.setNoteDuration(getDuration( Integer.parseInt( ns.substring( 0,2 ) ) ));
					ns = ns.substring(2);
				}
				else
				{
					note.setNoteDuration(getDuration( Integer.parseInt( new Character(lc).toString() ) ));
					ns = ns.substring(1);

				}
			  }
			  
			  //setting the note value
			  if(ns.equals("p"))
				note.setNoteValue(0);
			  else if(ns.equals("c"))
				note.setNoteValue(1);
			  else if(ns.equals("c#"))
				note.setNoteValue(2);
			  else if(ns.equals("d"))
				note.setNoteValue(3);
			  else if(ns.equals("d#"))
				note.setNoteValue(4);
			  else if(ns.equals("e"))
				note.setNoteValue(5);
			  else if(ns.equals("f"))
				note.setNoteValue(6);
			  else if(ns.equals("f#"))
				note.setNoteValue(7);
			  else if(ns.equals("g"))
				note.setNoteValue(8);
			  else if(ns.equals("g#"))
				note.setNoteValue(9);
			  else if(ns.equals("a"))
				note.setNoteValue(10);
			  else if(ns.equals("a#"))
				note.setNoteValue(11);
			  else if(ns.equals("b") || ns.equals("h"))
				note.setNoteValue(12);

			  //adding the note to the song
			  SongInMemory.addTrack(0, note);
			  //here we pass to the next note stored in the RTTTL
			  RTTTL = RTTTL.substring(RTTTL.indexOf(",")+1);
		  }
	
		  return SongInMemory;

	}

}
