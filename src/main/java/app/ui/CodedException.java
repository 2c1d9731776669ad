/*
 * Checked exception that can carry an integer error code and a detail string beside its message,
 * plus a static helper that reverses an alternating XOR encoding on strings.
 */
package app.ui;

public class CodedException extends Exception
{
	private static final long serialVersionUID = -132224461564385054L;
	/**
	 * errorCode and detail are set only by the (int, String) constructor; the other constructors
	 * leave them at 0 and null.
	 */
	public int errorCode = 0;
	public String detail = null;

	public CodedException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
        this.detail = message;
    }

	
	public CodedException()
	{
		super();
	}
	
	public CodedException(String message)
	{
		super(message);
	}

	
	public CodedException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Create a new CodedException with the given cause.
     *
     * @param cause
     *            the cause.
     */
    public CodedException(Throwable cause)
    {
        super(cause);
    }

    @Override
    public String getMessage()
    {
        return super.getMessage();
    }
	
	public final static int ERROR_CODE_A= 4096;
	public final static int ERROR_CODE_D= 65537;
	public final static int ERROR_CODE_F= 4097;
	public final static int ERROR_CODE_K= 4098;
	
	/*
	 * XOR 디코딩: 끝에서부터 0x67, 0x45 를 번갈아 적용
	 */
	public static String xorDecode (String xorString) {
		char[] chars = new char[xorString.length()];
		// Walks from the last index toward 0, XORing characters with 0x67 and 0x45 in turn; for
		// length 4, indices 3 and 1 use 0x67 and 2 and 0 use 0x45, while for length 3, indices 2
		// and 0 use 0x67.
		for (int indexInt = xorString.length() - 1; indexInt >= 0; indexInt--) {
			
			char xorChar = (char) (xorString.charAt(indexInt));
			
			chars[indexInt--] = (char) (xorChar ^ 0x67);
			
			// Stops when an odd length leaves no character for the 0x45 step.
			if (indexInt < 0) break;
			
			xorChar = (char) (xorString.charAt(indexInt));
			
			chars[indexInt] = (char) (xorChar ^ 0x45);
		}
		
		return new String(chars);
	}
}
