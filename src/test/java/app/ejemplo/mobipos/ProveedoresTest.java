/*
 * Walks the supplier, purchase, payment and settings screens as a user would, against the test
 * backend that Pantallas starts. Most tests first sign in a newly registered business, so the
 * suppliers and balances they read belong to that business alone. Data that another screen would
 * make is seeded with post, straight to the PHP endpoints. Each step that opens a screen goes
 * through next, which checks the started activity before building it, so helpers such as
 * addSupplier and buy hand back the new screen and callers carry on with that one.
 */
package app.ejemplo.mobipos;

import static app.ejemplo.mobipos.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.Spinner;

import app.ejemplo.mobipos.CrudClienteProveedor.EditProveedor;
import app.ejemplo.mobipos.Modulos.Compras;
import app.ejemplo.mobipos.Modulos.Configuracion;
import app.ejemplo.mobipos.Modulos.CrearProveedor;
import app.ejemplo.mobipos.Modulos.ListaProveedor;
import app.ejemplo.mobipos.Modulos.Pagos;
import app.ejemplo.mobipos.Modulos.Proveedores;
import app.ejemplo.mobipos.Modulos.SaldoProveedor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Suppliers, purchases, supplier balances and payments, business settings. */
@RunWith(RobolectricTestRunner.class)
public class ProveedoresTest {

    @Test
    public void addSearchEditAndDeleteSuppliers() {
        MainActivity menu = signIn();
        tap(menu, R.id.btnProveedores);
        Proveedores proveedores = next(Proveedores.class);
        tap(proveedores, R.id.crearP);
        ListaProveedor lista = next(ListaProveedor.class);
        ((SearchView) lista.findViewById(R.id.mSearch1)).setQuery("luis", false); // before any supplier is listed
        lista = addSupplier(lista, "Luis", "Lacteos SA");
        lista = addSupplier(lista, "Marta", "Panes SAS");
        RecyclerView list = lista.findViewById(R.id.recycleproveedor);
        // Each addSupplier call returns a newly started list that holds no query, so both
        // suppliers show.
        waitRows(list, 2);
        ((SearchView) lista.findViewById(R.id.mSearch1)).setQuery("panes", false);
        // Only "Panes SAS" holds "panes" once case is ignored, which leaves one row.
        waitRows(list, 1);

        list.getChildAt(0).performClick();
        EditProveedor edit = next(EditProveedor.class);
        // The edit form fills in after its own request, so the test waits for the business name
        // before typing.
        waitFor(() -> text(edit, R.id.EdtNegocioE).equals("Panes SAS"));
        type(edit, R.id.EdtTelefonoE, "");
        tap(edit, R.id.BtonUpdateProveedor);
        // An emptied phone field is refused with this error on the field itself.
        assertEquals("campo vacio", ((EditText) edit.findViewById(R.id.EdtTelefonoE)).getError().toString());
        type(edit, R.id.EdtTelefonoE, "311");
        type(edit, R.id.EdtNegocioE, "Panaderia");
        tap(edit, R.id.BtonUpdateProveedor);
        answer(DialogInterface.BUTTON_POSITIVE);
        list = next(ListaProveedor.class).findViewById(R.id.recycleproveedor);
        waitRows(list, 2);
        // The edited supplier stays second, with its new business name shown ahead of the
        // supplier's name.
        assertTrue(rowText(list.getChildAt(1)).startsWith("Panaderia--Marta"));

        // Row 0 is now Luis of "Lacteos SA"; deleting it after confirmation leaves one row.
        list.getChildAt(0).performClick();
        EditProveedor delete = next(EditProveedor.class);
        waitFor(() -> text(delete, R.id.EdtNegocioE).equals("Lacteos SA"));
        tap(delete, R.id.BtonDeleteProveedor);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitRows(next(ListaProveedor.class).findViewById(R.id.recycleproveedor), 1);
    }

