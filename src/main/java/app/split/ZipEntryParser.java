/*
 * Gathers the bytes of one ZIP local file header in a growable buffer, possibly across several
 * parse calls, and decodes the fields once enough bytes are present. parse first completes the
 * 30-byte fixed part, reads sizes, method and name length from it, and then keeps filling up to
 * the full header length. takeEntry returns what has been gathered and resets the parser only when
 * the header is complete.
 */
package app.split;

import java.util.Arrays;

public final class ZipEntryParser {
  public long compressedSize;
  public int compressionMethod;
  public byte[] buffer = new byte[4096];
  public String entryName;
  public boolean hasDataDescriptor;
  public int headerLength;
  public int nameLength;
  public int offset;
  public long uncompressedSize;

  public ZipEntryParser() {
    reset();
  }

  public final void reset() {
    offset = 0;
    nameLength = -1;
    compressedSize = -1;
    hasDataDescriptor = false;
    // 30 is the fixed part of a local header. headerLength grows once the name and extra lengths
    // are known.
    headerLength = 30;
    uncompressedSize = -1;
    compressionMethod = -1;
    entryName = null;
  }

  public final EntryHeader takeEntry() {
    int i = offset;
    int i2 = headerLength;
    String str;
    long j;
    int i3;
    // For an incomplete header, only the bytes seen so far are copied and the parser is not reset,
    // so further parse calls keep filling it.
    if (i < i2) {
      str = entryName;
      j = uncompressedSize;
      i3 = compressionMethod;
      byte[] copyOf = Arrays.copyOf(buffer, i);
      return new EntryHeader(str, j, i3, true, hasDataDescriptor, copyOf);
    }

    str = entryName;
    j = uncompressedSize;
    i3 = compressionMethod;
    byte[] copyOf = Arrays.copyOf(buffer, i2);
    EntryHeader entryHeader = new EntryHeader(str, j, i3, false, hasDataDescriptor, copyOf);
    reset();
    return entryHeader;
  }

  public final int parse(byte[] b, int off, int len) {
    int fillTo = fillTo(30, b, off, len);
    if (fillTo == -1) {
      return -1;
    }
    if (compressedSize == -1) {
      // compressedSize first receives the 4-byte value at offset 0, which is compared with the
      // signature. The value -1 means this step has not run yet.
      compressedSize = ZipUtils.readUnsignedInt(buffer, 0);
      // 0x04034b50: local file header signature
      if (compressedSize == 67324752) {
        hasDataDescriptor = false;
        uncompressedSize = ZipUtils.readUnsignedInt(buffer, 18);
        compressionMethod = ZipUtils.readUnsignedShort(buffer, 8);
        nameLength = ZipUtils.readUnsignedShort(buffer, 26);
        int extraLength = ZipUtils.readUnsignedShort(buffer, 28);
        // For example, a 10-byte name and a 28-byte extra field give a headerLength of 30 + 10 +
        // 28 = 68.
        headerLength = (30 + nameLength) + extraLength;
        int size = buffer.length;
        if (size < headerLength) {
          do {
            // The buffer size doubles until it fits: a 5000-byte header grows the buffer from 4096
            // to 8192.
            size += size;
          } while (size < headerLength);
          buffer = Arrays.copyOf(buffer, size);
        }
      } else {
        hasDataDescriptor = true;
      }
    }
    // The second fill starts after the bytes the first fill consumed. A -1 from either fill means
    // the input ran short, and the caller must supply more bytes.
    int rest = fillTo(headerLength, b, off + fillTo, len - fillTo);
    if (rest == -1) {
      return -1;
    }
    rest += fillTo;
    // A header without the signature gets no name. The name is decoded once, with the platform
    // default charset.
    if (!(hasDataDescriptor || entryName != null)) {
      entryName = new String(buffer, 30, nameLength);
    }
    return rest;
  }

  public final int fillTo(int target, byte[] fillBuffer, int fillOff, int fillLen) {
    int fillCount = 0;
    if (offset < target) {
      fillCount = Math.min(fillLen, target - offset);
      System.arraycopy(fillBuffer, fillOff, buffer, offset, fillCount);
      offset += fillCount;
      if (offset < target) {
        // A return of -1 means the target was not reached. The partial bytes stay in buffer, and
        // offset keeps its new value.
        fillCount = -1;
      }
    }
    return fillCount;
  }
}
