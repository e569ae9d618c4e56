package net.alvolio.xmlrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RpcTest
{
	protected int iPort;
	protected RpcServer server;
	protected Thread thread;
	protected RpcClient client;

	@Before
	public void setUp() throws Exception
	{
		ServerSocket socket=new ServerSocket(0);
		iPort=socket.getLocalPort();
		server=new RpcServer(socket,4,8,6,120000,120000);
		server.getDispatcher().addMethod(new Method()
		{
			public String getName()
			{
				return "echo";
			}

			public Object execute(Vector vParms)
			{
				return vParms;
			}
		});
		server.getDispatcher().addMethod(new Method()
		{
			public String getName()
			{
				return "refuse";
			}

			public Object execute(Vector vParms) throws RpcException
			{
				throw new RpcException(RpcException.APPCODE+1,"refus de "+vParms.elementAt(0));
			}
		});
		thread=new Thread(server);
		thread.start();
		client=new RpcClient();
		client.setUrl("http://localhost:"+iPort);
	}

	@After
	public void tearDown() throws Exception
	{
		server.shutDown();
	}

	@Test(timeout=20000)
	public void valuesComeBackEqual() throws Exception
	{
		Hashtable hStruct=new Hashtable();
		hStruct.put("liste",new Vector(Arrays.asList(Integer.valueOf(1),"deux",new Vector())));
		hStruct.put("quand",new GregorianCalendar(2026,11,10,8,30,15).getTime());
		hStruct.put("vide","");
		hStruct.put("a & b < c > d",Integer.valueOf(7));
		byte[] ab={0,1,2,(byte)250,(byte)255};
		Vector vParms=new Vector(Arrays.asList(Integer.valueOf(-42),Boolean.TRUE,Boolean.FALSE,Double.valueOf(3.25),
			"a & b < c > d, Entrée",new GregorianCalendar(2002,0,31,23,59,0).getTime(),hStruct,"",ab));

		Vector vRet=(Vector)client.execute("echo",vParms);

		assertArrayEquals(ab,(byte[])vRet.remove(vRet.size()-1));
		vParms.remove(ab);
		assertEquals(vParms,vRet);
		// the same connection serves a second call
		assertEquals(new Vector(),client.execute("echo",new Vector()));
	}

	@Test
	public void contentLengthCountsTheBytesOfTheResponse() throws Exception
	{
		Socket socket=new Socket("localhost",iPort);
		byte[] abCall=CallWriter.write("echo",new Vector(Arrays.asList("Entrée é"))).toString().getBytes();
		OutputStream ostrm=socket.getOutputStream();
		ostrm.write(("POST / HTTP/1.1\r\nContent-Length: "+abCall.length+"\r\n\r\n").getBytes());
		ostrm.write(abCall);
		ostrm.flush();

		DataInputStream istrm=new DataInputStream(socket.getInputStream());
		int iLength=-1;
		for (String strLine=istrm.readLine();strLine.length()>0;strLine=istrm.readLine())
			if (strLine.startsWith("Content-Length: ")) iLength=Integer.parseInt(strLine.substring(16));
		byte[] abBody=new byte[iLength];
		istrm.readFully(abBody);
		assertTrue(new String(abBody).endsWith("</methodResponse>"));
		socket.close();
	}

	@Test
	public void aBodyThatArrivesInPiecesIsReadWhole() throws Exception
	{
		// as from the network: a few bytes at a time, with nothing buffered in between
		InputStream istrm=new ByteArrayInputStream(CallWriter.write("echo",new Vector(Arrays.asList("Entrée"))).toString().getBytes())
		{
			public synchronized int read(byte[] ab, int iOff, int iLen)
			{
				return super.read(ab,iOff,Math.min(iLen,10));
			}

			public synchronized int available()
			{
				return 0;
			}
		};
		ByteArrayOutputStream ostrm=new ByteArrayOutputStream();
		((RpcServer.RpcWorker)server.makeNewWorker()).processPost(istrm,ostrm,"/","HTTP/1.1");
		assertTrue(ostrm.toString().contains("<string>Entrée</string>"));
	}

	@Test
	public void aCallThatCannotConnectThrows() throws Exception
	{
		server.shutDown();
		thread.join(5000);
		try
		{
			client.execute("echo",new Vector());
			fail("no exception");
		}
		catch (RpcException e)
		{
			assertEquals(RpcException.GENERIC,e.getCode());
			assertTrue(e.getCause() instanceof ConnectException);
		}
	}

	@Test(timeout=20000)
	public void aClientBuiltFromAUrlSendsXml() throws Exception
	{
		final ServerSocket listen=new ServerSocket(0);
		Thread caller=new Thread()
		{
			public void run()
			{
				try
				{
					new RpcClient(new URL("http://localhost:"+listen.getLocalPort())).execute("echo",new Vector());
				}
				catch (Exception e)
				{
				}
			}
		};
		caller.start();
		Socket socket=listen.accept();
		DataInputStream istrm=new DataInputStream(socket.getInputStream());
		String strType=null;
		for (String strLine=istrm.readLine();strLine.length()>0;strLine=istrm.readLine())
			if (strLine.toLowerCase().startsWith("content-type: ")) strType=strLine.substring(14);
		socket.close();
		listen.close();
		assertEquals(HttpClient.byXml,strType);
	}

	@Test
	public void faultsReachTheCaller()
	{
		assertFault(RpcException.APPCODE+1,"refus de x","refuse");
		assertFault(RpcException.NOSUCHMETHOD,RpcException.SNOSUCHMETHOD,"inconnue");
	}

	protected void assertFault(int iCode, String strMessage, String strMethod)
	{
		try
		{
			client.execute(strMethod,new Vector(Arrays.asList("x")));
			fail("no fault");
		}
		catch (RpcException e)
		{
			assertEquals(iCode,e.getCode());
			assertEquals(strMessage,e.getMessage());
		}
	}

	@Test
	public void badValuesAndUnknownTypesAreRefused()
	{
		assertParseFault(RpcException.BADPARAMVALUE,"<i4>douze</i4>");
		assertParseFault(RpcException.BADPARAMVALUE,"<string>a &nbsp; b</string>");
		assertParseFault(RpcException.BADPARAMTYPE,"<float>1.5</float>");
		assertParseFault(RpcException.BADPARAMVALUE,"<string>&#xZZ;</string>");
	}

	@Test
	public void quotesAndCharacterReferencesAreRead() throws Exception
	{
		assertEquals("\"l'Entrée\" é",new RespParser("<methodResponse><params><param><value><string>&quot;l&apos;Entr&#233;e&quot; &#xe9;</string></value></param></params></methodResponse>").parseXml());
	}

	protected void assertParseFault(int iCode, String strValue)
	{
		try
		{
			new RespParser("<methodResponse><params><param><value>"+strValue+"</value></param></params></methodResponse>").parseXml();
			fail("no fault");
		}
		catch (RpcException e)
		{
			assertEquals(iCode,e.getCode());
		}
	}

	@Test
	public void shutDownEndsTheServerThread() throws Exception
	{
		server.shutDown();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
