package app.ejemplo.mobipos.models;

/**
 * One line of the open sale as Venta builds it before it goes to the SQLite table factura_mobipos.
 * Price and quantity are display text; importe is the numeric line amount and inventario the stock
 * left after this line.
 */
public class pedido {
    private int id;
    private String idComp, codigo, producto, precio, cantidad, codigoFactura, usuario, fecha;
    private Float importe, inventario;

    public pedido() {
    }

    public pedido(int id, String idComp, String codigo, String producto, String precio, String cantidad,
                  Float importe, String codigoFactura, String usuario, String fecha, Float inventario) {
        this.id = id;
        this.idComp = idComp;
        this.codigo = codigo;
        this.producto = producto;
        this.precio = precio;
        this.cantidad = cantidad;
        this.importe = importe;
        this.codigoFactura = codigoFactura;
        this.usuario = usuario;
        this.fecha = fecha;
        this.inventario = inventario;
    }

    public String getIdComp() {
        return idComp;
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

    public Float getImporte() {
        return importe;
    }

    public String getCodigoFactura() {
        return codigoFactura;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getFecha() {
        return fecha;
    }

    public Float getInventario() {
        return inventario;
    }
}
