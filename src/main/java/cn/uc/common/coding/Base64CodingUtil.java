/*
 * Static Base64 helpers that build a fresh package encoder or decoder for each call and forward to
 * it, so calls share no state.
 */
package cn.uc.common.coding;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * BASE64编解码工具类
 */
public class Base64CodingUtil {
	
	/**
	 * 编码
	 */
	public static String encoder(byte[] data) {
		BASE64Encoder base64Encoder = new BASE64Encoder();
		return base64Encoder.encode(data);
	}
	
	/**
	 * Forwards to the encoder's encodeBuffer method instead of encode, so its output format is
	 * whatever that method produces.
	 */
	public static String encodeBuffer(byte[] data){
		BASE64Encoder base64Encoder = new BASE64Encoder();
		return base64Encoder.encodeBuffer(data);
	}
	
	/**
	 * 编码并写入输出流
	 */
	public static void encode(byte[] data, OutputStream outputStream)throws IOException{
		BASE64Encoder base64Encoder = new BASE64Encoder();
		base64Encoder.encode(data, outputStream);
	}

	/**
	 * 解码
	 */
	public static byte[] decoder(String str) throws IOException {
		BASE64Decoder base64Decoder = new BASE64Decoder();
		// A decoding failure reaches the caller as an IOException from the decoder.
		return base64Decoder.decodeBuffer(str);
	}

	public static byte[] decoder(InputStream inputStream) throws IOException {
		BASE64Decoder base64Decoder = new BASE64Decoder();
		return base64Decoder.decodeBuffer(inputStream);
	}

}
