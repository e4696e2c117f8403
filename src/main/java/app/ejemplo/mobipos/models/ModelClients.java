/*
 * Mutable holder for one client record: a numeric id plus name, code, phone and address strings,
 * filled either by the all-arguments constructor or by the empty constructor followed by setters.
 */
package app.ejemplo.mobipos.models;

public class ModelClients {
        /**
         * id is the only primitive field; the strings carry no checks, so any of them may be null.
         */
        private int id;
        private String Nombre;
        private String Codigo;

        private String Telefono;
        private String Direccion;

        /**
         * Leaves id at 0 and every string at null until the setters run.
         */
        public ModelClients(){
        }

        /**
         * Parameter order is id, name, code, phone, address; passing the strings in another order
         * silently swaps fields.
         */
        public ModelClients(int id, String Nombre, String Codigo, String Telefono, String Direccion){
            this.id = id;
            this.Nombre = Nombre;
            this.Codigo = Codigo;
            this.Telefono = Telefono;
            this.Direccion = Direccion;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }
        public String getCodigo() {
            return Codigo;
        }

        public void setCodigo(String codigo) {
            Codigo = codigo;
        }

        public String getTelefono() {
            return Telefono;
        }

        public void setTelefono(String telefono) {
            Telefono = telefono;
        }

        public String getDireccion() {
            return Direccion;
        }

        public void setDireccion(String direccion) {
            Direccion = direccion;
        }

}
