package reporting;

import reportfiles.ReportFileStore;

/**
 * Stand-in for the crash-report service's coordinator that hands reports on for sending (the service is
 * not served here, see stubs/README.md); only the file store whose files are removed once a report is sent.
 */
public final class PollOrderContinuation {
    public final ReportFileStore fileStore;

    public PollOrderContinuation(ReportFileStore fileStore) {
        this.fileStore = fileStore;
    }
}
