// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes a file of unsigned little-endian numbers and fixed-length text fields. */
public class LowestByteFirstOutputStream extends FilterOutputStream {

	public LowestByteFirstOutputStream(File file) throws FileNotFoundException {
		super(new BufferedOutputStream(new FileOutputStream(file)));
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		out.write(bytes, offset, length);
	}

	public void writeU8(int value) throws IOException {
		out.write(value & 0xFF);
	}

	public void writeU16(int value) throws IOException {
		writeU8(value);
		writeU8(value >> 8);
	}

	public void writeU32(long value) throws IOException {
		writeU16((int) value);
		writeU16((int) (value >> 16));
	}

	/** Writes exactly length bytes: the text cut to length, or padded with zero bytes. */
	public void writeString(String text, int length) throws IOException {
		byte[] field = new byte[length];
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, length));
		out.write(field);
	}
}
