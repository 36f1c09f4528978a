/*
 * First registration screen. It prefills first and last name from ToteApp, and on Next checks the
 * configured required-name rules. If the entered names match the configured admin names it opens a
 * password dialog, and a matching password opens ActivityManage. Otherwise it stores the names
 * without quotes and opens the address screen.
 */
package net.miterix.treasuresoftheearth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ActivityName extends AppCompatActivity {
    /**
     * Holds this activity for inflating the dialog layout and building the dialog.
     */
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);

        // get first name
        TextView t = (TextView) findViewById(R.id.editText_firstname);
        t.setText(((ToteApp) this.getApplication()).FirstName);

        // get last name
        t = (TextView) findViewById(R.id.editText_lastname);
        t.setText(((ToteApp) this.getApplication()).Lastname);

    }

    public void nextPage(View view) {

        TextView e = (TextView) findViewById(R.id.editText_firstname);
        String Fname = e.getText().toString();
        e = (TextView) findViewById(R.id.editText_lastname);
        String Lname = e.getText().toString();

        Config config = new Config();

        // Checked in order, and only the first failing rule shows a toast; each rule applies only
        // when its config value is "1".
        if(config.get("requirefirstname", "0").equals("1") && Fname.equals("")) {
            Toast.makeText(this, "Please Enter a First Name", Toast.LENGTH_LONG).show();
        } else if (config.get("requirelastname","0").equals("1") && Lname.equals("")) {
            Toast.makeText(this, "Please Enter a Last Name", Toast.LENGTH_LONG).show();
        } else if (Fname.equals(config.get("adminfirst","0")) && Lname.equals(config.get("adminlast", "0"))) {

            // admin name entered: ask for the admin password
            String pw = config.get("adminpassword",null);
            // The dialog does not block; nextPage returns at once and any navigation happens in
            // the OK handler.
            PromptPassword(pw);
        } else {

            ((ToteApp) this.getApplication()).FirstName = Fname.replace("\"","");
            ((ToteApp) this.getApplication()).Lastname = Lname.replace("\"","");

            Intent intent = new Intent(this, ActivityAddress.class);
            startActivity(intent);
        }
    }

    public void prevPage(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Always returns true once the dialog is shown; the result of the password check is handled
     * only inside the button listeners.
     */
    private boolean PromptPassword(final String PassWord){

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.activity_password_prompt2,null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        // With setCancelable(false), Back or a touch outside does not close the dialog; only OK or
        // Cancel do.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(ActivityName.this, ActivityManage.class);

                                String pass2 = userInput.getText().toString();
                               // A null PassWord equals no typed text, so no input opens the admin
                               // screen then.
                               if (pass2.equals(PassWord)) startActivity(intent);
                                 else
                                Toast.makeText(ActivityName.this, "Incorrect Password", Toast.LENGTH_LONG).show();

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling closes only the dialog, leaving the typed names on
                                // the screen.
                                dialog.cancel();
                            }
                        })
                .setTitle("Enter Password");
        alertDialogBuilder.setMessage("To access additional settings.  Cancel to return .");
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        return true;
    }
}
