// Barcode decode result callback from the terminal's base service app.
package jalrarix.sdk4.base;

interface IDecodeCallback {
    void onDecode(String result);
}
