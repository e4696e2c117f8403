/*
 * Runs the category grid and the product list end to end. Categories are added, renamed and
 * deleted through dialogs, and products are added through CrearProducto, filtered by the search
 * view, and edited and deleted from each row's popup menu. After most saves the app returns to
 * Categorias, so the helpers reopen the next screen and wait for the expected cell or row count
 * before touching child views.
 */
package app.ejemplo.mobipos;

import static app.ejemplo.mobipos.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;

import app.ejemplo.mobipos.Modulos.Categorias;
import app.ejemplo.mobipos.Modulos.CrearProducto;
import app.ejemplo.mobipos.Modulos.EditProductos;
import app.ejemplo.mobipos.Modulos.Productos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Categories, and the products of a category. */
@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {

    @Test
    public void addRenameDeleteAndOpenCategories() {
        MainActivity menu = signIn();
        tap(menu, R.id.btnCategorias);
        Categorias categorias = next(Categorias.class);
        categorias = addCategory(categorias, "bebidas");
        categorias = addCategory(categorias, "aseo");
        GridView grid = grid(categorias, 2);
        // Names show upper-cased; the first 8 characters are the 7 letters of BEBIDAS plus the
        // space rowText appends after each TextView.
        assertEquals("BEBIDAS ", rowText(grid.getChildAt(0)).substring(0, 8));

        grid.getChildAt(1).findViewById(R.id.edit).performClick();
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EdtDialogEdit);
        // The edit dialog shows the stored lower-case name, and the test waits for it to appear
        // before overwriting it.
        waitFor(() -> name.getText().toString().equals("aseo"));
        name.setText("limpieza");
        answer(DialogInterface.BUTTON_POSITIVE);
        grid = grid(next(Categorias.class), 2);
        assertTrue(rowText(grid.getChildAt(1)).startsWith("LIMPIEZA"));

        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        grid = grid(next(Categorias.class), 1);

        grid.getChildAt(0).performClick();
        Productos productos = next(Productos.class);
        assertEquals("LIMPIEZA", productos.getSupportActionBar().getTitle());
    }

    @Test
    public void addSearchEditAndDeleteProducts() {
        signIn();
        // Creates the category straight on the stub server, so the grid below holds exactly one
        // cell.
        post("upload_image.php", "idComp=" + session().getIdComp() + "&nombre=BEBIDAS");
        Categorias categorias = org.robolectric.Robolectric.buildActivity(Categorias.class).setup().get();
        grid(categorias, 1).getChildAt(0).performClick();
        Productos productos = next(Productos.class);

        productos = addProduct(productos, "Agua", "1500", "A1");
        productos = addProduct(productos, "Jugo", "2500", "J1");
        RecyclerView list = productos.findViewById(R.id.Recy_product);
        waitRows(list, 2);
        // Row 1 is Jugo: 2500 shows as "$ 2,500" with a grouping comma, then the stock 10 and the
        // unit; the "Opciones " text of the row is stripped first.
        assertEquals("Jugo $ 2,500 10 und ", rowText(list.getChildAt(1)).replace("Opciones ", ""));

        ((SearchView) productos.findViewById(R.id.mSearch1)).setQuery("jug", false);
        // The query "jug" also matches "Jugo", so matching ignores case; one row is left and it
        // becomes row 0.
        waitRows(list, 1);

        option(list, 0, R.id.edit);
        EditProductos edit = next(EditProductos.class);
        // The edit form shows the price as "$2500", with no grouping, and the new price is typed
        // in the same form.
        waitFor(() -> text(edit, R.id.EdtPrecio).equals("$2500"));
        type(edit, R.id.EdtPrecio, "$2700");
        tap(edit, R.id.BtonEditProduct);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Saving returns to Categorias, and the reopened product list is not filtered, so both
        // products show again.
        grid(next(Categorias.class), 1).getChildAt(0).performClick();
        list = next(Productos.class).findViewById(R.id.Recy_product);
        waitRows(list, 2);
        assertTrue(rowText(list.getChildAt(1)).startsWith("Jugo $ 2,700"));

        // With Jugo in row 1, row 0 is Agua; deleting it leaves one row.
        option(list, 0, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        productos = next(Productos.class);
        waitRows(productos.findViewById(R.id.Recy_product), 1);
        // the screen restarted without extras still adds to the open category
        productos = addProduct(productos, "Soda", "900", "S1");
        waitRows(productos.findViewById(R.id.Recy_product), 2);
    }

    @Test
    public void productFormRefusesAnEmptyField() {
        CrearProducto crear = org.robolectric.Robolectric.buildActivity(CrearProducto.class).setup().get();
        type(crear, R.id.EdtProducto1, "Agua");
        type(crear, R.id.EdtPrecio1, "1500");
        tap(crear, R.id.BtonSaveProduct);
        assertEquals("campo vacio", ((EditText) crear.findViewById(R.id.EdtDecrip1)).getError().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static Categorias addCategory(Categorias categorias, String name) {
        // Waits for the grid's first load before using the add action.
        waitFor(() -> ((GridView) categorias.findViewById(R.id.gridCategorias)).getAdapter() != null);
        shadowOf(categorias).clickMenuItem(R.id.action_add);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EdtDialogEdit)).setText(name);
        answer(DialogInterface.BUTTON_POSITIVE);
        return next(Categorias.class);
    }

    private static GridView grid(Categorias categorias, int cells) {
        GridView grid = categorias.findViewById(R.id.gridCategorias);
        // A GridView creates its child views only when it is laid out, so the test waits for the
        // count and then lays the grid out before calling getChildAt.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == cells);
        layOut(grid);
        return grid;
    }

    /** Adds a product through the add action of Productos; the app then shows the categories. */
    private static Productos addProduct(Productos productos, String name, String price, String code) {
        shadowOf(productos).clickMenuItem(R.id.add_product);
        CrearProducto crear = next(CrearProducto.class);
        type(crear, R.id.EdtProducto1, name);
        type(crear, R.id.EdtPrecio1, price);
        type(crear, R.id.EdtDecrip1, "botella");
        type(crear, R.id.EdtCantidad1, "10");
        type(crear, R.id.Edtcodigo1, code);
        type(crear, R.id.EdtUnidad, "und");
        type(crear, R.id.EdtStock1, "2");
        tap(crear, R.id.BtonSaveProduct);
        // Confirming the save dialog sends the app to Categorias, and the helper reopens the
        // single category there to get back to its products.
        answer(DialogInterface.BUTTON_POSITIVE);
        grid(next(Categorias.class), 1).getChildAt(0).performClick();
        return next(Productos.class);
    }

    private static void option(RecyclerView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.ImgOption).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the chosen item, as a tap on that entry
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }
}
