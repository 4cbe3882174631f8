/*
 * Defines the calls between the split downloader and its session service: chunk ready notices and
 * chunk retrieval, failure and cancel reports, module size lookups and download cancellation.
 * Chunk and size lookups return Task objects that callers await.
 */
package app.split;

import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.Task;

public interface SplitSessionCallback {
  void notifyChunkReady(
      int sessionId, String packName, String sliceId, int chunkNumber);

  Task getChunkTask(int sessionId, String packName, String sliceId, int chunkNumber);

  void notifyFailure(int sessionId, String error);

  void cancelSession(int sessionId);

  Task getModuleSizes(Map<String, Long> moduleSizes);

  void cancelDownloads(List<String> list);

  void onComplete();
}
