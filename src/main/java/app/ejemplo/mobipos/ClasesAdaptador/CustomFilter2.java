/*
 * Narrows AdapterClientes to the clients whose getCliente() text holds the query, by giving that
 * text to NameFilter as each row's name.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import app.ejemplo.mobipos.models.clientes;

import java.util.ArrayList;

/**
 * Filters the rows of AdapterClientes by name.
 */
public class CustomFilter2 extends NameFilter<clientes> {
    private AdapterClientes adapter;

    public CustomFilter2(ArrayList<clientes> filterList, AdapterClientes adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String name(clientes row) {
        return row.getCliente();
    }

    @Override
    void publish(ArrayList<clientes> rows) {
        // The adapter now points at the new filtered list; the full list held by NameFilter stays
        // as it was for the next query.
        adapter.consulta = rows;
        adapter.notifyDataSetChanged();
    }
}
