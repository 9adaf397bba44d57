/*
 * Stand-in for the native library libwmlsencoderJNI (the WMLScript compiler behind WMLSCompiler),
 * which can't be had. It hands each script on to Debian's WMLScript compiler `wmlsc` (package
 * kannel-extras): the source goes to a temporary file, wmlsc writes the bytecode beside it, and
 * wmlsc's first error ("file:line: message") becomes a WMLSException with the matching code, the
 * line and the quoted token. The source is taken as UTF-8 (ISO-8859-1 when it is not valid UTF-8)
 * and given to wmlsc as ISO-8859-1, other characters as \\u escapes. Of the libraries added, only
 * the names are used: a call to a library function that was not added is refused. Their ids,
 * function indices and parameter counts are ignored (wmlsc has the standard ones built in). The
 * meta pragmas stay in the bytecode; no HTTP headers are returned.
 */
package com.nokia.wap.filter.wmlsencoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WMLSCompilerNatives {
    private static final Pattern ERROR = Pattern.compile("^[^:\\n]*:(\\d+): (.*)$", Pattern.MULTILINE);
    private static final Pattern TOKEN = Pattern.compile("`([^']*)'");
    private static final Pattern CALL = Pattern.compile("call_lib\\w*\\s+(\\w+)\\.(\\w+)");
    /** wmlsc's messages (their start) and the codes WMLSException gives them; the rest are parse errors. */
    private static final Object[][] CODES = {
        {"syntax error", WMLSException.ERROR_SYNTAX},
        {"unknown escape", WMLSException.ERROR_ILLEGAL_ESCAPE},
        {"malformed", WMLSException.ERROR_ILLEGAL_ESCAPE},
        {"redefinition of pragma", WMLSException.ERROR_SECOND_ACCESS_PRAGMA_OF_TYPE},
        {"redefinition of", WMLSException.ERROR_FUNCTION_ALREADY_DECLARED},
        {"unknown variable", WMLSException.ERROR_VARIABLE_NOT_DECLARED},
        {"unknown local function", WMLSException.ERROR_UNDECLARED_FUNCTION},
        {"unknown system library", WMLSException.ERROR_ILLEGAL_LIBRARY_CALL},
        {"unknown library function", WMLSException.ERROR_ILLEGAL_LIBRARY_CALL},
        {"invalid amount of arguments", WMLSException.ERROR_WRONG_NUMBER_OF_ARGUMENTS},
        {"break statement", WMLSException.ERROR_ILLEGAL_BREAK},
        {"continue statement", WMLSException.ERROR_ILLEGAL_CONTINUE},
        {"too many local variables", WMLSException.ERROR_TOO_MUCH_LOCAL_VARIABLES},
    };

    /** The libraries added since startup: name, then the names of its functions. */
    private static final Map<String, Set<String>> libraries = new HashMap<String, Set<String>>();

    public static synchronized boolean cStartup(WMLSCompiler self) {
        libraries.clear();
        return true;
    }

    public static synchronized void cShutdown(WMLSCompiler self) {
        libraries.clear();
    }

    public static synchronized boolean cAddLibrary(WMLSCompiler self, String in_libraryName, int in_libraryId,
                                                   String[] in_functionNames, int[] in_functionIds,
                                                   int[] in_functionParameterCounts) throws WMLSException {
        Set<String> functions = new HashSet<String>();
        for (String name : in_functionNames) {
            functions.add(name);
        }
        libraries.put(in_libraryName, functions);
        return true;
    }

    public static WMLSBuffer cEncode(WMLSCompiler self, byte[] in_inboundWMLS) throws WMLSException {
        File dir = null;
        try {
            dir = Files.createTempDirectory("wmls").toFile();
            File source = new File(dir, "script.wmls");
            File compiled = new File(dir, "script.wmlsc");
            Files.write(source.toPath(), latin1(in_inboundWMLS));
            Process wmlsc = new ProcessBuilder("wmlsc", "-a", source.getName()).directory(dir)
                .redirectErrorStream(true).start();
            String output = new String(wmlsc.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (wmlsc.waitFor() != 0 || !compiled.isFile()) {
                throw error(output);
            }
            Matcher call = CALL.matcher(output);
            while (call.find()) {
                Set<String> functions;
                synchronized (WMLSCompilerNatives.class) {
                    functions = libraries.get(call.group(1));
                }
                if (functions == null || !functions.contains(call.group(2))) {
                    throw new WMLSException(WMLSException.ERROR_ILLEGAL_LIBRARY_CALL, 0, 0, call.group());
                }
            }
            WMLSBuffer buffer = new WMLSBuffer();
            buffer.byteCode = Files.readAllBytes(compiled.toPath());
            buffer.nameName = buffer.nameContent = buffer.nameScheme = new String[0];
            buffer.httpName = buffer.httpContent = buffer.httpScheme = new String[0];
            return buffer;
        } catch (IOException e) {
            throw new WMLSException("Unable to run the WMLScript compiler wmlsc (Debian kannel-extras): " + e.getMessage());
        } catch (InterruptedException e) {
            throw new WMLSException(WMLSException.ERROR_UNKNOWN);
        } finally {
            if (dir != null) {
                for (File f : dir.listFiles()) {
                    f.delete();
                }
                dir.delete();
            }
        }
    }

    /** The first error wmlsc reported, as the WMLSException its code gives. */
    private static WMLSException error(String output) {
        Matcher m = ERROR.matcher(output);
        if (!m.find()) {
            return new WMLSException("wmlsc: " + output.trim());
        }
        String message = m.group(2);
        Matcher token = TOKEN.matcher(message);
        String argument = token.find() ? token.group(1) : message;
        for (Object[] c : CODES) {
            if (message.startsWith((String) c[0])) {
                return new WMLSException((Integer) c[1], Integer.parseInt(m.group(1)), 0, argument);
            }
        }
        return new WMLSException(WMLSException.ERROR_PARSE, Integer.parseInt(m.group(1)), 0, message);
    }

    private static byte[] latin1(byte[] source) {
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(source)).toString();
        } catch (CharacterCodingException e) {
            text = new String(source, StandardCharsets.ISO_8859_1);
        }
        StringBuilder s = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            s.append(c <= 0xFF ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return s.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
