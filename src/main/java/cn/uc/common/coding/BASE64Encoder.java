/*
 * Encodes bytes with the JDK standard Base64 encoder, either as a single line or as lines of at
 * most 76 characters, or writes the single line to a stream as ASCII bytes.
 */
package cn.uc.common.coding;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * BASE64编码器：标准字母表（A-Z a-z 0-9 + /），以'='补齐
 */
public class BASE64Encoder {

	/** encodeBuffer 每行最多的字符数 */
	private static final int LINE_LENGTH = 76;

	/**
	 * 编码为一行文本
	 */
	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * 编码为多行文本，每行最多76个字符，每行以换行结尾
	 */
	public String encodeBuffer(byte[] data) {
		String text = encode(data);
		StringBuilder sb = new StringBuilder();
		// 101 bytes give 136 characters, so this emits a 76-character line and a 60-character
		// line, each followed by '\n'. Empty data gives an empty string.
		for (int i = 0; i < text.length(); i += LINE_LENGTH) {
			sb.append(text, i, Math.min(i + LINE_LENGTH, text.length())).append('\n');
		}
		return sb.toString();
	}

	/**
	 * 编码并写入输出流
	 */
	public void encode(byte[] data, OutputStream outputStream) throws IOException {
		// The stream is neither flushed nor closed here.
		outputStream.write(encode(data).getBytes(StandardCharsets.US_ASCII));
	}
}
