/*
 * Checked exception carrying an integer fault code and an optional message; RespWriter sends the
 * code as faultCode and RespParser rebuilds one from it. The constants pair codes 100, 102, 105
 * and 106 with default texts, PARSE (101) has no text, and APPCODE is 200.
 */
package net.alvolio.xmlrpc;

public class RpcException extends Exception
{
	public static final int GENERIC=100;
	public static final String SGENERIC="generic error";
	public static final int PARSE=101;
	public static final int NOSUCHMETHOD=102;
	public static final String SNOSUCHMETHOD="no such method";
	public static final int BADPARAMTYPE=105;
	public static final String SBADPARAMTYPE="bad parameter type";
	public static final int BADPARAMVALUE=106;
	public static final String SBADPARAMVALUE="bad parameter value";
	
	public static final int APPCODE=200;
	
	private int nCode=0;
	
	
	/**
	 * Built this way, getMessage returns null, and a fault written by RespWriter then carries the
	 * text null, since StringBuffer appends a null String that way.
	 */
	public RpcException(int nThrownCode)
	{
		nCode=nThrownCode;
	}
	
	public RpcException(int nThrownCode, String strMessage)
	{
		super(strMessage);
		nCode=nThrownCode;
	}
	
	public int getCode()
	{
		return nCode;
	}
	
}
