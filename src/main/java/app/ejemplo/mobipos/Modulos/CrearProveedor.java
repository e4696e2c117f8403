/*
 * Screen for registering a supplier: four text fields are read on the button tap, checked for
 * emptiness, confirmed in a dialog and posted to the supplier-creation URL. The POST also carries
 * the session's company id and a randomly generated supplier code. The confirm handler draws that
 * code into codeProveedor, which the request's getParams later reads. While the request runs, a
 * non-cancelable progress dialog blocks the screen. Success clears the form, opens the supplier
 * list and closes this screen; failure shows a message and leaves the form as it is.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import java.util.Random;

public class CrearProveedor extends AppCompatActivity {



    /**
     * Compared against the trimmed input in validateInputs to decide whether a field is empty.
     */
    public static final String KEY_EMPTY = "";
    /**
     * These KEY_ strings are the POST field names sent by getParams; the public ones are visible
     * to other classes.
     */
    private static final String KEY_IDCOMP = "idComp";
    public static final String KEY_PROVEEDOR = "proveedor";
    public static final String KEY_NEGOCIO = "negocio";
    private static final String KEY_TELEFONO = "telefono";
    private static final String KEY_DIRECCION = "direccion";
    public static final String KEY_CODIGO = "codigo_proveedor";

    private EditText proveedor,negocio,telefono,direccion;
    private TextView codigo;
    private Session usuarios;
    /**
     * The S-prefixed strings are click-time trimmed copies that only validateInputs reads;
     * codeProveedor is set by GeneratorCodigoProveedor and read by getParams.
     */
    private String idComp,Snombre,Snegocio,Stelefono,Sdireccion,codeProveedor;
    private ProgressDialog pDialog;
    private Button BtonProveedor;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crear_proveedor);

        proveedor= findViewById(R.id.Nproveedor);
        negocio=findViewById(R.id.Rproveedor);
        telefono = findViewById(R.id.Ptelefono);
        direccion=findViewById(R.id.Pdireccion);
        codigo=findViewById(R.id.codigocliente);
        BtonProveedor=findViewById(R.id.BtonCrearProveedor);
        // A fixed label that ResetText restores; the generated code is never written into it.
        codigo.setText("PROVEEDOR No. P00");
        progressBar = findViewById(R.id.progressBar2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Stored from the intent, but the request sends the company id taken from the session user
        // instead.
        idComp= getIntent().getStringExtra("idComp");

        usuarios = SharedManagerSession.getInstance(this.getApplicationContext()).getUser();
        getSupportActionBar().setTitle("Crear Proveedor");

        BtonProveedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowercasing here cannot change whether the name is empty; getParams reads the
                // name again from the field, trimmed but with its case unchanged.
                Snombre=proveedor.getText().toString().toLowerCase().trim();
                Snegocio=negocio.getText().toString().trim();
                Stelefono=telefono.getText().toString().trim();
                Sdireccion=direccion.getText().toString().trim();

                // The confirm dialog opens only when all four values are non-empty.
                if (validateInputs()) {
                    AlertDialog.Builder builder= new AlertDialog.Builder(CrearProveedor.this);
                    builder.setTitle("¿Desea crear este proveedor?");
                    builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Must run before InsertProveedor so getParams can read codeProveedor.
                            // Each confirmation draws a new code.
                            GeneratorCodigoProveedor();
                            InsertProveedor();
                        }
                    });
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling sends nothing and draws no code; the form keeps its text.
                            Toast.makeText(CrearProveedor.this,"Operaciòn cancelada", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                }

            }
        });

    }


    /**
     * Non-cancelable so the back key cannot dismiss it while the request runs; each call creates a
     * fresh dialog.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Registrando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Needs displayLoader to have run first, since pDialog is null before that; the isShowing
     * check turns a second call into a no-op.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Clears the inputs and restores the fixed code label; it runs on success just before this
     * screen finishes.
     */
    private void ResetText() {
        proveedor.setText("");
        telefono.setText("");
        direccion.setText(" ");
        negocio.setText("");
        codigo.setText("PROVEEDOR No. P00");

    }

    /**
     * Checks name, business, phone and address in that order and stops at the first empty one,
     * putting an error on that field and focusing it, so only one field is flagged per tap.
     */
    private boolean validateInputs() {
        if (KEY_EMPTY.equals(Snombre)) {
            proveedor.setError("campo vacio");
            proveedor.requestFocus();
            return false;
        }

        if (KEY_EMPTY.equals(Snegocio)) {
            negocio.setError("campo vacio");
            negocio.requestFocus();
            return false;
        }
        if (KEY_EMPTY.equals(Stelefono)) {
            telefono.setError("campo vacio");
            telefono.requestFocus();
            return false;
        }

        if (KEY_EMPTY.equals(Sdireccion)) {
            direccion.setError("campo vacio");
            direccion.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * nextInt(30000) gives 0 to 29999, so adding one yields 1 to 30000, and the number is appended
     * to "P00" without padding: 7 becomes "P007" and 30000 becomes "P0030000". Codes therefore
     * vary in length, and since each draw is independent, the same number can come up again.
     */
    private void GeneratorCodigoProveedor(){
        Random random= new Random();
        int randomInt = random.nextInt(30000)+1;
        codeProveedor="P00"+String.valueOf(randomInt);

    }
    ProgressBar progressBar;
    /**
     * Shows the loader and queues a POST to the supplier-creation URL, with the body built by
     * getParams from the current field text, the session company id and codeProveedor.
     */
    private void InsertProveedor(){
       displayLoader();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, Url_Data.DATA_URL_CREAR_PROVEEDOR, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               // Closes the loader, clears the form, opens the supplier list, finishes this screen
               // and then shows the server's reply as the message; any successful response is
               // treated as created.
               hideDialog();
                ResetText();
                Intent intent = new Intent(CrearProveedor.this, ListaProveedor.class);
                startActivity(intent);
                finish();
                Toast.makeText(CrearProveedor.this, response, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Every failure, whatever its cause, shows this connection message; the form stays
                // filled, so the user can confirm again, which draws a new code.
                Toast.makeText(CrearProveedor.this, "No hay conexiòn a internet", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Este es el metodo que se encarga de insertar los datos con el post method
                String nombre = proveedor.getText().toString().trim();
                // Like the name just above, each value is read again from its field when Volley
                // builds the body, so it reflects the field text at send time rather than the
                // click-time copies.
                String Negocio = negocio.getText().toString().trim();
                String telefonoText = telefono.getText().toString().trim();
                String direText = direccion.getText().toString().trim();
                String comp = String.valueOf(usuarios.getIdComp());
                // Hashtable throws NullPointerException on null values, so codeProveedor must
                // already be set, which the confirm handler ensures by drawing the code first.
                Map<String, String> params= new Hashtable<String, String>();
                params.put(KEY_IDCOMP,comp);
                params.put(KEY_PROVEEDOR, nombre);
                params.put(KEY_NEGOCIO, Negocio);
                params.put(KEY_TELEFONO, telefonoText);
                params.put(KEY_DIRECCION, direText);
                params.put(KEY_CODIGO,codeProveedor);
                return params;
            }
        };
        // Añadiendo la petición a la cola
        RequestQueue requestQueue = SharedRequestQueue.getInstance(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * The toolbar up arrow closes this screen; the call still goes on to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId())
            finish();
        return super.onOptionsItemSelected(item);
    }
}
