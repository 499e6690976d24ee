/*
 * Home screen of the app: it shows the user's name, mail, point balance and dollar balance, and
 * sends taps to the spin, video, quiz, daily bonus, redeem and link screens. On create and on each
 * start it fires asynchronous requests, both Retrofit calls through APIClient and two AsyncTask
 * HTTP fetches. Their callbacks fill shared fields that later click handlers read: the links,
 * notice text, bonus amount, point_to_usd threshold, NTP_date/System_date and dateFlag. Those
 * callbacks run on the main thread in whatever order the network answers, so handlers see defaults
 * or nulls until the matching response lands. The daily bonus runs getDailyOff, then on collect
 * getPoints→setDollers plus setDailyCheck; point conversion runs ConvertPoints→setDollers plus
 * setPointsToZero, with the "PHONE" preference keying every per-user request.
 */
package com.drarotro.bdearnPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.drarotro.bdearnPro.GoogleNTP.SNTPClient;
import com.drarotro.bdearnPro.RetroFit.APIClient;
import com.drarotro.bdearnPro.RetroFit.RetroModels.AdData;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Daily_Offers;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Earnings;
import com.drarotro.bdearnPro.RetroFit.RetroModels.impVal;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the navigation listener so that taps on drawer items arrive in
 * onNavigationItemSelected, registered in onCreate.
 */
