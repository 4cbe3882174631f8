/*
 * Walks a stream of ZIP local entries in order. nextEntry discards any unread data of the current
 * entry, reads the next header through ZipEntryParser, and sets remaining so that read stops at
 * the entry boundary. A header without the local signature is returned and marks the last entry. A
 * short read sets finished, and after that nextEntry returns an empty header.
 */
package app.split;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryStream extends FilterInputStream {
  public final ZipEntryParser headerParser = new ZipEntryParser();
  public byte[] buffer = new byte[4096];
  public long remaining;
  public boolean finished = false;
  public boolean lastEntry = false;

  public final EntryHeader nextEntry() throws IOException {
    byte[] skipBuffer;
    // Skip whatever is left of the current entry.
    if (remaining > 0)
      do
        skipBuffer = buffer;
      while (read(skipBuffer, 0, skipBuffer.length) != -1);

    EntryHeader header;
    if (!finished && !lastEntry) {
      int length;
      int missing = 30;
      if (!fillBuffer(missing)) {
        finished = true;
        header = headerParser.takeEntry();
      } else {
        header = headerParser.takeEntry();
        if (header.hasDataDescriptor) {
          lastEntry = true;
          return header;
        }
        // 4294967295 is the largest unsigned 32-bit value, which ZIP64 uses in place of the real
        // size, so such entries are refused.
        if (header.uncompressedSize == 4294967295L)
          throw new ExtractionException("Files bigger than 4GiB are not supported.");

        // needed counts the header bytes beyond the fixed 30. A headerLength of 68 means 38 more
        // bytes are read.
        int needed = headerParser.headerLength - missing;
        length = needed;
        int length1 = buffer.length;
        long l = length;
        if (l > (long) length1) {
          int newSize;
          do {
            newSize = length1 + length1;
            length1 = newSize;
          } while (newSize < l);
          buffer = Arrays.copyOf(buffer, newSize);
        }

        if (!fillBuffer(length)) {
          finished = true;
          header = headerParser.takeEntry();
        } else {
          header = headerParser.takeEntry();
          // remaining now limits the following read calls to this entry's uncompressedSize bytes.
          remaining = header.uncompressedSize;
        }
      }
    } else {
      header = new EntryHeader(null, -1L, -1, false, false, null);
    }
    return header;
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    // Because remaining bounds every read, a caller that reaches the end of an entry gets -1
    // instead of the next header's bytes.
    if (remaining <= 0 || finished) {
      return -1;
    }
    int read = Math.max(0, super.read(b, off, (int) Math.min(remaining, (long) len)));
    remaining -= (long) read;
    if (read != 0) {
      return read;
    }
    // A zero result, which includes reaching end of input mid-entry, marks the whole stream
    // finished.
    finished = true;
    return 0;
  }

  public ZipEntryStream(InputStream in) {
    super(in);
  }

  public final boolean fillBuffer(int expected) throws IOException {
    // A short first read gets one retry for the rest. If that also falls short, only the bytes
    // actually read are parsed and false is returned.
    int read = readRaw(buffer, 0, expected);
    if (read != expected) {
      int byteRead = read;
      int missing = expected - byteRead;
      if (readRaw(buffer, byteRead, missing) != missing) {
        headerParser.parse(buffer, 0, byteRead);
        return false;
      }
    }
    headerParser.parse(buffer, 0, expected);
    return true;
  }

  public final int readRaw(byte[] buffer, int offset, int length) throws IOException {
    return Math.max(0, super.read(buffer, offset, length));
  }

  @Override
  public final int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }
}
