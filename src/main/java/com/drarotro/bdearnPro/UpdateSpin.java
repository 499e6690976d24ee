package com.drarotro.bdearnPro;

import android.content.Context;
import android.os.AsyncTask;

import com.drarotro.bdearnPro.ServerConfig.FormPost;
import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * Starts the new day for a user:
 * daily offers dated today, all counts back to 0
 * php file : updateSpin.php
 * */
public class UpdateSpin extends AsyncTask<String, Void, String> {
    Context context;

    UpdateSpin(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return FormPost.post("https://backend.example/scripts/updateSpin.php", "DATE", params[0], "PHONE", params[1]);
    }

    @Override
    protected void onPostExecute(String s) {
        if (s == null || !s.equals("Successfull")) {
            MDToast.makeText(context, String.valueOf(s), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }
}
