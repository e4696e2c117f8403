/*
 * Records a purchase from a supplier and, for credit purchases, also updates that supplier's
 * credit balance on the server. The supplier list is loaded asynchronously into a spinner, and the
 * parsed array is kept in `result` so that a spinner position can be mapped back to a supplier id,
 * which is written into IdProveedor. The save button validates the form and asks for confirmation,
 * then DialogCompra posts the purchase. On "Crédito" it also requests the current balance, which
 * either creates a credit record or adds the amount to the existing one. Values captured at click
 * time in fields such as idProvee and cantidadText are read later by those asynchronous callbacks.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Compras extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    private Button Bton_save;
    private EditText Edt_pago;
    /**
     * Set on each save click and read afterwards by the balance and update callbacks, so they
     * always hold the values from the most recent click.
     */
    private String idProvee, cantidadText, pagoText, Concept,CodigoCompra;
    private TextView IdProveedor;
    private Spinner spinner_proveedor,spinner_pago,spinner_concepto;
    /**
     * Parsed "spinner" array from the supplier request; getIdProveedor indexes it by spinner
     * position, so it must stay aligned with the names in provedores.
     */
    private JSONArray result;
    /**
     * Parameter and JSON field names shared by the request bodies and response parsing below.
     */
    public  static String KEY_ID= "id";
    public static  String KEY_IDCOMP = "idComp";
    public  static String KEY_ID_PROVEEDOR = "id_proveedor";
    public static  String KEY_TIPO_PAGO = "tipo_pago";
    public static  String KEY_VALOR_PAGO = "valor_pago";
    public  static String KEY_CONCEPTO = "concepto";
    public static String KEY_CODIGO_COMPRA = "codigo_compra";
    public  static  String KEY_PAGO_CREDITO="pago_credito";
    public  static  String KEY_SALDO_PENT = "saldo";
    public static String KEY_NEGOCIO = "negocio";
    private ProgressDialog pDialog;
    private Session usuarios;
    private ArrayList<String> provedores;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pago_layout);

        spinner_proveedor = findViewById(R.id.Spin_proveedor);
        spinner_pago = findViewById(R.id.Spin_pago);
        spinner_concepto = findViewById(R.id.Spin_concept);
        Edt_pago = findViewById(R.id.EdtCredit);
        Bton_save = findViewById(R.id.Bton_save);
        IdProveedor = findViewById(R.id.text_id);
        provedores = new ArrayList<String>();

        // Session user whose getIdComp value is sent in the supplier URL and as the idComp
        // parameter.
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();

        // Registered before the adapter exists, so IdProveedor is filled as soon as the spinner
        // reports a selection once LlenarSpinner sets the adapter.
        spinner_proveedor.setOnItemSelectedListener(this);
        LlenarSpinner();

        Bton_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new code is drawn on every click, even when the validation below rejects the
                // form.
                GeneratorCodigoCompra();

                idProvee = IdProveedor.getText().toString().trim();
                    cantidadText = Edt_pago.getText().toString().trim();
                    pagoText = spinner_pago.getSelectedItem().toString();
                    Concept = spinner_concepto.getSelectedItem().toString();

                // Checks run in order and only the first failing one shows a toast; the request
                // starts only when all pass.
                if(spinner_proveedor.getSelectedItem() == null){
                    Toast.makeText(Compras.this, "Seleccione proveedor", Toast.LENGTH_SHORT).show();
                }else {
                    if (pagoText.equalsIgnoreCase("Seleccione tipo de pago")) {
                        Toast.makeText(Compras.this, "Seleccione tipo de pago", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Concept.equalsIgnoreCase("Seleccione concepto")) {
                            Toast.makeText(Compras.this, "Seleccione concepto", Toast.LENGTH_SHORT).show();
                        } else {
                            if (cantidadText.equalsIgnoreCase("")) {
                                Toast.makeText(Compras.this, "Ingrese pago", Toast.LENGTH_SHORT).show();
                            } else {
                                // Accepts digits with an optional decimal point or a leading-dot
                                // fraction, then requires a positive value: "12.5", "12." and ".5"
                                // pass, "0" matches but fails the > 0 test, and "-3" or "1e2" fail
                                // the pattern.
                                if (!cantidadText.matches("\\d+\\.?\\d*|\\.\\d+") || Float.parseFloat(cantidadText)<= 0) {
                                    Toast.makeText(Compras.this, "Cantidad incorrecta", Toast.LENGTH_SHORT).show();
                                } else {
                                    DialogCompra(idProvee, String.valueOf(usuarios.getIdComp()), pagoText, cantidadText, Concept, CodigoCompra);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void LlenarSpinner(){
        // Three-argument StringRequest uses GET; the company id is appended directly to the URL.
        StringRequest request = new StringRequest(Url_Data.HTTP_JSON_URL_SPINNER+usuarios.getIdComp(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response must be an object holding a "spinner" array; otherwise the
                    // JSONException path shows an error toast and the spinner stays empty.
                    result = jsonObject.getJSONArray("spinner");
                    getProveedores(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Compras.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Compras.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue requestQueue = SharedRequestQueue.getInstance(this);
        requestQueue.add(request);
    }

    /**
     * Copies each entry's negocio name into provedores in array order; an entry that throws is
     * skipped, which would shift the positions that getIdProveedor relies on.
     */
    private void getProveedores(JSONArray j){
        //Traversing through all the items in the json array
        for(int i=0;i<j.length();i++){
            try {
                //getting json object from the json array
                JSONObject json = j.getJSONObject(i);
                provedores.add(json.getString(KEY_NEGOCIO));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Setting adapter to show the items in the spinner
        spinner_proveedor.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, provedores));
    }


    //Method for getting the supplier id in the given position
    private String getIdProveedor(int position){
        // Stays 0 when the position has no entry or no integer id, so "0" is returned in that
        // case.
        int id=0;
        try {
            JSONObject json = result.getJSONObject(position);
                id = json.getInt(KEY_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //Setting the id of the selected supplier to the textview
        IdProveedor.setText(getIdProveedor(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The confirmation title shows the selected supplier name in upper case; nothing is sent until
     * the user taps "si".
     */
    public void  DialogCompra(final String id_proveedor, final String idcomp, final String tipo_pago, final String valor_pago,
                               final String concepto, final String codigo_compra){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¿Esta seguro de ingresar compra de "+spinner_proveedor.getSelectedItem().toString().toUpperCase()+"?");
        builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Case-insensitive match on the payment type. The credit path queues the purchase
                // insert and the balance request independently, so their responses can arrive in
                // either order.
                if (tipo_pago.equalsIgnoreCase("Crédito")){
                    InsertCompra(id_proveedor, idcomp, tipo_pago, valor_pago, concepto, codigo_compra);
                    ObtenerSaldoById();
                }else{
                    InsertCompra(id_proveedor, idcomp, tipo_pago, valor_pago, concepto, codigo_compra);
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(Compras.this, "Operaciòn cancelada", Toast.LENGTH_SHORT).show();
            }
        });

        builder.show();
    }

    /**
     * Shows the blocking loader and posts the purchase. On success it clears the form, opens
     * SaldoProveedor and finishes this activity. On failure it only hides the loader.
     */
    private void InsertCompra(final String id_proveedor, final String idcomp, final String tipo_pago, final String valor_pago,
                              final String concepto, final String codigo_compra){
        displayLoader();
        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.HTTP_JSON_URL_INSERT_COMPRA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                ResetText();
                Intent intent = new Intent(Compras.this, SaldoProveedor.class);
                startActivity(intent);
                finish();
                Toast.makeText(Compras.this, response, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(Compras.this, "No hay conexiòn a internet", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null keys and values, so every argument must be non-null when
                // Volley builds the body.
                Map<String,String> params = new Hashtable<>();
                    params.put(KEY_ID_PROVEEDOR,id_proveedor);
                    params.put(KEY_IDCOMP,idcomp);
                    params.put(KEY_TIPO_PAGO,tipo_pago);
                    params.put(KEY_VALOR_PAGO,valor_pago);
                    params.put(KEY_CONCEPTO,concepto);
                    params.put(KEY_CODIGO_COMPRA,codigo_compra);
                return params;
            }
        };
        RequestQueue requestQueue = SharedRequestQueue.getInstance(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Looks up the balance of the supplier in idProvee. A trimmed reply of "failed" is treated as
     * having no credit record yet, so one is created; otherwise each element of the returned array
     * is updated.
     */
    private  void ObtenerSaldoById(){

        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.HTTP_JSON_URL_SALDO+idProvee, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String respuesta = response.trim();

                if(respuesta.equalsIgnoreCase("failed")){

                    // The new record starts with both its saldo and its pago_credito equal to the
                    // purchase amount.
                    InsertCredito(idProvee, String.valueOf(usuarios.getIdComp()), cantidadText, cantidadText);

                }else{
                    try {
                        JSONArray jsonArray = new JSONArray(respuesta);
                        for (int i = 0; i< jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String pago = jsonObject.getString(KEY_PAGO_CREDITO);
                            String saldopen = jsonObject.getString(KEY_SALDO_PENT);

                            // One update request per returned row; each adds the purchase amount
                            // to that row's values.
                            UpdatePago(pago, saldopen);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // pDialog was created by InsertCompra's displayLoader, which runs just
                        // before this request in the credit path.
                        hideDialog();
                        Toast.makeText(Compras.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error != null){
                    hideDialog();
                    Toast.makeText(Compras.this, "No hay conexión a internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        RequestQueue requestQueue = SharedRequestQueue.getInstance(this);
        requestQueue.add(request);

    }


    /**
     * The third argument is sent as saldo and the fourth as pago_credito; the server reply is only
     * shown as a toast.
     */
    private void InsertCredito(final String id_proveedor, final  String idcomp, final  String saldo, final  String pago) {

        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.HTTP_JSON_URL_PAGO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(Compras.this, response, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Compras.this, "No hay conexiòn a internet", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new Hashtable<String, String>();

                params.put(KEY_ID_PROVEEDOR,id_proveedor);
                params.put(KEY_IDCOMP,idcomp);
                params.put(KEY_SALDO_PENT,saldo);
                params.put(KEY_PAGO_CREDITO,pago);
                return params;
            }
        };
        RequestQueue requestQueue = SharedRequestQueue.getInstance(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Sends the previous totals plus the purchase amount, computed when Volley asks for the body
     * rather than when the request is queued.
     */
    private void UpdatePago(final String pago, final String saldopen){

        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.HTTP_JSON_URL_PAGO_UPDATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(Compras.this, response, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Compras.this, "No hay conexiòn a internet", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Example: pago "100", cantidadText "50" and saldopen "30" give pago_credito
                // "150.0" and saldo "80.0". A non-numeric value throws NumberFormatException here.
                Float pagoCredito = Float.parseFloat(pago);
                Float valorCompra = Float.parseFloat(cantidadText);

                Float nuevoPago = pagoCredito+valorCompra;

                String pago_credito = String.valueOf(nuevoPago);

                Float saldoActual = Float.parseFloat(saldopen);

                String saldo = String.valueOf(saldoActual+valorCompra);


                Map<String,String> params = new Hashtable<String, String>();
                // Uses the supplier id from the last save click, not a parameter.
                params.put(KEY_ID_PROVEEDOR,idProvee);
                params.put(KEY_PAGO_CREDITO,pago_credito);
                params.put(KEY_SALDO_PENT,saldo);
                return params;
            }
        };
        RequestQueue requestQueue = SharedRequestQueue.getInstance(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Creates a new non-cancelable dialog on every call and replaces the previous reference.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(Compras.this);
        pDialog.setMessage("Ingresando compra.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Requires displayLoader to have run first; the isShowing check makes repeated calls harmless.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Returns both spinners to their first item and empties the amount.
     */
    private void ResetText(){
        Edt_pago.setText("");
        spinner_pago.setSelection(0);
        spinner_concepto.setSelection(0);
    }

    /**
     * Produces "M00" followed by a number from 1 to 30000, e.g. nextInt returning 41 gives
     * "M0042"; codes are random and can repeat.
     */
    private void GeneratorCodigoCompra(){
        Random random = new Random();
        CodigoCompra = "M00"+ String.valueOf(random.nextInt(30000)+1);
    }
}
