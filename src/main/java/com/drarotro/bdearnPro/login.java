/*
 * Signs a user in with phone and password and keeps them signed in. onStart skips the screen when
 * shared preferences already hold a non-empty PHONE, forwarding the stored phone, name and mail to
 * MainMenu. Otherwise the login button checks that both fields are filled, the terms box is ticked
 * and the device is online, then runs LoginBackgroundWorker, which POSTs the form-encoded
 * credentials and reads the whole reply as one string. onPostExecute maps the replies "Connection
 * Error" and "Record not found" to toasts, parses anything else as a JSON array of users, saves
 * their phone, name and email to preferences and opens MainMenu. sharedpreferences is set in
 * onCreate, which runs before onStart, so both the check and the worker can use it.
 */
package com.drarotro.bdearnPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotro.bdearnPro.ServerConfig.SSLCertificateResolver;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {
    Button btn_login;
    TextView CreateAccount;
    public EditText email;
    private EditText password;
    private String dusername, demail, dpassword;
    private CheckBox checkbox_for_accept;
    private TextView forgotpassword,privacy,needhelp,howtouse;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    InternetConnection internetConnection;

    /**
     * These three strings are opened in an external browser by the how-to-use, help and privacy
     * listeners.
     */
    String how_to_work_link="https://earnapp.example";
    String need_help="https://earnapp.example";
    String privacy_link="https://earnapp.example";

    SSLCertificateResolver sslCertificateResolver = new SSLCertificateResolver();

    @Override
    protected void onStart() {
            super.onStart();
        sslCertificateResolver.resolve();
            try {
                // getString returns null when PHONE was never saved; isEmpty on null then throws,
                // the empty catch swallows it, and a first-time user simply stays on this screen.
                if (!sharedpreferences.getString("PHONE", null).isEmpty()) {
                    Intent intent = new Intent(login.this, MainMenu.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("PHONE", sharedpreferences.getString("PHONE", null));
                    intent.putExtra("NAME", sharedpreferences.getString("NAME", null));
                    intent.putExtra("MAIL", sharedpreferences.getString("MAIL", null));
                    startActivity(intent);
                    // finish() removes this screen, so Back from MainMenu does not return to the
                    // login form.
                    finish();
                }
            } catch (Exception e) {
            }
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        sslCertificateResolver.resolve();
        btn_login=findViewById(R.id.btn_login);
        CreateAccount=findViewById(R.id.create_account);
        email=findViewById(R.id.email) ;
        password=findViewById(R.id.password);
        checkbox_for_accept=findViewById(R.id.checkbox_for_accept);
        forgotpassword=findViewById(R.id.forgotpassword);
        privacy=findViewById(R.id.privacy);
        needhelp=findViewById(R.id.needhelp);
        howtouse=findViewById(R.id.howtouse);
        internetConnection=new InternetConnection();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String demail = email.getText().toString();
                String dpassword = password.getText().toString();


                Boolean accept_terms = checkbox_for_accept.isChecked();

                // Empty fields are checked before the terms box, so a user missing both sees only
                // the fill-in message.
                if(demail.isEmpty() || dpassword.isEmpty() ){

                    Toast.makeText(login.this.getApplicationContext(), "Please Enter your Login Phone and Password", Toast.LENGTH_SHORT).show();

                }else {


                        if(accept_terms) {
                            // The fields are read again for the worker: params[0] is the phone,
                            // params[1] the password.
                            if (internetConnection.isInternetOn(login.this))
                                new LoginBackgroundWorker(login.this).execute(email.getText().toString(),password.getText().toString());
                            else
                                Toast.makeText(login.this,"No internet",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(login.this.getApplicationContext(), "Accept Terms", Toast.LENGTH_SHORT).show();
                        }



                }

            }
        });
        CreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Intent intent = new Intent(login.this, SignUp.class);
                 startActivity(intent);

            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacy_link)));
                Toast.makeText(login.this.getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
            }
        });
        needhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(need_help)));
                Toast.makeText(login.this.getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
            }
        });

        howtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(how_to_work_link)));
                Toast.makeText(login.this.getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Non-static inner class, so it can use the enclosing activity's sharedpreferences,
     * startActivity and finish; context is used for the progress HUD, toasts and the MainMenu
     * intent.
     */
    public class LoginBackgroundWorker extends AsyncTask<String, Void, String> {
        KProgressHUD progressHUD;
        Context context;
        LoginBackgroundWorker(Context ctx){
            context=ctx;
        }
        @Override
        protected String doInBackground(String... params) {
            String result="";


            try {

                URL url=new URL("https://earnapp.example/FoxCashScripts/logIn.php");

                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");


                httpURLConnection.setDoOutput(true);
                OutputStream outputStream= httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // The body is PHONE=...&PASSWORD=..., each name and value URL-encoded as UTF-8;
                // e.g. a phone "017 12" is sent as "017+12".
                String data= URLEncoder.encode("PHONE","UTF-8")+"="+URLEncoder.encode(params[0],"UTF-8")+ "&" +
                        URLEncoder.encode("PASSWORD","UTF-8")+"="+URLEncoder.encode(params[1],"UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream=httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1 and its lines are joined without separators,
                // so a multi-line reply becomes one string, which onPostExecute compares with the
                // server's status strings.
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line="";
                while((line=bufferedReader.readLine())!=null){
                    result+=line;

                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                return result;

            }catch (MalformedURLException e){
                // Each catch returns the exception message as if it were a server reply; a
                // non-JSON message ends in the JSONException toast in onPostExecute, and a null
                // message fails s.equals and reaches the catch-all there.
                return e.getMessage();

            }catch (IOException e){
                return e.getMessage();

            }catch (Exception e){
                return e.getMessage();
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The HUD is user-cancellable and is dismissed at the end of onPostExecute on every
            // path.
            progressHUD=KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            progressHUD.show();



        }

        @Override
        protected void onPostExecute(final String s) {

                    try {
                        if (s.equals("Connection Error")) {
                            Toast.makeText(context,"Invalid Connection", Toast.LENGTH_LONG).show();

                        } else if (s.equals("Record not found")) {
                            Toast.makeText(context, "User Not Found", Toast.LENGTH_LONG).show();
                        } else {
                            JSONArray root = new JSONArray(s);
                            JSONObject user = null;
                            // Each element writes the same preference keys and starts MainMenu, so
                            // with several elements the last one's values stay stored.
                            for (int i = 0; i < root.length(); i++) {
                                user = root.getJSONObject(i);
                                Intent intent = new Intent(context, MainMenu.class);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("PHONE",user.getString("phone"));
                                editor.putString("NAME",user.getString("name"));
                                editor.putString("MAIL", user.getString("email"));
                                // commit writes synchronously, so PHONE is stored before MainMenu
                                // starts and onStart's check finds it on the next launch.
                                editor.commit();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                intent.putExtra("PHONE",user.getString("phone"));
                                intent.putExtra("NAME", user.getString("name"));
                                intent.putExtra("MAIL",user.getString("email"));
                                startActivity(intent);
                                finish();
                            }
                        }
                    }catch (JSONException e){
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        // Any other failure, including a null reply, shows the raw reply text.
                        Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
                    }
            // Both catches handle their exceptions, so the HUD is dismissed after every outcome.
            progressHUD.dismiss();

        }
    }
}
