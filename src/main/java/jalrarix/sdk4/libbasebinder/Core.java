/*
 * Core is the client-side façade over an IBaseService binder obtained from BaseBinder: its
 * constructors look the binder up, store it in mService and register the caller's package name,
 * and almost every public method then forwards its arguments unchanged to that service and returns
 * the service's status code. The main exceptions are three local helpers. The PIN-pad layout
 * builders read on-screen button bounds, optionally flip them for a keypad rotation, and pack them
 * into a fixed byte layout for the secure PIN entry calls. getDeviceEncryptData derives a short
 * hex tag from two strings using two SM4 passes through the service. A few setters encode a
 * four-byte parameter block for setSPParam. All service calls share the single mService reference,
 * so a Core must be fully constructed before any method is used.
 */
package jalrarix.sdk4.libbasebinder;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.base.ICommonCallback;
import jalrarix.sdk4.base.IDecodeCallback;
import jalrarix.sdk4.base.IScannerCallback;
import jalrarix.sdk4.base.config.ChipRecordData;
import jalrarix.sdk4.base.config.ScanConfig;
import jalrarix.sdk4.libbasebinder.entity.GeneratePinPrepareDataParameters;

/**
 * Wraps one IBaseService instance per object; the static coordinate helpers need no instance,
 * while everything else reaches the service through the inherited mService set in the
 * constructors.
 */
public class Core extends BaseBinder{
    /**
     * Constants are grouped by prefix, and groups reuse the same numbers: ALGORITHM_DES,
     * EnDecrypt_DES and GETMAC_DES are all 1, and PIN_QUIT_NOUPLOAD equals PIN_QUIT_SUCCESS at 0.
     * Only the prefix tells them apart, so a value must be used with the call that its group
     * belongs to. Within this class only EnDecrypt_SM4 is read, by SM4KeyEncrypt.
     */
    public static final int ALGORITHM_3DES = 2;
    public static final int ALGORITHM_AES = 4;
    public static final int ALGORITHM_DES = 1;
    public static final int CALLBACK_ADVICE = 2822;
    public static final int CALLBACK_AMOUNT = 2819;
    public static final int CALLBACK_APPREF = 2820;
    public static final int CALLBACK_NOTIFY = 2817;
    public static final int CALLBACK_ONLINE = 2821;
    public static final int CALLBACK_PIN = 2818;
    public static final int CALLBACK_PINN = 2830;
    public static final int CALLBACK_PINPAD_ACCESSIBILITY = 2849;
    public static final int CALLBACK_PINRESULT = 2823;
    public static final int CALLBACK_UNKNOWNTLV = 2824;
    public static final int CALLBACK_VERIFYUSERIDCARD = 2825;
    public static final int DECRYPT_MODE = 1;
    public static final int ENCRYPT_MODE = 0;
    public static final int ENCRYPT_MODE_CBC = 2;
    public static final int ENCRYPT_MODE_ECB = 1;
    public static final byte EnDecrypt_3DES = 2;
    public static final byte EnDecrypt_AES = 4;
    public static final byte EnDecrypt_DES = 1;
    public static final byte EnDecrypt_SM4 = 16;
    public static final byte GETMAC_3DES = 2;
    public static final byte GETMAC_AES = 4;
    public static final byte GETMAC_DES = 1;
    public static final byte GETMAC_SM4 = 16;
    public static final byte IM_KEY_3DES = 0;
    public static final byte IM_KEY_AES = 1;
    public static final byte IM_KEY_DES = 3;
    public static final byte IM_KEY_SM4 = 2;
    public static final byte KEY_PROTECT_TLK = 1;
    public static final byte KEY_PROTECT_TMK = 3;
    public static final byte KEY_PROTECT_ZERO = 0;
    public static final byte KEY_REQUEST_DDEK = 25;
    public static final byte KEY_REQUEST_DEK = 9;
    public static final byte KEY_REQUEST_DMAK = 26;
    public static final byte KEY_REQUEST_IPEK = 4;
    public static final byte KEY_REQUEST_KBPK = 5;
    public static final byte KEY_REQUEST_MAK = 10;
    public static final byte KEY_REQUEST_PEK = 8;
    public static final byte KEY_REQUEST_TLK = 1;
    public static final byte KEY_REQUEST_TMK = 3;
    public static final int PDD_MODE_2 = 2;
    public static final int PDD_MODE_9797 = 1;
    public static final int PDD_MODE_NONE = 0;
    public static final byte PIN_CMD_PREPARE = 1;
    public static final byte PIN_CMD_QUIT = 3;
    public static final byte PIN_CMD_UPDATE = 2;
    public static final byte PIN_PREPARE_APAsswordNew = 33;
    public static final byte PIN_PREPARE_APassword = 17;
    public static final byte PIN_PREPARE_BPAssword = 18;
    public static final byte PIN_PREPARE_BPAsswordNew = 34;
    public static final byte PIN_PREPARE_OFFLINE = 2;
    public static final byte PIN_PREPARE_ONLINE = 1;
    public static final byte PIN_QUIT_BYPASS = -11;
    public static final byte PIN_QUIT_CANCEL = -4;
    public static final byte PIN_QUIT_ERROR = -10;
    public static final byte PIN_QUIT_ERRORPAN = -14;
    public static final byte PIN_QUIT_NOUPLOAD = 0;
    public static final byte PIN_QUIT_PAINUPLOAD = 1;
    public static final byte PIN_QUIT_PINBLOCKUPLOAD = 2;
    public static final byte PIN_QUIT_REMOVE_CARD = -112;
    public static final byte PIN_QUIT_SUCCESS = 0;
    public static final byte PIN_QUIT_TIMEOUT = -5;
    public static final byte PMK_UPADATE_KEYTYPE = 1;
    public static final byte PMK_UPDATE_KEYINDEX = 1;
    public static final byte PMK_UPDATE_KEYLEN = 16;
    /**
     * Log tag used by the PIN-layout helpers and the parameter setters; the rotation-aware
     * overloads log under a separate literal tag instead.
     */
    final static String TAG = "Core";
    
    /**
     * Holds the name resolved from the calling uid in the constructor; the public setPackageName
     * sends a new name to the service but never updates this field.
     */
    private String pkgName = "";
    private Context context;

