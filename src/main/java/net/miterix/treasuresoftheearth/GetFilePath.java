/*
 * Gives the app's file locations under the public Documents directory: the config file, the zip
 * code table, the daily registration CSV and the daily log. Building an instance creates the
 * directories, so callers that construct one before writing have the folders in place. now() gives
 * the timestamp used in CSV rows and log lines.
 */
package net.miterix.treasuresoftheearth;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetFilePath {

        /**
         * Static fields are computed once, when the class is loaded.
         */
        final static File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        final static String path = documents.getAbsolutePath() + "/";
        final static String dir_tote = path + "tote/";
        final static String dir_config = dir_tote + "config/";
        final  static String dir_logs = dir_tote + "logs/";

        final static String configfile = dir_config + "config.ini";
        final static String zipcodefile = dir_config+ "zipcodes.csv";

    public GetFilePath(){
        makeDir();
    }
        public String config(){

            return configfile;

        }
        public String zipCodes(){

            return zipcodefile;

        }

      /**
       * One file per calendar day, named with the yyyy-MM-dd date plus ".csv" inside the tote
       * directory; every call made on the same day returns the same path.
       */
      public  String registerFile(){
          String filename = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            return dir_tote + filename + ".csv";
        }

    public String registerFilePath(){
        return dir_tote;
    }

        public String LogFile(){
            String filename = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            return dir_logs + filename + "-log.txt";
        }

        public String now ()
        {
            // 24-hour clock with seconds, in the device's default time zone.
            String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
            return sdf.format(cal.getTime());
        }

        /**
         * mkdir creates one level only, so parents are made before children. Results are not
         * checked, and a SecurityException leaves the remaining directories unmade.
         */
        private void makeDir(){
            try {
                    File dir = new File(path);
                    if (!dir.exists()) {

                        dir.mkdir();
                    }
                    File dir1 = new File(dir_tote);
                    if (!dir1.exists()) {

                        dir1.mkdir();
                    }

                     dir1 = new File(dir_config);
                    if (!dir1.exists()) {

                        dir1.mkdir();
                    }

                    dir1 = new File(dir_logs);
                    if (!dir1.exists()) {

                        dir1.mkdir();
                    }

                } catch(SecurityException s ) {
                }
        }
}
