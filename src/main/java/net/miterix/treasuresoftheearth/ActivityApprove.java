/*
 * Final review screen. It shows the collected registration from ToteApp, and on Next appends it as
 * one quoted CSV row to the day's registration file. A header row is written first when that file
 * does not exist yet. Success shows a toast and opens the thank-you screen, and failure stays here
 * with an error toast; write errors go to AppLog.
 */
package net.miterix.treasuresoftheearth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ActivityApprove extends AppCompatActivity {

    /**
     * Rows are built by plain concatenation with these two values and fields are not escaped,
     * which is why quotes are stripped from every value before writing.
     */
    private static String delim = ",";
    private static String quote = "\"";

    AppLog log = new AppLog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_approve);

        String fl = ((ToteApp) this.getApplication()).FirstName +" "+
                ((ToteApp) this.getApplication()).Lastname;

        TextView name = (TextView) findViewById(R.id.textView_name);
        name.setText(fl) ;

        TextView add = (TextView) findViewById(R.id.textView_address);
        add.setText(((ToteApp) this.getApplication()).Address);

        // Shown as "City, State Zip"; when the zip lookup failed, City and State are empty, so a
        // zip of 12345 shows as ", 12345".
        fl = ((ToteApp) this.getApplication()).City +", "+
                ((ToteApp) this.getApplication()).State + " "+
                ((ToteApp) this.getApplication()).ZipCode;

        TextView city = (TextView) findViewById(R.id.textView_city);
        city.setText(fl);

        TextView phone = (TextView) findViewById(R.id.textView_phone);
        phone.setText(((ToteApp) this.getApplication()).PhoneNumber);

        TextView email = (TextView) findViewById(R.id.textView_email);
        email.setText(((ToteApp) this.getApplication()).EmailAddress);
    }

    public void nextPage(View view) {

        // True only when both the header check and the row append succeed.
        if(saveRegistration()){
            Toast.makeText(this, "Your Registration Was Saved", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, activityThankYou.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "An Error occured.  Please let us know", Toast.LENGTH_LONG).show();
        }

    }

    public void prevPage(View view) {
        Intent intent = new Intent(this, ActivityPhoneEmail.class);
        startActivity(intent);
    }

    /**
     * Builds one row with the timestamp first, then the fields in the same order as the header in
     * checkForFile, and appends it to the file for today's date.
     */
    private boolean saveRegistration(){
        boolean rt = false;
        String output = "";
        GetFilePath getFile = new GetFilePath();
        // The name comes from today's date, so each day's registrations go to a separate file, and
        // ActivityManage later lists those files.
        String fileName = getFile.registerFile();

        String fname =((ToteApp) this.getApplication()).FirstName.replace("\"","");
        String lname = ((ToteApp) this.getApplication()).Lastname.replace("\"","");
        String address = ((ToteApp) this.getApplication()).Address.replace("\"","");
        String city = ((ToteApp) this.getApplication()).City.replace("\"","");
        String state = ((ToteApp) this.getApplication()).State.replace("\"","");
        String zip = ((ToteApp) this.getApplication()).ZipCode.replace("\"","");
        String phone = ((ToteApp) this.getApplication()).PhoneNumber.replace("\"","");
        String email = ((ToteApp) this.getApplication()).EmailAddress.replace("\"","");

        output += quote + getFile.now() + quote + delim; //timestamp  of registration
        output += quote + fname + quote + delim; //first name
        output += quote + lname + quote + delim; //last name
        output += quote +address+quote+delim;
        output += quote + city+quote+delim;
        output += quote + state + quote + delim;
        output += quote + zip + quote + delim;
        output += quote + phone + quote + delim;
        output += quote + email + quote ; //Last value


        // Each row ends with a space before the newline, so the last quoted field is followed by a
        // trailing space.
        output += " \n"; // newline

        // The header check runs before the append, so a new day's file starts with the column
        // names.
        if(!checkForFile()){
            Toast.makeText(this, "Unable to create data file", Toast.LENGTH_LONG).show();
            rt = false;
        } else {

            try {
                // Append mode keeps the rows already written to the same day's file.
                FileWriter pw = new FileWriter(fileName, true);
                pw.append(output);
                pw.flush();
                pw.close();
                rt = true;
            } catch (IOException ioe) {
                log.log("activityApprove:saveRegistration: Error occured trying to write to file");
                log.log("activityApprove:saveRegistration: " + ioe.toString());
                rt = false;
            }
        }


        return rt;
    }

 /**
  * Returns true when the file already exists as a regular file or the header was written. It
  * returns false only when writing the header throws, which also happens if the path is a
  * directory.
  */
 private boolean checkForFile(){
        boolean rt = true;
        GetFilePath getFile = new GetFilePath();
        String fileName = getFile.registerFile();
        File f = new File(fileName);
        if(!f.exists() || f.isDirectory()){
            try {
                String output = "";

                // Column order must match the value order in saveRegistration, or columns and
                // values will not line up.
                output += quote + "timestamp" + quote + delim; //timestamp  of registration
                output += quote + "firstname" + quote + delim; //first name
                output += quote + "lastname" + quote + delim; //last name
                output += quote +"address"+quote+delim;
                output += quote + "city"+quote+delim;
                output += quote + "state" + quote + delim;
                output += quote + "zip" + quote + delim;
                output += quote + "phone" + quote + delim;
                output += quote + "email" + quote; //Last value

                output += " \n"; // newline

                FileWriter pw = new FileWriter(fileName, true);
                pw.append(output);
                pw.flush();
                pw.close();

            } catch  ( IOException ioe) {
                log.log("activityApprove:checkForFile: Error occured trying to write to file");
                log.log("activityApprove:checkForFile: " + ioe.toString());
                rt = false;
            }
        }

        return rt;
    }
}
