/*
 * Signs a user in with an email and a password and opens the main screen when the server accepts
 * them. The login button trims both fields and stops at the first empty one. It then POSTs both
 * values to the login URL through the shared Volley queue. A non-cancelable progress dialog stays
 * up until one of the two callbacks dismisses it. On a response containing "success", a Session is
 * stored through SharedManagerSession, MainActivity is started and this screen finishes. The
 * registration link opens Registro instead.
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
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.DataBase.DataBaseCobrar;
import app.ejemplo.mobipos.Facuras.TicketActivity;
import app.ejemplo.mobipos.MainActivity;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.pedido;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Login extends AppCompatActivity  {
     private Button BtLogin;
    private String user,pass;
    /**
     * Looked for as a plain substring of the raw response body, so any reply whose text contains
     * "success" anywhere counts as a valid login; the reply is not parsed.
     */
    private static final String KEY_SUCCES="success";
    private ProgressDialog pDialog;
    public DataBaseCobrar bd;
    private TicketActivity ticketActivity;
    private pedido ped;
    private EditText EdtUser,EdtPass;
    private TextView TxtReg,TxtForgot;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        EdtUser=findViewById(R.id.edtUser);
        EdtPass=findViewById(R.id.edtPass);
        TxtReg=findViewById(R.id.newcount);
        TxtForgot=findViewById(R.id.forgot);
        BtLogin=findViewById(R.id.ButtonCrear);
        bd= new DataBaseCobrar(this);
       getSupportActionBar().hide();
       // Runs every time the login screen is created, before any button is used; it is passed ped,
       // a field this class never assigns.
       bd.DeleteBD(ped);

      // finish() removes Login from the back stack, so pressing Back from Registro does not come
      // back to this screen.
      TxtReg.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Registro.class);
                startActivity(intent);
                finish();

            }
        });
      // Both values are trimmed before validation, so input made only of spaces, such as "   ",
      // becomes "" and is rejected as empty.
      BtLogin.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              user=EdtUser.getText().toString().trim();
              pass=EdtPass.getText().toString().trim();
              if(validateInputs()){
                  Loguin(user,pass);
              }

          }
      });
    }
    private void Loguin(final String email,final String clave){
        // The dialog cannot be cancelled by the user, so it stays on screen until onResponse or
        // onErrorResponse calls hideDialog.
        displayLoader();

        String url=Url_Data.URL_LOGIN_CUENTAS;
        StringRequest request=new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(response.contains(KEY_SUCCES)) {
                            hideDialog();
                            // Only the email and password are known here; they fill the second and
                            // third constructor arguments and the other four are empty strings.
                            Session session=new Session("",email,clave,"","","");
                            SharedManagerSession.getInstance(getApplicationContext()).userLogin(session);
                            // CargarInicio already calls finish(), so the finish() below repeats
                            // it on the same activity.
                            CargarInicio();
                            Toast.makeText(Login.this, "Bienvenido!", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else {
                            hideDialog();
                            Toast.makeText(Login.this, "Datos incorrectos!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Volley routes timeouts, missing connectivity and HTTP error statuses here,
                    // and all of them produce the same connection message.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        Toast.makeText(Login.this, "Problemas de conexiòn",Toast.LENGTH_LONG).show();
                    }
                })   {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("correo",email);
                param.put("pass",clave);
                return param;
            }
        };
        SharedRequestQueue.getInstance(this).add(request);
    }

    private void displayLoader() {
        pDialog=new ProgressDialog(Login.this);
        pDialog.setMessage("Cargando.Espere por favor...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }
    /**
     * Precondition: displayLoader must have run first, because pDialog is only created there.
     */
    private void hideDialog(){
        if(pDialog.isShowing()){
            pDialog.dismiss();
        }
    }
    private void CargarInicio() {
        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * The username is checked first, so when both fields are empty only the username field gets
     * the error and the focus.
     */
    private boolean validateInputs() {
        if("".equals(user)){
            EdtUser.setError("campo vacio");
            EdtUser.requestFocus();
            return false;
        }

        if("".equals(pass)){
            EdtPass.setError("campo vacio");
            EdtPass.requestFocus();
            return false;
        }
        return true;
    }

}
