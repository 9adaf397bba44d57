/*
 * Exercises header parsing and value splitting: a HeaderList built from a stream or from a string,
 * an HttpHeader split into QualityValue entries, and SduLimits read from the SEHA_MAX_SDU_SIZES
 * setting through PropertyConfig.
 */
package com.nokia.wap.gw.seha.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.Properties;

import com.nokia.wap.gw.seha.PropertyConfig;

import org.junit.Test;

/**
 * Request and response headers are parsed from text into a HeaderList and split into values.
 */
public class HeaderListTest
{
  @Test
  public void parsesHeaderLinesUpToTheEmptyLine() throws Exception
  {
    HeaderList headers = new HeaderList(new ByteArrayInputStream(
        ("Accept: text/vnd.wap.wml\r\nX-Note: first\r\n  second\r\n"
         + "Accept: image/gif\r\n\r\nX-Body: not a header\r\n").getBytes("ISO-8859-1")));

    // The repeated Accept lines are joined with a comma, and the lookup name ignores case.
    assertEquals("text/vnd.wap.wml,image/gif", headers.getValue("accept"));
    // A line starting with spaces continues the previous header, so "first" and "second" are
    // joined by one space.
    assertEquals("first second", headers.getValue("X-Note"));
    // X-Body comes after the empty line, so it is body, not a header.
    assertNull(headers.getValue("X-Body"));
  }

  @Test
  public void refusesALineWithoutAName()
  {
    try {
      new HeaderList("no colon here\n");
      fail("a line without a name must be refused");
    } catch (ParseException e) {
    }
  }

  @Test
  public void splitsValuesOutsideQuotesAndRanksByQuality() throws Exception
  {
    HttpHeader header = new HttpHeader("Accept",
        "text/plain;q=0.2, text/vnd.wap.wml;q=0.9;note=\"a,b\"");

    assertEquals(2, header.getValues().size());
    // The comma inside the quoted note value does not split the header, and the value keeps its
    // quotes.
    assertEquals("\"a,b\"", ((QualityValue) header.getValues().elementAt(1)).getParameterValue("note"));
    // q=0.9 beats q=0.2, so the second entry is preferred.
    assertEquals("text/vnd.wap.wml", header.getPreferredValue());
  }

  @Test
  public void limitsTheSduSizeByUserAgentPrefixAsConfigured()
  {
    Properties settings = new Properties();
    settings.setProperty("SEHA_MAX_SDU_SIZES", " Phone7110; 45000, Phone; 16000 ");
    SduLimits.load(new PropertyConfig(settings));

    // This agent matches both prefixes, and the test expects the Phone7110 entry; the spaces
    // around the entries are tolerated.
    assertEquals(45000, SduLimits.getLimit("Phone7110/1.0"));
    assertEquals(16000, SduLimits.getLimit("Phone6210/1.0"));
    // No prefix matches, so the default of 10000000 applies.
    assertEquals(10000000, SduLimits.getLimit("Other/1.0"));
  }
}
