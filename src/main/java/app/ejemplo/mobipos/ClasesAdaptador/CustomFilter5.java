/*
 * Narrows AdaptadorClients to the clients whose getNombre() text holds the query, by giving that
 * text to NameFilter as each row's name.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import app.ejemplo.mobipos.models.ModelClients;

import java.util.ArrayList;

/**
 * Filters the rows of AdaptadorClients by name.
 */
public class CustomFilter5 extends NameFilter<ModelClients> {
    private AdaptadorClients adapter;

    public CustomFilter5(ArrayList<ModelClients> filterList, AdaptadorClients adapter) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String name(ModelClients row) {
        return row.getNombre();
    }

    @Override
    void publish(ArrayList<ModelClients> rows) {
        // The adapter now points at the new filtered list; the full list held by NameFilter stays
        // as it was for the next query.
        adapter.consulta = rows;
        adapter.notifyDataSetChanged();
    }
}
