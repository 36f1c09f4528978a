/*
 * Start screen. It asks for storage write permission, shows the tagline from config and resets
 * every ToteApp registration field to an empty string, so each registration starts blank. The
 * admin button asks for config's adminpassword in a dialog and opens ActivityManage when the input
 * matches.
 */
package net.miterix.treasuresoftheearth;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_ID_READ_PERMISSION = 100;
    private static final int REQUEST_ID_WRITE_PERMISSION = 200;
    /**
     * Static, so the value is shared by all instances; it is set each time onCreate runs.
     */
    private static boolean canWrite = false;



    /**
     * Runs whenever a MainActivity instance is created, so reaching the start screen through a new
     * instance also clears the fields entered so far.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // False while a permission request is still pending; the result of that request is not
        // read here.
        canWrite = askPermission(REQUEST_ID_WRITE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        TextView TagLine = (TextView) findViewById(R.id.textView_tagline);

        Config config = new Config();
        // The fallback text is used when config did not load, and "Trade Shows" when it loaded but
        // has no tagline value.
        if (config.isLoaded()) {
            TagLine.setText(config.get("tagline", "Trade Shows"));
        } else {
            TagLine.setText("Default Tag Line");
        }

        // and clear default fields
        ((ToteApp)this.getApplication()).FirstName = "";
        ((ToteApp)this.getApplication()).Lastname = "";
        ((ToteApp)this.getApplication()).Address = "";
        ((ToteApp)this.getApplication()).ZipCode = "";
        ((ToteApp)this.getApplication()).City = "";
        ((ToteApp)this.getApplication()).State = "";
        ((ToteApp)this.getApplication()).PhoneNumber = "";
        ((ToteApp)this.getApplication()).EmailAddress = "";

    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    public void startRegistration(View view) {

        Intent intent = new Intent(this, ActivityName.class);
        startActivity(intent);
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. On 23 and later it
     * returns true only if the permission is already granted; otherwise it sends the request with
     * requestId and returns false.
     */
    private boolean askPermission(int requestId, String permissionName) {
        boolean rt = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check if we have read or write permission
            int permission = ActivityCompat.checkSelfPermission(this, permissionName);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // If don't have permission so prompt the user.

                this.requestPermissions(new String[]{permissionName},  requestId);

                return rt;
            }
        }

        return true;
    }

    /**
     * Uses the same adminpassword key as ActivityName. With no password set, none opens the admin page.
     */
    public void JumpToAdmin(View view) {

        Config config = new Config();
        promptAdminPassword(config.get("adminpassword", null));
    }

    private void promptAdminPassword(final String passWord) {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.activity_password_prompt2, null);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        // With setCancelable(false), only OK or Cancel can close the dialog.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String pass2 = userInput.getText().toString();
                                if (pass2.equals(passWord)) {
                                    Intent intent = new Intent(MainActivity.this, ActivityManage.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(MainActivity.this, "Incorrect Password", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setTitle("Enter Password");
        alertDialogBuilder.setMessage("To access additional settings.  Cancel to return .");
        alertDialogBuilder.create().show();
    }
}
