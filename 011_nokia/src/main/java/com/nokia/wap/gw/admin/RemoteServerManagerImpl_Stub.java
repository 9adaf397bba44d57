/*
 * Client-side proxy that turns each call on the remote server-manager interface into a Java RMI
 * request and returns the server's reply. A static initializer runs once per class load and picks
 * one of two call paths for every later call. If RemoteRef has the reflective invoke(Remote,
 * Method, Object[], long) form, calls pass a cached Method, the argument array and a per-method
 * hash. Otherwise they use the legacy RemoteCall protocol, which writes arguments to a stream and
 * reads the result back by position in the operations table. Both paths share one
 * exception-translation tail in every method.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no per-call state of its own; the only instance state is the inherited ref, so one stub
 * can be shared across threads as far as ref allows. Each public method sends its arguments in
 * declaration order and returns the decoded reply, or a null cast to the declared type if the
 * server returned null.
 */
public final class RemoteServerManagerImpl_Stub extends RemoteStub implements I_RemoteServerManager, Remote {
	/**
	 * Sent with every legacy-path call through newCall; the receiving skeleton compares it with
	 * its own value and rejects the call on a mismatch, so this constant must agree with the
	 * server's operation table.
	 */
	private static final long interfaceHash = 4088045816831983532L;

	/**
	 * Stubs are serialized when handed between VMs, so the sending and receiving sides need the
	 * same value here for the stub to deserialize.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Written only by the static initializer: true once the probe and all thirty Method lookups
	 * succeed, false if any of them throws NoSuchMethodException. Every public method reads it to
	 * choose its path.
	 */
	private static boolean useNewInvoke;

	/**
	 * This and the Method fields below are filled by the static initializer and are read only when
	 * useNewInvoke is true; on the legacy path they may stay null or be partly set, which does no
	 * harm because that path never touches them.
	 */
	private static Method $method_disconnect_0;

	private static Method $method_getBuildId_1;

	private static Method $method_getReleaseString_2;

	private static Method $method_getRemoteAccessControl_3;

	private static Method $method_getRemoteAlarmManager_4;

	private static Method $method_getRemoteAuthenticationManager_5;

	private static Method $method_getRemoteBearerManager_6;

	private static Method $method_getRemoteConfigManager_7;

	private static Method $method_getRemoteContentManager_8;

	private static Method $method_getRemoteCookieProxyManagement_9;

	private static Method $method_getRemoteExtensionManager_10;

	private static Method $method_getRemoteHttpManager_11;

	private static Method $method_getRemoteLicenseManager_12;

	private static Method $method_getRemoteLogManager_13;

	/**
	 * The only lookup whose declared return type lies outside this package; the reply is cast to
	 * PushGatewayMGRRemoteInterface.
	 */
	private static Method $method_getRemotePushGatewayManager_14;

	private static Method $method_getRemoteRadiusProxyManager_15;

	private static Method $method_getRemoteSNMPManager_16;

	private static Method $method_getRemoteSecurityManager_17;

	private static Method $method_getRemoteStatisticsManager_18;

	private static Method $method_getRemoteUserManager_19;

	/**
	 * Its method returns a primitive long, so the two paths unpack the reply differently from the
	 * object-returning getters.
	 */
	private static Method $method_getServerStatus_20;

	private static Method $method_immediatePushGatewayShutdown_21;

	private static Method $method_nicePushGatewayShutdown_22;

	/**
	 * One of three methods taking two arguments; its lookup needs both the String and I_RemoteUI
	 * class objects.
	 */
	private static Method $method_register_23;

	/**
	 * Takes two String arguments, so its lookup reuses the cached String class for both slots.
	 */
	private static Method $method_removeCalendarUser_24;

	private static Method $method_shutdownImmediate_25;

	private static Method $method_shutdownNice_26;

	private static Method $method_startup_27;

	private static Method $method_stopImmediate_28;

	private static Method $method_stopNice_29;

