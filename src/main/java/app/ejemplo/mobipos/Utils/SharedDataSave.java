/*
 * Stores one category id in the private preferences file "sharedPreference2" and reads it back
 * through a lazily created shared instance. getInstance builds the instance once, but the public
 * constructor writes its context into a static field on every call, so the last context passed to
 * the constructor is the one every method uses. SaveCategoria writes the id, isLoggedIn and
 * getCategoria read it, and logout wipes the file and opens Login.
 */
package app.ejemplo.mobipos.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ejemplo.mobipos.Acceso.Login;
import app.ejemplo.mobipos.models.ModelGetData;

public class SharedDataSave {

    private static final String SHARED_PREF_NAME = "sharedPreference2";
    private static final String KEY_IDCAT = "idCat";
    private static Context mCtx;
    @SuppressLint("StaticFieldLeak")
    private static SharedDataSave mInstance;

    public SharedDataSave(Context context) {
        mCtx = context;
    }

    public static synchronized SharedDataSave getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedDataSave(context);
        }
        return mInstance;
    }

    public void SaveCategoria(ModelGetData Data) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_IDCAT, Data.getIdCat());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new id.
        editor.apply();
    }

    //This method will return true if a category id has been saved
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // An empty string still counts as saved; only a missing key gives false.
        return sharedPreferences.getString(KEY_IDCAT, null) != null;
    }

    //this method will
    //give the saved category
    public ModelGetData getCategoria() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // When nothing is saved, a model is still returned, holding a null id, so callers must
        // check the id rather than the result.
        return new ModelGetData(sharedPreferences.getString(KEY_IDCAT, null));
    }


    //this method will logout the user
    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in this file, not only the category id.
        editor.clear();
        editor.apply();
        mCtx.startActivity(new Intent(mCtx, Login.class));
    }
}
