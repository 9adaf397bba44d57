/*
 * Drives the WMLScript encoder filter's main the way a shell would. A text/vnd.wap.wmlscript
 * response arrives on System.in as a header, an empty line and the script. The output file path is
 * the only argument. The test then reads that file back and expects the compiled content type in
 * it, with System.in restored after the call.
 */
package com.nokia.wap.gw.seha.filter.wmlsencoder;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The WMLScript encoder filter's command-line driver compiles a response read from standard input
 * (the stand-in compiler runs Debian's wmlsc).
 */
public class NativeWMLSEncoderFilterTest
{
  @Test
  public void commandLineDriverWritesTheCompiledScript() throws Exception
  {
    File out = File.createTempFile("wmlsc", ".txt");
    out.deleteOnExit();
    InputStream stdin = System.in;
    try {
      System.setIn(new ByteArrayInputStream(("Content-Type: text/vnd.wap.wmlscript\r\n\r\n"
          + "extern function add(a, b) {\n  return a + b;\n}\n").getBytes("ISO-8859-1")));
      NativeWMLSEncoderFilter.main(new String[] {out.getPath()});
    } finally {
      System.setIn(stdin);
    }
    String written = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
    // Passing the file text as the message shows what was written when the assertion fails.
    assertTrue(written, written.contains("Content-Type: application/vnd.wap.wmlscriptc"));
  }
}
