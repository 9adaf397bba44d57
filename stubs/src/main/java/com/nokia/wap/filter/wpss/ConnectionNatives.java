/*
 * Stand-in for the connection part of the native library libserverJNIdll (the WAP protocol
 * stack's connections), which can't be had. It hands each call on to the stand-in stack,
 * com.nokia.wap.gw.proha.StackNatives: binding a port, waiting for connectionless invocations,
 * sending results and pushes, and releasing connections.
 */
package com.nokia.wap.filter.wpss;

import com.nokia.wap.gw.proha.StackNatives;

public class ConnectionNatives {

    public static int wpsReleaseConnection(Connection self, int connId) {
        return StackNatives.release(connId);
    }

    public static int wpsCreateConnection(Connection self) {
        return StackNatives.connect(self);
    }

    public static int wpsCreateBoundConnection(Connection self) {
        return StackNatives.bind(self);
    }

    public static int wspUnitResult(Connection self, UnitResultPacket packet) {
        return StackNatives.result(packet);
    }

    public static int wspUnitPush(Connection self, UnitPushPacket packet) {
        return StackNatives.push(packet);
    }

    public static int wspUnitWaitInvoke(Connection self, UnitInvokePacket packet, int timeout) {
        return StackNatives.waitInvoke(self, packet, timeout);
    }

    public static boolean wpsConnectionEqual(Connection self, int connId, int connIdOther) {
        return connId == connIdOther;
    }

    public static boolean wpsIsValidConnection(Connection self, int connId) {
        return StackNatives.isValid(connId);
    }
}
