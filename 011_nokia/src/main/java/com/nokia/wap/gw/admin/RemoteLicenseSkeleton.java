/*
 * Serves the server side of RMI calls for license queries: the runtime hands dispatch a call, an
 * operation number or method hash, and the target remote object. dispatch turns a method hash into
 * an operation index or checks the interface hash. It then reads the single String argument
 * through readStringArgument, releases the input stream, calls the matching method on
 * RemoteLicenseImpl, and writes the result as an object or a primitive. The operation index, the
 * entries of operations and the switch cases share one order, index 0 being getAddOnLicenseName
 * and index 14 isTrialLicense, so all three must change together.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteLicenseSkeleton implements Skeleton {
   /**
    * Signatures of the remote methods in operation-number order; the position of each entry is the
    * opnum dispatch switches on, e.g. entry 4, int getLicenceType, is handled by case 4.
    */
   private static final Operation[] operations = new Operation[]{new Operation("java.lang.String getAddOnLicenseName(java.lang.String)"), new Operation("long getCreationDate(java.lang.String)"), new Operation("long getExpirationDate(java.lang.String)"), new Operation("java.lang.String getId(java.lang.String)"), new Operation("int getLicenceType(java.lang.String)"), new Operation("java.lang.String getName(java.lang.String)"), new Operation("int getOriginalTransactions(java.lang.String)"), new Operation("int getRemainingTransactions(java.lang.String)"), new Operation("int getSessions(java.lang.String)"), new Operation("boolean isAddOnLicense(java.lang.String)"), new Operation("boolean isExpired(java.lang.String)"), new Operation("boolean isPeakLicense(java.lang.String)"), new Operation("boolean isSecurity(java.lang.String)"), new Operation("boolean isTransactionLicense(java.lang.String)"), new Operation("boolean isTrialLicense(java.lang.String)")};
   /**
    * Interface hash that stub and skeleton must share; dispatch compares an incoming hash against
    * this same value whenever it gets a non-negative operation number, and any other value means
    * the caller was built against a different interface.
    */
   private static final long interfaceHash = 5047538052304837884L;

   /**
    * Reads one argument and returns it as a String. When the stream is an ObjectInputStream whose
    * filter is still the process-wide serial filter, it first replaces that filter with one that
    * rejects every class other than String and otherwise defers to the old filter, or answers
    * UNDECIDED when there was none. A rejected class makes readObject fail with an
    * InvalidClassException, which is an IOException that dispatch turns into an
    * UnmarshalException; a serialized null comes back as null.
    */
   private static String readStringArgument(ObjectInput in) throws IOException, ClassNotFoundException {
      if (in instanceof ObjectInputStream) {
         ObjectInputStream ois = (ObjectInputStream)in;
         final ObjectInputFilter current = ois.getObjectInputFilter();
         // Identity comparison: only a stream still using the default filter gets the wrapper, so
         // a filter that was set on the stream elsewhere is left in place.
         if (current == ObjectInputFilter.Config.getSerialFilter()) {
            ois.setObjectInputFilter(info -> {
               Class<?> type = info.serialClass();
               // serialClass is null for checks that carry no class, such as depth or reference
               // counts, so those fall through to the previous filter's verdict instead of being
               // rejected.
               if (type != null && type != String.class) {
                  return ObjectInputFilter.Status.REJECTED;
               }
               return current == null ? ObjectInputFilter.Status.UNDECIDED : current.checkInput(info);
            });
         }
      }
      return (String)in.readObject();
   }

   /**
    * Decodes and runs one remote call. With a negative opnum, hash must be one of the fifteen
    * method hashes and selects the index, and an unknown hash throws UnmarshalException. With
    * opnum zero or more, hash must equal the interface hash or SkeletonMismatchException is
    * thrown, and an opnum outside 0 to 14 ends in the default case. Exceptions thrown by the
    * RemoteLicenseImpl method itself are not caught here and leave dispatch as they are.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative operation number means the method is identified by its hash.
      if (opnum < 0) {
         // Each method hash maps to the index of its signature in operations, so a call carrying
         // this first hash runs as opnum 0, getAddOnLicenseName.
         if (hash == 8179341511497521770L) {
            opnum = 0;
         } else if (hash == 1448243534056084615L) {
            opnum = 1;
         } else if (hash == -5619974771726426613L) {
            opnum = 2;
         } else if (hash == -5009997258622545678L) {
            opnum = 3;
         } else if (hash == -7557078585054081300L) {
            opnum = 4;
         } else if (hash == -5550074632900257592L) {
            opnum = 5;
         } else if (hash == 8038092145651446425L) {
            opnum = 6;
         } else if (hash == 5128167731590493953L) {
            opnum = 7;
         } else if (hash == 8722549609061142692L) {
            opnum = 8;
         } else if (hash == 3845779039470974126L) {
            opnum = 9;
         } else if (hash == 5536040924480863538L) {
            opnum = 10;
         } else if (hash == -1720653984839458638L) {
            opnum = 11;
         } else if (hash == -5022879512175991574L) {
            opnum = 12;
         } else if (hash == 401481077122774730L) {
            opnum = 13;
         } else {
            // The last method hash is tested on its own, so any hash that matched none of the
            // branches is rejected before opnum is set.
            if (hash != -445590077732602277L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 14;
         }
      } else if (hash != 5047538052304837884L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      // The remote object must be a RemoteLicenseImpl; any other type fails here with a
      // ClassCastException before any argument is read.
      RemoteLicenseImpl impl = (RemoteLicenseImpl)remote;
      // Declared once outside the switch and shared by every case, since each operation takes one
      // String and returns one of these four result types.
      String arg;
      boolean boolResult;
      long longResult;
      String stringResult;
      int intResult;
      switch(opnum) {
      case 0:
         try {
            // Every case follows the same order: read the argument, release the input stream in
            // finally so it is released whether or not reading succeeded, call the implementation,
            // then open the result stream and write the value.
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            // Releasing here ends the argument phase of the call before the implementation runs;
            // the result stream is only requested after this point.
            call.releaseInputStream();
         }

         stringResult = impl.getAddOnLicenseName(arg);

         try {
            // Passing true asks for a result stream for a normal return; the String is written as
            // an object, so a null name reaches the caller as null.
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(stringResult);
            // The break sits inside the try, so a marshalling failure throws from the catch
            // instead of falling through into the next case.
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 1:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         longResult = impl.getCreationDate(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            // Dates go out as a raw long through writeLong, so the client side must read them back
            // with readLong rather than readObject.
            out.writeLong(longResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 2:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         longResult = impl.getExpirationDate(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeLong(longResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 3:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         stringResult = impl.getId(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(stringResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 4:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         intResult = impl.getLicenceType(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            // Int results, here and for the transaction and session counts in cases 6 to 8, are
            // written with writeInt as four bytes with no type information.
            out.writeInt(intResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 5:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         stringResult = impl.getName(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(stringResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 6:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         intResult = impl.getOriginalTransactions(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeInt(intResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 7:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         intResult = impl.getRemainingTransactions(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeInt(intResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 8:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         intResult = impl.getSessions(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeInt(intResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 9:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // Cases 9 to 14 are yes-or-no queries, each writing a single primitive with writeBoolean.
         boolResult = impl.isAddOnLicense(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(boolResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 10:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolResult = impl.isExpired(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(boolResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 11:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolResult = impl.isPeakLicense(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(boolResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 12:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolResult = impl.isSecurity(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(boolResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 13:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolResult = impl.isTransactionLicense(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(boolResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 14:
         try {
            ObjectInput in = call.getInputStream();
            arg = readStringArgument(in);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         boolResult = impl.isTrialLicense(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(boolResult);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      default:
         // Reached for an opnum above 14 or below zero after the hash checks, e.g. opnum 15 with
         // the correct interface hash.
         throw new UnmarshalException("invalid method number");
      }

   }

   /**
    * Returns a copy, so changes a caller makes to the returned array leave the shared static list,
    * and the opnum order dispatch relies on, unchanged.
    */
   public Operation[] getOperations() {
      return (Operation[])operations.clone();
   }
}
