/*
 * Static helpers used across the split code: a SHA-256 digest over a list of files, the
 * process-wide SplitComponentGraph singleton, little-endian readers for ZIP header fields, and
 * predicates that sort integer status codes and reject disallowed transitions between them.
 */
package app.split;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import internal.Logging;

public final class ZipUtils {
  public static SplitComponentGraph instance;

  public static String computeDigest(List<File> files) throws NoSuchAlgorithmException, IOException {
    MessageDigest digest = MessageDigest.getInstance("SHA256");
    byte[] buffer = new byte[8192];
    // All files are fed into one digest in list order, so reordering the list changes the result.
    for (File file : files) {
      InputStream input = new FileInputStream(file);
      try {
        int num;
        do {
          num = input.read(buffer);
          if (num > 0) {
            digest.update(buffer, 0, num);
          }
        } while (num != -1);
      } catch (Throwable th) {
        try {
          input.close();
        } catch (Throwable th2) {
          Logging.logger.logSuppressed(th, th2);
        }
        throw th;
      }
      input.close();
    }
    // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING (8 + 2 + 1), giving one URL-safe line with
    // no '=' padding.
    return Base64.encodeToString(digest.digest(), 11);
  }

  public static synchronized SplitComponentGraph getInstance(Context context) {
    SplitComponentGraph splitComponentGraph;
    synchronized (ZipUtils.class) {
      if (instance == null) {
        // The application context is preferred for the long-lived singleton. The passed context is
        // kept only when getApplicationContext returns null.
        Context targetContext = context.getApplicationContext();
        if (targetContext != null) {
          context = targetContext;
        }
        instance = new SplitComponentGraph(new ContextModule(context));
      }
      splitComponentGraph = instance;
    }
    return splitComponentGraph;
  }

  public static long readUnsignedInt(byte[] buffer, int offset) {
    // For example, bytes 01 00 00 80 give 0x80000001. The mask undoes the sign extension from the
    // int shift, so the result stays positive.
    return ((readUnsignedShort(buffer, offset + 2) << 16) | readUnsignedShort(buffer, offset))
        & 4294967295L;
  }

  public static int readUnsignedShort(byte[] buffer, int offset) {
    return (buffer[offset] & 255) | ((buffer[offset + 1] & 255) << 8);
  }

  public static boolean isPendingStatus(int status) {
    // Statuses 2, 3 and 7 count as both pending and completed, while 1 is pending only.
    return ((status == 1) || (status == 7)) || (status == 2) || (status == 3);
  }

  public static boolean isFailedStatus(int status) {
    return status == 5 || status == 6 || status == 4;
  }

  public static boolean isCompletedStatus(int status) {
    return (status == 2) || (status == 7) || (status == 3);
  }

  public static boolean isInvalidTransition(int oldState, int newState) {
    // From 5 only 5 is allowed. From 6 only 6 or 5. From 4 only 4. From 3 not 2, 7, 1 or 8. From 2
    // not 1 or 8. Every other pair is a valid transition.
    if (oldState == 5) {
      if (newState != 5) {
        return true;
      }
      oldState = 5;
    }

    if (oldState != 6 || (newState == 6 || newState == 5)) {
      if (oldState == 4 && newState != 4) {
        return true;
      }
      if (oldState == 3 && (newState == 2 || newState == 7 || newState == 1 || newState == 8)) {
        return true;
      }
      return oldState == 2 && (newState == 1 || newState == 8);
    }

    return true;
  }
}
