/*
 * Sells through Venta, InfoCliente and TicketActivity, and checks the stock lists, against the
 * test backend. The @Before step signs in a fresh business and puts two products on the server:
 * Agua at 1500 with 10 in stock, and Jugo at 2500 with 5. Every total and stock count below is
 * worked from those figures. addLine and addClient type and tap as a user would, while touch sends
 * raw touch events for Venta's lines.
 */
package app.ejemplo.mobipos;

import static app.ejemplo.mobipos.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;

import app.ejemplo.mobipos.Facuras.TicketActivity;
import app.ejemplo.mobipos.Modulos.InfoCliente;
import app.ejemplo.mobipos.Modulos.Lista_inventario;
import app.ejemplo.mobipos.Modulos.SearchProducto;
import app.ejemplo.mobipos.Modulos.Venta;
import app.ejemplo.mobipos.models.Url_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stock, the sale and checkout. */
@RunWith(RobolectricTestRunner.class)
public class VentaTest {
    private MainActivity menu;

    @Before
    public void twoProducts() {
        menu = signIn();
        product("Agua", "1500", "A1", "10");
        product("Jugo", "2500", "J1", "5");
    }

    @Test
    public void stockListsSearchesAndRefreshes() throws Exception {
        tap(menu, R.id.btnInventario);
        Lista_inventario stock = next(Lista_inventario.class);
        RecyclerView list = stock.findViewById(R.id.recyclerinv);
        waitRows(list, 2);
        // Row 1 is Jugo with its code, stock and unit; the unit is the one that product() sends.
        assertEquals("Jugo J1 5 und ", rowText(list.getChildAt(1)));
        ((SearchView) stock.findViewById(R.id.mSearchinv)).setQuery("AGU", false);
        // The query "AGU" finds Agua, so case is ignored; an empty query brings both rows back.
        waitRows(list, 1);
        ((SearchView) stock.findViewById(R.id.mSearchinv)).setQuery("", false);
        waitRows(list, 2);

        product("Soda", "900", "S1", "3");
        // A third product is added on the server after the list has loaded. The refresh listener
        // is taken from the layout's private field and called directly, as a pull would call it,
        // and the reload shows three rows.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(stock.findViewById(R.id.swipeRefreshLayout1))).onRefresh();
        waitRows(list, 3);

        signIn(); // a business with no stock: searching its empty list
        Lista_inventario empty = Robolectric.buildActivity(Lista_inventario.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((SearchView) empty.findViewById(R.id.mSearchinv)).setQuery("J", false);
        // On an empty stock list, a search leaves the list with no adapter at all.
        assertEquals(null, ((RecyclerView) empty.findViewById(R.id.recyclerinv)).getAdapter());
    }

    @Test
    public void sellCheckStockUpdateRemoveAndClear() {
        tap(menu, R.id.btnVenta);
        Venta venta = next(Venta.class);
        RecyclerView lines = venta.findViewById(R.id.recycler_lista_producto);
        addLine(venta, "A1", "3");
        waitRows(lines, 1);
        addLine(venta, "J1", "2");
        waitRows(lines, 2);
        // 3 × 1500 + 2 × 2500 = 9500.
        assertEquals("Total : $9,500.00", text(venta, R.id.textTotal));

        addLine(venta, "J1", "6");
        // 6 Jugo exceed the 5 in stock, so they are refused.
        waitFor(() -> "Cantidad mayor a inventario actual".equals(ShadowToast.getTextOfLatestToast()));
        addLine(venta, "A1", "1");
        // Adding A1 again with 1 replaces that line's quantity rather than adding a line: 1 × 1500
        // + 2 × 2500 = 6500.
        waitFor(() -> text(venta, R.id.textTotal).equals("Total : $6,500.00"));
        // Lays the list out again so its child views show the changed line before they are read.
        layOut(lines);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("Agua A1 1 und $1,500 $1,500.00 ", rowText(lines.getChildAt(0)));

        touch(lines, 1);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitRows(lines, 1);
        assertEquals("Total : $1,500.00", text(venta, R.id.textTotal));

        shadowOf(venta).clickMenuItem(R.id.action_name);
        // Once confirmed, the menu item empties the sale and makes TextSignal visible.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitRows(lines, 0);
        assertEquals(View.VISIBLE, venta.findViewById(R.id.TextSignal).getVisibility());
    }

    @Test
    public void findAProductAndComeBackWithItsCode() {
        Venta venta = Robolectric.buildActivity(Venta.class).setup().get();
        tap(venta, R.id.ButtonSearch);
        SearchProducto search = next(SearchProducto.class);
        RecyclerView list = search.findViewById(R.id.Recy_productS);
        waitRows(list, 2);
        ((SearchView) search.findViewById(R.id.mSearchP)).setQuery("jugo", false);
        waitRows(list, 1);
        // Picking the product opens a new Venta with its code already in the code field.
        list.getChildAt(0).performClick();
        venta = next(Venta.class);
        assertEquals("J1", text(venta, R.id.EdtCodigos));
    }

    @Test
    public void checkoutSendsTheSaleAndShowsTheTicket() {
        Venta venta = Robolectric.buildActivity(Venta.class).setup().get();
        addLine(venta, "A1", "3");
        waitRows(venta.findViewById(R.id.recycler_lista_producto), 1);
        addLine(venta, "J1", "5");
        waitRows(venta.findViewById(R.id.recycler_lista_producto), 2);
        tap(venta, R.id.Bton_cobrar);
        InfoCliente info = next(InfoCliente.class);
        // 3 × 1500 + 5 × 2500 = 17000; the 5 Jugo are all of its stock.
        assertEquals("Total : $17,000.00", text(info, R.id.txtTotalCliente));

        addClient(info, "Ana");
        addClient(info, "Beto");
        RecyclerView clients = info.findViewById(R.id.recyclerClientes);
        waitRows(clients, 2);
        ((SearchView) info.findViewById(R.id.mSearchCliente)).setQuery("BETO", false);
        waitRows(clients, 1);
        clients.getChildAt(0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        TicketActivity ticket = next(TicketActivity.class);
        assertEquals("Cliente: Beto", text(ticket, R.id.txtClienteTicket));
        assertTrue(text(ticket, R.id.txtCodigoFactura).startsWith("Factura: F00"));
        assertEquals("Total : $17,000.00", text(ticket, R.id.txtTotalTicket));
        waitRows(ticket.findViewById(R.id.recyclerTicket), 2);
        // The inventory URL is cut down to a path for post, with the business id appended; stock
        // must fall to 10 − 3 = 7 and 5 − 5 = 0, in that order in the answer.
        waitFor(() -> post(Url_Data.HTTP_JSON_URL_OBTENER_INVENTARIO.replace(SERVER + "/android/mobipos/", "")
                + session().getIdComp(), "").matches(".*\"cantidad\":\"7.0\".*\"cantidad\":\"0.0\".*"));

        // A new sale goes back to the menu, and a Venta opened afterwards has no lines.
        tap(ticket, R.id.BtonNuevaVenta);
        next(MainActivity.class);
        venta = Robolectric.buildActivity(Venta.class).setup().get();
        assertEquals(0, ((RecyclerView) venta.findViewById(R.id.recycler_lista_producto)).getAdapter().getItemCount());
    }

    @Test
    public void loggingInEmptiesTheOpenSale() {
        Venta venta = Robolectric.buildActivity(Venta.class).setup().get();
        addLine(venta, "A1", "1");
        waitRows(venta.findViewById(R.id.recycler_lista_producto), 1);
        // Building the Login screen alone, with no sign-in, is enough to empty the open sale.
        Robolectric.buildActivity(app.ejemplo.mobipos.Acceso.Login.class).setup();
        venta = Robolectric.buildActivity(Venta.class).setup().get();
        assertEquals(0, ((RecyclerView) venta.findViewById(R.id.recycler_lista_producto)).getAdapter().getItemCount());
    }

    @Test
    public void emptyFieldsAndAnEmptySaleAreRefused() {
        Venta venta = Robolectric.buildActivity(Venta.class).setup().get();
        tap(venta, R.id.ButtonAdd);
        assertEquals("campo vacio", ((android.widget.EditText) venta.findViewById(R.id.EdtCodigos)).getError().toString());
        // A quantity of "." is refused with a field error.
        addLine(venta, "A1", ".");
        assertEquals("Cantidad incorrecta", ((android.widget.EditText) venta.findViewById(R.id.EdtCantidad)).getError().toString());
        tap(venta, R.id.Bton_cobrar);
        // Charging with no lines is refused with a toast.
        assertEquals("Agregue productos a facturar", ShadowToast.getTextOfLatestToast());
    }

    private static void addLine(Venta venta, String code, String quantity) {
        type(venta, R.id.EdtCodigos, code);
        type(venta, R.id.EdtCantidad, quantity);
        tap(venta, R.id.ButtonAdd);
    }

    private static void addClient(InfoCliente info, String name) {
        shadowOf(info).clickMenuItem(R.id.action_add);
        // The client form lives inside the dialog, so its fields are found through the dialog
        // rather than through the screen.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.EdtNombreCliente)).setText(name);
        ((android.widget.EditText) d.findViewById(R.id.EdtTelefonoCliente)).setText("300");
        ((android.widget.EditText) d.findViewById(R.id.EdtDireccionCliente)).setText("Calle 2");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Cliente creado".equals(ShadowToast.getTextOfLatestToast()));
        // Clears toasts so the next addClient waits for its own "Cliente creado".
        ShadowToast.reset();
    }

    /** A finger's tap on a row of a list that reads touches (Venta's lines). */
    private static void touch(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // Aims 10 px inside the row's left edge, halfway down the row.
        float x = child.getLeft() + 10, y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, so the list sees one 50 ms press; the idle then runs
        // whatever the press posted.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
