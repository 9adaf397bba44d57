package com.nokia.tools.shared.ringingtone.importer;

import com.nokia.tools.shared.ringingtone.data.PatternAttributes;
import com.nokia.tools.shared.ringingtone.data.SongAttributes;
import com.nokia.tools.shared.ringingtone.data.TrackAttributes;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * API used to import Ringing Tone XML-files (=rtx) to SongAttributes-Model.
 */
public class RTXMLImport
    extends org.xml.sax.helpers.DefaultHandler
{
    private static boolean setValidation = false;
    private static boolean setNameSpaces = true;
    private static boolean setLoadExternalDTD = false;
    private static boolean setSchemaSupport = true;
    private static boolean setSchemaFullSupport = false;

    private String mbrInvalidXMLFormatError;

    private SongAttributes mbrSong;
    private int mbrLatestPatternIndex;
    private int mbrLatestScaleIndex;
    
    
    public SongAttributes getSongFromURL(String urlParam)
        throws IllegalArgumentException, FileNotFoundException
    {
        SongAttributes retVal = null;
        // This is cleared before each call so an error from an earlier parse is not reported
        // again.
        mbrInvalidXMLFormatError = null;
        
        if (urlParam != null) 
        {
            InputSource curInputSource = openURL(urlParam);
            parseXMLTree(curInputSource);

            // Only errors that startElement records in mbrInvalidXMLFormatError reach the caller.
            // Other parse failures are printed inside parseXMLTree, and mbrSong is then returned
            // as it stood, which is null if no "ringing-tone" element was seen.
            if (mbrInvalidXMLFormatError != null) 
            {
                throw new IllegalArgumentException(mbrInvalidXMLFormatError);
            }
            retVal = mbrSong;
        }
        else 
        {
            throw new FileNotFoundException("Invalid URL!");
        }
        return retVal;
    }

    public SongAttributes getSongFromString(String xmlParam)
        throws java.io.IOException, IllegalArgumentException
    {
        SongAttributes retVal = null;
        mbrInvalidXMLFormatError = null;

        // Null and empty strings are both rejected before any parsing starts.
        if ((xmlParam != null) && (xmlParam.length() > 0)) 
        {
            InputSource curInputSource = new InputSource(new StringReader(xmlParam));
            parseXMLTree(curInputSource);

            if (mbrInvalidXMLFormatError != null) 
            {
                throw new IllegalArgumentException(mbrInvalidXMLFormatError);
            }
            retVal = mbrSong;
        }
        else 
        {
            throw new IllegalArgumentException("getSongFromXML() failed, XML-parameter did not contain any data!");
        }
        return retVal;
    }

    //okay we open the URL now
    private InputSource openURL (String urlParam) throws
    java.io.FileNotFoundException
    {
        InputSource retVal;

        try 
        {
            java.net.URL curURL = new java.net.URL(urlParam);
            InputStream curInputStream = curURL.openStream();

            retVal = new InputSource(curInputStream);

        }
        catch (java.net.MalformedURLException e) 
        {
            // Both a malformed URL and an unreadable stream surface as FileNotFoundException; only
            // the message tells them apart.
            throw new FileNotFoundException("Failed to find file ".concat(String.valueOf(urlParam)));
        }
        catch (java.io.IOException e) 
        {
            throw new FileNotFoundException("Failed to open file ".concat(String.valueOf(urlParam)));
        }
        return retVal;
    }

    //now we hav Ringing Tone XML content that will be parsed
    private void parseXMLTree(InputSource xmlParam)
    {
        try 
        {
            xmlParam = removeDTD(xmlParam);
            
            // State is reset on every parse, so one instance can be reused but must parse only one
            // document at a time.
            mbrSong = null;
            mbrLatestScaleIndex = 1;
            // Tracks that come before any "pattern" element go to pattern A.
            mbrLatestPatternIndex = SongAttributes.CONST_PATTERN_ID_A;

            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();

            //parse the file and also register this class for call backs
            reader.setContentHandler(this);
            reader.setErrorHandler(this);
            reader.setFeature("http://xml.org/sax/features/validation",
                    setValidation);
            // With namespaces on, the parser fills in local names. startElement matches on the
            // local element name and on getLocalName for attributes.
            reader.setFeature("http://xml.org/sax/features/namespaces",
                    setNameSpaces);
            //external entities are never resolved
            reader.setFeature("http://xml.org/sax/features/external-general-entities",
                    false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities",
                    false);
            reader.parse(xmlParam);
        }
        catch (SAXParseException spe)
        {
            // Error generated by the parser
            spe.printStackTrace(System.err);
        }
        catch (SAXException se)
        {
            if (se.getException() != null)
                se.getException().printStackTrace(System.err);
            else
                se.printStackTrace(System.err);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }


    //strips the DOCTYPE lines so that no DTD gets loaded
    private InputSource removeDTD(InputSource source) 
    {
        //we get a hold of the reader, a byte stream is read as characters
        java.io.Reader curReader = source.getCharacterStream();
        if (curReader == null) {
            // A byte stream is decoded with the encoding its XML declaration names (the RTXML
            // export declares ISO-8859-1), else as UTF-8, the default encoding of XML documents.
            java.io.BufferedInputStream in = new java.io.BufferedInputStream(source.getByteStream());
            String charset = "UTF-8";
            try {
                byte[] head = new byte[200];
                in.mark(head.length);
                int len = in.read(head);
                in.reset();
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*['\"]([^'\"]+)")
                    .matcher(new String(head, 0, Math.max(len, 0), "ISO-8859-1"));
                if (m.find()) {
                    charset = m.group(1);
                }
            } catch (java.io.IOException e) {
                //the read error comes back when the lines are read
            }
            curReader = new java.io.InputStreamReader(in, java.nio.charset.Charset.forName(charset));
        }
        java.io.BufferedReader reader = new java.io.BufferedReader(
            curReader);
        
        String wholeString = "";
        boolean firstTime = true;
        
        //lets read every line and build a new string with those lines that do not start with "<!DOCTYPE"
        do {
            //lines are separated with \n
            if (firstTime) {
                firstTime = false;
            } else {
                // The separator goes in before every read except the first, so the output ends
                // with "\n". For example, lines "a" and "b" give "a\nb\n", and a dropped DOCTYPE
                // line still leaves its "\n" behind.
                wholeString = wholeString.concat("\n");
            }
            
            String line = null;
            
            try {
                // The whole input is read into memory before parsing starts.
                line = reader.readLine();
            } catch (Exception e) {
                //reading stops at a read error
                break;
            }
            
            if (line == null) {
                break;
            }
            
            // Only a line that begins exactly with "<!DOCTYPE" (case-sensitive, at column 0) is
            // dropped; a declaration that starts mid-line or runs over several lines keeps the
            // rest of its text.
            if (!line.startsWith("<!DOCTYPE", 0)) {
                wholeString = wholeString.concat(line);
            }
        } while (true);
        
        try {
            reader.close();
        } catch (java.io.IOException e) {
            //nothing more is read from this reader
        }
        
        //okay so we now have the new string that we can put to the source, and that will ignore the DOCTYPE
        source.setCharacterStream(new java.io.StringReader(wholeString));

        return source;
    }
    

    //for each element we call this method...
    public void startElement(String uriParam, String elementNameParam,
            String qNameParam, Attributes attributesParam)
            throws SAXException
    {
        // This is shared scratch space for attribute values across all branches; elements with
        // unknown names are ignored.
        String curValueText = "";
        
        if (elementNameParam.equalsIgnoreCase("ringing-tone")) 
        {
            //at the top we create the song
            mbrSong = new SongAttributes();
            
            //now lets see if we hav the name
            if ((attributesParam != null) && attributesParam.getLength() >= 1) 
            {
                //okay lets see what this attributes name is it has
                for (int ii = 0; ii < attributesParam.getLength(); ii++) 
                {
                    //lets see if our attribute name hits the name-value
                    String curAttributeName = attributesParam.getLocalName(ii);
                    if (curAttributeName.equalsIgnoreCase("name")) 
                    {
                        mbrSong.setName(attributesParam.getValue(ii));
                    }
                    else if (curAttributeName.equalsIgnoreCase("unicode")) 
                    {
                        curValueText = attributesParam.getValue(ii);
                        
                        // Any value other than "true", in any case, turns the unicode command off.
                        if (curValueText.equalsIgnoreCase("true")) 
                        {
                            mbrSong.setUnicodeCommand(true);
                        }
                        else 
                        {
                            mbrSong.setUnicodeCommand(false);
                        }
                    }
                }
            }
        }
        else if (elementNameParam.equalsIgnoreCase("pattern")) 
        {
            //okay.. Lets get the PatternID for this pattern
            int curLoopCount = 0;

            if ((attributesParam != null) && attributesParam.getLength() >= 1)
            {
                for (int ii = 0; ii < attributesParam.getLength(); ii++)
                {
                    //let's see what the attribute name and if we find id-element, we know
                    //that the user wants to make a new pattern
                    String curAttributeName = attributesParam.getLocalName(ii);

                    if (curAttributeName.equalsIgnoreCase("id")) 
                    {
                        curValueText = attributesParam.getValue(ii);
                        // Any id other than B, C or D, in any case, selects pattern A. A pattern
                        // without an id attribute keeps the previous pattern index.
                        mbrLatestPatternIndex = SongAttributes.CONST_PATTERN_ID_A;

                        if (curValueText.equalsIgnoreCase("B")) 
                        {
                            mbrLatestPatternIndex = SongAttributes.CONST_PATTERN_ID_B;
                        }
                        else if (curValueText.equalsIgnoreCase("C")) 
                        {
                            mbrLatestPatternIndex = SongAttributes.CONST_PATTERN_ID_C;
                        }
                        else if (curValueText.equalsIgnoreCase("D")) 
                        {
                            mbrLatestPatternIndex = SongAttributes.CONST_PATTERN_ID_D;
                        }
                    }

                    //our pattern can also have loop value, however thta is not a crime...

                    if (curAttributeName.equalsIgnoreCase("loop-value")) 
                    {
                        curValueText = attributesParam.getValue(ii);
                        // A non-numeric value throws NumberFormatException. It is caught as a
                        // plain Exception in parseXMLTree, so no format error is recorded.
                        curLoopCount = java.lang.Integer.parseInt(curValueText);
                    }
                }
                //loop through the attributes end
            }
            else 
            {
                // This is only reached when the element has no attributes at all. The error text
                // is stored before the throw so getSong* can turn it into an
                // IllegalArgumentException.
                mbrInvalidXMLFormatError = "id-attribute is required for each 'pattern'-element!";
                throw new SAXException(mbrInvalidXMLFormatError);
            }

            PatternAttributes curPattern = new PatternAttributes();
            curPattern.setLoopCount(curLoopCount);

            curPattern.setPatternId(mbrLatestPatternIndex);
            // Patterns are added to the playing order in document order, and each needs a
            // "ringing-tone" element to have created mbrSong first.
            mbrSong.addPlayingOrder(curPattern);
        }
        else if (elementNameParam.equalsIgnoreCase("tempo")) 
        {
            //okay lets see what our tempo is for this thing

            if ((mbrSong == null) || (attributesParam == null) 
                || attributesParam.getLength() < 1) 
            {
                mbrInvalidXMLFormatError = "tempo-attribute is required for each 'tempo'-element!";
                throw new SAXException(mbrInvalidXMLFormatError);
            }

            for (int ii = 0; ii < attributesParam.getLength(); ii++) 
            {
                //our track info
                String curAttributeName = attributesParam.getLocalName(ii);
                if (curAttributeName.equalsIgnoreCase("value")) 
                {
                    TrackAttributes curTrack = new TrackAttributes();
                    curTrack.setInstruction(4);
                    curTrack.setBeatsPerMinute(java.lang.Integer.parseInt(attributesParam.getValue(ii)));
                    // Each "value" attribute adds its own tempo track to the current pattern.
                    mbrSong.addTrack(mbrLatestPatternIndex, curTrack);
                }
            }
        }
        else if (elementNameParam.equalsIgnoreCase("note")) 
        {
            //okay note time
            if ((mbrSong == null) || (attributesParam == null) 
                || (attributesParam.getLength() < 2))
            {
                mbrInvalidXMLFormatError = "value- and duration-attributes are required for each 'note'-element!";
                throw new SAXException(mbrInvalidXMLFormatError);
            }

            TrackAttributes curTrack = new TrackAttributes();

            for (int ii = 0; ii < attributesParam.getLength(); ii++) 
            {
                //our track info
                String curAttributeName = attributesParam.getLocalName(ii);
                if (curAttributeName.equalsIgnoreCase("value")) 
                {
                    //okay this hit to some note, either note or silence, lets see
                    curValueText = attributesParam.getValue(ii);
                    //client can either use capital or smallcap letters
                    curValueText = curValueText.toUpperCase();
                    curTrack.setNoteValue(TrackAttributes.getNoteIndex(
                        curValueText));
                    // Every note gets the scale index set in parseXMLTree. A "scale" element adds
                    // its own track and does not change this value.
                    curTrack.setNoteScale(mbrLatestScaleIndex);
                    curTrack.setVolume(7);
                    //ofcourse the volume is the default volume
                    //we right now support only instruction 1 = play note
                    curTrack.setInstruction(1);
                }
                else if (curAttributeName.equalsIgnoreCase("duration")) 
                {
                    curValueText = attributesParam.getValue(ii);
                    curTrack.setNoteDuration(TrackAttributes.getNoteDuration(
                        curValueText));
                }
                else if (curAttributeName.equalsIgnoreCase("specifier")) 
                {
                    curValueText = attributesParam.getValue(ii);
                    curTrack.setNoteDurationSpecifier(TrackAttributes.getNoteDurationSpecifiers(
                        curValueText));
                }
            }
            
            //we add the new completed track now..
            mbrSong.addTrack(mbrLatestPatternIndex, curTrack);
        }
        else if (elementNameParam.equalsIgnoreCase("scale")) 
        {
            if ((mbrSong == null) || (attributesParam == null) 
                || (attributesParam.getLength() < 1))
            {
                mbrInvalidXMLFormatError = "value-attribute is required for each 'scale'-element!";
                throw new SAXException(mbrInvalidXMLFormatError);
            }
                
            for (int ii = 0; ii < attributesParam.getLength(); ii++) 
            {
                //our track info
                String curAttributeName = attributesParam.getLocalName(ii);
                if (curAttributeName.equalsIgnoreCase("value")) 
                {
                    curValueText = attributesParam.getValue(ii);
                    //lets see what the scale value is
                    int tempInt = java.lang.Integer.parseInt(curValueText) - 1;
                    
                    //we confirm our index is from 0 to 3
                    if (tempInt < 0) 
                    {
                        tempInt = 0;
                    }
                    else if (tempInt > 3) 
                    {
                        tempInt = 3;
                    }
                    
                    TrackAttributes curTrack = new TrackAttributes();
                    curTrack.setInstruction(2);
                    
                    curTrack.setNoteScale(tempInt);
                    //now we add the track...
                    mbrSong.addTrack(mbrLatestPatternIndex, curTrack);
                }
            }
        }
    }
}
