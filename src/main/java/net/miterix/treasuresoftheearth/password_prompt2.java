/*
 * Activity that only shows the activity_password_prompt2 layout and has no logic of its own.
 */
package net.miterix.treasuresoftheearth;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class password_prompt2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_prompt2);
    }
}
