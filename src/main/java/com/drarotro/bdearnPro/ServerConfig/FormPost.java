/*
 * Sends one URL-encoded form by POST over HttpURLConnection and returns the whole reply body as a
 * string. On any exception it returns that exception's message instead, so a caller receives
 * either the reply or an error text through the same return value.
 */
package com.drarotro.bdearnPro.ServerConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a form to a php script, as login's LoginBackgroundWorker does,
 * and gives back its answer, or the error's message
 * */
public class FormPost {

    public static String post(String script, String... keysAndValues) {
        String result = "";
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(script).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            String data = "";
            // Arguments are read as key, value pairs: post(url, "NAME", "a b", "PHONE", "1")
            // builds NAME=a+b&PHONE=1. An odd count throws ArrayIndexOutOfBoundsException, which
            // the catch turns into its message.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                data += (i == 0 ? "" : "&") + URLEncoder.encode(keysAndValues[i], "UTF-8") + "="
                        + URLEncoder.encode(keysAndValues[i + 1], "UTF-8");
            }
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
            String line;
            // readLine drops line breaks, so a multi-line reply comes back joined: "ok\nyes"
            // becomes "okyes".
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
            return result;
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