    /**
     * Builds the binder connection and registers the package name; a RemoteException from
     * setPackageName is only printed, so the object is still returned and later calls go to the
     * same mService.
     */
    public Core(Context context) {
        this.context = context;//保存Context
        // Runs before queryBinder so that BaseBinder is initialised with this context before the
        // lookup.
        getInstance(context);
        // The binder is looked up with BINDER_NONE and wrapped as IBaseService; every later method uses
        // mService, so this must run before anything else in the constructor.
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
        
        //保存包名
        pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        // Outside an incoming binder transaction Binder.getCallingUid returns this process's own
        // uid, so pkgName is normally the app's own package name, or a shared-uid name if one is
        // declared.
        try {
            mService.setPackageName(pkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-argument constructor, except that flag=true first asks the service to break
     * off whatever command is running.
     */
    public Core(Context context, boolean flag) {
        this.context = context;//保存Context
        getInstance(context);
        mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
        
        //保存包名
        pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        
        try {
            // breakOffCommand shares the try block with setPackageName, so if it throws, the
            // package name is never registered for this instance.
            if (flag) {
                mService.breakOffCommand();
            }
            
            mService.setPackageName(pkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Like most of the methods below, this forwards straight to mService: arrays are passed for
     * the service to read or fill, the int result is the service's own status, and RemoteException
     * propagates to the caller.
     */
    public int getDateTime(byte[] pBuffer) throws RemoteException {
        return mService.getDateTime(pBuffer);
    }
    
    public int setDateTime(byte[] pBuf) throws RemoteException {
        return mService.setDateTime(pBuf);
    }
    
    /*-------------------------------
     * 读取设备硬件SN号
     */
    public int readSN(byte[] oSerial, int[] oSerialLen) throws RemoteException {
        // oSerialLen is a one-element holder for the length the service reports; oSerial must be
        // large enough for whatever the service writes.
        return mService.readSN(oSerial, oSerialLen);
    }
    
    
    /*---------------------------------------------------
     * 打开或关闭串口调试数据
     */
    public int SerailDebugPort(int iDebugPort, int iDebugFileserver) throws RemoteException {
        return mService.SerailDebugPort(iDebugPort, iDebugFileserver);
    }
    
    
    /*---------------------------------------------------
     * 获取打印状态,0-z正常，1-打印中，2-忙
     */
    public int EmvLib_GetPrintStatus(byte[] oPrintType, int[] oStatus) throws RemoteException {
        return mService.EmvLib_GetPrintStatus(oPrintType, oStatus);
    }
    
    /*-------------------------------
     * 读取设备SN号：固定前缀加系统序列号
     */
    public String readDeviceSN() throws RemoteException {
    	// Built entirely on the device without any service call: the result is the fixed eight
    	// characters "00001004" followed by Build.SERIAL, so on platforms where Build.SERIAL reads
    	// "unknown" the suffix is that literal word.
    	String devSn = "0000";
    	String devId = "1004";
    	String serail = Build.SERIAL;
    	return devSn + devId + serail;
    }
    
    /*---------------------------------------------------
     * 获取电池电量，返回电池电量0-100
     */
    public int getBatteryLevel(byte[] batt) throws RemoteException {  
        // Unlike the other queries, the level is carried in the int return value rather than in
        // the batt buffer.
        return mService.getBatteryLevel(batt);
    }
        
    
    /*---------------------------------------------------
     * 检测防拆开关状态
     * 0：无报警，1：非法打开
     */
    public int getTamper(byte[] oPInData, int[] iPInLen) throws RemoteException {  
        return mService.getTamper(oPInData, iPInLen);
    }
        
    
    /*---------------------------------------------------
     * 使能防拆开关
     */
    public int enableTamper(byte[] oPInData, int[] iPInLen) throws RemoteException {  
        return mService.enableTamper(oPInData, iPInLen);
    }
    
    
    /*-------------------------------
     * 获取设备版本号
     * 返回值0=成功，非0=失败
     */
    public int getDevicesVersion(byte[] devVersion, int[] iPInLen) throws RemoteException {
        return mService.getDevicesVersion(devVersion, iPInLen);
    }
    
    /*-------------------------------
     * MPOS获取国密相关配置，国密是否开启，加解密类型
     * 返回值0=成功，非0=失败
     */
    public int getGMStatus(byte[] oPInData, int[] iPInLen) throws RemoteException {
        return mService.getGMStatus(oPInData, iPInLen);
    }
    
    /*-------------------------------
     * 向安全芯片写入数据
     */
    public int writeCallBackData(byte[] pBuf, int iLen) throws RemoteException
    {  
        // The length is passed separately from the array, so iLen, not pBuf.length, sets how many
        // bytes the service is asked to take.
        return mService.writeCallBackData(pBuf, iLen);
    }

    
    /**
     * Same as writeCallBackData but tags the write with iID; the ID values are defined by the
     * service side.
     */
    public int writeCallBackDataWithCommandID(int iID,byte[] pBuf, int iLen) throws RemoteException
    {  
        return mService.writeCallBackDataWithCommandID(iID,pBuf, iLen);
    }
    
    /*-------------------------------
     * 蜂鸣器响,返回值0=成功，非0=失败
     */
    public int buzzer() throws RemoteException {
        return mService.buzzer();
    }
 
    
    /*-------------------------------
     * 蜂鸣器响 返回值0=成功，非0=失败
     */
    public int buzzerEx(int iTime) throws RemoteException{
        return mService.buzzerEx(iTime);
    }
    
    /*---------------------------------------------------
     * 蜂鸣器响
     * inTime：响n*50 毫秒， inTimes：响的次数 inInterTime：每次蜂鸣间隔n*50毫秒；
     */
    public int buzzerEx(int inTime, int inTimes, int inInterTime) throws RemoteException{
        // The three-argument overload is routed to the service method buzzerEx2, not buzzerEx, so
        // the two overloads hit different service entry points.
        return mService.buzzerEx2(inTime, inTimes, inInterTime);
    }
    
    /*--------------------------------------------------------------------------
     * 蜂鸣器产生频率输出。
     */
    public int buzzerFrequencyEx(int dev, int val, int ontime) throws RemoteException{
        return mService.buzzerFrequencyEx(dev, val, ontime);
    }
    
    /*-------------------------------
     * LED指示灯
     * 参数：R：1开0关；G：1开0关；B：1开0关；ontime：亮灯时间，0为常亮
     */
    public int led(int r, int g, int b, int flash, int ontime) throws RemoteException {
        return mService.led(r, g, b, flash, ontime);
    }
    /**
     * 启动输密请求
     * @param timeout 密码输入超时时间
     * @param keyPara  密钥参数指向一个指定Key “索引号（次序号）”的头指针
     * @param keyPara_len 密钥参数长度
     * @param pan  卡号
     * @param callbackListener 回调监听
     * @return 0--成功 其他--失败
     * @throws RemoteException
     */
    public int startPinInput(int kcp,//参数
    		String disp,//显示信息
            int timeout,//超时时间
            int type,//pin优先pos-acc
            int optTimeout,
            int flag,//检测安全输入需要确认
    		
            byte[] keyPara,  //密钥参数指向一个指定Key “索引号（次序号）”的头指针
            int keyPara_len,
            
            byte[] pan,//卡号
            ICallbackListener callbackListener
    		
    		) throws RemoteException
    {
        // All ten arguments go through in the same order; the callbackListener is a binder stub
        // that the service calls back on a binder thread during PIN entry, not on the caller's
        // thread.
        return mService.startPinInput(kcp, disp, timeout, type, optTimeout, flag, keyPara, keyPara_len, pan, callbackListener);
    }
    
    
    /*-------------------------------
     * 密码键盘翻转，旋转角度0：正常横版，1：逆时针旋转九十度正版，2：180度竖版，3：顺时针旋转九十度竖版
     */
    public int pinPadRotation() throws RemoteException {
        // Returns the orientation code used by the generatePINPrepareData overloads that take an
        // explicit rotation, so its result can be passed straight to them.
        return mService.pinPadRotation();
    }
    
    
    /**
     * Encodes a short in little-endian order: the low byte first, then the high byte. For example,
     * 300 (0x012C) becomes {0x2C, 0x01}, and -10 becomes {0xF6, 0xFF}.
     */
    public static byte[] shortToByte(short value)
    {
      byte[] bybuff = new byte[2];
       for (int i = 0; i < 2; i++)
       {
        // The signed right shift keeps the sign bit, but only two bytes are emitted, so the sign
        // only shows in the high byte.
        bybuff[i] = (byte) (value & 0xff);
           value >>= 8;
       }
         return bybuff;
    }
        
    /*
     * 计算按钮在指定键盘方位下的屏幕坐标，写入OutData的8字节：左上X、左上Y、右下X、右下Y
     */
    public static int getButtonPosition(Button btnb,byte[] OutData,int pinPadRotation)
    {
        // Fills OutData[0..7] with four little-endian shorts (left, top, right, bottom) for
        // rotation 0–3; OutData must hold at least 8 bytes. Any other rotation leaves OutData
        // untouched and still returns 0.
        int[] pos = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) btnb.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // These defaults survive only when getRealMetrics reports a zero width or height; in the
        // rotated cases the defaults are swapped along with the real values.
        int nWidth = 768;
        int nHeight = 1366;
        // For rotations 1 and 3, nWidth takes the display height and nHeight the display width.
        // For example, a 720×1280 report gives nWidth=1280 and nHeight=720 before any flipping.
        if(pinPadRotation == 1 || pinPadRotation == 3){//90或270度时宽高互换
            nHeight = dm.widthPixels != 0 ? dm.widthPixels : 768;
            nWidth = dm.heightPixels != 0 ? dm.heightPixels : 1366;
        }else{
            nWidth = dm.widthPixels != 0 ? dm.widthPixels : nWidth;
            nHeight = dm.heightPixels != 0 ? dm.heightPixels : nHeight;
        }
        // getLocationOnScreen gives the top-left corner in screen pixels, and each branch derives
        // the other corner by adding getWidth and getHeight. A view that has not been laid out yet
        // reports a zero size, which yields a zero-area box.
        btnb.getLocationOnScreen(pos);
        
        // Rotation 0 writes the raw bounds; nWidth and nHeight are not used here.
        if( pinPadRotation == 0) 
        {
            System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 0, 2);//左上X
            System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 2, 2); //左上Y
            pos[0] += btnb.getWidth();
            pos[1] += btnb.getHeight();
            System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 4, 2);// 右下X
            System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 6, 2);//右下Y
        }else if(pinPadRotation == 2){//180度翻转
            int pos1[] = new int[2];
            pos1[0] = nWidth - (pos[0] + btnb.getWidth());
            pos1[1] = nHeight - (pos[1] + btnb.getHeight());
            System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
            System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
            pos[0] = nWidth - pos[0];
            pos[1] = nHeight - pos[1];
            System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 4, 2);
            System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 6, 2);
        }else if(pinPadRotation == 3){//270度翻转
            int pos1[] = new int[2];
            int pos2[] = new int[2];
            pos1[0] = pos[1];
            pos1[1] = nHeight - (pos[0]+btnb.getWidth());
            pos2[0] = pos[1] + btnb.getHeight();
            pos2[1] = nHeight - pos[0];
            System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
            System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
            System.arraycopy(shortToByte((short)pos2[0]), 0, OutData, 4, 2);
            System.arraycopy(shortToByte((short)pos2[1]), 0, OutData, 6, 2);
        }else if(pinPadRotation == 1){//90度翻转
            int pos1[] = new int[2];
            int pos2[] = new int[2];
            pos1[0] = nWidth - (pos[1]+btnb.getHeight());
            pos1[1] = pos[0];
            pos2[0] = nWidth - pos[1];
            pos2[1] = pos[0] + btnb.getWidth();
            System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
            System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
            System.arraycopy(shortToByte((short)pos2[0]), 0, OutData, 4, 2);
            System.arraycopy(shortToByte((short)pos2[1]), 0, OutData, 6, 2);
        }
        // Always returns 0; there is no error path, and a null button or a short OutData surfaces
        // as an exception instead.
        return 0;
    }
    
    /*
     * 写SN
     */
    public int writeSN(byte[] buf, int iSnlen) throws RemoteException
    {
        return mService.writeSN(buf, iSnlen);
    }
    
    public int dataEnDecrypt(byte[] pszInData, int lInDataLen, byte[] pOutData, int[] plOutLen) throws RemoteException
    {       
        return mService.dataEnDecrypt(pszInData, lInDataLen, pOutData, plOutLen);
    }
    
    public int getMac(byte[] pszInData, int lInDataLen, byte[] pOutMac, int[] plMacLen) throws RemoteException{
        
        return mService.getMac(pszInData, lInDataLen, pOutMac, plMacLen);
    }

	public int dataEnDecryptEx(int flag, int lenOfKeyValue, String keyName, int keyCipher, int keyLen,
			byte[] keyValue, int cipherType, byte[] initVector, int inLen, byte[] inData,
			int[] outLen) throws RemoteException {
		return mService.dataEnDecryptEx(flag, lenOfKeyValue, keyName, keyCipher, keyLen, keyValue, cipherType, initVector, inLen, inData, outLen);
		
	}

	public int dataEnDecryptExIndex(int flag, int lenOfKeyValue, int keyIndex, int keyCipher, int keyLen,
			byte[] keyValue, int cipherType, byte[] initVector, int inLen, byte[] inData,
			int[] outLen) throws RemoteException {

		return mService.dataEnDecryptExIndex(flag, lenOfKeyValue, keyIndex, keyCipher, keyLen, keyValue, cipherType, initVector, inLen, inData, outLen);
	}

	public int getMacEx(String keyName, int keyCipher, byte[] initVector, int ivLen, byte[] inData,
			int inLen, byte[] outMac, int[] outLen) throws RemoteException {

		return mService.getMacEx(keyName, keyCipher, initVector, ivLen, inData, inLen, outMac, outLen);
	}

	public int getMacExIndex(int keyIndex, int keyCipher, int macAlgo, byte[] initVector, int ivLen,
			byte[] inData,  int inLen, byte[] outMac, int[] outLen) throws RemoteException {

		return mService.getMacExIndex(keyIndex, keyCipher, macAlgo, initVector, ivLen, inData, inLen, outMac, outLen);
	}
    
	public int getMacWithAlgorithm(String keyName, int keyCipher, int algorithm, byte[] keyValue,
			int keyLen, byte[] inData, int inLen, byte[] outMac, int[] outLen)
			throws RemoteException {

		return mService.getMacWithAlgorithm(keyName, keyCipher, algorithm, keyValue, keyLen, inData, inLen, outMac, outLen);
	}
	
    /*---------------------------------------------------
     * 生成输密预处理数据包
     * Data[i]:输密预处理包
     * btnb[i]:十个代表数字的按键，0~9按输密预处理包的顺序存放，还有取消、确认、清除、退格四个按键的ID
     * 注意:如果要生成不带退格功能的预处理包，需在退格按键中设置NULL
     * btn[i]：第i个按钮的句柄
     * rotation：密码键盘方位
     */
    public int generatePINPrepareData(
            byte[] Data,
            
            Button btnb1,
            Button btnb2,
            Button btnb3,
            
            Button btnb4,
            Button btnb5,
            Button btnb6,
            
            Button btnb7,
            Button btnb8,
            Button btnb9,
            
            Button btnb0,
            Button btncancel,
            Button btnconfirm,
            Button btnclean,
            Button btnback,//退格按钮
            int rotation 
            )
    {
        // Every key except back is required; any null key, a null Data or fewer than 105 bytes
        // (113 with a back key) returns -1 before Data is touched.
        if(
            Data == null ||
            Data.length < (btnback == null ? 105 : 113) ||
            btnb0 == null ||
            btnb1 == null ||
            btnb2 == null ||
            btnb3 == null ||
            btnb4 == null ||
            btnb5 == null ||
            btnb6 == null ||
            btnb7 == null ||
            btnb8 == null ||
            btnb9 == null ||
            btncancel == null ||
            btnconfirm == null ||
            btnclean == null 
            
        )
        {
            return -1;
        }
        // Byte 0 is set to 0 ahead of the key records; the 13 records then start at offset 1, each
        // 8 bytes long, in the fixed order 1–9, 0, cancel, confirm, clean, with back at 105 when
        // present.
        Data[0] = 0;
        // One 8-byte scratch buffer is reused for every key, so with a rotation outside 0–3
        // nothing is ever written to it and every record is copied as zeros.
        byte[] btnpos = new byte[8];
        //获取各个按钮的屏幕位置
        getButtonPosition(btnb1,btnpos,rotation);
        // Offsets advance by 8 per key: 1, 9, 17, …, 97. That is why a layout without back needs 1
        // + 13×8 = 105 bytes and one with back needs 113.
        System.arraycopy(btnpos, 0, Data, 1, 8);
        getButtonPosition(btnb2,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 9, 8);
        getButtonPosition(btnb3,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 17, 8);
        getButtonPosition(btnb4,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 25, 8);
        getButtonPosition(btnb5,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 33, 8);
        getButtonPosition(btnb6,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 41, 8);
        getButtonPosition(btnb7,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 49, 8);
        getButtonPosition(btnb8,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 57, 8);
        getButtonPosition(btnb9,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 65, 8);
        getButtonPosition(btnb0,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 73, 8);
        getButtonPosition(btncancel,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 81, 8);
        getButtonPosition(btnconfirm,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 89, 8);
        getButtonPosition(btnclean,btnpos,rotation);
        System.arraycopy(btnpos, 0, Data, 97, 8);
        
        // When back is null, Data[105..112] is left as the caller supplied it; only the log line
        // differs.
        if(btnback!=null){
        	Log.e(TAG, "btnback not null");
        	getButtonPosition(btnback,btnpos,rotation);
        	Log.e(TAG, "btnpos lenth is " + btnpos.length);
        	System.arraycopy(btnpos, 0, Data, 105, 8);
        }else{
        	Log.e(TAG, "btnback is null");
        }
        
        // Returns 0 once all records are written; -1 is returned only by the argument check above.
        return 0;
    }
    
    /*---------------------------------------------------
     * 计算按钮在指定键盘方位下的屏幕坐标（按真实屏幕尺寸），写入OutData的8字节
     */
    public static int getButtonPosition_HS(Button button, byte[] OutData, Context mContext,int rotation)
    {
    	
    	// Same coordinate math as getButtonPosition, but the WindowManager is taken from the
    	// supplied context rather than from the button's own context.
    	WindowManager wm = (WindowManager) mContext
              .getSystemService(Context.WINDOW_SERVICE);

    	// 获取屏幕的尺寸
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	Display display = wm.getDefaultDisplay();
    	// getRealMetrics gives the full panel size including system bars, which is what the
    	// flipped coordinates are measured against.
    	display.getRealMetrics(displayMetrics);
    	int pos[] = new int[2];
    	int nWidth = 768;
    	int nHeight = 1366;
    	if(rotation==1 || rotation==3){//90或270度时宽高互换
    		nHeight = displayMetrics.widthPixels != 0 ? displayMetrics.widthPixels : 768;
    		nWidth = displayMetrics.heightPixels != 0 ? displayMetrics.heightPixels : 1366;
    	}else{
    		nWidth = displayMetrics.widthPixels != 0 ? displayMetrics.widthPixels : nWidth;
    		nHeight = displayMetrics.heightPixels != 0 ? displayMetrics.heightPixels : nHeight;
    	}
    	button.getLocationOnScreen(pos);
        
    	if( rotation == 0) 
    	{
    		System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 0, 2);//左上X
    		System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 2, 2); //左上Y
    		pos[0] += button.getWidth();
    		pos[1] += button.getHeight();
    		System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 4, 2);// 右下X
    		System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 6, 2);//右下Y
    	}else if(rotation==2){//180度翻转
    		int pos1[] = new int[2];
        	pos1[0] = nWidth - (pos[0] + button.getWidth());
        	pos1[1] = nHeight - (pos[1] + button.getHeight());
        	System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
        	System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
        	pos[0] = nWidth - pos[0];
        	pos[1] = nHeight - pos[1];
        	System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 4, 2);
        	System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 6, 2);
    	}else if(rotation==3){//270度翻转
    		int pos1[] = new int[2];
    		int pos2[] = new int[2];
        	pos1[0] = pos[1];
        	pos1[1] = nHeight - (pos[0]+button.getWidth());
        	pos2[0] = pos[1] + button.getHeight();
        	pos2[1] = nHeight- pos[0];
        	System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
        	System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
        	System.arraycopy(shortToByte((short)pos2[0]), 0, OutData, 4, 2);
        	System.arraycopy(shortToByte((short)pos2[1]), 0, OutData, 6, 2);
    	}else if(rotation==1){//90度翻转
    		int pos1[] = new int[2];
    		int pos2[] = new int[2];
        	pos1[0] = nWidth - (pos[1]+button.getHeight());
        	pos1[1] = pos[0];
        	pos2[0] = nWidth - pos[1];
        	pos2[1] = pos[0] + button.getWidth();
        	System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
        	System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
        	System.arraycopy(shortToByte((short)pos2[0]), 0, OutData, 4, 2);
        	System.arraycopy(shortToByte((short)pos2[1]), 0, OutData, 6, 2);
    	}
    	return 0;
    }
    
    /**
     * Same 105/113-byte layout as generatePINPrepareData, but each key is measured through
     * getButtonPosition_HS with the given context.
     */
    public int generatePINPrepareData_HS(byte[] Data, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5,
            Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0, Button btncancel, Button btnconfirm,
            Button btnclean,Button btnback, Context mContext,int rotation) {
        // The same argument check as the other builders: only btnback may be null, and the length
        // requirement grows by 8 when it is supplied.
        if(
            Data == null ||
            Data.length < (btnback == null ? 105 : 113) ||
            btnb0 == null ||
            btnb1 == null ||
            btnb2 == null ||
            btnb3 == null ||
            btnb4 == null ||
            btnb5 == null ||
            btnb6 == null ||
            btnb7 == null ||
            btnb8 == null ||
            btnb9 == null ||
            btncancel == null ||
            btnconfirm == null ||
            btnclean == null 
            
        )
        {
            return -1;
        }
        Data[0] = 0;
        byte[] btnpos = new byte[8];
        //获取各个按钮的屏幕位置
        getButtonPosition_HS(btnb1,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 1, 8);
        getButtonPosition_HS(btnb2,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 9, 8);
        getButtonPosition_HS(btnb3,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 17, 8);
        getButtonPosition_HS(btnb4,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 25, 8);
        getButtonPosition_HS(btnb5,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 33, 8);
        getButtonPosition_HS(btnb6,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 41, 8);
        getButtonPosition_HS(btnb7,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 49, 8);
        getButtonPosition_HS(btnb8,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 57, 8);
        getButtonPosition_HS(btnb9,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 65, 8);
        getButtonPosition_HS(btnb0,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 73, 8);
        getButtonPosition_HS(btncancel,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 81, 8);
        getButtonPosition_HS(btnconfirm,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 89, 8);
        getButtonPosition_HS(btnclean,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 97, 8);
        
        if(btnback!=null){
        	Log.e(TAG, "btnback not null");
        	getButtonPosition_HS(btnback,btnpos,mContext,rotation);
        	Log.e(TAG, "btnpos lenth is " + btnpos.length);
        	System.arraycopy(btnpos, 0, Data, 105, 8);
        }else{
        	Log.e(TAG, "btnback is null");
        }
        
        return 0;
    }
    
	/*---------------------------------------------------
     * 计算控件在指定键盘方位下的屏幕坐标（按getMetrics获取的屏幕尺寸），写入OutData的8字节
     */
    public static int getButtonPosition_HS(View button, byte[] OutData, Context mContext,int rotation)
    {
    	
    	// The View overload differs from the Button one in a single step: it sizes the screen with
    	// getMetrics instead of getRealMetrics.
    	WindowManager wm = (WindowManager) mContext
              .getSystemService(Context.WINDOW_SERVICE);

    	// 获取屏幕的尺寸
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	Display display = wm.getDefaultDisplay();
    	// getMetrics can report a smaller area than getRealMetrics when system decorations are
    	// excluded, so the mirrored coordinates for rotations 1–3 can differ from the Button
    	// overload on the same screen.
    	display.getMetrics(displayMetrics);
    	int pos[] = new int[2];
    	int nWidth = 768;
    	int nHeight = 1366;
    	if(rotation==1 || rotation==3){//90或270度时宽高互换
    		nHeight = displayMetrics.widthPixels != 0 ? displayMetrics.widthPixels : 768;
    		nWidth = displayMetrics.heightPixels != 0 ? displayMetrics.heightPixels : 1366;
    	}else{
    		nWidth = displayMetrics.widthPixels != 0 ? displayMetrics.widthPixels : nWidth;
    		nHeight = displayMetrics.heightPixels != 0 ? displayMetrics.heightPixels : nHeight;
    	}
    	button.getLocationOnScreen(pos);
        
    	if( rotation == 0) 
    	{
    		System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 0, 2);//左上X
    		System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 2, 2); //左上Y
    		pos[0] += button.getWidth();
    		pos[1] += button.getHeight();
    		System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 4, 2);// 右下X
    		System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 6, 2);//右下Y
    	}else if(rotation==2){//180度翻转
    		int pos1[] = new int[2];
        	pos1[0] = nWidth - (pos[0] + button.getWidth());
        	pos1[1] = nHeight - (pos[1] + button.getHeight());
        	System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
        	System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
        	pos[0] = nWidth - pos[0];
        	pos[1] = nHeight - pos[1];
        	System.arraycopy(shortToByte((short)pos[0]), 0, OutData, 4, 2);
        	System.arraycopy(shortToByte((short)pos[1]), 0, OutData, 6, 2);
    	}else if(rotation==3){//270度翻转
    		int pos1[] = new int[2];
    		int pos2[] = new int[2];
        	pos1[0] = pos[1];
        	pos1[1] = nHeight - (pos[0]+button.getWidth());
        	pos2[0] = pos[1] + button.getHeight();
        	pos2[1] = nHeight- pos[0];
        	System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
        	System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
        	System.arraycopy(shortToByte((short)pos2[0]), 0, OutData, 4, 2);
        	System.arraycopy(shortToByte((short)pos2[1]), 0, OutData, 6, 2);
    	}else if(rotation==1){//90度翻转
    		int pos1[] = new int[2];
    		int pos2[] = new int[2];
        	pos1[0] = nWidth - (pos[1]+button.getHeight());
        	pos1[1] = pos[0];
        	pos2[0] = nWidth - pos[1];
        	pos2[1] = pos[0] + button.getWidth();
        	System.arraycopy(shortToByte((short)pos1[0]), 0, OutData, 0, 2);
        	System.arraycopy(shortToByte((short)pos1[1]), 0, OutData, 2, 2);
        	System.arraycopy(shortToByte((short)pos2[0]), 0, OutData, 4, 2);
        	System.arraycopy(shortToByte((short)pos2[1]), 0, OutData, 6, 2);
    	}
    	return 0;
    }
    
    /**
     * Accepts any View for each key and uses the View overload of getButtonPosition_HS, so the
     * screen size comes from getMetrics; otherwise the output layout matches the Button builders.
     */
    public int generatePINPrepareData_View(byte[] Data, View btnb1, View btnb2, View btnb3, View btnb4, View btnb5,
            View btnb6, View btnb7, View btnb8, View btnb9, View btnb0, View btncancel, View btnconfirm,
            View btnclean, View btnback, Context mContext,int rotation) {
        if(
            Data == null ||
            Data.length < (btnback == null ? 105 : 113) ||
            btnb0 == null ||
            btnb1 == null ||
            btnb2 == null ||
            btnb3 == null ||
            btnb4 == null ||
            btnb5 == null ||
            btnb6 == null ||
            btnb7 == null ||
            btnb8 == null ||
            btnb9 == null ||
            btncancel == null ||
            btnconfirm == null ||
            btnclean == null 
            
        )
        {
            return -1;
        }
        Data[0] = 0;
        byte[] btnpos = new byte[8];
        //获取各个按钮的屏幕位置
        getButtonPosition_HS(btnb1,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 1, 8);
        getButtonPosition_HS(btnb2,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 9, 8);
        getButtonPosition_HS(btnb3,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 17, 8);
        getButtonPosition_HS(btnb4,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 25, 8);
        getButtonPosition_HS(btnb5,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 33, 8);
        getButtonPosition_HS(btnb6,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 41, 8);
        getButtonPosition_HS(btnb7,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 49, 8);
        getButtonPosition_HS(btnb8,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 57, 8);
        getButtonPosition_HS(btnb9,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 65, 8);
        getButtonPosition_HS(btnb0,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 73, 8);
        getButtonPosition_HS(btncancel,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 81, 8);
        getButtonPosition_HS(btnconfirm,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 89, 8);
        getButtonPosition_HS(btnclean,btnpos,mContext,rotation);
        System.arraycopy(btnpos, 0, Data, 97, 8);
        
        if(btnback!=null){
        	Log.e(TAG, "btnback not null");
        	getButtonPosition_HS(btnback,btnpos,mContext,rotation);
        	Log.e(TAG, "btnpos lenth is " + btnpos.length);
        	System.arraycopy(btnpos, 0, Data, 105, 8);
        }else{
        	Log.e(TAG, "btnback is null");
        }
        
        return 0;
    }
    
    /**
     * Reads the rotation from the activity's display and delegates to generatePINPrepareData_View,
     * passing the activity as the context. A null activity returns -1 before any other argument is
     * checked.
     */
    public int generatePINPrepareData(byte[] Data, View btnb1, View btnb2, View btnb3, View btnb4, View btnb5,
            View btnb6, View btnb7, View btnb8, View btnb9, View btnb0, View btncancel, View btnconfirm,
            View btnclean,View btnback,Activity activity)
    {
    	if(activity==null)
    	{
    		return -1;
    	}
    	// Display.getRotation returns 0–3 for the four Surface rotations, which lines up with the
    	// 0–3 branch values in the coordinate helpers.
    	int nRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    	Log.e("sdk4base", "current rotation is " + nRotation);
    	return generatePINPrepareData_View(Data, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, 
    			btncancel, btnconfirm, btnclean, btnback, activity, nRotation);

    }
    /**
     * Same as the previous overload but without a back key, so the 105-byte minimum applies and
     * Data[105..] is never written.
     */
    public int generatePINPrepareData(byte[] Data, View btnb1, View btnb2, View btnb3, View btnb4, View btnb5,
            View btnb6, View btnb7, View btnb8, View btnb9, View btnb0, View btncancel, View btnconfirm,
            View btnclean,Activity activity)
    {
    	if(activity==null)
    	{
    		return -1;
    	}
    	int nRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    	Log.e("sdk4base", "current rotation is " + nRotation);
    	// The explicit null for btnback is what selects the shorter length check in
    	// generatePINPrepareData_View.
    	return generatePINPrepareData_View(Data, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, 
    			btncancel, btnconfirm, btnclean, null , activity, nRotation);

    }
    /**
     * The Button form of the activity-based builder; it delegates to generatePINPrepareData_HS, so
     * the screen size comes from getRealMetrics rather than getMetrics.
     */
    public int generatePINPrepareData(byte[] Data, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5,
            Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0, Button btncancel, Button btnconfirm,
            Button btnclean,Button btnback,Activity activity)
    {
    	if(activity==null)
    	{
    		return -1;
    	}
    	int nRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    	Log.e("sdk4base", "current rotation is " + nRotation);
    	return generatePINPrepareData_HS(Data, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, 
    			btncancel, btnconfirm, btnclean, btnback, activity, nRotation);

    }
    /**
     * Button form without a back key; it passes null for btnback, so the 105-byte minimum applies.
     */
    public int generatePINPrepareData(byte[] Data, Button btnb1, Button btnb2, Button btnb3, Button btnb4, Button btnb5,
            Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0, Button btncancel, Button btnconfirm,
            Button btnclean,Activity activity)
    {
    	if(activity==null)
    	{
    		return -1;
    	}
    	int nRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    	Log.e("sdk4base", "current rotation is " + nRotation);
    	return generatePINPrepareData_HS(Data, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0, 
    			btncancel, btnconfirm, btnclean, null , activity, nRotation);

    }
    
    /**
     * Unpacks a parameter object into the rotation-taking Button builder; a null object or a null
     * mActivity each return -1.
     */
    public int GeneratePINPrepareData(GeneratePinPrepareDataParameters p)
    {
    	if(p==null){
    		return -1;
    	}
    	if(p.mActivity==null)
    	{
    		return -1;
    	}
    	// The rotation is read from the activity's display just as in the activity overloads, but
    	// the activity itself is not passed on, so the coordinate math follows getButtonPosition
    	// with the button's own context.
    	int nRotation = p.mActivity.getWindowManager().getDefaultDisplay().getRotation();
    	Log.e("sdk4base", "current rotation is " + nRotation);
    	// BackData receives the packed layout, and p.btnback may be null to build the 105-byte
    	// form.
    	return generatePINPrepareData(p.BackData, p.btnb1, p.btnb2, p.btnb3, p.btnb4, p.btnb5, p.btnb6, p.btnb7, p.btnb8, p.btnb9, p.btnb0, 
    			p.btncancel, p.btnconfirm, p.btnclean, p.btnback, nRotation);
    }

    
	/*---------------------------------------------------
     * 安全芯片，随机数生成
     * length:需要生成随机数的长度 
     * buf:随机数存放的地址
     */
	public int genereateRandomNum(int length, byte[] buf) throws RemoteException {
		// Forwards length and buf as given; buf must hold at least length bytes for the service to
		// fill.
		return mService.genereateRandomNum(length, buf);
	} 
	
	/*---------------------------------------------------
     * 获取设备加密数据：序列号与随机种子拼接、分组异或后经两次SM4加密，取结果前8位十六进制
     * deviceSerialNumber:	POS机唯一设备号,序列号
     * connectionStamp:		随机种子
     */
	public String getDeviceEncryptData(String deviceSerialNumber, String connectionStamp) throws UnsupportedEncodingException, RemoteException {
		// Returns an 8-character hex tag, or "" when either SM4 pass fails. Both strings are
		// concatenated, so a null argument contributes the literal text "null".
		byte[] sourceData = null;
		byte[] dataBlock = null;
		byte[][] dataList = null;
		int dataLen = 0;
		int cutNum = 0;
		String encData = "";
		byte[] dataTest1;
		byte[] dataTest2;
		
		String source_data = deviceSerialNumber+connectionStamp;
		Log.d("send--", "getDeviceEncryptData.deviceSerialNumber==" +deviceSerialNumber+":randomSeed==" + connectionStamp);
		// US-ASCII turns each non-ASCII character into a replacement byte, so the hashed input
		// depends only on the ASCII-encoded bytes.
		sourceData = source_data.getBytes("US-ASCII");
		dataLen = sourceData.length;
		// 补零到16字节整数倍，长度恰为16的倍数时也补一整组
		cutNum = 16 - dataLen%16;
		// cutNum is 16 - len%16, which is between 1 and 16, so this branch always runs. For
		// example, 20 bytes are padded to 32, and exactly 16 bytes are padded to 32 with a full
		// zero block.
		if (cutNum != 0)
		{
			// Arrays.fill is redundant with Java's zeroed new arrays but makes the zero padding
			// explicit; the original bytes are then copied to the front.
			dataBlock = new byte[dataLen+cutNum];
			Arrays.fill(dataBlock, (byte) 0x00);
			System.arraycopy(sourceData, 0, dataBlock, 0, dataLen);
			sourceData = dataBlock;
			dataBlock = null;
		}
		// dataLen is re-read after padding so the group count is based on the padded length, which
		// is a multiple of 16 with at least one group.
		dataLen = sourceData.length;
		cutNum = dataLen/16;
		Log.d("send--", "getDeviceEncryptData.groupCount==" +cutNum);
		// Splits the padded bytes into 16-byte groups; the loops below fold them into group 0.
		dataList = new byte[cutNum][16];
		for (int i=0; i<cutNum; i++)
		{
			System.arraycopy(sourceData, i*16, dataList[i], 0, 16);
		}
		// Group 0 accumulates the XOR of all groups. For two groups A and B, group 0 becomes A^B,
		// and a trailing all-zero padding group leaves it unchanged.
		for (int i=1; i<cutNum; i++)
		{
			XOR(dataList[0], dataList[i]);
		}
		// The folded 16-byte block is turned into hex, and its characters 0–16 and 16–32 are
		// processed as two separate ASCII strings below.
		String dataTest = HEX.bytesToHex(dataList[0]);
		String dataTmpS = dataTest.substring(0, 16);
		Log.d("send--", "getDeviceEncryptData.result==" + dataTest+":substring_16=="+dataTmpS);
		// The first 16 hex characters, as 16 ASCII bytes, are encrypted first; SM4KeyEncrypt
		// returns 16 bytes or null.
		dataTest1 = dataTmpS.getBytes("US-ASCII");
		dataTest1 = SM4KeyEncrypt(dataTest1);
		if(dataTest1 == null){
			return "";
		}else{
			Log.d("send--", "getDeviceEncryptData.encryptResult.length==" +dataTest1.length);
		}
		// The second 16 hex characters are XORed into the first cipher block, giving a chained
		// step before the second encryption.
		dataTmpS = dataTest.substring(16, 32);
		dataTest2 = dataTmpS.getBytes("US-ASCII");
		// XOR uses the length of dataTest1 (16), so dataTest2 must also be at least 16 bytes; this
		// is why the first half must succeed before the second is touched.
		XOR(dataTest1, dataTest2);
		dataTest2 = SM4KeyEncrypt(dataTest1);
		if(dataTest2 == null){
			return "";
		}else{
			
			Log.d("send--", "getDeviceEncryptData.substring_32==" +dataTmpS);
			// Only the first 8 hex characters of the final cipher block are returned.
			encData = HEX.bytesToHex(dataTest2).substring(0, 8);
			return encData;
		}
	}
	
	/**
	 * Runs one SM4 operation on the device with fixed parameters and a zero 8-byte IV. It returns
	 * the 16-byte output buffer when the service reports 0, otherwise null.
	 */
	private byte[] SM4KeyEncrypt(byte[] str) throws RemoteException {
		// The output is fixed at 16 bytes whatever the input length; outLen receives the service's
		// reported length, but the full array is returned regardless.
		byte[] outData = new byte[16];
		int[] outLen = new int[1];
		int resultl = 0;
		int keyCipher = 0;
		int keylen = 40;
		int padType = 1;
		int datatype = 8;
		byte[] iv = new byte[8];
		int inLen = 0;

		if (str != null) {
			inLen = str.length;
		} else {
			inLen = 0;
		}
		for (int i = 0; i < iv.length; i++) {
			iv[i] = 0;
		}

		// The 0 between str and outData, and the key and pad parameters above, are fixed values
		// passed through unchanged; their meaning is defined by the service.
		resultl = mService.dataEnDecryptDeviceEx(
				EnDecrypt_SM4,
				keyCipher, keylen, padType, datatype, iv,
				inLen, str, 0, outData, outLen);
		
		Log.e("send--", "dataEnDecryptDeviceEx.result==" + resultl);
		// Any non-zero service result becomes null, which getDeviceEncryptData turns into an empty
		// string.
		if (resultl == 0) {
			return outData;
		} 
		return null;
	}
	
	/**
	 * XORs btValue2 into btValue1 in place over btValue1's length; a shorter btValue2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void XOR(byte[] btValue1, byte[] btValue2)
    {
         // The length is taken from the first array only, so the caller controls how many bytes
         // are combined.
         int iLen = btValue1.length;
         for (int i = 0; i < iLen; i++)
         {
             btValue1[i] ^= btValue2[i];
         }
    }


	/**
	 * The IPEK variants pass the key by name (ipek) rather than by index, otherwise following the
	 * same forward-to-service pattern as getMacEx.
	 */
	public int getMacForIPEK(String ipek, int pinKeyCipher, int pinKeyLen,
			byte[] pinKeyValue, int keyLen, byte[] initVector, int macAlgo,
			byte[] msg, int[] msgLen) throws RemoteException {
		return mService.getMacForIPEK(ipek, pinKeyCipher, pinKeyLen, pinKeyValue, keyLen, initVector, macAlgo, msg, msgLen);
	}
	public int dataEnDecryptForIPEK(int flag, int lenOfKeyValue, String ipek,
			int keyCipher, int keyLen, byte[] keyValue, int cipherType,
			byte[] initVector, int inLen, byte[] inData, int[] outLen)
			throws RemoteException {
		return mService.dataEnDecryptForIPEK(flag, lenOfKeyValue, ipek, keyCipher, keyLen, keyValue, cipherType, initVector, inLen, inData, outLen);
		
	}

	/**
	 * Note the parameter order: the timeout comes first here, unlike startPinInput, where kcp
	 * leads. configEMVPINSetting relies on this order.
	 */
	public int startPinInputForIPEK(int nPinTimeout, String sPanBlock, int kcp,
			int cardPinKeyID, int keyLen, int keyCipher, byte[] pszKeyPara,
			int dwKeyParaLen, byte[] pbIv, ICallbackListener callbackListener)
			throws RemoteException {
		return mService.startPinInputForIPEK(nPinTimeout, sPanBlock, kcp, cardPinKeyID, keyLen, keyCipher, pszKeyPara, dwKeyParaLen, pbIv, callbackListener);
	}

	public int ledFlash(int ledR, int ledG, int ledB, int onTime, int offTime, int count, int mode)
			throws RemoteException {
		return mService.ledFlash(ledR, ledG, ledB, onTime, offTime, count, mode);
	}

	public int GetSPLog(int logType, int offset, int[] logLen, byte[] logData)
			throws RemoteException {
		return mService.GetSPLog( logType, offset, logLen, logData);
	}

	public int SetKernel(int kernelType, int kernelParam, int kernelFlag) throws RemoteException {
		return mService.SetKernel(kernelType, kernelParam, kernelFlag);
	}
    
    public int clearTamperStatus() throws RemoteException {
        return mService.clearTamperStatus();
    }
    
	/**
	 * The plain and _unlock send/read pairs map to separate service methods; which one to use is
	 * decided by the service's locking rules, not here.
	 */
	public int SDK_SendData(byte[] pDatain, int iInlen) throws RemoteException {
		return mService.SDK_SendData(pDatain, iInlen);
	}

	public int SDK_ReadData(byte[] pDataout, int[] iOutlen) throws RemoteException {
		return mService.SDK_ReadData(pDataout, iOutlen);
	}
    
	public int SDK_SendData_unlock(byte[] pDatain, int iInlen)
			throws RemoteException {
		return mService.SDK_SendData_unlock(pDatain, iInlen);
	}

	public int SDK_ReadData_unlock(byte[] pDataout, int[] iOutlen)
			throws RemoteException {
		return mService.SDK_ReadData_unlock(pDataout, iOutlen);
	}

	public String getSystemSn() throws RemoteException {
		return mService.getSystemSn();
	}

	public int Get_KeySign(int keyGroup, int keyIdx, int keyType, byte[] pszKeyValue,
			int keyLen, byte[] data, byte[] signBuf) throws RemoteException {
		return mService.Get_KeySign(keyGroup, keyIdx, keyType, pszKeyValue, keyLen, data, signBuf);
	}

	public int getSpID(byte[] oSpid, int[] oSpidLen) throws RemoteException {
		return mService.getSpID(oSpid, oSpidLen);
	}
	
	public String getSDKVersion() throws RemoteException {
		return mService.getSDKVersion();
	}
	
	/**
	 * Exchanges one APDU with the PSAM in the given slot; outApduDataLen is a one-element holder
	 * for the response length.
	 */
	public int transmitPSAM(int slot, byte[] apduData, int apduDataLen,
			byte[] outApduData, int[] outApduDataLen) throws RemoteException {
		return mService.transmitPSAM(slot, apduData, apduDataLen, outApduData, outApduDataLen);
	}
	
	/**
	 * 初始化解码
	 */
	public int decode_Init(IDecodeCallback callback) throws RemoteException {
		// Plain camera decoder setup using the service's mini decoder; see the two-argument
		// overload for selecting a camera.
		return mService.mini_decodeInit(callback);
	}
	
	/**
	 * 关闭解码
	 */
	public int decode_Close() throws RemoteException {
		return mService.mini_decodeClose();
	}
	
	/**
	 * 启动单次扫描
	 */
	public int decode_StartSingleScan(int dwTimeout) throws RemoteException {
		return mService.mini_decodeStartSingleScan(dwTimeout);
	}
	
	public int decode_StartMultiScan(int dwTimeout) throws RemoteException {
		return mService.mini_decodeStartMultiScan(dwTimeout);
	}
	
	public int decode_StartContinuousScan(int dwDelayTime) throws RemoteException {
		return mService.mini_decodeStartContinuousScan(dwDelayTime);
	}
	
	public int decode_StopScan() throws RemoteException {
		return mService.mini_decodeStopScan();
	}
	
	public int decode_SetMaxMultiReadCount(int dwCount) throws RemoteException{
		return mService.mini_decodeSetMaxMultiReadCount(dwCount);
	}
	
	public int decode_SetLightsMode(int dwMode) throws RemoteException{
		return mService.mini_decodeSetLightsMode(dwMode);
	}
	
	public int decode_setCameraId(int cameraId) throws RemoteException{
		return mService.mini_decodeCameraId(cameraId);
	}
	/**
	 * Initialises the decoder, then selects the camera. The camera call runs even if init failed,
	 * and its own result is discarded, so only the init status is returned.
	 */
	public int decode_Init(int cameraId,IDecodeCallback callback) throws RemoteException {
		int ret = mService.mini_decodeInit(callback);
		mService.mini_decodeCameraId(cameraId);
		return ret;
	}
	
	public String getFirmWareNumber() throws RemoteException{
		return mService.getFirmWareNumber();
	}
	
	public int checkSpeechServiceInstall() throws RemoteException{
		return mService.checkSpeechServiceInstall();
	}
	
	public int speech(String content,ICommonCallback iCallback) throws RemoteException{
		return mService.speech(content,iCallback);
	}
	
	public int speechStop() throws RemoteException{
		return mService.speechStop();
	}
	
	public int speechInit(Map config) throws RemoteException{
		return mService.speechInit(config);
	}
	public int getDevicesVersionSTM(byte[] devVerBuf,
			int[] len) throws RemoteException
	{
		return mService.getDevicesVersionSTM(devVerBuf, len);
	}
	
	public String getSCVersion() throws RemoteException
	{
		return mService.getSCVersion();
	}
	public int getDeviceStatus(byte[] sysStatus, int[] usbCount)
			throws RemoteException {
		return mService.getDeviceStatus(sysStatus, usbCount);
	}
	
	public int configEMVPINSetting(String panBlock, int timeout, int maxPinLen,
			int minPinLen, int customerID, boolean accountFlag,
			boolean pinLen5, boolean pinLen6,
			boolean pinLen7, boolean pinLen8, boolean pinLen9) {
		
		// ret keeps -1 if the chosen PIN call throws RemoteException, so -1 signals either a local
		// exception or a service failure code.
		int ret = -1;
		// A timeout of 0 means the default of 60; any other value, including negatives, is passed
		// through unchanged.
		int ucTimeOut = 60;
		if (timeout!=0) {
			ucTimeOut = timeout;
		}
		// 组合允许输入的密码长度标志
		int selectedPinLen = 4;
		// The PIN-length value starts at 4. pinLen5 replaces it with 5, and each of
		// pinLen6–pinLen9 adds one flag bit (0x10, 0x20, 0x40, 0x80). For example, pinLen5 and
		// pinLen8 give 5 + 0x40 = 0x45.
		if (pinLen5) {
			selectedPinLen = 5;
		} 
		if (pinLen6) {
			selectedPinLen += 0x10;
		} 
		if (pinLen7) {
			selectedPinLen += 0x20;
		} 
		if (pinLen8) {
			selectedPinLen += 0x40;
		} 
		if (pinLen9) {
			selectedPinLen += 0x80;
		} 
		
		
		// Without accountFlag the call goes through startPinInput; with it, startPinInputForIPEK
		// is used, and selectedPinLen lands in the kcp position of each call.
		if (accountFlag == false)
		{
			try {
				ret = startPinInput(
				     		  selectedPinLen,
				     		  panBlock,
				     		  ucTimeOut,
				     		  maxPinLen,
				     		  minPinLen,
				     		  customerID,
				     		  
						      new byte[8],
						      0,
						      new byte[16], 
						      new ICallbackListener.Stub() {

								// The callback acknowledges every event with 0 and keeps nothing,
								// so PIN results from the service never reach the caller of
								// configEMVPINSetting.
								@Override
								public int emvCoreCallback(int command, byte[] data,
										byte[] result, int[] resultLen)
										throws RemoteException {
									
									return 0;
								}
		                    
		                   });
			} catch (RemoteException e) {
				// The exception is only logged; the method still returns normally with ret left at
				// -1.
				Log.d(TAG, "configEMVPINSetting: " + e.toString());
			}
		}else{
			try {
				ret = startPinInputForIPEK(
					     		  ucTimeOut,
					     		  panBlock,
					     		  selectedPinLen,
					     		  maxPinLen, minPinLen, customerID, 
					     		  new byte[8], 
					     		  0, 
					     		  new byte[16],
							      new ICallbackListener.Stub() {

									@Override
									public int emvCoreCallback(int command, byte[] data,
											byte[] result, int[] resultLen)
											throws RemoteException {
										return 0;
									}
			                    
			                   });
	
			} catch (RemoteException e) {
				Log.d(TAG, "configEMVPINSetting: " + e.toString());
			}
		}

		// Returns the status of starting PIN entry only; the outcome of the entry itself is seen
		// only by the no-op callback above.
		return ret;
	}
	public int getSPKernelVersion(byte[] kernelVer, int[] usbCount)
			throws RemoteException {
		return mService.getSPKernelVersion(kernelVer, usbCount);
	}
	
	public int startPinInputOff(
			int dwTimeout,
			int kcp,
			int type,
			int cardPinKeyIdx,
			int keyindex,
			byte[] strPinBlock,
			ICallbackListener callbackListener
			) throws RemoteException {
		
		// Both buffers are local: the 8-byte IV is all zeros, and whatever the service writes into
		// the 256-byte KSN buffer is not visible to the caller.
		byte[] strKsn = new byte[256];
		byte[] initVector = new byte[8];
	    // A key length of 0 is passed between cardPinKeyIdx and the IV; strPinBlock is the
	    // caller's own buffer, so it is the only output reachable from here.
	    return mService.startPinInputOff(dwTimeout, kcp, type, cardPinKeyIdx,
	    		0, initVector, callbackListener, keyindex, strPinBlock, strKsn);
	}
	
	public int spUpdate(int spUpdateTag, int folderID, int serno, int offset,
			byte[] pBuf, byte[] pSrcHash, int[] piDstState)
			throws RemoteException {
		return mService.spUpdate(spUpdateTag, folderID, serno, offset, pBuf, pSrcHash, piDstState);
	}
	
    public int startPinInputOffLineForSingle( 
            int timeOut, int pinMode, int encAlgor, int intype,
            int format, byte[] cardPwd, int keyIndex, byte[] cardNum,
            int []cardNumLen,
            ICallbackListener callbackListener ) throws RemoteException
    {
        // Routed to the service method startPinInputOffForPinBlock; cardNumLen is a one-element
        // holder alongside cardNum.
        return mService.startPinInputOffForPinBlock(
                 timeOut, pinMode, encAlgor, intype, format, cardPwd, keyIndex,
                cardNum, cardNumLen, callbackListener);
    }
	
	/*
	* 获取离线PIN剩余尝试次数
	*/
    public int getOfflinePINTryCounter( int ucTransMode, byte[] pucRetCode,
			int []iRetTxtLen ) throws RemoteException
    {
        return mService.getOfflinePINTryCounter( ucTransMode, pucRetCode, iRetTxtLen);
    }
	
	/*
	  * 设置所有接口是否支持SM
	  */
	public int setSupportSM(boolean supportsm) throws RemoteException
	{
		return mService.setSupportSM(supportsm);
	}
	public int decode_Init(ScanConfig scanConfig, IDecodeCallback decodeCallback)
			throws RemoteException {
		// The ScanConfig overload uses the service's decodeInit rather than mini_decodeInit, so it
		// is a separate path from the other two decode_Init overloads.
		return mService.decodeInit(scanConfig, decodeCallback);
	}
	
	/**
	 * overlay is passed unchanged with the TLV tag; the record format is defined by ChipRecordData
	 * and the service.
	 */
	public int writeDataToSecurityChip(String tagTLV, boolean overlay, ChipRecordData chipRecordData) throws RemoteException{
		return mService.writeDataToSecurityChip(tagTLV, overlay, chipRecordData);
	}
	
	public List<ChipRecordData> readDataFromSecurityChip(String tagTLV, boolean overlay) throws RemoteException
	{
		return mService.readDataFromSecurityChip(tagTLV, overlay);
	}
	
	public int deleteDataFromSecurityChip() throws RemoteException
	{
		return mService.deleteDataFromSecurityChip();
	}
	
	public int setCheckPackageName(boolean isCheck) throws RemoteException
	{
		return mService.setCheckPackageName(isCheck);
	}
	
	public int setStartPinpadCallbackTimeout(int startPinpadTimeoutValue) throws RemoteException
	{
		Log.v(TAG, "-----setStartPinpadCallbackTimeout-----");
		// Builds a four-byte setSPParam block: three fixed header bytes followed by the value.
		byte[] inData = new byte[4];
		
		inData[0] = 0x01;
		inData[1] = 0x0B;
		inData[2] = 0x01;
		// The timeout is cast to a byte, so only its low 8 bits are sent. For example, 300 becomes
		// 44, and values above 127 are sent with the high bit set.
		inData[3] = (byte)startPinpadTimeoutValue;
		
		return mService.setSPParam(inData);
	}

	public ChipRecordData readDataFromSecurityChipByID(String tagTLV, int objId, boolean overlay) throws RemoteException{
		return mService.readDataFromSecurityChipByID(tagTLV, objId, overlay);
	}
	
	public int deleteDataFromSecurityChipByID(int objId) throws RemoteException{
		return mService.deleteDataFromSecurityChipByID(objId);
	}
	
	public String getFinanCertVersion() throws RemoteException{
		return mService.getFinanCertVersion();
	}
	
	public void setPackageName(String name) throws RemoteException {
		// Changes the name on the service side only; the pkgName field set by the constructor
		// stays as it was.
		mService.setPackageName(name);
	}
	
	public int checkHardwareScannerSupported() throws RemoteException{
		return mService.checkHardwareScannerSupported();
	}
	public int setScanMode(int mode) throws RemoteException{
		return mService.setScanMode(mode);
	}
	
	public int setScannerCallback(IScannerCallback ic) throws RemoteException{
		return mService.setScannerCallback(ic);
	}
	
	public int scanEnable() throws RemoteException{
		return mService.scanEnable();
	}
	
	public int scanDisable() throws RemoteException{
		return mService.scanDisable();
	}
	
	public int startScan() throws RemoteException{
		return mService.startScan();
	}
	
	public int stopScan() throws RemoteException{
		return mService.stopScan();
	}
	
	/**
	 * Forwards to the service's own onDestroy; this Core object keeps its mService reference
	 * afterwards.
	 */
	public int onDestroy() throws RemoteException{
		return mService.onDestroy();
	}
	
	public int startPinInputDelay(int kcp,
			int type,
			int timeout,
			int optTimeout,
			int flag,//检测安全输入需要确认
	
			byte[] keyPara,  //密钥参数指向一个指定Key 索引号（次序号）的头指针
			int keyPara_len,
			byte[] pan,//卡号
			int isQuickMode,//快速模式
			ICallbackListener callbackListener) throws RemoteException
	{
	         // Unlike startPinInput, there is no display string here, and isQuickMode is passed
	         // just before the callback.
	         return mService.startPinInputDelay(kcp, type, timeout, optTimeout, flag, keyPara, keyPara_len, pan, isQuickMode, callbackListener);
	}
	
	public int getDelayPinBlock(String pin, byte[] pinBlock)  throws RemoteException
	{
		// The middle argument is fixed at 0, so callers cannot choose that option through this
		// wrapper.
		return mService.getDelayPinBlock(pin, 0, pinBlock);
	}
	
	public int setDelayPin(boolean delayPin) throws RemoteException
	{
		Log.v(TAG, "-----setSupportSM-----");
		// Same four-byte setSPParam layout as setStartPinpadCallbackTimeout, with a different
		// second header byte; the last byte is 1 for true and 0 for false.
		byte[] inData = new byte[4];
		
		inData[0] = 0x01;
		inData[1] = 0x0F;
		inData[2] = 0x01;
		
		if(delayPin == true)
			inData[3] = 0x01;
		else
			inData[3] = 0x00;
		
		return mService.setSPParam(inData);
	}

	public int ledExpand(int ledOffset, int ledCount, int ledRgb) throws RemoteException
	{
		return mService.ledExpand(ledOffset, ledCount, ledRgb);
	}
	
	public int ControlLedFlash(int ledIndex, int ledCount, int onDuation, int offDuation) throws RemoteException
	{
		Log.v(TAG, "-----ControlLedFlash-----");
		return mService.ControlLedFlash(ledIndex, ledCount, onDuation, offDuation);
	}
	
	public int startPanOrDataInput(int iMode, int iMinLen, int iMaxLen, int iTimeout, ICallbackListener callbackListener) throws RemoteException
	{
		Log.v(TAG, "-----startPanOrDataInput-----");
		return mService.startPanOrDataInput(iMode, iMinLen, iMaxLen, iTimeout, callbackListener);
	}

	public void config8BINsSupport(int ucBinSN1, int ucBinSN2, int ucBinSN3) throws RemoteException
	{
		// Each of the three ints is narrowed to one byte, keeping the low 8 bits; for example, 257
		// becomes 1.
		byte[] iBins = new byte[3];
		iBins[0]= (byte) ucBinSN1;
		iBins[1]= (byte) ucBinSN2;
		iBins[2]= (byte) ucBinSN3;
		mService.config8BINsSupport(iBins);
	}
	
