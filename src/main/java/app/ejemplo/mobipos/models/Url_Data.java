/*
 * Builds every backend endpoint address as a constant from one base server string. Constants
 * ending in "=" are prefixes: callers append a value such as a company id, record id, product code
 * or e-mail. The others are complete paths with no query part. All constants are computed once
 * when the class is initialised.
 */
package app.ejemplo.mobipos.models;

public class Url_Data {
    // The backend's base address, set with -Dmobipos.server=http://host:port
    private static final String SERVER = System.getProperty("mobipos.server", "https://backend.example");

    /**
     * Appending "7" gives ".../Obtener_ventas.php?idComp=7"; nothing here encodes the appended
     * value, so characters such as "&" or spaces must be encoded by the caller.
     */
    public static final String URL_OBTENER_VENTAS = SERVER + "/android/mobipos/Obtener_ventas.php?idComp=";
    /**
     * This name differs only in letter case from the one in HTTP_JSON_OBTENER_PRODUCT and takes
     * "id" instead of "idComp", so the two are not interchangeable.
     */
    public static final String DATA_URL_OBTENER_PRODUCTOS = SERVER + "/android/mobipos/Obtener_productos.php?id=";
    /**
     * The e-mail appended here goes straight into the query, so an "@" or "+" in it is sent as is
     * unless the caller encodes it.
     */
    public static final String URL_OBTENER_SESSION = SERVER + "/android/mobipos/Key_Session.php?correo=";
    public static final String URL_REGISTRO_CUENTAS = SERVER + "/android/mobipos/Registro.php";
    public static final String URL_LOGIN_CUENTAS = SERVER + "/android/mobipos/login.php";
    public static final String URL_OBTENER_REGISTRO_IDCOMP = SERVER + "/android/mobipos/Obtener_registro.php?idComp=";
    public static final String URL_UPDATE_REGISTRO = SERVER + "/android/mobipos/Actualizar_datos.php";

    public static final String DATA_URL_CATEGORIAS = SERVER + "/android/mobipos/obtener_categorias.php?idComp=";

    public static final String HTTP_JSON_OBTENER_PRODUCT = SERVER + "/android/mobipos/obtener_productos.php?idComp=";

    public static final String HTTP_JSON_URL_OBTENER_CAT = SERVER + "/android/mobipos/categoria_name_obtener.php?id=";

    public static final String HTTP_JSON_DELETE_CAT = SERVER + "/android/mobipos/Delete_categoria.php?id=";

    public static final String UPLOAD_URL_IMAGE_CAT = SERVER + "/android/mobipos/upload_image.php";

    public static final String URL_UPDATE_CATEGORIA = SERVER + "/android/mobipos/actualizar_categoria.php";

    public static final String DATA_URL_CREAR_PRODUCTO = SERVER + "/android/mobipos/Crear_producto.php";

    public static final String HTTP_JSON_DELETE_PRODUCT = SERVER + "/android/mobipos/Borra_producto.php?id=";

    public static final String URL_UPDATE_PRODUCT = SERVER + "/android/mobipos/Actualizar_producto.php";

    /**
     * Unlike the other update addresses, this one is a prefix that expects a product code appended
     * after "codigo_producto=".
     */
    public static final String URL_UPDATE_INVENTARIO = SERVER + "/android/mobipos/Actualizar_inventario.php?codigo_producto=";

    public static final String URL_OBTENER_CLIENTES = SERVER + "/android/mobipos/obtener_clientes.php?idComp=";

    /**
     * To send more parameters after the company id, callers append them as "&name=value".
     */
    public static final String URL_OBTENER_CLIENTE_EDIT = SERVER + "/android/mobipos/obtener_cliente_edit.php?idComp=";
    public static final String DATA_URL_CREAR_CLIENTE = SERVER + "/android/mobipos/crear_cliente.php";
    public static final String HTTP_JSON_DELETE_CLIENTE = SERVER + "/android/mobipos/Delete_cliente.php?id=";
    public static final String URL_UPDATE_CLIENTE = SERVER + "/android/mobipos/Update_cliente.php";

    public static final String HTTP_JSON_OBTENER_SALDOS = SERVER + "/android/mobipos/get_saldos.php?idComp=";
    public static final String URL_OBTENER_PROVEEDORES = SERVER + "/android/mobipos/obtener_proveedores.php?idComp=";

    public static final String URL_OBTENER_PROVEEDOR_EDIT = SERVER + "/android/mobipos/obtener_proveedor_edit.php?idComp=";
    public static final String DATA_URL_CREAR_PROVEEDOR = SERVER + "/android/mobipos/crear_proveedor.php";
    public static final String HTTP_JSON_DELETE_PROVEEDOR = SERVER + "/android/mobipos/Delete_proveedor.php?id=";
    public static final String URL_UPDATE_PROVEEDOR = SERVER + "/android/mobipos/Update_proveedor.php";
    public static final String HTTP_JSON_URL_SPINNER = SERVER + "/android/mobipos/GetProveedoresSpinner.php?idComp=";
    /**
     * Takes a supplier id, not a company id, after "id_proveedor=".
     */
    public static final String HTTP_JSON_URL_SALDO = SERVER + "/android/mobipos/obtener_saldo_id.php?id_proveedor=";
    public static final String HTTP_JSON_URL_INSERT_COMPRA = SERVER + "/android/mobipos/insert_compra.php";
    public static final String HTTP_JSON_URL_INSERT_CODE_FACTURA = SERVER + "/android/mobipos/InsertFact.php";
    public static final String HTTP_JSON_URL_INSERT_ITEM_FACTURA = SERVER + "/android/mobipos/InsertFactItem.php";
    public static final String HTTP_JSON_URL_OBTENER_INVENTARIO = SERVER + "/android/mobipos/obtener_inventario.php?idComp=";
    /**
     * Takes a product code, like URL_UPDATE_INVENTARIO, rather than a numeric id.
     */
    public static final String HTTP_JSON_URL_OBTENER_PRODUCTOS = SERVER + "/android/mobipos/obtener_codigo_producto.php?codigo_producto=";
    public static final String HTTP_JSON_URL_PAGO = SERVER + "/android/mobipos/insert_pagos_credito.php";
    public static final String HTTP_JSON_URL_PAGO_UPDATE = SERVER + "/android/mobipos/insert_update_credito.php";
    public static final String URL_INSERT_PAGO = SERVER + "/android/mobipos/insertar_pago.php";
    public static final String URL_ACTUALIZAR_PAGO = SERVER + "/android/mobipos/actualizar_pago.php";



}
