package app.ejemplo.mobipos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ejemplo.mobipos.Acceso.Login;
import app.ejemplo.mobipos.Acceso.Registro;
import app.ejemplo.mobipos.Utils.SharedDataSave;
import app.ejemplo.mobipos.Utils.SharedManagerSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests do as a user: the stand-in backend of stubs/ started once for the whole run (before
 * Url_Data reads mobipos.server), typing, tapping, answering dialogs, and following the screens the
 * app opens.
 */
public final class Pantallas {
    public static final String SERVER = start();

    private static String start() {
        try {
            Object server = Class.forName("MobiposServer").getMethod("start", int.class).invoke(null, 0);
            int port = ((com.sun.net.httpserver.HttpServer) server).getAddress().getPort();
            String url = "http://127.0.0.1:" + port;
            System.setProperty("mobipos.server", url);
            return url;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Pantallas() {
    }

    /** Runs the main looper until the condition holds, while Volley's answers come in. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out; last message: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the app to start its next screen, checks which one it is and opens it. */
    public static <T extends Activity> T next(Class<T> screen) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the dialog on screen: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static void answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) d).getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a list shows the given number of rows, and lays it out as a screen would. */
    public static void waitRows(RecyclerView list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        layOut(list);
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The text of every TextView in a row. */
    public static String rowText(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            sb.append(rowText(((ViewGroup) row).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Puts a product on the server for the signed-in business, as Crear_producto.php stores it. */
    public static void product(String name, String price, String code, String stock) {
        post("Crear_producto.php", "idComp=" + session().getIdComp() + "&idCat=1&producto=" + name + "&precio=" + price
                + "&codigo_producto=" + code + "&descripcion=x&cantidad=" + stock + "&stock_min=1&unidad=und");
    }

    /** Registers a new business and logs in with it through the app's screens; returns the menu. */
    public static MainActivity signIn() {
        freshSession();
        String correo = "caja" + new Random().nextInt(1000000) + "@tienda.com";
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        tap(login, R.id.newcount);
        register(next(Registro.class), correo);
        login = next(Login.class);
        type(login, R.id.edtUser, correo);
        type(login, R.id.edtPass, "clave1");
        tap(login, R.id.ButtonCrear);
        MainActivity menu = next(MainActivity.class);
        waitFor(() -> !"".equals(session().getIdComp()));
        return menu;
    }

    /** Fills the sign-up form of a business with password "clave1" and sends it. */
    public static void register(Registro registro, String correo) {
        type(registro, R.id.edtneg, "Tienda Prueba");
        type(registro, R.id.edtTelefonoC, "3001234567");
        type(registro, R.id.edtnit, "900123");
        type(registro, R.id.edtDireccionC, "Calle 1");
        type(registro, R.id.edtCorreoC, correo);
        type(registro, R.id.edtPassC, "clave1");
        type(registro, R.id.edtconfirmC, "clave1");
        tap(registro, R.id.ButtonCrear);
    }

    /** The app's singletons outlive a test's Application in Robolectric's sandbox: starts them anew, signed out. */
    public static void freshSession() {
        for (Class<?> singleton : new Class<?>[]{SharedManagerSession.class, SharedDataSave.class}) {
            try {
                java.lang.reflect.Field instance = singleton.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static app.ejemplo.mobipos.models.Session session() {
        return SharedManagerSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
    }

    /** Posts a form straight to the stand-in, to set up data that another screen makes. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/android/mobipos/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
