/*
 * Shared helpers for the security commands. Each helper reads the current algorithm or certificate
 * list from the remote security manager, finds an entry by name and changes it. A changed list is
 * sent back in full. A key exchange algorithm is identified by its name, and a cipher suite by a
 * pair of names at the same index in two parallel arrays, one for bulk algorithms and one for MAC
 * algorithms. Moving an entry swaps it with its neighbour in the local array and then writes the
 * array back. A name that is not found, or a move past either end, is reported by throwing
 * ServerException with code 1.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerCertificate;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public abstract class SecurityAlgorithmCommand
  extends CommandBase
{

  protected SecurityAlgorithmCommand()
  {
  }


  /**
   * Only the first algorithm whose name matches is changed. The whole list, including the changed
   * entry, is then written back, and the server's returned status code is passed to the caller.
   */
  protected int setKeyExchangeAlgorithmEnabled(String name, boolean enabled, 
                            I_RemoteSecurityManager securityManager, String sessionId)
  throws Exception
  {
    I_RemoteAlgorithm[] keyAlgorithms = securityManager.getKeyExchangeAlgorithms(sessionId);
    for (int i = 0; i < keyAlgorithms.length; i++)
    {
      if (name.equals(keyAlgorithms[i].getName(sessionId)))
      {
        keyAlgorithms[i].setEnabled(sessionId, enabled);
        return securityManager.setKeyExchangeAlgorithms(sessionId, keyAlgorithms);
      }
    }
    throw new ServerException(1, 
                              "Security algorithm " + name + " not found.");
  }
  
  
  /**
   * Matching is an exact, case-sensitive comparison with each certificate's name, and the first
   * match is returned.
   */
  protected I_RemoteServerCertificate getServerCertificate(String sessionId, 
                                               I_RemoteSecurityManager securityManager, 
                                               String name)
    throws ServerException, RemoteException
  {
    I_RemoteServerCertificate[] certs = 
                   securityManager.getServerCertificates(sessionId);
    // A null list and an empty list are reported with the same message, which is kept separate
    // from "not found" so the user can tell the two cases apart.
    if ((certs == null) || (certs.length == 0))
    {
      throw new ServerException(1, 
                                "There are no server certificates.");
    }
    for (int i = 0; i < certs.length; i++)
    {
      if (certs[i].getName(sessionId).equals(name))
      {
        return certs[i];
      }
    }
    throw new  ServerException(1, 
                                "Server certificate " + name + " not found.");
  }


  /**
   * Expects args to hold either one algorithm name or a bulk and MAC name pair; the array length
   * alone decides which kind of entry is moved.
   */
  protected void moveAlgorithm(String sessionId, boolean down, String[] args,
                               I_RemoteSecurityManager securityManager, ParamList paramList)
    throws Exception
  {
    int errorCode;
    String alg;
    if (args.length == 1)
    {
      errorCode = moveKeyExchangeAlgorithm(sessionId, down, args[0], securityManager);
      alg = "Key exchange algorithm " + args[0];
    }
    else
    {
      // args[0] is read as the bulk algorithm and args[1] as the MAC algorithm of one cipher
      // suite.
      errorCode = moveCipherSuite(sessionId, down, args[0], args[1], securityManager);
      alg = "Ciphersuite " + args[0] + " + " + args[1];
    }
    printWarning(errorCode,
                      alg + " is moved " + (down ? "down" : "up")
                      + " in priority.", paramList);
  }


  /**
   * Returns the server's status code when the move succeeds. If the entry is already at the end it
   * is moving towards, it throws and the server list is not written.
   */
  private int moveKeyExchangeAlgorithm(String sessionId, boolean down, String name,
                               I_RemoteSecurityManager securityManager)
    throws Exception
  {
    I_RemoteAlgorithm[] algs =
                 securityManager.getKeyExchangeAlgorithms(sessionId);
    for (int i = 0; i < algs.length; i++)
    {
      if (name.equals(algs[i].getName(sessionId)))
      {
        if (swapAlgorithm(i, down, algs))
        {
          return securityManager.setKeyExchangeAlgorithms(sessionId, algs);
        }
        throw new ServerException(1, 
                        "Security algorithm " + name + " was already "
                        + (down ? "last." : "first."));
      }
    }
    throw new ServerException(1, 
                              "Security algorithm " + name + " not found.");
  }


  private int moveCipherSuite(String sessionId, boolean down, String name, String mac,
                                   I_RemoteSecurityManager securityManager)
    throws Exception
  {
    I_RemoteAlgorithm[] bulks =
      securityManager.getCipherSuiteBulkAlgorithms(sessionId);
    I_RemoteAlgorithm[] macs =
      securityManager.getCipherSuiteMACAlgorithms(sessionId);
    // The two arrays are walked together and limited by the shorter one, because a cipher suite
    // only exists where both arrays have an entry at the same index.
    for (int i = 0; i < bulks.length && i < macs.length; i++)
    {
      if (name.equals(bulks[i].getName(sessionId))
          && mac.equals(macs[i].getName(sessionId)))
      {
        // Both arrays are swapped at the same index, so each bulk algorithm stays paired with its
        // MAC algorithm after the move.
        if (swapAlgorithm(i, down, bulks) && swapAlgorithm(i, down, macs))
        {
          return securityManager.setCipherSuites(sessionId, bulks, macs);
        }
        throw new ServerException(1,
                          "Ciphersuite algorithm " + name + " + " + mac + " was already "
                          + (down ? "last." : "first."));
      }
    }
    throw new ServerException(1, 
                               "Ciphersuite algorithm " + name + " + " + mac + " not found.");
    
  }


  /**
   * Swaps algs[i] with its neighbour in place and reports whether a swap was possible. For
   * example, with three entries, i=1 and down moves entry 1 to index 2, while i=2 and down, or i=0
   * and up, returns false and leaves the array as it was.
   */
  private boolean swapAlgorithm(int i, boolean down, I_RemoteAlgorithm[] algs)
  {
    I_RemoteAlgorithm alg = algs[i];
    if (down)
    {
      if (i < algs.length - 1)
      {
        algs[i] = algs[i + 1];
        algs[i + 1] = alg;
        return true;
      }
    }
    else
    {
      if (i > 0)
      {
        algs[i] = algs[i - 1];
        algs[i - 1] = alg;
        return true;
      }
    }
    return false;
  }


}
