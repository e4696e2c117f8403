/*
 * RecyclerView adapter for a compact product list using the item_dialog_product_search layout. It
 * binds each product's code, name and price and forwards row taps to a CustomItemClickListener.
 * Binding and the count read the public list consulta. Searching is handed to a
 * Custom_Filter_product, created once from filterList and this adapter. Both lists begin as the
 * same reference.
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
import app.ejemplo.mobipos.models.product_item;

import java.util.ArrayList;

public class MiniAdapterProduct extends RecyclerView.Adapter<MiniAdapterProduct.ViewHolder> implements Filterable {
    private Context context;

    /**
     * What onBindViewHolder and getItemCount read, so reassigning it changes the rows shown.
     */
    public ArrayList<product_item> consulta;


    CustomItemClickListener listener;
    /**
     * Passed to the filter when it is first created.
     */
    public ArrayList<product_item> filterList;

    Custom_Filter_product filter;



    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView codigo_producto;
        private TextView producto;
        private TextView precio;



        public ViewHolder(View view){
            super(view);
            codigo_producto = view.findViewById(R.id.textcodigo_productS);
            producto = view.findViewById(R.id.text_productS);
            precio = view.findViewById(R.id.text_precioS);
        }


    }


    public MiniAdapterProduct(Context context, ArrayList<product_item> consulta, CustomItemClickListener listener){

        this.context = context;
        this.consulta = consulta;
        // Both fields refer to one list object until one is reassigned.
        this.filterList = consulta;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_product_search,parent,false);

        final ViewHolder viewHolder = new ViewHolder(view);

        // One listener per holder. getPosition is read when the tap happens, so a rebound holder
        // reports its current row.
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
    public void onBindViewHolder(MiniAdapterProduct.ViewHolder holder, int position) {

        // The product is kept as the row's tag so handlers can get it back from the tapped view.
        holder.itemView.setTag(consulta.get(position));
        product_item item = consulta.get(position);

        holder.codigo_producto.setText(item.getCodigo());
        holder.producto.setText(item.getProducto());
        holder.precio.setText(item.getPrecio());
    }

    @Override
    public int getItemCount() {
        return consulta.size();
    }


    @Override
    public Filter getFilter()
    {
        // Created lazily once; later calls reuse it with the filterList it captured then.
        if(filter == null)
        {
            filter= new Custom_Filter_product(filterList,this);
        }

        return filter;
    }
}
