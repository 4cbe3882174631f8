package app.base64;

import java.nio.charset.Charset;

public final class Charsets {
    /**
     * The UTF-8 charset. Guaranteed to be available on all platforms.
     */
    public static final Charset UTF8;

		static {
    	// Looked up once, when the class is first loaded.
    	UTF8 = Charset.forName("UTF-8");
		}
}
