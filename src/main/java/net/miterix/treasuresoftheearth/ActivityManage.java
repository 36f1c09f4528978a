/*
 * Admin screen for drawing a winner. It lists the registration CSV files from the tote directory
 * in one spinner and sets up hour and minute spinners. On Pick it passes the chosen file and time
 * to getWinner and copies that class's static result fields into the text views. Other buttons go
 * home, close the task's activities or open the email screen.
 */
package net.miterix.treasuresoftheearth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class ActivityManage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);

        // populate our file list
        if(!fillFileList()){
            Toast.makeText(this, "There are no Registration Files Available.", Toast.LENGTH_LONG).show();
        }

        BuildHoursSpinner();

    }

    /**
     * The adapter is attached before items are added, and notifyDataSetChanged refreshes it after
     * the loop. Returns false only when listFiles gives null.
     */
    private boolean fillFileList(){
        ArrayList<String> array1 = new ArrayList<String>();
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, array1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner s = (Spinner) findViewById(R.id.listview_files);
        s.setAdapter(adapter1);

        GetFilePath fp = new GetFilePath();
        String fpath = fp.registerFilePath(); // directory

        // get list of items in directory
        File folder = new File(fpath);
        // listFiles returns null instead of an empty array when the path is not a directory that
        // can be read.
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles == null) {
            return false;
        }

        for (int i = 0; i < listOfFiles.length; i++) {
            Log.d("file", "Checking file names here");
            if (listOfFiles[i].isFile()) {
                Log.d("file", "found "+listOfFiles[i].getName());
                // Only regular files ending in ".csv" are listed, so the config and logs
                // subdirectories are skipped and files inside them are never reached.
                if(listOfFiles[i].getName().endsWith(".csv")){
                    adapter1.add(listOfFiles[i].getName());
                }
            }
        }

        adapter1.notifyDataSetChanged();

        return true;

    }

    public void PickAWinner(View view) {
        // find the selected file
        Spinner s = (Spinner) findViewById(R.id.listview_files);
        Object selected = s.getSelectedItem();
        // With no files the spinner has no selection, and the tap does nothing.
        if (selected == null) {
            return;
        }
        String SelectedFile = selected.toString();

        FindWinner(SelectedFile);

    }

    public void ReturnHome(View view) {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void ExitApplication(View view) {
        // finishAffinity closes this activity and every activity below it in the same task.
        finishAffinity();

    }

    public void EmailRegistrations(View view) {
        Intent intent = new Intent(this, activitysendemail.class);
        startActivity(intent);
    }

    public void BuildHoursSpinner() {
        /*******************************************
         * Setup the labels for the hours spinner***
         *******************************************/
        Spinner s = (Spinner) findViewById(R.id.spinner_hours);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.hoursarray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        // Positions are indexes into the resource arrays, so reordering hoursarray or minutesarray
        // changes which labels are selected by default.
        s.setSelection(8);

        /*******************************************
         * setup the labels for the minutes spinner**
         *******************************************/

        Spinner m = (Spinner) findViewById(R.id.spinner_minutes);
        adapter = ArrayAdapter.createFromResource(this,
                R.array.minutesarray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m.setAdapter(adapter);
        m.setSelection(0);
    }

    /**
     * The time is built as hour item + ":" + minute item + ":00"; for example, items "17" and "30"
     * give "17:30:00". Only the file name is passed, not the full path.
     */
    public void FindWinner(String f) {
        // get the selected time from the hours and minutes spinners
        Spinner h = (Spinner) findViewById(R.id.spinner_hours);
        Spinner m = (Spinner) findViewById(R.id.spinner_minutes);
        String selectedtime = "";
        selectedtime = h.getSelectedItem().toString();
        selectedtime += ":"+m.getSelectedItem().toString();
        selectedtime += ":00";


        // Results are read from static fields on getWinner after Winner() returns, so they show
        // the most recent draw.
        getWinner w = new getWinner(f,selectedtime);
        w.Winner();
        TextView tv = (TextView) findViewById(R.id.textView_winner);
        tv.setText(getWinner.WinningName);

        tv = (TextView) findViewById(R.id.textView_winner_adx);
        tv.setText(getWinner.WinningAdx);

        tv = (TextView) findViewById(R.id.textView_winner_city);
        tv.setText(getWinner.WinningCity);

        tv = (TextView) findViewById(R.id.textView_winner_phone);
        tv.setText(getWinner.WinningPhone);

        tv = (TextView) findViewById(R.id.textView_winner_email);
        tv.setText(getWinner.WinningEmail);

        tv = (TextView) findViewById(R.id.textView_winner_time);
        tv.setText("Registration completed: " + getWinner.WinningTime);

        tv = (TextView) findViewById(R.id.textView_count);
        tv.setText("Number of entries found: " + getWinner.WinningCount);

    }

}
