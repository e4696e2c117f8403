/*
 * Narrows MiniAdapterProduct to the product items whose getProducto() text holds the query, by
 * giving that text to NameFilter as each row's name.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import app.ejemplo.mobipos.models.product_item;

import java.util.ArrayList;

/**
 * Filters the rows of MiniAdapterProduct by name.
 */
public class Custom_Filter_product extends NameFilter<product_item> {
    private MiniAdapterProduct adapter;

    public Custom_Filter_product(ArrayList<product_item> filterList, MiniAdapterProduct adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String name(product_item row) {
        return row.getProducto();
    }

    @Override
    void publish(ArrayList<product_item> rows) {
        // The adapter now points at the new filtered list; the full list held by NameFilter stays
        // as it was for the next query.
        adapter.consulta = rows;
        adapter.notifyDataSetChanged();
    }
}
