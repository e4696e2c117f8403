/*
 * A mutable holder for one stock entry, keyed by product name and code, with the quantity kept as
 * text rather than a number; each field reads null until it is set.
 */
package app.ejemplo.mobipos.models;

public class inventario {
    private String producto;
    private String codigo;
    private String cantidad;

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
}
