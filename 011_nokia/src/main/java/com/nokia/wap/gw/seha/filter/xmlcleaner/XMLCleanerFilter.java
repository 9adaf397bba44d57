/*
 * Removes everything before an XML declaration in a response body, keeping any byte order mark.
 * transform resolves the charset, encodes the search pattern in it with CharManager and wraps the
 * body in a CharStream. It then checks for a mark and lets processTokens skip tokens, including
 * whole comments, until "<?xml", which is pushed back. The output buffer is written only if both
 * the declaration and something before it were seen; otherwise the message is left as it was.
 * Per-call results go into a fresh ScanState, while wmlCharset is static and set by init.
 */
package com.nokia.wap.gw.seha.filter.xmlcleaner;

import com.nokia.wap.filter.charactercodec.CharacterCodecException;
import com.nokia.wap.filter.charactercodec.CodecMode;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.PooledBuffer;
import com.nokia.wap.gw.seha.message.Response2;

import java.io.IOException;
import java.io.InputStream;

/**
 Filter that removes everything (comments included) that precedes the XML declaration
 (&lt;?xml) of a document.

 <br><br>The document is scanned in the 'target' character set of the incoming Response2 object;
 if none is set, SEHA_DEFAULT_WML_CHARSET (or UTF-8) is used. A byte order mark at the start
 of the document is kept.

 <br><br>The document is only rewritten if an XML declaration was found and something preceded it.
*/

public class XMLCleanerFilter extends AbstractPlugin implements DataTransform {

    // Debugging controls
  
    static final boolean DEBUG = false;

    /**
     * Length of "<?xml"; it sizes CharStream's pushback buffer, so no match may read ahead further
     * than this.
     */
    static final int MAX_TOKEN_LEN = 5; // (longest pattern used)


    // Constants
    
    private static final byte BYTE_FF = (byte) 0xFF ;
    /**
     * Bytes compared in checkBom to recognise byte order marks.
     */
    private static final byte BYTE_FE = (byte) 0xFE ;

    /**
     * Chunk size for copying the remaining body into the output buffer.
     */
    private static final int BUFFER_SIZE = 1024;


    // Configuration properties

    private static final String WML_CHARSET_PROPERTY = "SEHA_DEFAULT_WML_CHARSET";

    /**
     * Used when SEHA_DEFAULT_WML_CHARSET is not configured.
     */
    private static final String FALLBACK_CHARSET = "UTF-8";


    // Default charset of the documents

    private static String wmlCharset = null;


    // Resource allocation methods.
    
  
   /**
     * Configures filter:
     * <br>
     * This does the following:
     * <br>
     * - sets SEHA_DEFAULT_WML_CHARSET as default charset if charset cannot be found from elsewhere.
     * @param config
     *   configuration plugin
     * @exception SehaException
     *   if anything fails
     */

  public void init(PluginConfig config) throws com.nokia.wap.gw.seha.base.SehaException{
      
    super.init(config);

    // Static, so every instance uses the value from the most recent init.
    wmlCharset = config.getProperty(WML_CHARSET_PROPERTY);
    if(wmlCharset == null) wmlCharset = FALLBACK_CHARSET;
  }

  
    /**
     * Destroy resources allocated by the filter.
     */
  public void destroy() {
    super.destroy();
  }
  

  // Results collected while scanning the document.

  private class ScanState {
      /**
       * Set by scanToken whenever a declaration token is returned.
       */
      boolean sawXmlDecl = false;
      /**
       * Set for every token other than a declaration or end of input, comment markers included.
       */
      boolean sawOther = false;
      /**
       * hasBom and bom are filled by checkBom; bom is written back ahead of the copied body.
       */
      boolean hasBom = false;
      byte[] bom = null;
  }

  
    // Return codes of scanToken().

    private interface TokenKind {
    
        // end of input reached
        int END_OF_INPUT = -1;

        /**
         * Comment start, comment end, declaration and any other single character, in that order.
         */
        int COMMENT_START = 0;
        int COMMENT_END = 1;
        int XML_DECL = 2;
        int OTHER = 3;
    }
    