public class MainMenu extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mNavDrawer;
    private CardView dailychecking, spin;
    private LinearLayout watchvideo,mathquiz,home, redeem,rateuss, aboutus;
    /**
     * Null until a response arrives. GetLinks.onPostExecute sets all four, and getAdminThings also
     * sets rateus_link, aboutus_link and telegram_link, so for those three whichever response
     * lands last wins.
     */
    public String how_to_work_link,telegram_link,privacy_link,rateus_link;
    private TextView tv_name, tv_gmail, tv_point,tv_dollar;
    /**
     * Name of the private preferences file; every per-user request below reads the "PHONE" key
     * from it.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private ImageView notice;
    /**
     * Holds the last result of CompareDates.compare() from the compareBothDates callback;
     * sideNaveSpin reads it to decide whether Spinner may open, and it stays false until the first
     * callback lands.
     */
    boolean dateFlag;
    /**
     * Filled by GetEarnings.onPostExecute from the earnings JSON; of these only current_balance is
     * put on screen, in tv_point.
     */
    String current_balance, total_earning, withdrawn, pending_clearance;
    /**
     * noticetext starts empty, so the notice dialog shows blank text until getAdminThings has
     * answered; aboutus_link and daily_checking_dollar stay null until then.
     */
    String noticetext="",aboutus_link,daily_checking_dollar;

    /**
     * Written together by the checkDates listener, the network date as received and the device
     * date as dd/MM/yyyy; sideNaveSpin compares them by exact string equality.
     */
    String  System_date,NTP_date;

    InternetConnection internetConnection;

    /**
     * Runs after onCreate and again every time the screen comes back into view, so links, point
     * balance and the date checks refresh when the user returns from a child screen; on first
     * launch onCreate has already started GetLinks, checkDates and compareBothDates, so those go
     * out twice.
     */
    @Override
    protected void onStart() {
        super.onStart();

        new GetLinks(MainMenu.this).execute();

        checkDates();
        new GetEarnings(MainMenu.this).execute();
        compareBothDates();
    }

    /**
     * dailyCheck uses -1 as "not yet read"; getDailyOff overwrites it with the server's
     * daily_check value.
     */
    int dailyCheck,pointcount;float dollarcount;

    /**
     * Assigned early in onCreate; onStart always runs after onCreate, so it is set before any
     * request there reads "PHONE".
     */
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dateFlag=false;
        // Must come before compareBothDates on the next lines, which reads "PHONE" from it while
        // building the request.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Safe to call before setContentView only because the callback runs on the main thread
        // after onCreate returns and does not touch views itself.
        compareBothDates();
        dailyCheck=-1;


        setContentView(R.layout.activity_main);

        new GetLinks(MainMenu.this).execute();

        // These three requests go out before the views below are looked up; their callbacks write
        // tv_dollar and fields only after onCreate has returned, by which point every findViewById
        // below has run.
        LoadAdData();
        getAdminThings();
        getDollerHOme();
        internetConnection = new InternetConnection();
        Toolbar toolbar = findViewById(R.id.toolbar);

        checkDates();




        setSupportActionBar(toolbar);
        dailychecking= findViewById(R.id.dailychecking);
        spin= findViewById(R.id.spin);
        watchvideo= findViewById(R.id.watchvideo);
        mathquiz= findViewById(R.id.mathquiz);
        notice= findViewById(R.id.notice);
        tv_name= findViewById(R.id.tv_name);
        tv_gmail= findViewById(R.id.tv_gmail);
        tv_dollar= findViewById(R.id.tv_dollar);
        tv_point= findViewById(R.id.tv_point);
        redeem= findViewById(R.id.redeem);
        rateuss= findViewById(R.id.rateuss);
        aboutus= findViewById(R.id.aboutus);




        // Name and mail come from the launching intent's "PHONE" and "MAIL" extras, while the
        // requests read "PHONE" from preferences instead.
        tv_name.setText(getIntent().getStringExtra("PHONE"));
        tv_gmail.setText(getIntent().getStringExtra("MAIL"));

        mNavDrawer= findViewById(R.id.drawer_layout);
        NavigationView navigationView= findViewById(R.id.nav_view);
        // Links the toolbar's menu icon to the drawer; syncState makes the icon match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle=new ActionBarDrawerToggle(this,mNavDrawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        mNavDrawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        navigationView.getHeaderView(0);



        // Shows an ad at once, then limits automatic interstitials to one per 60 seconds.
        StartAppAd.showAd(getApplicationContext());
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences()
                        .setSecondsBetweenAds(60));


        // A "tun0" interface that is up means a VPN is active
        if(checkvpn()){
            // The dialog cannot be dismissed by back or an outside tap; its only button opens
            // telegram_link, which holds whatever a link response has set so far. onCreate carries
            // on past it, so the listeners below are still installed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning...");

            builder.setMessage("Please turn off VPN");
            builder.setCancelable(false);
            builder.setPositiveButton("Contact Us", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(telegram_link)));
                    MDToast.makeText(getApplicationContext(),
                            "Please Wait...", MDToast.LENGTH_SHORT).show();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }


        // The spin card opens Spinner after only the internet check; the drawer's spin item goes
        // through sideNaveSpin, which adds the date checks.
        spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (internetConnection.isInternetOn(MainMenu.this)) {
                            startActivity(new Intent(getApplicationContext(), Spinner.class));
                } else Toast.makeText(MainMenu.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });



        // Tapping the point balance parses the displayed text as an integer and compares it with
        // point_to_usd, which is 100000 until getAdminThings supplies the server minimum. With a
        // threshold of 1000, "1500" opens the convert dialog and "800" shows the error toast; text
        // that is not a plain integer, such as "12.5", makes Integer.valueOf throw
        // NumberFormatException.
        tv_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (internetConnection.isInternetOn(MainMenu.this)) {
                    if (Integer.valueOf(tv_point.getText().toString())>=point_to_usd) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
                        builder.setIcon(R.drawable.bell_ic);
                        builder.setMessage("After Converting your point , your all point will be Converted to USD . ");
                        builder.setTitle(" Want to Convert Point : ");
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                " Convert  ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Conversion runs entirely through the server round trips
                                        // in ConvertPoints; the ad is requested at the same time
                                        // without waiting for them.
                                        ConvertPoints();
                                        StartAppAd.showAd(getApplicationContext());

                                    }
                                });

                        builder.setNegativeButton(
                                " Not Now ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                        return;


                    }else {
                        MDToast.makeText(MainMenu.this,
                                "You Need At least 1000 Point For Convert",
                                MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    }

                } else {
                    Toast.makeText(MainMenu.this, "No Internet", Toast.LENGTH_SHORT).show();
                }
            }


        });


        watchvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (internetConnection.isInternetOn(MainMenu.this)) {
                    startActivity(new Intent(getApplicationContext(), WatchVideo.class));
                } else Toast.makeText(MainMenu.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });


        mathquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(internetConnection.isInternetOn(MainMenu.this))
                {startActivity(new Intent(getApplicationContext(), MathQuiz.class));}else
                    Toast.makeText(MainMenu.this,
                            "No Internet", Toast.LENGTH_SHORT).show();
            }
        });



        // The ad is requested before the internet check, so it fires even offline; getDailyOff
        // then decides from the server whether a bonus is available.
        dailychecking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StartAppAd.showAd(getApplicationContext());
                if (internetConnection.isInternetOn(MainMenu.this)) {
                    getDailyOff();
                } else Toast.makeText(MainMenu.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });


        // finish() removes this screen from the back stack, so leaving Redeem does not return
        // here; the wallet and share drawer items do the same.
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Redeem.class));
                finish();
            }

        });


        // The notice dialog shows noticetext as it stands at tap time; the transparent window
        // background lets the custom layout's own shape show through.
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainMenu.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialogue_notice, null);
                TextView tv_notice= dialogView.findViewById(R.id.tv_notice);
                tv_notice.setText(noticetext);
                builder.setView(dialogView);
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.setCancelable(true);




            }

        });


        // Opens whatever rateus_link holds at tap time, as set by the later of GetLinks and
        // getAdminThings.
        rateuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateus_link)));
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();

            }
        });

        // aboutus_link is likewise set by both link responses; the last one to arrive decides the
        // target.
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aboutus_link)));
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();


            }
        });



    }


    /**
     * Fetches the ad configuration and starts the StartApp SDK with the first record's id; a
     * failed call shows the failure message as a plain toast.
     */
    private void LoadAdData() {
        Call<List<AdData>> call = APIClient
                .getInstance()
                .getApi()
                .getAdData();

        call.enqueue(new Callback<List<AdData>>() {
            @Override
            public void onResponse(Call<List<AdData>> call, Response<List<AdData>> response) {

                if(response.body().toString().equals("Record not found"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                }else  if(response.body().toString().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                }

                else { List<AdData>list=response.body();

                    // An empty list gives "Something Wrong" and leaves the SDK uninitialised;
                    // entries after the first are ignored.
                    if (list.size()>0) {
                        StartAppSDK.init(MainMenu.this, list.get(0).getStartapp_id(), true);
                    } else {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    }}
            }

            @Override
            public void onFailure(Call<List<AdData>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" for the toast.
                Toast.makeText(MainMenu.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

            }
        });
    }














    /**
     * Fetches the user's daily-offer record and hands its server date plus the device date to
     * CompareDates, storing the boolean in dateFlag. The result is asynchronous: code that reads
     * dateFlag right after calling this still sees the value from an earlier response.
     */
    private void compareBothDates(){
        Call<List<Daily_Offers>> call= APIClient
                .getInstance()
                .getApi()
                .getDaily_Offers(sharedpreferences.getString("PHONE", null));
        call.enqueue(new Callback<List<Daily_Offers>>() {
            @Override
            public void onResponse(Call<List<Daily_Offers>> call, Response<List<Daily_Offers>> response) {
                // An empty list is reported as "Record not found"; otherwise only the first
                // element is used.
                if(response.body().isEmpty())
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                }else  if(response.body().toString().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                }

                else {  List<Daily_Offers>list=response.body();

                    if (list.get(0).getUserID().isEmpty()) {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    } else {

                        String Onlinedate=list.get(0).getDate();
                        // Device date in day/month/four-digit-year form, zero padded, built with
                        // the default locale.
                        String SysDate = new SimpleDateFormat("dd/MM/yyyy").format(java.util.Calendar.getInstance().getTime());
                        // CompareDates also receives the preferences; its compare() result alone
                        // becomes dateFlag.
                        CompareDates compareDates=new CompareDates(MainMenu.this,Onlinedate,SysDate,sharedpreferences);
                        dateFlag= compareDates.compare();

                    }}
            }

            @Override
            public void onFailure(Call<List<Daily_Offers>> call, Throwable t) {
                MDToast.makeText(MainMenu.this,
                        t.getMessage(), MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

            }
        });}




    /**
     * Asks SNTPClient for network time in the device's time zone. On success the raw string goes
     * to NTP_date and today's device date to System_date; sideNaveSpin treats them as matching
     * only when the strings are identical, so rawDate must use the same dd/MM/yyyy layout as the
     * pattern here.
     */
    private void checkDates() {

        java.util.Calendar cal = java.util.Calendar.getInstance();
        final TimeZone timeZone = cal.getTimeZone();
        Log.d("Time zone", "=" + timeZone.getDisplayName());

        SNTPClient.getDate(timeZone, new SNTPClient.Listener() {
            @Override
            public void onTimeReceived(String rawDate) {
                Log.e("SntpClient", rawDate);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                java.util.Calendar cal = java.util.Calendar.getInstance();
                Date dateNow = cal.getTime();

                NTP_date = rawDate;
                System_date = sdf.format(dateNow);

            }

            @Override
            public void onError(Exception ex) {
                Log.e("SNTP Error",String.valueOf(ex.getMessage()));
                // On failure both date fields keep their previous values, which stay null if no
                // request has yet succeeded.
                Toast.makeText(MainMenu.this, "Date Time Error: "+ex.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Returning true marks the item as selected; the drawer is closed afterwards for every id,
     * including ones no case matches.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){

            case R.id.wallet:
                startActivity(new Intent(MainMenu.this, Redeem.class));
                finish();

                break;

            // The drawer route to Spinner goes through sideNaveSpin, which adds network-time and
            // server-date checks that the spin card skips.
            case R.id.spin:
                sideNaveSpin();
                break;

            case R.id.share:
                startActivity(new Intent(getApplicationContext(), Invite.class));
                finish();
                break;

            case R.id.howtowork:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(how_to_work_link)));
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacy_link)));
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.channel:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(telegram_link)));
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.rateus:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateus_link)));
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                break;



        }
        mNavDrawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Background fetch of the link set. doInBackground returns the whole response body, or an
     * exception message on failure, and onPostExecute parses it as a JSON array on the main
     * thread; every element overwrites the five link fields, so the last element wins.
     */
    public class GetLinks extends AsyncTask<String,Void,String> {
        String script_url = "https://backend.example/scripts/getLinks.php";
        Context context;

        GetLinks(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(String... params) {

            String result = "";

            try {

                URL url = new URL(script_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                // ISO-8859-1 maps each byte to one character, so multi-byte UTF-8 text in the
                // reply would come through as several characters each.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line endings, so lines are joined with no separator, which
                    // is harmless for JSON.
                    result += line;

                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;

            } catch (MalformedURLException e) {
                // Returning the message instead of throwing makes onPostExecute parse it; that
                // parse fails and the JSONException catch shows a toast. getMessage() may also be
                // null.
                return e.getMessage();

            } catch (IOException e) {
                return e.getMessage();

            }
            catch (Exception e)
            {
                return e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String val) {

            try {
                // Matches a literal "null" reply text. A null val throws NullPointerException
                // here, which the generic catch below handles.
                if(val.equals("null"))
                {

                    Toast.makeText(context, "Something Wrong", Toast.LENGTH_LONG).show();
                }
                else {
                    // Expects an array of objects each holding all five keys; a missing key throws
                    // JSONException, leaving the fields already set in that pass changed.
                    JSONArray jsonArray=new JSONArray(val);
                    JSONObject jsonObject;
                    for(int i=0;i<jsonArray.length();i++){
                        jsonObject  = jsonArray.getJSONObject(i);


                        how_to_work_link = jsonObject.getString("how_to_work_link");
                        aboutus_link = jsonObject.getString("aboutus_link");
                        privacy_link = jsonObject.getString("privacy_link");
                        telegram_link = jsonObject.getString("telegram_link");
                        rateus_link = jsonObject.getString("rateus_link");
                    }}}

            catch (JSONException e) {

                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {

                Toast.makeText(context, val, Toast.LENGTH_SHORT).show();
            }}
    }





    /**
     * Collects the names of every network interface that is up and reports a VPN only if one is
     * named exactly "tun0". If enumeration throws, a toast shows the message and the check runs on
     * whatever names were gathered before the error.
     */
    public boolean checkvpn() {
        List<String> interfaces = new ArrayList<>();
        try {


            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    interfaces.add(networkInterface.getName());
            }
        } catch (Exception ex) {

            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return interfaces.contains("tun0");

    }
/**
 * Minimum point balance for conversion; the tv_point handler compares the shown balance against
 * it, and getAdminThings overwrites the default 100000 with the server value.
 */
int point_to_usd=100000;
    /**
     * Loads the server's settings list and copies the first entry's bonus amount, notice, links
     * and conversion minimum into fields. onCreate calls it and getPoints calls it again; nothing
     * waits for it to finish.
     */
    public void getAdminThings()
    {
        Call<List<impVal>> call= APIClient
                .getInstance()
                .getApi()
                .getImpValues();
        call.enqueue(new Callback<List<impVal>>() {
            @Override
            public void onResponse(Call<List<impVal>> call, Response<List<impVal>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                }else  if(response.body().toString().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                }

                else {  List<impVal>list=response.body();

                    // An empty watch_video_points value marks the record as unusable, and no field
                    // is changed.
                    if (list.get(0).getWatch_video_points().isEmpty()) {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    } else {

                        daily_checking_dollar=list.get(0).getDaily_checking_dollar();
                        noticetext=list.get(0).getNotice();
                        rateus_link=list.get(0).getRateus_link();
                        aboutus_link=list.get(0).getAboutus_link();
                        // The minimum must be an integer string: "1000" works, while "1000.0"
                        // makes Integer.valueOf throw NumberFormatException after the four
                        // assignments above have already been made.
                        point_to_usd=Integer.valueOf (list.get(0).getMinimum_point_to_usd());
                        telegram_link=list.get(0).getTelegram_link();

                    }}
            }

            @Override
            public void onFailure(Call<List<impVal>> call, Throwable t) {
                MDToast.makeText(MainMenu.this,
                        t.getMessage(), MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

            }
        });}

    /**
     * Credits the daily bonus. It reads the user's total_earning, adds daily_checking_dollar and
     * writes the sum back through setDollers; for example "1.50" plus "0.05" gives 1.55, sent as
     * "1.55".
     */
    private void getPoints(){
        Call<List<Earnings>> call= APIClient
                .getInstance()
                .getApi()
                .getPoints(sharedpreferences.getString("PHONE", null));
        call.enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                }else  if(response.body().toString().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                }

                else {  List<Earnings>list=response.body();

                    if (list.get(0).getUserID().isEmpty()) {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    } else {

                        Double totalpoint = Double.valueOf(list.get(0).getTotal_earning());
                        // This refresh is asynchronous, so the addition on the next line uses the
                        // bonus amount from an earlier settings response. If none has arrived yet,
                        // daily_checking_dollar is null and Double.valueOf throws
                        // NullPointerException.
                        getAdminThings();
                        totalpoint=totalpoint+Double.valueOf(daily_checking_dollar);

                        setDollers(totalpoint);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                MDToast.makeText(MainMenu.this,
                        t.getMessage(), MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

            }
        });}

    /**
     * Stores a new dollar total on the server and shows the returned total_earning with a "$"
     * suffix. Locale.US always gives a dot as the decimal separator whatever the device locale,
     * and "%.2f" gives two places, so 2 becomes "2.00".
     */
    private void  setDollers(Double Dollers){
        Call<List<Earnings> > call= APIClient
                .getInstance()
                .getApi()
                .setDollers(sharedpreferences.getString("PHONE", null),
                        String.format(Locale.US, "%.2f", Dollers));
        call.enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
                else if(response.body().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                } else {
                    List<Earnings>list=response.body();

                    if (list.get(0).getUserID().isEmpty()) {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    } else {

                        tv_dollar.setText(list.get(0).getTotal_earning()+"$");
                    }}
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {

                    MDToast.makeText(MainMenu.this,
                            t.getMessage(), MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                Log.e("Retro_Response",String.valueOf(t.getMessage()));



            }
        });}

    /**
     * Same earnings request as getPoints but read-only: it only shows the user's total_earning in
     * tv_dollar, with "$" appended.
     */
    private void getDollerHOme()
    {
        Call<List<Earnings>> call= APIClient
                .getInstance()
                .getApi()
                .getPoints(sharedpreferences.getString("PHONE", null));
        call.enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
                else if(response.body().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                } else {
                    List<Earnings>list=response.body();

                    if (list.get(0).getUserID().isEmpty()) {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    } else {

                        tv_dollar.setText(list.get(0).getTotal_earning()+"$");
                    }}
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                MDToast.makeText(MainMenu.this,
                        t.getMessage(), MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

            }
        });
    }

    /**
     * Marks today's bonus as taken on the server. The reply goes through three separate checks; a
     * reply matching none of them shows nothing, and one containing "Error: " is shown verbatim.
     */
    private void  setDailyCheck(){
        Call<String > call= APIClient
                .getInstance()
                .getApi()
                .setDailyCheck(sharedpreferences.getString("PHONE", null));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if(response.body().equals("Successfull"))
                {
                    MDToast.makeText(MainMenu.this, "Successfull", MDToast.LENGTH_LONG,MDToast.TYPE_SUCCESS).show();
                }
                if(response.body().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this, "Connection Error", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();

                }
                if(response.body().contains("Error: "))
                {
                    MDToast.makeText(MainMenu.this, response.body(), MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MDToast.makeText(MainMenu.this, t.getMessage(), MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();


            }
        });}



    /**
     * Decides whether the daily bonus can be collected. The server's daily_check value of 0 opens
     * the collect dialog; any other integer shows "No more for today...", and a non-integer string
     * makes Integer.valueOf throw.
     */
    private void  getDailyOff(){
        Call<List<Daily_Offers>> call= APIClient
                .getInstance()
                .getApi()
                .getDaily_Offers(sharedpreferences.getString("PHONE", null));
        call.enqueue(new Callback<List<Daily_Offers>>() {
            @Override
            public void onResponse(Call<List<Daily_Offers>> call, Response<List<Daily_Offers>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
                else if(response.body().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                } else {
                    List<Daily_Offers>list=response.body();

                    if (list.get(0).getUserID().isEmpty()) {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    } else {

                        dailyCheck = Integer.valueOf(list.get(0).getDaily_check());
                        if(dailyCheck==0) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainMenu.this);
                            View dialogView = getLayoutInflater().inflate(R.layout.dialogue_for_dollar, null);
                            TextView wincointext = dialogView.findViewById(R.id.wincointext);

                            Button collectcoin = dialogView.findViewById(R.id.collectid);
                            // Shows the bonus amount from the last settings response; with "0.05"
                            // the text reads "Collect your $ 0.05 Bonus !".
                            wincointext.setText("Collect your \n $ "+daily_checking_dollar+"  Bonus ! ");
                            collectcoin.setText("Get Bonus");
                            builder.setView(dialogView);
                            final androidx.appcompat.app.AlertDialog dialog = builder.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            // Not cancelable, so the collect button is the only way to close the
                            // dialog.
                            dialog.setCancelable(false);
                            collectcoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    dialog.dismiss();

                                    // Crediting (getPoints then setDollers) and marking the day as
                                    // used (setDailyCheck) are independent requests with no
                                    // ordering between them; either can succeed while the other
                                    // fails.
                                    getPoints();
                                    setDailyCheck();
                                    // Clears the 0 reading; the next tap reads daily_check from
                                    // the server again anyway.
                                    dailyCheck =-1; //For Next Time

                                    StartAppAd.showAd(getApplicationContext());
                                }
                            });
                        }else{Toast.makeText(MainMenu.this, "No more for today...", Toast.LENGTH_SHORT).show();}
                    }}
            }

            @Override
            public void onFailure(Call<List<Daily_Offers>> call, Throwable t) {
                MDToast.makeText(MainMenu.this,
                        t.getMessage(), MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
            }
        });
    }

    /**
     * Converts points: it reads total_earning, adds 0.02 and stores the sum through setDollers,
     * then zeroes the point balance. For example "2.00" becomes 2.02 and is sent as "2.02".
     */
    private void  ConvertPoints(){
        Call<List<Earnings>> call= APIClient
                .getInstance()
                .getApi()
                .getPoints(sharedpreferences.getString("PHONE", null));
        call.enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(MainMenu.this,
                            "Record not found", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                }else  if(response.body().toString().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this,
                            "Connection Error", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                }

                else {  List<Earnings>list=response.body();

                    if (list.get(0).getUserID().isEmpty()) {
                        MDToast.makeText(MainMenu.this,
                                "Something Wrong", MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                    } else {

                        Double totalpoint = Double.valueOf(list.get(0).getTotal_earning());


                        setDollers(totalpoint+0.02);
                        // Sent straight after setDollers without waiting for it, so points can be
                        // zeroed even if the dollar update fails, and the reverse.
                        setPointsToZero();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                MDToast.makeText(MainMenu.this,
                        t.getMessage(), MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

            }
        });}

    /**
     * Sets the server-side point balance to "0"; only a "Successfull" reply also resets tv_point
     * to "0" on screen.
     */
    private void setPointsToZero(){
        Call<String> call= APIClient
                .getInstance()
                .getApi()
                .setPoints(sharedpreferences.getString("PHONE", null),
                        "0");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.body().equals("Successfull"))
                {
                    MDToast.makeText(MainMenu.this, "Successfull", MDToast.LENGTH_LONG,MDToast.TYPE_SUCCESS).show();
                    tv_point.setText("0");
                }
                if(response.body().equals("Connection Error"))
                {
                    MDToast.makeText(MainMenu.this, "Connection Error",  MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();

                }
                if(response.body().contains("Error: "))
                {
                    MDToast.makeText(MainMenu.this, response.body(),  MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MDToast.makeText(MainMenu.this, t.getMessage(),  MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();


            }
        });}




    /**
     * Background fetch of the user's point balance. It POSTs the stored phone as a form field, and
     * onPostExecute parses the JSON array; each element overwrites the earnings fields and sets
     * tv_point, so the last element is what stays on screen.
     */
    public class GetEarnings extends AsyncTask<String,Void,String> {
        String script_url = "https://backend.example/scripts/getPoints.php";
        Context context;

        GetEarnings(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // If no "PHONE" is stored, URLEncoder.encode below throws NullPointerException, which
            // the generic catch turns into its message as the result.
            String PHONE = sharedpreferences.getString("PHONE", null);
            String result = "";

            try {

                URL url = new URL(script_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Form body "PHONE=value" with the value URL-encoded, so "+123" is sent as
                // "%2B123".
                String post_data = URLEncoder.encode("PHONE", "UTF-8") + "=" + URLEncoder.encode(PHONE, "UTF-8");


                bufferedWriter.write(post_data);

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;

                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;

            } catch (MalformedURLException e) {
                return e.getMessage();

            } catch (IOException e) {
                return e.getMessage();

            }
            catch (Exception e)
            {
                return e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String val) {

            // contains() catches "Record not found" anywhere in the reply. Exception messages
            // returned by doInBackground reach the JSON branch, fail to parse and show the
            // JSONException message.
            if (val.contains("Record not found")) {

                MDToast.makeText(context, "Error", Toast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
            }
            else if(val.equals("Connection Error")){
                MDToast.makeText(context, "Connection Error", Toast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
            }
            else {
                try {
                    JSONArray jsonArray=new JSONArray(val);
                    JSONObject jsonObject;
                    for(int i=0;i<jsonArray.length();i++){
                        jsonObject  = jsonArray.getJSONObject(i);


                        total_earning = jsonObject.getString("total_earning");
                        withdrawn = jsonObject.getString("withdrawn");
                        pending_clearance = jsonObject.getString("pending_clearance");
                        current_balance="";
                        current_balance = jsonObject.getString("current_balance");
                        // current_balance is shown exactly as received; the tv_point click handler
                        // later parses this text with Integer.valueOf.
                        tv_point.setText(current_balance);


                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                    Toast.makeText(MainMenu.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Drawer route to Spinner. checkDates starts a fresh time request, but the checks below read
     * NTP_date and System_date from the last callback that has already arrived, so both are null
     * until one has. Matching dates lead to compareBothDates, whose result also arrives later, so
     * this tap reads the dateFlag left by an earlier response; false shows "Checking..." and
     * requests again so a later tap can pass.
     */
    private void sideNaveSpin() {
        if (internetConnection.isInternetOn(MainMenu.this)) {
            checkDates();
            if(NTP_date==null)
            {
                Toast.makeText(MainMenu.this, "Something Wrong", Toast.LENGTH_SHORT).show();

            }else if (!NTP_date.equals(System_date)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Change Date & Time");
                builder.setMessage("Your System Date is Incorrect.");
                builder.setCancelable(false);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        finish();
                        // After finish(), System.exit(0) ends the whole process, so no other
                        // screen of the app stays open.
                        System.exit(0);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                compareBothDates();
                if (dateFlag) {
                    startActivity(new Intent(getApplicationContext(), Spinner.class));
                } else {
                    Toast.makeText(this, "Checking...", Toast.LENGTH_SHORT).show();
                    compareBothDates();
                }
            }}
        else{Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();}}


}
