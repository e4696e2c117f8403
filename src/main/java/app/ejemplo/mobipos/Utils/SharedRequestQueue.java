package app.ejemplo.mobipos.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue: its dispatcher threads start once, on the application context, and
 * every request of every screen goes through it.
 */
public class SharedRequestQueue {

    private static RequestQueue mInstance;

    public static synchronized RequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mInstance;
    }
}
