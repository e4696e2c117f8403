/*
 * A mutable holder for a product as code, name and price, all text, with no id or quantity; each
 * field reads null until its setter runs.
 */
package app.ejemplo.mobipos.models;

public class product_item {
    private String codigo;
    private String producto;
    private String precio;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }
}
