package app.ejemplo.mobipos.models;

/**
 * A stored line of the open sale, read back from factura_mobipos for the lists of Venta and the
 * ticket. importe is the line amount as text; inventario the stock left after the line.
 */
public class Item_pedido {
    private int id;
    private String codigo, producto, precio, cantidad, importe, inventario;

    public Item_pedido(int id, String codigo, String producto, String precio, String cantidad,
                       String importe, String inventario) {
        this.id = id;
        this.codigo = codigo;
        this.producto = producto;
        this.precio = precio;
        this.cantidad = cantidad;
        this.importe = importe;
        this.inventario = inventario;
    }

    public int getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getProducto() {
        return producto;
    }

    public String getPrecio() {
        return precio;
    }

    public String getCantidad() {
        return cantidad;
    }

    public String getImporte() {
        return importe;
    }

    public String getInventario() {
        return inventario;
    }
}
