// Status callback from the terminal's base service app (speech, Bluetooth/USB printing).
package jalrarix.sdk4.base;

interface ICommonCallback {
    void onResult(int status);
}
