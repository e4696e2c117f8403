/*
 * Rows are written from pedido objects through values and read back as Item_pedido in insertion
 * order, with the amount already formatted as money text.
 */
package app.ejemplo.mobipos.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ejemplo.mobipos.models.Item_pedido;
import app.ejemplo.mobipos.models.pedido;

import java.util.ArrayList;
import java.util.List;

/**
 * The open sale: one row of factura_mobipos per product code, until the sale is charged or cleared.
 */
public class DataBaseCobrar extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mobipos_factura.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "factura_mobipos";

    public DataBaseCobrar(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, idComp TEXT, "
                + "codigo_producto TEXT, producto TEXT, precio TEXT, cantidad TEXT, importe NUMERIC, "
                + "codigo_factura TEXT, usuario TEXT, fecha TEXT, inventario NUMERIC)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, with its rows, before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    //Vacia la venta abierta
    public void DeleteBD(pedido p) {
        // The pedido argument is not used; every row is deleted.
        getWritableDatabase().delete(TABLE, null, null);
    }

    public long insertPedido(pedido p) {
        return getWritableDatabase().insert(TABLE, null, values(p));
    }

    //La linea con el mismo codigo toma los nuevos valores
    public int updatePedido(pedido p) {
        // Returns the number of rows changed, 0 when no row has that code; every column is
        // overwritten, not just the quantity.
        return getWritableDatabase().update(TABLE, values(p), "codigo_producto = ?", new String[]{p.getCodigo()});
    }

    public List<Item_pedido> getAllPedidos() {
        List<Item_pedido> lista = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, codigo_producto, producto, precio, cantidad, importe, inventario FROM "
                + TABLE + " ORDER BY id", null);
        while (c.moveToNext()) {
            // importe gets grouping and two decimals, e.g. 1234.5 becomes "$1,234.50" in a locale
            // that groups with commas; inventario becomes double text, e.g. 7 becomes "7.0".
            lista.add(new Item_pedido(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    "$" + String.format("%1$,.2f", c.getDouble(5)), String.valueOf(c.getDouble(6))));
        }
        c.close();
        return lista;
    }

    public void deleteProducto(Item_pedido item) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(item.getId())});
    }

    public int getPedidosCount() {
        // Counts by fetching every id; an empty table gives 0.
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Shared by insert and update, so both write the same ten columns; id is left to
     * AUTOINCREMENT.
     */
    private ContentValues values(pedido p) {
        ContentValues v = new ContentValues();
        v.put("idComp", p.getIdComp());
        v.put("codigo_producto", p.getCodigo());
        v.put("producto", p.getProducto());
        v.put("precio", p.getPrecio());
        v.put("cantidad", p.getCantidad());
        v.put("importe", p.getImporte());
        v.put("codigo_factura", p.getCodigoFactura());
        v.put("usuario", p.getUsuario());
        v.put("fecha", p.getFecha());
        v.put("inventario", p.getInventario());
        return v;
    }
}
