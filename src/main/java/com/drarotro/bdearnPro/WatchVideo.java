/*
 * Runs the rewarded "watch ads" screen. On create it fetches ad network IDs from the server to set
 * up StartApp and request an AdColony interstitial, loads the per-video point value and the user's
 * daily video count, and wires the watch button. A tap shows a StartApp ad and, while the cached
 * count is between 0 and 10, a reward dialog whose collect button shows the AdColony ad and starts
 * a 60-second lockout. When that countdown finishes, the count is incremented and sent to the
 * server, then the current balance is fetched and written back with the per-video points added,
 * and the count is reloaded. Every server call is an asynchronous Retrofit callback keyed by the
 * PHONE value in shared preferences, so fields such as watch_video_point and watchadscount hold
 * whatever the latest response set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchVideo extends AppCompatActivity {
    ImageView backbtn;
    CountDownTimer countDownTimer;
    private LinearLayout watchads, getbonus,layoutforbonus;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    boolean isrunning=false;
    /**
     * watchadscount mirrors the daily video count last returned by the server; onCreate sets it to
     * -1 until GetDailyWatchAdsCount answers.
     */
    int watchadscount =0,watchads_completed=0,install_completed=0;
    /**
     * Points added per video, filled by getImpVals; it stays 0 until that response arrives, so the
     * dialog text and the reward use 0 meanwhile.
     */
    int watch_video_point=0;
    int point=0;
    double pointcount=0;
    float dollar_for_install;
    float point_for_reference;
    float dollarcount;
    /**
     * Set by listner when AdColony fills a request, and set back to null right after it is shown,
     * until a later fill replaces it.
     */
    public AdColonyInterstitial ad;
    public AdColonyInterstitialListener listner;
    public AdColonyAdOptions adOptions;
    TextView tv_watchads,tv_getbonus,tv_watchcount;
    String key,refercode;
    long break_time;

    @Override
    protected void onStart() {
        super.onStart();
        getImpVals();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        // Retrofit delivers this response on the main thread only after onCreate returns, by which
        // time listner below is assigned, so the interstitial request in LoadAdData can use it.
        LoadAdData();
        // -1 marks the count as unknown; with this value a tap on the watch button shows "No more
        // for now" instead of the reward dialog.
        watchadscount=-1;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        getbonus=findViewById(R.id.getbonus);
        watchads=findViewById(R.id.watchads);
        tv_watchads=findViewById(R.id.tv_watchads);
        tv_getbonus=findViewById(R.id.tv_getbonus);
        tv_watchcount=findViewById(R.id.tv_watchcount);
        backbtn=findViewById(R.id.backbtn);
        layoutforbonus =findViewById(R.id.layoutforbonus);
        getImpVals();
        GetDailyWatchAdsCount();
        // Each LoadAdData response issues a new interstitial request through this listener, so ad
        // always holds the most recent fill.
        listner = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                ad = adColonyInterstitial;
            }
        };
        LoadAdData();


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        watchads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The StartApp ad and the count refresh start on every tap, before the limit
                // check; the check below reads the count cached earlier, not the one this refresh
                // fetches.
                StartAppAd.showAd(getApplicationContext());
                GetDailyWatchAdsCount();
                // 0..10 allows 11 rewards, matching the "/11" label. Example: cached count 10
                // shows the dialog; after the countdown it becomes 11 and is sent, so the next tap
                // gets the toast. -1 (not loaded) is also refused.
                if (watchadscount>=0 && watchadscount<=10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                    View view = getLayoutInflater().inflate(R.layout.dialogue_for_point, null);
                    TextView text = view.findViewById(R.id.wincointext);
                    Button collectpoint = view.findViewById(R.id.collectid);
                    text.setText("Congratulation \n You Win " + watch_video_point + " point");
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    // Not cancelable, so the collect button is the only way out, and it always
                    // leads to DisplayInterstitialAd and the countdown.
                    dialog.setCancelable(false);
                    collectpoint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Requests a fresh interstitial for a later round; the one shown next
                            // is whatever ad already holds.
                            LoadAdData();
                            DisplayInterstitialAd();
                        }
                    });
                }else{
                    MDToast.makeText(WatchVideo.this, "No more for now" , MDToast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // AdColony interstitials can expire, so a missing or stale one is re-requested each time
        // the activity returns to the foreground.
        if (ad == null || ad.isExpired()){
            LoadAdData();
        }
    }

    /**
     * Shows the cached interstitial only if one is ready, then starts the cooldown either way, so
     * the reward path runs even when no AdColony ad was available.
     */
    public void DisplayInterstitialAd(){
        if (ad != null) {
            // A new request goes out before showing so a later fill can replace ad; ad is cleared
            // after show so the same instance is not shown twice.
            LoadAdData();
            ad.show();
            ad = null;
        }
        countdown();
    }


    @Override
    public void onBackPressed() {
        // isrunning is true only while the countdown ticks, so the timer is cancelled before
        // leaving; both branches return to MainMenu and finish this activity.
        if(isrunning) {
            countDownTimer.cancel();
            startActivity(new Intent(getApplicationContext(), MainMenu.class));
            finish();
        }else {
            startActivity(new Intent(getApplicationContext(), MainMenu.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that never started a countdown; cancelling stops
        // onFinish from updating views or sending the count after destruction.
        if (countDownTimer != null) countDownTimer.cancel();
    }


    void countdown(){
        // Runs for 60000 ms with 1000 ms ticks; onTick gets the milliseconds left, so 59400
        // displays "59". The button stays disabled until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                tv_watchads.setText(String.valueOf(l / 1000));
                watchads.setEnabled(false);
                watchads.setClickable(false);
                isrunning=true;
            }
            @Override
            public void onFinish() {
                isrunning =false;
                tv_watchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                // The count is only advanced after a full minute; a cancelled timer (back press,
                // destroy) skips both the increment and the server update, so no reward is given.
                watchadscount++;
                updateWatchadsCount(watchadscount);
            }
        }.start();


    }

    /**
     * Sends the new daily count for the stored phone; only a body equal to "Successfull" continues
     * the chain to getPoints, which grants the reward.
     */
    private void updateWatchadsCount(int count){
        /*
         * Calling JSON
         * Enqueue Callback will be call when get response...
         * */
        Call<String> call = APIClient.getInstance().getApi().updateWatchAdsCount(sharedpreferences.getString("PHONE",null),String.valueOf(count));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body().equals("Successfull")) {
                    getPoints();

                }else if (response.body().contains("Error: ")) {
                    MDToast.makeText(WatchVideo.this,response.body(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }else if (response.body().equals("Connection Error")) {
                    MDToast.makeText(WatchVideo.this,"Connection Error", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //displaying the error in toast if occurrs
                MDToast.makeText(WatchVideo.this,t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                Log.e("Retro_Response",String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Reads the current balance from the first Earnings row and writes back balance plus
     * watch_video_point; e.g. balance "120" with 5 points per video calls setPoints(125).
     */
    private void getPoints(){
        /*
         * Calling JSON
         * Enqueue Callback will be call when get response...
         * */
        Call<List<Earnings>> call = APIClient.getInstance().getApi().getPoints(sharedpreferences.getString("PHONE",null));

        call.enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                List<Earnings> earnings = response.body();
                if (earnings.isEmpty()) {
                    MDToast.makeText(WatchVideo.this,"Record not found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else if (response.body().toString().equals("Connection Error")) {
                    MDToast.makeText(WatchVideo.this,"Connection Error", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else if (earnings.get(0).getUserID().isEmpty()) {
                    MDToast.makeText(WatchVideo.this,"Something Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else {
                    // Integer.valueOf needs a plain decimal string here; anything else throws
                    // inside the callback.
                    point = Integer.valueOf(earnings.get(0).getCurrent_balance());
                    // This refresh is asynchronous, so the next line still adds the
                    // watch_video_point from an earlier response.
                    getImpVals();
                    setPoints(point+watch_video_point);

                }
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                //displaying the error in toast if occurrs
                MDToast.makeText(WatchVideo.this,t.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        });
    }

    /**
     * Stores an absolute balance, not a delta; on success it reloads the daily count so the label
     * and watchadscount show the value just sent. The three checks are separate ifs, each reacting
     * to its own body text.
     */
    private void setPoints(int point){
        /*
         * Calling JSON
         * Enqueue Callback will be call when get response...
         * */
        Call<String> call = APIClient.getInstance().getApi().setPoints(sharedpreferences.getString("PHONE",null),String.valueOf(point));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body().equals("Successfull")) {

                    MDToast.makeText(WatchVideo.this,"Coin Added", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                    GetDailyWatchAdsCount();
                }
                if (response.body().contains("Error: ")) {
                    MDToast.makeText(WatchVideo.this,response.body(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
                if (response.body().equals("Connection Error")) {
                    MDToast.makeText(WatchVideo.this,"Connection Error", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //displaying the error in toast if occurrs
                MDToast.makeText(WatchVideo.this,t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                Log.e("Retro_Response",String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The first Daily_Offers row's video value becomes both the "n/11" label and the cached count
     * that gates the watch button; it must parse as an integer.
     */
    private void GetDailyWatchAdsCount(){
        /*
         * Calling JSON
         * Enqueue Callback will be call when get response...
         * */
        Call<List<Daily_Offers>> call = APIClient.getInstance().getApi().getDaily_Offers(sharedpreferences.getString("PHONE",null));

        call.enqueue(new Callback<List<Daily_Offers>>() {
            @Override
            public void onResponse(Call<List<Daily_Offers>> call, Response<List<Daily_Offers>> response) {
                if (response.body().isEmpty()) {
                    MDToast.makeText(WatchVideo.this,"Record not found", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }else if (response.body().equals("Connection Error")) {
                    MDToast.makeText(WatchVideo.this,"Connection Error", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }else {
                    List<Daily_Offers> daily_offers = response.body();
                    tv_watchcount.setText(daily_offers.get(0).getVideo()+"/11");
                    watchadscount=Integer.valueOf(daily_offers.get(0).getVideo());
                }
            }

            @Override
            public void onFailure(Call<List<Daily_Offers>> call, Throwable t) {
                //displaying the error in toast if occurrs
                MDToast.makeText(WatchVideo.this,t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
            }
        });
    }

    /**
     * Keeps only watch_video_points from the first row; an empty value shows "Something Wrong" and
     * leaves the previous watch_video_point in place.
     */
    public void getImpVals(){
        Call<List<impVal>> call = APIClient.getInstance().getApi().getImpValues();

        call.enqueue(new Callback<List<impVal>>() {
            @Override
            public void onResponse(Call<List<impVal>> call, Response<List<impVal>> response) {
                List<impVal> impVals = response.body();
                if (impVals.isEmpty()) {
                    MDToast.makeText(WatchVideo.this,"Record not found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else if (response.body().toString().equals("Connection Error")) {
                    MDToast.makeText(WatchVideo.this,"Connection Error", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else {

                    if (impVals.get(0).getWatch_video_points().isEmpty()) {
                        MDToast.makeText(WatchVideo.this,"Something Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }else {
                        watch_video_point = Integer.valueOf(impVals.get(0).getWatch_video_points());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<impVal>> call, Throwable t) {
                //displaying the error in toast if occurrs
                MDToast.makeText(WatchVideo.this,t.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        });
    }
    /**
     * For a non-empty list, initializes StartApp with the first row's app id, configures AdColony
     * with its app and zone ids, and requests an interstitial for that zone through listner. Every
     * call repeats this setup and sends a new request.
     */
    private void LoadAdData(){
        /*
         * Calling JSON
         * Enqueue Callback will be call when get response...
         * */
        Call<List<AdData>> call = APIClient.getInstance().getApi().getAdData();

        call.enqueue(new Callback<List<AdData>>() {
            @Override
            public void onResponse(Call<List<AdData>> call, Response<List<AdData>> response) {
                List<AdData> adData = response.body();
                if (response.body().toString().equals("Record not found")) {
                    MDToast.makeText(WatchVideo.this,"Record not found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else if (response.body().toString().equals("Connection Error")) {
                    MDToast.makeText(WatchVideo.this,"Connection Error", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }else {
                    if (adData.size() > 0) {
                        StartAppSDK.init(WatchVideo.this, adData.get(0).getStartapp_id(), true);
                        AdColony.configure(WatchVideo.this, adData.get(0).getAdColony_id(), adData.get(0).getAdColony_zid());
                        AdColony.requestInterstitial(adData.get(0).getAdColony_zid(), listner, adOptions);

                    } else {
                        MDToast.makeText(WatchVideo.this,"Something Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdData>> call, Throwable t) {
                //displaying the error in toast if occurrs
                Toast.makeText(WatchVideo.this,String.valueOf(t.getMessage()),Toast.LENGTH_SHORT).show();
            }
        });

    }

}