	/**
	 * Legacy-path dispatch table: the position of each descriptor is the opnum a method passes to
	 * newCall, so disconnect is 0, getBuildId is 1 and stopNice is 29. Reordering, inserting or
	 * removing an entry shifts every later index and makes calls reach the wrong server method
	 * unless each newCall index and the server side change with it.
	 */
	private static final Operation[] operations = { new Operation(
			"void disconnect(java.lang.String, com.nokia.wap.gw.admin.I_RemoteUI)"), new Operation(
			"java.lang.String getBuildId(java.lang.String)"), new Operation(
			"java.lang.String getReleaseString(java.lang.String)"), new Operation(
			"com.nokia.wap.gw.admin.I_RemoteAccessControl getRemoteAccessControl(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteAlarmManager getRemoteAlarmManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteAuthenticationManager getRemoteAuthenticationManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteBearerManager getRemoteBearerManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteConfigManager getRemoteConfigManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteContentManager getRemoteContentManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement getRemoteCookieProxyManagement(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteExtensionManager getRemoteExtensionManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteHttpManager getRemoteHttpManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteLicenseManager getRemoteLicenseManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteLogManager getRemoteLogManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface getRemotePushGatewayManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager getRemoteRadiusProxyManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteSNMPManager getRemoteSNMPManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteSecurityManager getRemoteSecurityManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteStatisticsManager getRemoteStatisticsManager(java.lang.String)"),
			new Operation(
					"com.nokia.wap.gw.admin.I_RemoteUserManagement getRemoteUserManager(java.lang.String)"),
			new Operation("long getServerStatus(java.lang.String)"),
			new Operation("void immediatePushGatewayShutdown(java.lang.String)"),
			new Operation("void nicePushGatewayShutdown(java.lang.String)"),
			new Operation(
					"void register(java.lang.String, com.nokia.wap.gw.admin.I_RemoteUI)"),
			new Operation(
					"void removeCalendarUser(java.lang.String, java.lang.String)"),
			new Operation("void shutdownImmediate(java.lang.String)"),
			new Operation("void shutdownNice(java.lang.String)"),
			new Operation("void startup(java.lang.String)"),
			new Operation("void stopImmediate(java.lang.String)"),
			new Operation("void stopNice(java.lang.String)") };

	/**
	 * Lazily cached Class objects: each is filled the first time a ternary in the static
	 * initializer finds it null, and reused after that, so each class name is resolved once.
	 */
	static java.lang.Class remoteRefClass;
	static java.lang.Class remoteClass;
	static java.lang.Class methodClass;
	static java.lang.Class objectArrayClass;
	static java.lang.Class remoteServerManagerClass;
	static java.lang.Class stringClass;
	static java.lang.Class remoteUiClass;

