/*
 * Compresses and decompresses data with java.util.zip. The public deflate and inflate work on byte
 * arrays, running a Deflater or Inflater loop through a REFFER_SIZE (1024-byte) buffer, and
 * inflate returns an empty array for null, truncated or corrupt input. The private helpers cover
 * GZIP strings carried as ISO-8859-1 text and stream-based deflate and inflate.
 */
package com.lorvatec.monitor.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * 字符串及字节数组的压缩、解压缩.
 *
 */
public final class Compressor {

	/**
	 * 字符串压缩.
	 *
	 * @param value
	 *            待压缩的字符串.
	 * @return 压缩后的字符串.
	 * @throws IOException
	 */
	@SuppressWarnings("unused")
	private static String gzipString(String value) throws IOException {
		// Null or empty input is returned unchanged, with no GZIP header written.
		if (value == null || value.length() == 0)
			return value;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gout = new GZIPOutputStream(out);
		// 压缩
		gout.write(value.getBytes());
		gout.close();
		// ISO-8859-1 maps each byte 0–255 to exactly one character, so gunzipString can get the
		// compressed bytes back intact with getBytes("ISO-8859-1").
		return out.toString("ISO-8859-1");
	}

	/**
	 * 压缩字节，输出到OutputStream中
	 *
	 * @param input
	 *            待压缩的字节
	 * @param dest
	 *            接收压缩后的输出字节
	 */
	@SuppressWarnings("unused")
	private static void deflateTo(byte[] input, OutputStream dest) {
		// finish writes the remaining compressed data without closing dest, so the caller keeps
		// ownership of dest and must close it.
		DeflaterOutputStream output = new DeflaterOutputStream(dest);
		try {
			output.write(input, 0, input.length);
			output.finish();
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解压缩
	 *
	 * @param zipStream
	 *            待解压的InputStream流
	 * @return 解压后的字节
	 */
	@SuppressWarnings("unused")
	private static byte[] inflateStream(InputStream zipStream) {
		// read buffer
		byte[] buffer = new byte[REFFER_SIZE];

		InflaterInputStream inflater = new InflaterInputStream(zipStream);
		ByteArrayOutputStream output = new ByteArrayOutputStream(REFFER_SIZE);

		// 每次读取的长度为上一次读到的字节数
		int count = REFFER_SIZE;
		try {
			// Reading stops when read returns -1 at end of stream; an IOException also ends the
			// loop, and the bytes collected so far are returned.
			while ((count = inflater.read(buffer, 0, count)) > 0) {
				output.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return output.toByteArray();
	}

	/**
	 * 压缩数据(ZipData)
	 *
	 * @param data
	 *            源数据(byte[])
	 * @return 目的数据(byte[])
	 */
	public static byte[] deflate(byte[] data) {

		// Uses the default compression level and the zlib format, which inflate below expects.
		Deflater compressor = new Deflater();
		compressor.reset();

		compressor.setInput(data);
		// finish marks the end of input, so finished() becomes true once all compressed output has
		// been taken.
		compressor.finish();

		// The initial capacity is only a size hint; the stream grows if the output is larger than
		// the input.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[REFFER_SIZE];

		try {
			// Compress the data

			while (!compressor.finished()) {
				// Each call fills at most 1024 bytes: 3000 compressed bytes take three passes of
				// 1024, 1024 and 952.
				int count = compressor.deflate(buf);
				outputStream.write(buf, 0, count);
			}

			// data is reassigned only on success; if an exception is thrown, the method returns
			// the original input array.
			data = outputStream.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// end frees the Deflater's native memory; after this call it cannot be used.
		compressor.end();

		return data;
	}

	/**
	 * 字符串解压缩.
	 *
	 * @param compressed
	 *            待解压缩的字符串.
	 * @return 解压缩后的字符串.
	 * @throws IOException
	 */
	@SuppressWarnings("unused")
	private static String gunzipString(String compressed) throws IOException {
		if (compressed == null || compressed.length() == 0)
			return compressed;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(compressed.getBytes("ISO-8859-1"));
		// 解压缩

		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		// 开始读取数据
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}

		return out.toString();
	}

	public static byte[] inflate(byte[] data) {

		// Null input gives an empty array rather than an exception.
		if (data == null)
			return new byte[0];

		Inflater decompressor = new Inflater();
		decompressor.reset();
		decompressor.setInput(data);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[REFFER_SIZE];
		try {
			while (!decompressor.finished()) {
				int count = decompressor.inflate(buf);
				// A zero-byte result while the inflater needs more input means the data ended
				// early, and needsDictionary means a preset dictionary is required that is never
				// supplied. In both cases finished() would never turn true, so throwing stops an
				// endless loop.
				if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary()))
					throw new DataFormatException("incomplete deflate data");
				outputStream.write(buf, 0, count);
			}

			data = outputStream.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure replaces the result with an empty array, so callers never see partial
			// output.
			data = new byte[0];
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		decompressor.end();

		return data;
	}

	
	/**
	 * Buffer size shared by every read and compress loop in this class.
	 */
	private static final int REFFER_SIZE = 1024;

}
