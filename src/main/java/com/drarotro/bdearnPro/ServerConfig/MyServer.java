/*
 * Sends one form-encoded Volley POST to the given URL, built from the Parameters list, and keeps
 * the reply on public fields. StringResponse stores the raw text in response_ and toasts four
 * known status strings, while JsonResponse stores a JSON array in jsonArray after posting the same
 * fields as a form body. Both calls return at once and their listeners run later, so response_ and
 * jsonArray keep their initial empty values until the reply arrives. Instances share one static
 * request queue, and a network error in either call is shown as a toast.
 */
package com.drarotro.bdearnPro.ServerConfig;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Used for Handling Code of
 * php server
 * */

public class MyServer {

    Context mCtx;
    String url;
    List<Parameters> parameters;
    /**
     * Created once, from the application context so it does not hold a short-lived Activity, and
     * reused by every later instance.
     */
    static RequestQueue requestQueue;
    /**
     * Empty until onResponse runs, so reading it right after StringResponse returns gives the
     * empty string, not the reply.
     */
    public String response_ = "";
    public JSONArray jsonArray = new JSONArray();


    public MyServer(Context mCtx, String url, List<Parameters> parameters) {
        this.mCtx = mCtx;
        this.url = url;
        this.parameters = parameters;
        // mCtx must be non-null here, since its application context builds the queue on first use.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
    }

    public void StringResponse(){

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Only exact matches show a toast, so a reply with trailing whitespace or other
                // text is stored without any message.
                if (response.equals("Successfull")){
                    Toast.makeText(mCtx,"Successfull",Toast.LENGTH_SHORT).show();
                }
                if (response.equals("Something Wronge")){
                    Toast.makeText(mCtx,"Something Wronge",Toast.LENGTH_SHORT).show();
                }
                if (response.equals("Connection Error")){
                    Toast.makeText(mCtx,"Connection Error",Toast.LENGTH_SHORT).show();
                }
                if (response.equals("Record not found")){
                    Toast.makeText(mCtx,"Record not found",Toast.LENGTH_SHORT).show();
                }
                response_ = response;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage can be null for some failures, and String.valueOf turns that into the
                // text null instead of throwing.
                Toast.makeText(mCtx,String.valueOf(error.getMessage()),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                // Parameters are copied in list order, so a repeated key keeps its last value. A
                // null list throws here when Volley builds the body.
                for (Parameters param: parameters) {
                    data.put(param.getKey(),param.getValue());
                }
                return data;
            }
        };

        /* Add your Requests to the RequestQueue to execute */
      requestQueue.add(stringRequest);

    }





    public void JsonResponse(){

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(JsonArrayRequest.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                jsonArray = response;

                if (response.equals("Successfull")){
                    Toast.makeText(mCtx,"Successfull",Toast.LENGTH_SHORT).show();
                }
                if (response.equals("Something Wronge")){
                    Toast.makeText(mCtx,"Something Wronge",Toast.LENGTH_SHORT).show();
                }
                if (response.equals("Connection Error")){
                    Toast.makeText(mCtx,"Connection Error",Toast.LENGTH_SHORT).show();
                }
                if (response.equals("Record not found")){
                    Toast.makeText(mCtx,"Record not found",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mCtx,String.valueOf(error.getMessage()),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                for (Parameters param: parameters) {
                    data.put(param.getKey(),param.getValue());
                }
                return data;
            }

            // the scripts read form fields, as in StringResponse, and not a JSON body
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // Uri.Builder percent-encodes each pair and joins the pairs with &, so PHONE with
                // the value a b becomes PHONE=a%20b.
                Uri.Builder form = new Uri.Builder();
                for (Parameters param: parameters) {
                    form.appendQueryParameter(param.getKey(), param.getValue());
                }
                String query = form.build().getEncodedQuery();
                // With an empty list no query is appended, so the request goes out with no body.
                return query == null ? null : query.getBytes();
            }
        };

        requestQueue.add(jsonArrayRequest);
    }






}
