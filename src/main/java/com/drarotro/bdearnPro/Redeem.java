/*
 * Lets a signed-in user request a cash-out of their server-side earnings to a chosen payment
 * method, then returns to MainMenu. On creation it asks the server for the minimum withdrawal and
 * for the user's balance. The balance lookup is keyed by the PHONE value in the MyPrefs
 * preferences, and the replies fill minimum_withdraw, account_balance and the balance label. The
 * Next button validates the form in a fixed order, then CheckBalance, setEarnings and
 * Withdrawn_Request run as a chain in which each server reply starts the next call. A progress
 * dialog is shown before the chain starts and is dismissed by the outcomes handled along it.
 */
package com.drarotro.bdearnPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotro.bdearnPro.RetroFit.APIClient;
import com.drarotro.bdearnPro.RetroFit.RetroModels.Earnings;
import com.drarotro.bdearnPro.RetroFit.RetroModels.impVal;
import com.valdesekamdem.library.mdtoast.MDToast;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Redeem extends AppCompatActivity {

    EditText paymentnumber, howmuchpayment;
    Button nextbtn;
    ImageView backbtn;
    String paymentmethod, referencenumber;
    /**
     * Payment method chosen in the spinner: 0 means none, and 1 to 4 follow spinner positions 1 to
     * 4. The Next button refuses to proceed while it is 0.
     */
    int selectedId;
    RadioGroup radioGroup;
    RadioButton radioButton;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file holding the PHONE key that identifies the user in the balance,
     * update and withdrawal-request calls.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    float dollar;
    /**
     * Server minimum in whole dollars, set from the reply handled in getAdminThings.
     */
    int minimum_withdraw;
    int number = 0;
    Spinner spinner;
    AlertDialog progressDialog;

    // coins starts from here..
    TextView textViewCoins;
    /**
     * Last balance from getAccountBalance, kept as text and parsed with Double.valueOf at each
     * use; it stays "0" until the first reply arrives.
     */
    String account_balance = "0";
    TextView withdraw_notice;
    private TextView tvdollar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // -1 marks that the server minimum has not arrived yet; until it does, any non-negative
        // amount passes the minimum checks.
        minimum_withdraw = -1;
        // Both requests only enqueue. Retrofit delivers their callbacks on the main thread, so
        // they run after onCreate returns, by which time tvdollar below has been assigned.
        getAdminThings();
        getAccountBalance();


        spinner = findViewById(R.id.spinner);
        paymentnumber = findViewById(R.id.paymentnumber);
        howmuchpayment = findViewById(R.id.howmuchpayment);
        nextbtn = findViewById(R.id.nextbtn);

        backbtn = findViewById(R.id.backbtn);
        tvdollar = findViewById(R.id.tvdollar);
        withdraw_notice = findViewById(R.id.withdraw_notice);


        // One dialog is reused for the whole withdrawal chain, so each outcome that ends the chain
        // must dismiss it.
        progressDialog = new SpotsDialog.Builder().setContext(this).build();


        // backbtn button section...
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, which opens MainMenu instead of popping the back
                // stack.
                onBackPressed();
            }
        });


        // spinner via item click....
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reset first so that position 0, or any position above 4, leaves no method
                // selected. For example, position 2 sets selectedId 2, the Paypal label and an
                // email keyboard.
                selectedId = 0;
                if(position == 1){
                    selectedId  = 1;
                    paymentmethod = "Bikash";
                    paymentnumber.setHint("Entre your Account");
                    // Account-number methods get a numeric keyboard, while the email-based ones
                    // get an email text keyboard.
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if(position == 2){
                    selectedId  = 2;
                    paymentmethod = "Paypal";
                    paymentnumber.setHint("Enter your paypal email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                if(position == 3){
                    selectedId  = 3;
                    paymentmethod = "Paytm";
                    paymentnumber.setHint("Entre your Account");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if(position == 4){
                    selectedId  = 4;
                    paymentmethod = "Coinbase";
                    paymentnumber.setHint("Enter your coinbase email..");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // spinner section End...
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String paymentnumbertext = paymentnumber.getText().toString();
                String paymentamount = howmuchpayment.getText().toString();
                // Refreshes the minimum, but the reply lands after this handler finishes, so the
                // checks below use the value already stored.
                getAdminThings();

                // Checks run in order: everything empty, no method, no account, no amount, below
                // minimum. Only the first failing check shows a message; for example, a chosen
                // method with a filled account but an empty amount gives "Please Enter your
                // Amount".
                if(TextUtils.isEmpty(paymentnumbertext) && TextUtils.isEmpty(paymentamount) && selectedId == 0){
                    MDToast.makeText(getApplicationContext(),"Please Enter your Minimum Withdraw amount, account Number and Payment Method",MDToast.LENGTH_SHORT).show();
                }
                else if(selectedId == 0){
                    MDToast.makeText(getApplicationContext(),"Please Select a Payment Method..",MDToast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(paymentnumbertext))
                {
                    MDToast.makeText(getApplicationContext(),"Please Enter your account Number Where you want to receve money..",MDToast.LENGTH_SHORT).show();
                }
                else{
                    if(TextUtils.isEmpty(paymentamount)){
                        MDToast.makeText(getApplicationContext(),"Please Enter your Amount",MDToast.LENGTH_SHORT).show();
                    }
                    else{
                        // Compared as a double against the whole-dollar minimum, so with a minimum
                        // of 5 an entry of 4.99 is refused and 5 passes.
                        if (Double.parseDouble(howmuchpayment.getText().toString())<minimum_withdraw)
                        {
                            MDToast.makeText(getApplicationContext(),"Minimum Amount is $"+minimum_withdraw,Toast.LENGTH_SHORT).show();
                        }else {
                            // Any exception thrown while CheckBalance runs is caught here and
                            // shown with its text in a long toast.
                            try {
                                CheckBalance();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(),"This is very sad "+e,Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Approves the withdrawal only if the stored balance reaches both the minimum and the
     * requested amount, then sends the new balance. Example: balance 12.5, minimum 10 and request
     * 5 give setEarnings(7.5), while a request of 15 gives "Try Again".
     */
    public void CheckBalance(){

        // Starts a fresh balance fetch whose reply updates account_balance only after this method
        // returns, so the comparison below uses the balance already stored.
        getAccountBalance();
        if (Double.valueOf(account_balance)<minimum_withdraw || Double.valueOf(account_balance) < Double.valueOf(howmuchpayment.getText().toString()))
        {
            MDToast.makeText(getApplicationContext(),"Try Again",Toast.LENGTH_LONG).show();
        }
        else
        {
            // Made non-cancelable so the user cannot dismiss it while the update and request calls
            // are in flight.
            progressDialog.setMessage("Updating...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The new balance is the stored balance minus the requested amount; setEarnings stores
            // it on the server before the withdrawal request is recorded.
            setEarnings((Double.valueOf(account_balance)- Double.valueOf(howmuchpayment.getText().toString())));
        }
    }

    /**
     * Fetches the user's earnings list by PHONE and uses only its first entry. An empty list, a
     * list whose string form is "Connection Error", or a first entry with an empty user id each
     * produce an error toast and leave the balance unchanged.
     */
    private void getAccountBalance() {
        APIClient.getInstance().getApi().getPoints(sharedpreferences.getString("PHONE", null)).enqueue(new Callback<List<Earnings>>() {

            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(Redeem.this,"Record not found",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                }
                else{
                    if (response.body().toString().equals("Connection Error")){
                        MDToast.makeText(Redeem.this,"Connection Error",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                    }
                    else {
                        List<Earnings> data=response.body();
                        if (data.get(0).getUserID().isEmpty())
                        {
                            MDToast.makeText(Redeem.this,"Something Wrong",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                        }
                        else {

                            // Parsing and re-stringifying normalises the value: "10" becomes
                            // "10.0" in account_balance, while the label shows the server text
                            // "10" as received.
                            double total_earns = Double.valueOf(data.get(0).getTotal_earning());

                            account_balance = String.valueOf(total_earns);
                            tvdollar.setText(data.get(0).getTotal_earning());

                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                // Network or parsing failures show Retrofit's message and leave the previous
                // balance in place.
                MDToast.makeText(Redeem.this,t.getMessage(),MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

            }
        });
    }

    /**
     * Called after a successful request; opens MainMenu and finishes this screen so it is removed
     * from the back stack with the filled form.
     */
    public void addData(){
        startActivity(new Intent(getApplicationContext(),MainMenu.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same navigation as addData: back leads to MainMenu, and this activity is closed.
        startActivity(new Intent(getApplicationContext(),MainMenu.class));
        finish();
    }

    /**
     * Fetches the admin settings list and reads minimum_withdraw from its first entry. A blank
     * watch-video points value in that entry is treated as an invalid reply, and the minimum is
     * left unchanged.
     */
    public void getAdminThings(){
        APIClient.getInstance().getApi().getImpValues().enqueue(new Callback<List<impVal>>() {

            @Override
            public void onResponse(Call<List<impVal>> call, Response<List<impVal>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(Redeem.this,"Record not found",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                }
                else{
                    if (response.body().toString().equals("Connection Error")){
                        MDToast.makeText(Redeem.this,"Connection Error",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                    }
                    else {
                        List<impVal> data=response.body();
                        if (data.get(0).getWatch_video_points().isEmpty())
                        {
                            MDToast.makeText(Redeem.this,"Something Wrong",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

                        }
                        else {

                            // Parsed as a whole number, so the stored minimum is an int such as 5.
                            minimum_withdraw = Integer.valueOf(data.get(0).getMinimum_withdraw());

                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<List<impVal>> call, Throwable t) {
                MDToast.makeText(Redeem.this,t.getMessage(),MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();

            }
        });
    }

    /**
     * Stores the new balance on the server under PHONE, formatted with two decimals in the US
     * locale so the separator is a dot. For example, 7.5 is sent as "7.50" and 7.456 as "7.46".
     */
    private void setEarnings(Double amount) {
        APIClient.getInstance().getApi().setDollers(sharedpreferences.getString("PHONE", null),String.format(Locale.US, "%.2f", amount)).enqueue(new Callback<List<Earnings>>() {

            @Override
            public void onResponse(Call<List<Earnings>> call, Response<List<Earnings>> response) {
                if(response.body().isEmpty())
                {
                    MDToast.makeText(Redeem.this,"Record not found",MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                    progressDialog.dismiss();
                }
                else if (response.body().equals("Connection Error")){
                    MDToast.makeText(Redeem.this,"Connection Error",MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                    progressDialog.dismiss();


                }
                else {
                    List<Earnings> data=response.body();
                    if (data.get(0).getUserID().isEmpty())
                    {
                        MDToast.makeText(Redeem.this,"Something Wrong",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR).show();
                        progressDialog.dismiss();

                    }
                    else {
                        // The balance update succeeded, so the withdrawal record is created next,
                        // and its reply decides whether the dialog closes.
                        Withdrawn_Request();


                    }


                }
            }

            @Override
            public void onFailure(Call<List<Earnings>> call, Throwable t) {
                MDToast.makeText(Redeem.this,t.getMessage(),MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                progressDialog.dismiss();
                Log.e("Retro_Response",String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Records the withdrawal on the server with the phone, today's date as day/month/four-digit
     * year in the device's default locale, the spinner's displayed item text as the method, and
     * the account and amount as typed.
     */
    private void Withdrawn_Request() {
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        APIClient.getInstance().getApi().setWithdrawnRequest(sharedpreferences.getString("PHONE", null),currentDate,spinner.getSelectedItem().toString(),paymentnumber.getText().toString(),howmuchpayment.getText().toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The three checks are independent: an exact "Successfull" reply closes the dialog
                // and navigates to MainMenu, a reply containing "Error : " is shown as-is, and an
                // exact "Connection Error" shows that message.
                if(response.body().equals("Successfull"))
                {
                    MDToast.makeText(Redeem.this,"Successfull",MDToast.LENGTH_LONG,MDToast.TYPE_SUCCESS).show();
                    progressDialog.dismiss();
                    addData();

                }
                if(response.body().contains("Error : ")){
                    MDToast.makeText(Redeem.this,response.body(),MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                    progressDialog.dismiss();
                }
                if(response.body().equals("Connection Error"))
                {
                    MDToast.makeText(Redeem.this,"Connection Error",MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                    progressDialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MDToast.makeText(Redeem.this,t.getMessage(),MDToast.LENGTH_LONG,MDToast.TYPE_ERROR).show();
                progressDialog.dismiss();

            }
        });
    }

}
