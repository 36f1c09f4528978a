package net.miterix.treasuresoftheearth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class activityThankYou extends AppCompatActivity {

    /**
     * Static, so every instance posts to the same Handler, and nextPage and onDestroy clear all of
     * its pending work.
     */
    public static final Handler hdlr = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        SetTimer();
    }

    @Override
    protected void onDestroy() {
        // A page left before the timeout, e.g. by Back, must not start MainActivity later.
        hdlr.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void nextPage(View view) {
        // Cancels the pending timeout so MainActivity is not started a second time when the timer
        // fires.
        hdlr.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void SetTimer(){
        Config          config;
        int TIME_OUT;
        config          = new Config();

        // Delay in milliseconds from "thankyoutimeout", default 10000 (10 seconds). A non-numeric
        // value throws NumberFormatException.
        TIME_OUT    = Integer.parseInt(config.get("thankyoutimeout", "10000"));

        hdlr.postDelayed(new Runnable(){
            @Override
            public void run(){
                Intent i = new Intent(activityThankYou.this, MainActivity.class);
                startActivity(i);
                activityThankYou.this.finish();
            }
        }, TIME_OUT);
    }

}
