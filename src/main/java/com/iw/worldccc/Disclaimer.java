/*
 * Shows the disclaimer screen by inflating its layout and does nothing else.
 */
package com.iw.worldccc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Disclaimer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
    }
}
