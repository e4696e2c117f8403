package app.ejemplo.mobipos.ClasesAdaptador;

import android.widget.Filter;

import app.ejemplo.mobipos.models.ModelClients;

import java.util.ArrayList;

/**
 * Filters the rows of AdaptadorClients by name, ignoring case; an empty query gives the whole list back.
 */
public class CustomFilter5 extends Filter {
    private ArrayList<ModelClients> filterList;
    private AdaptadorClients adapter;

    public CustomFilter5(ArrayList<ModelClients> filterList, AdaptadorClients adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        ArrayList<ModelClients> filtered = new ArrayList<>();
        for (ModelClients item : filterList) {
            if (item.getNombre().toUpperCase().contains(query)) {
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
        adapter.consulta = (ArrayList<ModelClients>) results.values;
        adapter.notifyDataSetChanged();
    }
}
