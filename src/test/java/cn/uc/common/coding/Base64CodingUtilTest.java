/*
 * Checks that Base64CodingUtil's single-line, multi-line and stream encodings match the JDK
 * encoder, and that both the text and stream decoders read either form back. Text outside the
 * alphabet must throw CodingException.
 */
package cn.uc.common.coding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class Base64CodingUtilTest {

	@Test
	public void codesBothFormsAndBack() throws Exception {
		// 101 bytes end in one '=', 100 bytes in two; both take more than one 76-character line
		for (int length : new int[] { 101, 100 }) {
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++) {
				// i*7-128 wraps when cast to byte, so the data spans negative and positive byte
				// values.
				data[i] = (byte) (i * 7 - 128);
			}
			String text = Base64CodingUtil.encoder(data);
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), text);
			String lines = Base64CodingUtil.encodeBuffer(data);
			// Both lengths encode to 136 characters, giving exactly one full 76-character line
			// plus a 60-character line.
			assertEquals(text.substring(0, 76) + "\n" + text.substring(76) + "\n", lines);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Base64CodingUtil.encode(data, out);
			assertEquals(text, out.toString("US-ASCII"));
			for (String coded : new String[] { text, lines }) {
				assertArrayEquals(data, Base64CodingUtil.decoder(coded));
				assertArrayEquals(data, Base64CodingUtil.decoder(new ByteArrayInputStream(coded.getBytes("US-ASCII"))));
			}
		}
		// Zero bytes encode as 'A', so the ending shows only the padding.
		assertTrue(Base64CodingUtil.encoder(new byte[101]).endsWith("A="));
		assertTrue(Base64CodingUtil.encoder(new byte[100]).endsWith("A=="));
	}

	@Test(expected = CodingException.class)
	public void textThatIsNotBase64Throws() throws Exception {
		// '*' and '!' are outside the Base64 alphabet.
		Base64CodingUtil.decoder("not*base64!");
	}
}
