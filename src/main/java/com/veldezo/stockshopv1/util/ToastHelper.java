/*
 * Shows long or short toasts from any thread by posting the work to the main Looper, using the
 * application context fetched from StockShopApp when the runnable runs.
 */
package com.veldezo.stockshopv1.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.veldezo.stockshopv1.StockShopApp;

public class ToastHelper {

    public static void MakeLongText(final String msg)
    {
        // Posted to the main thread's Looper, so it can be called from any thread and leaves no
        // thread behind.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                final Context cx = StockShopApp.getInstance().getApplicationContext();
                Toast.makeText(cx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Resolves the string resource right away on the calling thread, then hands the text to the
     * String overload.
     */
    public static void MakeShortText(int id)
    {
        final Context cx = StockShopApp.getInstance().getApplicationContext();

        MakeShortText(cx.getString(id));
    }

    /**
     * Works like MakeLongText but with LENGTH_SHORT.
     */
    public static void MakeShortText(final String msg)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                final Context cx = StockShopApp.getInstance().getApplicationContext();
                Toast.makeText(cx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
