/*
 * RecyclerView adapter that binds each client's name and code to a row and reports row taps to a
 * CustomItemClickListener. Binding and the item count read the public list consulta. Filtering is
 * handed to a CustomFilter2, built once from filterList and this adapter. Both lists start as the
 * same reference passed to the constructor.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.models.clientes;

import java.util.ArrayList;

public class AdapterClientes extends RecyclerView.Adapter<AdapterClientes.ViewHolder> implements Filterable {
    private Context context;

    /**
     * Read by onBindViewHolder and getItemCount, so whatever list this holds is what the
     * RecyclerView shows.
     */
    public ArrayList<clientes> consulta;

    CustomItemClickListener listener;
    /**
     * Captured by the filter when getFilter first runs.
     */
    public ArrayList<clientes> filterList;

    CustomFilter2 filter;



    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView cliente;
        public TextView codigo;


        public ViewHolder(View view){
            super(view);
            cliente = view.findViewById(R.id.textnombrecliente);
            codigo = view.findViewById(R.id.textcodigo);
        }


    }


    public AdapterClientes(Context context, ArrayList<clientes> consulta, CustomItemClickListener listener){

        this.context = context;
        this.consulta = consulta;
        // Both fields point to the same list until something reassigns one of them.
        this.filterList = consulta;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clientes,parent,false);

        final ViewHolder viewHolder = new ViewHolder(view);

        // The listener is attached once per holder. The position is read at click time, so it
        // follows rebinding.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, viewHolder.getPosition());


            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterClientes.ViewHolder holder, int position) {

        // The row's view carries its client as a tag, so a click handler can get the item from the
        // view.
        holder.itemView.setTag(consulta.get(position));
        clientes item = consulta.get(position);

        holder.cliente.setText(item.getCliente());
        holder.codigo.setText(item.getCodigo());
    }

    @Override
    public int getItemCount() {
        return consulta.size();
    }


    @Override
    public Filter getFilter()
    {
        // Built on first use and then reused, keeping the filterList reference it was given at
        // that time.
        if(filter == null)
        {
            filter= new CustomFilter2(filterList,this);
        }

        return filter;
    }
}
