/*
 * Screen for editing an existing product: it loads the product named by the "idp" intent extra
 * into the form, and on save it validates, confirms and posts the changed values back. Loading
 * runs once from onCreate behind a non-cancelable progress dialog. Saving runs UpdateProduct and
 * then, once confirmed, Update, and returns to the categories screen when the server replies. The
 * public static KEY_ strings are both the JSON field names read from the load response and the
 * POST field names sent on update, and CrearProducto posts with the same keys. The price is shown
 * with a "$" prefix that validation and the update request strip off.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProductos extends AppCompatActivity  {
    private EditText producto, descripcion, precio, cantidad, codigo, stock;
    private Button SaveButton;
    private Session usuarios;
    private ProgressDialog pDialog;

    /**
     * Public, non-final and shared with CrearProducto, so changing a value changes the create
     * request, the update request and the JSON fields read here.
     */
    public static String KEY_ID="id",KEY_IDCOMP="idComp",KEY_CAT="idCat";
    public static String KEY_PRODUCTO = "producto", KEY_UNIDAD="unidad";
    public static String KEY_PRECIO = "precio";
    public static String KEY_DECRIPCION = "descripcion";
    public static String KEY_CANTIDAD = "cantidad";
    public static String KEY_CODIGO = "codigo_producto";
    public static String KEY_STOCK = "stock_min";

    /**
     * Trimmed copies of the form text, captured by UpdateProduct on each save tap and checked by
     * validateInputs.
     */
    private String Uproduct, Uprecio, Udescripcion, Ucantidad, Ucodigo,Ustock;
    /**
     * Product id from the intent, 0 when the extra is missing; used both to load the product and
     * as KEY_ID in the update.
     */
    private int idP;
    /**
     * The unit is only displayed in txt_unit; the update request does not send it.
     */
    private String unidad;
    private TextView txt_unit;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_producto);


        producto = findViewById(R.id.EdtProducto);
        descripcion = findViewById(R.id.EdtDecrip);
        precio = findViewById(R.id.EdtPrecio);
        codigo = findViewById(R.id.Edtcodigo);
        cantidad = findViewById(R.id.EdtCantidad);
        stock = findViewById(R.id.EdtStock);
        SaveButton = findViewById(R.id.BtonEditProduct);
        txt_unit=findViewById(R.id.txtunit);
       // Disabled so the loaded code cannot be edited; it is still validated and posted with the
       // update.
       codigo.setEnabled(false);

        getSupportActionBar().setTitle("Editar producto");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        usuarios = SharedManagerSession.getInstance(this.getApplicationContext()).getUser();
        idP= getIntent().getIntExtra("idp",0);
        // The load is asynchronous; the form stays empty until the response arrives, and the
        // non-cancelable loader blocks it meanwhile.
        ObtenerProductoDetails(idP);

        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              UpdateProduct();

            }
        });


    }
    private void ObtenerProductoDetails(int idproduct) {
        displayLoader();
        // For product 7 and company 3 this gives "7&idComp=3", appended directly after the URL
        // constant's text, so both values travel in the URL while the POST itself sets no body
        // parameters.
        String params= idproduct+"&idComp="+usuarios.getIdComp();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_Data.DATA_URL_OBTENER_PRODUCTOS + (params),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                           // The loader closes before parsing so it goes away even if the JSON is
                           // bad; the catch block calls hideDialog again, which does nothing once
                           // the dialog is dismissed.
                           hideDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            // Each element overwrites the same fields, so with several entries the
                            // last one is shown, and an empty array leaves the form blank.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a key is absent, which jumps
                                // to the catch; any fields already filled keep their values.
                                String productS = jsonObject.getString(KEY_PRODUCTO);
                                String precioS = jsonObject.getString(KEY_PRECIO);
                                String CodigoS = jsonObject.getString(KEY_CODIGO);
                                String DescripS = jsonObject.getString(KEY_DECRIPCION);
                                String CantidaS = jsonObject.getString(KEY_CANTIDAD);
                                String stockS = jsonObject.getString(KEY_STOCK);
                                unidad = jsonObject.getString(KEY_UNIDAD);
                                txt_unit.setText("unidad: "+ unidad);
                                producto.setText(productS);
                                // The "$" prefix is for display only; for example "12.5" is shown
                                // as "$12.5" and stripped again before validation and sending.
                                precio.setText("$" + precioS);
                                codigo.setText(CodigoS);
                                descripcion.setText(DescripS);
                                cantidad.setText(CantidaS);
                                stock.setText(stockS);




                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                            Toast.makeText(EditProductos.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the error object is null, neither a message is shown nor the loader closed.
                if (error!=null){
                    hideDialog();
                    Toast.makeText(EditProductos.this,"No hay conexión a internet",Toast.LENGTH_LONG).show();
                }


            }
        });
        RequestQueue requestQueue = SharedRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Checks product, price, description, quantity, code and stock in that order and flags only
     * the first empty one; the price is tested after removing "$", so a field holding just "$"
     * counts as empty.
     */
    private boolean validateInputs() {
        if ("".equals(Uproduct)) {
            producto.setError("campo vacio");
            producto.requestFocus();
            return false;
        }

        if ("".equals(Uprecio.replace("$", ""))) {
            precio.setError("campo vacio");
            precio.requestFocus();
            return false;
        }
        if ("".equals(Udescripcion)) {
            descripcion.setError("campo vacio");
            descripcion.requestFocus();
            return false;
        }

        if ("".equals(Ucantidad)) {
            cantidad.setError("campo vacio");
            cantidad.requestFocus();
            return false;
        }
        if ("".equals(Ucodigo)) {
            codigo.setError("campo vacio");
            codigo.requestFocus();
            return false;
        }
        if ("".equals(Ustock)) {
            stock.setError("campo vacio");
            stock.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Reads and trims every editable field, validates it, and only on confirmation calls Update
     * with those copies; cancelling sends nothing.
     */
    private void UpdateProduct(){
        // Obteniendo los valores que ingresò el usuario en las cajas de texto
        Uproduct = producto.getText().toString().trim();
        Uprecio = precio.getText().toString().trim();
        Udescripcion = descripcion.getText().toString().trim();
        Ucantidad = cantidad.getText().toString().trim();
        Ucodigo = codigo.getText().toString().trim();
        Ustock = stock.getText().toString().trim();
        if (validateInputs()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(EditProductos.this);
            builder.setTitle("¿Estàs seguro de actualizar este producto?");
            builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   Update(Uproduct, Uprecio, Udescripcion, Ucantidad, Ucodigo, Ustock);
                }
            });
            builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(EditProductos.this,"Operaciòn cancelada",Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
    }
    /**
     * Posts the edited values to the update URL with no progress dialog; a successful reply is
     * shown as a message and leads back to the categories screen.
     */
    private void Update(final String uproduct,final String uprecio,final String udescripcion,final String ucantidad,final String ucodigo, final String ustock) {

        StringRequest stringRequest= new StringRequest(Request.Method.POST, Url_Data.URL_UPDATE_PRODUCT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                    Toast.makeText(EditProductos.this,response,Toast.LENGTH_LONG).show();

                    // Called after the toast, so the message is still visible on the next screen.
                    ComeBack();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the raw text of the Volley error; the form stays open with its edits.
                Toast.makeText(EditProductos.this,error.toString(),Toast.LENGTH_LONG).show();

            }
        }) {
            // Built when Volley sends the request; it sends the product id but neither the company
            // id nor the unit.
            protected Map<String, String> getParams(){
                Map<String, String> paramaters= new HashMap<String, String>();
                // replace removes every "$" in the text, so "$12.50" is sent as "12.50".
                String preciou=uprecio.replace("$","");
                paramaters.put(KEY_ID,String.valueOf(idP));
                paramaters.put(KEY_PRODUCTO, uproduct);
                paramaters.put(KEY_PRECIO, preciou);
                paramaters.put(KEY_DECRIPCION, udescripcion);
                paramaters.put(KEY_CANTIDAD, ucantidad);
                paramaters.put(KEY_CODIGO, ucodigo);
                paramaters.put(KEY_STOCK, ustock);

                return paramaters;
            }

        };
        RequestQueue rQueue= SharedRequestQueue.getInstance(getApplicationContext());
        rQueue.add(stringRequest);
    }

    /**
     * Opens the categories screen and finishes this one, so pressing back there does not return to
     * the edit form.
     */
    private void ComeBack(){
        Intent intent = new Intent(EditProductos.this, Categorias.class);
        startActivity(intent);
        finish();
    }
    /**
     * Used only by the load path; the update request runs without a loader.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Obteniendo datos.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Relies on displayLoader having run, which onCreate does before the load request, so pDialog
     * is set by the time either load callback calls this.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