    /**
     * Classifies the next token by reading ahead and comparing encoded codes. Each pass through
     * the loop either matches a pattern or ends as OTHER, so a call returns after one starting
     * character unless input ends. Example: for "<a", it reads '<' and 'a', finds no match, pushes
     * 'a' back and returns OTHER. A matched declaration is not consumed, so processTokens can
     * still push "<?xml" back.
     */
    private int scanToken(CharStream stream, CharManager charManager, ScanState state) throws IOException {

        int kindOfToken = TokenKind.END_OF_INPUT;
        int c;
        while ((kindOfToken == TokenKind.END_OF_INPUT) && ((c = stream.readChar()) != -1)) {
            if (c == charManager.getChar(CharManager.LESS_THAN_SIGN)) {
                int next = stream.readChar();
                if (next == charManager.getChar(CharManager.EXCLAMATION_MARK)) {
    //============================
    // decide: COMMENT_START ("<!--")
    //============================
                    if ((stream.readChar() == charManager.getChar(CharManager.HYPHEN)) &&
                            (stream.readChar() == charManager.getChar(CharManager.HYPHEN))) {
                        // Dropping the four read characters keeps the comment opener from being
                        // pushed back or rescanned.
                        stream.consumeCount();
                        kindOfToken = TokenKind.COMMENT_START;
                    }
                }
    //============================
    // decide: XML DECL ("<?xml", any case)
    //============================
                else if (next == charManager.getChar(CharManager.QUESTION_MARK)) {
                    c = stream.readChar();
                    if (    (c == charManager.getChar(CharManager.CAPITAL_X)) ||
                            (c == charManager.getChar(CharManager.SMALL_X))
                    ) {
                        c = stream.readChar();
                        if (    c == charManager.getChar(CharManager.CAPITAL_M) ||
                                c == charManager.getChar(CharManager.SMALL_M)
                        ) {
                            c = stream.readChar();
                            if (    (c == charManager.getChar(CharManager.CAPITAL_L)) ||
                                    (c == charManager.getChar(CharManager.SMALL_L))
                            ) {

                                // The five characters stay in CharStream's buffer, not consumed.
                                kindOfToken = TokenKind.XML_DECL;
                            }
                        }
                    }
                }
            }
            else if ((c == charManager.getChar(CharManager.HYPHEN)) &&
                    (stream.readChar() == charManager.getChar(CharManager.HYPHEN)) &&
                    (stream.readChar() == charManager.getChar(CharManager.GREATER_THAN_SIGN))) {

    //============================
    // decide: COMMENT_END ("-->")
    //============================
                    stream.consumeCount();
                    // The three read characters are dropped in the same way as a comment start.
                    kindOfToken = TokenKind.COMMENT_END;
                }
    // No token: only the first character is consumed,
    // the rest is read again by the next scan.
            if (kindOfToken == TokenKind.END_OF_INPUT) {
                // Only the first character read is discarded; everything read after it will be
                // rescanned.
                stream.pushBackExceptFirst();
                kindOfToken = TokenKind.OTHER;
            }
        }
        // OTHER and both comment markers all count as content preceding the declaration.
        if (kindOfToken == TokenKind.XML_DECL) {
            state.sawXmlDecl = true;
        }
        else if (kindOfToken != TokenKind.END_OF_INPUT) {
            state.sawOther = true;
        }

        return kindOfToken;
    }

    // ------------------------------------------------------------------


    private void skipUntilEnd(CharStream stream, CharManager charManager, ScanState state) throws IOException {

        // Skips tokens inside a comment until "-->" or end of input. A declaration found inside
        // the comment is consumed so it is dropped with the comment rather than pushed back later.
        int token = scanToken(stream, charManager, state);
        while ((token != TokenKind.END_OF_INPUT) && (token != TokenKind.COMMENT_END)) {
            if ((token == TokenKind.XML_DECL)) {
                stream.consumeCount();
                state.sawXmlDecl = false;
            }
            token = scanToken(stream, charManager, state);
        }
    }


    // ---------------------------------------------------------------------
    
    private void processTokens(CharStream stream, CharManager charManager, ScanState state) throws IOException {

    // Skips everything, comments included, up to the xml decl,
        // which is pushed back into the stream.

        int token = scanToken(stream, charManager, state);

        // Only a comment start changes behaviour; every other token is simply skipped.
        while ((token != TokenKind.END_OF_INPUT) && (token != TokenKind.XML_DECL)) {
            switch (token) {
              case TokenKind.COMMENT_START: {
                  skipUntilEnd(stream, charManager, state);
                  break;
              }
            }
            token = scanToken(stream, charManager, state);
        }
        // After a declaration, this restores "<?xml" so the stream resumes exactly at the
        // declaration.
        stream.pushBackAll();
    }


  /// ---------------------------------------------------------------------
  
