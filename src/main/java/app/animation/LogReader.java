/*
 * Reads the app-private log file into one string, logging under the held tag when reading fails.
 * Its three fields are untyped: the default constructor fills them from CCInitProvider's
 * application context, the three-argument constructor takes them as given, and the one-argument
 * form puts a Pair in fileName for setValues to fill.
 */
package app.animation;

import android.content.Context;
import android.util.Log;


import com.cardinalcommerce.shared.cs.utils.CCInitProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogReader {

    public final Object fileName;
    public Object tag;
    public Object context;

    public LogReader() {
        context = CCInitProvider.appContext;
        fileName = "cca_logs.txt";
        tag = LogReader.class.getSimpleName();
    }


    public LogReader(Object obj1, Object obj2, Object obj3) {
        this.context = obj1;
        this.fileName = obj2;
        this.tag = obj3;
    }

    public LogReader(Object context1) {
        this.fileName = new Pair();
        this.context = null;
        this.context = context1;
    }


    // Stores both values in the held pair and returns the held value
    public Object setValues(float f1, float f2, Object obj1, Object obj2, float f3, float f4, float f5) {
        ((Pair) this.fileName).first = obj1;
        ((Pair) this.fileName).second = obj2;
        return this.context;
    }


    /**
     * context must be a Context and tag a String for the casts to succeed; the file read is always
     * cca_logs.txt, whatever fileName holds.
     */
    public String readLog() {
        String content = "";
        try (InputStream inputStream = ((Context) this.context).openFileInput("cca_logs.txt")) {
            try (InputStreamReader streamReader = new InputStreamReader(inputStream)) {
                try (BufferedReader reader = new BufferedReader(streamReader)) {
                    if (inputStream != null) {
                        StringBuilder builder = new StringBuilder();
                        String line = "";
                        // Each line gets a newline appended, so "a" and "b" become "a\nb\n" before
                        // trimming.
                        while ((line = reader.readLine()) != null) {
                            builder.append(line).append("\n");
                        }
                        content = builder.toString();
                    }
                }
            }
        } catch (IOException e) {
            String message = new StringBuilder("Exception during closing log file. Error: ")
                    .append(e.getLocalizedMessage())
                    .toString();
            Log.e((String) this.tag, message);
        }
        return content.trim();
    }
}
