package app.ejemplo.mobipos.models;

/**
 * The category that was opened last, kept by SharedDataSave.
 */
public class ModelGetData {
    private String idCat;

    public ModelGetData(String idCat) {
        this.idCat = idCat;
    }

    public String getIdCat() {
        return idCat;
    }
}
