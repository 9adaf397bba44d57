/*
 * Acts as the client-side proxy for I_RemoteSNMPManager. Each interface call is forwarded over
 * Java RMI to the remote object reached through the inherited ref field, and the result or
 * exception comes back to the caller. A static initializer picks, once for the whole class, one of
 * two call paths. The first is RemoteRef.invoke with a reflected Method and a per-method hash. The
 * second is newCall, invoke and done, with an index into the operations table and the interface
 * hash. Each method writes its arguments in declared order, reads back a result when there is one,
 * and narrows every failure to RuntimeException, RemoteException, ServerException or
 * UnexpectedException. The only shared state is static, written during class initialization and
 * only read afterwards.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;

import java.io.IOException;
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
 * Holds no per-instance state beyond the inherited ref, so any number of instances can share the
 * static Method fields and the operations table; every public method is a thin forwarder that
 * never runs the SNMP logic locally.
 */
public final class RemoteSNMPManagerImpl_Stub extends RemoteStub implements I_RemoteSNMPManager, Remote {
    /**
     * The array index is the operation number each method passes to newCall, from 0 for
     * addCommunity up to 24 for stopSnmpAgent in this exact order. Inserting, removing or
     * reordering an entry shifts every later number, and the legacy path would then invoke the
     * wrong remote method with mismatched arguments.
     */
    private static final Operation[] operations = { new Operation("void addCommunity(java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity)"), new Operation("void addTrapHost(java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost)"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity createCommunity(java.lang.String)"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost createTrapHost(java.lang.String)"), new Operation("java.lang.String getAllMIBGroups(java.lang.String)[]"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity getCommunities(java.lang.String)[]"), new Operation("int getRequestPort(java.lang.String)"), new Operation("long getSNMPStatistics(java.lang.String)[]"), new Operation("java.lang.String getSysContact(java.lang.String)"), new Operation("java.lang.String getSysDescription(java.lang.String)"), new Operation("java.lang.String getSysLocation(java.lang.String)"), new Operation("java.lang.String getSysName(java.lang.String)"), new Operation("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost getTrapHosts(java.lang.String)[]"), new Operation("boolean isAuthenticationTrapsEnabled(java.lang.String)"), new Operation("boolean isAutomaticStartEnabled(java.lang.String)"), new Operation("boolean isSnmpAgentRunning(java.lang.String)"), new Operation("void removeCommunity(java.lang.String, java.lang.String)"), new Operation("void removeTrapHost(java.lang.String, java.lang.String)"), new Operation("void replaceCommunity(java.lang.String, java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity)"), new Operation("void replaceTrapHost(java.lang.String, java.lang.String, com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost)"), new Operation("void setAuthenticationTrapsEnabled(java.lang.String, boolean)"), new Operation("void setAutomaticStartEnabled(java.lang.String, boolean)"), new Operation("void setConfig(java.lang.String, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void startSnmpAgent(java.lang.String)"), new Operation("void stopSnmpAgent(java.lang.String)") };
    /**
     * Equals the literal hash passed as the last argument of every newCall below; if the
     * interface's method set changes, this value and all those literals must change together.
     */
    private static final long interfaceHash = 8665820615824917780L;
    private static final long stubVersion = 2L;
    /**
     * Read by every method to choose its call path. It ends up true only when RemoteRef offers the
     * reflective invoke and all 25 interface methods were found; otherwise it stays false and all
     * calls use the operations table.
     */
    private static boolean methodsResolved = false;
    /**
     * The Method fields are assigned only inside the static block and read only when
     * methodsResolved is true, so calls on the legacy path never depend on them, even when some
     * remain null.
     */
    private static Method addCommunityMethod = null;
    private static Method addTrapHostMethod = null;
    private static Method createCommunityMethod = null;
    private static Method createTrapHostMethod = null;
    private static Method getAllMIBGroupsMethod = null;
    private static Method getCommunitiesMethod = null;
    private static Method getRequestPortMethod = null;
    private static Method getSNMPStatisticsMethod = null;
    private static Method getSysContactMethod = null;
    private static Method getSysDescriptionMethod = null;
    private static Method getSysLocationMethod = null;
    private static Method getSysNameMethod = null;
    private static Method getTrapHostsMethod = null;
    private static Method isAuthenticationTrapsEnabledMethod = null;
    private static Method isAutomaticStartEnabledMethod = null;
    private static Method isSnmpAgentRunningMethod = null;
    private static Method removeCommunityMethod = null;
    private static Method removeTrapHostMethod = null;
    private static Method replaceCommunityMethod = null;
    private static Method replaceTrapHostMethod = null;
    private static Method setAuthenticationTrapsEnabledMethod = null;
    private static Method setAutomaticStartEnabledMethod = null;
    private static Method setConfigMethod = null;
    private static Method startSnmpAgentMethod = null;
    private static Method stopSnmpAgentMethod = null;
    
    /**
     * Lazily filled caches of Class objects. Each use in the static block tests for null and
     * otherwise loads through classForName, so a type needed many times, such as String, is
     * resolved only once per class initialization.
     */
    static Class classRemoteRef = null;
    static Class classRemote = null;
    static Class classMethod = null;
    static Class classObjectArray = null;
    static Class classRemoteSNMPManager = null;
    static Class classString = null;
    static Class classSnmpCommunity = null;
    static Class classSnmpTrapHost = null;
    // Uses RemoteRef.invoke(Remote, Method, Object[], long) when available, else the RemoteCall protocol.
    static {
        // The first getMethod is only a probe and its result is discarded. If RemoteRef has no
        // invoke taking Remote, Method, Object[] and long, the resulting NoSuchMethodException
        // skips every lookup below and the flag keeps its initial false.
        try {
            ((classRemoteRef != null) ? classRemoteRef : (classRemoteRef = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", (classRemote != null) ? classRemote : (classRemote = classForName("java.rmi.Remote")), (classMethod != null) ? classMethod : (classMethod = classForName("java.lang.reflect.Method")), (classObjectArray != null) ? classObjectArray : (classObjectArray = classForName("[Ljava.lang.Object;")), Long.TYPE);
            // The flag is raised before the per-method lookups. If any later getMethod then fails,
            // the catch clears it again, so all methods fall back together and none mixes paths,
            // even though some Method fields may already hold values.
            methodsResolved = true;
            // Lookups go through the interface's Class with the exact parameter types of each
            // declaration; a type that differs from the declared signature raises
            // NoSuchMethodException and disables the reflective path for every method, not just
            // this one.
            addCommunityMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("addCommunity", (classString != null) ? classString : (classString = classForName("java.lang.String")), (classSnmpCommunity != null) ? classSnmpCommunity : (classSnmpCommunity = classForName("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity")));
            addTrapHostMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("addTrapHost", (classString != null) ? classString : (classString = classForName("java.lang.String")), (classSnmpTrapHost != null) ? classSnmpTrapHost : (classSnmpTrapHost = classForName("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost")));
            // Single-parameter lookups take only the String type; the return type plays no part in
            // Class.getMethod matching, so methods returning objects, arrays or primitives resolve
            // the same way.
            createCommunityMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("createCommunity", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            createTrapHostMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("createTrapHost", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getAllMIBGroupsMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getAllMIBGroups", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getCommunitiesMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getCommunities", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getRequestPortMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getRequestPort", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getSNMPStatisticsMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getSNMPStatistics", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getSysContactMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getSysContact", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getSysDescriptionMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getSysDescription", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getSysLocationMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getSysLocation", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getSysNameMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getSysName", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            getTrapHostsMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("getTrapHosts", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            isAuthenticationTrapsEnabledMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("isAuthenticationTrapsEnabled", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            // Qualifying the field with the class name assigns the same static field the
            // unqualified lines would; it changes nothing about the lookup.
            RemoteSNMPManagerImpl_Stub.isAutomaticStartEnabledMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("isAutomaticStartEnabled", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            isSnmpAgentRunningMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("isSnmpAgentRunning", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            // The cached String class is passed twice because removeCommunity declares two String
            // parameters; getMethod matches parameter types by position and count.
            removeCommunityMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("removeCommunity", (classString != null) ? classString : (classString = classForName("java.lang.String")), (classString != null) ? classString : (classString = classForName("java.lang.String")));
            removeTrapHostMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("removeTrapHost", (classString != null) ? classString : (classString = classForName("java.lang.String")), (classString != null) ? classString : (classString = classForName("java.lang.String")));
            // Three parameters, String, String, then I_SnmpCommunity; the same order is used when
            // the legacy path writes the arguments of replaceCommunity.
            replaceCommunityMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("replaceCommunity", (classString != null) ? classString : (classString = classForName("java.lang.String")), (classString != null) ? classString : (classString = classForName("java.lang.String")), (classSnmpCommunity != null) ? classSnmpCommunity : (classSnmpCommunity = classForName("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity")));
            replaceTrapHostMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("replaceTrapHost", (classString != null) ? classString : (classString = classForName("java.lang.String")), (classString != null) ? classString : (classString = classForName("java.lang.String")), (classSnmpTrapHost != null) ? classSnmpTrapHost : (classSnmpTrapHost = classForName("com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost")));
            // Boolean.TYPE stands for the primitive boolean parameter. The wrapper class Boolean
            // would not match the declared signature and would throw NoSuchMethodException.
            setAuthenticationTrapsEnabledMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("setAuthenticationTrapsEnabled", (classString != null) ? classString : (classString = classForName("java.lang.String")), Boolean.TYPE);
            setAutomaticStartEnabledMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("setAutomaticStartEnabled", (classString != null) ? classString : (classString = classForName("java.lang.String")), Boolean.TYPE);
            // The parameter order is String, primitive int via Integer.TYPE, then four Strings;
            // setConfig's legacy path writes its arguments in this same order, with the int as a
            // raw writeInt.
            setConfigMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("setConfig", (classString != null) ? classString : (classString = classForName("java.lang.String")), Integer.TYPE, (classString != null) ? classString : (classString = classForName("java.lang.String")), (classString != null) ? classString : (classString = classForName("java.lang.String")), (classString != null) ? classString : (classString = classForName("java.lang.String")), (classString != null) ? classString : (classString = classForName("java.lang.String")));
            startSnmpAgentMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("startSnmpAgent", (classString != null) ? classString : (classString = classForName("java.lang.String")));
            stopSnmpAgentMethod = ((classRemoteSNMPManager != null) ? classRemoteSNMPManager : (classRemoteSNMPManager = classForName("com.nokia.wap.gw.admin.I_RemoteSNMPManager"))).getMethod("stopSnmpAgent", (classString != null) ? classString : (classString = classForName("java.lang.String")));
        }
        catch (NoSuchMethodException e) {
            // Only NoSuchMethodException is handled here; a missing class surfaces from
            // classForName as NoClassDefFoundError, which escapes the block and fails
            // initialization of this stub class instead of selecting a path.
            methodsResolved = false;
        }
    }
    
    /**
     * Leaves ref unset. Until a RemoteRef is supplied, as RemoteObject does when a stub is
     * deserialized, every method below would throw NullPointerException at this.ref.
     */
    public RemoteSNMPManagerImpl_Stub() {
        super();
    }
    
    /**
     * Binds the stub to the given reference. Every call below goes through it, so a null argument
     * would make each method fail with NullPointerException on its first use of ref.
     */
    public RemoteSNMPManagerImpl_Stub(final RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    /**
     * Forwards the String argument and the community object to the remote addCommunity; nothing is
     * returned, so a normal return means the remote side completed the call without reporting an
     * exception.
     */
    public void addCommunity(final String s, final I_SnmpCommunity snmpCommunity) throws ServerException, RemoteException {
        try {
            // Decided once at class initialization, so every call on every instance of this stub
            // takes the same branch for the lifetime of the class.
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                // Arguments go into an Object array in declared order; the long identifies this
                // method to RemoteRef.invoke, and the Object that invoke returns is ignored
                // because the method is void.
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.addCommunityMethod, new Object[] { s, snmpCommunity }, 7415848031442528073L);
            }
            else {
                // Operation number 0 selects addCommunity's entry in operations; the final long is
                // the interface hash shared by all newCall sites.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 0, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    // Both arguments are written with writeObject in declaration order, and the
                    // receiving side reads them back in that same order, so swapping these lines
                    // would exchange the values.
                    outputStream.writeObject(s);
                    outputStream.writeObject(snmpCommunity);
                }
                catch (IOException ex) {
                    // A write failure becomes MarshalException, a RemoteException subtype, so the
                    // outer RemoteException catch passes it to the caller unchanged.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                // invoke sends the call and waits for the remote outcome; done then releases the
                // call. done is reached only after invoke has returned normally.
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            // Unchecked exceptions pass through unchanged; this catch comes first so they are
            // never wrapped by the final Exception clause.
            throw ex2;
        }
        catch (RemoteException ex3) {
            // RemoteException and its subtypes, including the MarshalException raised above, reach
            // the caller as thrown.
            throw ex3;
        }
        catch (ServerException ex4) {
            // ServerException is one of the interface's declared exceptions, so it is rethrown
            // without wrapping.
            throw ex4;
        }
        catch (Exception ex5) {
            // Any other checked exception cannot leave this method under its throws clause, so it
            // is wrapped in UnexpectedException, itself a RemoteException, with the original as
            // cause.
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Same shape as addCommunity but carries an I_SnmpTrapHost; it uses operation number 1 and its
     * own method hash on the reflective path.
     */
    public void addTrapHost(final String s, final I_SnmpTrapHost snmpTrapHost) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.addTrapHostMethod, new Object[] { s, snmpTrapHost }, 980006240310669544L);
            }
            else {
                // Index 1 in operations is the addTrapHost signature; the index must follow the
                // table order.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 1, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    // The trap host object is written after the String argument, matching its
                    // declared position.
                    outputStream.writeObject(s);
                    outputStream.writeObject(snmpTrapHost);
                }
                catch (IOException ex) {
                    // Wrapping keeps the failure within the declared RemoteException type.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                // The call is released only after a successful invoke; a remote exception thrown
                // by invoke skips this line.
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            // Keeps the declared exception contract, just as the other methods do.
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Turns a ClassNotFoundException into NoClassDefFoundError carrying only the original message.
     * The static initializer therefore needs no handler for checked class-loading failures, and a
     * missing class stops initialization of the stub.
     */
    static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Returns the community object produced remotely: directly from invoke on the reflective path,
     * or read from the call's input stream on the legacy path. Either way the value is cast to
     * I_SnmpCommunity, and a different type raises ClassCastException, which passes through as a
     * RuntimeException.
     */
    public I_SnmpCommunity createCommunity(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                // The cast applies to the Object that invoke returns; a null result passes the
                // cast and reaches the caller as null.
                return (I_SnmpCommunity)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.createCommunityMethod, new Object[] { s }, -8582185844825712764L);
            }
            // No else branch is needed, because the reflective branch above always returns or
            // throws.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 2, 8665820615824917780L);
            try {
                // A single argument is written, so no local stream variable is kept.
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // invoke must come before getInputStream; the result can be read only after the remote
            // side has replied.
            this.ref.invoke(deprecatedCall);
            try {
                // readObject can fail on I/O or when the returned class cannot be loaded locally;
                // both cases become UnmarshalException below.
                return (I_SnmpCommunity)deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                // done sits in finally so the call is released whether the result was read, failed
                // to unmarshal, or the cast failed.
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Mirrors createCommunity for trap hosts: one String argument, the result cast to
     * I_SnmpTrapHost, operation number 3.
     */
    public I_SnmpTrapHost createTrapHost(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (I_SnmpTrapHost)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.createTrapHostMethod, new Object[] { s }, -1345295117052249980L);
            }
            // Operation 3 matches the createTrapHost entry in operations.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 3, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The cast happens inside the try, so done in finally still runs if the returned
                // object has another type.
                return (I_SnmpTrapHost)deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                // Releases the call on every exit from the read, including exceptions.
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns the String array sent back by the remote side; arrays are objects in serialization,
     * so the legacy path reads them with readObject, not element by element.
     */
    public String[] getAllMIBGroups(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (String[])this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getAllMIBGroupsMethod, new Object[] { s }, 2102157961702908736L);
            }
            // Operation 4 is the getAllMIBGroups entry, whose signature text places the array
            // marker after the parameter list.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 4, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // A null or empty array from the remote side comes through unchanged; this stub
                // adds no checks on the contents.
                return (String[])deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns the communities as an I_SnmpCommunity array using operation number 5; the array and
     * its elements are rebuilt locally from the serialized reply.
     */
    public I_SnmpCommunity[] getCommunities(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (I_SnmpCommunity[])this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getCommunitiesMethod, new Object[] { s }, -3692006509592777403L);
            }
            // Index 5 in operations; changing the table order would point this call at another
            // method.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 5, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The cast requires the reply's runtime type to be an I_SnmpCommunity array; an
                // Object array would raise ClassCastException here, even if each element were a
                // community.
                return (I_SnmpCommunity[])deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns a primitive int. On the reflective path invoke yields a wrapper object that the cast
     * unboxes; on the legacy path the value is read as a raw int.
     */
    public int getRequestPort(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                // The cast to int unboxes the Integer wrapper; the method hash tells RemoteRef
                // which method to run.
                return (int)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getRequestPortMethod, new Object[] { s }, 8564541550398331828L);
            }
            // Operation 6 is getRequestPort in the operations table.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 6, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // readInt cannot throw ClassNotFoundException, so only IOException is caught
                // below, unlike the object-returning methods.
                return deprecatedCall.getInputStream().readInt();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                // The call is released in finally after the int has been read or reading has
                // failed.
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    /**
     * Returns the statistics as a long array; a primitive array is still an object, so the legacy
     * path uses readObject and casts the result.
     */
    public long[] getSNMPStatistics(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (long[])this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getSNMPStatisticsMethod, new Object[] { s }, 2829528838803867607L);
            }
            // Operation 7 is getSNMPStatistics in the operations table.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 7, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The array length and values are whatever the remote side sent; nothing here
                // fixes or checks the size.
                return (long[])deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns one String from the remote side, using operation number 8; the same pattern recurs
     * in the three getters that follow with numbers 9 to 11.
     */
    public String getSysContact(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (String)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getSysContactMethod, new Object[] { s }, 1734052905124262424L);
            }
            // Index 8 matches getSysContact's position in operations.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 8, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // A null String written remotely is read back as null and returned without change.
                return (String)deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Same one-String-in, one-String-out pattern with operation number 9 and its own method hash.
     */
    public String getSysDescription(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (String)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getSysDescriptionMethod, new Object[] { s }, 1193262314548635196L);
            }
            // Index 9 is the getSysDescription entry.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 9, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The cast to String fails with ClassCastException if the reply holds any other
                // type.
                return (String)deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns a String using operation number 10 and the shared one-argument pattern.
     */
    public String getSysLocation(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (String)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getSysLocationMethod, new Object[] { s }, -3156111851600530457L);
            }
            // Index 10 is the getSysLocation entry in operations.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 10, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The result is read only after invoke has returned, as the stream protocol
                // requires.
                return (String)deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns a String using operation number 11, the last of the four String getters.
     */
    public String getSysName(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (String)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getSysNameMethod, new Object[] { s }, -5861027243937202129L);
            }
            // Index 11 is the getSysName entry in operations.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 11, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // UnmarshalException from this read passes out through the RemoteException catch.
                return (String)deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns the trap hosts as an I_SnmpTrapHost array; operation number 12 and the array
     * handling mirror getCommunities.
     */
    public I_SnmpTrapHost[] getTrapHosts(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (I_SnmpTrapHost[])this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.getTrapHostsMethod, new Object[] { s }, 3676406047038664847L);
            }
            // Index 12 is the getTrapHosts entry in operations.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 12, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The reply's runtime type must be an I_SnmpTrapHost array for this cast to
                // succeed.
                return (I_SnmpTrapHost[])deprecatedCall.getInputStream().readObject();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            catch (ClassNotFoundException ex3) {
                throw new UnmarshalException("error unmarshalling return", ex3);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex4) {
            throw ex4;
        }
        catch (RemoteException ex5) {
            throw ex5;
        }
        catch (ServerException ex6) {
            throw ex6;
        }
        catch (Exception ex7) {
            throw new UnexpectedException("undeclared checked exception", ex7);
        }
    }
    
    /**
     * Returns a primitive boolean: unboxed from the Boolean that invoke returns, or read raw with
     * readBoolean on the legacy path.
     */
    public boolean isAuthenticationTrapsEnabled(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                // The cast to boolean unboxes the wrapper object returned by invoke.
                return (boolean)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.isAuthenticationTrapsEnabledMethod, new Object[] { s }, 3316300319085943742L);
            }
            // Operation 13 is isAuthenticationTrapsEnabled in the operations table.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 13, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // readBoolean reads the primitive as written; there is no class to resolve, hence
                // no ClassNotFoundException handler.
                return deprecatedCall.getInputStream().readBoolean();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    /**
     * Same boolean-returning pattern with operation number 14.
     */
    public boolean isAutomaticStartEnabled(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (boolean)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.isAutomaticStartEnabledMethod, new Object[] { s }, 6393029318887185597L);
            }
            // Index 14 is the isAutomaticStartEnabled entry.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 14, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The primitive comes straight from the stream after invoke has returned.
                return deprecatedCall.getInputStream().readBoolean();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    /**
     * Same boolean-returning pattern with operation number 15, the last boolean query of the
     * interface.
     */
    public boolean isSnmpAgentRunning(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                return (boolean)this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.isSnmpAgentRunningMethod, new Object[] { s }, 8577253264726570926L);
            }
            // Index 15 is the isSnmpAgentRunning entry in operations.
            final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 15, 8665820615824917780L);
            try {
                deprecatedCall.getOutputStream().writeObject(s);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(deprecatedCall);
            try {
                // The returned value reflects the remote state at the moment of the call; the stub
                // caches nothing.
                return deprecatedCall.getInputStream().readBoolean();
            }
            catch (IOException ex2) {
                throw new UnmarshalException("error unmarshalling return", ex2);
            }
            finally {
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex3) {
            throw ex3;
        }
        catch (RemoteException ex4) {
            throw ex4;
        }
        catch (ServerException ex5) {
            throw ex5;
        }
        catch (Exception ex6) {
            throw new UnexpectedException("undeclared checked exception", ex6);
        }
    }
    
    /**
     * Sends two Strings to the remote removeCommunity, operation number 16; the two are
     * distinguished only by position, so their order must stay as declared.
     */
    public void removeCommunity(final String s, final String s2) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.removeCommunityMethod, new Object[] { s, s2 }, 586759017134729398L);
            }
            else {
                // Index 16 is the removeCommunity entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 16, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    // s is written before s2; the reflective path's Object array keeps the same
                    // order.
                    outputStream.writeObject(s);
                    outputStream.writeObject(s2);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Same two-String pattern as removeCommunity, with operation number 17.
     */
    public void removeTrapHost(final String s, final String s2) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.removeTrapHostMethod, new Object[] { s, s2 }, 8970566649059144952L);
            }
            else {
                // Index 17 is the removeTrapHost entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 17, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    // Declaration order is kept on the wire, first s and then s2.
                    outputStream.writeObject(s);
                    outputStream.writeObject(s2);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Sends two Strings and a community object, operation number 18; nothing is returned.
     */
    public void replaceCommunity(final String s, final String s2, final I_SnmpCommunity snmpCommunity) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.replaceCommunityMethod, new Object[] { s, s2, snmpCommunity }, -3102502312046000850L);
            }
            else {
                // Index 18 is the replaceCommunity entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 18, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    // The three arguments are written in declared order, matching the parameter
                    // types the static block looked up.
                    outputStream.writeObject(s);
                    outputStream.writeObject(s2);
                    outputStream.writeObject(snmpCommunity);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Trap-host counterpart of replaceCommunity with operation number 19.
     */
    public void replaceTrapHost(final String s, final String s2, final I_SnmpTrapHost snmpTrapHost) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.replaceTrapHostMethod, new Object[] { s, s2, snmpTrapHost }, -3145315048371895554L);
            }
            else {
                // Index 19 is the replaceTrapHost entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 19, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    // The two Strings come first and the trap host object last, as declared.
                    outputStream.writeObject(s);
                    outputStream.writeObject(s2);
                    outputStream.writeObject(snmpTrapHost);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Sends a String and a primitive boolean with operation number 20; the boolean is boxed for
     * the reflective path but written raw on the legacy path.
     */
    public void setAuthenticationTrapsEnabled(final String s, final boolean b) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                // The Object array can only hold objects, so b is boxed into a Boolean here;
                // RemoteRef unboxes it against the primitive parameter type of the Method.
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.setAuthenticationTrapsEnabledMethod, new Object[] { s, new Boolean(b) }, -8275172892975507422L);
            }
            else {
                // Index 20 is the setAuthenticationTrapsEnabled entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 20, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    outputStream.writeObject(s);
                    // writeBoolean writes the primitive without object framing, which is how the
                    // stream protocol carries a boolean parameter.
                    outputStream.writeBoolean(b);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Same String-plus-boolean pattern as setAuthenticationTrapsEnabled, with operation number 21.
     */
    public void setAutomaticStartEnabled(final String s, final boolean b) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                // Boxing into Boolean matches the Object array the reflective invoke expects.
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.setAutomaticStartEnabledMethod, new Object[] { s, new Boolean(b) }, -2125653920734658366L);
            }
            else {
                // Index 21 is the setAutomaticStartEnabled entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 21, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    outputStream.writeObject(s);
                    // The boolean is written raw after the String, keeping parameter order.
                    outputStream.writeBoolean(b);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Sends six values in one call, operation number 22. Their order is fixed by the declaration,
     * and five of them are Strings that only position tells apart.
     */
    public void setConfig(final String s, final int n, final String s2, final String s3, final String s4, final String s5) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                // n is boxed into an Integer for the Object array; the other five arguments are
                // passed as they are, in declared order.
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.setConfigMethod, new Object[] { s, new Integer(n), s2, s3, s4, s5 }, -2239852789546859723L);
            }
            else {
                // Index 22 is the setConfig entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 22, 8665820615824917780L);
                try {
                    final ObjectOutput outputStream = deprecatedCall.getOutputStream();
                    outputStream.writeObject(s);
                    // The int is written raw with writeInt between the first and second String, so
                    // the reading side must take a primitive int at exactly this point.
                    outputStream.writeInt(n);
                    outputStream.writeObject(s2);
                    outputStream.writeObject(s3);
                    outputStream.writeObject(s4);
                    outputStream.writeObject(s5);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Sends only the String argument, operation number 23; returns once the remote call has
     * finished or thrown.
     */
    public void startSnmpAgent(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.startSnmpAgentMethod, new Object[] { s }, 1521027517053246534L);
            }
            else {
                // Index 23 is the startSnmpAgent entry in operations.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 23, 8665820615824917780L);
                try {
                    deprecatedCall.getOutputStream().writeObject(s);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                // done follows a successful invoke, as in the other void methods.
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
    
    /**
     * Counterpart of startSnmpAgent with operation number 24, the last entry of the operations
     * table.
     */
    public void stopSnmpAgent(final String s) throws ServerException, RemoteException {
        try {
            if (RemoteSNMPManagerImpl_Stub.methodsResolved) {
                this.ref.invoke(this, RemoteSNMPManagerImpl_Stub.stopSnmpAgentMethod, new Object[] { s }, -2343071660231397534L);
            }
            else {
                // Index 24 is the final entry in operations; a new operation appended to the table
                // would take number 25.
                final RemoteCall deprecatedCall = this.ref.newCall(this, RemoteSNMPManagerImpl_Stub.operations, 24, 8665820615824917780L);
                try {
                    deprecatedCall.getOutputStream().writeObject(s);
                }
                catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                this.ref.invoke(deprecatedCall);
                // Releases the call after the remote side has returned normally.
                this.ref.done(deprecatedCall);
            }
        }
        catch (RuntimeException ex2) {
            throw ex2;
        }
        catch (RemoteException ex3) {
            throw ex3;
        }
        catch (ServerException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            // Wraps any remaining checked exception so the caller sees only the declared exception
            // types.
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }
}
