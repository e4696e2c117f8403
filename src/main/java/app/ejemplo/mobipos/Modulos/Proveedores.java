/*
 * Shows a supplier menu screen with two image buttons: one opens ListaProveedor and the other
 * opens SaldoProveedor, the supplier balance list.
 */
package app.ejemplo.mobipos.Modulos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import app.ejemplo.mobipos.R;

public class Proveedores extends AppCompatActivity {

    private ImageButton CrearP, Pagos;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_proveedores);
        CrearP =findViewById(R.id.crearP);
        Pagos =findViewById(R.id.pagos);

        getSupportActionBar().setTitle("Proveedores");
        CrearP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so going back from ListaProveedor returns here.
                Intent intent = new Intent(Proveedores.this,ListaProveedor.class);
                startActivity(intent);
            }
        });
        Pagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the balances screen while this one stays on the back stack.
                Intent intent = new Intent(Proveedores.this,SaldoProveedor.class);
                startActivity(intent);
            }
        });

    }
}
