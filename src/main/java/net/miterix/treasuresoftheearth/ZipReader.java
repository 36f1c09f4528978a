/*
 * Looks up a ZIP code in the comma-separated file whose path comes from GetFilePath.zipCodes(),
 * and keeps the matching row's city and state for City() and State() to return. SearchZip must run
 * first; until a match, the getters return the "No City" and "No State" defaults. Fields are
 * written only on a match, so a failed search keeps the values of any earlier match. Errors
 * opening, reading or closing the file are logged through AppLog.
 */
package net.miterix.treasuresoftheearth;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ZipReader {

    private String ZipCode  = "Not Found";
    private String City     = "No City";
    private String State    = "No State";
    private String StateLong = "No State";
    AppLog log              = new AppLog();

    public static void main(){

    }

    public boolean SearchZip(String zipcode) {
        boolean rc = false;
        GetFilePath getfiles    = new GetFilePath();
        String ZipFileName      = getfiles.zipCodes();
        BufferedReader br       = null;
        String line             = "";
        String cvsSplitBy       = ",";
        String[] Addr;
        Integer Index           = 0;

        try {
            /*
                // IF FILE IS NOT FOUND, THROW A FileNotFound Exception.
             */
            try {
                br = new BufferedReader(new FileReader(ZipFileName));

                while ((line = br.readLine()) != null) {
                    // use comma as separator
                    Addr = line.split(cvsSplitBy);
                    // The first column must equal the argument exactly, so no trimming is done.
                    // The break keeps the first matching line.
                    if (Addr[0].equals(zipcode)) {
                        ZipCode = zipcode;
                        // Columns are taken as zip, city, long state name and state code, e.g.
                        // "12345,Springfield,Illinois,IL" gives City "Springfield" and State "IL".
                        City = Addr[1];
                        StateLong = Addr[2];
                        State = Addr[3];
                        rc = true;
                        break;
                    } else {
                        // Each non-matching line resets rc, so rc is true only when the loop ends
                        // by the break.
                        rc = false;
                    }
                }
            }
            catch ( FileNotFoundException ex ) {
                /*
                    Error trying to open zip code file.
                 */
                log.log ("ZipReaader:SearchZip: File Not Found " + zipcode);
                log.log ("ZipReaader:SearchZip: " + ex.toString());
                rc = false;
            }
            catch ( IOException ex ) {
                /*
                    Error trying to read zip code file.
                */
                log.log("ZipReaader:SearchZip: IO Error" + zipcode );
                log.log("ZipReaader:SearchZip: " + ex.toString());
                rc = false;
            }
        } finally {
            // br is still null when opening failed, so there is nothing to close in that case.
            if (br != null) {
                try {
                    br.close();
                }
                catch (IOException ex){
                    log.log("ZipReaader:SearchZip: Error Closing zipcode file " +  zipcode );
                    log.log("ZipReaader:SearchZip: " + ex.toString());
                }
            }
        }
        return (rc);
    }

    public String City (){
        return City;
    }

    public String State (){
        return State;
    }

}
