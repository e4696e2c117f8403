/*
 * A mutable holder for one client with a numeric id, a name and a code; the id reads 0 and the
 * strings read null until their setters run.
 */
package app.ejemplo.mobipos.models;

public class clientes {
    private int id;
    private String cliente;
    private String codigo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
