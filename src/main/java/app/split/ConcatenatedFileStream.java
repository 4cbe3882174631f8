/*
 * Reads a sequence of files as one continuous stream. Each file is opened only when the previous
 * one is exhausted, and the previous one is closed first, so at most one FileInputStream is held
 * in current at a time. A null current means every file has been consumed, and both read methods
 * then return -1.
 */
package app.split;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public final class ConcatenatedFileStream extends java.io.InputStream {
  public final Enumeration<File> files;
  public InputStream current;

  public ConcatenatedFileStream(Enumeration<File> files) throws IOException {
    this.files = files;
    // The first file is opened eagerly, so an unreadable first file makes the constructor throw
    // IOException.
    openNext();
  }

  public final void openNext() throws IOException {
    InputStream inputStream = current;
    if (inputStream != null) {
      inputStream.close();
    }

    current = files.hasMoreElements() ? new FileInputStream(files.nextElement()) : null;
  }

  @Override
  public final void close() throws IOException {
    super.close();
    InputStream stream = current;
    if (stream != null) {
      stream.close();
      current = null;
    }
  }

  @Override
  public final int read() throws IOException {
    while (true) {
      InputStream inputStream = current;
      if (inputStream != null) {
        int read = inputStream.read();
        if (read != -1) {
          return read;
        }
        openNext();
      } else {
        return -1;
      }
    }
  }

  @Override
  public final int read(byte[] b, final int off, final int len) throws IOException {
    // After the last file is used up, -1 is returned before the argument checks run.
    if (current == null) {
      return -1;
    }

    Objects.requireNonNull(b);
    if (off < 0 || len < 0 || len > b.length - off) {
      throw new IndexOutOfBoundsException();
    } else if (len == 0) {
      return 0;
    }

    int bytes;
    do {
      bytes = current.read(b, off, len);
      // A result of 0 or -1 from the current file moves on to the next one, so an empty file in
      // the middle is skipped.
      if (bytes > 0) {
        return bytes;
      }

      openNext();
    } while (current != null);

    return -1;
  }
}
