package se.jalrizo.mobile.util;

import java.util.Enumeration;
import java.util.Vector;

public class StringUtil {

	public StringUtil() {
	}

	public static String replace(String _text, String _searchStr, String _replacementStr) {
	    // An empty search string replaces nothing; it would be found at the same place forever
	    if (_searchStr.length() == 0) {
	        return _text;
	    }

	    // String buffer to store the result
	    StringBuffer sb = new StringBuffer();

	    // Search for the first occurrence
	    int searchStringPos = _text.indexOf(_searchStr);
	    int startPos = 0;
		int searchStringLength = _searchStr.length();

		// Append text up to each occurrence followed by the replacement
	    while (searchStringPos != -1) {
	        sb.append(_text.substring(startPos, searchStringPos)).append(_replacementStr);
	        startPos = searchStringPos + searchStringLength;
	        searchStringPos = _text.indexOf(_searchStr, startPos);
	    }
	    // Append the remaining text
	    sb.append(_text.substring(startPos,_text.length()));

		return sb.toString();
	}

	public static String pad(Object value, int padlen, String pad) {
		String padding = new String();

		int len = Math.abs(padlen) - value.toString().length();

		if (len < 1)
			return value.toString();

		for (int i = 0; i < len; i++) {
			padding = padding + pad;
		}

		if (padlen < 0) {
			return padding + value;
		}

		return value + padding;
	}

	public static String join(Vector s,String delimiter) {
		StringBuffer buffer = new StringBuffer();
		Enumeration e = s.elements();

		if (e.hasMoreElements()) {
			buffer.append(e.nextElement());
			while (e.hasMoreElements()) {
				Object element = e.nextElement();
				if(element!=null){
					buffer.append(delimiter);
					buffer.append(element);
				}
			}
		}
		return buffer.toString();
	}

	public static String joinReverse(Vector s,String delimiter) {
		StringBuffer buffer = new StringBuffer();

		for(int i=s.size()-1; i>=0; i--) {
			buffer.append(s.elementAt(i--));
			while (i>=0) {
				buffer.append(delimiter);
				buffer.append(s.elementAt(i));
				i--;
			}
		}
		return buffer.toString();
	}

	/**
	 * Splits the text at the specified character, dropping the separators.
	 */
	public static String[] split(String text,char c) {
		text=text.trim();

		if(text.length()==0){
			return new String[0];
		}

		int length=text.length(), first=0, last=0, count=1;
		for(int i=0;i<length;i++) {
			if(c==text.charAt(i) && i!=length-1) {
				count++;
			}
		}

		String[] array = new String[count];
		int j=0;
		for(int i=0;i<length;i++) {
			if(c==text.charAt(i)) {
				last=i;
				array[j++]=text.substring(first,last).trim();
				first=last+1;
			}
		}

		if((length==1 && j==0) || last!=length-1) {
			array[j++]=text.substring(first,length);
		}

		return array;
	}

	/**
	 * Appends a xml tag with content to a string buffer.
	 */
	public static void appendTagToBuffer(StringBuffer buffer, String tag, String value) {
		buffer.append('<').append(tag).append('>').append(value).append("</").append(tag).append('>');
	}

	public static boolean contains(String source, String key){
		return source!=null && source.toLowerCase().indexOf(key.toLowerCase())!=-1;
	}

	/**
	 * Limits the number of characters in src to maxLen.
	 */
	public static String limit(String src, int maxLen) {
		return src.substring(0, Math.min(src.length(), maxLen));
	}

	public static String getClassName(String fullClassName) {
		int lastDotIndex = fullClassName.lastIndexOf('.');

		return fullClassName.substring(lastDotIndex+1);
	}

	public static String getClassName(Class c) {
		String fullClassName = c.getName();

		return getClassName(fullClassName);
	}
}
