// Stands in for the EMV kernel of the terminal's EMV service app (not the real thing).
package jalrarix.sdk4.emv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrarix.sdk4.emv.ICallbackListener;
import jalrarix.sdk4.emv.IEmvCoreInterface;

/**
 * Keeps the AIDs, CAPKs, PIDs and exception PANs added (get by index, -1 past the end), the
 * parameter bytes and the TLVs. Each transaction step calls the listener back once and returns its
 * answer. Everything else answers 0/null.
 */
public final class Kernel extends IEmvCoreInterface.Default {
    public final List<byte[]> aids = new ArrayList<>();
    public final List<byte[]> capks = new ArrayList<>();
    public final Map<Integer, byte[]> tlvs = new HashMap<>();
    public byte[] param;
    private final List<byte[]> pids = new ArrayList<>();
    private final List<byte[]> pans = new ArrayList<>();
    private final List<Integer> panSeqs = new ArrayList<>();
    private final Binder binder = new Binder();

    Kernel() {
        binder.attachInterface(this, IEmvCoreInterface.class.getName());
    }

    @Override public IBinder asBinder() { return binder; }

    @Override public int addAID(byte[] aid, int len) { aids.add(Arrays.copyOf(aid, len)); return 0; }
    @Override public int getAID(int index, byte[] out, int[] len) { return copyOut(at(aids, index), out, len); }
    @Override public int delAllAID() { aids.clear(); return 0; }

    @Override public int addCapk(byte[] capk, int len) { capks.add(Arrays.copyOf(capk, len)); return 0; }
    @Override public int getCapk(int index, byte[] out, int[] len) { return copyOut(at(capks, index), out, len); }
    @Override public int delCapkAll() { capks.clear(); return 0; }

    @Override public int addPID(byte[] pid, int len) { pids.add(Arrays.copyOf(pid, len)); return 0; }
    @Override public int getPID(int index, byte[] out, int[] len) { return copyOut(at(pids, index), out, len); }
    @Override public int delAllPID() { pids.clear(); return 0; }

    @Override public int addExceptPAN(byte[] pan, int panSeq, int status) {
        pans.add(pan.clone());
        panSeqs.add(panSeq);
        return 0;
    }

    @Override public int getExceptPAN(int index, byte[] pan, int[] panSeq) {
        if (at(pans, index) == null) return -1;
        panSeq[0] = panSeqs.get(index);
        return copyOut(pans.get(index), pan, new int[1]);
    }

    @Override public int delExceptPANAll() { pans.clear(); panSeqs.clear(); return 0; }

    @Override public void setParam(byte[] bytes, int len) { param = Arrays.copyOf(bytes, len); }
    @Override public void getParam(byte[] out, int[] len) { copyOut(param, out, len); }

    @Override public int setTLV(int tag, byte[] value, int len) { tlvs.put(tag, Arrays.copyOf(value, len)); return 0; }
    @Override public int getTLV(int tag, byte[] out, int[] len) { return copyOut(tlvs.get(tag), out, len); }

    @Override public int appSel(int flag, int appTotal, ICallbackListener listener) throws RemoteException {
        return step(listener, 1, new byte[] {(byte) flag, (byte) appTotal});
    }
    @Override public int readAppData(ICallbackListener listener) throws RemoteException { return step(listener, 2, new byte[0]); }
    @Override public int procTrans(ICallbackListener listener) throws RemoteException { return step(listener, 3, new byte[0]); }
    @Override public int qPBOCPreProcess(ICallbackListener listener) throws RemoteException { return step(listener, 4, new byte[0]); }
    @Override public int procQPBOCTrans(ICallbackListener listener) throws RemoteException { return step(listener, 5, new byte[0]); }

    private static int step(ICallbackListener listener, int command, byte[] data) throws RemoteException {
        return listener.emvCoreCallback(command, data, new byte[256], new int[1]);
    }

    private static byte[] at(List<byte[]> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static int copyOut(byte[] value, byte[] out, int[] len) {
        if (value == null) return -1;
        System.arraycopy(value, 0, out, 0, Math.min(value.length, out.length));
        len[0] = value.length;
        return 0;
    }
}
