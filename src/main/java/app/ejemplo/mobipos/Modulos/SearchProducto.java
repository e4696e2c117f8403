/*
 * Lets the user pick a product from the company's inventory for a sale. GetProductServer posts the
 * company id, turns each JSON row into a product_item with code, name and price, and binds the
 * list through MiniAdapterProduct. The search box filters that list once it has loaded. Tapping a
 * row starts Venta with the chosen code and name and closes this screen.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Toast;

import app.ejemplo.mobipos.ClasesAdaptador.CustomItemClickListener;
import app.ejemplo.mobipos.ClasesAdaptador.MiniAdapterProduct;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.product_item;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProducto extends AppCompatActivity {
    private RecyclerView.LayoutManager  mLayoutManager;
    private RecyclerView recyclerView;
    private MiniAdapterProduct mAdapter;
    private ArrayList<product_item> ModeloList;
    private ProgressDialog pDialog;
    private Session usuarios;
    private SearchView mSearchS;
    /**
     * JSON field names that are also used as the extra keys sent to Venta, so renaming one changes
     * both the parse and what Venta receives.
     */
    public static final String KEY_CODIGO = "codigo_producto";
    public static final String KEY_PRODUCTO = "producto";
    public static final String KEY_PRECIO = "precio";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_search);
        recyclerView=findViewById(R.id.Recy_productS);
        mSearchS=findViewById(R.id.mSearchP);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        usuarios=SharedManagerSession.getInstance(getApplicationContext()).getUser();
        ModeloList=new ArrayList<>();
        getSupportActionBar().setTitle("Buscar producto");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetProductServer();
        mSearchS.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter only exists once the inventory has loaded
                if (mAdapter != null)
                    mAdapter.getFilter().filter(newText);
                return false;
            }
        });

    }

    private void GetProductServer() {
        displayLoader();
        // The company id is the only parameter, appended to the inventory endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, (Url_Data.HTTP_JSON_URL_OBTENER_INVENTARIO+(usuarios.getIdComp())), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideDialog();
                try {
                    JSONArray array=new JSONArray(response);
                    for (int i=0;i<array.length();i++){
                        product_item modelProducto=new product_item();
                        JSONObject ob=array.getJSONObject(i);
                        String codigo=ob.getString(KEY_CODIGO);
                        String producto=ob.getString(KEY_PRODUCTO);
                        // The price is kept as the raw server string, neither parsed nor
                        // formatted.
                        String precio=ob.getString(KEY_PRECIO);


                        modelProducto.setCodigo(codigo);
                        modelProducto.setProducto(producto);
                        modelProducto.setPrecio(precio);
                        ModeloList.add(modelProducto);
                        // The adapter is rebuilt for each row, so after the loop it wraps every
                        // product; an empty array leaves mAdapter null and search does nothing.
                        mAdapter=new MiniAdapterProduct(SearchProducto.this, ModeloList, new CustomItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The item comes from the row view's tag, so MiniAdapterProduct
                                // must tag each view with its product_item.
                                product_item item = (product_item) v.getTag();
                                Intent intent = new Intent(SearchProducto.this,Venta.class);
                                // Only the code and name go to Venta; the price is not passed on.
                                intent.putExtra(KEY_CODIGO, item.getCodigo());
                                intent.putExtra(KEY_PRODUCTO, item.getProducto());
                               startActivity(intent);
                               // Because this screen is closed, the next search opens a fresh
                               // instance and reloads the inventory.
                               finish();

                            }
                        });
                        recyclerView.setAdapter(mAdapter);

                    }

                } catch (JSONException e) {
                    // A malformed body only hides the dialog, with no message; rows parsed before
                    // the error stay listed.
                    e.printStackTrace();
                    hideDialog();
                }


            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty and the search box has no adapter to filter.
                if (error != null) {
                    hideDialog();
                    Toast.makeText(SearchProducto.this,"No hay conexión a internet",Toast.LENGTH_LONG).show();
                }

            }
        });




        SharedRequestQueue.getInstance(this).add(stringRequest);
    }


    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando lista de productos.. Un momento por favor...");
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



}
