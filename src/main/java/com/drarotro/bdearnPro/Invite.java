/*
 * Shows the user's referral code and lets them share a promotional message through the system
 * share sheet. The code is the phone number stored under "PHONE" in the "MyPrefs" preferences.
 * `getAdminThings` fetches server values asynchronously and only fills `how_to_work_link` when its
 * callback succeeds. A share tapped before that answer arrives sends the message with the empty
 * default link. Back opens `MainMenu` and finishes this screen.
 */
package com.drarotro.bdearnPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotro.bdearnPro.RetroFit.APIClient;
import com.drarotro.bdearnPro.RetroFit.RetroModels.impVal;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Invite extends AppCompatActivity {
    ImageView backbtn;
    TextView tv_refercode;
    String refercode;
    Button btn_refernow;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    /**
     * Starts empty rather than null, so the share text concatenates nothing instead of the word
     * "null" until the server value arrives.
     */
    String how_to_work_link = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAdminThings();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        backbtn=findViewById(R.id.backbtn);
        tv_refercode=findViewById(R.id.tv_refercode);
        btn_refernow=findViewById(R.id.btn_refernow);
        getAdminThings();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The referral code is the stored phone number; if none was stored this is null, and
        // String.valueOf below then shows the text "null".
        refercode=sharedpreferences.getString("PHONE", null);
        tv_refercode.setText(String.valueOf(refercode));
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_refernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is built at click time, so it picks up whatever `how_to_work_link`
                // and `refercode` hold at that moment; the implicit ACTION_SEND intent lets the
                // system pick the receiving app.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDD25"+"\uD83D\uDD25"+"The best mobile app for online income. \n"+"\uD83D\uDD25"+"\uD83D\uDD25"+"Earn $100-$200 per month by play spin.\n"+
                        "\n"+"\uD83D\uDC49"+"Every day payment every day."+"\n"+"\uD83D\uDC49"+"Earn money by play spin."+"\n"+"\uD83D\uDC49"+"Earn money by watching video" +
                                "\n"+"\uD83D\uDC49"+"Refer and earn daily 10$"+"\n"+"\uD83D\uDC49"+"Daily payment "+"\n"+"\uD83D\uDC49"+"Payment Method Paypal,Paytm,BKash,Coinbase"
                        +"\n"+"\n"+"\uD83C\uDFAF"+"Download Now: https://play.google.com/store/apps/details?id=" +getPackageName()+"\n"+"\n"+
                        "\uD83D\uDEA8"+"Important Notice: Don\u2019t Break any rules. Give 5 star rating otherwise you will not get payment"+"\n"+"\n"+"How to work:"+how_to_work_link +
                        "\n\n\n"+"Used My Refer Code:"+refercode);
                share.setType("text/plain");
                startActivity(share);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts `MainMenu` and finishes this activity instead of popping the stack, so this
        // screen is not left underneath the menu.
        startActivity(new Intent(getApplicationContext(),MainMenu.class));
        Invite.this.finish();
    }

    /**
     * Checks run in order: an empty list, then a list whose text equals "Connection Error", then
     * an empty watch-video value on the first record, each toasting and leaving the link
     * unchanged; only when all pass is the first record's link copied.
     */
    public void getAdminThings(){
        APIClient.getInstance().getApi()
                .getImpValues()
                .enqueue(new Callback<List<impVal>>() {
                    @Override
                    public void onResponse(Call<List<impVal>> call, Response<List<impVal>> response) {
                        if (response.body().isEmpty()) {
                            MDToast.makeText(Invite.this, "Record not found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else {
                            if (response.body().toString().equals("Connection Error")) {
                                MDToast.makeText(Invite.this, "Connection Error", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                            } else {
                                List<impVal> myResponse = response.body();
                                if (myResponse.get(0).getWatch_video_points().isEmpty()) {
                                    MDToast.makeText(Invite.this, "Something Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                                } else {
                                    how_to_work_link = myResponse.get(0).getHow_to_work_link();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<impVal>> call, Throwable t) {
                        MDToast.makeText(Invite.this, t.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                });
    }
}
