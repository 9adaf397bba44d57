/*
 * Serves the server side of RMI calls that query an admin user through RemoteAdminUserImpl, using
 * the same dispatch scheme as the license skeleton. A method hash or operation index selects one
 * of five operations, a String argument is read through the String-only filter in
 * readStringArgument, and the result is written back on the call's result stream. Indices 0 to 4
 * follow the order of operations, and the last operation, isDefaultAdmin, takes no argument.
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

public final class RemoteAdminUserSkeleton implements Skeleton {
   /**
    * Operation signatures in opnum order; the third entry uses the form a method returning byte[]
    * takes, with the brackets after the parameter list.
    */
   private static final Operation[] operations = new Operation[]{new Operation("java.lang.String getCountry(java.lang.String)"), new Operation("java.lang.String getLanguage(java.lang.String)"), new Operation("byte getPassword(java.lang.String)[]"), new Operation("java.lang.String getUsername(java.lang.String)"), new Operation("boolean isDefaultAdmin()")};
   /**
    * Interface hash that dispatch checks, as the same literal value, whenever the operation number
    * is non-negative.
    */
   private static final long interfaceHash = -5914349140670075089L;

   /**
    * Same filtered read as in the license skeleton: a String-only filter is installed only while
    * the stream still carries the process-wide default, then one object is read and cast to
    * String.
    */
   private static String readStringArgument(ObjectInput in) throws IOException, ClassNotFoundException {
      if (in instanceof ObjectInputStream) {
         ObjectInputStream ois = (ObjectInputStream)in;
         final ObjectInputFilter current = ois.getObjectInputFilter();
         if (current == ObjectInputFilter.Config.getSerialFilter()) {
            ois.setObjectInputFilter(info -> {
               Class<?> type = info.serialClass();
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
    * Resolves the operation with five method hashes and its own interface hash, then casts the
    * target to RemoteAdminUserImpl; a hash that matches nothing throws UnmarshalException and a
    * wrong interface hash throws SkeletonMismatchException.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative operation number means the method is identified by its hash.
      if (opnum < 0) {
         if (hash == 2471649030958746828L) {
            opnum = 0;
         } else if (hash == -5332371527354086077L) {
            opnum = 1;
         } else if (hash == 7596903101245134159L) {
            opnum = 2;
         } else if (hash == -8144691581056440170L) {
            opnum = 3;
         } else {
            if (hash != 8285053041375746292L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 4;
         }
      } else if (hash != -5914349140670075089L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      RemoteAdminUserImpl impl = (RemoteAdminUserImpl)remote;
      String arg;
      switch(opnum) {
      case 0:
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

         String country = impl.getCountry(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(country);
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

         String language = impl.getLanguage(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(language);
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

         byte[] password = impl.getPassword(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            // The byte array from getPassword is sent through writeObject as one array object, so
            // a null result reaches the caller as null.
            out.writeObject(password);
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

         String username = impl.getUsername(arg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(username);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 4:
         // isDefaultAdmin has no parameters, so nothing is read, but the input stream is still
         // released before the call so the result stream can be opened afterwards.
         call.releaseInputStream();
         boolean defaultAdmin = impl.isDefaultAdmin();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(defaultAdmin);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      default:
         // Any opnum other than 0 to 4 lands here, e.g. 5 with the correct interface hash.
         throw new UnmarshalException("invalid method number");
      }

   }

   /**
    * Hands out a clone, so edits to the returned array do not change the shared list whose order
    * the opnum values follow.
    */
   public Operation[] getOperations() {
      return operations.clone();
   }
}
