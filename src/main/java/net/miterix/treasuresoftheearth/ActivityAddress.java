/*
 * Second registration screen. It fills the address and zip fields from the shared ToteApp values.
 * On Next it checks the configured required-field rules, looks up city and state from the zip,
 * stores the values without quotes back into ToteApp and opens the phone and email screen.
 */
package net.miterix.treasuresoftheearth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ActivityAddress extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // get address
        TextView t = (TextView) findViewById(R.id.editText_address);
        // Prefilled from ToteApp, so coming back to this screen shows what was stored earlier;
        // MainActivity sets these to empty strings when it starts.
        t.setText(((ToteApp) this.getApplication()).Address);

        // get Zip
        t = (TextView) findViewById(R.id.editText_zip);
        t.setText(((ToteApp) this.getApplication()).ZipCode);

    }

    /**
     * Nothing is stored in ToteApp unless every check passes; a failed check shows a toast and
     * leaves the screen as it is. Double quotes are removed because ActivityApprove wraps each CSV
     * field in quotes.
     */
    public void nextPage(View view) {

        TextView e = (TextView) findViewById(R.id.editText_address);
        String sAddress = e.getText().toString();
        e = (TextView) findViewById(R.id.editText_zip);
        String sZip = e.getText().toString();
        Config config = new Config();

        // Rules are checked in order and only the first failing one shows a toast. A rule applies
        // only when its config value is "1", with "0" as the fallback passed in. The zip rule
        // checks length only: "1234a" passes and "123" fails.
        if(config.get("requireaddress", "0").equals("1") && sAddress.equals("")) {
            Toast.makeText(this, "Please Enter an Address", Toast.LENGTH_LONG).show();
        } else if (config.get("requirezipcode", "0").equals("1") &&
                    ( sZip.equals("") || sZip.length() !=  5) ) {
            Toast.makeText(this, "Please Enter a 5 digit US Zip Code", Toast.LENGTH_LONG).show();


        } else {

            // lookup zip code for city/state
            ZipReader zip = new ZipReader();
            // City and State come from the zip when it is found, and are cleared when it is not.
            if(zip.SearchZip(sZip)) {
                ((ToteApp) this.getApplication()).City = zip.City().replace("\"", "");
                ((ToteApp) this.getApplication()).State = zip.State().replace("\"", "");
            } else {
                ((ToteApp) this.getApplication()).City = "";
                ((ToteApp) this.getApplication()).State = "";
            }

            // set values
            ((ToteApp) this.getApplication()).Address = sAddress.replace("\"", "");
            ((ToteApp) this.getApplication()).ZipCode = sZip.replace("\"", "");

            // goto next page
            Intent intent = new Intent(this, ActivityPhoneEmail.class);
            startActivity(intent);
        }
    }

    /**
     * Goes back without storing the current field text, so edits made here are kept only if Next
     * succeeded before.
     */
    public void prevPage(View view) {
        Intent intent = new Intent(this, ActivityName.class);
        startActivity(intent);
    }

    }
