/*
 * Lists the products of one category for the logged-in user's company. onCreate reads the session
 * user and the saved category and shows the empty-list notice. It then calls Getproducto, which
 * posts a request and turns the JSON rows into product models in ModeloList, bound to the
 * RecyclerView through AdaptadorProducto. The search box filters through that adapter once it
 * exists. The add action hands the category to CrearProducto and closes this screen.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.ClasesAdaptador.AdaptadorProducto;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedDataSave;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.ModelGetData;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.product;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Productos extends AppCompatActivity {
    /**
     * Points to the most recently created instance of this screen; nothing in this class clears
     * it.
     */
    public static Activity instancia;
    private RecyclerView.LayoutManager  mLayoutManager;
    private RecyclerView recyclerView;
    private AdaptadorProducto mAdapter;
    private ArrayList<product>ModeloList;
    private ModelGetData categoria;
    private ProgressDialog pDialog;
    private Session usuarios;
    private SearchView mSearch1;
    private  TextView TxtSignal;
    /**
     * JSON field names read from each product row; a row missing any of them throws JSONException
     * and ends the parse at that row.
     */
    public  static  String KEY_ID = "id";
    public  static  String KEY_NOMBRE_PRODUCTO = "producto";
    public  static  String KEY_PRECIO = "precio";
    public  static  String KEY_CANTIDAD = "cantidad";
    public  static  String KEY_UNIDAD = "unidad";
    /**
     * NameCat becomes the action bar title; the request URL and the add action take the category
     * from categoria instead.
     */
    private String idCat,NameCat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productos_layout);
        recyclerView=findViewById(R.id.Recy_product);
        mSearch1=findViewById(R.id.mSearch1);
        TxtSignal=findViewById(R.id.TextSignal3);
        instancia = this;
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        idCat = getIntent().getStringExtra("idCat");
        NameCat = getIntent().getStringExtra("cat");
        // The session user and saved category must be read before Getproducto, which dereferences
        // both to build the request URL.
        usuarios=SharedManagerSession.getInstance(getApplicationContext()).getUser();
        categoria = SharedDataSave.getInstance(getApplicationContext()).getCategoria();
        ModeloList=new ArrayList<>();
        getSupportActionBar().setTitle(NameCat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs before the request, while the list is still empty, so TxtSignal starts shown; the
        // response runs it again.
        toggleEmptyList();
        Getproducto();
        mSearch1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter only exists once the list has loaded
                if (mAdapter != null)
                    mAdapter.getFilter().filter(newText);
                return false;
            }
        });



    }




    private void Getproducto() {
        // Query text appended to the endpoint: the company id, then the category, e.g. company 7
        // and category 3 give "7&idCat=3".
        String parametros= usuarios.getIdComp()+"&idCat="+categoria.getIdCat();
        // displayLoader must run before the request, because hideDialog in both listeners
        // dereferences pDialog.
        displayLoader();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, (Url_Data.HTTP_JSON_OBTENER_PRODUCT+(parametros)), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideDialog();
                try {
                    // The body must be a JSON array of product objects; anything else throws
                    // JSONException and goes to the catch block.
                    JSONArray array=new JSONArray(response);
                    for (int i=0;i<array.length();i++){
                        product modelProducto=new product();
                        JSONObject ob=array.getJSONObject(i);
                        int id=ob.getInt(KEY_ID);
                        String nombreProducto=ob.getString(KEY_NOMBRE_PRODUCTO);
                        String precio=ob.getString(KEY_PRECIO);
                        String cantidad=ob.getString(KEY_CANTIDAD);
                        String unidad=ob.getString(KEY_UNIDAD);
                        // The price string is parsed and rounded to whole units with the default
                        // locale's grouping, e.g. "1500.6" becomes "1,501" under an English locale
                        // and is stored as "$ 1,501".
                        float precioNumero= Float.parseFloat(precio);
                        String precioTexto= String.format("%1$,.0f", precioNumero);
                        modelProducto.setId(id);
                        modelProducto.setProducto(nombreProducto);
                        modelProducto.setPrecio("$ " + precioTexto);
                        // Quantity and unit are joined for display, e.g. "3" and "kg" give "3 kg".
                        modelProducto.setCantidad(cantidad + " " + unidad);
                        ModeloList.add(modelProducto);
                        // The adapter is rebuilt and reattached for each row, so after the loop it
                        // wraps the whole list; an empty array leaves mAdapter null and the search
                        // listener skips filtering.
                        mAdapter=new AdaptadorProducto(Productos.this,ModeloList);
                        recyclerView.setAdapter(mAdapter);



                    }

                } catch (JSONException e) {
                    // Rows added before the bad row stay in ModeloList and remain on screen.
                    e.printStackTrace();
                    hideDialog();
                    Toast.makeText(Productos.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();
                }
                // Runs after a successful load and after a parse error, but not on a network
                // error, where the notice stays as onCreate left it.
                toggleEmptyList();


            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the list stays empty and nothing retries the request.
                if (error != null) {
                    hideDialog();
                    Toast.makeText(Productos.this,"No hay conexión a internet",Toast.LENGTH_LONG).show();
                }

            }
        });




        // Queued on the shared Volley queue; the listeners run later on the main thread, after
        // onCreate has returned.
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
        // Supplies the menu that holds the add_product action handled below.
        getMenuInflater().inflate(R.menu.add_product, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.add_product){
            Intent intent=new Intent(Productos.this,CrearProducto.class);
            // The key here is "idcat" in lower case. The category is the saved one this screen
            // lists, which a restart without extras keeps. finish() closes this screen, so coming
            // back creates a new instance and reloads the list.
            intent.putExtra("idcat", categoria.getIdCat());
            startActivity(intent);
           finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides TxtSignal when the list has items and shows it when the list is empty. It runs in
     * onCreate and after each load.
     */
    private void toggleEmptyList() {
        if(ModeloList.size()>0)

            TxtSignal.setVisibility(View.GONE);

        else
            TxtSignal.setVisibility(View.VISIBLE);


    }
}
