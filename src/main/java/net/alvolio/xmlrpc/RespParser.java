/*
 * Parses an XML-RPC methodResponse held in a string into a Java value, and turns a fault response
 * into a thrown RpcException. parseXml looks for the response's outer tags starting from the
 * inherited nIxProcThru index. It then parses the first value inside with XmlParser's parseValue
 * and keeps the result in oRet, which getReturn hands back.
 */
package net.alvolio.xmlrpc;

import java.util.Hashtable;

public class RespParser extends XmlParser
{
	protected static final String tagMresponseO="<methodResponse>";
	protected static final String tagFaultO="<fault>";
	/**
	 * The size constants must equal the lengths of their tag strings (16 and 17 characters),
	 * because searches are offset by them to skip past the opening tag.
	 */
	protected static final int sizeMresponseO=16;
	protected static final String tagMresponseC="</methodResponse>";
	protected static final int sizeMresponseC=17;
	
	protected Object oRet=null;
	
	public RespParser(String strSearchIn)
	{
		super(strSearchIn);
	}
	
	public RespParser(StringBuffer sbSearchIn)
	{
		super(sbSearchIn);
	}
	
	public Object getReturn()
	{
		return oRet;
	}
	
	public Object parseXml() throws RpcException
	{
		boolean bFault=false;
		
		oRet=null;
		
		int iStart=strSearch.indexOf(tagMresponseO,this.nIxProcThru);
		if (iStart<0) throw new RpcException(RpcException.GENERIC,RpcException.SGENERIC);
		
		int iFinish=strSearch.indexOf(tagMresponseC,iStart+sizeMresponseO);
		if (iFinish<0) throw new RpcException(RpcException.GENERIC,RpcException.SGENERIC);

		int iPos=strSearch.indexOf(tagFaultO,iStart+sizeMresponseO);
		// A response counts as a fault only when a <fault> tag lies strictly between the opening
		// and closing methodResponse tags.
		bFault=(iPos>iStart)&(iPos<iFinish);
		
		iPos=strSearch.indexOf(tagValueO,iStart+sizeMresponseO)+sizeValueO;
		// The value range ends at the last </value> before </methodResponse>, so values nested
		// inside a struct or array stay within it.
		oRet=parseValue(iPos,strSearch.lastIndexOf(tagValueC,iFinish));
		
		String strFaultCode="faultCode";
		String strFaultString="faultString";
		
		if (bFault)
		{
			Hashtable hash=(Hashtable)oRet;
			// A fault struct must carry both members; the code is cast to Integer, so a faultCode
			// sent as another type fails with a ClassCastException rather than an RpcException.
			if (hash.containsKey(strFaultCode)&hash.containsKey(strFaultString))
			{
				int i=((Integer)hash.get(strFaultCode)).intValue();
				String str=(String)hash.get(strFaultString);
				// Clearing oRet means getReturn yields null after a fault.
				oRet=null;
				throw new RpcException(i,str);
			}
			else
				throw new RpcException(RpcException.GENERIC,RpcException.SGENERIC);
		}
		
		return oRet;
	}

}
