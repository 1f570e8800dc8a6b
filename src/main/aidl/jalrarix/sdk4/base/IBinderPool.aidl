// Binder pool of the terminal's base service app: hands out a service binder by integer code.
package jalrarix.sdk4.base;

interface IBinderPool {
    IBinder queryBinder(int binderCode);
}
