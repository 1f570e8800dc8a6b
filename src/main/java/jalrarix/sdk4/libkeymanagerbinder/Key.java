/*
 * Client for a remote key manager service, used for loading keys, KTK injection, KSN handling and
 * reading key check values. The constructor obtains the shared pool connection through
 * getInstance, wraps the binder returned for BINDER_NONE as an IKeyManagerService proxy, and
 * registers the caller's package name with the service. Most methods then forward their arguments
 * to one service call and return its int status unchanged. The byte constants are the key-type,
 * protect-key and PIN codes that callers pass in. Two methods check locally first:
 * updateKeyWithAlgorithm_br filters key types and the parameter-object InjectKTK rejects null.
 */
package jalrarix.sdk4.libkeymanagerbinder;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import jalrarix.sdk4.keymanager.IKeyManagerService;

public class Key extends BaseBinder{

	/**
	 * updateKeyWithAlgorithm_br compares its keyType against the DEK, PEK and DDEK codes of this
	 * group.
	 */
	public static final byte KEY_REQUEST_TLK = 0x01;
	public static final byte KEY_REQUEST_TMK = 0x03;
	public static final byte KEY_REQUEST_IPEK = 0x04;
	public static final byte KEY_REQUEST_KBPK = 0x05;
	public static final byte KEY_REQUEST_PEK = 0x08;
	public static final byte KEY_REQUEST_DEK = 0x09;
	public static final byte KEY_REQUEST_MAK = 0x0A;
	public static final byte KEY_REQUEST_DMAK = 0x1A;
	public static final byte KEY_REQUEST_DDEK = 0x19;

	public static final byte KEY_PROTECT_ZERO 	= 0x00;
	public static final byte KEY_PROTECT_TLK 	= 0x01;
	public static final byte KEY_PROTECT_TMK 	= 0x03;

	public static final byte PIN_CMD_PREPARE = 0x01;
	public static final byte PIN_CMD_UPDATE = 0x02;
	public static final byte PIN_CMD_QUIT = 0x03;

	public static final byte PIN_PREPARE_ONLINE = 0x01;
	public static final byte PIN_PREPARE_OFFLINE = 0x02;
	public static final byte PIN_PREPARE_APassword = 0x11;
	public static final byte PIN_PREPARE_BPAssword = 0x12;
	public static final byte PIN_PREPARE_APAsswordNew = 0X21;
	public static final byte PIN_PREPARE_BPAsswordNew = 0X22;

	/**
	 * PIN_QUIT_SUCCESS and PIN_QUIT_NOUPLOAD share 0x00, so a received 0 cannot be told apart by
	 * value alone.
	 */
	public static final byte PIN_QUIT_SUCCESS  = (byte)0x00; 
	/**
	 * The (byte) cast is needed for values above 0x7f, which are negative as Java bytes; 0xf6 is
	 * stored as 246 - 256 = -10.
	 */
	public static final byte PIN_QUIT_ERROR  = (byte)0xf6;
	public static final byte PIN_QUIT_BYPASS  = (byte)0xf5;
	public static final byte PIN_QUIT_CANCEL  = (byte)0xfc;
	public static final byte PIN_QUIT_TIMEOUT  = (byte)0xfb;
	public static final byte PIN_QUIT_PINBLOCKUPLOAD  = (byte)0x02;
	public static final byte PIN_QUIT_PAINUPLOAD  = (byte)0x01;
	public static final byte PIN_QUIT_NOUPLOAD  = (byte)0x00;

	public static final byte PIN_QUIT_ERRORPAN  = (byte)0xf2;

	public static final byte PMK_UPDATE_KEYINDEX = 1;
	public static final byte PMK_UPADATE_KEYTYPE = 1;
	public static final byte PMK_UPDATE_KEYLEN = 16;

