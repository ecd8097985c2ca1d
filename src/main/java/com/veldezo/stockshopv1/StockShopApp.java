/*
 * Keeps a static handle to the running Application so other classes can reach a Context. It also
 * implements press-twice-to-exit: a first quitTheApp call sets a flag and shows a toast. A second
 * call within three seconds sends the user to the home screen and ends the process.
 */
package com.veldezo.stockshopv1;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldezo.stockshopv1.util.Loger;
import com.veldezo.stockshopv1.util.ToastHelper;

public class StockShopApp extends Application {

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    private static StockShopApp instance = null;

    public static StockShopApp getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Loger.show = Loger.VERBOSE;

        instance = this;
    }

    private static Activity activeAct = null;
    private static boolean isExit = false;
    public static Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    public void quitTheApp(){
        if(isExit){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            System.exit(0);
        }else{
            isExit = true;
            ToastHelper.MakeShortText(getString(R.string.press_again_to_exit));
            // After 3000 ms the handler clears isExit, so a press later than that only shows the
            // toast again.
            exitHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

}
