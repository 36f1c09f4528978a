/*
 * Third registration screen. It prefills phone and email from ToteApp, and on Next applies the
 * configured required rules. When they pass it stores both values without quotes and opens
 * ActivityApprove; Prev returns to the address screen without saving.
 */
package net.miterix.treasuresoftheearth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ActivityPhoneEmail extends AppCompatActivity {
    public final static String EXTRA_MESSAGE = "Default message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_email);

        // get phone
        TextView t = (TextView) findViewById(R.id.editText_phone);
        t.setText(((ToteApp) this.getApplication()).PhoneNumber);

        // get email
        t = (TextView) findViewById(R.id.editText_email);
        t.setText(((ToteApp) this.getApplication()).EmailAddress);

    }

    /**
     * Nothing is stored unless both checks pass, so a failed check keeps ToteApp unchanged.
     */
    public void nextPage(View view) {

        TextView e = (TextView) findViewById(R.id.editText_phone);
        String sPhone = e.getText().toString();
        e = (TextView) findViewById(R.id.editText_email);
        String sEmail = e.getText().toString();
        Config config = new Config();

        // A rule applies only when its config value is "1". The checks test only for empty text,
        // so any non-empty entry passes despite the "valid" wording in the toasts.
        if(config.get("requirephone", "0").equals("1") && sPhone.equals("")) {
            Toast.makeText(this, "Please Enter a valid phone number", Toast.LENGTH_LONG).show();
        } else if (config.get("requireemail", "0").equals("1") &&
                    sEmail.equals("") ) {
            Toast.makeText(this, "Please Enter a valid email address", Toast.LENGTH_LONG).show();
        } else {

            ((ToteApp) this.getApplication()).PhoneNumber = sPhone.replace("\"","");
            ((ToteApp) this.getApplication()).EmailAddress = sEmail.replace("\"","");

            Intent intent = new Intent(this, ActivityApprove.class);
            startActivity(intent);
        }
    }

    public void prevPage(View view) {
        Intent intent = new Intent(this, ActivityAddress.class);
        startActivity(intent);
    }

}
