/*
 * Loads the company's clients into a searchable list. Tapping a client asks for confirmation, then
 * charges the sale stored in DataBaseCobrar to that client by name. InsertFactura first posts the
 * invoice header with a random code, the total from the intent and the current time. When the
 * server answers, it queues one line post and one stock update per stored row and, without waiting
 * for those, opens TicketActivity with the code, client and total. A dialog from the options menu
 * creates a client and reloads the list. Every write goes through Post, which shares one error
 * handler.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.ClasesAdaptador.AdaptadorClients;
import app.ejemplo.mobipos.ClasesAdaptador.CustomItemClickListener;
import app.ejemplo.mobipos.DataBase.DataBaseCobrar;
import app.ejemplo.mobipos.Facuras.TicketActivity;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Item_pedido;
import app.ejemplo.mobipos.models.ModelClients;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout: picks the client of the sale, sends the invoice, its lines and the stock left to the
 * server, then shows the ticket.
 */
public class InfoCliente extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Null until the first client list arrives; the search listener checks for that.
     */
    private AdaptadorClients mAdapter;
    private ArrayList<ModelClients> ModeloList;
    private SearchView mSearch;
    private ProgressDialog pDialog;
    private Session usuarios;
    private DataBaseCobrar bd;
    /**
     * Sale total from the "total" extra, 0 when missing; it is shown, sent with the invoice and
     * passed on to the ticket.
     */
    private double total;
    /**
     * Set by InsertFactura and read again in its response callback, for every line and for the
     * ticket.
     */
    private String CodigoFactura;

    /**
     * These keys serve as JSON fields, form fields and intent extras; TicketActivity reads
     * codigo_factura, cliente and total under these same names.
     */
    public static final String KEY_IDCOMP = "idComp", KEY_CLIENTE = "cliente", KEY_CODIGO_CLIENTE = "codigo_cliente",
            KEY_TELEFONO = "telefono", KEY_DIRECCION = "direccion", KEY_CODIGO_FACTURA = "codigo_factura",
            KEY_TOTAL = "total", KEY_FECHA = "fecha";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_cliente);
        recyclerView = findViewById(R.id.recyclerClientes);
        mSearch = findViewById(R.id.mSearchCliente);
        TextView TxtTotal = findViewById(R.id.txtTotalCliente);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bd = new DataBaseCobrar(this);
        ModeloList = new ArrayList<>();
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();
        total = getIntent().getDoubleExtra("total", 0);
        // Two decimals with grouping, e.g. 1500 shows "Total : $1,500.00" in a locale that groups
        // with commas.
        TxtTotal.setText("Total : $" + String.format("%1$,.2f", total));
        getSupportActionBar().setTitle("Cliente");

        GetClientes();

        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing before the clients load is ignored, because no adapter exists yet.
                if (mAdapter != null)
                    mAdapter.getFilter().filter(newText);
                // Returning false leaves the default SearchView handling in place.
                return false;
            }
        });
    }

    /**
     * Appends to ModeloList, so a caller that reloads must clear the list first, as the
     * create-client dialog does.
     */
    private void GetClientes() {
        displayLoader();
        // idComp travels in the URL; no form params are sent.
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.URL_OBTENER_CLIENTES + usuarios.getIdComp(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        ModeloList.add(new ModelClients(ob.getInt("id"), ob.getString(KEY_CLIENTE), ob.getString(KEY_CODIGO_CLIENTE),
                                ob.getString(KEY_TELEFONO), ob.getString(KEY_DIRECCION)));
                    }
                    // A new adapter is built on every load, replacing any earlier one and its
                    // filter.
                    mAdapter = new AdaptadorClients(InfoCliente.this, ModeloList, new CustomItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // Expects the adapter to set each row's ModelClients as the view tag;
                            // the cast depends on it.
                            ConfirmFactura((ModelClients) v.getTag());
                        }
                    });
                    recyclerView.setAdapter(mAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(InfoCliente.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        });
        SharedRequestQueue.getInstance(this).add(request);
    }

    private void ConfirmFactura(final ModelClients cliente) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¿Facturar a " + cliente.getNombre() + "?");
        builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the client's name is passed on and sent with the invoice.
                InsertFactura(cliente.getNombre());
            }
        });
        builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(InfoCliente.this, "Operaciòn cancelada", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    private void InsertFactura(final String cliente) {
        // nextInt(30000) gives 0 to 29999, so codes run from F001 to F0030000, e.g. a draw of 41
        // gives F0042.
        CodigoFactura = "F00" + String.valueOf(new Random().nextInt(30000) + 1);
        final Map<String, String> params = new HashMap<>();
        params.put(KEY_IDCOMP, usuarios.getIdComp());
        params.put(KEY_CODIGO_FACTURA, CodigoFactura);
        params.put(KEY_CLIENTE, cliente);
        // Sent as the double's text, e.g. 150 goes as "150.0".
        params.put(KEY_TOTAL, String.valueOf(total));
        // Uses the device clock in its default time zone, as year-month-day and
        // hours:minutes:seconds on a 24-hour clock.
        params.put(KEY_FECHA, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The loader stays up until the header reply or an error arrives.
        displayLoader();
        Post(Url_Data.HTTP_JSON_URL_INSERT_CODE_FACTURA, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any reply, whatever its text, is taken to mean the header was stored.
                hideDialog();
                // Reads the rows still in the local table; they are not deleted here, so the
                // ticket can list them.
                for (Item_pedido item : bd.getAllPedidos()) {
                    Map<String, String> line = new HashMap<>();
                    line.put(KEY_CODIGO_FACTURA, CodigoFactura);
                    line.put("codigo_producto", item.getCodigo());
                    line.put("producto", item.getProducto());
                    line.put("precio", item.getPrecio());
                    line.put("cantidad", item.getCantidad());
                    line.put("importe", item.getImporte());
                    // With a null listener the reply is ignored, and only a network error shows.
                    Post(Url_Data.HTTP_JSON_URL_INSERT_ITEM_FACTURA, line, null);

                    Map<String, String> stock = new HashMap<>();
                    stock.put("cantidad", item.getInventario());
                    // The product code is URL-encoded for the query string; the form field
                    // cantidad carries the row's inventario value as the stock to store.
                    Post(Url_Data.URL_UPDATE_INVENTARIO + Uri.encode(item.getCodigo()) + "&idComp=" + usuarios.getIdComp(), stock, null);
                }
                // The ticket opens right after queuing, without waiting for the line and stock
                // requests to answer.
                Intent intent = new Intent(InfoCliente.this, TicketActivity.class);
                intent.putExtra(KEY_CODIGO_FACTURA, CodigoFactura);
                intent.putExtra(KEY_CLIENTE, cliente);
                intent.putExtra(KEY_TOTAL, total);
                startActivity(intent);
                // Finished, so back from the ticket does not return to checkout.
                finish();
            }
        });
    }

    private void DialogAddCliente() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_crear_cliente, null);
        final EditText nombre = v.findViewById(R.id.EdtNombreCliente);
        final EditText telefono = v.findViewById(R.id.EdtTelefonoCliente);
        final EditText direccion = v.findViewById(R.id.EdtDireccionCliente);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        builder.setTitle("Nuevo cliente");
        builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_IDCOMP, usuarios.getIdComp());
                params.put(KEY_CLIENTE, nombre.getText().toString().trim());
                params.put(KEY_TELEFONO, telefono.getText().toString().trim());
                params.put(KEY_DIRECCION, direccion.getText().toString().trim());
                // Checked before the code is added, so a blank name, phone or address, or an empty
                // idComp, stops the request; the dialog has already closed by then.
                if (params.containsValue("")) {
                    Toast.makeText(InfoCliente.this, "Campo vacío", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same range as invoice codes, from C001 to C0030000.
                params.put(KEY_CODIGO_CLIENTE, "C00" + String.valueOf(new Random().nextInt(30000) + 1));
                displayLoader();
                Post(Url_Data.DATA_URL_CREAR_CLIENTE, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        Toast.makeText(InfoCliente.this, response, Toast.LENGTH_LONG).show();
                        // Cleared before GetClientes because that method appends to the list.
                        ModeloList.clear();
                        GetClientes();
                    }
                });
            }
        });
        builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(InfoCliente.this, "Operaciòn cancelada", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    //Envia un formulario por POST; sin listener la respuesta se ignora
    private void Post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        // Every call shares this error handler, which closes the loader and shows a toast whether
        // or not a loader was shown for that request.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener != null ? listener : new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(InfoCliente.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, and the caller's map is used
                // as is.
                return params;
            }
        };
        RequestQueue requestQueue = SharedRequestQueue.getInstance(getApplicationContext());
        requestQueue.add(request);
    }

    private void displayLoader() {
        // Each call replaces pDialog, so hideDialog only closes the latest one; the user cannot
        // cancel it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Procesando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void hideDialog() {
        // Does nothing when no loader has been shown yet.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item opens the new-client dialog.
        if (item.getItemId() == R.id.action_add) {
            DialogAddCliente();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
