/*
 * Keeps one socket connection to the server at address, queues outgoing messages, and writes each
 * one as XML that is encrypted with SttCipher, Base64-encoded and framed between byte 2 and byte
 * 3. send or sendFirst queues a message and then either starts the run thread or calls
 * checkOutQueue. run connects with retries, then reads framed messages and hands each to
 * parseXmlMessage, which matches Ack, Nack and Response replies to msgBeingSent by message id. A
 * Sender thread writes one message at a time. A Post or Request stays at the head of outQueue
 * until its reply arrives, and a response timer resends it. stop() aborts the queued messages and
 * closes the streams.
 */
package se.jalrizo.mobile.dm800;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.dm800.data.SttXmlParser;
import se.jalrizo.mobile.util.Base64;
import se.jalrizo.mobile.util.CalendarUtil;
import se.jalrizo.mobile.util.StringUtil;
import se.jalrizo.mobile.util.SttCipher;

public class Dm800Client implements Runnable {
	/**
	 * With mode 0, which is also the default value of connectionMode, the connection is stopped
	 * after keepAliveTimeout seconds with no received message. With mode 1, the scheduled task
	 * does nothing.
	 */
	public static int CONNECTION_MODE_DISCONNECT_AFTER_SOME_INACTIVITY = 0;
	public static int CONNECTION_MODE_KEEP_ALIVE = 1;
	
	@SuppressWarnings("serial")
	public static class Dm800ClientException 
		extends Exception {
		public Dm800ClientException(Dm800Client client, Exception ex) {
			_client = client;
			_ex = ex;
		}
		
		public String getMessage() {
			return _ex.getMessage();
		}
		
		private final Dm800Client _client;
		Exception _ex;
	}
	
	/**
	 * Moves CalendarUtil's clock only when it differs from the server time by more than 60000 ms.
	 * For example, a diff of 45000 ms is ignored, while a diff of -90000 ms resets the clock and
	 * logs the time before and after.
	 */
	private static void syncTimeWithExternalSource(Date externalTime) {
		long diff = externalTime.getTime() - CalendarUtil.getTime().getTime();
		
		if(Math.abs(diff) > 60000) {
			String before = CalendarUtil.getDateTimeString();
		
			CalendarUtil.setDiff(externalTime);
			
			EventLog.add("Adjusting time (diff=" + diff + "). Before: " + before + ", After: " + CalendarUtil.getDateTimeString());
		}
	}
	
	public interface IDm800ClientListener {
		void dm800ClientConnected();
		void setClient(Dm800Client client);
		void dm800ClientConnecting();
		void dm800ClientDebug(String msgStr);
		void dm800ClientError(String msgStr, Throwable t);
		void dm800ConnectionAttemptFailed(int attemptCount);
		void dm800ClientDisconnected();
		void dm800ClientReceivedData(Object data);		
	}
	
	/**
	 * Sender is a one-slot mailbox: send fills msg and notifies, run wakes, writes and clears the
	 * slot, and stopSender clears the slot and notifies so that run returns.
	 */
	static class Sender
		extends Thread {
		private final Dm800Client client;
		OutgoingMessage msg;
		private OutputStream os;


		public Sender(Dm800Client client, OutputStream os) {
			this.client = client;
			this.os = os;

			// run is synchronized and gives up the Sender's monitor only inside wait(), so a send
			// issued during a write blocks until that write has finished.
			start();
			setPriority(NORM_PRIORITY);
		}

		public synchronized void run() {
			client.listener.dm800ClientDebug("Starting sender socket thread.");

			while (true) {
				if (msg == null) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}

				// A wakeup that finds the slot still empty ends the thread; that is how stopSender
				// stops it, and an interrupt ends it the same way.
				if (msg == null) {
					client.listener.dm800ClientDebug("Stopped sender socket thread.");

					return;
				}

				try {
					// If encryption fails, wrapDataInPkg returns null, the write below throws, and
					// the catch reports the failure to the message and the listener.
					String packagedData = wrapDataInPkg(msg.getMsg());

					os.write(packagedData.getBytes("UTF-8"));
					os.flush();

					msg.onSuccessfulSend();
				} catch (Exception ex) {
					msg.onFailureOrTimeout();
					client.notifyClientError("Failed sending.", ex);
				}

				// The slot is cleared after success and after failure alike, so the next send is
				// accepted either way.
				msg = null;
			}
		}

