package reporting;

/**
 * Stand-in for the crash-report service's report of one session (the service is not served here, see
 * stubs/README.md); only the session id that the app's shared continuation reads.
 */
public final class SessionReport {
    private final String sessionId;

    public SessionReport(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
