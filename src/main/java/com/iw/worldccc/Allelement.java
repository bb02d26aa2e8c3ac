/*
 * Loads the country list from a JSON file bundled in the app's assets into five parallel lists and
 * displays it in a single-column RecyclerView through Adapterdata. onCreate shows a progress
 * dialog, parses the file synchronously on the main thread, and sets the adapter, and the dialog
 * is dismissed once the adapter is in place. A banner ad is requested only when isOnline reports a
 * connected network; otherwise the banner is hidden.
 */
package com.iw.worldccc;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Allelement extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * These lists are handed to the adapter by reference, so index i of every list must describe
     * the same country.
     */
    ArrayList<String> No = new ArrayList<>();
    ArrayList<String> CountryName = new ArrayList<>();
    ArrayList<String> Capital = new ArrayList<>();
    ArrayList<String> Currency = new ArrayList<>();
    ArrayList<String> Continent = new ArrayList<>();
    private AdView advt;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allelements);
        pDialog = new ProgressDialog(this);
        // Showing progress dialog while the country list is loaded
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        showpDialog();
        recyclerView = findViewById(R.id.recyclerView);
        // This must run after recyclerView is found, because it attaches the adapter to it.
        getCountriesFromJsonData();
        advt = findViewById(R.id.advt);
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            advt.loadAd(adRequest);
            advt.setVisibility(View.VISIBLE);
        } else {
            advt.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the whole asset into one byte array sized by available() and decodes it as UTF-8. On
     * an IOException the stack trace is printed and null is returned instead of text.
     */
    private String getJsonDataFromLocalFile() {
        String json = null;
        try {
            // Opening country.json file
            InputStream inputStream = getApplicationContext().getAssets().open("country.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // creating a string from the file's bytes
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The lists are cleared first so that a second call does not append duplicate rows. The
     * expected JSON is an object whose "array" key holds objects with the five keys read below.
     * getString throws JSONException when a key is missing; that ends the loop early, leaving only
     * the rows parsed so far, and skips the adapter setup and the dialog dismissal.
     */
    private void getCountriesFromJsonData() {
        No.clear();
        Capital.clear();
        CountryName.clear();
        Continent.clear();
        Currency.clear();
        try {
            JSONObject jsonObject = new JSONObject(getJsonDataFromLocalFile());
            // Getting the array present inside json
            JSONArray jsonArray = jsonObject.getJSONArray("array");
            // looping all the objects using for
            for (int i = 0; i < jsonArray.length(); i++) {
                // getting object from array
                JSONObject object = jsonArray.getJSONObject(i);
                // Getting different values from the object
                String No = object.getString("S.No.");
                // These locals shadow the list fields of the same names, which is why the adds
                // below go through this.
                String CountryName = object.getString("Country Name");
                String Capital = object.getString("Capital");
                String Currency = object.getString("Currency");
                String Continent = object.getString("Continent");
                // Adding and push value in the lists
                this.No.add(No);
                this.Capital.add(Capital);
                this.CountryName.add(CountryName);
                this.Continent.add(Continent);
                this.Currency.add(Currency);
            }
            // The loop's locals are out of scope here, so these names refer to the filled list
            // fields.
            adapter = new Adapterdata(Allelement.this, No, CountryName, Capital, Currency, Continent);
            recyclerView.setAdapter(adapter);
            // One span, in a vertical column.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            hidepDialog();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when there is an active network that is connected or connecting,
     * available, and connected. The null check short-circuits first, so a device with no active
     * network gets false.
     */
    private boolean isOnline() {
        final ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nt = cm.getActiveNetworkInfo();
        return nt != null && nt.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * The isShowing guard keeps a second call from showing the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes dismissal a no-op when the dialog is not showing.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
