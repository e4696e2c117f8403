/*
 * Edits one supplier against the server. onCreate reads the session and the intent extras, then
 * ObtenerProveedor fills the four fields and the code label from the server's JSON. Save trims the
 * fields into Sproveedor and the other S fields, and validateInputs rejects a blank one. After a
 * yes in Confirm, the values go out through Post. Delete also goes through Post, with an empty
 * form. Each request shows the non-cancelable loader first and closes it in both its response and
 * error callbacks.
 */
package app.ejemplo.mobipos.CrudClienteProveedor;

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

import app.ejemplo.mobipos.Modulos.ListaProveedor;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the supplier given by the "codigoproveedor" and "id" extras, saves its changes or deletes
 * it, then returns to ListaProveedor.
 */
public class EditProveedor extends AppCompatActivity {
    private EditText proveedor, negocio, telefono, direccion;
    private TextView codigo;
    private Session usuarios;
    private ProgressDialog pDialog;
    /**
     * Supplier id from the "id" extra, 0 when the extra is missing; it is both the update's id
     * parameter and the suffix of the delete URL.
     */
    private int id;
    /**
     * These hold the trimmed text between UpdateProveedor, validateInputs and the confirm
     * callback, which reads them only when yes is pressed.
     */
    private String codigoProveedor, Sproveedor, Snegocio, Stelefono, Sdireccion;

    /**
     * Keys shared by the JSON read in ObtenerProveedor and the form sent by UpdateProveedor;
     * KEY_CODIGO is only read, and KEY_ID is only sent.
     */
    public static final String KEY_ID = "id", KEY_PROVEEDOR = "proveedor", KEY_NEGOCIO = "negocio",
            KEY_TELEFONO = "telefono", KEY_DIRECCION = "direccion", KEY_CODIGO = "codigo_proveedor";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_proveedor);
        proveedor = findViewById(R.id.EdtProveedorE);
        negocio = findViewById(R.id.EdtNegocioE);
        telefono = findViewById(R.id.EdtTelefonoE);
        direccion = findViewById(R.id.EdtDireccionE);
        codigo = findViewById(R.id.txtCodigoProveedorE);
        Button SaveButton = findViewById(R.id.BtonUpdateProveedor);
        Button DeleteButton = findViewById(R.id.BtonDeleteProveedor);

        getSupportActionBar().setTitle("Editar proveedor");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The session supplies idComp for the lookup URL, so it and codigoProveedor must be read
        // before ObtenerProveedor builds that URL.
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();
        codigoProveedor = getIntent().getStringExtra("codigoproveedor");
        id = getIntent().getIntExtra("id", 0);
        ObtenerProveedor();

        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProveedor();
            }
        });
        DeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Confirm("¿Estàs seguro de borrar este proveedor?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The supplier is picked only by the id appended to the URL, e.g. id 12
                        // gives HTTP_JSON_DELETE_PROVEEDOR + "12", and the form is empty.
                        Post(Url_Data.HTTP_JSON_DELETE_PROVEEDOR + id, new HashMap<String, String>());
                    }
                });
            }
        });
    }

    private void ObtenerProveedor() {
        displayLoader();
        // No form params are sent; idComp and codigo_proveedor both travel in the query string.
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.URL_OBTENER_PROVEEDOR_EDIT + usuarios.getIdComp() + "&codigo_proveedor=" + codigoProveedor,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed before parsing, so a malformed reply still frees the screen; a
                        // JSONException is only printed and the fields keep their text.
                        hideDialog();
                        try {
                            JSONArray array = new JSONArray(response);
                            // Each element overwrites the fields, so with several matches the last
                            // one shows; an empty array leaves them blank.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                proveedor.setText(ob.getString(KEY_PROVEEDOR));
                                negocio.setText(ob.getString(KEY_NEGOCIO));
                                telefono.setText(ob.getString(KEY_TELEFONO));
                                direccion.setText(ob.getString(KEY_DIRECCION));
                                codigo.setText("PROVEEDOR No. " + ob.getString(KEY_CODIGO));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(EditProveedor.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        });
        SharedRequestQueue.getInstance(this).add(request);
    }

    private void UpdateProveedor() {
        // The trimmed values must be stored before validateInputs runs, because it checks these
        // strings, not the EditTexts.
        Sproveedor = proveedor.getText().toString().trim();
        Snegocio = negocio.getText().toString().trim();
        Stelefono = telefono.getText().toString().trim();
        Sdireccion = direccion.getText().toString().trim();
        if (validateInputs()) {
            Confirm("¿Estàs seguro de actualizar este proveedor?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_ID, String.valueOf(id));
                    params.put(KEY_PROVEEDOR, Sproveedor);
                    params.put(KEY_NEGOCIO, Snegocio);
                    params.put(KEY_TELEFONO, Stelefono);
                    params.put(KEY_DIRECCION, Sdireccion);
                    Post(Url_Data.URL_UPDATE_PROVEEDOR, params);
                }
            });
        }
    }

    private boolean validateInputs() {
        // The two arrays are parallel: values[i] is the text of fields[i]. Checking stops at the
        // first blank, e.g. a blank negocio gets the error and focus and telefono is not looked
        // at.
        EditText[] fields = {proveedor, negocio, telefono, direccion};
        String[] values = {Sproveedor, Snegocio, Stelefono, Sdireccion};
        for (int i = 0; i < fields.length; i++) {
            if ("".equals(values[i])) {
                fields[i].setError("campo vacio");
                fields[i].requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a fresh yes/cancel dialog each time; only yes runs si, and cancel just shows a toast,
     * so nothing is sent.
     */
    private void Confirm(String title, DialogInterface.OnClickListener si) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveButton("si", si);
        builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(EditProveedor.this, "Operaciòn cancelada", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    //Guarda o borra, y al responder el servidor vuelve a la lista
    private void Post(String url, final Map<String, String> params) {
        displayLoader();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                // Any reply text counts as success and is shown as a toast; only a network error
                // keeps the user on this screen.
                Toast.makeText(EditProveedor.this, response, Toast.LENGTH_LONG).show();
                startActivity(new Intent(EditProveedor.this, ListaProveedor.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(EditProveedor.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The given map becomes the form body; for the delete it is empty.
                return params;
            }
        };
        SharedRequestQueue.getInstance(getApplicationContext()).add(request);
    }

    private void displayLoader() {
        // Each call creates a new dialog that replaces pDialog, so hideDialog only dismisses the
        // latest one; it is not cancelable, so the user waits for a callback.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Procesando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void hideDialog() {
        // pDialog is not null-checked, so this relies on displayLoader having run first, as both
        // request methods do.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
