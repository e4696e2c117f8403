/*
 * Creates a new business account from a form of business details and credentials. Each press of
 * the create button copies every field into a string. validateInputs then checks the fields in
 * order and stops at the first failure. If all pass, a random company id is generated and a form
 * POST goes out through the shared Volley queue. Whatever text the server returns is shown as a
 * toast. When that text contains "exitoso", the user is sent back to Login.
 */
package app.ejemplo.mobipos.Acceso;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Map;

public class Registro extends AppCompatActivity {
    private Button BCrear;
    private ProgressDialog pDialog;
    private EditText negocio,telefono,Nit,direccion,correo,Password,SFpass;

    /**
     * Snapshots taken from the EditTexts on every click and read by validateInputs; unlike Login
     * they are not trimmed, so a field holding only spaces passes the empty check.
     */
    private String Idcomp,Snegocio,Stelefono,Snit,Sdireccion,Scorreo,Spass,Fpass;

    private String emailPattern;

    /**
     * Form field names expected by the registration endpoint; KEY_EXITO is instead the substring
     * searched for in its reply.
     */
    private static final String KEY_IDCOMP="idComp";
    private static final String KEY_NEGOCIO="negocio";
    private static final String KEY_TELEFONO="telefono";
    private static final String KEY_NIT="nit";
    private static final String KEY_DIRECCION="direccion";
    private static final String KEY_CORREO="correo";
    private static final String KEY_PASS="pass";
    private static final String KEY_MONEDA="moneda";
    private static final String KEY_IVA="iva";
    private static final String KEY_EXITO="exitoso";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registro_form);

        negocio=findViewById(R.id.edtneg);
        telefono=findViewById(R.id.edtTelefonoC);
        Nit=findViewById(R.id.edtnit);
        direccion=findViewById(R.id.edtDireccionC);
        correo=findViewById(R.id.edtCorreoC);
        SFpass=findViewById(R.id.edtconfirmC);
        BCrear=findViewById(R.id.ButtonCrear);
        Password=findViewById(R.id.edtPassC);

        getSupportActionBar().hide();

        BCrear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snegocio=negocio.getText().toString();
                Stelefono=telefono.getText().toString();
                Sdireccion=direccion.getText().toString();
                Snit=Nit.getText().toString();
                Scorreo=correo.getText().toString();
                Spass=Password.getText().toString();
                Fpass=SFpass.getText().toString();
                    // The id is generated only once validation has passed, so each accepted
                    // submission, including a retry after a failure, gets a fresh value.
                    if(validateInputs()) {
                        GeneratorIdComp();
                        RegistroNewUser(Snegocio,Stelefono,Sdireccion,Snit,Scorreo,Spass,Idcomp);
                    }

            }
        });
    }
    private void RegistroNewUser(final String negocio,final String telefono,final String direccion,final String nit,final String correo, final String pass,final String idcomp) {
        displayLoader();
        String url=Url_Data.URL_REGISTRO_CUENTAS;
        StringRequest request=new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before branching, so it is gone whether or not the
                        // registration succeeded.
                        hideDialog();
                        if(response.contains(KEY_EXITO)) {
                            CargarInicio();
                        }
                        // The raw server text is shown in both the success and the failure case,
                        // so the server's wording is the only feedback the user gets.
                        Toast.makeText(Registro.this,response,Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(Registro.this,"No hay conexiòn a internet",Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws NullPointerException on null values; every value here comes
                // from getText().toString(), a generated string or a constant, so none is null.
                Map<String,String> param=new Hashtable<String, String>();
                param.put(KEY_IDCOMP,idcomp);
                param.put(KEY_NEGOCIO,negocio);
                param.put(KEY_TELEFONO,telefono);
                param.put(KEY_DIRECCION,direccion);
                param.put(KEY_CORREO,correo);
                param.put(KEY_NIT,nit);
                param.put(KEY_PASS,pass);
                // Every new account is created with a tax value of "0" and the currency symbol
                // "$".
                param.put(KEY_IVA,"0");
                param.put(KEY_MONEDA,"$");
                return param;
            }
        };
        SharedRequestQueue.getInstance(getApplicationContext()).add(request);
    }
    private void GeneratorIdComp() {
        // nextInt(30000) returns 0 to 29999, and adding 1 gives 1 to 30000. With no padding, the
        // id length varies: 7 gives "G007" and 30000 gives "G0030000".
        SecureRandom rand = new SecureRandom();
        int random = rand.nextInt(30000) + 1;
        Idcomp ="G00" + String.valueOf(random);

    }
    private boolean validateInputs() {
         emailPattern="[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

        // Checks run top to bottom and return at the first failure, so only one field shows an
        // error at a time.
        if("".equals(Snegocio)){
            negocio.setError("campo vacio");
            negocio.requestFocus();
            return false;
        }
        if("".equals(Stelefono)){
            telefono.setError("campo vacio");
            telefono.requestFocus();
            return false;
        }
        if("".equals(Snit)){
            Nit.setError("campo vacio");
            Nit.requestFocus();
            return false;
        }
        if("".equals(Sdireccion)){
            direccion.setError("campo vacio");
            direccion.requestFocus();
            return false;
        }
        if("".equals(Scorreo)){
            correo.setError("campo vacio");
            correo.requestFocus();
            return false;
        }
        if("".equals(Spass)){
            Password.setError("campo vacio");
            Password.requestFocus();
            return false;
        }
        if("".equals(Fpass)){
            SFpass.setError("campo vacio");
            SFpass.requestFocus();
            return false;
        }
        // The password match is checked before the email format, so a form with both problems
        // reports the mismatch first.
        if(!Fpass.equals(Spass)){
            SFpass.setError("Contraseñas no coinciden");
            SFpass.requestFocus();
            return false;
        }
        if(!Scorreo.matches(emailPattern)){
            correo.setError("Email invàlido");
            correo.requestFocus();
            return false;
        }
        return true;
    }
    private void displayLoader() {
        pDialog=new ProgressDialog(Registro.this);
        pDialog.setMessage("Registrando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }
    private void hideDialog() {
        if(pDialog.isShowing()){
            pDialog.dismiss();
        }

    }
    /**
     * After a successful registration the user returns to Login to sign in, and this form is
     * finished so Back does not reopen it.
     */
    private void CargarInicio() {
        Intent intent=new Intent(getApplicationContext(),Login.class);
        startActivity(intent);
        finish();
    }


}
