/*
 * Serializes Java values into XML-RPC <value> markup appended to a caller's StringBuffer.
 * writeObject picks the element by runtime type and recurses into Vector elements and Hashtable
 * entries, while the other methods emit individual elements. Any other type, including null,
 * raises BADPARAMTYPE. Output appended before such an error stays in the buffer.
 */
package net.alvolio.xmlrpc;

import helma.xmlrpc.Base64;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlWriter
{
	protected static void writeBase64(StringBuffer sbAppend, byte[] b)
	{
		sbAppend.append("<value><base64>");
		sbAppend.append(Base64.encode(b));
		sbAppend.append("</base64></value>");
	}

	protected static void writeObject(StringBuffer sbAppend, Object oIn) throws RpcException
	{
		int i;
		Object o;
		
		// Integers are tagged i4, which XmlParser reads like int. Booleans become 1 or 0 to match
		// parseBoolean's zero test. Double.toString may use exponent notation, which
		// Double.valueOf reads back.
		if (oIn instanceof Integer)
			XmlWriter.writeValue(sbAppend,"i4",((Integer)oIn).toString());	
		else if (oIn instanceof Boolean)
			XmlWriter.writeValue(sbAppend,"boolean",((Boolean)oIn).booleanValue()?"1":"0");
		else if (oIn instanceof Double)
			XmlWriter.writeValue(sbAppend,"double",((Double)oIn).toString());	
		else if (oIn instanceof String)
			XmlWriter.writeString(sbAppend,(String)oIn);
		else if (oIn instanceof Date)
			XmlWriter.writeDate(sbAppend, (Date)oIn);
		else if (oIn instanceof byte[])
			XmlWriter.writeBase64(sbAppend, (byte[])oIn);
		else if (oIn instanceof Vector)
		{
			sbAppend.append("<value><array><data>");
			Vector vIn=(Vector)oIn;
			int iUbound=vIn.size();
			for (i=0;i<iUbound;i++)
			{
				XmlWriter.writeObject(sbAppend, vIn.elementAt(i));
			}
			sbAppend.append("</data></array></value>");
		}
		else if (oIn instanceof Hashtable)
		{
			sbAppend.append("<value><struct>");
			Hashtable hIn=(Hashtable)oIn;
			// Hashtable enumeration order is unspecified, so members come out in no fixed order; a
			// non-String key raises BADPARAMTYPE partway through the struct.
			Enumeration e=hIn.keys();
			while (e.hasMoreElements())
			{
				o=e.nextElement();
				if (o instanceof String)
				{
					String strMember=(String)o;
					Object oMember=hIn.get(o);
					// Names escape like writeString, with & replaced first so the ampersands added
					// by the later replacements are not escaped again.
					sbAppend.append("<member><name>").append(strMember.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")).append("</name>");
					XmlWriter.writeObject(sbAppend,oMember);
					sbAppend.append("</member>");
				}
				else
				{
					throw new RpcException(RpcException.BADPARAMTYPE, "Key is not string");
				}
			}
			sbAppend.append("</struct></value>");
		}
		else
			throw new RpcException(RpcException.BADPARAMTYPE, RpcException.SBADPARAMTYPE);
	}

	/**
	 * Writes local time fields from the default Calendar as YYYY-MM-DDTHH:MM:SS, padding each
	 * field below 10 with one zero.
	 */
	protected static void writeDate(StringBuffer strBuf, Date d)
	{
		Calendar c=Calendar.getInstance();
		
		c.setTime(d);
		
		strBuf.append("<value><dateTime.iso8601>");
		
		// The year gets the same single zero, so a year below 10 yields two digits and a year from
		// 10 to 999 is unpadded, which parseDate's four-digit year does not expect.
		int i=c.get(Calendar.YEAR);
		String strNumber=Integer.toString(i);
		if (i<10) strBuf.append("0");
		strBuf.append(strNumber);
		strBuf.append("-");
		
		i=c.get(Calendar.MONTH)+1;							//pretend January is month 1
		strNumber=Integer.toString(i);
		if (i<10) strBuf.append("0");
		strBuf.append(strNumber);
		strBuf.append("-");
		
		i=c.get(Calendar.DATE);
		strNumber=Integer.toString(i);
		if (i<10) strBuf.append("0");
		strBuf.append(strNumber);
		strBuf.append("T");
		
		i=c.get(Calendar.HOUR_OF_DAY);
		strNumber=Integer.toString(i);
		if (i<10) strBuf.append("0");
		strBuf.append(strNumber);
		strBuf.append(":");
		
		i=c.get(Calendar.MINUTE);
		strNumber=Integer.toString(i);
		if (i<10) strBuf.append("0");
		strBuf.append(strNumber);
		strBuf.append(":");
		
		i=c.get(Calendar.SECOND);
		strNumber=Integer.toString(i);
		if (i<10) strBuf.append("0");
		strBuf.append(strNumber);
			
		strBuf.append("</dateTime.iso8601></value>");

	}

	/**
	 * Only &, < and > are escaped; quotes and all other characters are copied unchanged, and
	 * unescapeString reads them back as is.
	 */
	protected static void writeString(StringBuffer sbAppend, String strIn)
	{
		sbAppend.append("<value><string>");
		
		int j=strIn.length();
		for (int i=0;i<j;i++)
		{
			char cLook=strIn.charAt(i);
			if (cLook=='&')
				sbAppend.append("&amp;");
			else if (cLook=='<')
				sbAppend.append("&lt;");
			else if (cLook=='>')
				sbAppend.append("&gt;");
			else
				sbAppend.append(cLook);
		}
		sbAppend.append("</string></value>");
	}

	/**
	 * Copies strValIn into the element without escaping; writeObject passes it only numeric or 1/0
	 * text, while RespWriter also passes a fault message.
	 */
	protected static void writeValue(StringBuffer sbAppend, String strTypeIn, String strValIn)
	{
		sbAppend.append("<value><");
		sbAppend.append(strTypeIn);
		sbAppend.append(">");
		sbAppend.append(strValIn);
		sbAppend.append("</");
		sbAppend.append(strTypeIn);
		sbAppend.append("></value>");
	}

}
