// Wi-Fi probe search result callback from the terminal's base service app.
package jalrarix.sdk4.base;

interface IWifiProbeListener {
    void onSearchResult(String result);
}
