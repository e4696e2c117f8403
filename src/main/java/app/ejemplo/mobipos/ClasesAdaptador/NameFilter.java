package app.ejemplo.mobipos.ClasesAdaptador;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * What the list filters share: rows whose name holds the query, ignoring case; an empty query gives
 * the whole list back. Each filter names its rows and hands the result to its adapter.
 */
abstract class NameFilter<T> extends Filter {
    private ArrayList<T> filterList;

    NameFilter(ArrayList<T> filterList) {
        this.filterList = filterList;
    }

    abstract String name(T row);

    abstract void publish(ArrayList<T> rows);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        ArrayList<T> filtered = new ArrayList<>();
        for (T row : filterList) {
            if (name(row).toUpperCase().contains(query)) {
                filtered.add(row);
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
        publish((ArrayList<T>) results.values);
    }
}
