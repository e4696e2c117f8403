package app.ejemplo.mobipos.ClasesAdaptador;

import android.widget.Filter;

import app.ejemplo.mobipos.models.clientes;

import java.util.ArrayList;

/**
 * Filters the rows of AdapterClientes by name, ignoring case; an empty query gives the whole list back.
 */
public class CustomFilter2 extends Filter {
    private ArrayList<clientes> filterList;
    private AdapterClientes adapter;

    public CustomFilter2(ArrayList<clientes> filterList, AdapterClientes adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        ArrayList<clientes> filtered = new ArrayList<>();
        for (clientes item : filterList) {
            if (item.getCliente().toUpperCase().contains(query)) {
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
        adapter.consulta = (ArrayList<clientes>) results.values;
        adapter.notifyDataSetChanged();
    }
}
