package app.ejemplo.mobipos.Modulos;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.ejemplo.mobipos.ClasesAdaptador.AdaptadorFactura;
import app.ejemplo.mobipos.DataBase.DataBaseCobrar;
import app.ejemplo.mobipos.R;
import app.ejemplo.mobipos.Utils.RecyclerTouchListener;
import app.ejemplo.mobipos.Utils.SharedManagerSession;
import app.ejemplo.mobipos.Utils.SharedRequestQueue;
import app.ejemplo.mobipos.models.Item_pedido;
import app.ejemplo.mobipos.models.Session;
import app.ejemplo.mobipos.models.pedido;
import app.ejemplo.mobipos.models.Url_Data;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoice screen. The lines of the current sale live in the SQLite table factura_mobipos, and
 * lista is a copy of that table shown in the recycler.
 */
public class Venta extends AppCompatActivity {
    private DataBaseCobrar bd;
    private AdaptadorFactura adapter;
    private List<Item_pedido> lista=new ArrayList<>();

    private ImageButton addButton;
    private EditText EdtCant;
    private EditText EdtCode;
    private TextView TxtTotal;
    private TextView TxtIva;
    private ImageButton search;
    private Button ButtonCobrar;
    private RecyclerView recycler;
    private TextView TxtSignal;
    private String ServerCant;
    private String CodigoFactura;
    private ProgressDialog pDialog;
    private Session usuarios;
    private Double totalSum;
    private String FieldCodigo;
    private String FieldCant;
    private String product;
    private String CodeProduct;

    //Creando las claves de los datos que necesitamos para las operaciones
    public static final String KEY_CODIGO= "codigo_producto";
    public static final String KEY_PRODUCTO= "producto";
    public static final String KEY_PRECIO= "precio";
    public static final String KEY_CLIENTE= "cliente";
    public static final String KEY_CANTIDAD= "cantidad";
    public static final String  KEY_UNIDAD= "unidad";
    public static final String  KEY_ID= "id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_venta);

        recycler= findViewById(R.id.recycler_lista_producto);
        search=findViewById(R.id.ButtonSearch);
        addButton = findViewById(R.id.ButtonAdd);
        EdtCode = findViewById(R.id.EdtCodigos);
        EdtCant = findViewById(R.id.EdtCantidad);
        TxtTotal = findViewById(R.id.textTotal);
        ButtonCobrar=findViewById(R.id.Bton_cobrar);
        TxtSignal = findViewById(R.id.TextSignal);
        TxtIva= findViewById(R.id.textiva);
        adapter=new AdaptadorFactura(Venta.this,lista);
        getSupportActionBar().setTitle("Facturar");
        bd= new DataBaseCobrar(Venta.this) ;



        //Recuperando el arreglo desde la base de datos
        Reload();

        //metodo de comprobacion de arreglo vacio
        toggleEmptyList();

        //Metodo de recuperacion de productos del buscador
        SetProduct(EdtCode);
        //Metodo de calculo de total
        CalcTotal(TxtTotal);

        //recuperar lo guardado en la sesion
        usuarios = SharedManagerSession.getInstance(getApplicationContext()).getUser();
        TxtIva.setText("Iva(%):"+usuarios.getIva()+"%");

