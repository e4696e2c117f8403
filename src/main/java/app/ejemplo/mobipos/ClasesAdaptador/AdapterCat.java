/*
 * Shows each category as a grid cell with its name and a Picasso-loaded image, and wires three
 * actions per cell: tapping opens the products screen, the edit button opens a rename dialog
 * prefilled from the server, and the delete button asks for confirmation before posting a delete.
 * Every request goes through the shared Volley queue from SharedRequestQueue and shares the one
 * progress dialog in pDialog: displayLoader opens it and each response or error callback closes it
 * with hideDialog. After a successful edit or delete, RefreshAdapter finishes the activity held in
 * Categorias.emi and starts a new Categorias instead of changing listdata in place.
 */
package app.ejemplo.mobipos.ClasesAdaptador;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.Modulos.Categorias;
import app.ejemplo.mobipos.Modulos.Productos;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.SharedDataSave;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.ModelCat;
import app.ejemplo.mobipos.models.ModelGetData;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCat extends ArrayAdapter<ModelCat> {

    /**
     * The same list reference that was handed to the ArrayAdapter superclass, so getItem reads
     * from it.
     */
    ArrayList<ModelCat> listdata;
    Context context;

    /**
     * Stored only; getView inflates R.layout.grid_item whatever this value is.
     */
    int resource;
    /**
     * Each EditCat call replaces this with the EditText of the dialog it builds.
     * ObtenerCategoria's response and the positive button both read it, so they act on the most
     * recently built dialog.
     */
    private EditText EdtEditCat;
    /**
     * At most one loader is referenced at a time; displayLoader closes a showing one before
     * replacing it.
     */
    private ProgressDialog pDialog;
    private String Cat;
    private  AdapterCat adapter;

    /**
     * Loaded from the session in ObtenerCategoria only to supply the company id for the fetch URL.
     */
    private Session usuarios;


    public AdapterCat(@NonNull Context context, int resource, @NonNull ArrayList<ModelCat> listdata) {
        super(context, resource, listdata);
        this.listdata = listdata;
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A recycled cell is reused as it is; a new one is inflated only when there is nothing to
        // recycle.
        if(convertView==null)
        {

            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the attach flag has no effect, and the inflated view itself is
            // returned.
            convertView = inflater.inflate(R.layout.grid_item,null,true);

        }
        //obtenemos las opciones de cada catalogo
        final ModelCat model = getItem(position);

        // No holder is cached, so these lookups run on every bind, including for recycled cells.
        TextView categoria= convertView.findViewById(R.id.text_nombre);
        ImageButton Edit = convertView.findViewById(R.id.edit);
        ImageButton Delete = convertView.findViewById(R.id.delete);

        final String nombreCat = model.getNombreCat();
        final String idCat = model.getIdCat();


        // Listeners are set again on every bind, so a recycled cell's buttons act on the id of the
        // position now shown, not on the id it showed before.
        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditCat(idCat);

            }
        });

        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DeleteCat(idCat);

            }
        });



        categoria.setText(nombreCat);

        ImageView imageView= convertView.findViewById(R.id.imageView);
        Picasso.with(context).load(model.getImgUrlCat()).into(imageView);



        // A tap anywhere else on the cell opens the detail flow for this category.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DetailsData(idCat,nombreCat);
            }
        });
        return convertView;
    }


    /**
     * Saves the category id through SharedDataSave, then starts Productos with the id and name
     * under the extras "idCat" and "cat". Finishing the Categorias activity afterwards removes it
     * from the back stack, so Back does not return to this list.
     */
    private void DetailsData(String idcat, String cat) {

        ModelGetData dataSave = new ModelGetData(idcat);
        SharedDataSave.getInstance(getContext()).SaveCategoria(dataSave);

        Intent i = new Intent(context, Productos.class);

        i.putExtra("idCat",idcat);
        i.putExtra("cat",cat);
        context.startActivity(i);
        Categorias.emi.finish();
    }

    /**
     * The dialog field is inflated first because ObtenerCategoria fills it when its response
     * arrives. Until then the field may be empty.
     */
    private void EditCat(String idcat) {

        LayoutInflater li = LayoutInflater.from(context);

        View v = li.inflate(R.layout.dialog_edit_cat,null);
        EdtEditCat = v.findViewById(R.id.EdtDialogEdit);

        ObtenerCategoria(idcat);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(v);
        builder.setTitle("Editar categoria");
        builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                // Only an exactly empty string is rejected, so a value of spaces passes. Accepted
                // text is upper-cased before sending, so "bebidas" is posted as "BEBIDAS".
                if("".equalsIgnoreCase(EdtEditCat.getText().toString())) {

                    Toast.makeText(context, "Campo vacío",Toast.LENGTH_SHORT).show();

                }else {

                    EditServer(idcat,EdtEditCat.getText().toString().toUpperCase());
                }
            }
        });
        builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getContext(),"Operaciòn cancelada",Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Only shows a confirmation; the delete request is sent only when the user picks "si".
     */
    private void DeleteCat(final String idcat){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("¿Estàs seguro de borrar esta categoria?");
        builder.setPositiveButton("si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                DeleteServerCat(idcat);

            }
        });
        builder.setNegativeButton("cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getContext(),"Operaciòn cancelada",Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * The id is appended directly to the delete URL and the POST carries no form parameters. The
     * server's response text is shown as the toast, and RefreshAdapter runs on any successful
     * response, whatever that text says.
     */
    private void DeleteServerCat(final String idcat) {

        displayLoader();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,Url_Data.HTTP_JSON_DELETE_CAT+idcat,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        hideDialog();
                        RefreshAdapter();
                        Toast.makeText(getContext(),response,Toast.LENGTH_SHORT).show();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley error gives the same connection message, whatever the actual cause.
                if(error != null) {
                    hideDialog();

                    Toast.makeText(getContext(), "No hay conexión a internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        RequestQueue rq = SharedRequestQueue.getInstance(getContext());
        rq.add(stringRequest);

    }


    /**
     * Sends the id and new name as form fields "id" and "nombre" through getParams. On error, the
     * toast shows the error's toString instead of a fixed message.
     */
    private void EditServer(final String idcat, final String cat) {

        displayLoader();

        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.URL_UPDATE_CATEGORIA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                RefreshAdapter();

                Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                   hideDialog();

                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();

                params.put("id", idcat);
                params.put("nombre", cat);

                return params;

            }
        };

        RequestQueue rq = SharedRequestQueue.getInstance(context);
        rq.add(request);

    }


    /**
     * The loader cannot be cancelled by the user, so only hideDialog from a response or error
     * closes it. Each call replaces pDialog, so an earlier loader still showing is closed first.
     */
    private void displayLoader() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Procesando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Called from every request callback so the non-cancellable loader does not stay on screen.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private boolean validateInputs() {
        if ("".equals(Cat)) {
            EdtEditCat.setError("campo vacio");
            EdtEditCat.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Builds the query by appending "&idComp=" and the session company id to the category id, so
     * id "7" with company "3" adds "7&idComp=3" to the URL. The loader opens before the edit
     * dialog is shown and closes when the response or error arrives.
     */
    private  void ObtenerCategoria(final String idcat){


        displayLoader();

        usuarios = SharedManagerSession.getInstance(getContext()).getUser();
        String idcom = usuarios.getIdComp();
        String idparams = idcat+"&idComp="+idcom;

        StringRequest request = new StringRequest(Request.Method.POST, Url_Data.HTTP_JSON_URL_OBTENER_CAT+idparams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The loader is closed before parsing, so it also goes away when parsing
                    // fails.
                    hideDialog();
                    JSONArray jsonArray = new JSONArray(response);




                    // Each element overwrites the field, so with several elements the last
                    // "nombre" wins. An empty array leaves the field empty.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each element is turned back into a string and parsed again as a separate
                        // JSONObject.
                        JSONObject object = new JSONObject(jsonArray.getJSONObject(i).toString());

                        String Nombre = object.getString("nombre");

                        // Shown in lower case for editing; EditServer upper-cases the value again
                        // on save.
                        EdtEditCat.setText(Nombre.toLowerCase());




// lo contrario seria upperCase
                    }

                } catch (JSONException e) {

                    // On malformed JSON, the stack trace is printed, the field keeps whatever it
                    // had, and no message is shown.
                    e.printStackTrace();
                    hideDialog();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if(error != null) {
                    hideDialog();
                    Toast.makeText(context, "No hay conexión a internet", Toast.LENGTH_LONG).show();
                }

            }

        });
        //Creating a Request Queue
        RequestQueue requestQueue = SharedRequestQueue.getInstance(context);
        //Adding request to the queue
        requestQueue.add(request);
    }


    /**
     * Finishes the current Categorias activity and starts a new one from this adapter's context,
     * so a fresh screen replaces the one being shown.
     */
    private void RefreshAdapter(){

        Categorias.emi.finish();

        Intent i = new Intent(getContext(), Categorias.class);
        getContext().startActivity(i);


    }
}
