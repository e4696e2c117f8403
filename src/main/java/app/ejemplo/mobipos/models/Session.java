/*
 * Plain carrier for the session fields that SharedManagerSession writes to and rebuilds from
 * preferences, with no checks on any value.
 */
package app.ejemplo.mobipos.models;

public class Session {

    private String correo, idComp, pass, nit, negocio, iva;

    public Session() {
    }

    /**
     * The constructor takes idComp before correo, unlike the field declaration order, so
     * positional callers must follow this parameter list.
     */
    public Session(String idComp, String correo, String pass, String nit, String negocio, String iva) {
        this.idComp = idComp;
        this.correo = correo;
        this.pass = pass;
        this.nit = nit;
        this.negocio = negocio;
        this.iva = iva;
    }

    public String getIdComp() {
        return idComp;
    }

    public void setIdComp(String idComp) {
        this.idComp = idComp;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    /**
     * Null when the Session comes from SharedManagerSession.getUser after userLogin, because that
     * login removes the stored password.
     */
    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    public String getNegocio() {
        return negocio;
    }

    public void setNegocio(String negocio) {
        this.negocio = negocio;
    }

    public String getIva() {
        return iva;
    }

    public void setIva(String iva) {
        this.iva = iva;
    }
}
