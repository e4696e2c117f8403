/*
 * A read-only adapter that lists the lines of an order, one Item_pedido per row. Each row shows
 * the code, product, price, quantity and amount as text. Rows have no click handling. The private
 * formatDate helper turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short month-and-day label.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.models.Item_pedido;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdaptadorFactura extends RecyclerView.Adapter<AdaptadorFactura.MyViewHolder> {
    private Context context;
    private List<Item_pedido> lista;


    public AdaptadorFactura(Context context,List<Item_pedido> lista) {
        this.context=context;
        // The caller's list object is kept as is, not copied, so onBindViewHolder and getItemCount
        // always read its current contents.
        this.lista=lista;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factura,parent,false);
         MyViewHolder holder=new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Item_pedido item=lista.get(position);
        holder.codigo.setText(item.getCodigo());
        holder.producto.setText(item.getProducto());
        holder.precio.setText(item.getPrecio());
        holder.cantidad.setText(item.getCantidad());
        holder.importe.setText(item.getImporte());


    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Parses with the default locale and re-formats as an abbreviated month name followed by the
     * day number without padding; any text that does not match the input pattern makes it return
     * "".
     */
    private String formatDate(String dateStr) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = fmt.parse(dateStr);
            SimpleDateFormat fmtOut = new SimpleDateFormat("MMM d");
            return fmtOut.format(date);
        } catch (ParseException e) {

        }

        return "";
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView codigo,producto,cantidad,precio,importe;

        public MyViewHolder(View view){
            super(view);

            // itemView is the same view handed to super(view), so these lookups search the
            // inflated item_factura layout.
            codigo=itemView.findViewById(R.id.txtcodigoP);
            producto=itemView.findViewById(R.id.productoP);
            cantidad=itemView.findViewById(R.id.cantidadP);
            precio=itemView.findViewById(R.id.precioP);
            importe=itemView.findViewById(R.id.importeP);
        }
    }
}
