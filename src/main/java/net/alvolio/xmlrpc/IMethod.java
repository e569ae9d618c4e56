package net.alvolio.xmlrpc;

import java.util.Vector;

public interface IMethod
{
	public Object execute(Vector vParms) throws RpcException;

	public String getName();

	public void shutdown();
}
