package net.alvolio.xmlrpc;

import java.util.Hashtable;
import java.util.Vector;

public class Dispatcher
{
	protected static final String tagMnameO="<methodName>";
	protected static final int sizeMnameO=12;
	protected static final String tagMnameC="</methodName>";
	
	protected Hashtable hMethods=new Hashtable();
	
	public void addMethod(Method mIn)
	{
		hMethods.put(mIn.getName(),mIn);
	}
	
	public StringBuffer executePost(String strPathIn, StringBuffer sbIn)
	{
		String strIn=sbIn.toString();
		try
		{
			int iStart=strIn.indexOf(tagMnameO);
			int iFinish=strIn.indexOf(tagMnameC);
			if ((iStart<0)|(iFinish<iStart)) throw new RpcException(RpcException.PARSE,RpcException.SGENERIC);
			
			IMethod m=(IMethod)hMethods.get(strIn.substring(iStart+sizeMnameO,iFinish).trim());
			if (null==m) throw new RpcException(RpcException.NOSUCHMETHOD,RpcException.SNOSUCHMETHOD);
			
			// the params read as the values of an array
			Vector vParms=new XmlParser(strIn).parseArray(iFinish,strIn.length());
			return RespWriter.writeObject(m.execute(vParms));
		}
		catch (RpcException e)
		{
			return RespWriter.write(e);
		}
	}
}
