/*
 * Splits a string into trimmed tokens at a delimiter character, ignoring delimiters that sit
 * between a pair of quote characters. The cursor, the start of the pending token and the quote
 * flag all persist between calls. Tokens therefore come out in order from a single pass, and the
 * tokenizer cannot be rewound.
 */
package com.nokia.wtk.headers;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* Quoting-sensitive tokenizer.  This is implemented like a normal tokenizer,
* except that it understands quoted elements and does not split on delimiters
* that appear inside quotes.  Quote characters are kept in the tokens.
* <p>
* There is no way to escape quotes inside the quoted string.
*/

public class QuotedTokenizer
    implements Enumeration 
{


/**
* The string to be broken into tokens.
*/

    protected String input;


/**
* The character that is used for quotation.
*/

    protected char quoteChar;

    
/**
* The character that delimits tokens.
*/

    protected char delimiter;

    
/**
* The current position in the string being tokenized.
*/

    protected int position = 0;

    
/**
* The start position for the current token.
*/

    protected int tokenStart = 0;


/**
* The flag indicating whether the current position is inside the quoted string.
*/

    protected boolean inQuotes = false;


/**
* Construct a new tokenizer on the given String and using the given delimiter.
*
* @param in The String to be broken into tokens
* @param quote The character used to indicate quoted strings
* @param limiter The character that separates token in the input string.
*/

    public QuotedTokenizer(String in, char quote, char limiter)
    {
        input = in;
        quoteChar = quote;
        delimiter = limiter;
    }


/**
* Tests if there are more tokens available from this tokenizer's string.
*
* @return <code>true</code> if there are more tokens, <code>false</code> otherwise
*/

    public boolean hasMoreElements()
    {
        for (int i = tokenStart; i < input.length(); i++) {
            if (input.charAt(i) != delimiter) {
                return true;
            }
        }
        return false;
    }


/**
* Returns the next token from this string tokenizer.
* If there are no more tokens, the <code>NoSuchElementException</code> will be thrown
*
* @return The next token, a String (trimmed of leading and trailing whitespace)
* @exception NoSuchElementException
*/

    public Object nextElement() throws NoSuchElementException
    {
        char curChar;
        while (position < input.length()) {
            curChar = input.charAt(position);
            // Each quote character toggles the flag, so an unclosed quote keeps every later
            // delimiter from splitting and the rest of the input becomes one token.
            if (!inQuotes) {
                if (curChar == quoteChar) {
                    inQuotes = true;
                } else if (curChar == delimiter) {
                    // Adjacent delimiters have no text between them and are skipped rather than
                    // returned; text of only spaces, as in ", ,", is returned as an empty string
                    // after trim.
                    if (tokenStart < position) {
                        String token = input.substring(tokenStart, position);
                        // position is left on this delimiter, so the next call sees it again,
                        // finds tokenStart already past it, and takes the blank branch, which
                        // leaves tokenStart unchanged.
                        tokenStart = position + 1;
                        return token.trim();
                    } else {
                        // blank token
                        tokenStart = position + 1;
                    }
                }
            } else {
                if (curChar == quoteChar) {
                    inQuotes = false;
                }
            }
        
            position++;
        }

        // End of input
        if (tokenStart < position) {
            String token = input.substring(tokenStart, position);
            tokenStart = position;
            return token.trim();
        } else {
            // Reached when only delimiters followed the previous token, as with the input ",,";
            // hasMoreElements reports false in that case.
            throw new NoSuchElementException();
        }
    }

    
/**
* Test method for QuotedTokenizer
*/

    public static void printTokens(String[] args)
    {
        // The leading comma and the ",," pair are skipped, and the trailing comma moves tokenStart
        // to the length, so this prints "text/html;q=0.8", "text/plain" and "application/gzip".
        String toParse = ",text/html;q=0.8, text/plain,, application/gzip,";
        Enumeration tokens = new QuotedTokenizer(toParse, '"', ',');
        while (tokens.hasMoreElements()) {
            String value = (String) tokens.nextElement();
            System.out.println(value);
        }
    }

    
}
