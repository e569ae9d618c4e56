/*
 * Stand-in for John Wilson's MinML socket server, which no registry serves with the
 * API that net.alvolio.xmlrpc.RpcServer uses. Written from its callers (RpcServer and
 * velledex.net.Superviseur), with only what they use: run() accepts connections and
 * hands each to a worker of makeNewWorker() on a thread of its own, until shutDown()
 * closes the socket.
 */
package uk.co.wilson.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class MinMLSocketServer implements Runnable
{
	protected final ServerSocket serverSocket;

	public MinMLSocketServer(ServerSocket serverSocket)
	{
		this.serverSocket=serverSocket;
	}

	public void run()
	{
		try
		{
			while (true)
			{
				final Socket socket=serverSocket.accept();
				final Worker worker=makeNewWorker();
				Thread thread=new Thread(new Runnable()
				{
					public void run()
					{
						worker.serve(socket);
					}
				});
				thread.setDaemon(true);
				thread.start();
			}
		}
		catch (IOException e)
		{
			// the socket is closed: the server stops
		}
	}

	public void shutDown() throws IOException
	{
		serverSocket.close();
	}

	protected abstract Worker makeNewWorker();

	public abstract class Worker
	{
		protected abstract void process(Socket socket) throws Exception;

		void serve(Socket socket)
		{
			try
			{
				process(socket);
			}
			catch (Exception e)
			{
				System.err.println("MinMLSocketServer: "+e);
			}
			finally
			{
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
