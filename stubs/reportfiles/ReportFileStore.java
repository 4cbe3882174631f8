package reportfiles;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the crash-report service's store of report files (the service is not served here, see
 * stubs/README.md): three folders under one root, listed and combined.
 */
public final class ReportFileStore {
    public final File reportsDir;
    public final File extraReportsDir;
    public final File otherReportsDir;

    public ReportFileStore(File root) {
        reportsDir = new File(root, "reports");
        extraReportsDir = new File(root, "priority-reports");
        otherReportsDir = new File(root, "native-reports");
    }

    public static List<File> listFiles(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        ArrayList<File> all = new ArrayList<>();
        for (List<File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
