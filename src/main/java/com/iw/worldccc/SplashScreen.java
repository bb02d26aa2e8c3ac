/*
 * Shows a splash screen whose progress bar fills over two seconds, then opens MainActivity and
 * finishes itself so that back does not return here.
 */
package com.iw.worldccc;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private CountDownTimer countDownTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        final ProgressBar progressBar=findViewById(R.id.progressBar);
        // Ticks every 100 ms: 500 ms in, millisUntilFinished is 1500, which gives (2000 - 1500) /
        // 2000 * 100 = 25.
        countDownTimer = new CountDownTimer(SPLASH_DISPLAY_LENGTH, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Update the progress bar
                int progress = (int) ((SPLASH_DISPLAY_LENGTH - millisUntilFinished) / (float) SPLASH_DISPLAY_LENGTH * 100.0);
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(i);
                // Finishing removes the splash from the back stack.
                SplashScreen.this.finish();
            }
        };
        countDownTimer.start();
    }
    @Override
    protected void onDestroy() {
        // Leaving before the 2000 ms are up must not open the main screen later.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
