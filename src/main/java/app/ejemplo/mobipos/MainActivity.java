/*
 * Wires each menu button to its module screen through Abrir and, on every creation, refreshes the
 * stored session from the server by the saved correo. The server supplies idComp, nit, negocio and
 * iva, while the password is carried over from the saved session. The refreshed session is written
 * back through SharedManagerSession, and negocio is shown in TxtNegocio. Logout clears the session
 * and closes this screen.
 */
package app.ejemplo.mobipos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.Modulos.Categorias;
import app.ejemplo.mobipos.Modulos.Configuracion;
import app.ejemplo.mobipos.Modulos.Lista_inventario;
import app.ejemplo.mobipos.Modulos.Proveedores;
import app.ejemplo.mobipos.Modulos.Venta;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main menu. Completes the saved session (idComp, nit, negocio, iva) from the server and opens
 * each module.
 */
public class MainActivity extends AppCompatActivity {
    private TextView TxtNegocio;
    /**
     * Read once in onCreate; ObtenerSession takes from it the correo for the URL and the password
     * to keep.
     */
    private Session usuarios;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TxtNegocio = findViewById(R.id.txtNegocio);
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();
        getSupportActionBar().setTitle("MobiPOS");

        Abrir(R.id.btnVenta, Venta.class);
        Abrir(R.id.btnCategorias, Categorias.class);
        Abrir(R.id.btnInventario, Lista_inventario.class);
        Abrir(R.id.btnProveedores, Proveedores.class);
        Abrir(R.id.btnConfiguracion, Configuracion.class);

        // The request is asynchronous, so the buttons already work while it runs, and TxtNegocio
        // keeps its layout text until a reply arrives.
        ObtenerSession();
    }

    private void Abrir(int id, final Class<?> modulo) {
        ((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is not finished, so back returns to the menu.
                startActivity(new Intent(MainActivity.this, modulo));
            }
        });
    }

    private void ObtenerSession() {
        // The correo travels in the URL; no form params are sent.
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.URL_OBTENER_SESSION + usuarios.getCorreo(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        // The password is not read from the reply but taken from the saved
                        // session.
                        Session session = new Session(ob.getString("idComp"), ob.getString("correo"), usuarios.getPass(),
                                ob.getString("nit"), ob.getString("negocio"), ob.getString("iva"));
                        // Each element is saved in turn, so with several the last one wins; an
                        // empty array leaves the saved session unchanged.
                        SharedManagerSession.getInstance(getApplicationContext()).userLogin(session);
                        TxtNegocio.setText(session.getNegocio());
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; any elements parsed before the error are
                    // already saved.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        });
        SharedRequestQueue.getInstance(this).add(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            SharedManagerSession.getInstance(getApplicationContext()).logout();
            // Only this screen is finished; which screen shows next depends on the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
