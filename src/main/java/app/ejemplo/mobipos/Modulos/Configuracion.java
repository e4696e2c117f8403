/*
 * Shows and edits the business settings of the session's company. onCreate loads the stored record
 * into the form through GetData, leaving the currency and tax fields disabled, and the IVA spinner
 * enables the tax field only when "SI" is chosen. Saving copies the fields into member strings,
 * validates them and asks for confirmation. Update then posts them and returns to MainActivity
 * once the server replies.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.ejemplo.mobipos.MainActivity;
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

public class Configuracion extends AppCompatActivity {

    private EditText EdtNegocio, EdtNit, EdtTelefono, EdtCorreo, EdtIva, EdtMon, EdtDir;
    private Spinner spinner;
    private Button BtnSave;

    private String emailPattern;
    private String iva;
    /**
     * Snapshot of the form taken by UpdateData; validateInputs and the confirmation callback read
     * these rather than the views.
     */
    private String Snegocio,Snit,Stelefono,Scorreo,Siva,Smoneda, Sdir;
    public static  final String KEY_IVA = "iva";
    public static final String KEY_MONEDA= "moneda";
    public static final String KEY_TELEFONO= "telefono";
    public static final String KEY_DIRECCION= "direccion";
    private String StextSpin;
    private ProgressDialog pDialog;
    private Session usuarios;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);

        EdtNegocio = findViewById(R.id.EdtnegocioP);
        EdtNit = findViewById(R.id.EdtNitP);
        EdtTelefono = findViewById(R.id.EdtTelefonoP);
        EdtCorreo = findViewById(R.id.EdtCorreoP);
        EdtIva = findViewById(R.id.EdtIva);
        EdtMon = findViewById(R.id.EdtMon);
        EdtDir = findViewById(R.id.EdtDireccionP);
        spinner = findViewById(R.id.SpinerIva);
        BtnSave = findViewById(R.id.BttSave);

        getSupportActionBar().hide();

        // Supplies the company id used both in the load URL and in the update body.
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();

        GetData();

        BtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    UpdateData();
            }
        });

        // Only an item equal to "SI", ignoring case, enables the tax field. GetData disables it
        // again when its response arrives, so if that reply comes after the spinner's first
        // selection the field stays disabled until the user picks again.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String Sp = spinner.getItemAtPosition(position).toString();
                if (Sp.equalsIgnoreCase("SI")){
                    EdtIva.setEnabled(true);
                }else{
                EdtIva.setEnabled(false); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Shows the loader and posts to the record URL with the company id appended. Each array row
     * overwrites the form, so with several rows the last one wins.
     */
    private void GetData() {
        displayLoader();
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.URL_OBTENER_REGISTRO_IDCOMP + usuarios.getIdComp(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i< jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String negocio = jsonObject.getString("negocio");
                        String nit = jsonObject.getString("nit");
                        String telefono = jsonObject.getString("telefono");
                        String correo = jsonObject.getString("correo");
                        String direccion = jsonObject.getString("direccion");
                        // Kept in a field as well as shown in EdtIva.
                        iva = jsonObject.getString("iva");
                        String moneda = jsonObject.getString("moneda");

                        EdtNegocio.setText(negocio);
                        EdtNit.setText(nit);
                        EdtTelefono.setText(telefono);
                        EdtCorreo.setText(correo);
                        EdtDir.setText(direccion);
                        EdtIva.setText(iva);
                        EdtMon.setText(moneda);

                        // Disabled after filling, so these values are changed only through the
                        // spinner or not at all.
                        EdtMon.setEnabled(false);
                        EdtIva.setEnabled(false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // hideDialog checks isShowing first, so calling it a second time here is
                    // harmless.
                    hideDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            if (error != null) {
                hideDialog();
                Toast.makeText(Configuracion.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }

            }
        });
        RequestQueue requestQueue = SharedRequestQueue.getInstance(this);
        requestQueue.add(request);
    }

    private void UpdateData() {

        Snegocio = EdtNegocio.getText().toString().trim();
        Snit = EdtNit.getText().toString().trim();
        Stelefono = EdtTelefono.getText().toString().trim();
        Sdir = EdtDir.getText().toString().trim();
        Scorreo = EdtCorreo.getText().toString().trim();
        Siva = EdtIva.getText().toString().trim();
        Smoneda = EdtMon.getText().toString().trim();
        // Throws if the spinner has no selected item.
        StextSpin = spinner.getSelectedItem().toString();

        if (validateInputs()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("¿Estàs seguro de actualizar los datos?");
            builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Sends the values captured when save was tapped, not whatever the form holds
                    // when "si" is pressed.
                    Update(Snegocio, Snit, Stelefono, Sdir, Scorreo, Siva, Smoneda);

                }
            });
            builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Toast.makeText(Configuracion.this, "Operaciòn cancelada", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }

    }

    /**
     * The body uses literal parameter names. A successful reply is shown and navigation leaves
     * this screen; a failure shows the error's text and keeps the form.
     */
    private void Update(final String Snegocio, final String Snit, final String Stelefono, final String Sdir, final String Scorreo, final String Siva, final String Smoneda) {
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.URL_UPDATE_REGISTRO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(Configuracion.this, response, Toast.LENGTH_LONG).show();
                ComeBack();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Configuracion.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // idComp comes from the session, not from the form.
                Map<String, String> params = new HashMap<>();
                params.put("idComp", String.valueOf(usuarios.getIdComp()));
                params.put("negocio",Snegocio);
                params.put("nit", Snit);
                params.put("telefono", Stelefono);
                params.put("correo", Scorreo);
                params.put("direccion",Sdir);
                params.put("iva", Siva);
                params.put("moneda", Smoneda);
                return params;
            }
        };
        RequestQueue requestQueue = SharedRequestQueue.getInstance(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Only GetData shows this loader; the update request runs without one.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(Configuracion.this);
        pDialog.setMessage("Cargando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private boolean validateInputs() {
        emailPattern ="[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+" ;
        if ("".equals(Snegocio)) {
            EdtNegocio.setError("campo vacio");
            EdtNegocio.requestFocus();
            return false;
        }
        if ("".equals(Stelefono)) {
            EdtTelefono.setError("campo vacio");
            EdtTelefono.requestFocus();
            return false;
        }
        if ("".equals(Sdir)) {
            EdtDir.setError("campo vacio");
            EdtDir.requestFocus();
            return false;
        }
        if ("".equals(Scorreo)) {
            EdtCorreo.setError("campo vacio");
            EdtCorreo.requestFocus();
            return false;
        }
        if ("".equals(Siva)) {
            EdtIva.setError("campo vacio");
            EdtIva.requestFocus();
            return false;
        }
        if (!Scorreo.matches(emailPattern)) {
            EdtCorreo.setError("Email invàlido");
            EdtCorreo.requestFocus();
            return false;
        }
        return true;

    }

    /**
     * Opens MainActivity and finishes this activity, so back does not return to the edited form.
     */
    private  void ComeBack(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