	/**
	 * Lets a class lookup sit inside an expression in the static initializer, where a checked
	 * exception could not be thrown.
	 */
	static java.lang.Class classForName(String s) {
		try {
			// Resolves the name through Class.forName, so the class must be visible to the loader
			// of this stub.
			return java.lang.Class.forName(s);
		} catch (ClassNotFoundException ex) {
			// NoClassDefFoundError is an Error, so it passes through the NoSuchMethodException
			// catch below and out of the static initializer unchanged; the class then fails to
			// initialize and every later use of it fails too.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	static {
		// One try spans the probe and every lookup, so a single missing method anywhere sends the
		// whole stub to the legacy path rather than mixing paths per method.
		try {
			// Probe for the RemoteRef.invoke(Remote, Method, Object[], long) form
			((remoteRefClass != null) ? remoteRefClass
					: (remoteRefClass = classForName("java.rmi.server.RemoteRef")))
					.getMethod(
							"invoke",
							new java.lang.Class[] {
									((remoteClass != null) ? remoteClass
											: (remoteClass = classForName("java.rmi.Remote"))),
									((methodClass != null) ? methodClass
											: (methodClass = classForName("java.lang.reflect.Method"))),
									((objectArrayClass != null) ? objectArrayClass
											: (objectArrayClass = classForName("[Ljava.lang.Object;"))),
									long.class });
			// Set to true before the per-method lookups; if any of them later throws
			// NoSuchMethodException the catch puts it back to false, so true means every Method
			// field below was found.
			useNewInvoke = true;
			// Parameter types must match the interface declaration exactly, here String then
			// I_RemoteUI; a mismatch throws NoSuchMethodException and sends every method to the
			// legacy path.
			$method_disconnect_0 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"disconnect",
							new java.lang.Class[] {
									((stringClass != null) ? stringClass
											: (stringClass = classForName("java.lang.String"))),
									((remoteUiClass != null) ? remoteUiClass
											: (remoteUiClass = classForName("com.nokia.wap.gw.admin.I_RemoteUI"))) });
			// Each single-argument lookup below follows the same pattern: resolve the interface
			// class once, then ask for the named method taking one String.
			$method_getBuildId_1 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getBuildId",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getReleaseString_2 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getReleaseString",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteAccessControl_3 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteAccessControl",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteAlarmManager_4 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteAlarmManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteAuthenticationManager_5 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteAuthenticationManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteBearerManager_6 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteBearerManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteConfigManager_7 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteConfigManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteContentManager_8 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteContentManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteCookieProxyManagement_9 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteCookieProxyManagement",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteExtensionManager_10 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteExtensionManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteHttpManager_11 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteHttpManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteLicenseManager_12 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteLicenseManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteLogManager_13 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteLogManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			// Looked up on the server-manager interface like the others, even though its return
			// type belongs to another package; only the parameter list decides the match.
			$method_getRemotePushGatewayManager_14 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemotePushGatewayManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteRadiusProxyManager_15 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteRadiusProxyManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteSNMPManager_16 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteSNMPManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteSecurityManager_17 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteSecurityManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteStatisticsManager_18 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteStatisticsManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_getRemoteUserManager_19 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getRemoteUserManager",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			// getMethod matches on name and parameter types only, so the primitive long return
			// type plays no part in this lookup.
			$method_getServerStatus_20 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"getServerStatus",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_immediatePushGatewayShutdown_21 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"immediatePushGatewayShutdown",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_nicePushGatewayShutdown_22 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"nicePushGatewayShutdown",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			// Same two-argument shape as the disconnect lookup above; both depend on I_RemoteUI
			// loading, or classForName throws NoClassDefFoundError.
			$method_register_23 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"register",
							new java.lang.Class[] {
									((stringClass != null) ? stringClass
											: (stringClass = classForName("java.lang.String"))),
									((remoteUiClass != null) ? remoteUiClass
											: (remoteUiClass = classForName("com.nokia.wap.gw.admin.I_RemoteUI"))) });
			// Both slots resolve to the same cached String class; the second ternary finds it
			// already set by the first.
			$method_removeCalendarUser_24 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"removeCalendarUser",
							new java.lang.Class[] {
									((stringClass != null) ? stringClass
											: (stringClass = classForName("java.lang.String"))),
									((stringClass != null) ? stringClass
											: (stringClass = classForName("java.lang.String"))) });
			$method_shutdownImmediate_25 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"shutdownImmediate",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_shutdownNice_26 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"shutdownNice",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_startup_27 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"startup",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			$method_stopImmediate_28 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"stopImmediate",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
			// The last lookup; reaching the end of the try without an exception leaves
			// useNewInvoke true with all thirty Method fields set.
			$method_stopNice_29 = ((remoteServerManagerClass != null) ? remoteServerManagerClass
					: (remoteServerManagerClass = classForName("com.nokia.wap.gw.admin.I_RemoteServerManager")))
					.getMethod(
							"stopNice",
							new java.lang.Class[] { ((stringClass != null) ? stringClass
									: (stringClass = classForName("java.lang.String"))) });
		} catch (NoSuchMethodException e) {
			// Falls back to the legacy protocol for every method; the fields already assigned
			// before the failure are kept but never read.
			useNewInvoke = false;
		}
	}

	/**
	 * Leaves ref unset; a call made before ref is supplied fails at ref.invoke or ref.newCall with
	 * a NullPointerException, which is rethrown unchanged. Deserialization through RemoteObject
	 * restores ref.
	 */
	public RemoteServerManagerImpl_Stub() {
		super();
	}

	/**
	 * Normal way to build a usable stub: every public method sends its calls through the given
	 * ref.
	 */
	public RemoteServerManagerImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Sends the String and the I_RemoteUI to the server and returns nothing. Declares only
	 * RemoteException, so any other checked exception from the call ends up wrapped in
	 * UnexpectedException.
	 */
	public void disconnect(String arg0, I_RemoteUI arg1)
			throws java.rmi.RemoteException {
		try {
			// Read on every call but set only once at class load, so the choice of path is the
			// same for the life of the class.
			if (useNewInvoke) {
				// Passes the cached Method, the arguments in declaration order and this method's
				// hash; the server uses the hash to find the matching method. The void result is
				// ignored.
				ref.invoke(this, $method_disconnect_0, new java.lang.Object[] {
						arg0, arg1 }, -4959715125948762906L);
			} else {
				// Opens a call for slot 0 of the operations table, "void disconnect(...)", tagged
				// with interfaceHash so the server can check that its table matches.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						0, interfaceHash);
				try {
					// Arguments must be written in the same order as the parameters, arg0 then
					// arg1, because the server reads them back by position.
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
					// An exported remote object passed here is written to the stream as its stub,
					// not as a copy of the object.
					out.writeObject(arg1);
				} catch (java.io.IOException e) {
					// Any stream failure while writing is reported as a MarshalException, which is
					// a RemoteException and so reaches the caller unwrapped.
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				// Sends the request and waits for the reply; a server-side exception is rethrown
				// here by the ref.
				ref.invoke(call);
				// Releases the call; a void method reads no result first. It runs only when invoke
				// returns normally.
				ref.done(call);
			}
		} catch (RuntimeException e) {
			// Unchecked exceptions pass through unchanged so they are not caught by the generic
			// Exception handler below.
			throw e;
		} catch (java.rmi.RemoteException e) {
			// RemoteException covers MarshalException and network failures and is declared, so it
			// is rethrown as is.
			throw e;
		} catch (java.lang.Exception e) {
			// Anything left is a checked exception the signature does not declare; wrapping keeps
			// the method's throws clause honest while keeping the cause.
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends one String and returns the server's String reply, or null if the server returned null.
	 */
	public String getBuildId(String arg0) throws com.nokia.wap.gw.common.ServerException,
			java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				// The ref returns the decoded result as an Object, which is then cast to the
				// declared return type.
				Object $result = ref.invoke(this, $method_getBuildId_1,
						new java.lang.Object[] { arg0 }, 803299874363577676L);
				// A reply of the wrong type fails here with ClassCastException, a RuntimeException
				// that is rethrown unchanged.
				return ((String) $result);
			} else {
				// Slot 1 of the operations table, "java.lang.String getBuildId(java.lang.String)".
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						1, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				// Must run before getInputStream, because the reply stream is only available once
				// the request has been sent and answered.
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					// Reading an object needs its class locally; if the class cannot be found,
					// ClassNotFoundException is reported as UnmarshalException below.
					return (String) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					// In a finally block so the call is released whether the result is read, fails
					// to decode or fails the cast.
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Same request and reply shape as getBuildId but with its own hash and operations slot 2; the
	 * reply is cast to String.
	 */
	public String getReleaseString(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getReleaseString_2,
						new java.lang.Object[] { arg0 },
						-3951290887842997314L);
				return ((String) $result);
			} else {
				// Slot 2 of the operations table; using another index would run a different server
				// method with these arguments.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						2, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					// A null reply casts to null without error, so callers must handle a null
					// String.
					return (String) $result;
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns the server's access-control object cast to I_RemoteAccessControl; if the server
	 * returns an exported remote object, what arrives is its stub.
	 */
	public I_RemoteAccessControl getRemoteAccessControl(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteAccessControl_3,
						new java.lang.Object[] { arg0 }, 3703181036120254050L);
				return ((I_RemoteAccessControl) $result);
			} else {
				// Slot 3 of the operations table, the getRemoteAccessControl descriptor.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						3, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					// The cast decides the static type handed back; an object that does not
					// implement the interface fails with ClassCastException.
					return (I_RemoteAccessControl) $result;
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Getter for the alarm manager; same flow as the other manager getters, using operations slot
	 * 4 and its own method hash.
	 */
	public I_RemoteAlarmManager getRemoteAlarmManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteAlarmManager_4,
						new java.lang.Object[] { arg0 }, 8639959741800647268L);
				return ((I_RemoteAlarmManager) $result);
			} else {
				// Slot 4 of the operations table, matching the getRemoteAlarmManager descriptor.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						4, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteAlarmManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the authentication manager from the server; its reply is cast to
	 * I_RemoteAuthenticationManager.
	 */
	public I_RemoteAuthenticationManager getRemoteAuthenticationManager(
			String arg0) throws com.nokia.wap.gw.common.ServerException,
			java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteAuthenticationManager_5,
						new java.lang.Object[] { arg0 }, 7095777251639981714L);
				return ((I_RemoteAuthenticationManager) $result);
			} else {
				// Slot 5 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						5, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteAuthenticationManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the bearer manager; operations slot 5 belongs to the authentication getter, so this
	 * one uses slot 6.
	 */
	public I_RemoteBearerManager getRemoteBearerManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteBearerManager_6,
						new java.lang.Object[] { arg0 }, -5170244158325539005L);
				return ((I_RemoteBearerManager) $result);
			} else {
				// Slot 6 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						6, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteBearerManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the configuration manager; reply decoding and exception mapping are the same as in
	 * the other getters.
	 */
	public I_RemoteConfigManager getRemoteConfigManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteConfigManager_7,
						new java.lang.Object[] { arg0 }, 6928814672363175450L);
				return ((I_RemoteConfigManager) $result);
			} else {
				// Slot 7 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						7, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteConfigManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the content manager; the single String argument is the only data sent.
	 */
	public I_RemoteContentManager getRemoteContentManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteContentManager_8,
						new java.lang.Object[] { arg0 }, 4739916673622550748L);
				return ((I_RemoteContentManager) $result);
			} else {
				// Slot 8 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						8, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteContentManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the cookie-proxy management object and casts it to I_RemoteCookieProxyManagement.
	 */
	public I_RemoteCookieProxyManagement getRemoteCookieProxyManagement(
			String arg0) throws com.nokia.wap.gw.common.ServerException,
			java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteCookieProxyManagement_9,
						new java.lang.Object[] { arg0 }, 9131385698380849603L);
				return ((I_RemoteCookieProxyManagement) $result);
			} else {
				// Slot 9 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						9, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteCookieProxyManagement) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the extension manager; operations slot 10.
	 */
	public I_RemoteExtensionManager getRemoteExtensionManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteExtensionManager_10,
						new java.lang.Object[] { arg0 }, 4669211258519989655L);
				return ((I_RemoteExtensionManager) $result);
			} else {
				// Slot 10 of the operations table, the first index with two digits; it must stay
				// in step with the array order.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						10, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteExtensionManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the HTTP manager through the same request and reply pattern.
	 */
	public I_RemoteHttpManager getRemoteHttpManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteHttpManager_11,
						new java.lang.Object[] { arg0 }, -980548552925644891L);
				return ((I_RemoteHttpManager) $result);
			} else {
				// Slot 11 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						11, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteHttpManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the license manager; operations slot 12.
	 */
	public I_RemoteLicenseManager getRemoteLicenseManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteLicenseManager_12,
						new java.lang.Object[] { arg0 }, 8932218383588772138L);
				return ((I_RemoteLicenseManager) $result);
			} else {
				// Slot 12 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						12, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteLicenseManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the log manager; operations slot 13.
	 */
	public I_RemoteLogManager getRemoteLogManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteLogManager_13,
						new java.lang.Object[] { arg0 }, -496907579465647098L);
				return ((I_RemoteLogManager) $result);
			} else {
				// Slot 13 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						13, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteLogManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Unlike its neighbours, returns a type from another package; the reply's class must be
	 * loadable on the client, or the legacy path reports UnmarshalException.
	 */
	public PushGatewayMGRRemoteInterface getRemotePushGatewayManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemotePushGatewayManager_14,
						new java.lang.Object[] { arg0 }, 2778416143005578437L);
				return ((PushGatewayMGRRemoteInterface) $result);
			} else {
				// Slot 14 of the operations table, the descriptor whose return type is
				// PushGatewayMGRRemoteInterface.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						14, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (PushGatewayMGRRemoteInterface) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the RADIUS proxy manager; operations slot 15.
	 */
	public I_RemoteRadiusProxyManager getRemoteRadiusProxyManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteRadiusProxyManager_15,
						new java.lang.Object[] { arg0 }, 3102109960414032257L);
				return ((I_RemoteRadiusProxyManager) $result);
			} else {
				// Slot 15 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						15, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteRadiusProxyManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the SNMP manager; operations slot 16.
	 */
	public I_RemoteSNMPManager getRemoteSNMPManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteSNMPManager_16,
						new java.lang.Object[] { arg0 }, -4399850598181909891L);
				return ((I_RemoteSNMPManager) $result);
			} else {
				// Slot 16 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						16, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteSNMPManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the security manager; operations slot 17.
	 */
	public I_RemoteSecurityManager getRemoteSecurityManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteSecurityManager_17,
						new java.lang.Object[] { arg0 }, -7379952393542799095L);
				return ((I_RemoteSecurityManager) $result);
			} else {
				// Slot 17 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						17, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteSecurityManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches the statistics manager; operations slot 18.
	 */
	public I_RemoteStatisticsManager getRemoteStatisticsManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteStatisticsManager_18,
						new java.lang.Object[] { arg0 }, -8194868470073238853L);
				return ((I_RemoteStatisticsManager) $result);
			} else {
				// Slot 18 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						18, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteStatisticsManager) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Method name says manager, but the declared and cast type is I_RemoteUserManagement, matching
	 * the descriptor in slot 19.
	 */
	public I_RemoteUserManagement getRemoteUserManager(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this,
						$method_getRemoteUserManager_19,
						new java.lang.Object[] { arg0 }, 1114017359865741597L);
				return ((I_RemoteUserManagement) $result);
			} else {
				// Slot 19 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						19, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (I_RemoteUserManagement) in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (java.lang.ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns a primitive long, so the two paths unpack the reply in different ways.
	 */
	public long getServerStatus(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getServerStatus_20,
						new java.lang.Object[] { arg0 }, -3421294561724204624L);
				// The reflective invoke hands a primitive result back boxed, so it is unboxed from
				// Long here.
				return ((Long) $result).longValue();
			} else {
				// Slot 20 of the operations table, "long getServerStatus(java.lang.String)".
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						20, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					// The reply holds a raw long rather than an object, so readLong is used; no
					// class has to be resolved, which is why no ClassNotFoundException handler
					// follows.
					return in.readLong();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					// Releases the call even when readLong fails.
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Void call with one String; nothing is read back, so success means the server returned
	 * without throwing.
	 */
	public void immediatePushGatewayShutdown(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_immediatePushGatewayShutdown_21,
						new java.lang.Object[] { arg0 }, 1484307930947638689L);
			} else {
				// Slot 21 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						21, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				// Runs only when invoke returns normally; a thrown exception skips it and goes to
				// the handlers below.
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as immediatePushGatewayShutdown, but with operations slot 22 and its own hash, so
	 * the server dispatches it to the other method.
	 */
	public void nicePushGatewayShutdown(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_nicePushGatewayShutdown_22,
						new java.lang.Object[] { arg0 }, 8920435304770882830L);
			} else {
				// Slot 22 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						22, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, like disconnect, so a ServerException from the server would
	 * arrive wrapped in UnexpectedException.
	 */
	public void register(String arg0, I_RemoteUI arg1)
			throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_register_23, new java.lang.Object[] {
						arg0, arg1 }, 1543241779749097952L);
			} else {
				// Slot 23 of the operations table, "void register(java.lang.String,
				// com.nokia.wap.gw.admin.I_RemoteUI)".
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						23, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					// Written in parameter order; the server reads the String first and the
					// I_RemoteUI second.
					out.writeObject(arg0);
					out.writeObject(arg1);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends two Strings and returns nothing; unlike disconnect and register, ServerException is
	 * declared and passes through unwrapped.
	 */
	public void removeCalendarUser(String arg0, String arg1)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeCalendarUser_24,
						new java.lang.Object[] { arg0, arg1 },
						8142188598994407093L);
			} else {
				// Slot 24 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						24, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
					// Swapping these two writes would swap the two values on the server side,
					// because both have the same type and nothing else tells them apart.
					out.writeObject(arg1);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Void call, operations slot 25, passing one String.
	 */
	public void shutdownImmediate(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_shutdownImmediate_25,
						new java.lang.Object[] { arg0 }, -8295810080048222080L);
			} else {
				// Slot 25 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						25, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Void call, operations slot 26; shares its shape with shutdownImmediate and differs only in
	 * slot and hash.
	 */
	public void shutdownNice(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_shutdownNice_26,
						new java.lang.Object[] { arg0 }, 4309840138928641312L);
			} else {
				// Slot 26 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						26, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Void call, operations slot 27.
	 */
	public void startup(String arg0) throws com.nokia.wap.gw.common.ServerException,
			java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_startup_27,
						new java.lang.Object[] { arg0 }, 404497256657070040L);
			} else {
				// Slot 27 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						27, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Void call, operations slot 28.
	 */
	public void stopImmediate(String arg0)
			throws com.nokia.wap.gw.common.ServerException, java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_stopImmediate_28,
						new java.lang.Object[] { arg0 }, -3941281734827458038L);
			} else {
				// Slot 28 of the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						28, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Last operation, slot 29; adding an operation after it means a new entry at index 30 in the
	 * array, a new Method field and lookup, and a matching server-side change.
	 */
	public void stopNice(String arg0) throws com.nokia.wap.gw.common.ServerException,
			java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_stopNice_29,
						new java.lang.Object[] { arg0 }, -2602144454854031401L);
			} else {
				// Slot 29, the last index in the operations table.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						29, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(arg0);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				// As in every void method, the call is released without reading a reply.
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.nokia.wap.gw.common.ServerException e) {
			// ServerException is declared for stopNice, so it reaches the caller unchanged; any
			// other checked exception falls through to the wrapping below.
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}
}
