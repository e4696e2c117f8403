/*
 * Shows the current company's stock as a searchable, pull-to-refresh list built from a JSON array
 * returned by the server. onCreate loads the session and then calls GetInventario. GetInventario
 * shows a blocking dialog, posts to the inventory URL with the company id appended, and turns each
 * element into an inventario row held in ModeloList and shown through a ListinventaryAdapter.
 * Search text is passed to the adapter's filter, and a refresh clears the list and fetches again.
 * Tapping a row only toasts the product name.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Toast;

import app.ejemplo.mobipos.ClasesAdaptador.CustomItemClickListener;
import app.ejemplo.mobipos.ClasesAdaptador.ListinventaryAdapter;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.inventario;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lista_inventario extends AppCompatActivity {


    private RecyclerView recyclerView;

    private ListinventaryAdapter mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Shared with the adapter; GetInventario appends to it and only the refresh handler clears it.
     */
    private ArrayList<inventario> ModeloList;

    private ProgressDialog pDialog;

    private SearchView mSearch1;

    /**
     * JSON keys every array element must contain; each is read as a string, so numeric quantities
     * are accepted as text.
     */
    public static final String KEY_CODIGO = "codigo_producto", KEY_PRODUCTO = "producto",
            KEY_CANTIDAD = "cantidad", KEY_UNIDAD = "unidad";

    private SwipeRefreshLayout swipeRefreshLayout;

    private Session usuarios;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inventario_stock);

        recyclerView = findViewById(R.id.recyclerinv);

        mSearch1 = findViewById(R.id.mSearchinv);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout1);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Read before GetInventario runs below, since the request URL uses its company id.
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();

        ModeloList = new ArrayList<>();

        this.getSupportActionBar().setTitle("Mi inventario");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        ModeloList.clear();
                        // Notifies the adapter of the emptied list before reloading, so stale rows
                        // are not drawn during the request.
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        GetInventario();
                        // The spinner stops immediately; the progress dialog covers the wait.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


        GetInventario();

        mSearch1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit is left to the SearchView; filtering runs on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter only exists once a product has loaded
                if (mAdapter != null)
                    mAdapter.getFilter().filter(s);
                return false;
            }
        });

    }

    /**
     * Single POST with the company id in the URL and no body. Parsed rows are appended, so the
     * list must be cleared first for a clean reload.
     */
    public void GetInventario() {
        displayLoader();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_Data.HTTP_JSON_URL_OBTENER_INVENTARIO+usuarios.getIdComp(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing so it never stays open after an invalid reply.
                hideDialog();
                try {

                    // A non-array reply throws here and is handled by the catch block.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        inventario modelInventario = new inventario();
                        JSONObject jsonObject = array.getJSONObject(i);

                        String codigo = jsonObject.getString(KEY_CODIGO);
                        String cantidad = jsonObject.getString(KEY_CANTIDAD);
                        String producto = jsonObject.getString(KEY_PRODUCTO);
                        String unidad=jsonObject.getString(KEY_UNIDAD);

                        modelInventario.setProducto(producto);
                        // Quantity and unit are shown as one string; for example cantidad "12" and
                        // unidad "kg" give "12 kg".
                        modelInventario.setCantidad(cantidad+" "+unidad);
                        modelInventario.setCodigo(codigo);
                        ModeloList.add(modelInventario);

                        mAdapter = new ListinventaryAdapter(Lista_inventario.this, ModeloList, new CustomItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The row's model comes from the view tag, so the adapter must tag
                                // each row view with its inventario object.
                                inventario item = (inventario) v.getTag();
                                Toast.makeText(Lista_inventario.this, item.getProducto(), Toast.LENGTH_SHORT).show();
                            }
                        });

                        recyclerView.setAdapter(mAdapter);
                    }

                } catch (JSONException e) {
                    // Rows added before the failing element remain in the list and on screen.
                    e.printStackTrace();

                    hideDialog();
                    Toast.makeText(Lista_inventario.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    hideDialog();

                    // Any Volley failure, including server errors, is shown as a connection
                    // problem.
                    Toast.makeText(Lista_inventario.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
                }
            }
        });


        SharedRequestQueue.getInstance(this).add(stringRequest);
    }

    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando inventario.. Un momento por favor...");
        pDialog.setIndeterminate(false);
        // Blocks interaction until hideDialog runs from a response or an error.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void hideDialog() {
        // Only valid after displayLoader has created pDialog.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

}
