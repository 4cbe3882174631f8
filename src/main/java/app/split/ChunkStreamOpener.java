/*
 * Opens one downloaded chunk as an InputStream by asking the lazily obtained session callback for
 * its chunk task and blocking until that task finishes. Every failure becomes an
 * ExtractionException carrying the session id: a null or empty descriptor, a failed task, or an
 * interrupted wait.
 */
package app.split;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import dagger.Lazy;
import com.google.android.gms.tasks.Tasks;

public final class ChunkStreamOpener {
  public final Lazy<SplitSessionCallback> service;

  public ChunkStreamOpener(Lazy<SplitSessionCallback> service) {
    this.service = service;
  }

  public final InputStream openChunk(int sessionId, String packName, String sliceId, int chunkNumber) {
    try {
      // Tasks.await blocks the calling thread and refuses to run on the main thread, so openChunk
      // must be called from a worker.
      ParcelFileDescriptor descriptor =
          (ParcelFileDescriptor)
              Tasks.await(service.get().getChunkTask(sessionId, packName, sliceId, chunkNumber));
      // A successful task can still yield a null descriptor or one whose file descriptor is gone,
      // and neither can be streamed.
      if ((descriptor == null) || (descriptor.getFileDescriptor() == null)) {
        throw new ExtractionException(
            String.format(
                "Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s",
                Integer.valueOf(sessionId), packName, sliceId, Integer.valueOf(chunkNumber)),
            sessionId);
      }
      // AutoCloseInputStream closes the descriptor when the stream is closed, so the caller owns
      // that cleanup from here.
      return new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
    } catch (ExecutionException e) {
      throw new ExtractionException(
          String.format(
              "Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s",
              Integer.valueOf(sessionId), packName, sliceId, Integer.valueOf(chunkNumber)),
          e,
          sessionId);
    } catch (InterruptedException e) {
      throw new ExtractionException(
          "Extractor was interrupted while waiting for chunk file.", e, sessionId);
    }
  }
}
