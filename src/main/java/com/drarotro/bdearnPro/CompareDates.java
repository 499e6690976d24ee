package com.drarotro.bdearnPro;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompareDates {
    String todayDate;
    Context context;
    String date;
    SharedPreferences sharedpreferences;
    public CompareDates(Context context, String date, String todayDate, SharedPreferences sharedpreferences) {
        this.context = context;
        this.date = date;
        this.sharedpreferences=sharedpreferences;
        this.todayDate=todayDate;
    }

    public boolean compare()
    {
        boolean dateFlag=false;
        try {
            //setting up format of dates
            SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
            Date date1 = dates.parse(date);
            Date date2 = dates.parse(todayDate);
            //This method returns true if the date specified in the argument points to a date that is
            // after the date given when the method is called,
            // otherwise it returns false
            if (date2.after(date1)) {
                //call method to reset the spin
                String phone = sharedpreferences.getString("PHONE", null);
                new UpdateSpin(context).execute(todayDate,phone);
                dateFlag=true;
            }
            if(date2.equals(date1))
                dateFlag=true;
            if(date2.before(date1))
                dateFlag=false;
        } catch (ParseException e) {
            MDToast.makeText(context, e.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
        } catch (Exception e) {
            MDToast.makeText(context, e.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
        }
        return dateFlag;
    }
}
