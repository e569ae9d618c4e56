/*
 * Scans XML-RPC value markup held in one string and turns it into Java objects: Integer, Boolean,
 * Double, String, Date, byte[] for base64, Vector for arrays and Hashtable for structs. parseValue
 * reads the type tag after a <value> and dispatches to a per-type parser, and arrays and structs
 * call parseValue again for each element. Every parser records in nIxProcThru the index it
 * consumed up to, and the array and struct loops resume their search from there. That makes this
 * field shared state that each step must leave pointing past what it read. Positions are plain
 * indexes into strSearch, and no XML library is used.
 */
package net.alvolio.xmlrpc;

import helma.xmlrpc.Base64;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public class XmlParser
{
	protected static final String tagValueO="<value>";
	/**
	 * These sizes must equal their tag strings' lengths, since they are added to a found tag's
	 * index to reach its content.
	 */
	protected static final int sizeValueO=7;
	protected static final String tagValueC="</value>";
	protected static final int sizeValueC=8;
	protected static final String tagStNameO="<name>";
	protected static final int sizeStNameO=6;
	
	protected String strSearch;
	/**
	 * Index up to which the latest parse step consumed strSearch; it starts at 0, and RespParser
	 * begins its search from it.
	 */
	protected int nIxProcThru;
	
	public XmlParser(String strSearchIn)
	{
		this.strSearch=strSearchIn;
	}
	
	public XmlParser(StringBuffer sbSearchIn)
	{
		this.strSearch=sbSearchIn.toString();
	}
	
	/**
	 * Counts the <tag> and </tag> occurrences, scanning from iStartIn, that start at or before
	 * iFinishIn, and reports whether the two counts are equal; parseValue uses this to pick the
	 * closing tag that balances a nested array or struct. Example with tag struct on
	 * "<struct><struct></struct>x</struct>" from 0: with iFinishIn 16, the first closing, there
	 * are two openings and one closing, so false. With 26, the last closing, both counts are two,
	 * so true.
	 */
	public static boolean matched(String strSearchIn, String strTagIn, int iStartIn, int iFinishIn)
	{
		boolean bRet=false;
		StringBuffer sbTagO=new StringBuffer();
		sbTagO.append("<").append(strTagIn).append(">");
		String strTagO=sbTagO.toString();
		StringBuffer sbTagC=new StringBuffer();
		sbTagC.append("</").append(strTagIn).append(">");
		String strTagC=sbTagC.toString();
		int iOpenings=0;
		int iClosings=0;
		int iPos=0;
		
		iPos=iStartIn;
		while (iPos<iFinishIn)
		{
			iPos=strSearchIn.indexOf(strTagO,iPos);
			if (iPos>=0)
			{
				if (iPos<=iFinishIn)
				{
					iPos+=strTagO.length();
					iOpenings++;
				}
				else 
					iPos=iFinishIn;
			}
			else
				iPos=iFinishIn;
		}
		
		iPos=iStartIn;
		while (iPos<iFinishIn)
		{
			iPos=strSearchIn.indexOf(strTagC,iPos);
			if (iPos>=0)
			{
				if (iPos<=iFinishIn)
				{
					iPos+=strTagC.length();
					iClosings++;
				}
				else 
					iPos=iFinishIn;
			}
			else
				iPos=iFinishIn;
		}
		
		bRet=iOpenings==iClosings;
		return bRet;
	}
	
	/**
	 * Collects each <value> found before iFinishIn into a Vector, resuming every search from
	 * nIxProcThru as the element's parser left it. Elements whose parser returns null, such as a
	 * malformed date, are skipped, so the Vector can hold fewer items than the array. The <data>
	 * wrapper is not checked.
	 */
	protected Vector parseArray(int iStartIn, int iFinishIn) throws RpcException
	{
		Vector vRet=new Vector();
		int iStart=iStartIn;
		int iFinish=iFinishIn;

		boolean bFound=true;
		do {
			int i=strSearch.indexOf(tagValueO,iStart);
			bFound=(i>=0)&(i<iFinish);
			if (bFound)
			{
				Object oAdd=parseValue(i+sizeValueO,iFinish);
				if (null!=oAdd)
					vRet.addElement(oAdd);	
			}
			iStart=nIxProcThru;
		} while (bFound);

		// Leaving nIxProcThru at the closing tag lets an enclosing array or struct resume its
		// search after this whole array.
		nIxProcThru=iFinish;
		return vRet;
	}
	
	/**
	 * The text between the base64 tags is turned into bytes with the platform default charset and
	 * then decoded by the Base64 class.
	 */
	protected byte[] parseBase64(int iStartIn, int iFinishIn) throws RpcException
	{
		byte[] bRet=null;
		
		char[] chRet=new char[iFinishIn-iStartIn];
		strSearch.getChars(iStartIn,iFinishIn,chRet,0);
		bRet=Base64.decode(new String(chRet).getBytes());

		nIxProcThru=iFinishIn;
		
		return bRet;
	}
	
	
	protected Boolean parseBoolean(int iStartIn, int iFinishIn) throws RpcException
	{
		Boolean bRet=null;
		
		int iRet;
		try
		{
			// Integer.decode accepts forms like "0", "1", "-1" or "0x1": zero gives false and any
			// other integer gives true. Text such as "true" or " 1" is not an integer and becomes
			// a BADPARAMVALUE carrying that text.
			iRet=(Integer.decode(strSearch.substring(iStartIn, iFinishIn))).intValue();
			if (iRet==0)
				bRet=new Boolean(false);
			else
				bRet=new Boolean(true);
			
			nIxProcThru=iFinishIn;
		}
		catch (NumberFormatException ex)
		{
			throw new RpcException(RpcException.BADPARAMVALUE, strSearch.substring(iStartIn, iFinishIn));
		}
		return bRet;
	}
	
	protected Double parseDouble(int iStartIn, int iFinishIn) throws RpcException
	{
		Double dRet=null;
		
		try
		{
			// Unlike Integer.decode in the integer parsers, Double.valueOf tolerates surrounding
			// whitespace and reads exponent forms such as 1.0E10.
			dRet=Double.valueOf(strSearch.substring(iStartIn, iFinishIn));

			nIxProcThru=iFinishIn;

		}
		catch (NumberFormatException ex)
		{
			throw new RpcException(RpcException.BADPARAMVALUE, strSearch.substring(iStartIn, iFinishIn));
		}
		return dRet;
	}
	
	protected Integer parseInt(int iStartIn, int iFinishIn) throws RpcException
	{
		Integer iRet=null;
		
		try
		{
			// Integer.decode also reads hexadecimal and leading-zero octal, so "010" yields 8;
			// text outside int range or not a number becomes a BADPARAMVALUE.
			iRet=Integer.decode(strSearch.substring(iStartIn, iFinishIn));

			nIxProcThru=iFinishIn;

		}
		catch (NumberFormatException ex)
		{
			throw new RpcException(RpcException.BADPARAMVALUE, strSearch.substring(iStartIn, iFinishIn));
		}
		return iRet;
	}
	
	/**
	 * Reads a struct member name starting just after <name>. The text up to the next < is the
	 * name, and that tag must be </name>, otherwise a GENERIC "missing name" is thrown. On success
	 * nIxProcThru is left on the > of </name>.
	 */
	protected String parseName(int iStartIn) throws RpcException
	{
		String strRet=null;
		
		int iPos=0;
		int iDelim=0;
		
		// Positioned after <name> delimiter.  
		// The next tag must be the closing </name>
		iPos=strSearch.indexOf("<", iStartIn);
		if (iPos>0)
		{
			iDelim=strSearch.indexOf(">", iPos);
			if (0==strSearch.substring(iPos+1, iDelim).compareTo("/name"))
			{
				strRet=unescapeString(strSearch.substring(iStartIn, iPos));
				nIxProcThru=iDelim;
			}
			else
				throw new RpcException(RpcException.GENERIC, "missing name");
		}
		else
			throw new RpcException(RpcException.GENERIC, "missing name");
		
		return strRet;
	}
	
	/**
	 * Reads fixed-width fields: a four-digit year, then two-digit month and day, each optionally
	 * preceded by '-', then hour, minute and second, each after one skipped character such as T or
	 * ':'. So both YYYYMMDDTHH:MM:SS and YYYY-MM-DDTHH:MM:SS parse. Month "01" minus 1 gives
	 * Calendar month 0, and the time is taken in the default time zone.
	 */
	protected Date parseDate(int iStartIn, int iFinishIn) throws RpcException
	{
		Date dRet=null;
		int iPos=iStartIn;
		int iYear, iMonth, iDay, iHour, iMinute, iSecond;
		
		try
		{
			iYear=Integer.parseInt(strSearch.substring(iPos, iPos+4));
			iPos+=4;
			if (strSearch.charAt(iPos)=='-') iPos++;
			iMonth=Integer.parseInt(strSearch.substring(iPos,iPos+2))-1;
			iPos+=2;
			if (strSearch.charAt(iPos)=='-') iPos++;
			iDay=Integer.parseInt(strSearch.substring(iPos,iPos+2));
			iPos+=3;
			iHour=Integer.parseInt(strSearch.substring(iPos,iPos+2));
			iPos+=3;
			iMinute=Integer.parseInt(strSearch.substring(iPos,iPos+2));
			iPos+=3;
			iSecond=Integer.parseInt(strSearch.substring(iPos,iPos+2));
			iPos+=3;
			
			GregorianCalendar calendar = new GregorianCalendar(iYear,iMonth,iDay,iHour,iMinute,iSecond);
			dRet=calendar.getTime();
			nIxProcThru=iFinishIn;
		}
		catch (NumberFormatException nfe)
		{
			// A malformed date yields null
		}
		
		return dRet;
	}
	
	protected String parseString(int iStartIn, int iFinishIn) throws RpcException
	{
		String strRet=null;
		
		// Check for escaped entities
		strRet=unescapeString(strSearch.substring(iStartIn, iFinishIn));
		nIxProcThru=iFinishIn;
		
		return strRet;
	}
	
	/**
	 * Collects each <name>/<value> pair before iFinishIn into a Hashtable. The value search starts
	 * from iStart, the same point as the name search. A later duplicate name replaces the earlier
	 * entry.
	 */
	protected Hashtable parseStruct(int iStartIn, int iFinishIn) throws RpcException
	{
		Hashtable hRet=new Hashtable();
		
		int iStart=iStartIn;
		int iFinish=iFinishIn;
		boolean bFound=true;
		
		do {
			int i=strSearch.indexOf(tagStNameO,iStart);
			bFound=(i>=0)&(i<iFinish);
			if (bFound)
			{
				String strName=parseName(i+sizeStNameO);
				i=strSearch.indexOf(tagValueO,iStart);
				Object oVal=null;
				if (i<iFinish) oVal=parseValue(i+sizeValueO,iFinish);
				// Hashtable rejects null values, so members whose parser returns null, such as a
				// malformed date, are left out.
				if (null!=oVal) 
					hRet.put(strName,oVal);
			}
			iStart=this.nIxProcThru;
		} while (bFound);
		
		this.nIxProcThru=iFinish;
		return hRet;
	}
	
	protected Object parseValue(int iStartIn, int iFinishIn) throws RpcException
	{
		Object oRet=null;
		
		int iStart=iStartIn;
		int iFinish=iFinishIn;
		
		int iDelim,iStops;
		iStops=strSearch.indexOf("<",iStart);
		if (iStops>0)
		{
			iDelim=strSearch.indexOf(">",iStops);
		}
		else
		{
			throw new RpcException(RpcException.GENERIC,RpcException.SGENERIC);
		}
		
		// Example: in "<value><i4>42</i4></value>" with iStartIn 7, iStops is 7 and iDelim 10, so
		// strOpen is "i4"; the content starts at 11 and iFinish is the </i4> at 13, giving Integer
		// 42.
		String strOpen=strSearch.substring(iStops+1, iDelim);
		
		int i=0;
		if (0==strOpen.compareTo("/value"))
		{
			// A value with no type tag is read as a string running from iStartIn to this </value>.
			strOpen="string";
			i=iStart;
			iFinish=iStops;
		}
		else
		{
			StringBuffer sb;
			sb=new StringBuffer();
			sb.append("</").append(strOpen).append(">");
			String strTagC=sb.toString(); 

			if ((strOpen.equals("array"))|(strOpen.equals("struct")))
			{
				// Advance to the closing tag that balances the nested openings
				int iPos=iStops;
				iFinish=strSearch.indexOf(strTagC,iPos);
				while ((iPos<iFinishIn)&&(!matched(strSearch,strOpen,iStops,iFinish)))
				{
					iPos=iFinish+1;
					iFinish=strSearch.indexOf(strTagC,iPos);
				}
				i=iDelim+1;
			}
			else
			{
				// Scalar types end at the first matching closing tag, since they cannot nest.
				i=iDelim+1;
				iFinish=strSearch.indexOf(strTagC,i);
			}
			
			if (iFinish<0)
			{
				// A missing closing tag raises PARSE carrying the whole searched range.
				throw new RpcException(RpcException.PARSE, strSearch.substring(iStartIn, iFinishIn));
			}
		}
		
		if ((strOpen.equals("i4"))|(strOpen.equals("int")))
			oRet=this.parseInt(i,iFinish);
		else if (strOpen.equals("boolean"))
			oRet=this.parseBoolean(i,iFinish);
		else if (strOpen.equals("double"))
			oRet=this.parseDouble(i,iFinish);
		else if (strOpen.equals("string"))
			oRet=this.parseString(i,iFinish);
		else if (strOpen.equals("dateTime.iso8601"))
			oRet=this.parseDate(i,iFinish);
		else if (strOpen.equals("base64"))
			oRet=this.parseBase64(i,iFinish);
		else if (strOpen.equals("array"))
			oRet=this.parseArray(i,iFinish);
		else if (strOpen.equals("struct"))
			oRet=this.parseStruct(i,iFinish);
		else
			throw new RpcException(RpcException.BADPARAMTYPE, strOpen+" "+RpcException.SBADPARAMTYPE);
		
		return oRet;
	}

	/**
	 * Copies the text between entities unchanged and replaces each &...; entity. It handles the
	 * five named entities and decimal or hexadecimal references, so &#65; and &#x41; both give
	 * 'A'. Any other entity, an & with no later semicolon, or a reference that is not a valid
	 * number or code point raises BADPARAMVALUE with the whole input. Text without & is returned
	 * as is.
	 */
	protected String unescapeString(String strIn) throws RpcException
	{
		StringBuffer sb=new StringBuffer(strIn.length());
		
		
		// Replace the &amp; &lt; &gt; &quot; and &apos; entities and the character references
		int iAmp=strIn.indexOf('&');
		if (iAmp>=0)
		{
			int iPos=0;
	
			while (iAmp>=0)
			{
				sb.append(strIn.substring(iPos,iAmp));
				
				int iSemi=strIn.indexOf(';',iAmp);
				if (iSemi<0)
					throw new RpcException(RpcException.BADPARAMVALUE, strIn);
				String strEntity=strIn.substring(iAmp,iSemi+1);
				if (strEntity.equals("&amp;"))
				{
					sb.append('&');
				}
				else if (strEntity.equals("&lt;"))
				{
					sb.append('<');
				}
				else if (strEntity.equals("&gt;"))
				{
					sb.append('>');
				}
				else if (strEntity.equals("&quot;"))
				{
					sb.append('"');
				}
				else if (strEntity.equals("&apos;"))
				{
					sb.append('\'');
				}
				else if (strEntity.startsWith("&#"))
				{
					boolean bHex=strEntity.startsWith("&#x");
					try
					{
						sb.appendCodePoint(Integer.parseInt(strEntity.substring(bHex?3:2,strEntity.length()-1),bHex?16:10));
					}
					catch (IllegalArgumentException ex)
					{
						throw new RpcException(RpcException.BADPARAMVALUE, strIn);
					}
				}
				else
				{
					throw new RpcException(RpcException.BADPARAMVALUE, strIn);
				}
				
				iPos=iSemi+1;
				iAmp=strIn.indexOf('&',iPos);
			}
			if (iPos<strIn.length())
				sb.append(strIn.substring(iPos));
			
			return sb.toString();
		}
		else
		{
			return strIn;
		}
	}

}
