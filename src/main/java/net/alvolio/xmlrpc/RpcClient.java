/*
 * Client side of XML-RPC over HTTP: execute serializes a call with CallWriter, posts it through an
 * HttpClient set to send XML, and parses the reply with RespParser. The HttpClient is kept for the
 * object's lifetime. So URL, URI and keep-alive settings carry over to later calls, and finished
 * closes its connection.
 */
package net.alvolio.xmlrpc;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class RpcClient
{
	protected HttpClient myClient; 
	
	public RpcClient()
	{
		myClient=new HttpClient();
		myClient.setContentType(HttpClient.byXml);
	}
	
	public RpcClient(String strIn) throws IOException, MalformedURLException
	{
		URL url=new URL(strIn);
		myClient=new HttpClient(url);
		myClient.setContentType(HttpClient.byXml);
	}
	
	public RpcClient(URL urlIn) throws IOException
	{
		myClient=new HttpClient(urlIn);
		myClient.setContentType(HttpClient.byXml);
	}
	
	public void setUrl(String strIn) throws IOException, MalformedURLException
	{
		URL url=new URL(strIn);
		myClient.setUrl(url);
	}

	public Object execute(String strMethNameIn, Vector vParmsIn) throws RpcException
	{
		// A null path selects the writePost overload that takes no path.
		return execute(null,strMethNameIn,vParmsIn);
	}

	public Object execute(String pathIn,String strMethNameIn, Vector vParmsIn) throws RpcException
	{
		Object o=null;

		StringBuffer sb=CallWriter.write(strMethNameIn,vParmsIn);
		try
		{
			// getBytes encodes the request with the platform default charset.
			if (null==pathIn)
				myClient.writePost(sb.toString().getBytes());
			else
				myClient.writePost(pathIn,sb.toString().getBytes());
			
			String str=myClient.getResponse().getContent();
			// A null or empty body is reported as a GENERIC RpcException with the message "No
			// response" instead of being handed to the parser.
			if (null==str||str.length()<=0)
				throw new RpcException(RpcException.GENERIC,"No response");
			RespParser rp=new RespParser(str);
			o=rp.parseXml();
		}
		catch (RpcException e)
		{
			o=null;
			throw e;
		}
		catch (IOException e)
		{
			o=null;
			// I/O failures are wrapped in a GENERIC RpcException whose message is the exception's
			// text and whose cause is the original, so callers handle a single exception type.
			RpcException re=new RpcException(RpcException.GENERIC,e.toString());
			re.initCause(e);
			throw re;
		}
		
		return o;
	}

	public void finished()
	{
		myClient.closeConnection();
	}
	
	public boolean getKeepAlive()
	{
		return myClient.getKeepAlive();
	}
	
	public String getUri()
	{
		return myClient.getUri();
	}
	
	public void setKeepAlive(boolean bIn)
	{
		myClient.setKeepAlive(bIn);
	}
	
	public void setUri(String strIn)
	{
		myClient.setUri(strIn);
	}
	


}
