/*
 * Reads codigo_factura, cliente and total from the intent, with total 0 when missing, and lists
 * the rows stored in DataBaseCobrar; those rows are deleted only when the button is pressed.
 */
package app.ejemplo.mobipos.Facuras;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ejemplo.mobipos.ClasesAdaptador.AdaptadorFactura;
import app.ejemplo.mobipos.DataBase.DataBaseCobrar;
import app.ejemplo.mobipos.MainActivity;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.models.pedido;

/**
 * The ticket of the sale just charged. Its button empties the open sale and goes back to the menu.
 */
public class TicketActivity extends AppCompatActivity {
    private DataBaseCobrar bd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ticket);
        bd = new DataBaseCobrar(this);
        ((TextView) findViewById(R.id.txtCodigoFactura)).setText("Factura: " + getIntent().getStringExtra("codigo_factura"));
        ((TextView) findViewById(R.id.txtClienteTicket)).setText("Cliente: " + getIntent().getStringExtra("cliente"));
        ((TextView) findViewById(R.id.txtTotalTicket)).setText("Total : $" + String.format("%1$,.2f", getIntent().getDoubleExtra("total", 0)));
        RecyclerView recycler = findViewById(R.id.recyclerTicket);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The charged sale is still in the table at this point, since InfoCliente starts this
        // screen without clearing it.
        recycler.setAdapter(new AdaptadorFactura(this, bd.getAllPedidos()));
        getSupportActionBar().setTitle("Ticket");

        ((Button) findViewById(R.id.BtonNuevaVenta)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DeleteBD ignores its pedido, so the empty object only fills the parameter; every
                // row is removed and the next sale starts with an empty table.
                bd.DeleteBD(new pedido());
                startActivity(new Intent(TicketActivity.this, MainActivity.class));
                // Finishing keeps the ticket off the back stack.
                finish();
            }
        });
    }
}
