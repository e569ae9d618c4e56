/*
 * Stand-in for John Wilson's MinML HTTP server, which no registry serves with the API
 * that net.alvolio.xmlrpc.RpcServer uses. Written from its callers, with only what they
 * use: each request's line, headers and Content-Length bytes are read whole, a POST is
 * handed to processPost, any other method answers 405; the connection serves requests
 * until the client closes it. The worker and request counts and the timeout that the
 * constructor takes are not used: each connection has a thread of its own.
 */
package uk.co.wilson.net.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import uk.co.wilson.net.MinMLSocketServer;

public abstract class MinMLHTTPServer extends MinMLSocketServer
{
	protected static final byte[] okMessage=" 200 OK\r\n".getBytes();
	protected static final byte[] keepConnection="Connection: Keep-Alive\r\n".getBytes();
	protected static final byte[] endOfLine="\r\n".getBytes();

	public MinMLHTTPServer(ServerSocket serverSocket, int minWorkers, int maxWorkers, int timeout, int backlog, int maxRequests)
	{
		super(serverSocket);
	}

	public abstract class HTTPWorker extends Worker
	{
		protected void process(Socket socket) throws Exception
		{
			InputStream in=new BufferedInputStream(socket.getInputStream());
			OutputStream out=socket.getOutputStream();
			String requestLine;
			while ((requestLine=readLine(in))!=null)
			{
				String[] request=requestLine.split(" ");
				int contentLength=0;
				for (String header=readLine(in);header!=null&&header.length()>0;header=readLine(in))
				{
					if (header.toLowerCase().startsWith("content-length:"))
						contentLength=Integer.parseInt(header.substring(15).trim());
				}
				byte[] body=in.readNBytes(contentLength);
				if ("POST".equals(request[0]))
				{
					processPost(new ByteArrayInputStream(body),out,request[1],request[2]);
				}
				else
				{
					out.write((request[2]+" 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n").getBytes());
					out.flush();
				}
			}
		}

		// a line of the request, without its end; null at the end of the stream
		private String readLine(InputStream in) throws IOException
		{
			ByteArrayOutputStream line=new ByteArrayOutputStream();
			int c=in.read();
			if (c<0) return null;
			while (c>=0&&c!='\n')
			{
				if (c!='\r') line.write(c);
				c=in.read();
			}
			return line.toString("ISO-8859-1");
		}

		protected abstract void processPost(InputStream in, OutputStream out, String path, String version) throws Exception;
	}
}
