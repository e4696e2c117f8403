/*
 * Lists products with their name, price and quantity, and each row has a popup menu for delete or
 * edit. Delete asks for confirmation, then POSTs to the delete URL with the product id appended
 * and shows the server's reply. It then restarts the Productos screen so the list is loaded again.
 * Edit finishes Productos through its static instancia field and opens EditProductos with the id
 * under the extra "idp". Filtering is handed to a CustomFilter3 built from filterList.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.Modulos.EditProductos;
import app.ejemplo.mobipos.Modulos.Productos;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.product;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

public class AdaptadorProducto  extends RecyclerView.Adapter<AdaptadorProducto.MyViewHolder>implements Filterable {
    private Context context;
    public ArrayList<product> consulta;
    public ArrayList<product>filterList;
    CustomFilter3 filter;
    CustomItemClickListener listener;
    private ProgressDialog pDialog;

    public AdaptadorProducto(Context context, ArrayList<product> arrayList) {
        this.context = context;
        this.consulta = arrayList;
        // Both fields start as the same list object; display and count read consulta, and the
        // filter is given filterList.
        this.filterList=arrayList;

    }

    @Override
    public Filter getFilter() {
        if(filter==null){
            filter=new CustomFilter3(filterList,this);
        }
        return filter;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product,parent,false);
        MyViewHolder holder=new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final product modelProducto=consulta.get(position);
        holder.producto.setText(modelProducto.getProducto());
        holder.precio.setText(modelProducto.getPrecio());
        holder.cantidad.setText(modelProducto.getCantidad());


        // The click listener is replaced on every bind and captures this binding's modelProducto,
        // so the menu always acts on the product the row currently shows.
        holder.popmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup=new PopupMenu(context,holder.popmenu);
                popup.inflate(R.menu.card_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.delete:
                                Delete(modelProducto.getId());
                                break;
                            case R.id.edit:
                                Edit(modelProducto.getId());
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });

    }

    @Override
    public  int getItemCount() {
        return consulta.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView producto,precio,cantidad;
        public ImageView popmenu;

        public MyViewHolder(@NonNull View view) {
            super(view);

            producto=view.findViewById(R.id.txt_product);
            precio=view.findViewById(R.id.precio);
            cantidad=view.findViewById(R.id.unidades);
            popmenu=view.findViewById(R.id.ImgOption);

        }
    }

    /**
     * Nothing is sent to the server unless "si" is chosen; "cancelar" only shows a toast.
     */
    private void Delete(final int idP) {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("¿Estàs seguro de borrar este producto?");
        builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteServerProducto(idP);

            }
        });
        builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context,"Operaciòn cancelada",Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();

    }
    private void DeleteServerProducto(final int id) {
        displayLoader();
        // The id is concatenated onto the end of the URL string, and the request carries no body
        // parameters; the trailing +"" has no effect on the result.
        String url=Url_Data.HTTP_JSON_DELETE_PRODUCT+id+"";
        StringRequest request=new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply, whatever its text, is treated as done: the dialog closes, the
                        // screen is reloaded and the server text is shown.
                        hideDialog();
                        RefreshAdapter();
                        Toast.makeText(context,response,Toast.LENGTH_SHORT).show();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               // The dialog is only hidden inside this check, so when error is null the dialog
               // stays up.
               if(error!=null) {
                    hideDialog();
                    Toast.makeText(context, "No hay conexión a internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        SharedRequestQueue.getInstance(context).add(request);
    }
    private void displayLoader() {
        // context must be an Activity for the dialog window to appear; an application context
        // cannot show it.
        pDialog=new ProgressDialog(context);
        pDialog.setMessage("Procesando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }
    private void hideDialog() {
        if(pDialog.isShowing()){
            pDialog.dismiss();
        }

    }
    private void Edit(int id) {
        // Precondition: Productos must have set its static instancia; otherwise this call fails
        // before EditProductos is started.
        Productos.instancia.finish();
        Intent intent=new Intent(context, EditProductos.class);
        intent.putExtra("idp",id);

        context.startActivity(intent);
    }
    /**
     * The list is refreshed by finishing and relaunching Productos, not by removing the row from
     * consulta and notifying the adapter.
     */
    private void RefreshAdapter() {
        Productos.instancia.finish();
        Intent intent=new Intent(context, Productos.class);
        context.startActivity(intent);

    }


}
