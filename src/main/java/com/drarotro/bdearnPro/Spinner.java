/*
 * Spin-the-wheel screen. On open it loads the user's daily spin count from the server into
 * spincount; a tap, allowed only while that count is 0 to 10, animates the wheel to a random prize
 * and shows a dialog. Collecting chains four calls, each started from the previous one's success:
 * store the raised spin count, read the current balance, write balance plus prize, then reload the
 * count. Each call uses the PHONE saved in MyPrefs, and a failure at any step stops the chain with
 * an error toast.
 */
package com.drarotro.bdearnPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.drarotro.bdearnPro.RetroFit.APIClient;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Daily_Offers;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Earnings;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Spinner extends AppCompatActivity {
    /**
     * Prize values by wheel sector; the sector index drawn per spin picks both the rotation angle
     * and the amount.
     */
    static final int[] PRIZES = {5, 10, 15, 20, 25, 50};
    ImageView backbtn, wheel;
    TextView tv_spincount, tv_prizes;
    Button btn_spin;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    /**
     * -1 means the count has not loaded, so spins are refused until GetDailySpinCount succeeds.
     */
    int spincount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        backbtn = findViewById(R.id.backbtn);
        wheel = findViewById(R.id.wheel);
        tv_spincount = findViewById(R.id.tv_spincount);
        tv_prizes = findViewById(R.id.tv_prizes);
        btn_spin = findViewById(R.id.btn_spin);
        tv_prizes.setText("Prizes: " + Arrays.toString(PRIZES) + " point");
        GetDailySpinCount();

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range 0 to 10 allows eleven spins, matching the "/11" label; -1 before loading
                // and 11 or more afterwards show the refusal toast.
                if (spincount >= 0 && spincount <= 10) {
                    final int sector = new Random().nextInt(PRIZES.length);
                    // Disabled until the animation ends, so a second tap cannot start another spin
                    // mid-turn.
                    btn_spin.setEnabled(false);
                    // Turns three full rounds plus the sector's share of 360 degrees from the
                    // current angle, e.g. sector 4 of 6 adds 1080 + 240 = 1320 degrees; the
                    // rotation keeps accumulating across spins.
                    wheel.animate().rotation(wheel.getRotation() + 1080 + 360f * sector / PRIZES.length)
                            .setDuration(3000).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            btn_spin.setEnabled(true);
                            showPrize(PRIZES[sector]);
                        }
                    });
                } else {
                    MDToast.makeText(Spinner.this, "No more for now", MDToast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showPrize(final int prize) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Spinner.this);
        View view = getLayoutInflater().inflate(R.layout.dialogue_for_point, null);
        TextView text = view.findViewById(R.id.wincointext);
        Button collectpoint = view.findViewById(R.id.collectid);
        text.setText("Congratulation \n You Win " + prize + " point");
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Not cancelable, so the collect button is the only way to close it and start the update
        // chain.
        dialog.setCancelable(false);
        collectpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Raised locally before the server confirms; GetDailySpinCount at the end of a
                // successful chain replaces it with the stored value.
                spincount++;
                updateSpinCount(spincount, prize);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back, from the key or from backbtn, always opens MainMenu and closes this screen instead
        // of returning through the stack.
        startActivity(new Intent(getApplicationContext(), MainMenu.class));
        finish();
    }

    private void updateSpinCount(int count, final int prize) {
        // Sends the new count as a string; only the reply "Successfull" moves on to reading
        // points, and any other reply is toasted.
        Call<String> call = APIClient.getInstance().getApi().updateSpinCount(sharedpreferences.getString("PHONE", null), String.valueOf(count));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body().equals("Successfull")) {
                    getPoints(prize);
                } else {
                    MDToast.makeText(Spinner.this, response.body(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MDToast.makeText(Spinner.this, t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
            }
        });
    }

    private void getPoints(final int prize) {
        Call<List<Earnings>> call = APIClient.getInstance().getApi().getPoints(sharedpreferences.getString("PHONE", null));

        call.enqueue(new Callback<List<Earnings>>() {
            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                List<Earnings> earnings = response.body();
                if (earnings == null || earnings.isEmpty()) {
                    MDToast.makeText(Spinner.this, "Something Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                } else {
                    // New balance is the first record's current_balance parsed as an int plus the
                    // prize, e.g. 120 + 15 = 135; an empty or missing list stops the chain.
                    setPoints(Integer.valueOf(earnings.get(0).getCurrent_balance()) + prize);
                }
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                MDToast.makeText(Spinner.this, t.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        });
    }

    private void setPoints(int point) {
        Call<String> call = APIClient.getInstance().getApi().setPoints(sharedpreferences.getString("PHONE", null), String.valueOf(point));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body().equals("Successfull")) {
                    MDToast.makeText(Spinner.this, "Coin Added", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                    // Reloads the count after the balance is saved, refreshing the shown tally and
                    // spincount from the server.
                    GetDailySpinCount();
                } else {
                    MDToast.makeText(Spinner.this, response.body(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MDToast.makeText(Spinner.this, t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
            }
        });
    }

    private void GetDailySpinCount() {
        Call<List<Daily_Offers>> call = APIClient.getInstance().getApi().getDaily_Offers(sharedpreferences.getString("PHONE", null));

        call.enqueue(new Callback<List<Daily_Offers>>() {
            @Override
            public void onResponse(Call<List<Daily_Offers>> call, Response<List<Daily_Offers>> response) {
                List<Daily_Offers> daily_offers = response.body();
                if (daily_offers == null || daily_offers.isEmpty()) {
                    MDToast.makeText(Spinner.this, "Record not found", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                } else {
                    // Only the first record is used; its spin string sets both the "n/11" label
                    // and spincount.
                    tv_spincount.setText(daily_offers.get(0).getSpin() + "/11");
                    spincount = Integer.valueOf(daily_offers.get(0).getSpin());
                }
            }

            @Override
            public void onFailure(Call<List<Daily_Offers>> call, Throwable t) {
                MDToast.makeText(Spinner.this, t.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
            }
        });
    }
}
