package net.alvolio.xmlrpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient
{
	public static final String byXml="text/xml";
	
	protected URL url;
	protected String strUri="/";
	protected String strContentType;
	protected boolean bKeepAlive=true;
	protected HttpURLConnection conn;
	protected Response resp;
	
	public HttpClient()
	{
	}
	
	public HttpClient(URL urlIn)
	{
		setUrl(urlIn);
	}
	
	public void setUrl(URL urlIn)
	{
		url=urlIn;
		strUri=(urlIn.getPath().length()>0)?urlIn.getPath():"/";
	}
	
	public void setContentType(String strIn)
	{
		strContentType=strIn;
	}
	
	public void writePost(byte[] abIn) throws IOException
	{
		writePost(strUri,abIn);
	}
	
	public void writePost(String strPathIn, byte[] abIn) throws IOException
	{
		conn=(HttpURLConnection)new URL(url.getProtocol(),url.getHost(),url.getPort(),strPathIn).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (null!=strContentType) conn.setRequestProperty("Content-Type",strContentType);
		if (!bKeepAlive) conn.setRequestProperty("Connection","close");
		
		OutputStream ostrm=conn.getOutputStream();
		ostrm.write(abIn);
		ostrm.close();
		
		InputStream istrm=conn.getInputStream();
		resp=new Response(new String(istrm.readAllBytes()));
		istrm.close();
	}
	
	public Response getResponse()
	{
		return resp;
	}
	
	public void closeConnection()
	{
		if (null!=conn) conn.disconnect();
	}
	
	public boolean getKeepAlive()
	{
		return bKeepAlive;
	}
	
	public void setKeepAlive(boolean bIn)
	{
		bKeepAlive=bIn;
	}
	
	public String getUri()
	{
		return strUri;
	}
	
	public void setUri(String strIn)
	{
		strUri=strIn;
	}
	
	public static class Response
	{
		protected String strContent;
		
		public Response(String strIn)
		{
			strContent=strIn;
		}
		
		public String getContent()
		{
			return strContent;
		}
	}
}
