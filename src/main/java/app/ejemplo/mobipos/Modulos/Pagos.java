/*
 * Records a payment against one supplier's pending balance. The supplier name, balance text and id
 * arrive as Intent extras. The button checks the typed amount against the balance and asks for
 * confirmation. InsertPago then posts the payment, and only when the reply contains "registrado"
 * does it call UpdateSaldo to post the reduced balance, clear the fields and open SaldoProveedor.
 * The balance is passed around as text, optionally prefixed with "$", and is stripped and parsed
 * each time it is used.
 */
package app.ejemplo.mobipos.Modulos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class Pagos extends AppCompatActivity {


    private TextView name_proveedor, Psaldo;

    private Button Bton_pago;

    private EditText input_pago;

    /**
     * Tpago is the amount typed at the last button press, and the confirm dialog sends it. Tsaldo
     * receives the new balance computed inside UpdateSaldo.
     */
    private String proveedor, saldo, Tpago, Tsaldo;

    /**
     * Parameter names for the payment POST, plus the marker text a reply must contain to count as
     * registered.
     */
    private static final String KEY_ID_PROVEEDOR = "id_proveedor",
                                KEY_ABONO = "abono", KEY_COMP="idComp", KEY_REGISTRADO = "registrado";

    private ProgressDialog pDialog;

    /**
     * Supplier id from the extras; it is 0 when the extra is absent.
     */
    private int id;

    private Session usuarios;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagos_layout);

        name_proveedor = findViewById(R.id.txt_proveedor);
        Psaldo = findViewById(R.id.saldo_pendiente);
        Bton_pago = findViewById(R.id.Bton_pago);
        input_pago = findViewById(R.id.Edt_pago);

        proveedor = getIntent().getStringExtra("proveedor");
        // Must be present and numeric once a "$" is removed, or the click handler and UpdateSaldo
        // fail when parsing it.
        saldo = getIntent().getStringExtra("saldo");
        id = getIntent().getIntExtra("id",0);

        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();

        name_proveedor.setText(proveedor);
        Psaldo.setText("Saldo:"+saldo);

        this.getSupportActionBar().setTitle("Gestionar pagos");

        Bton_pago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tpago = input_pago.getText().toString().trim();

                // Accepts digits with an optional decimal part, or a leading-dot decimal: "12",
                // "12.", "12.5" and ".5" pass, while "-3", "1,5" and "1e2" are rejected. "0" also
                // passes.
                if (TextUtils.isEmpty(Tpago) || !Tpago.matches("\\d+\\.?\\d*|\\.\\d+")) {

                    Toast.makeText(Pagos.this, "Ingrese un pago", Toast.LENGTH_SHORT).show();

                } else {
                    // For example, saldo "$150.00" becomes 150.00. A payment of 200 is refused,
                    // while 150 is allowed because only strictly larger amounts are rejected.
                    String saldoTexto = saldo.replace("$", "");
                    Double current_pay = Double.parseDouble(Tpago);
                    Double saldoActual = Double.parseDouble(saldoTexto);
                    if (current_pay > saldoActual) {

                        Toast.makeText(Pagos.this, "Pago mayor a saldo", Toast.LENGTH_SHORT).show();
                    } else {

                        // Nothing is sent until the user confirms.
                        ConfirmMessage();
                    }
                }
            }
        });

    }

    private void ConfirmMessage(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("¿Estàs seguro de realizar abono a " + proveedor + " ?");

        alert.setPositiveButton("si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the Tpago value captured at the last validated button press.
                InsertPago(Tpago);
            }
        });

        alert.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(Pagos.this, "Operaciòn cancelada", Toast.LENGTH_SHORT).show();
            }
        });
        alert.show();
    }

    private void InsertPago(final String Spago){
        displayLoader();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_Data.URL_INSERT_PAGO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();

                // Success is detected by a substring match on the raw reply; any text containing
                // "registrado" counts.
                if (response.contains(KEY_REGISTRADO)) {
                    // The balance update is queued only after the payment is registered, so the
                    // two requests are ordered. Its reply arrives after this screen has already
                    // finished.
                    UpdateSaldo(id, Spago);
                    ResetText();
                    Intent intent = new Intent(Pagos.this, SaldoProveedor.class);
                    startActivity(intent);
                    finish();
                }

                // Runs on both outcomes, so the server's message is shown whether or not the
                // payment registered.
                Toast.makeText(Pagos.this, response, Toast.LENGTH_LONG).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(Pagos.this, "No hay conexiòn a internet", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // A Hashtable rejects null values, so Spago and the session must be non-null when
                // Volley builds the body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put(KEY_ID_PROVEEDOR, String.valueOf(id));
                params.put(KEY_ABONO, Spago);
                params.put(KEY_COMP, String.valueOf(usuarios.getIdComp()));

                return params;
            }

        };

        SharedRequestQueue.getInstance(getApplicationContext()).add(stringRequest);

    }

    /**
     * Posts the supplier's new balance, computed from the saldo extra this screen received rather
     * than from a fresh server value.
     */
    private void UpdateSaldo(final int id, final String Spago){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_Data.URL_ACTUALIZAR_PAGO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(Pagos.this, response, Toast.LENGTH_LONG).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Pagos.this, error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                String saldoTexto = saldo.replace("$", "");
                // BigDecimal keeps the subtraction exact. For example, "$150.00" minus "20.5"
                // gives 129.50, sent as "129.50".
                BigDecimal abono = new BigDecimal(Spago);
                BigDecimal total_saldo = new BigDecimal(saldoTexto);
                BigDecimal Resta = total_saldo.subtract(abono);
                // Set only when Volley builds the request body, not when UpdateSaldo is called.
                Tsaldo = Resta.toPlainString();
                parameters.put("id", String.valueOf(id));
                parameters.put("saldo", Tsaldo);

                return parameters;
            }


        };

        SharedRequestQueue.getInstance(getApplicationContext()).add(stringRequest);

    }

    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Procesando.Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Requires displayLoader to have created pDialog first.
     */
    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Runs just before the screen finishes after a registered payment.
     */
    private void ResetText(){

        Psaldo.setText("---");
        input_pago.setText("");
    }

}
