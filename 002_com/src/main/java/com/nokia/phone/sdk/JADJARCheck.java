/*
 * Abstract base for one JAD/JAR validation step, where each check returns one of the RESULT_
 * codes. performChecks runs a list of checks in order and stops at the first nonzero result, which
 * it returns.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;

import java.util.Iterator;
import java.util.List;

abstract class JADJARCheck
{
  static final int RESULT_OK = 0;
  static final int RESULT_FAILED = 1;
  static final int RESULT_WARNING = 2;
  static final int RESULT_SKIPPED = 3;
  static final int RESULT_TOO_LARGE = 5;
  static final int RESULT_NO_MANIFEST = 4;

  abstract int check(JAD paramJAD);

  /**
   * A null list returns 0. Any exception, such as an element that is not a JADJARCheck, returns 1.
   * For checks returning 0, 2 and 1, the loop stops after the second and returns 2.
   */
  static int performChecks(JAD paramJAD, List paramList)
  {
    int i = 0;

    if (paramList == null) {
      return i;
    }
    try
    {
      Iterator localIterator = paramList.iterator();

      // when the flag is set, the first check runs without a hasNext() test
      if (BuildFlags.mode != 0) {
        // With the flag set and an empty list, next() throws NoSuchElementException, which is
        // caught and returns 1.
        i = ((JADJARCheck)localIterator.next()).check(paramJAD);
      }
      while ((i == 0) && (localIterator.hasNext())) {
        i = ((JADJARCheck)localIterator.next()).check(paramJAD);
      }
    } catch (Exception localException) {
      return 1;
    }
    return i;
  }
}
