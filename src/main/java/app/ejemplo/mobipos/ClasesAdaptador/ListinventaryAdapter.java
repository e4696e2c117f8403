/*
 * RecyclerView adapter for inventory entries. It binds product name, code and quantity to each row
 * and forwards row taps to a CustomItemClickListener. Rows and the count come from the public list
 * consulta. The filter is a CustomFilter4, built once from filterList and this adapter. Both lists
 * start as the constructor's list reference.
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
import app.ejemplo.mobipos.models.inventario;

import java.util.ArrayList;

public class ListinventaryAdapter extends RecyclerView.Adapter<ListinventaryAdapter.ViewHolder> implements Filterable {
    private Context context;

    /**
     * The list that binding and getItemCount read; replacing it changes what the RecyclerView
     * shows.
     */
    public ArrayList<inventario> consulta;

    CustomItemClickListener listener;
    /**
     * The list the filter is built from on the first getFilter call.
     */
    public ArrayList<inventario> filterList;

    CustomFilter4 filter;



    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView producto;
        public TextView codigo;
        public TextView cantidad;


        public ViewHolder(View view){
            super(view);
            producto = view.findViewById(R.id.text_producto);
            codigo = view.findViewById(R.id.textcodigo_product);
            cantidad = view.findViewById(R.id.cantidad_inv);
        }


    }


    public ListinventaryAdapter(Context context, ArrayList<inventario> consulta, CustomItemClickListener listener){

        this.context = context;
        this.consulta = consulta;
        // Both fields share the same list object at first.
        this.filterList = consulta;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventario,parent,false);

        final ViewHolder viewHolder = new ViewHolder(view);

        // Attached once per holder. The position is read at click time, so it stays correct after
        // the holder is rebound.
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
    public void onBindViewHolder(ListinventaryAdapter.ViewHolder holder, int position) {

        // The inventory item is stored as the row view's tag, so click handlers can read it back
        // from the view.
        holder.itemView.setTag(consulta.get(position));
        inventario item = consulta.get(position);

        holder.producto.setText(item.getProducto());
        holder.codigo.setText(item.getCodigo());
        holder.cantidad.setText(item.getCantidad());




    }

    @Override
    public int getItemCount() {
        return consulta.size();
    }


    @Override
    public Filter getFilter()
    {
        // Created on first use only; later calls return the same filter with its original list
        // reference.
        if(filter == null)
        {
            filter= new CustomFilter4(filterList,this);
        }

        return filter;
    }
}
