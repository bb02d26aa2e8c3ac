/*
 * Home screen with two buttons, one opening the country list and one opening QuizPlay. When online
 * it loads a banner ad and an interstitial ad. Both buttons share clickCount, which decides when
 * the interstitial is attempted, and each closed interstitial triggers a fresh load. The options
 * menu leads to rating, a privacy page, the disclaimer screen, and a share chooser.
 */
package com.iw.worldccc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    Button elementButton, quizButton;
    private AdView advt;
    private InterstitialAd interstitial;
    /**
     * Shared by both buttons. The first press of either button raises it from 0 to 1, and it then
     * stays at 1, so from the second press on every press tries the interstitial.
     */
    int clickCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Apprater.app_launched(this);
        elementButton = findViewById(R.id.element);
        quizButton = findViewById(R.id.quiz);
        elementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click is counted; later clicks try to show the interstitial
                if(clickCount==1){
                    displayInterstitial();
                } else {
                    clickCount=clickCount+1;
                }
                // The country list opens whether or not an ad was shown, so the ad and the new
                // screen are started by the same click.
                Intent elementIntent = new Intent(MainActivity.this, Allelement.class);
                startActivity(elementIntent);
            }
        });
        quizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickCount==1){
                    displayInterstitial();
                } else {
                    clickCount=clickCount+1;
                }
                Intent quizIntent = new Intent(MainActivity.this, QuizPlay.class);
                startActivity(quizIntent);

            }
        });
        advt = findViewById(R.id.advt);
        // The ad unit id comes from a string resource and is set before any loadAd call.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial));
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            advt.loadAd(adRequest);
            // One request object serves both the banner and the interstitial; offline, neither is
            // loaded, so displayInterstitial finds nothing loaded.
            interstitial.loadAd(adRequest);
            advt.setVisibility(View.VISIBLE);
        } else {
            advt.setVisibility(View.GONE);
        }

        // After each interstitial is closed, a new one is requested when online, so a later press
        // has an ad ready to show.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (isOnline()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items from this menu are dispatched by id in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.rate:
                Apprater.showRateDialog(MainActivity.this);
                return true;
            case R.id.pp:
                // Opens the privacy page in whatever app handles ACTION_VIEW for that address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
                startActivity(browserIntent);
                return true;
            case R.id.dis:
                startActivity(new Intent(getApplicationContext(), Disclaimer.class));
                return true;
            case R.id.share:
                // The store listing address is built from this app's package name. createChooser
                // lets the user pick the app that sends the plain-text message.
                String shareBody = "Check " + getString(R.string.app_name) + " In - https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check " + getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                return true;

            default:
                // Any other item id is left to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Same connectivity test as in Allelement: false when there is no active network, true only
     * when it is connected or connecting, available, and connected.
     */
    private boolean isOnline() {
        final ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nt = cm.getActiveNetworkInfo();
        return nt != null && nt.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * When no ad has finished loading, this returns without showing anything, and the caller still
     * starts its activity.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
