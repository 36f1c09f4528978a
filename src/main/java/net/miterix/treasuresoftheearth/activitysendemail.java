/*
 * Screen that emails registration CSV files. onCreate fills a MultiSelectionSpinner with the .csv
 * names in registerFilePath() and presets the subject and recipient from Config. SendMailButton
 * reads the possibly edited fields. It then has getSelectedFiles turn the chosen names into full
 * paths in the shared SelectedFiles array. Each path is attached as a file Uri to an
 * ACTION_SEND_MULTIPLE intent shown through a chooser.
 */
package net.miterix.treasuresoftheearth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class activitysendemail extends AppCompatActivity {

    private Uri                 URI     = null;
    /**
     * Full paths of the files to attach. getSelectedFiles rebuilds it on each send and
     * SendMailButton reads it.
     */
    private String[]            SelectedFiles;
    private AppLog log = new AppLog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitysendemail);
        fileMultiSelect();
        loadform();
    }

    private void loadform() {
        Config      config;

        config = new Config();

        TextView textview = (TextView)findViewById(R.id.editText_emailsubject);
        // config.get falls back to the given default when the key is absent.
        textview.setText(config.get("emailsubject", "Treasures of the Earth trade show registrations"));

        TextView textview1 = (TextView)findViewById(R.id.editText_emailadx);
        textview1.setText(config.get("emailtoadx", "registrations@tradeshow.example"));

    }

    /**
     * Returns false only when an exception is thrown. A missing or empty folder still returns true
     * after the toast.
     */
    private boolean fileMultiSelect(){
        String filename = "";
        boolean rc = true;

        ArrayList<String> arrayList = new ArrayList<>();
        MultiSelectionSpinner multiList = (MultiSelectionSpinner) findViewById(R.id.spinner_multifile);

        try {
            GetFilePath fp      = new GetFilePath();
            String directoryPath = fp.registerFilePath();

            File folder = new File(directoryPath);

            // listFiles() returns null when the path is not a readable directory. An existing but
            // empty folder gives an empty array instead.
            if (folder.listFiles() == null) {
                Toast.makeText(this, "There are no Registration Files.", Toast.LENGTH_LONG).show();
                log.log ("activitysendemail:filenultiselect: No registration files were found");
            } else {
                File[] listOfFiles = folder.listFiles();

                for (File f : listOfFiles) {
                    // endsWith is case-sensitive, so a name ending in ".CSV" is not listed.
                    // Directories are skipped.
                    if (f.isFile() && f.getName().endsWith(".csv") ) {
                        filename = f.getName();
                        arrayList.add(filename);
                    }
                }

                // The spinner keeps its earlier items when no CSV file is found.
                if (!arrayList.isEmpty()) {
                    multiList.setItems(arrayList);
                }

            }
        }
        catch (Exception ex) {
            rc = false;
        }
        return (rc);

    }

    public void SendMailButton(View view) {
        Config          config;

        config = new Config();
        String              normaltxt;
        int                 numFiles;

        // The CC default is an empty string, and it is still passed as a one-element array below.
        String CopyTo       = config.get("emailcopyto", "");
        normaltxt           = config.get("emailbody", "Attached are registrations from a Treasures of the Earth trade show");
        // The three newlines separate the configured text from the "Adding file" lines appended in
        // the loop.
        String Body         = normaltxt + "\n\n\n";

        TextView EmailSubject = (TextView)findViewById(R.id.editText_emailsubject);
        String Subject      = EmailSubject.getText().toString();

        TextView EmailTo = (TextView)findViewById(R.id.editText_emailadx);
        String ToAdx        = EmailTo.getText().toString();

        File                fileIn;

        Intent              email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        email.putExtra(Intent.EXTRA_EMAIL,    new String[]{ToAdx});
        email.putExtra(Intent.EXTRA_SUBJECT,  Subject);
        email.putExtra(Intent.EXTRA_CC, new String[]{CopyTo});
        // The message/rfc822 type makes the chooser offer email clients.
        email.setType("message/rfc822");

        // This call also refills SelectedFiles. It returns false when nothing is selected in the
        // spinner.
        if (!getSelectedFiles()){
            Toast.makeText(this, "Please select at least one file to be sent.", Toast.LENGTH_LONG).show();
        }
        else
            if (SelectedFiles == null){
                // Reached only if SelectedFiles was never filled.
                Toast.makeText(this, "Unable to Create List of Files.", Toast.LENGTH_LONG).show();
            }
            else {
                ArrayList<Uri> uris = new ArrayList<Uri>();

                numFiles    = SelectedFiles.length;

                for (int j = 0; j < numFiles; j++) {

                    fileIn = new File(SelectedFiles[j]);
                    fileIn.setReadable(true, false);
                    Uri u = Uri.fromFile(fileIn);
                    // Each attachment adds a line to the body, e.g. "\n - Adding file:
                    // /reg/show.csv".
                    Body += "\n - Adding file: " + SelectedFiles[j];
                    uris.add(u);

                }

                email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                email.putExtra(Intent.EXTRA_TEXT, Body);

                log.log("activitySendEmail:SendMailButton: SENDING EMAIL ");
                log.log("activitySendEmail:SendMailButton: TO: " + ToAdx);
                log.log("activitySendEmail:SendMailButton: Subj " + Subject );
                log.log("activitySendEmail:SendMailButton: Body " + Body);

                // Wrapping the intent in a chooser asks the user to pick a client.
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        }

        /**
         * Returns false when no file is selected. Otherwise it fills SelectedFiles with the
         * registration directory joined to each chosen name.
         */
        private Boolean getSelectedFiles() {
            Boolean             rc = true;
            String              FilePath;
            GetFilePath         getPath;
            MultiSelectionSpinner ms = (MultiSelectionSpinner) findViewById(R.id.spinner_multifile);
            List<String> filelist = ms.getSelectedStrings();

            int fileCount = filelist.size();
            int j;

            if (fileCount <= 0) {
                rc = false;
            }
            else {
                SelectedFiles = new String[fileCount];
                // toArray fills the array sized above in the spinner's order.
                SelectedFiles = filelist.toArray(SelectedFiles);

                /*
                Prepend the registration directory to each selected file name.
                 */
                getPath  = new GetFilePath();
                FilePath = getPath.registerFilePath();

                for (j = 0; j < fileCount; j++) {

                    // The directory and name are joined with no separator, e.g. "/data/reg/" +
                    // "show.csv" gives "/data/reg/show.csv".
                    SelectedFiles[j] = FilePath + SelectedFiles[j];

                }

            }
        return rc;
    }

    public void ReturnHome(View view) {
        // MainActivity is started without finishing this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


}
