package net.alvolio.xmlrpc;

import java.util.Vector;

public class CallWriter extends XmlWriter
{
	public static StringBuffer write(String strMethNameIn, Vector vParmsIn) throws RpcException
	{
		StringBuffer sbRet=new StringBuffer(200);
		sbRet.append("<?xml version=\"1.0\"?><methodCall><methodName>");
		sbRet.append(strMethNameIn);
		sbRet.append("</methodName><params>");
		int iUbound=vParmsIn.size();
		for (int i=0;i<iUbound;i++)
		{
			sbRet.append("<param>");
			XmlWriter.writeObject(sbRet,vParmsIn.elementAt(i));
			sbRet.append("</param>");
		}
		sbRet.append("</params></methodCall>");
		
		return sbRet;
	}
}
