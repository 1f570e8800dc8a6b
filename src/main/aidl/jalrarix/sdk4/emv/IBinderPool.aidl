// Contract of the terminal's EMV service app, used by sdk4.jalrarix.libemvbinder.EmvBinder.
package jalrarix.sdk4.emv;

interface IBinderPool {
    IBinder queryBinder(int binderCode);
}
