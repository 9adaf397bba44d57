/*
 * Receives remote calls for an administration object whose every operation takes a server name as
 * its first argument, and turns each call into a direct method call on a RemoteSNMPManagerImpl.
 * The RMI runtime calls dispatch with the target object, the open call, and either an operation
 * index or a method hash. Dispatch maps a hash to an index, reads that operation's arguments from
 * the call's input stream in order, invokes the matching method, and writes any return value to
 * the result stream. The static operations table lists 25 signatures in the same order as the
 * switch cases, so table entry i and case i must describe the same method. Adding, removing or
 * reordering a method means changing the hash chain, the switch and the table together.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Server-side dispatcher for one remote interface; it keeps no per-call fields, and all it shares
 * across calls is the static operations table.
 */
public final class SnmpManagerSkeleton implements Skeleton {
   /**
    * Signatures reported by getOperations, filled once in the static initializer. An entry's
    * position is the operation number that stubs send and that the switch in dispatch uses.
    */
   private static final Operation[] operations;
   /**
    * Interface hash for this remote interface. Calls that arrive with a non-negative operation
    * number must carry this same value, which dispatch compares against written inline.
    */
   private static final long interfaceHash = 8665820615824917780L;

   /**
    * Entry point used by the RMI runtime for each incoming call. Exceptions thrown by the target
    * method are not caught here, so they leave dispatch for the runtime to report to the caller.
    * Only stream failures are wrapped: UnmarshalException for reading arguments, and
    * MarshalException for opening or writing the result.
    */
   @Override
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // a negative operation number means the method is identified by its hash
      if (opnum < 0) {
         // Each known method hash maps to one fixed operation number that matches the table order.
         // For example, hash 7415848031442528073L becomes operation 0, which the switch below
         // handles as addCommunity with a server name and a community.
         if (hash == 7415848031442528073L) {
            opnum = 0;
         } else if (hash == 980006240310669544L) {
            opnum = 1;
         } else if (hash == -8582185844825712764L) {
            opnum = 2;
         } else if (hash == -1345295117052249980L) {
            opnum = 3;
         } else if (hash == 2102157961702908736L) {
            opnum = 4;
         } else if (hash == -3692006509592777403L) {
            opnum = 5;
         } else if (hash == 8564541550398331828L) {
            opnum = 6;
         } else if (hash == 2829528838803867607L) {
            opnum = 7;
         } else if (hash == 1734052905124262424L) {
            opnum = 8;
         } else if (hash == 1193262314548635196L) {
            opnum = 9;
         } else if (hash == -3156111851600530457L) {
            opnum = 10;
         } else if (hash == -5861027243937202129L) {
            opnum = 11;
         } else if (hash == 3676406047038664847L) {
            opnum = 12;
         } else if (hash == 3316300319085943742L) {
            opnum = 13;
         } else if (hash == 6393029318887185597L) {
            opnum = 14;
         } else if (hash == 8577253264726570926L) {
            opnum = 15;
         } else if (hash == 586759017134729398L) {
            opnum = 16;
         } else if (hash == 8970566649059144952L) {
            opnum = 17;
         } else if (hash == -3102502312046000850L) {
            opnum = 18;
         } else if (hash == -3145315048371895554L) {
            opnum = 19;
         } else if (hash == -8275172892975507422L) {
            opnum = 20;
         } else if (hash == -2125653920734658366L) {
            opnum = 21;
         } else if (hash == -2239852789546859723L) {
            opnum = 22;
         } else if (hash == 1521027517053246534L) {
            opnum = 23;
         } else {
            // The last hash is checked negatively, so any hash not in the chain is rejected before
            // any argument is read or the target is touched.
            if (hash != -2343071660231397534L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 24;
         }
      } else if (hash != 8665820615824917780L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      // The cast fails with ClassCastException if the runtime hands over an object of another
      // class. Every case below calls through this typed reference.
      RemoteSNMPManagerImpl impl = (RemoteSNMPManagerImpl)remote;
      // Each case follows the same steps: read the arguments in the exact order and types the stub
      // wrote them, release the input stream, call the target, then open the result stream and
      // write the return value if there is one.
      switch(opnum) {
      // addCommunity reads two objects, the server name first and then the community. A read that
      // yields the wrong class makes its cast throw ClassCastException, which the catches below do
      // not wrap.
      case 0: {
         String serverName;
         I_SnmpCommunity community;
         try {
            // The input stream is obtained once and read twice. The stub's write order defines the
            // argument order, so both reads must stay in this sequence.
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            community = (I_SnmpCommunity)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            // Released in finally so the stream is given back on both success and failure. The
            // target method is called only after this, and the result stream is requested only
            // after that.
            call.releaseInputStream();
         }

         // Any exception from the target escapes here, after the input is released and before
         // getResultStream. No normal-return header has been written yet, so the runtime can
         // report the exception instead.
         impl.addCommunity(serverName, community);

         try {
            // Passing true marks a normal return, and for a void method nothing more is written.
            // The break leaves the switch once the stream is open; if opening fails the catch
            // throws, so control never falls into the next case.
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // addTrapHost mirrors case 0, with a trap host object in place of a community.
      case 1: {
         String serverName;
         I_SnmpTrapHost trapHost;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            trapHost = (I_SnmpTrapHost)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         impl.addTrapHost(serverName, trapHost);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // Single-argument operations read just the server name straight from the input stream,
      // without keeping the stream in a local.
      case 2: {
         String serverName;
         try {
            // A null server name deserialises as null and is passed on to the target unchanged,
            // because the String cast accepts null.
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // The created community goes back to the caller through writeObject, so whatever the
         // target returns, including null, is serialised as is.
         I_SnmpCommunity community = impl.createCommunity(serverName);

         try {
            call.getResultStream(true).writeObject(community);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 3: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         I_SnmpTrapHost trapHost = impl.createTrapHost(serverName);

         try {
            call.getResultStream(true).writeObject(trapHost);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // Array results such as the MIB group names are sent as one serialised array object rather
      // than element by element.
      case 4: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String[] mibGroups = impl.getAllMIBGroups(serverName);

         try {
            call.getResultStream(true).writeObject(mibGroups);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 5: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // getCommunities returns an array of community objects, written as a single object; a
         // null array is written as null.
         I_SnmpCommunity[] communities = impl.getCommunities(serverName);

         try {
            call.getResultStream(true).writeObject(communities);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 6: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         int requestPort = impl.getRequestPort(serverName);

         try {
            // The port is written with writeInt rather than writeObject, matching the int return
            // type listed for this operation in the table, so the stub must read it with readInt.
            call.getResultStream(true).writeInt(requestPort);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 7: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // getSNMPStatistics returns a long array, written as one object like the other array
         // results.
         long[] statistics = impl.getSNMPStatistics(serverName);

         try {
            call.getResultStream(true).writeObject(statistics);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 8: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // The contact string, like the results of the other string getters in cases 9 to 11, is
         // written with writeObject, so a null result reaches the caller as null.
         String sysContact = impl.getSysContact(serverName);

         try {
            call.getResultStream(true).writeObject(sysContact);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 9: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String sysDescription = impl.getSysDescription(serverName);

         try {
            call.getResultStream(true).writeObject(sysDescription);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 10: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String sysLocation = impl.getSysLocation(serverName);

         try {
            call.getResultStream(true).writeObject(sysLocation);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 11: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String sysName = impl.getSysName(serverName);

         try {
            call.getResultStream(true).writeObject(sysName);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 12: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // getTrapHosts sends its trap host array the same way getCommunities sends communities in
         // case 5.
         I_SnmpTrapHost[] trapHosts = impl.getTrapHosts(serverName);

         try {
            call.getResultStream(true).writeObject(trapHosts);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 13: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolean authenticationTrapsEnabled = impl.isAuthenticationTrapsEnabled(serverName);

         try {
            // Boolean results in cases 13 to 15 go out through writeBoolean, which per the
            // DataOutput contract writes a single byte.
            call.getResultStream(true).writeBoolean(authenticationTrapsEnabled);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 14: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolean automaticStartEnabled = impl.isAutomaticStartEnabled(serverName);

         try {
            call.getResultStream(true).writeBoolean(automaticStartEnabled);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 15: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolean agentRunning = impl.isSnmpAgentRunning(serverName);

         try {
            call.getResultStream(true).writeBoolean(agentRunning);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // removeCommunity reads the server name and then a second string, both as objects and in
      // that order.
      case 16: {
         String serverName;
         String name;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            name = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // removeCommunity returns nothing, so once it completes without an exception only the
         // normal-return header is sent.
         impl.removeCommunity(serverName, name);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 17: {
         String serverName;
         String name;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            name = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         impl.removeTrapHost(serverName, name);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // replaceCommunity reads three objects in order: the server name, a string, and the
      // replacement community.
      case 18: {
         String serverName;
         String name;
         I_SnmpCommunity community;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            name = (String)in.readObject();
            // The third read is cast to the community interface. A serialised object of another
            // class raises ClassCastException, which these catches do not wrap.
            community = (I_SnmpCommunity)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         impl.replaceCommunity(serverName, name, community);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 19: {
         String serverName;
         String name;
         I_SnmpTrapHost trapHost;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            name = (String)in.readObject();
            trapHost = (I_SnmpTrapHost)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         impl.replaceTrapHost(serverName, name, trapHost);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // The flag setters read the server name as an object and then the flag with readBoolean, so
      // the stub must write them in that same mixed order.
      case 20: {
         String serverName;
         boolean enabled;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            // readBoolean consumes one byte directly from the stream; using readObject here would
            // misread the data.
            enabled = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         impl.setAuthenticationTrapsEnabled(serverName, enabled);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 21: {
         String serverName;
         boolean enabled;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            enabled = in.readBoolean();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         impl.setAutomaticStartEnabled(serverName, enabled);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // setConfig has the longest argument list: a server name, a primitive int port, then four
      // strings, read in exactly this sequence.
      case 22: {
         String serverName;
         int port;
         String firstSetting;
         String secondSetting;
         String thirdSetting;
         String fourthSetting;
         try {
            ObjectInput in = call.getInputStream();
            serverName = (String)in.readObject();
            // readInt consumes the four-byte primitive written between the first and second
            // objects. Reading it out of place would shift every later read.
            port = in.readInt();
            firstSetting = (String)in.readObject();
            secondSetting = (String)in.readObject();
            thirdSetting = (String)in.readObject();
            fourthSetting = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // No range check on the port and no null check on the strings is done here; the six
         // values reach the target exactly as read.
         impl.setConfig(serverName, port, firstSetting, secondSetting, thirdSetting, fourthSetting);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 23: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // Start and stop take only the server name and return nothing, so their reply is just the
         // normal-return header.
         impl.startSnmpAgent(serverName);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      case 24: {
         String serverName;
         try {
            serverName = (String)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // Same shape as case 23; the two differ only in which target method is called.
         impl.stopSnmpAgent(serverName);

         try {
            call.getResultStream(true);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      }
      // Reached when a non-negative operation number arrives with the correct interface hash but
      // lies outside 0 to 24. Hash-based calls cannot get here, because the hash chain only
      // assigns 0 to 24.
      default:
         throw new UnmarshalException("invalid method number");
      }

   }

   /**
    * Reports the signatures of all operations this dispatcher serves, in operation-number order.
    */
   @Override
   public Operation[] getOperations() {
      // Returns a clone so callers cannot reorder or replace entries in the shared static array,
      // whose order the switch numbering depends on.
      return operations.clone();
   }

   static {
      // Signature strings put array brackets after the parameter list. For example,
      // getAllMIBGroups returns String[] and appears as java.lang.String
      // getAllMIBGroups(java.lang.String)[]. There are 25 entries, and entry i describes case i of
      // dispatch.
      Operation[] ops = new Operation[]{new Operation("void addCommunity(java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity)"), new Operation("void addTrapHost(java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost)"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity createCommunity(java.lang.String)"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost createTrapHost(java.lang.String)"), new Operation("java.lang.String getAllMIBGroups(java.lang.String)[]"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity getCommunities(java.lang.String)[]"), new Operation("int getRequestPort(java.lang.String)"), new Operation("long getSNMPStatistics(java.lang.String)[]"), new Operation("java.lang.String getSysContact(java.lang.String)"), new Operation("java.lang.String getSysDescription(java.lang.String)"), new Operation("java.lang.String getSysLocation(java.lang.String)"), new Operation("java.lang.String getSysName(java.lang.String)"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost getTrapHosts(java.lang.String)[]"), new Operation("boolean isAuthenticationTrapsEnabled(java.lang.String)"), new Operation("boolean isAutomaticStartEnabled(java.lang.String)"), new Operation("boolean isSnmpAgentRunning(java.lang.String)"), new Operation("void removeCommunity(java.lang.String, java.lang.String)"), new Operation("void removeTrapHost(java.lang.String, java.lang.String)"), new Operation("void replaceCommunity(java.lang.String, java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity)"), new Operation("void replaceTrapHost(java.lang.String, java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost)"), new Operation("void setAuthenticationTrapsEnabled(java.lang.String, boolean)"), new Operation("void setAutomaticStartEnabled(java.lang.String, boolean)"), new Operation("void setConfig(java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void startSnmpAgent(java.lang.String)"), new Operation("void stopSnmpAgent(java.lang.String)")};
      // Assigned once here. The array is not changed afterwards, because getOperations gives out
      // only copies.
      operations = ops;
   }
}
