// Hardware scanner result callback from the terminal's base service app.
package jalrarix.sdk4.base;

interface IScannerCallback {
    void onScanResult(in byte[] data);
}
