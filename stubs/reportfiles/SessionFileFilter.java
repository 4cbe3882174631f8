package reportfiles;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Stand-in for the crash-report service's filter of report files (the service is not served here, see
 * stubs/README.md): accepts the files named after one session.
 */
public final class SessionFileFilter implements FilenameFilter {
    private final String sessionId;

    public SessionFileFilter(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(sessionId);
    }
}
