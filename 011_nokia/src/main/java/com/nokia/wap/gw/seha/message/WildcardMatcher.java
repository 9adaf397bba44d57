/*
 * Matches whole strings against patterns in which each '*' stands for any run of characters, and
 * returns the text each '*' captured. It can also rebuild a string by putting captured text back
 * into a pattern. match compares the literal text before the first '*' directly and hands the rest
 * to matchTail. matchTail recurses once per remaining '*' and backtracks over every occurrence of
 * the next literal segment. Captures are prepended as the recursion unwinds, so for any matching
 * pair substitute(pattern, match(pattern, target)) gives back the target.
 */
package com.nokia.wap.gw.seha.message;

import java.util.Enumeration;
import java.util.Vector;

/**
Matches strings against patterns in which each '*' character stands for any
run of characters, possibly empty.  A pattern has to match the whole string.
There's no need for a '\' escape character, because if the match string
contains a '*' character it's treated like any other character.
*/
public class WildcardMatcher {
    public static final char WILDCARD = '*';

    /**
     * Matches the rest of a target against the part of a pattern that
     * follows a '*'. The returned Vector starts with the text matched by
     * that '*', or is null if there is no match.
     */
    private static Vector matchTail(String pattern, String tail) {
        // Here pattern is the remainder after a '*' that has already been consumed.
        int index = pattern.indexOf(WILDCARD);
        if (index < 0) {
            // Last segment: the target must end with it, and whatever precedes it is what the last
            // '*' matched. An empty segment (a trailing '*') always passes endsWith, so "a*"
            // against "abba" captures "bba".
            if (tail.endsWith(pattern)) {
                Vector result = new Vector();
                result.add(tail.substring(0,tail.length() - pattern.length()));
                return result;
            }
            return null;
        } else {
            // Literal text between this '*' and the next one.
            String insert = pattern.substring(0,index);
            int from = 0;
            while (true) {
                // Tries the leftmost occurrence first and recurses on the text after it. If that
                // fails, from moves one past the occurrence and the next one is tried. Example:
                // "*a*a" against "aab" tries the 'a' at 0, then the one at 1, and fails when no
                // later 'a' remains.
                int nextIndex = tail.indexOf(insert,from);
                if (nextIndex < 0 || nextIndex < from) {
                    break;
                }
                Vector nextResult =
                        matchTail(pattern.substring(index+1),
                        tail.substring(nextIndex+insert.length()));
                if (nextResult != null) {
                    // Text before the chosen occurrence is what the preceding '*' matched.
                    // Inserting it at 0 keeps the captures in pattern order.
                    nextResult.add(0,tail.substring(0,nextIndex));
                    return nextResult;
                }
                from = nextIndex+1;
            }
            return null;
        }
    }

    /**
	The method <code>match</code> returns a <code>Vector</code> object
	containing the substrings of the target string matched by each '*'
	of the pattern string, in order, or <code>null</code> if the target
	string doesn't match the pattern.
*/
    public static Vector match(String pattern, String target) {
        if (pattern == null || target == null) {
            return null;
        }
        int index = pattern.indexOf(WILDCARD);
        // Without a '*', only exact equality matches, and a match yields an empty but non-null
        // Vector; "" against "" is such a match.
        if (index < 0) {
            if (pattern.equals(target)) {
                return new Vector();
            }
            return null;
        }
        
        // A target shorter than the literal prefix cannot match, and this check also keeps the
        // substring below in range.
        if (index > target.length()) {
            return null;
        }
        if (!pattern.substring(0,index).equals(
                target.substring(0,index))) {
            return null;
        }
        // The prefix has already been compared, so only the target text after it goes on to
        // matchTail.
        return matchTail(pattern.substring(Math.min(index+1,pattern.length())),
                target.substring(index));
    }

    /**
	<code>matches</code> returns <code>true</code> if <code>match</code>
	succeeds, or <code>false</code> if not.
*/
    public static boolean matches(String pattern, String target) {
        return (match(pattern, target) != null); 
    }

    /**
	The method <code>substitute</code> returns the pattern string with each
	'*' character replaced by the corresponding String object from
	<code>inserts</code>.  All '*' in <code>pattern</code>
	must have a corresponding element in <code>inserts</code> or insertion
	ends and <code>null</code> is returned.
*/
    public static String substitute(String pattern, Vector inserts) {
        if (pattern == null || inserts == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        Enumeration enumeration = inserts.elements();
        int index = 0;
        while (true) {
            // Each '*' consumes the next element and extra elements are ignored. Every element
            // must be a String or the cast throws ClassCastException.
            int nextIndex = pattern.indexOf(WILDCARD,index);
            if (nextIndex < 0) {
                result.append(pattern.substring(index));
                break;
            }
            result.append(pattern.substring(index,nextIndex));
            index = nextIndex+1;
            if (!enumeration.hasMoreElements()) {
                return null;
            }
            result.append((String) enumeration.nextElement());
        }
        return result.toString();
    }

    /**
        The method <code>countWildcards</code> returns number instances of
        the wildcard character in <code>pattern</code>.
    */
    public static int countWildcards(String pattern) {
        int count = 0;
        int index = 0;
        // indexOf returns -1 when no '*' remains, which plus 1 is 0 and ends the loop; otherwise
        // the search resumes just after the '*' found. Example: "a*a*" finds positions 1 and 3 and
        // counts 2.
        while ((index = pattern.indexOf(WILDCARD,index)+1) > 0) {
            count++;
        }
        return count;
    }

    public static void main(String[] args) {
        String[] testArgs = {
            "","",
            "","a",
            "","*",
            "*","",
            "*","a",
            "*","aa",
            "a","",
            "a","a",
            "a","aa",
            "a","b",
            "a*","",
            "a*","a",
            "a*","aa",
            "a*","b",
            "a*","baa",
            "a*","abba",
            "*a","",
            "*a","a",
            "*a","aa",
            "*a","b",
            "*a","aab",
            "*a","abba",
            "a*a","",
            "a*a","a",
            "a*a","aa",
            "a*a","aba",
            "a*a","baa",
            "a*a","aab",
            "a*a","abba",
            "a*a*","a",
            "a*a*","aa",
            "a*a*","baa",
            "a*a*","abba",
            "a*a*","abbaba",
            "*a*a","a",
            "*a*a","aa",
            "*a*a","aab",
            "*a*a","abba",
            "*a*a","ababba"
        };

        // Arguments are read as pattern and target pairs; with no arguments the built-in pairs are
        // used.
        if (args.length == 0) {
            args = testArgs;
        }

        for (int i = 0; i < args.length; i += 2) {
            System.out.print("--- " + args[i] + " --- " + args[i+1]);
            System.out.print(" --- " + countWildcards(args[i]));
            System.out.print(" --> " + matches(args[i],args[i+1]));
            System.out.print(" " + match(args[i],args[i+1]));
            System.out.println(" " +
                    substitute(args[i],match(args[i],args[i+1])));
        }
    }
}
