package se.jalrizo.mobile.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Inflates a gzip stream, such as the DM800 server's payloads. The host runs on Java SE, whose
 * java.util.zip does the work.
 */
public class GZIPInputStream extends InputStream {
	private final InputStream in;

	public GZIPInputStream(InputStream in) throws IOException {
		this.in = new java.util.zip.GZIPInputStream(in);
	}

	public int read() throws IOException {
		return in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	public void close() throws IOException {
		in.close();
	}
}
