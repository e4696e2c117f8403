/*
 * Holds one category as three fixed text values: its id, name and image address.
 */
package app.ejemplo.mobipos.models;

public class ModelCat {
    private String idCat, nombreCat, imgUrlCat;

    public ModelCat(String idCat, String nombreCat, String imgUrlCat) {
        this.idCat = idCat;
        this.nombreCat = nombreCat;
        this.imgUrlCat = imgUrlCat;
    }

    public String getIdCat() {
        return idCat;
    }

    public String getNombreCat() {
        return nombreCat;
    }

    public String getImgUrlCat() {
        return imgUrlCat;
    }
}
