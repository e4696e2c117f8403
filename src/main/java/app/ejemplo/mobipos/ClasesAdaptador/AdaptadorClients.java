/*
 * Shows clients in a RecyclerView, one row per ModelClients with its name and code. A row tap
 * calls the supplied CustomItemClickListener with the row view and the adapter position read at
 * the time of the click. Filtering is handed to a CustomFilter5, which is created on first request
 * with filterList and this adapter.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.models.ModelClients;

import java.util.ArrayList;

public class AdaptadorClients extends RecyclerView.Adapter<AdaptadorClients.ViewHolder> implements Filterable {
    private Context context;
    public ArrayList<ModelClients> consulta;
    public ArrayList<ModelClients>filterList;
    CustomFilter5 filter;
    CustomItemClickListener listener;

    public AdaptadorClients(Context context, ArrayList<ModelClients> consulta,CustomItemClickListener listener) {
        this.context = context;
        this. consulta = consulta;
        // At construction both fields point to the same list object; binding and item count always
        // read consulta, while the filter is built from filterList.
        this.filterList=consulta;
        this.listener=listener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clientes,parent,false);
        final ViewHolder holder=new ViewHolder(view);

        // The listener is attached once per created holder, not per bind; because the position is
        // read when the click happens, it follows whatever item the recycled holder shows at that
        // time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,holder.getPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The bound ModelClients is stored as the row's tag, so code that receives the clicked
        // view can get the item back from getTag().
        holder.itemView.setTag(consulta.get(position));
        final ModelClients clients= consulta.get(position);
        holder.cliente.setText(clients.getNombre());
        holder.codigo.setText(clients.getCodigo());
    }

    @Override
    public int getItemCount() {
        return consulta.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused; if filterList is later reassigned, an existing
        // filter keeps the list it was given.
        if(filter==null){
            filter=new CustomFilter5(filterList,this);
        }
        return filter;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cliente,codigo;

        public ViewHolder(@NonNull View view) {
            super(view);
            cliente=view.findViewById(R.id.textnombrecliente);
            codigo=view.findViewById(R.id.textcodigo);
        }
    }
}
