/*
 * Draws a random prize winner from a registration CSV. The constructor stores the file name and
 * start time in static fields. Winner calls read, which builds a cutoff from the file name without
 * its extension plus the start time. read keeps only rows whose first-column timestamp is later
 * than that cutoff. Winner picks one of those rows and copies its columns into the static Winning*
 * fields, which any code can read after the draw. Each call to Winner resets these fields.
 */
package net.miterix.treasuresoftheearth;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class getWinner {


    /**
     * Static, so every instance shares it and the last constructor call decides which file is
     * read.
     */
    public static String FileName = "";
    public static String StartTime = "";
    public static String WinningName = "";
    public static String WinningAdx = "";
    public static String WinningCity = "";
    public static String WinningPhone = "";
    public static String WinningEmail = "";
    public static String WinningCount = "0";
    public static String WinningTime = "";
    AppLog log = new AppLog();

    public getWinner(String filename, String starttime){

        FileName = filename;
        StartTime = starttime;

    }

    public String Winner(){

        List     results;
        Random   rand;
        Integer     count;
        Integer        n;

        // The reset makes a draw with no rows show the failure text, not the previous winner.
        WinningName         = "Unable to Find a Winner";
        WinningAdx          = "";
        WinningCity         = "";
        WinningPhone        = "";
        WinningEmail        = "";
        WinningCount        = "0";
        WinningTime         = "";

        results = read();

        count   = results.size();
        if (count <= 0) {
            // With no rows it returns "", and WinningCount stays "0".
            return "";
        }
        else {
            WinningCount = count.toString();
            rand = new Random();
            // nextInt(count) gives 0 to count-1, e.g. 0 to 4 for five rows, so each row is equally
            // likely.
            n = rand.nextInt(count);

            // Columns 4, 5 and 6 form the city line, e.g. "Austin", "TX", "78701" gives "Austin,
            // TX 78701". The name is columns 1 and 2 joined by a space.
            String[] row = (String[]) results.get(n);
            WinningTime     = StripQuotes(row[0]);
            WinningName     = StripQuotes(row[1]) + " " + StripQuotes(row[2]);
            WinningAdx      = StripQuotes(row[3]);
            WinningCity     = StripQuotes(row[4]) + ", " +  StripQuotes(row[5]);
            WinningCity    +=  " " + StripQuotes(row[6]);
            WinningPhone    = StripQuotes(row[7]);
            WinningEmail    = StripQuotes(row[8]);

            return WinningName;
        }
    }

    public List read() {
        List resultList = new ArrayList();
        Date StartDate;
        Date RecordDate;
        String csvLine;
        // Commas inside the quotes belong to the value, so only commas outside them split.
        String csvSplitBy = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
        BufferedReader buffReader;
        StartDate = new Date();
        RecordDate = new Date();

        String[] row;
        int pos = 0;
        String justName;

        GetFilePath fp = new GetFilePath();

        String csvFile =  fp.registerFilePath() + FileName;

        // pos > 0 strips the last extension, e.g. "show.csv" becomes "show". A name with no dot,
        // or whose only dot is first, is kept whole.
        pos = FileName.lastIndexOf(".");
        if(pos > 0) {
            justName = FileName.substring(0,pos);
        }
        else {
            justName = FileName;
        }

        // The parse below succeeds only if the stripped name has the yyyy-MM-dd form and StartTime
        // has the HH:mm:ss form.
        String TimeFilter = justName + " " + StartTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try{
           // If parsing fails, the cutoff becomes the current time, so only records later than now
           // are kept.
           StartDate = sdf.parse(TimeFilter);
        }
        catch (ParseException ex) {
            log.log ("getWinner:read: Error occured trying set the StartDate");
            log.log ("getWinner:read: " + ex.toString());
            StartDate = new Date();
        }

        // The stream is closed when reading ends, error or not.
        try (FileInputStream FIS = new FileInputStream(new File(csvFile))) {

            InputStreamReader ISR   = new InputStreamReader(FIS);

            buffReader           = new BufferedReader(ISR);

            while ((csvLine = buffReader.readLine()) != null) {

                row         = csvLine.split(csvSplitBy);
                String recDate      = StripQuotes(row[0]);
                try {
                    // A line whose first column is not a timestamp, such as a header, is skipped
                    // by the continue.
                    RecordDate = sdf.parse(recDate);
                }
                catch (ParseException ex){
                   continue;
                }

                // Only records strictly later than the cutoff count, so a record at exactly the
                // start time is left out.
                if (RecordDate.compareTo(StartDate) > 0)
                {
                    resultList.add(row);
                }
            }
        }
        catch (IOException ex) {
            // Rows read before an I/O error are still returned. A missing file yields an empty
            // list.
            log.log ("getWinner:read: Error occured trying to Read from Registration File " + csvFile);
            log.log ("getWinner:read: " + ex.toString());
        }
        return resultList;
    }

    /**
     * Trims the value, then removes any run of double quotes at either end and keeps inner ones,
     * e.g. "\"Ann\" " becomes "Ann".
     */
    private String StripQuotes(String st) {
        return st.trim().replaceAll("^\"+", "").replaceAll("\"+$", "");
    }

}
