/*
 * Shows the current company's suppliers in a searchable, pull-to-refresh list fetched from the
 * server as a JSON array. onCreate sets up the views, loads the stored session and calls
 * GetProveedores. GetProveedores shows a blocking progress dialog, posts to the supplier URL with
 * the company id appended, and fills ModeloList before binding an AdapterClientes to the
 * RecyclerView. The search box filters through that adapter, and pulling to refresh clears
 * ModeloList and fetches again. Tapping a row opens EditProveedor, and the add menu item opens
 * CrearProveedor; both close this screen.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.ejemplo.mobipos.ClasesAdaptador.AdapterClientes;
import app.ejemplo.mobipos.ClasesAdaptador.CustomItemClickListener;
import app.ejemplo.mobipos.CrudClienteProveedor.EditProveedor;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.clientes;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaProveedor extends AppCompatActivity {

    RecyclerView recyclerView;

    AdapterClientes mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Backing list handed to the adapter. GetProveedores only appends to it and only the refresh
     * handler empties it, so calling GetProveedores again without clearing would duplicate rows.
     */
    private ArrayList<clientes> ModeloList;

    private ProgressDialog pDialog;

    private SearchView mSearch1;

    /**
     * JSON field names read from each array element. KEY_ID must hold an integer and the others
     * are read as strings; if any is missing, parsing stops with a JSONException.
     */
    public static String KEY_NEGOCIO = "negocio", KEY_PROVEEDOR = "proveedor", KEY_ID = "id",
            KEY_CODIGO = "codigo_proveedor";

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Logged-in session; its company id selects which suppliers the server returns.
     */
    private Session usuarios;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listap);

        recyclerView = findViewById(R.id.recycleproveedor);
        mSearch1 = findViewById(R.id.mSearch1);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout3);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        ModeloList = new ArrayList<>();

        // Must be loaded before the first GetProveedores call below, because the request URL is
        // built from usuarios.getIdComp().
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();

        this.getSupportActionBar().setTitle("Mis proveedores");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        ModeloList.clear();
                        // Tells the adapter the list was emptied so it does not keep drawing stale
                        // rows while the new request is in flight.
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        GetProveedores();
                        // The swipe spinner stops at once; the progress dialog from displayLoader
                        // shows the load instead.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


        GetProveedores();

        mSearch1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every text change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter only exists once a supplier has loaded
                if (mAdapter != null)
                    mAdapter.getFilter().filter(s);
                return false;
            }
        });

    }

    /**
     * Sends a single POST with no body parameters; the company id travels in the URL. The response
     * is handled later in Volley's callbacks and appended to ModeloList, so a caller wanting a
     * fresh list must clear it first.
     */
    public void GetProveedores() {
        displayLoader();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_Data.URL_OBTENER_PROVEEDORES+usuarios.getIdComp(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even when the response turns out
                // to be invalid.
                hideDialog();
                try {

                    // The whole response must be a JSON array; an object or a non-JSON page throws
                    // and ends in the catch block.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        clientes modelProveedor = new clientes();
                        JSONObject jsonObject = array.getJSONObject(i);

                        String codigo = jsonObject.getString(KEY_CODIGO);
                        String negocio = jsonObject.getString(KEY_NEGOCIO);
                        String proveedor = jsonObject.getString(KEY_PROVEEDOR);
                        modelProveedor.setId(jsonObject.getInt(KEY_ID));
                        // The shown name joins business and supplier; for example negocio "Norte"
                        // and proveedor "Pan" give "Norte--Pan".
                        modelProveedor.setCliente(negocio + "--" + proveedor);
                        // The code is stored separately because the click handler passes it to
                        // EditProveedor.
                        modelProveedor.setCodigo(codigo);
                        ModeloList.add(modelProveedor);

                        mAdapter = new AdapterClientes(ListaProveedor.this, ModeloList, new CustomItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The clicked model is read from the view's tag rather than from
                                // the position argument, so this cast depends on the adapter
                                // tagging each row view with its clientes object.
                                clientes item = (clientes) v.getTag();
                                Intent intent = new Intent(ListaProveedor.this, EditProveedor.class);
                                intent.putExtra("codigoproveedor", item.getCodigo());
                                intent.putExtra("id", item.getId());
                                startActivity(intent);
                                // Closing the list means leaving EditProveedor does not return to
                                // this screen.
                                finish();
                            }
                        });

                        recyclerView.setAdapter(mAdapter);
                    }

                } catch (JSONException e) {
                    // Rows parsed before the bad element stay in ModeloList and remain on screen.
                    e.printStackTrace();

                    hideDialog();
                    Toast.makeText(ListaProveedor.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    hideDialog();

                    // Every Volley error, including timeouts and server error codes, is reported
                    // with the same no-connection message.
                    Toast.makeText(ListaProveedor.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
                }
            }
        });


        SharedRequestQueue.getInstance(this).add(stringRequest);
    }

    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando lista de proveedores.. Un momento...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it until a response or an error arrives.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void hideDialog() {
        // Requires displayLoader to have run first; otherwise pDialog is null.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The add action opens CrearProveedor and closes this list. Any other item, including the
        // Up arrow, goes to the superclass.
        if (id == R.id.action_add){
            Intent intent = new Intent(ListaProveedor.this, CrearProveedor.class);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
