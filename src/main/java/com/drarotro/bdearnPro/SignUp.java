/*
 * Sign-up screen: it checks that name, email, phone and password are filled and that
 * InternetConnection reports a connection, then posts those fields plus the optional referral on
 * an AsyncTask. A progress HUD covers the request. The server's reply, or an error message, is
 * toasted, and the screen closes only when the reply is exactly "Successfull"; the sign-in link
 * simply closes it.
 */
package com.drarotro.bdearnPro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotro.bdearnPro.ServerConfig.FormPost;
import com.drarotro.bdearnPro.ServerConfig.SSLCertificateResolver;
import com.kaopiz.kprogresshud.KProgressHUD;

public class SignUp extends AppCompatActivity {
    private EditText name, email, phone, password, refer;
    Button btn_signup;
    TextView signin;
    InternetConnection internetConnection;

    SSLCertificateResolver sslCertificateResolver = new SSLCertificateResolver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Runs before any post so the HttpsURLConnection that FormPost opens uses the defaults
        // resolve installs.
        sslCertificateResolver.resolve();
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        refer = findViewById(R.id.refer);
        btn_signup = findViewById(R.id.btn_signup);
        signin = findViewById(R.id.signin);
        internetConnection = new InternetConnection();

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dname = name.getText().toString();
                String demail = email.getText().toString();
                String dphone = phone.getText().toString();
                String dpassword = password.getText().toString();

                // Refer is left out of this check, so an empty referral is sent as an empty REFER
                // value.
                if (dname.isEmpty() || demail.isEmpty() || dphone.isEmpty() || dpassword.isEmpty()) {
                    Toast.makeText(SignUp.this.getApplicationContext(), "Please Enter your Name, Email, Phone and Password", Toast.LENGTH_SHORT).show();
                } else if (internetConnection.isInternetOn(SignUp.this)) {
                    // Argument order must match the params indexes read in doInBackground: 0 name,
                    // 1 email, 2 phone, 3 password, 4 refer.
                    new SignUpBackgroundWorker(SignUp.this).execute(dname, demail, dphone, dpassword, refer.getText().toString());
                } else {
                    Toast.makeText(SignUp.this, "No internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Inner, non-static class, so onPostExecute can call the activity's finish.
     */
    public class SignUpBackgroundWorker extends AsyncTask<String, Void, String> {
        KProgressHUD progressHUD;
        Context context;

        SignUpBackgroundWorker(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; FormPost catches its own exceptions, so a network error
            // arrives in onPostExecute as a message string.
            return FormPost.post("https://earnapp.example/FoxCashScripts/signUp.php", "NAME", params[0], "EMAIL", params[1],
                    "PHONE", params[2], "PASSWORD", params[3], "REFER", params[4]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            progressHUD.show();
        }

        @Override
        protected void onPostExecute(String s) {
            progressHUD.dismiss();
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            // The comparison is exact and case-sensitive; any other reply leaves the form open for
            // another try.
            if ("Successfull".equals(s)) {
                finish();
            }
        }
    }
}