        //Al presionar en la lupa
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //abrir buscador
                DialogSearch();
            }
        });

        //Cargando el listener del recycler
        recycler.addOnItemTouchListener(new RecyclerTouchListener(Venta.this, recycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                showActionsDialog(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        //capturar los datos al ser presionado el boton add
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldCodigo=EdtCode.getText().toString();
                FieldCant= EdtCant.getText().toString();

                if (validateInputs()){
                    CatchCodigo(FieldCodigo,FieldCant);
                }

            }
        });

        //Al presionar cobrar
        ButtonCobrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bd.getPedidosCount()>0){
                    Intent i = new Intent(Venta.this,InfoCliente.class);
                    // totalSum is the sum from the last CalcTotal run. finish() closes this
                    // screen, so going back from InfoCliente does not return to it.
                    i.putExtra("total",totalSum);
                    startActivity(i);
                    finish();
                }
                else
                    Toast.makeText(Venta.this,"Agregue productos a facturar",Toast.LENGTH_LONG).show();
            }
        });



    }

    //Metodo para obtener los datos desde el servidor y almacenarlos en SQLite
    private void CatchCodigo(final String codigo, String cantidad) {

        //convirtiendo la cantidad a numero
        final Float cant = Float.parseFloat(cantidad);

        //mostrando un loader de progreso
        displayLoader();

        //agregando id del comprobante
        final String codeid= Uri.encode(codigo)+"&idComp=";
        // codeid already ends in "&idComp=", so the URL reads
        // codigo_producto=<codigo>&idComp=<id>. The code is URL-encoded, so spaces, "&" or "#" in it
        // stay part of the code.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Url_Data.HTTP_JSON_URL_OBTENER_PRODUCTOS+codeid+usuarios.getIdComp(),new Response.Listener <String>(){
            @Override
            public void onResponse(String response) {
                // The loader closes before parsing, so it is gone even if the JSON is bad. The
                // catch calls hideDialog again, and the isShowing check makes that second call do
                // nothing.
                hideDialog();
                try{
                    //Obteniendo json
                    JSONArray array = new JSONArray(response);

                    //recorriendo los productos recibidos
                    for (int i = 0; i <array.length(); i++){
                        //crear json object
                        JSONObject jsonObject = array.getJSONObject(i);

                        //Seteando los datos en variables
                        final String codigo_producto = jsonObject.getString(KEY_CODIGO);
                        final String producto = jsonObject.getString(KEY_PRODUCTO);
                        String precio = jsonObject.getString(KEY_PRECIO);
                        String unidad = jsonObject.getString(KEY_UNIDAD);
                        // This is the stock the server reports. If the array holds several
                        // elements, the field keeps the last one.
                        ServerCant = jsonObject.getString(KEY_CANTIDAD);


                        // Every returned element is stored with the quantity the user typed, not a
                        // quantity from the server.
                        InsertDB(codigo_producto,producto,precio,cant,unidad, ServerCant);

                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    hideDialog();
                    Toast.makeText(Venta.this,"Respuesta inválida del servidor",Toast.LENGTH_LONG).show();
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error!=null){
                    hideDialog();
                    Toast.makeText(Venta.this,"No hay conexión a internet",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Each lookup goes through the app's one Volley queue.
        RequestQueue requestQueue = SharedRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    //Metodo de almacenamiento en base de datos
    private void InsertDB(String codigo, String producto, String price, Float cant, String unidad, String stock){

        //generando el código de comprobante
        GeneratorCodigoFactura();

        //convertir el precio y calcular el importe
        Float priceNum = Float.parseFloat(price);
        // The line amount is price times quantity, e.g. 2500 * 3 = 7500.
        Float total = priceNum * cant;

        Float inventario;
        // Limite is the stock sent by the server. A quantity equal to it is accepted and leaves 0
        // in stock.
        Float Limite = Float.parseFloat(stock);

        //formatos
        String precioTexto = String.format("%1$,.0f",priceNum);
        String cantidadTexto= String.format("%1$,.0f",cant);

        //fecha
        String date=new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z").format(new Date());

        //preparar el objeto a registrar
        if (cant > Limite){
            Toast.makeText(this,"Cantidad mayor a inventario actual",Toast.LENGTH_SHORT).show();
        }
        else {
            // This is the stock left after this sale, e.g. 10 - 3 = 7.
            inventario = Limite - cant;
            // GeneratorCodigoFactura runs at the start of every InsertDB, so each stored line gets a new
            // CodigoFactura. Price and quantity are stored as display text; only total is numeric.
            pedido p= new pedido(0,String.valueOf(usuarios.getIdComp()),String.valueOf(codigo),String.valueOf(producto),"$"+precioTexto, cantidadTexto + " " + unidad, total, CodigoFactura,"user1",date,inventario);
            //Consulta que verifica las existencias en la base de datos
            Cursor cursor = bd.getWritableDatabase().rawQuery("SELECT id from factura_mobipos where codigo_producto = ?",new String[]{codigo});
            if (cursor.getCount()>0){

                //haciendo actualización de cantidad
                try {
                    bd.updatePedido(p);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            else {
                //Insertar Datos
                bd.insertPedido(p);

            }
            cursor.close();
            //limpiar adapter
            RefreshAdapter();

            //calculo de nuevo total
            CalcTotal(TxtTotal);

            //validando si existe o no
            toggleEmptyList();
            //Metodo de reset
            ResetText();
        }

    }

    //Generando un código de factura aleatorio
    private void GeneratorCodigoFactura(){

        Random rand = new Random();
        // The code is "F00" plus a number from 1 to 30000, e.g. F0042. Two codes can be equal.
        CodigoFactura ="F00" + String.valueOf(rand.nextInt(30000) + 1 );

    }

    //Metodo para abrir el buscador
    private void DialogSearch(){
        Intent i = new Intent(Venta.this,SearchProducto.class);
        startActivity(i);
        // The search screen is expected to start Venta again with the extras that SetProduct
        // reads, so this instance closes.
        finish();
    }

    //Metodo para recuperar datos de la base de datos
    private void Reload() {
        // This adds rows without clearing lista first. It runs once, from onCreate.
        lista.addAll(bd.getAllPedidos());
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getApplicationContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
    }

    //Metodo para limpiar adapter
    private void RefreshAdapter() {
        // lista is rebuilt from the table, so list positions follow the database order used by
        // DeleteRow.
        lista.clear();
        adapter.notifyDataSetChanged();
        lista.addAll(bd.getAllPedidos());
    }

    //Metodo de AlertDialog para borrar un producto
    private void showActionsDialog(final int position) {
        CharSequence opciones[] = new CharSequence[]{"Cancelar","Borrar"};


        AlertDialog.Builder builder = new AlertDialog.Builder(Venta.this);
        builder.setTitle("¿Quieres Borrar este producto?");
        builder.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into opciones: 0 is "Cancelar" and 1 is "Borrar".
                if (which==0){
                    Toast.makeText(Venta.this,"Operaciòn cancelada",Toast.LENGTH_SHORT).show();
                }else{
                    DeleteRow(position);
                }
            }
        });
        builder.show();
    }

    //Metodo de borrado en modo eliminar
    private void DeleteRow(int pos){
        // The database row is deleted using the item at pos, so this must happen before
        // lista.remove(pos).
        bd.deleteProducto(lista.get(pos));
        lista.remove(pos);
        adapter.notifyItemRemoved(pos);
        RefreshAdapter();
        Toast.makeText(Venta.this,"Producto eliminado!",Toast.LENGTH_LONG).show();
        //validando si existe o no
        toggleEmptyList();
        CalcTotal(TxtTotal);
    }

    //Metodo para calcular total
    private void CalcTotal(TextView total){
        // SUM without GROUP BY always returns exactly one row. On an empty table it is NULL, which
        // getDouble reads as 0, so the label shows "Total : $0.00".
        Cursor cursor = bd.getWritableDatabase().rawQuery("SELECT SUM(importe) as Total FROM factura_mobipos",null);
        cursor.moveToFirst();
        if(!cursor.isAfterLast()) {
            totalSum = cursor.getDouble(cursor.getColumnIndex("Total"));
            total.setText("Total : $" + String.format("%1$,.2f",totalSum));
        }
        cursor.close();
    }

    //metodo de validacion
    private boolean validateInputs() {
        // Empty strings are rejected, and a quantity that does not parse as a float, such as ".".
        if ("".equals(FieldCodigo)) {
            EdtCode.setError("campo vacio");
            EdtCode.requestFocus();
            return false;
        }

        if ("".equals(FieldCant)) {
            EdtCant.setError("campo vacio");
            EdtCant.requestFocus();
            return false;
        }
        if (!FieldCant.matches("\\d+\\.?\\d*|\\.\\d+")) {
            EdtCant.setError("Cantidad incorrecta");
            EdtCant.requestFocus();
            return false;
        }

        return true;
    }

    //metodo para mostrar loader
    private void displayLoader() {
        pDialog = new ProgressDialog(Venta.this);
        pDialog.setMessage("Procesando.. Un momento...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    //metodo para cerrar el loader
    private void hideDialog() {
        // Requires displayLoader to have run at least once, otherwise pDialog is null.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    //metodo para mostrar u ocultar signal
    private void toggleEmptyList() {
        // The empty-list sign depends on the table row count, not on lista.
        if (bd.getPedidosCount() > 0) {
            TxtSignal.setVisibility(View.GONE);
        } else {
            TxtSignal.setVisibility(View.VISIBLE);
        }
    }

    //obtener el producto del buscador
    private void SetProduct(EditText edtCode){
        // These extras come from the search screen. Both are null when Venta opens some other way,
        // and then the code field stays as it is.
        product = getIntent().getStringExtra("producto");
        CodeProduct = getIntent().getStringExtra("codigo_producto");

        if (CodeProduct != null){
            edtCode.setText(CodeProduct);
            Toast.makeText(this,product,Toast.LENGTH_SHORT).show();
        }
    }

    //metodo para reset de productos
    private void ResetText(){
        EdtCode.setText("");
        EdtCant.setText("");
    }

    //opciones menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
            if(menuItem.getItemId() == R.id.action_name) {
                LimpiarMenu();
                return true;
            } else {
                return super.onOptionsItemSelected(menuItem);
            }
    }

    //Metodo de AlertDialog para reset de datos
    private void LimpiarMenu() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Venta.this);
        builder.setTitle("¿Quieres borrar productos de la lista?");
        builder.setPositiveButton("Si",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SQLiteDatabase db = bd.getWritableDatabase();
                // The table is emptied before CalcTotal and RefreshAdapter run, so both read zero
                // rows. They open the database again after the close.
                db.execSQL("delete from "+"factura_mobipos");
                db.close();

                CalcTotal(TxtTotal);
                RefreshAdapter();
                ResetText();
                toggleEmptyList();
            }
        });

        builder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(Venta.this,"Operaciòn cancelada",Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }
}
