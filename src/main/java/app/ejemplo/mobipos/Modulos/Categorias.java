/*
 * Loads the company's categories by idComp into a GridView through AdapterCat and adds new ones
 * from a dialog in the options menu. GetCategorias fills ModeloList from the JSON reply and sets
 * the adapter only once the whole array is parsed. Adding checks that the name is not blank,
 * uppercases it and posts it with idComp. On any reply it restarts this screen, so the grid is
 * fetched again.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import app.ejemplo.mobipos.ClasesAdaptador.AdapterCat;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.ModelCat;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the company's categories. AdapterCat finishes this screen through emi and starts it
 * again after an edit or a delete; adding a category does the same.
 */
public class Categorias extends AppCompatActivity {
    /**
     * Set in onCreate, so after a restart it points at the new instance; being static, it keeps
     * its reference until it is replaced.
     */
    public static Activity emi;
    private GridView gridView;
    /**
     * Filled only by GetCategorias, which appends; each screen instance starts with a fresh list.
     */
    private ArrayList<ModelCat> ModeloList;
    private ProgressDialog pDialog;
    private Session usuarios;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_categorias);
        emi = this;
        gridView = findViewById(R.id.gridCategorias);
        ModeloList = new ArrayList<>();
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();
        getSupportActionBar().setTitle("Categorias");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetCategorias();
    }

    private void GetCategorias() {
        displayLoader();
        // idComp goes in the URL; no form params are sent.
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.DATA_URL_CATEGORIAS + usuarios.getIdComp(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing, so a bad reply does not leave the loader up.
                hideDialog();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        // Each element needs id, nombre and imagen; a missing key throws and stops
                        // the loop.
                        ModeloList.add(new ModelCat(ob.getString("id"), ob.getString("nombre"), ob.getString("imagen")));
                    }
                    // Set after the loop, so a JSONException anywhere leaves the grid without an
                    // adapter.
                    gridView.setAdapter(new AdapterCat(Categorias.this, R.layout.grid_item, ModeloList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(Categorias.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        });
        SharedRequestQueue.getInstance(this).add(request);
    }

    private void DialogAddCat() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_cat, null);
        final EditText EdtCat = v.findViewById(R.id.EdtDialogEdit);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        builder.setTitle("Nueva categoria");
        builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A blank or whitespace-only name only shows a toast; the dialog still closes, so
                // the user has to open it again.
                if ("".equals(EdtCat.getText().toString().trim())) {
                    Toast.makeText(Categorias.this, "Campo vacío", Toast.LENGTH_SHORT).show();
                } else {
                    // Sent trimmed and uppercased, e.g. " bebidas " becomes "BEBIDAS".
                    InsertCat(EdtCat.getText().toString().trim().toUpperCase());
                }
            }
        });
        builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(Categorias.this, "Operaciòn cancelada", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    private void InsertCat(final String nombre) {
        displayLoader();
        // UPLOAD_URL_IMAGE_CAT receives only idComp and nombre as form fields.
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.UPLOAD_URL_IMAGE_CAT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                // Any reply text counts as success and is shown as a toast.
                Toast.makeText(Categorias.this, response, Toast.LENGTH_LONG).show();
                // Finishing and starting Categorias again rebuilds the grid from the server, since
                // the new onCreate runs GetCategorias with an empty ModeloList.
                finish();
                startActivity(new Intent(Categorias.this, Categorias.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(Categorias.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("idComp", usuarios.getIdComp());
                params.put("nombre", nombre);
                return params;
            }
        };
        SharedRequestQueue.getInstance(this).add(request);
    }

    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        // The same text shows while loading and while inserting; the dialog is not cancelable, so
        // it stays until a callback calls hideDialog.
        pDialog.setMessage("Cargando categorias.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void hideDialog() {
        // No null check here; both request methods call displayLoader first.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item from add_option opens the new-category dialog.
        if (item.getItemId() == R.id.action_add) {
            DialogAddCat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
