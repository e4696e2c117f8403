package app.ejemplo.mobipos.ClasesAdaptador;

import android.widget.Filter;

import app.ejemplo.mobipos.models.product;

import java.util.ArrayList;

/**
 * Filters the rows of AdaptadorProducto by name, ignoring case; an empty query gives the whole list back.
 */
public class CustomFilter3 extends Filter {
    private ArrayList<product> filterList;
    private AdaptadorProducto adapter;

    public CustomFilter3(ArrayList<product> filterList, AdaptadorProducto adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        ArrayList<product> filtered = new ArrayList<>();
        for (product item : filterList) {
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
        adapter.consulta = (ArrayList<product>) results.values;
        adapter.notifyDataSetChanged();
    }
}
