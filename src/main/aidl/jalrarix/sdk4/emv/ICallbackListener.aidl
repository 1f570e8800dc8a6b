// Contract of the terminal's EMV service app, used by sdk4.jalrarix.libemvbinder.EmvCore (the kernel calls the app back during a transaction).
package jalrarix.sdk4.emv;

interface ICallbackListener {
    int emvCoreCallback(int command, in byte[] data, out byte[] result, out int[] resultLen);
}