    private void checkBom(CharStream stream, CharManager charManager, String targetCharset, int fileSize, ScanState state) throws SehaException, CharacterCodecException, IOException {
    
  /// Check the byte order mark of multi-byte encodings.
        
        int bomBytesLen = charManager.getCharSize();
        // Checked only for multi-byte characters and only when the body is longer than one
        // character; exactly charSize bytes are read.
        if (    (bomBytesLen > 1) && (fileSize > bomBytesLen)
        ) {
            state.bom = new byte[bomBytesLen];
            int bytesRead = 0;
            while (bytesRead < bomBytesLen) {
                // read may return fewer bytes than asked, so the loop adds them up until the mark
                // buffer is full.
                bytesRead += stream.getStream().read(state.bom, bytesRead, bomBytesLen - bytesRead);
            }
            // Recognised marks are FF FE or FE FF for 2-byte characters. For 4-byte characters,
            // the last two bytes must be FE FF or the first two FF FE, with the other pair of
            // bytes summing to zero.
            if (((bomBytesLen == 2) && (((state.bom[0] == BYTE_FF) && (state.bom[1] == BYTE_FE)) || ((state.bom[0] == BYTE_FE) && (state.bom[1] == BYTE_FF)))) ||
                    ((bomBytesLen==4) && (   ((state.bom[0] + state.bom[1] == 0) && (state.bom[2] == BYTE_FE) && (state.bom[3] == BYTE_FF)) ||
                                             ((state.bom[0] == BYTE_FF) && (state.bom[1] == BYTE_FE) && (state.bom[2] + state.bom[3] == 0)
                    ))
            )) {
                state.hasBom = true;
                // A mark starting with FF re-encodes the pattern with MODE_ALTERNATE so that later
                // comparisons use that byte order.
                if (state.bom[0] == BYTE_FF) {
                    charManager.encodePattern(targetCharset, CodecMode.MODE_ALTERNATE);
                }
            }
            else {
                // Not a mark, so the bytes are returned and scanning starts at the first byte;
                // pushback capacity is at least charSize.
                stream.getStream().unread(state.bom);
            }
        }
    }

  
    public void transform(MessageContext msg) throws SehaException {


        Response2 response = (Response2) msg;
        String targetCharset = null;

        targetCharset = response.getTarget();
        // A non-positive length skips all work and leaves the message unchanged.
        int contentLength = response.getLength();
        // no need if no data flowing thru...
         if (contentLength > 0) {            
             if (targetCharset == null) {
                 targetCharset = wmlCharset;
             }
             try {
                 // State and pattern are built fresh for each call, so nothing from one document
                 // carries over to the next.
                 ScanState state = new ScanState();
                 CharManager charManager = new CharManager();
                 charManager.encodePattern(targetCharset, CodecMode.MODE_PRIMARY);
                 // Open the input stream.
                 InputStream inputReader = msg.openStream();
                 // Process the stream data into charScanner
                 CharStream charScanner = new CharStream(inputReader, MAX_TOKEN_LEN, charManager.getCharSize());
                 // Must run before processTokens, because it may consume the mark and switch the
                 // pattern's encoding.
                 checkBom(charScanner, charManager, targetCharset, contentLength, state);
                 processTokens(charScanner, charManager, state);
     // rewrite the document only if something preceded the xml decl
                 if (state.sawXmlDecl && state.sawOther) {
                     //into the buffer, thru mess. ctx facilities
                     PooledBuffer pb = msg.getEntity();
                     // The mark was consumed by checkBom, so it has to be written back explicitly
                     // ahead of the body.
                     if (state.hasBom) {
                         pb.write(state.bom);
                     }
                     byte[] rbuffer = new byte[BUFFER_SIZE];
                     int ncount;
                     // The raw stream is now positioned at the pushed-back "<?xml", so the copy
                     // runs from the declaration to the end.
                     while ((ncount = charScanner.getStream().read(rbuffer)) > 0) {
                         pb.write(rbuffer, 0, ncount);
                     }
                     pb.close();
                 }
                 charScanner.close();
                 if (logger != null) {
                     logger.log(16580615, this, msg.getType());
                 }
             }
          // Error conditions are handled here...
             catch (CharacterCodecException charCodecError) {
                 // Codec failures get error code 28 and are rethrown.
                 response.setErrorCode(28);
                     if (logger != null) {
                         logger.log(16584723,this, msg.getType(), charCodecError.getMessage());
                     }
                     throw new SehaException(charCodecError.toString());
                }
             catch (SehaException sehaError) {
                       // Logged only; nothing is rethrown, so, for example, an unknown charset
                       // from encodePattern leaves the document unchanged.
                       if (logger != null) {
                         logger.log(16588805, this, msg.getType(), sehaError.getMessage());
                     }
                 }
              catch (Exception generalError) {
                  // Any other failure gets error code 17 and is rethrown as SehaException.
                  response.setErrorCode(17);
                      if (logger != null) {
                         logger.log(16584723, this, msg.getType(), generalError.getMessage());
                     }
                 throw new SehaException("XMLCleanerFilter.transform() caught Exception: "+generalError.toString());
             }
         }  // end of: if(contentLength > 0)     
    }
  
    // ------------------------------------------------------------------
  
    /**
     * Returns descriptive string of the filter instance
     *
     * @return	filter's type
    */
    
    public String getInfo() {
        return "XMLCleanerFilter";
    }
}
