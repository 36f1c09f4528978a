/*
 * Appends a timestamped line to the day's log file. Write errors are caught and ignored, so
 * logging never throws to the caller.
 */
package net.miterix.treasuresoftheearth;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AppLog {

    public void log(String logstr) {
        GetFilePath file = new GetFilePath();
        String logfile = file.LogFile();
        try {
            File f = new File(logfile);
            // If the log path is a directory the line is dropped; otherwise FileWriter creates the
            // file when it is missing.
            if (!f.isDirectory()) {
                String outputText = "";
                outputText = file.now() + " ";
                outputText += logstr;
                outputText += " \n"; // newline
                FileWriter pw = new FileWriter(logfile, true);
                pw.append(outputText);
                pw.flush();
                pw.close();
            }
        } catch (IOException e) {
        }
    }


}
