/*
 * Screen for adding a product to a category: the save button copies seven trimmed form fields into
 * string fields, checks that none is empty, asks for confirmation, and then posts them. The POST
 * also carries the session's company id and the category id that came in the launching intent. The
 * strings pass from the click handler through the confirm dialog into InsertProducto, whose Volley
 * request reads them when it builds the body, using the field-name keys defined in EditProductos.
 * A non-cancelable progress dialog is up while the request is pending and is closed by either
 * callback. On success the form is cleared, the categories screen opens and this one finishes.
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
import android.widget.Toast;

import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

public class CrearProducto extends AppCompatActivity {
    private EditText producto, descripcion, precio, cantidad, codigo,stock,unidad;
    private Button SaveButton;
    private Session usuarios;
    private ProgressDialog pDialog;

    /**
     * Trimmed copies of the form text, refreshed on every save tap and read by validateInputs and
     * the confirm handler; idcat holds the category id taken from the intent and is sent with
     * every insert.
     */
    private String Uproduct, Uprecio, Udescripcion, Ucantidad, Ucodigo,Ustock,Sunidad, idcat;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crear_product);

        // Null when the launching intent has no "idcat" extra; getParams puts it into a Hashtable,
        // which throws NullPointerException on a null value, so the extra is needed for the insert
        // to be built.
        idcat = getIntent().getStringExtra("idcat");

        producto = findViewById(R.id.EdtProducto1);
        descripcion = findViewById(R.id.EdtDecrip1);
        precio = findViewById(R.id.EdtPrecio1);
        codigo = findViewById(R.id.Edtcodigo1);
        cantidad = findViewById(R.id.EdtCantidad1);
        stock = findViewById(R.id.EdtStock1);
        unidad = findViewById(R.id.EdtUnidad);
        SaveButton = findViewById(R.id.BtonSaveProduct);
        // The session user is read once here; its company id is read later, inside getParams.
        usuarios = SharedManagerSession.getInstance(this.getApplicationContext()).getUser();

        getSupportActionBar().setTitle("Crear nuevo producto");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so a field holding only spaces, such as "   ", becomes ""
                // and counts as empty in validateInputs.
                Uproduct = producto.getText().toString().trim();
                Uprecio = precio.getText().toString().trim();
                Udescripcion = descripcion.getText().toString().trim();
                Ucantidad = cantidad.getText().toString().trim();
                Ucodigo = codigo.getText().toString().trim();
                Ustock = stock.getText().toString().trim();
                Sunidad = unidad.getText().toString().trim();

                // The confirm dialog appears only when every field is non-empty; otherwise
                // validateInputs has already flagged the first empty field.
                if (validateInputs()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CrearProducto.this);
                    builder.setTitle("¿Estàs seguro de crear este producto?");
                    builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing is sent until the user taps "si"; the values passed are the
                            // ones captured on this save tap.
                            InsertProducto(Uproduct, Uprecio, Udescripcion, Ucantidad, Ucodigo, Ustock,Sunidad);
                        }
                    });
                    builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(CrearProducto.this,"Operaciòn cancelada",Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                }
            }
        });



    }

    /**
     * Checks in a fixed order (product, price, description, quantity, code, unit, stock) and stops
     * at the first empty value, setting an error on that field and moving focus to it, so at most
     * one field is flagged per tap; any non-empty text is accepted.
     */
    private boolean validateInputs() {
        if ("".equals(Uproduct)) {
            producto.setError("campo vacio");
            producto.requestFocus();
            return false;
        }

        if ("".equals(Uprecio)) {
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
        // Unit is checked before stock, so when both are empty the error appears on the unit field
        // first.
        if ("".equals(Sunidad)) {
            unidad.setError("campo vacio");
            unidad.requestFocus();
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
     * Shows the loader, builds a POST to the product-creation URL whose body comes from getParams,
     * and hands it to the shared queue; the parameters are final so the anonymous request can read
     * them later.
     */
    private void InsertProducto(final String uproduct, final String uprecio, final String udescripcion, final String ucantidad, final String ucodigo,final String ustock,final String sunidad) {

        // Shown before the request is queued so the screen is blocked for the whole time the
        // request is pending.
        displayLoader();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_Data.DATA_URL_CREAR_PRODUCTO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loader is closed first so it never stays up behind the next screen.
                hideDialog();

               // Clears the form, opens the categories screen, finishes this one, then shows the
               // server's response text as the message; any successful response counts as created,
               // whatever its body says.
               ResetText();
                Intent intent = new Intent(CrearProducto.this, Categorias.class);
                startActivity(intent);
                finish();
                Toast.makeText(CrearProducto.this, response, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Every failure shows this same message, whatever its cause; the form keeps its
                // text, so the user can tap save again.
                Toast.makeText(CrearProducto.this, "No hay conexiòn a internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(EditProductos.KEY_IDCOMP, String.valueOf(usuarios.getIdComp()));
                params.put(EditProductos.KEY_CAT, idcat);
                params.put(EditProductos.KEY_PRODUCTO, uproduct);
                params.put(EditProductos.KEY_PRECIO, uprecio);
                params.put(EditProductos.KEY_CODIGO, ucodigo);
                params.put(EditProductos.KEY_DECRIPCION, udescripcion);
                params.put(EditProductos.KEY_CANTIDAD, ucantidad);
                params.put(EditProductos.KEY_STOCK, ustock);
                params.put(EditProductos.KEY_UNIDAD, sunidad);
                return params;
            }
        };
        RequestQueue requestQueue = SharedRequestQueue.getInstance(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Non-cancelable so the back key cannot dismiss it while the request is pending; each call
     * creates a new dialog and replaces the reference.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Registrando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Depends on displayLoader having run first, since pDialog is null until then; the isShowing
     * check makes a repeated call do nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Runs only after a successful insert, just before this screen finishes.
     */
    private void ResetText() {
        producto.setText("");
        precio.setText("");
        cantidad.setText(" ");
        descripcion.setText("");
        stock.setText(" ");
        codigo.setText("");
        unidad.setText("");

    }



}
