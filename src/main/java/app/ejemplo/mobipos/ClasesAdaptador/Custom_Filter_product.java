package app.ejemplo.mobipos.ClasesAdaptador;

import android.widget.Filter;

import app.ejemplo.mobipos.models.product_item;

import java.util.ArrayList;

/**
 * Filters the rows of MiniAdapterProduct by name, ignoring case; an empty query gives the whole list back.
 */
public class Custom_Filter_product extends Filter {
    private ArrayList<product_item> filterList;
    private MiniAdapterProduct adapter;

    public Custom_Filter_product(ArrayList<product_item> filterList, MiniAdapterProduct adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        ArrayList<product_item> filtered = new ArrayList<>();
        for (product_item item : filterList) {
            if (item.getProducto().toUpperCase().contains(query)) {
                filtered.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.consulta = (ArrayList<product_item>) results.values;
        adapter.notifyDataSetChanged();
    }
}
