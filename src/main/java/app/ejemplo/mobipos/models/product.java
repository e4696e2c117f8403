/*
 * A mutable holder for one product, with a numeric id and name, price and quantity all kept as
 * text, so any arithmetic must parse them first; unset text fields read null and the id reads 0.
 */
package app.ejemplo.mobipos.models;

public class product {
    private int id;
    private String producto;
    private String precio;
    private String cantidad;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
}
