package app.ejemplo.mobipos.ClasesAdaptador;

import android.widget.Filter;

import app.ejemplo.mobipos.models.inventario;

import java.util.ArrayList;

/**
 * Filters the rows of ListinventaryAdapter by name, ignoring case; an empty query gives the whole list back.
 */
public class CustomFilter4 extends Filter {
    private ArrayList<inventario> filterList;
    private ListinventaryAdapter adapter;

    public CustomFilter4(ArrayList<inventario> filterList, ListinventaryAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        ArrayList<inventario> filtered = new ArrayList<>();
        for (inventario item : filterList) {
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
        adapter.consulta = (ArrayList<inventario>) results.values;
        adapter.notifyDataSetChanged();
    }
}
