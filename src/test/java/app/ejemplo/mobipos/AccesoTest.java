/*
 * Drives sign-up, login and logout through the real screens against the stub backend that
 * Pantallas starts. The tests check the session saved after login, which screen each menu button
 * opens, and the field errors and toasts shown for bad input. Each test builds its own activities
 * and uses the Pantallas helpers to type, tap and wait for the next screen started.
 */
package app.ejemplo.mobipos;

import static app.ejemplo.mobipos.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.ejemplo.mobipos.Acceso.Login;
import app.ejemplo.mobipos.Acceso.Registro;
import app.ejemplo.mobipos.Modulos.Categorias;
import app.ejemplo.mobipos.Modulos.Configuracion;
import app.ejemplo.mobipos.Modulos.Lista_inventario;
import app.ejemplo.mobipos.Modulos.Proveedores;
import app.ejemplo.mobipos.Modulos.Venta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, the menu and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccesoTest {

    @Test
    public void registerLogInAndUseTheMenu() {
        MainActivity menu = signIn();
        assertEquals("Tienda Prueba", session().getNegocio());
        assertEquals("0", session().getIva());
        // signIn logged in with password clave1; no "pass" key may appear in the sharedPreference
        // file.
        assertNull("the password stays out of the saved session", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sharedPreference", android.content.Context.MODE_PRIVATE).getString("pass", null));
        // The business name reaches the menu after the server answers, so the test waits for it
        // instead of reading it once.
        waitFor(() -> text(menu, R.id.txtNegocio).equals("Tienda Prueba"));

        // The two arrays are parallel: the button at index i must open the class at index i, so
        // both must be reordered together.
        Class<?>[] modules = {Venta.class, Categorias.class, Lista_inventario.class, Proveedores.class, Configuracion.class};
        int[] buttons = {R.id.btnVenta, R.id.btnCategorias, R.id.btnInventario, R.id.btnProveedores, R.id.btnConfiguracion};
        for (int i = 0; i < buttons.length; i++) {
            tap(menu, buttons[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own tap started.
            assertEquals(modules[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(menu).clickMenuItem(R.id.action_logout);
        next(Login.class);
        // A null email after logout shows that the stored user was cleared.
        assertNull(session().getCorreo());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edtUser, "nadie@tienda.com");
        type(login, R.id.edtPass, "mala");
        tap(login, R.id.ButtonCrear);
        waitFor(() -> "Datos incorrectos!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registrationChecksItsFields() {
        Registro registro = Robolectric.buildActivity(Registro.class).setup().get();
        // Tapping create on an empty form sets an error on the business name field.
        tap(registro, R.id.ButtonCrear);
        assertEquals("campo vacio", error(registro, R.id.edtneg));
        type(registro, R.id.edtneg, "Tienda");
        type(registro, R.id.edtTelefonoC, "300");
        type(registro, R.id.edtnit, "9");
        type(registro, R.id.edtDireccionC, "Calle");
        type(registro, R.id.edtCorreoC, "no-es-correo");
        type(registro, R.id.edtPassC, "a");
        type(registro, R.id.edtconfirmC, "b");
        tap(registro, R.id.ButtonCrear);
        // Both the confirmation and the email are bad at this point; this tap must flag the
        // confirmation.
        assertEquals("Contraseñas no coinciden", error(registro, R.id.edtconfirmC));
        type(registro, R.id.edtconfirmC, "a");
        tap(registro, R.id.ButtonCrear);
        assertEquals("Email invàlido", error(registro, R.id.edtCorreoC));
        assertFalse(registro.isFinishing());

        // a valid address on a subdomain with digits, hyphens and capitals registers; the same one again is refused
        String correo = "Caja" + System.nanoTime() + "@Correo.tienda-2.com";
        // nanoTime makes the address new on each run, so the first registration cannot hit an
        // address registered earlier.
        register(registro, correo);
        next(Login.class);
        Registro again = Robolectric.buildActivity(Registro.class).setup().get();
        register(again, correo);
        waitFor(() -> "El correo ya está registrado".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String error(android.app.Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // getError returns null when no error is set, so that null is passed through instead of
        // calling toString on it.
        return e == null ? null : e.toString();
    }
}
