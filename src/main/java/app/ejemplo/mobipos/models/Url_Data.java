package app.ejemplo.mobipos.models;

public class Url_Data {
    public static final String URL_OBTENER_VENTAS = "https://backend.example/android/mobipos/Obtener_ventas.php?idComp=";
    public static final String DATA_URL_OBTENER_PRODUCTOS = "https://backend.example/android/mobipos/Obtener_productos.php?id=";
    public static final String URL_OBTENER_SESSION = "https://backend.example/android/mobipos/Key_Session.php?correo=";
    public static final String URL_REGISTRO_CUENTAS = "https://backend.example/android/mobipos/Registro.php";
    public static final String URL_LOGIN_CUENTAS = "https://backend.example/android/mobipos/login.php";
    public static final String URL_OBTENER_REGISTRO_IDCOMP = "https://backend.example/android/mobipos/Obtener_registro.php?idComp=";
    public static final String URL_UPDATE_REGISTRO = "https://backend.example/android/mobipos/Actualizar_datos.php";

    public static final String DATA_URL_CATEGORIAS = "https://backend.example/android/mobipos/obtener_categorias.php?idComp=";

    public static final String HTTP_JSON_OBTENER_PRODUCT = "https://backend.example/android/mobipos/obtener_productos.php?idComp=";

    public static final String HTTP_JSON_URL_OBTENER_CAT = "https://backend.example/android/mobipos/categoria_name_obtener.php?id=";

    public static final String HTTP_JSON_DELETE_CAT = "https://backend.example/android/mobipos/Delete_categoria.php?id=";

    public static final String UPLOAD_URL_IMAGE_CAT = "https://backend.example/android/mobipos/upload_image.php";

    public static final String URL_UPDATE_CATEGORIA = "https://backend.example/android/mobipos/actualizar_categoria.php";

    public static final String DATA_URL_CREAR_PRODUCTO = "https://backend.example/android/mobipos/Crear_producto.php";

    public static final String HTTP_JSON_DELETE_PRODUCT = "https://backend.example/android/mobipos/Borra_producto.php?id=";

    public static final String URL_UPDATE_PRODUCT = "https://backend.example/android/mobipos/Actualizar_producto.php";

    public static final String URL_UPDATE_INVENTARIO = "https://backend.example/android/mobipos/Actualizar_inventario.php?codigo_producto=";

    public static final String URL_OBTENER_CLIENTES = "https://backend.example/android/mobipos/obtener_clientes.php?idComp=";

    public static final String URL_OBTENER_CLIENTE_EDIT = "https://backend.example/android/mobipos/obtener_cliente_edit.php?idComp=";
    public static final String DATA_URL_CREAR_CLIENTE = "https://backend.example/android/mobipos/crear_cliente.php";
    public static final String HTTP_JSON_DELETE_CLIENTE = "https://backend.example/android/mobipos/Delete_cliente.php?id=";
    public static final String URL_UPDATE_CLIENTE = "https://backend.example/android/mobipos/Update_cliente.php";

    public static final String HTTP_JSON_OBTENER_SALDOS = "https://backend.example/android/mobipos/get_saldos.php?idComp=";
    public static final String URL_OBTENER_PROVEEDORES = "https://backend.example/android/mobipos/obtener_proveedores.php?idComp=";

    public static final String URL_OBTENER_PROVEEDOR_EDIT = "https://backend.example/android/mobipos/obtener_proveedor_edit.php?idComp=";
    public static final String DATA_URL_CREAR_PROVEEDOR = "https://backend.example/android/mobipos/crear_proveedor.php";
    public static final String HTTP_JSON_DELETE_PROVEEDOR = "https://backend.example/android/mobipos/Delete_proveedor.php?id=";
    public static final String URL_UPDATE_PROVEEDOR = "https://backend.example/android/mobipos/Update_proveedor.php";
    public static final String HTTP_JSON_URL_SPINNER = "https://backend.example/android/mobipos/GetProveedoresSpinner.php?idComp=";
    public static final String HTTP_JSON_URL_SALDO = "https://backend.example/android/mobipos/obtener_saldo_id.php?id_proveedor=";
    public static final String HTTP_JSON_URL_INSERT_COMPRA = "https://backend.example/android/mobipos/insert_compra.php";
    public static final String HTTP_JSON_URL_INSERT_CODE_FACTURA = "https://backend.example/android/mobipos/InsertFact.php";
    public static final String HTTP_JSON_URL_INSERT_ITEM_FACTURA = "https://backend.example/android/mobipos/InsertFactItem.php";
    public static final String HTTP_JSON_URL_OBTENER_INVENTARIO = "https://backend.example/android/mobipos/obtener_inventario.php?idComp=";
    public static final String HTTP_JSON_URL_OBTENER_PRODUCTOS = "https://backend.example/android/mobipos/obtener_codigo_producto.php?codigo_producto=";
    public static final String HTTP_JSON_URL_PAGO = "https://backend.example/android/mobipos/insert_pagos_credito.php";
    public static final String HTTP_JSON_URL_PAGO_UPDATE = "https://backend.example/android/mobipos/insert_update_credito.php";
    public static final String URL_INSERT_PAGO = "https://backend.example/android/mobipos/insertar_pago.php";
    public static final String URL_ACTUALIZAR_PAGO = "https://backend.example/android/mobipos/actualizar_pago.php";



}
