/*
 * Checks the project's Base64 class against the JDK encoder for inputs of 1, 2 and 3 bytes and a
 * multi-byte UTF-8 string, and checks that decode gives each text back. It also checks that decode
 * reads the CRLF-wrapped output of Base64OutputStream.
 */
package com.dormedex.common.base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class Base64Test {

	@Test
	public void decodeGivesBackEncodeForEachRemainder() {
		// M, Ma and Man leave 1, 2 and 0 bytes over a 3-byte group, giving two, one and no padding
		// chars; the last string adds a two-byte é.
		for (String text : new String[] {"M", "Ma", "Man", "snap é"}) {
			String encoded = Base64.encode(text);
			assertEquals(java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)), encoded);
			assertEquals(text, Base64.decode(encoded));
		}
	}

	@Test
	public void decodeSkipsTheLineBreaksOfAWrappedEncoding() throws Exception {
		StringBuilder text = new StringBuilder();
		// Forty entries make the text long enough for the stream to wrap its output, which the
		// contains check confirms.
		for (int i = 0; i < 40; i++) {
			text.append("card ").append(i).append(' ');
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		Base64OutputStream out = new Base64OutputStream(bout);
		out.write(text.toString().getBytes("UTF-8"));
		out.close();
		String wrapped = bout.toString("UTF-8");
		assertTrue(wrapped.contains("\r\n"));
		assertEquals(text.toString(), Base64.decode(wrapped));
	}
}
