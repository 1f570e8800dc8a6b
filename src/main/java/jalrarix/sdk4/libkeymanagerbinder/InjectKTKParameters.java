package jalrarix.sdk4.libkeymanagerbinder;

/**
 * The arguments of Key.InjectKTK, in the order the service takes them; the output checksum buffer
 * is filled by the service.
 */
public class InjectKTKParameters {
	public int AlgorithmType;
	public int KeyType;
	public int KeyIndex;
	public int ProtectKeyType;
	public int ProtectKeyIndex;
	public int KeyLength;
	public byte[] KeyData;
	public int InputChecksumLength;
	public byte[] InputChecksum;
	public int OutputChecksumLength;
	public int KTKLength;
	public byte[] KTKData;
	public int KTKChecksumLength;
	public byte[] KTKChecksum;
	public byte[] OutputChecksum;
	public String PackageName;
}
