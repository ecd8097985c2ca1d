package com.veldezo.stockshopv1.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.veldezo.stockshopv1.StockShopApp;

public class ToastHelper {

    public static void MakeLongText(final String msg)
    {
        // Runs on a fresh thread with its own Looper, so it can be called from any thread;
        // Looper.loop never returns, so each toast leaves one thread running.
        new Thread() {
            public void run() {
                Looper.prepare();
                final Context cx = StockShopApp.getInstance().getApplicationContext();
                Toast.makeText(cx, msg, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Resolves the string resource through the application context, then shows it the same way as
     * the text overload.
     */
    public static void MakeShortText(int id)
    {
        final Context cx = StockShopApp.getInstance().getApplicationContext();

        MakeShortText(cx.getString(id));
    }

    public static void MakeShortText(final String msg)
    {
        new Thread() {
            public void run() {
                Looper.prepare();
                final Context cx = StockShopApp.getInstance().getApplicationContext();
                Toast.makeText(cx, msg, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
    }
}
