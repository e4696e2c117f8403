/*
 * Smoke tests for start-up. The login screen refuses an empty user field and starts nothing, and
 * each listed activity can be built and brought up through setup once a session has been stored.
 */
package app.ejemplo.mobipos;

import static app.ejemplo.mobipos.Pantallas.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import app.ejemplo.mobipos.Acceso.Login;
import app.ejemplo.mobipos.Acceso.Registro;
import app.ejemplo.mobipos.CrudClienteProveedor.EditProveedor;
import app.ejemplo.mobipos.Facuras.TicketActivity;
import app.ejemplo.mobipos.Modulos.*;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void launcherOpensAndRefusesAnEmptyField() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        tap(login, R.id.ButtonCrear);
        assertEquals("campo vacio", ((TextView) login.findViewById(R.id.edtUser)).getError().toString());
        // A null next started activity means the refused form did not move to another screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void everyScreenOpensWithASession() {
        // A session is stored before any screen is built, so screens that read the signed-in user
        // find one without a real login.
        SharedManagerSession.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new Session("G001", "a@b.com", "x", "1", "Tienda", "0"));
        Class<?>[] screens = {Login.class, Registro.class, MainActivity.class, Categorias.class, Productos.class,
                CrearProducto.class, EditProductos.class, Lista_inventario.class, Venta.class, SearchProducto.class,
                InfoCliente.class, TicketActivity.class, Proveedores.class, ListaProveedor.class, CrearProveedor.class,
                EditProveedor.class, Compras.class, SaldoProveedor.class, Pagos.class, Configuracion.class};
        for (Class<?> screen : screens) {
            // The cast is unchecked because the array holds Class<?>; each entry is an Activity
            // subclass, so it holds at run time.
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            // Passing means setup threw nothing and the screen has a window; its content is not
            // checked.
            assertNotNull(screen.getSimpleName(), a.getWindow().getDecorView());
        }
    }
}
