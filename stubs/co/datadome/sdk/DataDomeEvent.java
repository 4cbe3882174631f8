// Stand-in for the DataDome SDK's event record (DataDome's SDK is not on Maven Central).
package co.datadome.sdk;

public class DataDomeEvent {
    public final int code;
    public final String message;
    public final String source;

    public DataDomeEvent(int code, String message, String source) {
        this.code = code;
        this.message = message;
        this.source = source;
    }
}
