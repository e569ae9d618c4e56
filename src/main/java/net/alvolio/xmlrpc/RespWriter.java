/*
 * Builds complete XML-RPC methodResponse documents: either a success response wrapping one value
 * written by XmlWriter, or a fault struct carrying an RpcException's code and message.
 */
package net.alvolio.xmlrpc;

public class RespWriter extends XmlWriter
{
	public static StringBuffer write(RpcException rExcept)
	{
		StringBuffer sbRet=new StringBuffer(200);
		sbRet.append("<?xml version=\"1.0\"?><methodResponse><fault><value>");
		sbRet.append("<struct><member><name>faultCode</name>");
		XmlWriter.writeValue(sbRet,"int",Integer.toString(rExcept.getCode()));
		sbRet.append("</member><member><name>faultString</name>");
		// writeValue copies the message unchanged, unlike writeString, which escapes &, < and >.
		XmlWriter.writeValue(sbRet,"string",rExcept.getMessage());
		sbRet.append("</member></struct>");
		sbRet.append("</value></fault></methodResponse>");
		
		return sbRet;
	}

	public static StringBuffer writeObject(Object oIn)
	{
		StringBuffer sbRet=new StringBuffer(200);

		try
		{
			sbRet.append("<?xml version=\"1.0\"?><methodResponse><params><param>");
			XmlWriter.writeObject(sbRet, oIn);
			sbRet.append("</param></params></methodResponse>");
		}
		catch (RpcException e)
		{
			// If a value cannot be serialized, the partly built buffer is dropped and a fault
			// response with that exception's code and message is returned instead.
			sbRet=RespWriter.write(e);
		}
		return sbRet;
	}
}
