/*
 * Narrows ListinventaryAdapter to the inventory rows whose getProducto() text holds the query, by
 * giving that text to NameFilter as each row's name.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import app.ejemplo.mobipos.models.inventario;

import java.util.ArrayList;

/**
 * Filters the rows of ListinventaryAdapter by name.
 */
public class CustomFilter4 extends NameFilter<inventario> {
    private ListinventaryAdapter adapter;

    public CustomFilter4(ArrayList<inventario> filterList, ListinventaryAdapter adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String name(inventario row) {
        return row.getProducto();
    }

    @Override
    void publish(ArrayList<inventario> rows) {
        // The adapter now points at the new filtered list; the full list held by NameFilter stays
        // as it was for the next query.
        adapter.consulta = rows;
        adapter.notifyDataSetChanged();
    }
}
