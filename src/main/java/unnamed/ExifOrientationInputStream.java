package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream for {@link InputStream} that corrects the orientation
 * of a JPEG inserting the EXIF header.
 */
public final class ExifOrientationInputStream extends FilterInputStream
{
	/** Stream position at which the orientation byte is emitted. */
	public static final int EXIF_HEADER_LENGTH;
	/**
	 * EXIF header template inserted after the first two bytes of the stream.
	 * The orientation value is emitted right after it.
	 */
	public static final byte[] EXIF_HEADER;

	static
	{
		EXIF_HEADER = new byte[]
		{
				(byte) 0xFF, (byte) 0xE1, 0x00, 0x1C, 0x45, 0x78, 0x69, 0x66,
				0x00, 0x00, 0x4D, 0x4D, 0x00, 0x00, 0x00, 0x00, 0x00, 0x08,
				0x00, 0x01, 0x01, 0x12, 0x00, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00
		};
		// Two is added because the header goes in after the first two bytes of the source stream,
		// so this is also the position of the orientation byte.
		EXIF_HEADER_LENGTH = EXIF_HEADER.length + 2;
	}

	/**
	 * Orientation value written into the stream.
	 */
	public final byte orientation;
	public int bytesRead;


	/**
	 * Constructor.
	 *
	 * @param in Any {@link InputStream} from the required image.
	 * @param orientation Orientation of the image corresponding to the
	 * {@link InputStream} according to the EXIF definition
	 */
	public ExifOrientationInputStream(final InputStream in, final int orientation)
	{
		super(in);

		// Accepts values from -1 to 8; anything else fails before the stream can be read.
		if (-1 > orientation || orientation > 8)
		{
			throw new IllegalArgumentException(StringUtil.concat(orientation, "Cannot add invalid orientation: "));
		}
		this.orientation = (byte) orientation;
	}

	@Override
	public void mark(final int readLimit)
	{
		// Mark and reset are refused because the byte counter cannot be restored.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}

	@Override
	public int read() throws IOException
	{
		int value;

		// At positions 2 to EXIF_HEADER_LENGTH the bytes come from the header or the orientation
		// and nothing is read from the wrapped stream.
		if (2 <= bytesRead && EXIF_HEADER_LENGTH >= bytesRead)
		{
			if (EXIF_HEADER_LENGTH == bytesRead)
			{
				value = orientation;
			}
			else
			{
				value = EXIF_HEADER[bytesRead - 2] & 255;
			}
		}
		else
		{
			value = super.read();
		}

		if (-1 != value)
		{
			++bytesRead;
		}

		return value;
	}

	@Override
	public void reset() throws IOException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public long skip(final long n) throws IOException
	{
		// Skipped bytes move the counter forward, so a skip into the header range will then return
		// header bytes in place of source bytes.
		final long bytesSkipped = super.skip(n);

		if (0 < bytesSkipped)
		{
			bytesRead += (int) bytesSkipped;
		}
		return bytesSkipped;
	}

	@Override
	public int read(@NonNull final byte[] buffer, final int offset, final int byteCount) throws IOException
	{
		int readCount;

		if (EXIF_HEADER_LENGTH < bytesRead)
		{
			readCount = super.read(buffer, offset, byteCount);
		}
		else if (EXIF_HEADER_LENGTH == bytesRead)
		{
			// Only the orientation byte is written here, even when byteCount is larger.
			buffer[offset] = orientation;
			readCount = 1;
		}
		else if (2 > bytesRead)
		{
			// The read stops at position 2 so that the header begins exactly there.
			readCount = super.read(buffer, offset, 2 - bytesRead);
		}
		else
		{
			// Copies no further than the end of the header; the orientation byte follows on the
			// next call.
			readCount = Math.min(EXIF_HEADER_LENGTH - bytesRead, byteCount);
			System.arraycopy(EXIF_HEADER, bytesRead - 2, buffer, offset, readCount);
		}

		if (0 < readCount)
		{
			bytesRead += readCount;
		}

		return readCount;
	}
}
