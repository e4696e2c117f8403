/*
 * Keeps the logged-in user's session fields in the private preferences file "sharedPreference",
 * separate from the category file, and rebuilds a Session from them. It uses the same lazy shared
 * instance, with the constructor storing its context in a static field. userLogin writes the
 * fields, isLoggedIn tests for the saved e-mail, getUser reads every key back, and logout wipes
 * the file and opens Login in a new task.
 */
package app.ejemplo.mobipos.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ejemplo.mobipos.Acceso.Login;
import app.ejemplo.mobipos.Modulos.Compras;
import app.ejemplo.mobipos.models.Session;

public class SharedManagerSession {

    private static final String SHARED_PREF_NAME = "sharedPreference";
    private static final String KEY_USUARIO = "correo";
    private static final String KEY_ID = "id";
    private static final String KEY_IDCOMP = "idComp";
    private static final String KEY_CLAVE = "pass";
    private static final String KEY_NIT = "nit";
    private static Context mCtx;
    @SuppressLint("StaticFieldLeak")
    private static SharedManagerSession mInstance;

    public SharedManagerSession(Context context) {
        mCtx = context;
    }

    public static synchronized SharedManagerSession getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedManagerSession(context);
        }
        return mInstance;
    }

    public void userLogin(Session Data) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(KEY_IDCOMP, Data.getIdComp());
        editor.putString(KEY_USUARIO, Data.getCorreo());
        // The password key is removed instead of written, so after this login getUser returns a
        // Session whose pass is null.
        editor.remove(KEY_CLAVE);
        editor.putString(KEY_NIT, Data.getNit());
        // The business-name key comes from Compras.KEY_NEGOCIO, so changing that constant moves
        // where this value is stored and read.
        editor.putString(Compras.KEY_NEGOCIO, Data.getNegocio());
        // The "iva" key is a literal that must match the one read in getUser.
        editor.putString("iva", Data.getIva());
        editor.apply();
    }

    //This method will return true if a user e-mail has been saved
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Only the e-mail key decides the logged-in state; the other keys may be absent and this
        // still returns true.
        return sharedPreferences.getString(KEY_USUARIO, null) != null;
    }

    //this method will
    //give the logged in user
    public Session getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Arguments must follow the Session constructor order (idComp, correo, pass, nit, negocio,
        // iva); any missing key becomes null.
        return new Session(
                sharedPreferences.getString(KEY_IDCOMP, null),
                sharedPreferences.getString(KEY_USUARIO, null),
                sharedPreferences.getString(KEY_CLAVE, null),
                sharedPreferences.getString(KEY_NIT, null),
                sharedPreferences.getString(Compras.KEY_NEGOCIO, null),
                sharedPreferences.getString("iva", null)

        );
    }

    //this method will logout the user
    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        // FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when it is not an
        // Activity.
        mCtx.startActivity(new Intent(mCtx, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
