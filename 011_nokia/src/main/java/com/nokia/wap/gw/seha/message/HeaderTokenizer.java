/*
 * Splits a header value at a separator character, treating text between quote characters as
 * opaque, and returns trimmed tokens through the Enumeration interface. nextElement scans forward
 * from position, toggling inQuotes at each quote character, and cuts a token at the first unquoted
 * separator. tokenStart marks where the next token begins and is what hasMoreElements checks. The
 * main method prints the tokens of a sample Accept header.
 */
package com.nokia.wap.gw.seha.message;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Utility class for reading headers. This tokenizer is a
 * simple Enumeration implementation which splits a string at the
 * separator character, ignoring separators inside quotes. Empty
 * tokens are skipped and tokens are trimmed.
 */
public class HeaderTokenizer
    implements Enumeration
{

    /** Input string to parse. */
    protected String input;
    
    /** Quote character. */
    protected char quoteChar;
    
    /** Separator character. */
    protected char separator;

    /** Current index in input string. */
    protected int position = 0;

    /** Current starting index. */
    protected int tokenStart = 0;
    
    
    /** Are we within quoted area? */
    protected boolean inQuotes = false;
    
    
    /**
     * Constructor.
     * @param source Header string to parse.
     * @param quotes Quote character used in header string.
     * @param separator Token separator character. 
     */
    public HeaderTokenizer( final String source, final char quotes, final char separator )
    {
        this.input = source;
        this.quoteChar = quotes;
        this.separator = separator;
    }


    public boolean hasMoreElements()
    {
        // Empty tokens between repeated separators are skipped inside nextElement, so a further
        // token exists only if a non-separator character remains from tokenStart onwards.
        for ( int i = tokenStart; i < input.length(); ++i )
        {
            if ( input.charAt( i ) != separator )
                return true;
        }
        return false;
    }

    
    public Object nextElement()
        throws NoSuchElementException
    {
        while ( position < input.length())
        {
            char ch = input.charAt( position );
            if ( !inQuotes )
            {
                if ( ch == quoteChar )
                {
                    inQuotes = true;
                }
                else if ( ch == separator )
                {
                    // Repeated separators leave tokenStart equal to position. The empty token is
                    // then skipped by moving tokenStart past the separator.
                    if ( tokenStart < position )
                    {
                        // Quote characters stay in the token text, and only the surrounding
                        // whitespace is trimmed. Example: a;q="x,y", b gives a;q="x,y" and then b.
                        String s = input.substring( tokenStart, position );
                        tokenStart = position + 1;
                        // position is not advanced, so the next call sees this separator again
                        // with tokenStart already past it and takes the empty-token branch.
                        return s.trim();
                    }
                    else
                    {
                        tokenStart = position + 1;
                    }
                }
            }
            else if ( ch == quoteChar )
                inQuotes = false;
            ++position;
        }
        // Return last token.
        if ( tokenStart < position )
        {
            String s = input.substring( tokenStart, position );
            tokenStart = position;
            return s.trim();
        }
        throw new NoSuchElementException();
    }



    public static void main( final String[] args )
    {
        // Prints text/html;q=0.8, text/plain and application/gzip. The leading, doubled and
        // trailing commas produce no tokens.
        Enumeration en = new HeaderTokenizer( ",text/html;q=0.8, text/plain,, application/gzip,", '"', ',' );
        while( en.hasMoreElements())
        {
            String s = (String)en.nextElement();
            System.out.println( s );
        }
    }

}
