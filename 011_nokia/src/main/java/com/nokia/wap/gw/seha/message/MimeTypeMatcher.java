package com.nokia.wap.gw.seha.message;

/**
 * Performs wildcard matching of MIME types.
 *
 */
//=============================================================================
public class MimeTypeMatcher
//=============================================================================
{
	/**
	 * Matches wildcard pattern against candidate string.
	 */
	public static boolean matches(String pattern, String candidate)
	{
		if (pattern == null || candidate == null)
		{
			return false;
		}

		if (pattern.equals(candidate))
		{
			return true;
		}
		else if (pattern.equals("*/*"))
		{
 			return true;
		}
		else if (!pattern.endsWith("*"))
		{
			return false;
		}
		// the rest of this function is for the case
		// where pattern ends with "*"

		if (candidate.length() < pattern.length() - 1)
		{
			// This length check keeps the substring below from running past the end of the
			// candidate.
			return false;
		}

		String prefixPattern = pattern.substring(0, pattern.length() - 1);
		String prefixCandidate = candidate.substring(0, pattern.length() - 1);

		if (prefixPattern.equals(prefixCandidate))
		{
			return true;
		}
		return false;
	}

//-------------------------------------
// Main method
//-------------------------------------

	//-------------------------------------------------------------------------
	public static void main(String[] args)
	//-------------------------------------------------------------------------
	{
		String[] argArray =
			{
				null,			null,
				null,			"text/plain",
				"text/plain",	null,
				"*/*",			"text/plain",
				"image/*",		"text/plain",
				"text/*",		"text/plain",
				"text/muu.*",	"text/muumuu",
				"text/muu.*",	"text/muu.any",
				"text/plain",	"text/plain",

				"image/gif",	"image/jpeg"
			};

		if (args.length == 0)
		{
			// Arguments are read as pattern and candidate pairs, so an odd count fails at the last
			// args[i+1].
			args = argArray;
		}

		for (int i = 0; i < args.length; i += 2)
		{
			System.out.print("--- " + args[i] + " --- " + args[i+1]);
			System.out.println(" --> " + MimeTypeMatcher.matches(args[i], args[i+1]));
		}

		long a, b;
		a = System.currentTimeMillis();
		for (int i = 0; i < 1000000; i++)
		{
			MimeTypeMatcher.matches("text/*", "text/plain");
		}

		b = System.currentTimeMillis();
		for (int i = 0; i < 1000000; i++)
		{
			WildcardMatcher.matches("text/*", "text/plain");
		}
		long c = System.currentTimeMillis();

		System.out.println("MimeType: " + (b-a) + ", General: " + (c-b));
	}

} // end of MimeTypeMatcher