	private static final String TAG = "Key";
	private Context context;
	private IKeyManagerService mService = null;
	private String pkgName = "";
	public Key(Context context) {
		this.context = context;
		// getInstance must run before queryBinder so the pool is bound, and it blocks this
		// constructor until the connection callback arrives.
		getInstance(context);
		// If the pool is not connected, queryBinder gives null, asInterface gives null, and the
		// setPackageName call below throws a NullPointerException, which the RemoteException catch
		// does not handle.
		mService = IKeyManagerService.Stub.asInterface(queryBinder(BINDER_NONE));

		// Outside an incoming binder call, Binder.getCallingUid returns this process's own uid, so
		// this resolves the app's own package or shared-uid name.
		pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
		
		// A RemoteException here is only printed, so the object is still built even if
		// registration with the service failed.
		try {
			setPackageName(pkgName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void setPackageName(String pkgName) throws RemoteException {
		mService.setPackageName(pkgName);
	}
	
	public int updateKeyEx(int keyType, int keyIdx, byte[] keyData, byte[] keyCheck, boolean usePEK, int protectKeyType, byte[] protectKey, String packageName, int pinBlockFormat) throws RemoteException{
		return mService.updateKeyEx(keyType, keyIdx, keyData, keyCheck, usePEK, protectKeyType, protectKey, packageName, pinBlockFormat);
	}

	public int UpdateKeyEx_br(int keyType, int keyIdx, byte[] keyData, byte[] checkValue, boolean encryptedByTMK,int protectorKeyIdx, byte[] protectKey, String packageName, int pinBlockFormat) throws RemoteException {
		// The arguments are reordered for the service: packageName moves to second place and
		// encryptedByTMK moves after protectKey.
		return mService.UpdateKeyEx_br(keyType, packageName, keyIdx, keyData, checkValue, protectorKeyIdx, protectKey, encryptedByTMK, pinBlockFormat);
	}
    /*
     * update a key using the given algorithm type
     */
	public int updateKeyWithAlgorithm(int algType, int keyType, int keyIdx, byte[] inputKeyData, byte[] inputKeyChecksum,boolean encryptedByPEK,int ptotectKeyType, byte[] outputKeyChecksum, String packageName, int pinBlockFormat) throws RemoteException{
		return mService.updateKeyWithAlgorithm(algType, keyType, keyIdx, inputKeyData, inputKeyChecksum,encryptedByPEK, ptotectKeyType, outputKeyChecksum, packageName, pinBlockFormat);
	}
	// only PEK, DEK and DDEK are accepted; other key types return -98
	public int updateKeyWithAlgorithm_br(int keyType, int keyIdx, int algType,byte[] inputKeyData, byte[] inputKeyChecksum,boolean encryptedByPEK,int ptotectKeyType, byte[] outputKeyChecksum, String packageName, int pinBlockFormat) throws RemoteException{
		// keyType is an int compared with byte codes, so only 0x08, 0x09 and 0x19 pass; for
		// example keyType 0x0A (MAK) skips the service. algType is the third parameter here but
		// first in the service call.
		if(keyType == KEY_REQUEST_DEK || keyType == KEY_REQUEST_PEK || keyType == KEY_REQUEST_DDEK){
			return mService.updateKeyWithAlgorithm(algType, keyType, keyIdx, inputKeyData, inputKeyChecksum, encryptedByPEK, ptotectKeyType, outputKeyChecksum, packageName, pinBlockFormat);			
		}
		return -98;
	}
	
	public int erasePED() throws RemoteException{
		return mService.erasePED();
	}
	public int checkKeyExist(String pkgname,int keyType) throws RemoteException{
		return mService.checkKeyExist(pkgname, keyType);
	}
	
	public int pinpadUpdateMasterKey(int keyIdx, String packageName) throws RemoteException {
		return mService.pinpadUpdateMasterKey(keyIdx, packageName);
	}

	public int UpdateWorkingKey(int algo, int keyType, int keyIdx, byte[] keyData, byte[] keyCheck,
														int masterKeyType, int masterkeyIdx, byte[] masterKeyData, byte[] masterKeyCheck,
														int workingKeyUsed, int workingKeyAlgUsed, byte[] workingKeyData, byte[] workingKeyCheck) throws RemoteException {
		return mService.UpdateWorkingKey(algo,keyType,keyIdx,keyData,keyCheck,masterKeyType,masterkeyIdx,masterKeyData,
																masterKeyCheck,workingKeyUsed,workingKeyAlgUsed,workingKeyData,workingKeyCheck);
	}
	public int InjectKTK(
			int nAlgorithmType			,	// 算法类型
			int nKeyType				,	// KTK类型
			int nKeyCodeIndex			,	// KTK的索引
			int nProtectKeyType			,	// 信封类型
			int nProtectKeyIndex		,	// 信封密钥索引
			int nKeyDataLength			,	// 明文KTK长度
			byte[] lpKeyData			,	// 明文KTK数据
			int nInputChecksumLength	,	// 输入数据的校验值长度
			byte[] lpInputChecksum		,	// 输入数据的校验值
			int nOutputChecksumLength	,	// 输出数据的校验值长度
			int nKTKLength				,	// 密文KTK数据长度
			byte[] lpKTKData			,	// 密文KTK数据
			int nKTKChecksumLength		,	// 密文KTK的校验值长度
			byte[] lpKTKChecksum		,	// 密文KTK的校验值
			byte[] lpOutputChecksum 	,	// 输出数据的校验值
			String sPackageName
			) throws RemoteException {
		// Each length goes as its own int beside its array; nothing here checks that a length
		// matches the array it describes.
		return mService.InjectKTK(
				nAlgorithmType					 ,
				nKeyType						 ,
				nKeyCodeIndex					 ,
				nProtectKeyType					 ,
				nProtectKeyIndex				 ,
				nKeyDataLength					 ,
				lpKeyData						 ,
				nInputChecksumLength			 ,
				lpInputChecksum					 ,
				nOutputChecksumLength			 ,
				nKTKLength						 ,
				lpKTKData						 ,
				nKTKChecksumLength				 ,
				lpKTKChecksum					 ,
				lpOutputChecksum 				 ,
				sPackageName
		);
	}

	public int InjectKTK( InjectKTKParameters parameters) throws RemoteException {
		// Only a null object is rejected, with -1; its fields are read as they are and sent in the
		// same order as the long-form InjectKTK.
		if (parameters == null) {
			Log.e(TAG, "parameters is null");
			return -1;
		}
		return mService.InjectKTK(
				parameters.AlgorithmType,
				parameters.KeyType ,
				parameters.KeyIndex,
				parameters.ProtectKeyType,
				parameters.ProtectKeyIndex,
				parameters.KeyLength,
				parameters.KeyData,
				parameters.InputChecksumLength,
				parameters.InputChecksum,
				parameters.OutputChecksumLength,
				parameters.KTKLength,
				parameters.KTKData,
				parameters.KTKChecksumLength,
				parameters.KTKChecksum,
				parameters.OutputChecksum,
				parameters.PackageName
		);
	}

	public int InjectIKSN(String pkgName ,int nGroupIndex, byte[] InitialKeySn ) throws RemoteException {
		return mService.InjectIKSN(pkgName, nGroupIndex, InitialKeySn);
	}

	public int GetKSN(String pkgName ,byte[] ksn , int[] nGroupIndex ) throws RemoteException {
		return mService.GetKSN(pkgName, ksn, nGroupIndex);
	}

	public int   IncreaseKSN(String pkgName ) throws RemoteException {
		return mService.IncreaseKSN(pkgName);
	}

	/**
	 * 更新设备密钥
	 * @throws RemoteException
	 */
	public int updateDeviceKey() throws RemoteException{
		// The public name maps to the service's updateDeviceKeyEx, not to a method of the same
		// name.
		return mService.updateDeviceKeyEx();
	}
	//update a key protected by another named key
	public int updateKeyEx(int keyType, int keyIndex, byte[] keyData,byte[] keyCheckValue, boolean encryptedByPEK, int protectKeyType, byte[] outputKeyCheckValue, String packageName, String protectKeyName, int pinBlockFormat)throws RemoteException {
		// This overload of the nine-argument updateKeyEx is chosen by the extra protectKeyName
		// String and calls a different service method, updateKeyEx_ByOtherKeyName.
		return mService.updateKeyEx_ByOtherKeyName(keyType, keyIndex, keyData, keyCheckValue, encryptedByPEK, protectKeyType, outputKeyCheckValue, packageName, protectKeyName, pinBlockFormat);
	}
	//update a key with the given algorithm, protected by another named key
	public int updateKeyWithAlgorithm(int algType, int keyType, int keyIdx, byte[] inputKeyData, byte[] inputKeyChecksum,boolean encryptedByPEK,int ptotectKeyType, byte[] outputKeyChecksum, String packageName,String protectKeyName,int pinBlockFormat) throws RemoteException{
		// This overload is chosen by the extra protectKeyName String and goes to
		// updateKeyWithAlgorithm_ByOtherKeyName with the arguments in the same order.
		return mService.updateKeyWithAlgorithm_ByOtherKeyName(algType, keyType, keyIdx, inputKeyData, inputKeyChecksum,encryptedByPEK, ptotectKeyType, outputKeyChecksum, packageName,protectKeyName,pinBlockFormat);
	}
	//get the key check value
	public int getKeyKCV(String keyName,int keyType, int Idx, byte[] kcv ,int[] kcvLen) throws RemoteException{
		// Maps to the service's Get_keyKCV with the arguments in the same order and returns its
		// int unchanged.
		return mService.Get_keyKCV(keyName, keyType, Idx, kcv, kcvLen);
	}
}
