/*
 * Keeps a bounded in-memory log of timestamped messages and echoes each one to System.out. The
 * static add and addError calls go through a lazily created shared instance that holds 100
 * entries. addError also prints the stack trace and logs the exception's class name and message as
 * a second entry. Entries sit in a doubly linked list with the newest at firstEntry, and the
 * oldest is dropped once the cap is passed. A separate static dump decodes a gzip buffer to the
 * console only while extra debugging is on.
 */
package se.jalrizo.mobile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import se.jalrizo.mobile.util.CalendarUtil;
import se.jalrizo.mobile.util.GZIPInputStream;
import se.jalrizo.mobile.util.StringUtil;

/**
 * Logs different events. Mostly useful to see what's done in the background.
 */
public class EventLog
{
static boolean extraDebuggingEnabled = false;

/**
 * Enables some extra debugging features.
 */
public static void enableExtraDebugging(boolean enable) 
{
	extraDebuggingEnabled = enable;
}

static EventLog eventLog = null;
static boolean loggingEnabled = true;
public static EventLog getInstance()
{
	if(eventLog == null) {
		eventLog = new EventLog(100);
	}
	return eventLog;
}

public static void addError(String msg, Throwable t)
{
	if(t != null) {
		t.printStackTrace();
	}
	if(loggingEnabled) {
		getInstance().addLogEntry(msg);
		if(t != null) {
			// Logged as its own entry, so one error with a throwable takes two slots of the cap.
			getInstance().addLogEntry(formatException(t));
		}
	}
}
private static String formatException(Throwable t)
{
	StringBuffer sb = new StringBuffer();
	sb.append(StringUtil.getClassName(t.getClass()));
	if(t.getMessage() != null) {
		sb.append(": ");
		sb.append(t.getMessage());
	}
	return sb.toString();
}

public static void add(String msg)
{
	if(loggingEnabled) {
		getInstance().addLogEntry(msg);
	}
}

class Entry
{
	Entry nextEntry;
	Entry prevEntry;
	String str;
	/**
	 * Linking both neighbours back to this entry lets a single constructor call insert it anywhere
	 * in the list.
	 */
	Entry(Entry nextEntry, Entry prevEntry, String str) {
		this.nextEntry = nextEntry;
		this.prevEntry = prevEntry;
		this.str = str;
		if(nextEntry != null) {
			nextEntry.prevEntry = this;
		}
		if(prevEntry != null) {
			prevEntry.nextEntry = this;
		}
	}
}
	
int entryCount = 0;
Entry firstEntry;
Entry lastEntry;
int maxEntryCount;
public EventLog(int maxEntryCount) 
{
	entryCount = 0;
	this.maxEntryCount = maxEntryCount;
}
public synchronized void addLogEntry(String str)
{
	if(!loggingEnabled) {
		return;
	}
	// The timestamp is prefixed before printing, so the console and the stored entry show the same
	// text.
	StringBuffer sb = new StringBuffer(CalendarUtil.getTimeString());
	sb.append(": ");
	sb.append(str);
	str = sb.toString();
	System.out.println(str);
	entryCount++;
	if(lastEntry == null) {
		firstEntry = lastEntry = new Entry(null, null, str);
	} else {
		// With a cap of 100, the 101st entry raises the count to 101, then drops the oldest
		// (lastEntry) and brings the count back to 100.
		if(entryCount > maxEntryCount) {
			entryCount--;
			lastEntry.prevEntry.nextEntry = null;
			lastEntry = lastEntry.prevEntry;
		}
		// New entries are always prepended, so firstEntry is the newest and lastEntry the oldest.
		firstEntry = new Entry(firstEntry, null, str);
	}
}

public Vector getEntryStrings()
{
	Vector v = new Vector(entryCount);
	// Walks from the oldest toward the newest entry, giving chronological order.
	for(Entry e = lastEntry; e != null; e = e.prevEntry) {
		v.addElement(e.str);
	}
	return v;
}

public Vector getEntryStringsReversed()
{
	Vector v = new Vector(entryCount);
	for(Entry e = firstEntry; e != null; e = e.nextEntry) {
		v.addElement(e.str);
	}
	return v;
}

public synchronized String toString()
{
	// Joins the entries oldest first, one per HTML line break.
	return StringUtil.join(getEntryStrings(), "<br/>");
}

/**
 * Decompresses a byte buffer and prints it to the System.out/java console.
 * Note that this code will only execute if extra debugging is enabled, otherwise
 * it will just return. 
 * @param byteBuffer Byte buffer to print uncompressed. 
 */
public static void addCompressedBuffer(byte[] byteBuffer)
{
	if(!extraDebuggingEnabled) return;
	try {
		InputStreamReader inputStreamReader = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(byteBuffer)), "UTF-8");
		System.out.println("Uncompressed stream data:");
		// Decoded text is printed in chunks of up to 500 characters until the reader reports end
		// of stream.
		char[] tmpBuf = new char[500];
		int result = 0;
		while((result = inputStreamReader.read(tmpBuf)) != -1)
		{
			System.out.print(new String(tmpBuf, 0, result));
		}
		inputStreamReader.close();
	} catch (IOException ex) {EventLog.addError("Failed uncompressing stream.", ex);}
}

}
