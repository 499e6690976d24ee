/*
 * Exercises MyServer, which is built from a context, a script URL and a list of Parameters. It
 * fills response_ or jsonArray asynchronously once StringResponse or JsonResponse is called, and
 * the test waits on those fields and cross-checks the server with Flow.post. The second test
 * builds RoomBase on a file twice to see that its schema opens.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;

import com.drarotro.bdearnPro.ServerConfig.MyServer;
import com.drarotro.bdearnPro.ServerConfig.Parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The Volley client for the server scripts, and the local Room store. */
@RunWith(RobolectricTestRunner.class)
public class MyServerTest {
    private static final String SCRIPTS = "https://backend.example/scripts/";

    @Test
    public void myServerPostsParametersAndKeepsTheAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String phone = Flow.newUser();
        MyServer set = new MyServer(context, SCRIPTS + "setPoints.php",
                Arrays.asList(new Parameters("PHONE", phone), new Parameters("POINTS", "250")));
        set.StringResponse();
        // response_ must be non-null before the answer arrives, since the wait calls isEmpty on
        // it.
        Flow.waitFor(() -> !set.response_.isEmpty());
        assertEquals("Successfull", set.response_);
        assertTrue(Flow.post("getPoints.php", "PHONE", phone).contains("\"current_balance\":\"250\""));

        MyServer values = new MyServer(context, SCRIPTS + "getImpValues.php", Collections.emptyList());
        values.JsonResponse();
        Flow.waitFor(() -> values.jsonArray.length() > 0);
        assertEquals("5", values.jsonArray.getJSONObject(0).getString("minimum_withdraw"));

        MyServer points = new MyServer(context, SCRIPTS + "getPoints.php", Collections.singletonList(new Parameters("PHONE", phone)));
        points.JsonResponse();
        Flow.waitFor(() -> points.jsonArray.length() > 0);
        assertEquals("250", points.jsonArray.getJSONObject(0).getString("current_balance"));

        // one request queue for all of them, not a queue and its threads for each object
        int threads = Thread.activeCount();
        // No request is sent here; a Volley queue starts four network threads and a cache thread,
        // so five queues would add about 25 threads, far past the bound of five.
        for (int i = 0; i < 5; i++) new MyServer(context, SCRIPTS + "getImpValues.php", Collections.emptyList());
        assertTrue(Thread.activeCount() < threads + 5);
    }

    @Test
    public void localStoreOpensAndReopensTheDailyOffersTable() {
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the test run queries on its own thread.
        RoomBase db = Room.databaseBuilder(context, RoomBase.class, "offers.db").allowMainThreadQueries().build();
        try (Cursor table = db.query("SELECT name FROM sqlite_master WHERE name = 'DailyOffers'", null)) {
            assertTrue(table.moveToFirst());
        }
        assertNotNull(db.dao_dailyOffers());
        db.close();
        RoomBase again = Room.databaseBuilder(context, RoomBase.class, "offers.db").allowMainThreadQueries().build();
        // Room opens its database only on first use, so getWritableDatabase forces the second open
        // of the existing file.
        assertTrue(again.getOpenHelper().getWritableDatabase().isOpen());
        again.close();
    }
}