		/**
		 * Returns false while an earlier message is still waiting to be picked up; the caller
		 * keeps its message in outQueue.
		 */
		public synchronized boolean send(OutgoingMessage msg) {
			if (this.msg == null) {
				this.msg = msg;

				notify();

				return true;
			} else {
				return false;
			}
		}

		public synchronized void start() {
			super.start();
		}

		public synchronized void stopSender() {
			msg = null;

			notify();
		}

		/**
		 * Prepends the XML declaration, encrypts the UTF-8 bytes, Base64-encodes the result and
		 * frames it as char 2 + text + char 3; readXmlMessage undoes these steps in reverse order.
		 */
		private String wrapDataInPkg(String msgWithoutDocHeader) {
			final char DC2 = 2;
			final char DC3 = 3;

			String msgWithDocHeader = "<?xml version=\"1.0\"?>" + msgWithoutDocHeader;

			client.listener.dm800ClientDebug("Sending: " + msgWithDocHeader);

			String encryptedMsg = null;

			try {
				byte[] bytes = msgWithDocHeader.getBytes("UTF-8");

				bytes = SttCipher.EncryptMessage(bytes);

				encryptedMsg = Base64.encode(bytes);
			} catch (Exception ex) {
				client.notifyClientError("Failed to encrypt or encode msg.", ex);

				return null;
			}

			return DC2 + encryptedMsg + DC3;
		}
	}

	private Ack ack = new Ack();
	private String address = "";
	private int connectionMode;
	private InputStream is;
	private TimerTask keepAliveTimerTask;
	private String lastReceivedMessageID;
	IDm800ClientListener listener;
	/**
	 * The Post or Request that is awaiting its reply. It stays at the head of outQueue until
	 * removeMsgBeingSent removes it.
	 */
	OutgoingMessage msgBeingSent;
	int msgResendCount;
	private OutputStream os;
	private Vector outQueue = new Vector();
	private TimerTask responseTimerTask;
	private SocketConnection socket;
	Sender sender;
	/**
	 * True while no connection thread is running. It starts as true, so the first send calls
	 * connect.
	 */
	boolean stop = true;
	private Timer timer;
	/**
	 * In seconds; scheduleKeepAliveTimer multiplies it by 1000, so the default of 80 gives 80000
	 * ms.
	 */
	private int keepAliveTimeout = 80;

	public void setKeepAliveTimeout(int timeout) {
	    this.keepAliveTimeout = timeout;
	}

	public Dm800Client(IDm800ClientListener listener) {
		this.listener = listener;
		this.listener.setClient(this);

		// A single Timer runs the response, keep-alive and retry tasks one after another on its
		// background thread.
		timer = new Timer();
	}

	private void cancelResponseMonitor() {
		cancelResponseTimer();
		
		msgResendCount = 0;
	}

	/**
	 * Sends the head of outQueue only when no reply is awaited. A Post or Request becomes
	 * msgBeingSent and starts a response timer, while an Ack is removed at once because no reply
	 * follows it. If the sender slot is busy, the check is retried 5000 ms later.
	 */
	synchronized final void checkOutQueue() {
		listener.dm800ClientDebug("Checking outgoing msg queue.");
		listener.dm800ClientDebug("OutQueue: " + StringUtil.join(outQueue, ", "));

		if (sender == null) {
			listener.dm800ClientDebug("No sender active, doing nothing with the out queue.");
		
			return;
		}

		if (msgBeingSent == null && outQueue.size() > 0) {
			listener.dm800ClientDebug("Found queued msg.");

			OutgoingMessage msg = (OutgoingMessage)outQueue.firstElement();

			if (sender.send(msg)) {
				if (msg instanceof Post || msg instanceof Request) {
					msgResendCount = 0;
					msgBeingSent = msg;
				
					scheduleResponseTimer();
				} else if (msg instanceof Ack) {
					// No response on an "ACK".
					// When the sending is complete, we purge the msg from the out queue.
					
					
					outQueue.removeElement(msg);
					
					listener.dm800ClientDebug("Removed msg from out queue: " + msg.toString());
				}				
			} else
			{	
				listener.dm800ClientDebug("Delayed sending, sender busy.");
				
				timer.schedule(new TimerTask() {
					public void run() {
						checkOutQueue();
					}
				}, 5000);
			}
		} else if (msgBeingSent != null) {
			listener.dm800ClientDebug("Found msg still being sent: " + msgBeingSent.toString());
		}
	}

	private synchronized void connect() {
		// stop is set to false before the thread starts, so a second call made while connecting
		// does not start another thread.
		if (!stop) {
			return;
		}

		notifyConnectingEvent();

		stop = false;

		Thread t = new Thread(this);

		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	public synchronized void disconnect() {
		listener.dm800ClientDebug("Disconnecting...");

		stop();
	}

	public String getAddress() {
		return address;
	}

	public int getConnectionMode() {
		return connectionMode;
	}

	public OutgoingMessage getFirstMsgInQueue() {
		if (outQueue.size() > 0) {
			return (OutgoingMessage)outQueue.firstElement();
		} else {
			return null;
		}
	}

	/**
	 * True only between a successful socket open in run and the moment stop() clears the socket.
	 */
	public boolean isConnected() {
		return socket != null;
	}

	private void notifyClientError(String msg, Throwable t) {
		listener.dm800ClientError(msg, t);
	}

	private void notifyConnectedEvent() {
		listener.dm800ClientConnected();

		// Sends the messages that were queued while the connection was being made.
		checkOutQueue();
	}

	private void notifyConnectingEvent() {
		listener.dm800ClientConnecting();
	}

	private void notifyConnectionAttemptFailed(int attemptCounter) {
		listener.dm800ConnectionAttemptFailed(attemptCounter);
	}

	private void notifyDisconnectedEvent() {
		listener.dm800ClientDisconnected();
	}

	private void notifyReceivedPostData(Object data) {
		listener.dm800ClientReceivedData(data);
	}

	/**
	 * The root element decides the handling. An Error is reported and nothing more is read. Any
	 * other root has its MessageID and DateTime read and the clock synced. An Ack or Nack settles
	 * the awaited Post if the ids match. Each child of Data is parsed as a Response, as Post data,
	 * or skipped. An incoming Post is acknowledged only after its end tag checks out, so a
	 * malformed Post throws before any Ack is sent.
	 */
	private synchronized void parseXmlMessage(SttXmlParser parser) throws Exception {
		parser.nextTag();

		String name = parser.getName();

		if ("Error".equals(name)) {
			String errorMsg = parser.parseError();

			notifyClientError("Received error msg: " + errorMsg, null);

			return;
		}

		lastReceivedMessageID = parser.nextTextTag("MessageID");

		Date date = CalendarUtil.parseDate(parser.nextTextTag("DateTime"));

		syncTimeWithExternalSource(date);

		if ("Ack".equals(name)) {
			listener.dm800ClientDebug("Received Ack with msgId=" + lastReceivedMessageID);
			
			// A reply whose id differs, such as one late for an earlier message, is only logged,
			// and the awaited message keeps its timer.
			if (msgBeingSent instanceof Post && lastReceivedMessageID.equals(msgBeingSent.msgId)) {
				listener.dm800ClientDebug("Handling Ack with msgId=" + lastReceivedMessageID);
				
				Post lastPost = (Post)msgBeingSent;

				// removeMsgBeingSent schedules the next queue check 500 ms later, and
				// cancelResponseMonitor resets the resend count before the message's callback
				// runs.
				removeMsgBeingSent();

				cancelResponseMonitor();
				
				lastPost.onAck();
			} else {
				listener.dm800ClientDebug("Skipped Ack, expected msgId=" + (msgBeingSent != null ? msgBeingSent.msgId : null));
			}
		} else if ("Nack".equals(name)) {
			listener.dm800ClientDebug("Received Nack with msgId=" + lastReceivedMessageID);

			if (msgBeingSent instanceof Post && lastReceivedMessageID.equals(msgBeingSent.msgId)) {
				Post lastPost = (Post)msgBeingSent;

				removeMsgBeingSent();

				cancelResponseMonitor();
				
				lastPost.onNack();		
			} else {
				listener.dm800ClientDebug("Skipped Nack, expected msgId=" + (msgBeingSent != null ? msgBeingSent.msgId : null));
			}
		}

		parser.nextTag();

		if (parser.getName().equals("Data")) {
			while (parser.nextTag() == SttXmlParser.START_TAG) {
				// The first matching child clears msgBeingSent, so the instanceof test fails for
				// any later children of the same Data, and those children fall to the skip branch.
				// checkOutQueue runs before parseData, so the next queued message can go out while
				// this data is still being parsed.
				if (msgBeingSent instanceof Request && "Response".equals(name) && lastReceivedMessageID.equals(msgBeingSent.msgId)) {
					OutgoingMessage msg = msgBeingSent;

					removeMsgBeingSent();
					cancelResponseMonitor();

					checkOutQueue();		

					Object data = parser.parseData();

					if (data != null) {
						((Request)msg).onResponse(data);
					}
				} else if ("Post".equals(name)) {
					Object data = parser.parseData();

					if (data != null) {
						notifyReceivedPostData(data);
					}
				} else {
					// Not awaited, such as a late Response: read past it, so the parser stays in step.
					parser.parseData();
				}
			}

			parser.require(SttXmlParser.END_TAG, "Data");
			parser.nextTag();
		}

		parser.require(SttXmlParser.END_TAG, name);

		// The Ack goes through outQueue like any other message. It is not queued after stop(),
		// because the connection is gone by then.
		if ("Post".equals(name) && !stop) {
			sendAck(lastReceivedMessageID);
		}
	}

	/**
	 * Returns null at end of stream. Bytes before a byte 2 are dropped, and a byte 2 inside a
	 * frame restarts the buffer. For example, x,2,A,B,3 skips x, buffers "AB", then Base64-decodes
	 * and decrypts it. Each byte is appended as one char.
	 */
	private byte[] readXmlMessage(DataInputStream dataStream)
		throws IOException, Exception {
		final byte DC2 = 2;
		final byte DC3 = 3;

		StringBuffer byteBuffer = null;

		while (true) {
			int b = dataStream.read();

			if (b == -1) {
				return null;
			} else if (b == DC2 || byteBuffer == null) {
				// Try to find the beginning of a msg. We will ignore everything
				// that is received outside of message compex: DC2, msg, DC3.
				while (b != DC2) {
					b = dataStream.read();

					if (b == -1) {
						return null;
					}
				}

				byteBuffer = new StringBuffer();

				continue;
			} else if (b == DC3) {
				byte[] encryptedMsg = Base64.decode(byteBuffer.toString());

				return SttCipher.DecryptMessage(encryptedMsg);
			} else {
				byteBuffer.append((char)b);
			}
		}
	}

	private synchronized void removeMsgBeingSent() {
		if (msgBeingSent != null) {
			outQueue.removeElement(msgBeingSent);
			
			listener.dm800ClientDebug(new StringBuffer().append("Removed ").append(msgBeingSent.toString()).append(" from the out queue.").toString());

			msgBeingSent = null;
		}

		// The next check is scheduled even when nothing was being sent.
		timer.schedule(new TimerTask() {
			public void run() {
				checkOutQueue();
			}
		}, 500);
	}

	/**
	 * Runs in two phases. The first tries to connect until it succeeds or stop is set. The second
	 * reads framed messages until stop, an error or end of stream. Only a thread that reached the
	 * second phase sends the disconnected event.
	 */
	public void run() {
		listener.dm800ClientDebug("Starting socket read thread.");

		int connectionCounter = 0;

		while (!stop) {
			try {
				connectionCounter++;

				listener.dm800ClientDebug("Connecting...");

				socket = (SocketConnection)Connector.open("socket://" + address);
				is = socket.openInputStream();
				os = socket.openOutputStream();
				sender = new Sender(this, os);

				notifyConnectedEvent();

				break;
			} catch (Exception ex) {
				if (!stop) {
					notifyConnectionAttemptFailed(connectionCounter);
				}
				
				if(!stop) {
					if (!stop) {
					    try {
							// Attempts 1 to 6 are each followed by a 10000 ms wait; from attempt 7
							// on, the wait is 60000 ms.
							Thread.sleep(connectionCounter <= 6 ? 10000 : 60000);
						} catch (InterruptedException ie) {
						}
					}
				}
			}
		}

		if (stop) {
			return;
		}

		DataInputStream dataStream = new DataInputStream(is);

		while (!stop) {
			try {
				byte[] byteBuffer = readXmlMessage(dataStream);

				if (byteBuffer != null) {
					listener.dm800ClientDebug("Received " + byteBuffer.length + "bytes");

					try {
					    EventLog.addCompressedBuffer(byteBuffer);

						SttXmlParser parser = new SttXmlParser(byteBuffer);

						parseXmlMessage(parser);
					} catch (IOException ex) {
						notifyClientError("Failed parsing XML.", ex);
					}

					System.gc();

					// Every received message restarts the inactivity countdown.
					scheduleKeepAliveTimer();
				} else if (byteBuffer == null) {
					listener.dm800ClientDebug("The socket stream ended.");

					stop();
				}
			} catch (IOException ex) {
				if (!stop) {
					notifyClientError("Failed receiving data.", ex);
					stop();
				}
			} catch (Exception ex) {
				if (!stop) {
					notifyClientError("General read failure.", ex);

					stop();
				} else {
					notifyClientError("Unknown error", ex);

					stop();
				}
			}
		}

		listener.dm800ClientDebug("Stopped socket read thread.");

		notifyDisconnectedEvent();
	}

	/**
	 * Replaces any pending task. In mode 0, the task stops the connection keepAliveTimeout seconds
	 * after the last received message. stop() closes the streams, and once the blocked read
	 * returns the read loop ends because stop is true.
	 */
	private void scheduleKeepAliveTimer() {
		if(keepAliveTimerTask != null) {
			keepAliveTimerTask.cancel();
		}
		
		if (connectionMode == CONNECTION_MODE_KEEP_ALIVE) {
			keepAliveTimerTask = new TimerTask() {
				public void run() {
					// Keep-alive mode: the connection is left open.
				}
			};
		} else {
			keepAliveTimerTask = new TimerTask() {
				public void run() {
					stop();
				}
			};
		}

		timer.schedule(keepAliveTimerTask, keepAliveTimeout * 1000);
	}

	private synchronized void cancelResponseTimer() {
		if (responseTimerTask != null) {
			try {
				responseTimerTask.cancel();
			} catch (Exception ex) {
				listener.dm800ClientError("Failed to cancel response timer.", ex);
			}

			// The reference is cleared even if cancel threw.
			responseTimerTask = null;
		}
	}

	/**
	 * The timeout comes from the message in seconds. A firing sends the awaited message again and
	 * waits anew; once msgResendCount has reached 5, a firing disconnects instead of counting up.
	 * Nothing is scheduled without a msgBeingSent.
	 */
	synchronized final void scheduleResponseTimer() {
		cancelResponseTimer();

		responseTimerTask = new TimerTask() {

			public void run() {
				listener.dm800ClientDebug("TimerTask.run");
				// With a 10 s timeout, the message is first sent at 0 s and resent at 10, 20, 30,
				// 40 and 50 s, and the firing at 60 s disconnects.
				if (msgResendCount < 5) {
					
					msgResendCount++;
					
					listener.dm800ClientDebug("Resending " + msgResendCount + ".");

					// checkOutQueue sends nothing while a message is awaited, so the awaited one is sent here.
					synchronized (Dm800Client.this) {
						// If the sender slot is taken, send returns false and nothing is written
						// this round, but the count stays raised and the timer is still
						// rescheduled.
						if (sender != null && msgBeingSent != null) {
							sender.send(msgBeingSent);
							scheduleResponseTimer();
						}
					}
				} else {
					// disconnect leads to stop(), which aborts the awaited message and every
					// queued one.
					disconnect();
				}
			}
		};

		if (msgBeingSent != null)
			timer.schedule(responseTimerTask, msgBeingSent.getTimeout() * 1000L);
	}

	/**
	 * Messages queued while the connection is being made wait until notifyConnectedEvent calls
	 * checkOutQueue.
	 */
	public void send(OutgoingMessage msg) {
		msg.setSender(this);
		outQueue.addElement(msg);

		listener.dm800ClientDebug("Queued msg: " + msg.toString());

		if (stop) {
			connect();
		} else {
			checkOutQueue();
		}
	}

	/**
	 * Each server Post gets its own Ack, so Acks queued behind an awaited message keep their ids.
	 */
	private void sendAck(String msgId) {
		ack = new Ack();
		try {
			ack.msgId = msgId;
		} catch (NumberFormatException e) {
		}

		// The Ack waits in the queue behind any earlier messages and any awaited reply.
		send(ack);
	}

	/**
	 * The inserted message goes out next once no reply is awaited. msgBeingSent is removed by
	 * element, not by position, so it is still found when its reply arrives.
	 */
	public void sendFirst(OutgoingMessage msg) {
		msg.setSender(this);
		outQueue.insertElementAt(msg, 0);

		listener.dm800ClientDebug("Queued first msg: " + msg.toString());

		if (stop) {
			connect();
		} else {
			checkOutQueue();
		}
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setConnectionMode(int mode) {
		connectionMode = mode;
	}

	/**
	 * Messages are dropped without their onAbort callbacks, and msgBeingSent stays set.
	 */
	public void purgeOutQueue() {
		outQueue.removeAllElements();
	}

	/**
	 * Returns false if already stopped. Otherwise it aborts the awaited message and then each
	 * queued one, empties the queue, cancels both timers, ends the sender, and closes the input,
	 * output and socket in that order. An IOException on one close skips the closes after it.
	 */
	private synchronized boolean stop() {
		if(stop) return false; //already done
		
		listener.dm800ClientDebug("Stopping socket read thread.");

		try {
			// stop is set first, so when the read thread's pending read fails it takes the silent
			// path.
			stop = true;

			if (msgBeingSent != null) {
				try {
					msgBeingSent.onAbort();
				} catch (Exception ex) {
					listener.dm800ClientError("Exception in onFailureOrTimeout.", ex);
				}

				// It is still at the head of the queue, which is aborted next.
				outQueue.removeElement(msgBeingSent);
				msgBeingSent = null;
			}

			msgResendCount = 0;

			for (int i = 0; i < outQueue.size(); i++) {
				OutgoingMessage msg = (OutgoingMessage)outQueue.elementAt(i);

				try {
					msg.onAbort();
				} catch (Exception ex) {
					listener.dm800ClientError("Exception in onAbort.", ex);
				}
			}

			outQueue.removeAllElements();

			cancelResponseMonitor();

			if (keepAliveTimerTask != null) {
				keepAliveTimerTask.cancel();
				keepAliveTimerTask = null;
			}

			if (sender != null) {
				sender.stopSender();
				sender = null;
			}

			if (is != null) {
				is.close();
				is = null;
			}

			if (os != null) {
				os.close();
				os = null;
			}

			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException ioe) {
			notifyClientError("Error while disconnecting.", ioe);
		}
		
		return true;
	}
}
