/*
 * Shows the splash layout for three seconds, then starts SplashScreen and finishes itself, so back
 * on SplashScreen does not return here. Before the wait it asks Global to load an interstitial,
 * and back during the wait leaves through Global.exitWithAd.
 */
package com.ralnovo.potrait.dslrcamera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnovo.potrait.dslrcamera.Custom.Global;

public class SplashActivity extends AppCompatActivity {
    Global app;

    @Override
    public void onBackPressed() {
        Global.exitWithAd(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // This cast throws ClassCastException unless the application object is a Global.
        app = (Global) getApplicationContext();
        Global.loadInterstitial();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent intent = new Intent(SplashActivity.this, SplashScreen.class);
                startActivity(intent);

                // close this activity
                finish();
            }
        }, 3000); // 3 seconds
    }
}
