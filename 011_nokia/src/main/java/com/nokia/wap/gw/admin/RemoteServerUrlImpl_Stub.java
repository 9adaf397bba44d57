/*
 * Forwards every I_RemoteServerUrl call to a remote object through the RemoteRef that RemoteStub
 * holds, so callers use it like a local implementation. A static initializer decides once, for the
 * whole class, which of two wire paths every method takes. When RemoteRef offers the reflective
 * invoke, a method passes a cached Method, its arguments as an Object array and a method-specific
 * long. Otherwise it opens a RemoteCall with an index into the operations table, writes the
 * arguments to the call's output stream, invokes, reads any return value and calls done. Every
 * method maps failures the same way, so callers see only unchecked exceptions, RemoteException
 * subclasses or ServerException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for I_RemoteServerUrl.
 */
public final class RemoteServerUrlImpl_Stub
    extends RemoteStub
    implements I_RemoteServerUrl, Remote
{
    /**
     * Descriptors for the stream path, 23 entries at indices 0 to 22. Each method passes its own
     * position here to newCall, so an entry's position and the index a method uses must always
     * agree. For example, getUrl passes 13 and setAccessType passes 22, the last entry. Reordering
     * or inserting entries without renumbering every newCall would make the remote side decode
     * arguments for the wrong operation.
     */
    private static final Operation[] operations = {
	new Operation("void addAllowed(java.lang.String, int)"),
	new Operation("void addAllowed(java.lang.String, java.lang.String)"),
	new Operation("void addAllowed(java.lang.String, int[])"),
	new Operation("void addAllowed(java.lang.String, java.lang.String[])"),
	new Operation("void addDenied(java.lang.String, int)"),
	new Operation("void addDenied(java.lang.String, java.lang.String)"),
	new Operation("void addDenied(java.lang.String, int[])"),
	new Operation("void addDenied(java.lang.String, java.lang.String[])"),
	new Operation("int getAccessType(java.lang.String)"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteUserGroup getAllowedUserGroups(java.lang.String)[]"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteUser getAllowedUsers(java.lang.String)[]"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteUserGroup getDeniedUserGroups(java.lang.String)[]"),
	new Operation("com.nokia.wap.gw.admin.I_RemoteUser getDeniedUsers(java.lang.String)[]"),
	new Operation("java.lang.String getUrl(java.lang.String)"),
	new Operation("void moveToAllowed(java.lang.String, int)"),
	new Operation("void moveToAllowed(java.lang.String, java.lang.String)"),
	new Operation("void moveToDenied(java.lang.String, int)"),
	new Operation("void moveToDenied(java.lang.String, java.lang.String)"),
	new Operation("void removeAllowed(java.lang.String, int)"),
	new Operation("void removeAllowed(java.lang.String, java.lang.String)"),
	new Operation("void removeDenied(java.lang.String, int)"),
	new Operation("void removeDenied(java.lang.String, java.lang.String)"),
	new Operation("void setAccessType(java.lang.String, int)")
    };
    
    /**
     * Equal to the long literal that each stream-path method passes to newCall after its operation
     * index. The methods write the literal, not this field, so changing this field alone does not
     * change what any call sends.
     */
    private static final long interfaceHash = -3798784611555986282L;
    
    private static final long protocolVersion = 2;

    // True when RemoteRef offers the reflective invoke(Remote, Method, Object[], long)
    private static boolean reflectionEnabled;
    /**
     * Interface methods looked up once in the static block and handed to the reflective
     * RemoteRef.invoke. They are read only when reflectionEnabled is true. When the probe fails
     * first they stay null, and the stream path never touches them.
     */
    private static Method addAllowedIntMethod;
    private static Method addAllowedStringMethod;
    private static Method addAllowedIntArrayMethod;
    private static Method addAllowedStringArrayMethod;
    /**
     * The denied-list Methods parallel the allowed-list ones above. Overloads with the same name
     * are told apart only by the parameter types given to getMethod, not by the field name.
     */
    private static Method addDeniedIntMethod;
    private static Method addDeniedStringMethod;
    private static Method addDeniedIntArrayMethod;
    private static Method addDeniedStringArrayMethod;
    private static Method getAccessTypeMethod;
    private static Method getAllowedUserGroupsMethod;
    private static Method getAllowedUsersMethod;
    private static Method getDeniedUserGroupsMethod;
    private static Method getDeniedUsersMethod;
    private static Method getUrlMethod;
    private static Method moveToAllowedIntMethod;
    private static Method moveToAllowedStringMethod;
    private static Method moveToDeniedIntMethod;
    private static Method moveToDeniedStringMethod;
    private static Method removeAllowedIntMethod;
    private static Method removeAllowedStringMethod;
    private static Method removeDeniedIntMethod;
    private static Method removeDeniedStringMethod;
    private static Method setAccessTypeMethod;

    /**
     * Class caches filled on demand inside the static block. Each use site calls classForName only
     * while its field is still null, so the first expression that needs a class loads it and later
     * expressions reuse the cached value.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class remoteServerUrlClass;
    static Class stringClass;
    static Class intArrayClass;
    static Class stringArrayClass;

    static {
	// Probes for the four-argument RemoteRef.invoke(Remote, Method, Object[], long). If that
	// overload is absent, getMethod throws NoSuchMethodException, control jumps to the catch, and
	// the stub stays on the stream path for its whole lifetime.
	try {
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]
		{
		    remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")),
		    methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")),
		    objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")),
		    Long.TYPE
		});
	    // Set before the interface lookups run. A NoSuchMethodException from any of the 23 lookups
	    // that follow still lands in the catch and resets the flag to false. The reflective path
	    // is therefore chosen only when the probe and every lookup succeed.
	    reflectionEnabled = true;
	    // Each lookup repeats a parameter list exactly as I_RemoteServerUrl declares it.
	    // Integer.TYPE selects the primitive int overload rather than one taking Integer. The
	    // descriptor "[I" loads int[], and "[Ljava.lang.String;" loads String[].
	    addAllowedIntMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
	    // Passing String twice selects the addAllowed overload that takes a group id as a String,
	    // distinct from the int user-id overload resolved on the previous line.
	    addAllowedStringMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    // Resolves the int[] overload; its array class is cached in intArrayClass, and the
	    // matching addDenied lookup reuses it.
	    addAllowedIntArrayMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), intArrayClass != null ? intArrayClass : (intArrayClass = classForName("[I")) });
	    // Resolves the String[] overload; stringArrayClass is filled here on first use and reused
	    // by the addDenied lookup.
	    addAllowedStringArrayMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) });
	    addDeniedIntMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
	    addDeniedStringMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    addDeniedIntArrayMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), intArrayClass != null ? intArrayClass : (intArrayClass = classForName("[I")) });
	    addDeniedStringArrayMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("addDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) });
	    // From here the read operations take the contactid alone, so each parameter list holds
	    // only String.
	    getAccessTypeMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("getAccessType", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    getAllowedUserGroupsMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("getAllowedUserGroups", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    getAllowedUsersMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("getAllowedUsers", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    getDeniedUserGroupsMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("getDeniedUserGroups", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    getDeniedUsersMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("getDeniedUsers", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    getUrlMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("getUrl", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    // The move lookups follow the same int and String split as the add operations, with no
	    // array variants.
	    moveToAllowedIntMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("moveToAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
	    moveToAllowedStringMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("moveToAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    moveToDeniedIntMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("moveToDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
	    moveToDeniedStringMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("moveToDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    removeAllowedIntMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("removeAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
	    removeAllowedStringMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("removeAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    removeDeniedIntMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("removeDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
	    removeDeniedStringMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("removeDenied", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
	    // This is the last lookup. If it fails, the Method fields assigned above keep their values
	    // but are never read, because the catch clears reflectionEnabled.
	    setAccessTypeMethod = (remoteServerUrlClass != null ? remoteServerUrlClass : (remoteServerUrlClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerUrl"))).getMethod("setAccessType", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
	} catch (NoSuchMethodException noSuchMethodExecption) {
	    // Only NoSuchMethodException is handled here. A missing class surfaces from classForName
	    // as NoClassDefFoundError, which this catch does not intercept, so class initialization
	    // fails instead.
	    reflectionEnabled = false;
	}
    }

    // Constructors
    
    /**
     * No-arg constructor
     */
    public RemoteServerUrlImpl_Stub() {
	// Leaves ref unset. Every interface method dereferences ref, so it must be supplied, for
	// example when RemoteStub state is deserialized, before any call is made.
	super();
    }
    
    /**
     * Construct a remote stub from a remote reference
     */
    public RemoteServerUrlImpl_Stub(RemoteRef ref) {
	// Every interface method below sends its call through the given reference, on whichever path
	// the static block chose.
	super(ref);
    }

    /**
     * Interface I_RemoteServerUrl method addAllowed
     */
    public void addAllowed(String contactid, int userid) throws ServerException, RemoteException
    {
        // The class-wide flag picks exactly one path per call, and every instance of this class
        // takes the same path.
        try {
	    if (reflectionEnabled) {
		// The int is boxed because the reflective invoke accepts arguments only as an Object
		// array. The last argument is this overload's own long, kept paired with
		// addAllowedIntMethod.
		ref.invoke(this, addAllowedIntMethod, new Object[]{ contactid, new Integer(userid) }, 3977792107248344758L);
	    } else {
		// Index 0 is the first entry of operations, "void addAllowed(java.lang.String, int)".
		// Arguments must then be written in that declared order: the String first, then the int.
		RemoteCall remotecall = ref.newCall(this, operations, 0, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // writeInt sends the primitive directly, whereas the reflective path sends an Integer
		    // object holding the same value.
		    objectoutput.writeInt(userid);
		} catch (IOException ioexception) {
		    // This failure happens while writing arguments, before any execution is requested. It
		    // is reported as MarshalException, a RemoteException the caller can catch.
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		// Waits for the reply. Any exception the remote method raised comes out of this call and
		// is sorted by the catches below.
		ref.invoke(remotecall);
		// done releases the call once invoke has returned normally. A void operation has no return
		// value to read first.
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    // Unchecked exceptions pass through unchanged instead of reaching the generic Exception
	    // catch and being wrapped.
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    // Rethrows RemoteException as is, including the MarshalException built above. This catch
	    // must stay ahead of the generic Exception catch, or these would be wrapped too.
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    // ServerException is declared by the interface method, so it reaches the caller unwrapped.
	    throw addexceptionexception;
        } catch (Exception exception) {
	    // Any other checked exception ends up here, for example a plain IOException that is not a
	    // RemoteException. This is possible because both invoke forms declare Exception. The
	    // original is kept as the cause of the UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method addAllowed
     */
    public void addAllowed(String contactid, String usergroupid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Both arguments are already objects, so they go into the array without boxing.
		ref.invoke(this, addAllowedStringMethod, new Object[]{ contactid, usergroupid }, -292674513765428115L);
	    } else {
		// Index 1 is the String/String addAllowed entry. Passing 0 instead would make the remote
		// side expect an int where a second object was written.
		RemoteCall remotecall = ref.newCall(this, operations, 1, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // Both strings go through writeObject, so a null group id travels as a null reference
		    // rather than failing here.
		    objectoutput.writeObject(usergroupid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method addAllowed
     */
    public void addAllowed(String contactid, int[] userids) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The int[] is placed in the argument array as a single element, not spread out, so the
		// remote side receives the whole array as one parameter.
		ref.invoke(this, addAllowedIntArrayMethod, new Object[]{ contactid, userids }, 8919951244005579006L);
	    } else {
		// Index 2 is the int[] addAllowed entry, the third in operations.
		RemoteCall remotecall = ref.newCall(this, operations, 2, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The array is serialized as one object. An empty array arrives as a zero-length
		    // array, distinct from a null reference.
		    objectoutput.writeObject(userids);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method addAllowed
     */
    public void addAllowed(String contactid, String[] usergroupids) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The String[] travels as a single argument, in the same way as the int[] in the previous
		// overload.
		ref.invoke(this, addAllowedStringArrayMethod, new Object[]{ contactid, usergroupids }, 3433468147958965013L);
	    } else {
		// Index 3 completes the allowed-list additions. Entries 0 to 3 follow the order int,
		// String, int[], String[].
		RemoteCall remotecall = ref.newCall(this, operations, 3, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // Written with writeObject, like the int[] variant. A null element inside the array is
		    // serialized as null.
		    objectoutput.writeObject(usergroupids);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method addDenied
     */
    public void addDenied(String contactid, int userid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Same shape as addAllowed(String, int), but with its own Method and long, so the remote
		// side runs the denied-list operation.
		ref.invoke(this, addDeniedIntMethod, new Object[]{ contactid, new Integer(userid) }, 5776369868375101812L);
	    } else {
		// Index 4. The denied additions occupy entries 4 to 7 in the same int, String, int[],
		// String[] order as the allowed ones at 0 to 3.
		RemoteCall remotecall = ref.newCall(this, operations, 4, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The int goes through writeInt, matching the "int" that entry 4's descriptor
		    // declares.
		    objectoutput.writeInt(userid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method addDenied
     */
    public void addDenied(String contactid, String usergroupid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// No boxing is needed, because both parameters are Strings.
		ref.invoke(this, addDeniedStringMethod, new Object[]{ contactid, usergroupid }, -8128907401309846527L);
	    } else {
		// Index 5 is "void addDenied(java.lang.String, java.lang.String)".
		RemoteCall remotecall = ref.newCall(this, operations, 5, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    objectoutput.writeObject(usergroupid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method addDenied
     */
    public void addDenied(String contactid, int[] userids) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The whole int[] is one element of the argument array.
		ref.invoke(this, addDeniedIntArrayMethod, new Object[]{ contactid, userids }, 8462550748433818943L);
	    } else {
		// Index 6 is the int[] addDenied entry.
		RemoteCall remotecall = ref.newCall(this, operations, 6, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The array is sent as one serialized object after the contactid.
		    objectoutput.writeObject(userids);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method addDenied
     */
    public void addDenied(String contactid, String[] usergroupids) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The String[] is passed as a single element, in the same way as the allowed-list variant.
		ref.invoke(this, addDeniedStringArrayMethod, new Object[]{ contactid, usergroupids }, -1560053013254864060L);
	    } else {
		// Index 7, the last of the add operations. The read operations start at 8.
		RemoteCall remotecall = ref.newCall(this, operations, 7, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The group ids array follows the contactid on the stream, in declared order.
		    objectoutput.writeObject(usergroupids);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
	try {
	    // Class.forName with one argument resolves the name through the class loader that loaded
	    // this class.
	    return Class.forName(className);
	} catch (ClassNotFoundException classNotFoundException) {
	    // NoClassDefFoundError is an Error, so the static block's catch for NoSuchMethodException
	    // never sees it. Only the message is carried over; the ClassNotFoundException is not
	    // attached as the cause.
	    throw new NoClassDefFoundError(classNotFoundException.getMessage());
	}
    }

    /**
     * Interface I_RemoteServerUrl method getAccessType
     */
    public int getAccessType(String contactid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The reflective invoke returns the primitive int result boxed as an Integer, which is
		// unboxed here.
		return ((Integer) ref.invoke(this, getAccessTypeMethod, new Object[]{ contactid }, 7727771003038307870L)).intValue();
	    } else {
		// Index 8 is "int getAccessType(java.lang.String)", the first operation that returns a
		// value.
		RemoteCall remotecall = ref.newCall (this, operations, 8, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    // contactid is the only argument, so one writeObject completes the request.
		    objectoutput.writeObject(contactid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		// The reply can be read only after invoke returns, which is why the input stream is opened
		// afterwards.
		ref.invoke(remotecall);
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // readInt matches the int return type. The value is read before the finally block
		    // releases the call.
		    return objectinput.readInt();
		} catch (IOException ioexception) {
		    // A failure while decoding the reply becomes UnmarshalException, which separates it
		    // from the MarshalException raised while writing arguments.
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} finally {
		    // Runs whether reading succeeds or throws, so the call is released on both outcomes.
		    ref.done(remotecall);
		}
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method getAllowedUserGroups
     */
    public I_RemoteUserGroup[] getAllowedUserGroups(String contactid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The Object returned by invoke is cast straight to the array type. A reply of another
		// type raises ClassCastException, which the RuntimeException catch passes through
		// unchanged.
		return (I_RemoteUserGroup[]) ref.invoke(this, getAllowedUserGroupsMethod, new Object[]{ contactid }, -6820500821955090885L);
	    } else {
		// Index 9 is the getAllowedUserGroups entry. Its descriptor places [] after the parameter
		// list because the return type is an array.
		RemoteCall remotecall = ref.newCall (this, operations, 9, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // readObject may need to load the array's element class locally. If that class cannot
		    // be found, it throws ClassNotFoundException, which the next catch handles.
		    return (I_RemoteUserGroup[])objectinput.readObject();
		} catch (IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch (ClassNotFoundException classnotfoundexception) {
		    // Both kinds of decoding failure map to the same UnmarshalException message, with the
		    // original exception kept as the cause.
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    // Releases the call even when the cast or the read fails.
		    ref.done(remotecall);
		}
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method getAllowedUsers
     */
    public I_RemoteUser[] getAllowedUsers(String contactid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Returns the users array exactly as the reflective invoke delivers it, so a null reply
		// reaches the caller as null.
		return (I_RemoteUser[]) ref.invoke(this, getAllowedUsersMethod, new Object[]{ contactid }, -2036274869260070041L);
	    } else {
		// Index 10 is the getAllowedUsers entry. Its element type is I_RemoteUser, not the group
		// type used at index 9.
		RemoteCall remotecall = ref.newCall (this, operations, 10, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // The cast to I_RemoteUser[] happens inside the try block, so the finally still runs
		    // done if the cast fails.
		    return (I_RemoteUser[])objectinput.readObject();
		} catch (IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch (ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method getDeniedUserGroups
     */
    public I_RemoteUserGroup[] getDeniedUserGroups(String contactid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Mirrors getAllowedUserGroups with the denied-list Method and its own long.
		return (I_RemoteUserGroup[]) ref.invoke(this, getDeniedUserGroupsMethod, new Object[]{ contactid }, -1592442213568735976L);
	    } else {
		// Index 11 is the getDeniedUserGroups entry.
		RemoteCall remotecall = ref.newCall (this, operations, 11, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // The reply is decoded as one serialized array object.
		    return (I_RemoteUserGroup[])objectinput.readObject();
		} catch (IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch (ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    // As in the other getters, done must run after the read. Calling it before readObject
		    // would release the call before its reply was consumed.
		    ref.done(remotecall);
		}
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method getDeniedUsers
     */
    public I_RemoteUser[] getDeniedUsers(String contactid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Uses the denied-users Method; the result type matches getAllowedUsers.
		return (I_RemoteUser[]) ref.invoke(this, getDeniedUsersMethod, new Object[]{ contactid }, 7303551057700713921L);
	    } else {
		// Index 12 is the last of the four list getters.
		RemoteCall remotecall = ref.newCall (this, operations, 12, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // The array is read back as a single object and cast to I_RemoteUser[].
		    return (I_RemoteUser[])objectinput.readObject();
		} catch (IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch (ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method getUrl
     */
    public String getUrl(String contactid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The reply is cast to String. A null reply passes through as null, because casting null
		// does not fail.
		return (String) ref.invoke(this, getUrlMethod, new Object[]{ contactid }, -7772459147924330696L);
	    } else {
		// Index 13 is "java.lang.String getUrl(java.lang.String)".
		RemoteCall remotecall = ref.newCall (this, operations, 13, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		try {
		    ObjectInput objectinput = remotecall.getInputStream();
		    // A String reply still goes through readObject, so a ClassNotFoundException catch is
		    // needed here just as for the array getters.
		    return (String) objectinput.readObject();
		} catch (IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch (ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
		    ref.done(remotecall);
		}
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method moveToAllowed
     */
    public void moveToAllowed(String contactid, int userid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The int user id is boxed for the argument array, as in the add operations.
		ref.invoke(this, moveToAllowedIntMethod, new Object[]{ contactid, new Integer(userid) }, 6468979004093319951L);
	    } else {
		// Index 14. The move operations occupy entries 14 to 17, int overload before String
		// overload for each target list.
		RemoteCall remotecall = ref.newCall(this, operations, 14, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The int is written after the contactid, matching entry 14's parameter order.
		    objectoutput.writeInt(userid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method moveToAllowed
     */
    public void moveToAllowed(String contactid, String usergroupid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Both Strings go into the argument array unchanged.
		ref.invoke(this, moveToAllowedStringMethod, new Object[]{ contactid, usergroupid }, 8142002227666073302L);
	    } else {
		// Index 15 is the String overload of moveToAllowed.
		RemoteCall remotecall = ref.newCall(this, operations, 15, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The group id follows the contactid on the stream.
		    objectoutput.writeObject(usergroupid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method moveToDenied
     */
    public void moveToDenied(String contactid, int userid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Boxes the user id and passes the moveToDenied Method with its own long.
		ref.invoke(this, moveToDeniedIntMethod, new Object[]{ contactid, new Integer(userid) }, -3882178133075339314L);
	    } else {
		// Index 16 is the int overload of moveToDenied.
		RemoteCall remotecall = ref.newCall(this, operations, 16, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // writeInt matches the int declared in entry 16's descriptor.
		    objectoutput.writeInt(userid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method moveToDenied
     */
    public void moveToDenied(String contactid, String usergroupid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// This overload carries a group id, so both arguments are objects.
		ref.invoke(this, moveToDeniedStringMethod, new Object[]{ contactid, usergroupid }, 8659304348029005724L);
	    } else {
		// Index 17 is the last move entry. The remove operations start at 18.
		RemoteCall remotecall = ref.newCall(this, operations, 17, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // Both Strings are written with writeObject in declared order.
		    objectoutput.writeObject(usergroupid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method removeAllowed
     */
    public void removeAllowed(String contactid, int userid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The int is boxed here, while the stream branch writes it with writeInt.
		ref.invoke(this, removeAllowedIntMethod, new Object[]{ contactid, new Integer(userid) }, 5136796021445215638L);
	    } else {
		// Index 18. The remove operations occupy entries 18 to 21 and have no array variants.
		RemoteCall remotecall = ref.newCall(this, operations, 18, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The primitive user id follows the contactid on the stream.
		    objectoutput.writeInt(userid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method removeAllowed
     */
    public void removeAllowed(String contactid, String usergroupid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Both arguments are Strings, so no conversion is needed before the reflective invoke.
		ref.invoke(this, removeAllowedStringMethod, new Object[]{ contactid, usergroupid }, -7816410715171135327L);
	    } else {
		// Index 19 is the String overload of removeAllowed.
		RemoteCall remotecall = ref.newCall(this, operations, 19, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The group id is written as an object, so a null value is sent as null.
		    objectoutput.writeObject(usergroupid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method removeDenied
     */
    public void removeDenied(String contactid, int userid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// Boxes the user id for removeDeniedIntMethod and passes its own long.
		ref.invoke(this, removeDeniedIntMethod, new Object[]{ contactid, new Integer(userid) }, -5155751671925390573L);
	    } else {
		// Index 20 is the int overload of removeDenied.
		RemoteCall remotecall = ref.newCall(this, operations, 20, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // writeInt matches entry 20's int parameter.
		    objectoutput.writeInt(userid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method removeDenied
     */
    public void removeDenied(String contactid, String usergroupid) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The String overload of removeDenied passes both arguments unchanged.
		ref.invoke(this, removeDeniedStringMethod, new Object[]{ contactid, usergroupid }, -112205932901203332L);
	    } else {
		// Index 21 is the last remove entry.
		RemoteCall remotecall = ref.newCall(this, operations, 21, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // The contactid and group id are written in declared order.
		    objectoutput.writeObject(usergroupid);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

    /**
     * Interface I_RemoteServerUrl method setAccessType
     */
    public void setAccessType(String contactid, int type) throws ServerException, RemoteException
    {
        try {
	    if (reflectionEnabled) {
		// The type value is boxed here and written with writeInt on the stream path, so both paths
		// carry the same 32-bit int.
		ref.invoke(this, setAccessTypeMethod, new Object[]{ contactid, new Integer(type) }, 2016377030622054462L);
	    } else {
		// Index 22 is the last entry of operations. Adding an operation means growing that array
		// and keeping every index here aligned with it.
		RemoteCall remotecall = ref.newCall(this, operations, 22, -3798784611555986282L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(contactid);
		    // No range check is made here. Whatever int the caller passes is sent as is.
		    objectoutput.writeInt(type);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling arguments", ioexception);
		}
		ref.invoke(remotecall);
		// The call is released after invoke returns, with nothing to read back for this void
		// operation.
		ref.done(remotecall);
	    }
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServerException addexceptionexception) {
	    throw addexceptionexception;
        } catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
      	}
    }

}
