/*
 * Fetches the current time from the NTP host over UDP on a background thread and hands it to a
 * Listener as a day/month/year string in the caller's time zone. getDate starts the thread and
 * requestTime does one blocking request and reply. Every outcome, success or any exception, is
 * posted through a Handler on the main looper, so listener callbacks may touch views.
 */
package com.drarotro.bdearnPro.GoogleNTP;

import android.os.Handler;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads the date from Google's NTP server (SNTP, UDP port 123)
 * and hands it back on the main thread as dd/MM/yyyy
 * */
public class SNTPClient {

    private static final String NTP_HOST = "time.google.com";
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT = 5000;
    /**
     * Offset between the NTP era start and the Unix epoch, subtracted so the result matches
     * java.util.Date's millisecond base.
     */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    public interface Listener {
        void onTimeReceived(String rawDate);

        void onError(Exception ex);
    }

    public static void getDate(final TimeZone timeZone, final Listener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    format.setTimeZone(timeZone);
                    final String rawDate = format.format(new Date(requestTime()));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTimeReceived(rawDate);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static long requestTime() throws Exception {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // version 3, client mode
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(NTP_HOST), NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // The request buffer is reused for the reply; with the 5000 ms timeout a lost reply
            // throws here, and the exception ends in onError.
            socket.receive(response);
            long seconds = 0, fraction = 0;
            // Bytes 40 to 47 of the reply hold the transmit timestamp, read big-endian: four bytes
            // of whole seconds, then four of a binary fraction; masking with 0xff stops negative
            // bytes from sign-extending.
            for (int i = 40; i < 44; i++) seconds = (seconds << 8) | (buffer[i] & 0xff);
            for (int i = 44; i < 48; i++) fraction = (fraction << 8) | (buffer[i] & 0xff);
            // Example: seconds equal to the offset plus 86400 and fraction 0x80000000 give 86400 ×
            // 1000 + 500 = 86,400,500 ms; longs keep fraction × 1000 from overflowing.
            return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
        } finally {
            socket.close();
        }
    }
}
