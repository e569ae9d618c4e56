/*
 * HTTP server that answers XML-RPC POST requests. Each worker reads the whole request body, passes
 * it with the request path to a shared Dispatcher, and writes the dispatcher's XML reply back with
 * a status line, headers and content length. The dispatcher is created by init, which the
 * constructor calls after the superclass is set up; setDispatcher can replace it for every worker.
 */
package net.alvolio.xmlrpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;

import uk.co.wilson.net.MinMLSocketServer;
import uk.co.wilson.net.http.MinMLHTTPServer;

public class RpcServer extends MinMLHTTPServer
{

	protected Dispatcher dispatcher;
	
	/**
	 * Header lines stored as bytes, each ending in CRLF except contentLength, whose number and
	 * line end are written per response.
	 */
	public static final byte[] contentTypeXML="Content-Type: text/xml\r\n".getBytes();
	public static final byte[] contentLength="Content-Length: ".getBytes();
	
	public RpcServer(ServerSocket listenIn, int iMinWorkersIn, int iMaxWorkersIn, int iTimeoutIn, int iBacklogIn, int iMaxRequestsIn)
	{
		super(listenIn,iMinWorkersIn,iMaxWorkersIn,iTimeoutIn,iBacklogIn,iMaxRequestsIn);
		this.init();
	}

	public Dispatcher getDispatcher()
	{
		return dispatcher;
	}
	
	protected void init()
	{
		dispatcher=new Dispatcher();
	}

	protected MinMLSocketServer.Worker makeNewWorker()
	{
		// Every worker the superclass pool creates is an RpcWorker, so each POST is routed to the
		// dispatcher.
		return new RpcWorker();
	}
	
	protected void setDispatcher(Dispatcher dIn)
	{
		dispatcher=dIn;
	}
	

	
	protected class RpcWorker extends HTTPWorker
	{
		public RpcWorker()
		{
			super();
		}
		
		protected void processPost(InputStream istrm, OutputStream ostrm, String strFullPath, String strVer) throws Exception
		{
			InputStreamReader isr=new InputStreamReader(istrm);
			StringBuffer sb=new StringBuffer(1024);
			final int BUFSIZE=250;
			char[] ach=new char[BUFSIZE];
			int iRead=0;
			int iWaited=0;
			int iMaxWait=20000;
			
			// Reads until read returns -1 at end of stream. Each pass adds 5 to iWaited and sleeps
			// 5 ms, so on the 4001st pass iWaited reaches 20005 and an IOException ends the
			// request, dropping what was read. An interrupted sleep is ignored and the loop goes
			// on.
			do
			{
				try
				{
					iRead=isr.read(ach,0,BUFSIZE);

					if (iRead>0) sb.append(ach,0,iRead);
					
					iWaited+=5;
					if (iWaited<=iMaxWait) Thread.sleep(5);
					else throw new IOException();
				}
				catch (InterruptedException ex)
				{
				}
			} while (iRead>=0);
			

			
			StringBuffer sbResp=dispatcher.executePost(strFullPath, sb);
			// Content-Length counts these bytes, encoded with the platform default charset, which
			// are exactly the bytes written as the body.
			byte[] abResp=sbResp.toString().getBytes();
			
			// strVer opens the status line, followed by the superclass's OK and keep-connection
			// sequences; after the length, two endOfLine writes end that header and then the
			// header block.
			ostrm.write(strVer.getBytes());
			ostrm.write(MinMLHTTPServer.okMessage);
			ostrm.write(contentTypeXML);
			ostrm.write(MinMLHTTPServer.keepConnection);
			ostrm.write(contentLength);
			ostrm.write(Integer.toString(abResp.length).getBytes());
			ostrm.write(MinMLHTTPServer.endOfLine);
			ostrm.write(MinMLHTTPServer.endOfLine);
			ostrm.write(abResp);
			ostrm.flush();
		}
	}

}
