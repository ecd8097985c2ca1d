package com.veldezo.stockshopv1;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Base of the app's activities: screen changes with or without the system's animation, and the
 * two-step exit on the back key.
 */
public class BaseActivity extends Activity {

    /**
     * With anim false, both transition resources are set to zero, which turns the system's
     * animation off. The override must follow the start or finish it applies to.
     */
    public void startActivity(Intent intent, boolean anim) {
        startActivity(intent);
        if (!anim) {
            overridePendingTransition(0, 0);
        }
    }

    public void finish(boolean anim) {
        finish();
        if (!anim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StockShopApp.getInstance().quitTheApp();
            // Returning true consumes the back key, so the default handling never finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
