/*
 * Abstract base for callable methods: subclasses supply execute over a parameter Vector and
 * getName, and shutdown does nothing unless overridden.
 */
package net.alvolio.xmlrpc;

import java.util.Vector;

public abstract class Method implements IMethod
{
	public Method()
	{
	}

	public void shutdown()
	{
	}

	public abstract Object execute(Vector vParms) throws RpcException;

	public abstract String getName();
}