public int startPinInputInAccessibilityMode( int flag,//方便盲人使用的密码输入模式
            String pan,//帐号
    		int minPinLen,//最小密码长度
    		int maxPinLen,//最大密码长度
    		int pinshowLen,//密码键盘上显示的密码长度(*) 数量
    		int inputTimeout,//输入密码超时 ms
    		byte[] keyPara,//密码相关参数{ for MK/SK：keyPara[0]=MKSK 索引号； keyPara[1]=Key 索引号；
                       // for DUKPT：keyPara[0]=DUKPT Key 索引号；
                       // for TMK：keyPara[0]=0xFF； keyPara[1]= TMK Key 索引号；
                       // for IPEK TMK: keyPara[0]=0xEF keyPara[1]= IPEK Key 索引号；
    		               // for TLK：keyPara[0]=0xEE keyPara[1]= IPEK Key 索引号；
                      // }
            int dwKeyParaLen,//密码相关参数长度。
            byte[] pbIv,
            ICallbackListener callback //密码输入结果回调
			       )  throws RemoteException
	{  
	   // All arguments are forwarded in order. keyPara's first byte selects the key scheme as
	   // described in the parameter comments, and dwKeyParaLen sets how much of it the service
	   // reads.
	   return mService.startPinInputInAccessibilityMode(flag, pan, minPinLen,
	       maxPinLen, pinshowLen, inputTimeout, keyPara, dwKeyParaLen, pbIv, callback);
	}     

