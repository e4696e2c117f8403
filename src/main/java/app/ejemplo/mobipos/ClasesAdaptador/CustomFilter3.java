/*
 * Narrows AdaptadorProducto to the products whose getProducto() text holds the query, by giving
 * that text to NameFilter as each row's name.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import app.ejemplo.mobipos.models.product;

import java.util.ArrayList;

/**
 * Filters the rows of AdaptadorProducto by name.
 */
public class CustomFilter3 extends NameFilter<product> {
    private AdaptadorProducto adapter;

    public CustomFilter3(ArrayList<product> filterList, AdaptadorProducto adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String name(product row) {
        return row.getProducto();
    }

    @Override
    void publish(ArrayList<product> rows) {
        // The adapter now points at the new filtered list; the full list held by NameFilter stays
        // as it was for the next query.
        adapter.consulta = rows;
        adapter.notifyDataSetChanged();
    }
}
