/*
 * Lists supplier balances for the logged-in user's company and lets the user pick one to pay.
 * GetSaldos posts the company id, keeps only rows whose balance is above zero, and binds them
 * through AdapterClientes, reusing the clientes model for supplier rows. Tapping a row sends its
 * data to Pagos and closes this screen. Pull-to-refresh clears the list and reloads it, and the
 * menu action opens Compras.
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

public class SaldoProveedor extends AppCompatActivity {
    /**
     * Holds only rows with a positive balance; it is cleared on each pull-to-refresh before
     * reloading.
     */
    private ArrayList<clientes>ModeloList;
    RecyclerView recyclerView;
    private Session usuarios;
    AdapterClientes mAdapter;
    private ProgressDialog pDialog;
    private SearchView mSearch1;
    private RecyclerView.LayoutManager  mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * JSON field names; each row also needs an integer "id". A missing field throws JSONException
     * and stops the parse at that row.
     */
    public static String KEY_PROVEEDOR ="id_proveedor";
    public static String KEY_SALDO="saldo";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_saldo_proveedores);
        recyclerView = findViewById(R.id.recycle_saldos);
        mSearch1 = findViewById(R.id.mSearch1);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimaryDark);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The listener reads ModeloList, which is assigned further down; a swipe can only happen
        // after onCreate returns, so the list exists by then.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the reload keeps old rows from showing next to new
                // ones, since GetSaldos only appends.
                ModeloList.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                GetSaldos();
                // The spinner is stopped at once because the ProgressDialog from GetSaldos shows
                // the loading state instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        ModeloList = new ArrayList<>();

        usuarios= SharedManagerSession.getInstance(getApplicationContext()).getUser();
        getSupportActionBar().setTitle("Pagos proveedor");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetSaldos();
        mSearch1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter only exists once a positive balance has loaded
                if (mAdapter != null)
                    mAdapter.getFilter().filter(newText);
                return false;
            }
        });





    }
    public void GetSaldos(){
        displayLoader();
        // The company id is appended straight to the endpoint as the only parameter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, (Url_Data.HTTP_JSON_OBTENER_SALDOS+( usuarios.getIdComp())), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONArray array=new JSONArray(response);
                    for (int i=0;i<array.length();i++){
                        clientes modelSaldo=new clientes();
                        JSONObject ob=array.getJSONObject(i);
                        int id=ob.getInt("id");
                        String proveedor=ob.getString(KEY_PROVEEDOR);
                        String saldo=ob.getString(KEY_SALDO);
                        // Balances of zero or below are skipped: "0" and "-20" are dropped, while
                        // "250.5" is shown as "$250.5", the server string unformatted.
                        Float valorSaldo= Float.parseFloat(saldo);
                        if (valorSaldo>0) {

                            modelSaldo.setId(id);
                            // The clientes fields carry supplier data here: setCliente holds the
                            // id_proveedor value and setCodigo holds the balance text with its "$"
                            // prefix.
                            modelSaldo.setCliente(proveedor);
                            modelSaldo.setCodigo("$" + saldo);
                            ModeloList.add(modelSaldo);

                            // Rebuilt for each kept row, so the last one wraps the whole list. If
                            // no row has a positive balance, no new adapter is made: on first load
                            // mAdapter stays null, and after a refresh the old adapter shows the
                            // cleared list.
                            mAdapter = new AdapterClientes(SaldoProveedor.this, ModeloList, new CustomItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {

                                    // The row model comes from the clicked view's tag rather than
                                    // from position, so the adapter must tag each row view with
                                    // its clientes item.
                                    clientes item = (clientes) v.getTag();
                                    Intent intent = new Intent(SaldoProveedor.this, Pagos.class);
                                    intent.putExtra("proveedor", item.getCliente());
                                    // Pagos receives the balance as text with its "$" prefix, and
                                    // the id as an int extra.
                                    intent.putExtra("saldo", item.getCodigo());
                                    intent.putExtra("id", item.getId());
                                    startActivity(intent);
                                    // Because this screen is finished, coming back from Pagos
                                    // needs a new instance, which reloads the balances.
                                    finish();

                                }
                            });
                            recyclerView.setAdapter(mAdapter);
                        }
                    }

                } catch (JSONException e) {
                    // Rows added before the bad row remain listed.
                    e.printStackTrace();
                    hideDialog();
                    Toast.makeText(SaldoProveedor.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();
                }


            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog and a toast are handled here; the list keeps whatever it already
                // held.
                if (error != null) {
                    hideDialog();
                    Toast.makeText(SaldoProveedor.this,"No hay conexión a internet",Toast.LENGTH_LONG).show();
                }

            }
        });




        SharedRequestQueue.getInstance(this).add(stringRequest);
    }
    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando lista de clientes.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }
    /**
     * Precondition: displayLoader has already created pDialog.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the credi_add action handled below.
        getMenuInflater().inflate(R.menu.add_credit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.credi_add){
            Intent intent=new Intent(SaldoProveedor.this,Compras.class);

            startActivity(intent);
            // Closing here means the balances reload when this screen is opened again.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
