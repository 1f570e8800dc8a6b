// Callback from the terminal's base service app to the client (PIN entry and similar flows).
package jalrarix.sdk4.base;

interface ICallbackListener {
    int emvCoreCallback(int command, in byte[] data, out byte[] result, out int[] resultLen);
}