    @Test
    public void creditPurchasesRaiseTheBalanceAndPaymentsLowerIt() {
        MainActivity menu = signIn();
        // Two suppliers are seeded on the server; buy waits for exactly two in its spinner, so
        // this count must match.
        post("crear_proveedor.php", "idComp=" + session().getIdComp() + "&proveedor=Luis&negocio=Lacteos&telefono=1&direccion=x&codigo_proveedor=P001");
        post("crear_proveedor.php", "idComp=" + session().getIdComp() + "&proveedor=Ana&negocio=Panes&telefono=1&direccion=x&codigo_proveedor=P002");
        tap(menu, R.id.btnProveedores);
        tap(next(Proveedores.class), R.id.pagos);
        SaldoProveedor saldos = next(SaldoProveedor.class);

        // Place 1 of the spinner is the supplier listed as Panes: credits of 100 and 50 make its
        // balance 150, and the 70 paid in cash adds nothing; place 0 gets a credit of 30.
        saldos = buy(saldos, 1, "Crédito", "100");
        saldos = buy(saldos, 1, "Crédito", "50");
        saldos = buy(saldos, 1, "Contado", "70");
        buy(saldos, 0, "Crédito", "30");
        // the purchase opens the balances while its credit is still on its way: read them anew
        RecyclerView list = Robolectric.buildActivity(SaldoProveedor.class).setup().get().findViewById(R.id.recycle_saldos);
        waitRows(list, 2);
        assertEquals("Panes $150.0 ", rowText(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        Pagos pagos = next(Pagos.class);
        type(pagos, R.id.Edt_pago, "200");
        tap(pagos, R.id.Bton_pago);
        // 200 is more than the 150 owed, so it is refused with this toast.
        assertEquals("Pago mayor a saldo", ShadowToast.getTextOfLatestToast());
        type(pagos, R.id.Edt_pago, "40");
        tap(pagos, R.id.Bton_pago);
        // Confirming 40 brings the balance to 150 − 40 = 110.
        answer(DialogInterface.BUTTON_POSITIVE);
        next(SaldoProveedor.class);
        // The balances screen can open before the payment is stored, so the server itself is
        // polled until it reports 110.0, and only then is a fresh SaldoProveedor built to read it.
        waitFor(() -> post("get_saldos.php", "idComp=" + session().getIdComp()).contains("\"saldo\":\"110.0\""));
        list = Robolectric.buildActivity(SaldoProveedor.class).setup().get().findViewById(R.id.recycle_saldos);
        waitRows(list, 2);
        assertEquals("Panes $110.0 ", rowText(list.getChildAt(0)));
    }

    @Test
    public void purchaseNeedsPaymentTypeAndAmount() {
        signIn();
        post("crear_proveedor.php", "idComp=" + session().getIdComp() + "&proveedor=Luis&negocio=Lacteos&telefono=1&direccion=x&codigo_proveedor=P001");
        // Compras is built directly, with no menu path; its spinner holds one row once the seeded
        // supplier arrives.
        Compras compras = Robolectric.buildActivity(Compras.class).setup().get();
        waitFor(() -> ((Spinner) compras.findViewById(R.id.Spin_proveedor)).getCount() == 1);
        tap(compras, R.id.Bton_save);
        assertEquals("Seleccione tipo de pago", ShadowToast.getTextOfLatestToast());
        ((Spinner) compras.findViewById(R.id.Spin_pago)).setSelection(1);
        ((Spinner) compras.findViewById(R.id.Spin_concept)).setSelection(1);
        type(compras, R.id.EdtCredit, "0");
        tap(compras, R.id.Bton_save);
        // With payment type and concept set, an amount of 0 is still refused.
        assertEquals("Cantidad incorrecta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsLoadEditAndSave() {
        MainActivity menu = signIn();
        tap(menu, R.id.btnConfiguracion);
        Configuracion config = next(Configuracion.class);
        // The form loads the business from the server; "Tienda Prueba" is the name that signIn
        // registers.
        waitFor(() -> text(config, R.id.EdtnegocioP).equals("Tienda Prueba"));
        EditText iva = config.findViewById(R.id.EdtIva);
        assertEquals(false, iva.isEnabled());
        ((Spinner) config.findViewById(R.id.SpinerIva)).setSelection(1);
        // Idles the main looper before checking; after that, choosing place 1 has enabled the IVA
        // field.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(true, iva.isEnabled());
        iva.setText("19");
        type(config, R.id.EdtCorreoP, "mal");
        tap(config, R.id.BttSave);
        // An address with no @ or domain fails the check and gets this field error.
        assertEquals("Email invàlido", ((EditText) config.findViewById(R.id.EdtCorreoP)).getError().toString());
        type(config, R.id.EdtCorreoP, "Ventas@Mail.tienda-1.com");
        tap(config, R.id.BttSave);
        // A mixed-case address with a hyphenated domain passes the check and reaches the
        // confirmation, and declining it cancels the save.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Operaciòn cancelada", ShadowToast.getTextOfLatestToast());
        type(config, R.id.EdtCorreoP, session().getCorreo());
        type(config, R.id.EdtnegocioP, "Tienda Nueva");
        tap(config, R.id.BttSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        next(MainActivity.class);
        // Confirming returns to the menu, and the stored session picks up the new IVA and business
        // name once the server answers.
        waitFor(() -> "19".equals(session().getIva()) && "Tienda Nueva".equals(session().getNegocio()));
    }

    @Test
    public void settingsSaveAfterAFailedLoad() {
        // Only the singletons are reset and nobody is signed in, so the settings load finds no
        // business.
        freshSession();
        Configuracion config = Robolectric.buildActivity(Configuracion.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loader: the server has no such business
        type(config, R.id.EdtnegocioP, "Tienda");
        type(config, R.id.EdtTelefonoP, "300");
        type(config, R.id.EdtDireccionP, "Calle 1");
        type(config, R.id.EdtCorreoP, "caja@tienda.com");
        type(config, R.id.EdtIva, "0");
        tap(config, R.id.BttSave);
        // A failed load still leaves the form usable: filled in by hand, it reaches the
        // confirmation dialog.
        assertEquals("¿Estàs seguro de actualizar los datos?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aPaymentTheServerRefusesKeepsTheBalance() {
        signIn();
        // Pagos gets its supplier, its balance text and a credit id as extras; 999 names no credit
        // on the server.
        Pagos pagos = Robolectric.buildActivity(Pagos.class, new android.content.Intent()
                .putExtra("proveedor", "Panes").putExtra("saldo", "$100").putExtra("id", 999)).setup().get();
        type(pagos, R.id.Edt_pago, "40");
        tap(pagos, R.id.Bton_pago);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Crédito no encontrado".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and starts no other screen.
        assertFalse(pagos.isFinishing());
        assertNull(shadowOf(pagos).getNextStartedActivity());
    }

    private static ListaProveedor addSupplier(ListaProveedor lista, String name, String business) {
        // The add item of the list's menu opens the creation form; the remaining fields get fixed
        // values.
        shadowOf(lista).clickMenuItem(R.id.action_add);
        CrearProveedor crear = next(CrearProveedor.class);
        type(crear, R.id.Nproveedor, name);
        type(crear, R.id.Rproveedor, business);
        type(crear, R.id.Ptelefono, "300");
        type(crear, R.id.Pdireccion, "Calle 3");
        tap(crear, R.id.BtonCrearProveedor);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the creation opens a new list, which the caller must use from here on.
        return next(ListaProveedor.class);
    }

    /** A purchase from the supplier at the given place of the spinner, through Compras. */
    private static SaldoProveedor buy(SaldoProveedor saldos, int supplier, String payment, String amount) {
        shadowOf(saldos).clickMenuItem(R.id.credi_add);
        Compras compras = next(Compras.class);
        Spinner proveedor = compras.findViewById(R.id.Spin_proveedor);
        // Waits for both seeded suppliers; the helper only works when exactly two exist.
        waitFor(() -> proveedor.getCount() == 2);
        proveedor.setSelection(supplier);
        Spinner pago = compras.findViewById(R.id.Spin_pago);
        // Picks the payment type by its label; a label not in the spinner leaves the selection
        // unchanged.
        for (int i = 0; i < pago.getCount(); i++) {
            if (pago.getItemAtPosition(i).equals(payment)) {
                pago.setSelection(i);
            }
        }
        ((Spinner) compras.findViewById(R.id.Spin_concept)).setSelection(1);
        // Waits until the screen has put a value in text_id before the amount is typed and saved.
        waitFor(() -> !text(compras, R.id.text_id).isEmpty());
        type(compras, R.id.EdtCredit, amount);
        tap(compras, R.id.Bton_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        SaldoProveedor next = next(SaldoProveedor.class);
        // A credit is stored after the balances screen opens; waiting for its toast keeps the next
        // purchase from starting before the credit lands.
        if (payment.equals("Crédito")) {
            waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Crédito"));
        }
        // Clears toasts so the next wait for a "Crédito" toast cannot match this one.
        ShadowToast.reset();
        return next;
    }
}
