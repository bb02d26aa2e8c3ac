/*
 * Runs a ten-question geography quiz. At creation, rows from the country.json asset are loaded
 * into four parallel lists. Two seconds later questionset puts up the first question: it picks a
 * random row, one of five question kinds and a random button for the correct answer. A tap scores
 * the answer; two seconds later a waiting dialog appears, and at four seconds questionset sets the
 * next question, or shows the score card once ten have been asked. All delays go through one
 * Handler, which onDestroy clears, and the back key asks before ending play.
 */
package com.iw.worldccc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizPlay extends AppCompatActivity {
    Button option1,option2,option3;
    TextView quecnt,que,val;
    ImageView fldata;
    /**
     * totalq counts questions put up so far, including the one on screen, and right counts correct
     * first taps; both start at zero and are read by scorecard.
     */
    int totalq=0,right=0;
    /**
     * Text of the correct option for the current question; each button's text is compared with it
     * by equals.
     */
    String rightans;
    /**
     * Parallel lists filled by getCountriesFromJsonData: index i in each comes from the same JSON
     * element, so one random index gives a matching number, country, currency and capital. The
     * number builds the flag drawable name.
     */
    ArrayList<String> No=new ArrayList<>();
    ArrayList<String> Country=new ArrayList<>();
    ArrayList<String> Currency=new ArrayList<>();
    ArrayList<String> Capital=new ArrayList<>();
    /**
     * Covers the screen from creation until the first question is set.
     */
    private ProgressDialog pDialog;
    /**
     * Recreated by the two-second step after every answer.
     */
    private ProgressDialog nextDialog;
    private AdView advt;
    // Posts every delayed step, so that onDestroy can drop those still pending.
    private final Handler handler=new Handler(Looper.getMainLooper());
    // Set by the first tap on a question and cleared when the next question is set, so later taps
    // on the same question are ignored.
    private boolean answered=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // Shown before the data loads; the delayed step at the end of onCreate hides it once the
        // first question is set.
        showpDialog();
        option1=findViewById(R.id.op1);
        option2=findViewById(R.id.op2);
        option3=findViewById(R.id.op3);
        val=findViewById(R.id.value);
        que=findViewById(R.id.parameter);
        fldata=findViewById(R.id.flagdata);
        quecnt=findViewById(R.id.qtncnter);

        // Must fill the lists before the first questionset, which indexes them.
        getCountriesFromJsonData();

        advt=findViewById(R.id.advt);
        // The banner is only requested and shown when a network is connected; otherwise it is GONE
        // and takes no space.
        if (isOnline()) {
            AdRequest adRequest=new AdRequest.Builder().build();
            advt.loadAd(adRequest);
            advt.setVisibility(View.VISIBLE);
        }
        else {
            advt.setVisibility(View.GONE);
        }

        // The three option listeners are identical apart from the button. The first tap on a
        // question adds one to right if correct and colours the chosen button green or red.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered){
                    return;
                }
                answered=true;
                // The check is by text, so whichever button holds rightans counts as correct.
                if (option1.getText().toString().equals(rightans)){
                    option1.setBackgroundResource(R.drawable.roundright);
                    right=right+1;
                    Toast.makeText(getApplicationContext(), "Right Answer", Toast.LENGTH_SHORT).show();
                }
                else{
                    option1.setBackgroundResource(R.drawable.roundwrong);
                    Toast.makeText(getApplicationContext(), "Wrong Answer", Toast.LENGTH_SHORT).show();
                }
                // Timeline after a tap: at 2000 ms the texts become placeholders and the waiting
                // dialog shows; at 4000 ms questionset runs and the dialog is hidden. totalq is 10
                // here only after the tenth question, so the message then announces the score
                // card.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        val.setText("Loading...");
                        que.setText("Loading...");
                        option1.setText("Loading...");
                        option2.setText("Loading...");
                        option3.setText("Loading...");
                        nextDialog=new ProgressDialog(QuizPlay.this);
                        if (totalq==10){
                            nextDialog.setMessage("Completed !! ScoreCard Will Be Soon");
                        }
                        else {
                            nextDialog.setMessage("Next Question Will Be Soon");
                        }
                        nextDialog.setCancelable(false);
                        showNextDialog();
                    }
                }, 2000);
                // questionset runs before hideNextDialog; after the tenth question it opens the
                // score card instead of a new question, and answered stays true so further taps do
                // nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        questionset();
                        hideNextDialog();
                    }
                }, 4000);
            }
        });
        // Same steps as the option1 listener, for the second button.
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered){
                    return;
                }
                answered=true;
                if (option2.getText().toString().equals(rightans)){
                    option2.setBackgroundResource(R.drawable.roundright);
                    right=right+1;
                    Toast.makeText(getApplicationContext(), "Right Answer", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Wrong Answer", Toast.LENGTH_SHORT).show();
                    option2.setBackgroundResource(R.drawable.roundwrong);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        val.setText("Loading...");
                        que.setText("Loading...");
                        option1.setText("Loading...");
                        option2.setText("Loading...");
                        option3.setText("Loading...");
                        nextDialog=new ProgressDialog(QuizPlay.this);
                        if (totalq==10){
                            nextDialog.setMessage("Completed !! ScoreCard Will Be Soon");
                        }
                        else {
                            nextDialog.setMessage("Next Question Will Be Soon");
                        }
                        nextDialog.setCancelable(false);
                        showNextDialog();
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        questionset();
                        hideNextDialog();
                    }
                }, 4000);
            }
        });
        // Same steps as the option1 listener, for the third button.
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered){
                    return;
                }
                answered=true;
                if (option3.getText().toString().equals(rightans)){
                    option3.setBackgroundResource(R.drawable.roundright);
                    right=right+1;
                    Toast.makeText(getApplicationContext(), "Right Answer", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Wrong Answer", Toast.LENGTH_SHORT).show();
                    option3.setBackgroundResource(R.drawable.roundwrong);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        val.setText("Loading...");
                        que.setText("Loading...");
                        option1.setText("Loading...");
                        option2.setText("Loading...");
                        option3.setText("Loading...");
                        nextDialog=new ProgressDialog(QuizPlay.this);
                        if (totalq==10){
                            nextDialog.setMessage("Completed !! ScoreCard Will Be Soon");
                        }
                        else {
                            nextDialog.setMessage("Next Question Will Be Soon");
                        }
                        nextDialog.setCancelable(false);
                        showNextDialog();
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        questionset();
                        hideNextDialog();
                    }
                }, 4000);
            }
        });

        // The first question comes 2000 ms after creation, with the waiting dialog covering the
        // gap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                questionset();
                hidepDialog();
            }
        }, 2000);
    }
    /**
     * Yes opens the score card on top of this dialog without dismissing it. No closes the dialog,
     * and any delayed steps already posted still run.
     */
    private void quitplay(){
        final Dialog dialog=new Dialog(QuizPlay.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.quitplay);
        Button yes=dialog.findViewById(R.id.yes);
        Button no=dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scorecard();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows totals and ends the activity from its Close button. totalq is raised when a question
     * is shown, so quitting midway counts the unanswered question as wrong: quitting on question 4
     * with 2 right shows 4 asked, 2 right, 2 wrong and 50%.
     */
    private void scorecard(){
        final Dialog dialog=new Dialog(QuizPlay.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.scorecard);
        Button close=dialog.findViewById(R.id.close);
        TextView tq=dialog.findViewById(R.id.tq);
        TextView rq=dialog.findViewById(R.id.rq);
        TextView wq=dialog.findViewById(R.id.wq);
        TextView pres=dialog.findViewById(R.id.perres);
        ProgressBar pgb=dialog.findViewById(R.id.pgbar);
        // The bar's range is the questions asked, filled up to the number right.
        pgb.setMax(totalq);
        pgb.setProgress(right);
        int per=calculatePercentage(right,totalq);
        int wrong=totalq-right;
        tq.setText(""+totalq);
        rq.setText(""+right);
        wq.setText(""+wrong);
        pres.setText(per+"%");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }
    /**
     * Integer division truncates: 7 of 10 gives 700 / 10 = 70, and 2 of 3 gives 200 / 3 = 66.
     */
    public int calculatePercentage(int numerator, int denominator) {
        return (numerator * 100) / denominator;
    }
    /**
     * Sets the next question or, once ten have been asked, shows the score card. Each kind picks a
     * row index ra, shows a prompt from one list and takes the answer from another list at the
     * same index.
     */
    private void questionset(){
        try{
            if (totalq==10){
                scorecard();
            }
            else {
                totalq++;
                // Lets the first tap on the new question count again.
                answered=false;
                quecnt.setText(totalq+"/10");
                // Clears the green or red colour left from the previous answer.
                option1.setBackgroundResource(R.drawable.roundnormal);
                option2.setBackgroundResource(R.drawable.roundnormal);
                option3.setBackgroundResource(R.drawable.roundnormal);
                // Bounds are inclusive, so the kinds are 1 to 5: 1 flag to country, 2 country to
                // capital, 3 capital to country, 4 country to currency, and the last branch (5)
                // currency to country.
                int kind=generaterandom(1,5);
                if (kind==1) {
                    que.setVisibility(View.GONE);
                    fldata.setVisibility(View.VISIBLE);
                    val.setText("Which country is this the flag of?");
                    // generaterandom includes both ends, so ra ranges from 0 to No.size();
                    // No.size() itself makes the get calls throw, and the catch at the end handles
                    // that.
                    int ra =generaterandom(0,No.size());
                    // The flag is the drawable named c followed by this row's number;
                    // getIdentifier returns 0 when no drawable has that name.
                    int resID = getApplicationContext().getResources().getIdentifier("c"+No.get(ra), "drawable",getApplicationContext().getPackageName());
                    fldata.setImageResource(resID);
                    rightans=Country.get(ra);
                    // Distractors come from the indices 0 to 194 other than ra, shuffled, with
                    // positions 10 and 20 taken, so they are two different rows and neither is ra.
                    ArrayList<Integer> arl=new ArrayList<>();
                    for(int i = 0; i <=194; i++){
                        if (i!=ra){
                            arl.add(i);
                        }
                    }
                    Collections.shuffle(arl);
                    // op is 0, 1 or 2 and picks the button that holds the right answer; the other
                    // two get the distractors in button order.
                    int op=generaterandom(0,2);
                    if(op==0){
                        option1.setText(rightans);
                        option2.setText(Country.get(arl.get(10)));
                        option3.setText(Country.get(arl.get(20)));
                    }
                    else if (op==1){
                        option2.setText(rightans);
                        option1.setText(Country.get(arl.get(10)));
                        option3.setText(Country.get(arl.get(20)));
                    }
                    else{
                        option3.setText(rightans);
                        option1.setText(Country.get(arl.get(10)));
                        option2.setText(Country.get(arl.get(20)));
                    }
                }
                else if (kind==2){
                    // Country name shown as text, capital as answer; the flag image is hidden.
                    que.setVisibility(View.VISIBLE);
                    fldata.setVisibility(View.GONE);
                    val.setText("What is a capital of this country ?");
                    int ra =generaterandom(0,No.size());
                    que.setText(Country.get(ra));
                    rightans=Capital.get(ra);
                    ArrayList<Integer> arl=new ArrayList<>();
                    for(int i = 0; i <=194; i++){
                        if (i!=ra){
                            arl.add(i);
                        }
                    }
                    Collections.shuffle(arl);
                    int op=generaterandom(0,2);
                    if(op==0){
                        option1.setText(rightans);
                        option2.setText(Capital.get(arl.get(10)));
                        option3.setText(Capital.get(arl.get(20)));
                    }
                    else if (op==1){
                        option2.setText(rightans);
                        option1.setText(Capital.get(arl.get(10)));
                        option3.setText(Capital.get(arl.get(20)));
                    }
                    else{
                        option3.setText(rightans);
                        option1.setText(Capital.get(arl.get(10)));
                        option2.setText(Capital.get(arl.get(20)));
                    }
                }
                else if (kind==3){
                    // Capital shown as text, country as answer.
                    que.setVisibility(View.VISIBLE);
                    fldata.setVisibility(View.GONE);
                    val.setText("Which country is this the capital of?");
                    int ra =generaterandom(0,No.size());
                    que.setText(Capital.get(ra));
                    rightans=Country.get(ra);
                    ArrayList<Integer> arl=new ArrayList<>();
                    for(int i = 0; i <=194; i++){
                        if (i!=ra){
                            arl.add(i);
                        }
                    }
                    Collections.shuffle(arl);
                    int op=generaterandom(0,2);
                    if(op==0){
                        option1.setText(rightans);
                        option2.setText(Country.get(arl.get(10)));
                        option3.setText(Country.get(arl.get(20)));
                    }
                    else if (op==1){
                        option2.setText(rightans);
                        option1.setText(Country.get(arl.get(10)));
                        option3.setText(Country.get(arl.get(20)));
                    }
                    else{
                        option3.setText(rightans);
                        option1.setText(Country.get(arl.get(10)));
                        option2.setText(Country.get(arl.get(20)));
                    }
                }
                else if (kind==4){
                    // Country name shown as text, currency as answer.
                    que.setVisibility(View.VISIBLE);
                    fldata.setVisibility(View.GONE);
                    val.setText("What is a currency of this country ?");
                    int ra =generaterandom(0,No.size());
                    que.setText(Country.get(ra));
                    rightans=Currency.get(ra);
                    ArrayList<Integer> arl=new ArrayList<>();
                    for(int i = 0; i <=194; i++){
                        if (i!=ra){
                            arl.add(i);
                        }
                    }
                    Collections.shuffle(arl);
                    int op=generaterandom(0,2);
                    if(op==0){
                        option1.setText(rightans);
                        option2.setText(Currency.get(arl.get(10)));
                        option3.setText(Currency.get(arl.get(20)));
                    }
                    else if (op==1){
                        option2.setText(rightans);
                        option1.setText(Currency.get(arl.get(10)));
                        option3.setText(Currency.get(arl.get(20)));
                    }
                    else{
                        option3.setText(rightans);
                        option1.setText(Currency.get(arl.get(10)));
                        option2.setText(Currency.get(arl.get(20)));
                    }
                }
                else {
                    // Currency shown as text, country as answer.
                    que.setVisibility(View.VISIBLE);
                    fldata.setVisibility(View.GONE);
                    val.setText("Which country is this the currency of?");
                    int ra =generaterandom(0,No.size());
                    que.setText(Currency.get(ra));
                    rightans= Country.get(ra);
                    ArrayList<Integer> arl=new ArrayList<>();
                    for(int i = 0; i <=194; i++){
                        if (i!=ra){
                            arl.add(i);
                        }
                    }
                    Collections.shuffle(arl);
                    int op=generaterandom(0,2);
                    if(op==0){
                        option1.setText(rightans);
                        option2.setText(Country.get(arl.get(10)));
                        option3.setText(Country.get(arl.get(20)));
                    }
                    else if (op==1){
                        option2.setText(rightans);
                        option1.setText(Country.get(arl.get(10)));
                        option3.setText(Country.get(arl.get(20)));
                    }
                    else{
                        option3.setText(rightans);
                        option1.setText(Country.get(arl.get(10)));
                        option2.setText(Country.get(arl.get(20)));
                    }
                }
            }
        }
        catch (IndexOutOfBoundsException e){
            // random index fell past the data; undo the count and pick again
            totalq--;
            // answered is already false, and the recursion repeats until a valid index comes up.
            questionset();
        }
    }
    /**
     * Returns a value from min to max with both ends included: (0, 2) gives 0, 1 or 2. A new
     * Random is built on each call.
     */
    private int generaterandom(int min,int max){
        return new Random().nextInt((max - min) + 1) + min;
    }
    /**
     * Reads the whole asset into one UTF-8 string, with the buffer sized by available(); returns
     * null if opening or reading throws an IOException.
     */
    private String getJsonDataFromLocalFile() {
        String jsonData = null;
        try {
            InputStream inputStream = getApplicationContext().getAssets().open("country.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            jsonData = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonData;
    }
    /**
     * Empties the four lists, then appends one entry to each for every element of the array field.
     * All four keys are read before any add, so a JSONException on a missing key stops the loop
     * with the lists still equal in length.
     */
    private void getCountriesFromJsonData() {
        No.clear();
        Country.clear();
        Currency.clear();
        Capital.clear();
        try {
            JSONObject jsonObject = new JSONObject(getJsonDataFromLocalFile());
            JSONArray jsonArray = jsonObject.getJSONArray("array");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String no = object.getString("S.No.");
                String country = object.getString("Country Name");
                String capital = object.getString("Capital");
                String currency = object.getString("Currency");
                No.add(no);
                Country.add(country);
                Currency.add(currency);
                Capital.add(capital);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * True only when an active network exists and reports connecting, available and connected;
     * getActiveNetworkInfo is queried again for the last two checks.
     */
    private boolean isOnline() {
        ConnectivityManager connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected());
    }
    @Override
    protected void onDestroy() {
        // A null token removes every pending delayed step, so none runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // The back key does not leave at once; it opens the quit dialog.
        quitplay();
    }
    private void showpDialog(){
        // Guards against a second show of the same dialog.
        if(!pDialog.isShowing()){
            pDialog.show();
        }
    }
    private void hidepDialog(){
        if(pDialog.isShowing()){
            pDialog.dismiss();
        }
    }
    /**
     * nextDialog is replaced on every answer. This shows and hides whichever instance was created
     * last.
     */
    private void showNextDialog(){
        if(!nextDialog.isShowing()){
            nextDialog.show();
        }
    }
    /**
     * Called at the 4000 ms step, right after questionset.
     */
    private void hideNextDialog(){
        if(nextDialog.isShowing()){
            nextDialog.dismiss();
        }
    }
}