public  int generatePINPrepareDataInAccessibilityMode(
		byte[] BackData,//返回生成的输密配置文件数据
		Button btnb1,
		Button btnb2,
		Button btnb3,

		Button btnb4,
		Button btnb5,
		Button btnb6,

		Button btnb7,
		Button btnb8,
		Button btnb9,

		Button btnb0,
		Button btncancel,
		Button btnconfirm,
		Button btnclean,
		int conver_Inner,//按键之间的空白扩展，两侧各取一半
		int conver_Outer,//键盘外沿的空白扩展
		Context mContext) {
// Only the 105-byte form exists here, since there is no back key. Negative expansions return -1,
// as do any null key or a short buffer.
if ((BackData == null) || (BackData.length < 105) || (btnb0 == null)
		|| (btnb1 == null) || (btnb2 == null) || (btnb3 == null) || (btnb4 == null) || (btnb5 == null)
		|| (btnb6 == null) || (btnb7 == null) || (btnb8 == null) || (btnb9 == null) || (btncancel == null) || (btnconfirm == null)
		|| (btnclean == null) || (conver_Inner < 0) || (conver_Outer < 0)
		) {
	return -1;
}
BackData[0] = 0;
byte[] btnpos = new byte[8];
// Integer division drops odd remainders: conver_Inner 11 gives 5 per side, so adjacent keys
// together cover 10 of the 11 pixels between them.
int conver_Half = conver_Inner / 2;
// 获取各个按钮的屏幕位置，扩展顺序：左、右、上、下
getButtonPositionInAccessibilityMode(btnb1, btnpos, mContext, conver_Outer, conver_Half, conver_Outer, conver_Half);
// The outer and inner expansions match a 3-column grid of 1-2-3, 4-5-6, 7-8-9 and
// cancel-0-confirm: sides on the keypad's outer edge get conver_Outer, and sides facing a
// neighbour get conver_Half.
System.arraycopy(btnpos, 0, BackData, 1, 8);
getButtonPositionInAccessibilityMode(btnb2, btnpos, mContext, conver_Half, conver_Half, conver_Outer, conver_Half);
System.arraycopy(btnpos, 0, BackData, 9, 8);
getButtonPositionInAccessibilityMode(btnb3, btnpos, mContext, conver_Half, conver_Outer, conver_Outer, conver_Half);
System.arraycopy(btnpos, 0, BackData, 17, 8);
getButtonPositionInAccessibilityMode(btnb4, btnpos, mContext, conver_Outer, conver_Half, conver_Half, conver_Half);
System.arraycopy(btnpos, 0, BackData, 25, 8);
getButtonPositionInAccessibilityMode(btnb5, btnpos, mContext, conver_Half, conver_Half, conver_Half, conver_Half);
System.arraycopy(btnpos, 0, BackData, 33, 8);
getButtonPositionInAccessibilityMode(btnb6, btnpos, mContext, conver_Half, conver_Outer, conver_Half, conver_Half);
System.arraycopy(btnpos, 0, BackData, 41, 8);
getButtonPositionInAccessibilityMode(btnb7, btnpos, mContext, conver_Outer, conver_Half, conver_Half, conver_Half);
System.arraycopy(btnpos, 0, BackData, 49, 8);
getButtonPositionInAccessibilityMode(btnb8, btnpos, mContext, conver_Half, conver_Half, conver_Half, conver_Half);
System.arraycopy(btnpos, 0, BackData, 57, 8);
getButtonPositionInAccessibilityMode(btnb9, btnpos, mContext, conver_Half, conver_Outer, conver_Half, conver_Half);
System.arraycopy(btnpos, 0, BackData, 65, 8);
getButtonPositionInAccessibilityMode(btnb0, btnpos, mContext, conver_Half, conver_Half, conver_Half, conver_Outer);
System.arraycopy(btnpos, 0, BackData, 73, 8);
getButtonPositionInAccessibilityMode(btncancel, btnpos, mContext, conver_Outer, conver_Half, conver_Half, conver_Outer);
System.arraycopy(btnpos, 0, BackData, 81, 8);
getButtonPositionInAccessibilityMode(btnconfirm, btnpos, mContext, conver_Half, conver_Outer, conver_Half, conver_Outer);
System.arraycopy(btnpos, 0, BackData, 89, 8);
// The clean key is measured with no expansion at all, so its touch area is exactly its on-screen
// bounds.
getButtonPositionInAccessibilityMode(btnclean, btnpos, mContext, 0, 0, 0, 0);
System.arraycopy(btnpos, 0, BackData, 97, 8);

// Always returns 0 after the checks; there is no rotation handling here, so the coordinates assume
// the unrotated layout.
return 0;
}

