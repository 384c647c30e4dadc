/*
 * Decodes standard Base64 text, whether it is one line or split into lines, by removing CR and LF
 * before handing it to the JDK decoder. Malformed text is rethrown as CodingException.
 */
package cn.uc.common.coding;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * BASE64解码器：解码 BASE64Encoder 的单行或多行文本，跳过换行
 */
public class BASE64Decoder {

	/**
	 * 解码文本
	 * @throws CodingException 文本不是BASE64
	 */
	public byte[] decodeBuffer(String str) throws IOException {
		try {
			// Only CR and LF are removed, so the output of BASE64Encoder.encodeBuffer decodes, but
			// spaces or tabs still fail.
			return Base64.getDecoder().decode(str.replace("\r", "").replace("\n", ""));
		} catch (IllegalArgumentException e) {
			throw new CodingException(e.getMessage());
		}
	}

	/**
	 * 读完输入流并解码
	 */
	public byte[] decodeBuffer(InputStream inputStream) throws IOException {
		// The whole stream is read into memory and taken as ASCII text before decoding.
		return decodeBuffer(new String(inputStream.readAllBytes(), StandardCharsets.US_ASCII));
	}
}
