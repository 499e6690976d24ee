/*
 * Runs an addition quiz: two random numbers from 0 to 19 are shown, and a correct sum opens a
 * reward dialog. Collecting that reward may show an AdColony interstitial and always starts a
 * 60-second lockout. When the lockout ends, the incremented daily count is posted to the server. A
 * "Successfull" reply reads the balance, writes back balance plus `math_point`, and then reloads
 * the daily count. `mathcount` and `math_point` are filled from server replies and gate or size
 * every reward. `ad` carries a loaded interstitial from the listener to `showads`.
 */
package com.drarotro.bdearnPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.drarotro.bdearnPro.RetroFit.APIClient;
import com.drarotro.bdearnPro.RetroFit.RetroModels.AdData;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Daily_Offers;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Earnings;
import com.drarotro.bdearnPro.RetroFit.RetroModels.impVal;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MathQuiz extends AppCompatActivity {

    ImageView backbtn;
    /**
     * `mathcount` is today's quiz count from the server. `math_point` is the reward per correct
     * answer, and `point` is the last balance read.
     */
    int random1, random2, point, math_point, mathcount;
    String key;
    double pointcount;
    private TextView math1, math2,tv_mathcount;
    private EditText inputid;
    private Button submitid;
    boolean isRunning = false;
    CountDownTimer countDownTimer;
    long break_time;
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    String refercode;
    float point_for_reference,dollarcount,dollar_for_install;

    /**
     * Set by the listener when an interstitial fills and cleared after it is shown, so each loaded
     * ad is shown at most once.
     */
    public AdColonyInterstitial ad;
    public AdColonyAdOptions adOptions;
    public AdColonyInterstitialListener listner;

    /**
     * Refreshes `math_point` every time the screen becomes visible, so the reward follows the
     * server value after returning to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getAdminThings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);
        // -1 means the count has not arrived yet. Submits made before `GetDailyMathCount` answers
        // fail the 0..10 check and get "No More for Now".
        mathcount=-1;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        LoadAdData();
        backbtn = findViewById(R.id.backbtn);
        math1 = findViewById(R.id.math1);
        math2 = findViewById(R.id.math2);

        inputid = findViewById(R.id.inputid);
        submitid = findViewById(R.id.submitid);
        tv_mathcount = findViewById(R.id.tv_mathcount);
        getAdminThings();
        GetDailyMathCount();


        //.......adcolony............
        listner = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                ad = adColonyInterstitial;
            }

        };

        LoadAdData();

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Shows the first pair so an answer can be checked before any lockout has run.
        nextmath();

        submitid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A StartApp ad is requested on every tap, before the answer is checked, whether
                // the answer is right or wrong.
                StartAppAd.showAd(getApplicationContext());
                String answer = inputid.getText().toString().trim();

                if(answer.isEmpty()){
                    inputid.setError(" Enter your answer ");
                    inputid.requestFocus();
                }

                else if(!answer.matches("\\d{1,9}") || Integer.parseInt(answer)!=random1+random2){
                    Toast.makeText( MathQuiz.this, "Sorry ! Try again",Toast.LENGTH_SHORT).show();
                }
                else if(mathcount>=0 && mathcount<=10) {

                    if(mathcount>=0 && mathcount<=11) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);
                        View view = getLayoutInflater().inflate(R.layout.dialogue_for_point, null);
                        TextView winText = view.findViewById(R.id.wincointext);
                        Button collect = view.findViewById(R.id.collectid);
                        // Shows the `math_point` loaded so far; if the admin values have not
                        // arrived yet it shows 0.
                        winText.setText("Congratulation \n You Win " + math_point+" point");
                        builder.setView(view);
                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        // Not cancelable, so only Collect closes the dialog and the lockout path
                        // below cannot be skipped with back or an outside touch.
                        dialog.setCancelable(false);
                        collect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing is credited here. The points are added only after the
                                // 60-second countdown finishes, through `updateMathCount`.
                                dialog.dismiss();
                                LoadAdData();
                                showads();
                            }
                        });
                    }

                }
                else
                {
                    MDToast.makeText(MathQuiz.this,"No More for Now", MDToast.LENGTH_SHORT).show();
                }



            }

        });

    }

    /**
     * If an interstitial is ready, a new request is started, the ad is shown and the reference is
     * dropped. The countdown starts whether or not an ad was shown.
     */
    public void showads() {
        if(ad!=null){
            LoadAdData();
            ad.show();
            ad = null;
        }
        countdown();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),MainMenu.class));
        MathQuiz.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so `onFinish` cannot run after the activity is gone and post a count
        // or touch its views.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * nextInt(20) gives 0..19, so sums range from 0 to 38, well inside the nine-digit limit on
     * answers.
     */
    protected void nextmath(){
        random1 = new Random().nextInt(20);
        math1.setText(""+random1);
        random2 = new Random().nextInt(20);
        math2.setText(""+random2);
    }


    void countdown(){

        // 60 seconds with a tick each second. The button shows remaining whole seconds, truncated
        // by integer division, e.g. 59999 ms shows 59.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long l) {

                // Each tick clears the answer field and keeps the button disabled, so nothing can
                // be submitted during the lockout.
                submitid.setText(String.valueOf(l/1000));
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                // New operands are drawn and the button re-enabled. The local count is incremented
                // and posted, e.g. 3 becomes 4, before the server confirms it.
                nextmath();
                isRunning = false;
                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);
                mathcount++;
                updateMathCount(mathcount);
            }
        }.start();
    }
    /**
     * Sends the phone number and the new count. Only an exact "Successfull" body continues the
     * credit chain to `getPoints`; bodies containing "Error: " are shown as they are.
     */
    private void updateMathCount(int mc) {

        Call<String> call = APIClient.getInstance()
                .getApi()
                .updateMathCount(sharedpreferences.getString("PHONE", null),String.valueOf(mc));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.body().equals("Successfull")) {
                    getPoints();
                }
                if(response.body().contains("Error: ")){
                    MDToast.makeText(MathQuiz.this,response.body(), MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
                if (response.body().equals("Connection Error")) {
                    MDToast.makeText(MathQuiz.this, "Connection Error", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MDToast.makeText(MathQuiz.this, t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                Log.e("Retro_Response", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * Reads the first record's current balance as an integer and writes back that balance plus
     * `math_point`, e.g. 120 + 5 = 125. The `getAdminThings` call here is asynchronous and does
     * not change the sum passed on the next line.
     */
    private void getPoints() {

        Call<List<Earnings>>call=APIClient.getInstance()
                .getApi()
                .getPoints(sharedpreferences.getString("PHONE", null));

        call.enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {

                if(response.body().isEmpty())
                {
                    MDToast.makeText(MathQuiz.this,"Record not found", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                }
                else if(response.body().toString().equals("Connection Error")){
                    MDToast.makeText(MathQuiz.this,"Connection Error", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                }
                else
                {
                    List<Earnings> myResponse=response.body();
                    if(myResponse.get(0).getUserID().isEmpty())
                    {
                        MDToast.makeText(MathQuiz.this,"Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    }
                    else{
                            point= Integer.valueOf(myResponse.get(0).getCurrent_balance());
                            getAdminThings();
                        setPoints(point+math_point);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                MDToast.makeText(MathQuiz.this,t.getMessage(),MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
            }
        });
    }


    /**
     * Sends the absolute total, not a delta. On "Successfull" it reloads the daily count so the
     * label and `mathcount` match the server again.
     */
    private void setPoints(int totalPoint)
    {

        Call<String> call = APIClient.getInstance()
                .getApi()
                .setPoints(sharedpreferences.getString("PHONE", null), String.valueOf(totalPoint));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {



                if (response.body().equals("Successfull")) {
                    MDToast.makeText(MathQuiz.this, "Coin Added", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                    GetDailyMathCount();
                }
                if(response.body().contains("Error: ")){
                    MDToast.makeText(MathQuiz.this,response.body(), MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
                if (response.body().equals("Connection Error")) {
                    MDToast.makeText(MathQuiz.this, "Connection Error", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MDToast.makeText(MathQuiz.this, t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                Log.e("Retro_Response", String.valueOf(t.getMessage()));
            }
        });
    }



    /**
     * The first record's quiz value feeds both the "n/11" label and `mathcount`. A non-numeric
     * value makes Integer.valueOf throw NumberFormatException.
     */
    private void GetDailyMathCount() {

        Call<List<Daily_Offers>> call = APIClient.getInstance()
                .getApi()
                .getDaily_Offers(sharedpreferences.getString("PHONE", null));
        call.enqueue(new Callback<List<Daily_Offers>>() {
            @Override
            public void onResponse(Call<List<Daily_Offers>> call, Response<List<Daily_Offers>> response) {

                if (response.body().isEmpty()) {
                    MDToast.makeText(MathQuiz.this,"Record not found", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
                else if (response.body().equals("Connection Error")) {
                    MDToast.makeText(MathQuiz.this, "Connection Error", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                } else {

                    List<Daily_Offers> myResponse = response.body();
                    tv_mathcount.setText(myResponse.get(0).getQuiz()+"/"+"11");
                    mathcount=Integer.valueOf(myResponse.get(0).getQuiz());
                }
            }

            @Override
            public void onFailure(Call<List<Daily_Offers>> call, Throwable t) {
                MDToast.makeText(MathQuiz.this, t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
            }
        });
    }


    /**
     * Sets `math_point` from the first record. It keeps its previous value, 0 at start, when the
     * list is empty or the value is blank.
     */
    public  void  getAdminThings(){
        APIClient.getInstance().getApi()
                .getImpValues()
                .enqueue(new Callback<List<impVal>>() {
                    @Override
                    public void onResponse(Call<List<impVal>> call, Response<List<impVal>> response) {
                        if (response.body().isEmpty()) {
                            MDToast.makeText(MathQuiz.this, "Record not found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else {
                            if (response.body().toString().equals("Connection Error")) {
                                MDToast.makeText(MathQuiz.this, "Connection Error", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                            } else {
                                List<impVal> myResponse = response.body();
                                if (myResponse.get(0).getMath_point().isEmpty()) {
                                    MDToast.makeText(MathQuiz.this, "Something Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                                } else {
                                    math_point = Integer.valueOf(myResponse.get(0).getMath_point());
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<List<impVal>> call, Throwable t) {
                        MDToast.makeText(MathQuiz.this, t.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                });
    }


    /**
     * Uses the first record to initialise StartApp, configure AdColony and request an interstitial
     * with the stored listener. It runs from `onCreate` twice, after Collect and from `showads`,
     * and each run issues a new request.
     */
    private void LoadAdData() {
        APIClient.getInstance()
                .getApi()
                .getAdData()
                .enqueue(new Callback<List<AdData>>() {
                    @Override
                    public void onResponse(Call<List<AdData>> call, Response<List<AdData>> response) {

                        if(response.body().toString().equals("Record not found"))
                        {
                            MDToast.makeText(MathQuiz.this,"Record not found", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                        }
                        else if(response.body().toString().equals("Connection Error")){
                            MDToast.makeText(MathQuiz.this,"Connection Error", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                        }
                        else
                        {
                            List<AdData> myResponse=response.body();
                            if(myResponse.size() > 0 )
                            {
                                StartAppSDK.init(MathQuiz.this, myResponse.get(0).getStartapp_id(), true);
                                AdColony.configure(MathQuiz.this,myResponse.get(0).getAdColony_id() ,myResponse.get(0).getAdColony_zid());
                                AdColony.requestInterstitial(myResponse.get(0).getAdColony_zid() , listner, adOptions);
                            }
                            else
                            {
                                MDToast.makeText(MathQuiz.this,"Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                            }
                        }

                    }


                    @Override
                    public void onFailure(Call<List<AdData>> call, Throwable t) {
                        Toast.makeText(MathQuiz.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