public static  int getButtonPositionInAccessibilityMode(Button button, byte[] OutData, Context mContext,
	int conver_Left,//左边空白扩展
	int conver_Right,//右边空白扩展
	int conver_Top,//上边空白扩展
	int conver_Buttom//底部空白扩展
	) {

// Rotation is not handled; bounds are expanded and clamped to the real screen size taken from
// getRealMetrics.
WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

// 获取屏幕的尺寸
DisplayMetrics displayMetrics = new DisplayMetrics();
Display display = wm.getDefaultDisplay();
display.getRealMetrics(displayMetrics);
int nWidth = displayMetrics.widthPixels;
int nHeight = displayMetrics.heightPixels;
// The fallback sizes apply only when the display reports zero, and they are used only as the right
// and bottom clamp limits.
nWidth = nWidth != 0 ? nWidth : 768;
nHeight = nHeight != 0 ? nHeight : 1366;
// Logs the button text and the clamp size for each key, once per call.
Log.v(TAG, button.getText() + "--:widthPixels--heightPixels:  " + nWidth + " -- " + nHeight);
int pos[] = new int[2];
short sLeft = 0, sRight = 0,sTop = 0,sBottom = 0;
// The on-screen top-left corner; the right and bottom edges come from adding the view's width and
// height.
button.getLocationOnScreen(pos);

// Left and top are pushed outward but floored at 0. For example, a button at x=10 with conver_Left
// 30 gives left 0, and at x=100 it gives 70.
sLeft = (short) (pos[0] - conver_Left < 0 ? 0 : pos[0]-conver_Left);
System.arraycopy(shortToByte(sLeft), 0, OutData, 0, 2);// 左上X
Log.v(TAG, "widthPixels--heightPixels: leftTop-X：" + sLeft );
sTop = (short) (pos[1] - conver_Top < 0 ? 0 : pos[1]-conver_Top);
System.arraycopy(shortToByte(sTop), 0, OutData, 2, 2); // 左上Y
Log.v(TAG, "widthPixels--heightPixels: leftTop-y：" + sTop );
pos[0] += button.getWidth();
pos[1] += button.getHeight();
// Right and bottom are pushed outward but capped at the screen size. On a 720-wide screen, a
// button ending at x=700 with conver_Right 40 gives 720 instead of 740.
sRight = (short) (pos[0] + conver_Right > nWidth ? nWidth : pos[0]+conver_Right);
System.arraycopy(shortToByte(sRight), 0, OutData, 4, 2);// 右下X
Log.v(TAG, "widthPixels--heightPixels: rightBotton-X：" + sRight );
sBottom = (short) (pos[1] + conver_Buttom >nHeight ? nHeight : pos[1]+conver_Buttom);
System.arraycopy(shortToByte(sBottom), 0, OutData, 6, 2);// 右下Y
Log.v(TAG, "widthPixels--heightPixels: rightBotton-Y：" + sBottom );
return 0;
}

	/**
	 * 
	 * @param pinActionType PIN输入动作类型
	 * @param encAlgor 加密算法类型
	 * @param algorIndex 加密算法的密钥索引
	 * @param inKeyBlock 输入密钥数据
	 * @param inKeyBlockLen 输入密钥数据长度
	 * @param callbackListener 密码输入结果回调
	 */
	public int startPinInputForIPEKEx(int pinActionType, int timeout, int maxPinLen, int minPinLen, int encAlgor, int algorIndex, byte[] inKeyBlock, int inKeyBlockLen, byte[] pbIv, ICallbackListener callbackListener
	) throws RemoteException {
		// This IPEK variant carries the key as an inline key block (inKeyBlock, inKeyBlockLen)
		// rather than by name, together with explicit PIN length limits.
		return mService.startPinInputForIPEKEx(pinActionType, timeout, maxPinLen, minPinLen, encAlgor, algorIndex, inKeyBlock, inKeyBlockLen, pbIv, callbackListener);
	}

	public int dataEnDecryptForIPEKEx(int flag, int lenOfKeyValue, int ipekIndex, int keyCipher, int keyLen, byte[] keyValue, int cipherType, byte[] initVector, int inLen, byte[] inData, int[] outLen
	) throws RemoteException {
		// Same as dataEnDecryptForIPEK but selects the IPEK by index instead of by name.
		return mService.dataEnDecryptForIPEKEx(flag, lenOfKeyValue, ipekIndex, keyCipher, keyLen, keyValue, cipherType, initVector, inLen, inData, outLen);

	}

	public int getMacForIPEKEx(int lenOfKeyValue, int maxDataLen, int minDataLen, byte[] inData, int encAlgor, byte[] inKeyBlock, int inKeyBlockLen, byte[] pbIv, int[] outLen
	) throws RemoteException {
		// outLen is a one-element holder; there is no separate output buffer parameter, so the
		// result bytes come back through inData or a buffer the service manages.
		return mService.getMacForIPEKEx(lenOfKeyValue, maxDataLen, minDataLen, inData, encAlgor, inKeyBlock, inKeyBlockLen, pbIv, outLen);
	}
	
	public int dataEnDecryptForAesDukpt(int endMode,int encAlgor,String panBlock,int keyLen,int keyCipher,byte[] pszKeyPara,int dwKeyParaLen,byte[] pbIv,int inlen,byte[] input, int[] outlen) throws RemoteException {
		// AES DUKPT counterpart of dataEnDecryptExIndex; endMode and encAlgor are forwarded
		// unchanged, and outlen is a one-element holder.
		return mService.dataEnDecryptForAesDukpt(endMode,encAlgor,panBlock,keyLen,keyCipher,pszKeyPara,dwKeyParaLen,pbIv,inlen,input, outlen);
	}
	
	public int getMacForAesDukpt(String panBlock,int dwKeyLen, int keyCipher, byte[] pszKeyPara, int keyIndex, byte[] pszInData, int msglen, byte[] out_mac,int[]outlen) throws RemoteException {
		// AES DUKPT MAC: msglen bytes of pszInData are processed and the MAC goes into out_mac,
		// with outlen receiving its length.
		return mService.getMacForAesDukpt(panBlock,dwKeyLen, keyCipher, pszKeyPara, keyIndex, pszInData, msglen, out_mac,outlen);
	}
	
}
