/*
 * Stand-in for the native library libwmlsencoderJNI (the WMLScript compiler behind WMLSCompiler),
 * which can't be had, and which no served package replaces. It starts, shuts down and takes the
 * libraries it is given, and it refuses every compilation with a WMLSException, the error path
 * that WMLSCompiler's callers handle.
 */
package com.nokia.wap.filter.wmlsencoder;

public class WMLSCompilerNatives {

    public static boolean cStartup(WMLSCompiler self) {
        return true;
    }

    public static void cShutdown(WMLSCompiler self) {
    }

    public static boolean cAddLibrary(WMLSCompiler self, String in_libraryName, int in_libraryId,
                                      String[] in_functionNames, int[] in_functionIds,
                                      int[] in_functionParameterCounts) throws WMLSException {
        return true;
    }

    public static WMLSBuffer cEncode(WMLSCompiler self, byte[] in_inboundWMLS) throws WMLSException {
        throw new WMLSException("Unable to compile: no WMLScript compiler in this installation");
    }
}
