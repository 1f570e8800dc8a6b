/*
 * Wraps ID card, contactless and contact IC card calls on IBaseService: serial number read,
 * detection, APDU exchange, card reading, slot power and reader open/close. The constructor
 * performs the same getInstance and mService setup as the other wrappers in this package. Each
 * method hands its arguments straight to one service call and returns its int result, so the
 * caller owns and sizes every output buffer.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;

public class IDCard extends BaseBinder {
    static final String TAG = "IDCard";
    public static final int CARD_TYPE_IC = 1;
    public static final int CARD_TYPE_PICC = 2;

    public static final int CARD_OPER_OFF = 1;
    public static final int CARD_OPER_ON = 2;

    public static final int CARD_MODE_PICC = 2;
    public static final int CARD_MODE_IDCARD = 520;


    public IDCard(Context context) {
        getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    public int piccGetCardSN(byte[] out_data, int[] outlen) throws RemoteException {
        return mService.piccGetCardSN(out_data, outlen);
    }

    public int idcDetect() throws RemoteException {
        return mService.idcDetect();
    }

    /**
     * The command bytes, their length and the output buffers all pass through untouched; keeping
     * apdu_len consistent with apdu_data is up to the caller.
     */
    public int sendApdu(int cardtype, byte[] apdu_data, int apdu_len, byte[] out_data, int[] out_len) throws RemoteException {
        return mService.sendApdu(cardtype, apdu_data, apdu_len, out_data, out_len);
    }


    /**
     * The public name differs from the service call: readCard forwards to readIDCard, keeping the
     * byte card type and the other arguments in the same order.
     */
    public int readCard(byte cardType, int timeout, int mode, byte[] time, int[] outLen, String willSend) throws RemoteException {
        return mService.readIDCard(cardType, timeout, mode, time, outLen, willSend);
    }


    public int icsLotPower(int slot, int timeout, int voltage, byte[] out_data, int[] out_len) throws RemoteException {
        return mService.icsLotPower(slot, timeout, voltage, out_data, out_len);
    }


    public int openCloseIDCardReader(int oper,int cardmode) throws RemoteException {
        return mService.openCloseIDCardReader(oper,cardmode);
    }

    public int iDCardReaderDetact(int timeout,int cardmode, int waitmodel, byte[] time, int[] outLen, String willSend) throws RemoteException{
        return mService.iDCardReaderDetact(timeout,cardmode,waitmodel,time,outLen,willSend);
    }
}
