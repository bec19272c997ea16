/*
 * Holds one alarm-handling record waiting in a queue to be sent, and measures how long it has
 * waited there. It can also write itself to bytes and rebuild itself from them for Floggy
 * persistence. __serialize and __deserialize must handle the same fields in the same order. The
 * two transient fields are not included in those bytes. The constructor stamps timeToSend with the
 * current time.
 */
package se.jalrizo.mobile.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.SerializationManager;
import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.strategy.PerClassStrategy;

import se.jalrizo.mobile.util.CalendarUtil;

/**
 * Class to hold data about alarm-handling and
 * send trough DM80 to server.
 * It also records the time spent on the alarm by this operator.  
 */
public class AlarmTaskMessage implements TaskMessage, Persistable, __Persistable, PerClassStrategy {
    
    public int timeSpentOnAlarm;
    
    /** The alarm number of the alarm */
    public String alarmNr;
    
    /** A code describing the alarm */
    public String alarmCode;
    
    /** The autorized user managing the alarm.  */
    public String operator;
    
    /** The professional serving the client/customer */
    public String personnelId;
    
    /** The reason for cancellation of the alarm */
    public String alarmReasonID;
    
    /**
     * Stays null until setWhenPutIntoQueueTime is called. Unlike timeToSend, it is stored, so the
     * queue time survives storage.
     */
    private Date timeWhenPutIntoQueue;
    /**
     * Transient, so it is not in the stored bytes; only the constructor or setTimeToSend gives it
     * a value.
     */
    private transient Date timeToSend;
    
    /**
     * Not stored either, so a record rebuilt from storage starts as not sent.
     */
    transient boolean isSuccessfullySent;

    /** Persistence id, -1 until stored */
    public int __id = -1;
    
    public AlarmTaskMessage() {
        
        timeToSend = CalendarUtil.getTime();
        
    }

    public void markAsSuccessfullySent() {
        isSuccessfullySent = true;
    }
    
    public boolean isSuccessfullySent() {
        return isSuccessfullySent;
    }
    
    /**
     * Integer division drops the leftover milliseconds. For example, a record queued 90,500 ms ago
     * reports 90 seconds. A record that was never queued reports 0.
     */
    public int getTimeSpentInQueue()
    {
        if (timeWhenPutIntoQueue != null)
        {   
            // get seconds
            return (int) ((CalendarUtil.getTime().getTime() - timeWhenPutIntoQueue.getTime()) / 1000);
        }
        
        return 0;
    }
    
    public void setWhenPutIntoQueueTime()
    {
        timeWhenPutIntoQueue = CalendarUtil.getTime();
    }
    
    public Date getTimeWhenPutIntoQueue()
    {
        return timeWhenPutIntoQueue;
    }
    
    public void setTimeToSend(Date date) {
        timeToSend = date;
    }
    
    public Date getTimeToSend() {
        return timeToSend;
    }

    public int __getId() {
        return __id;
    }

    public void __setId(int id) {
        __id = id;
    }

    public String getRecordStoreName() {
        // Records are stored and looked up under this name, so changing it separates new records
        // from the ones already stored.
        return "AlarmTaskMessage1040479567";
    }

    /**
     * The fields are read in the same order __serialize writes them. Reordering, adding or
     * removing a field in only one of the two methods misreads every stored record.
     */
    public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
        timeSpentOnAlarm = stream.readInt();
        alarmNr = SerializationManager.readString(stream);
        alarmCode = SerializationManager.readString(stream);
        operator = SerializationManager.readString(stream);
        personnelId = SerializationManager.readString(stream);
        alarmReasonID = SerializationManager.readString(stream);
        timeWhenPutIntoQueue = SerializationManager.readDate(stream);
        stream.close();
    }

    public byte[] __serialize(boolean isRealObject) throws Exception {
        FloggyOutputStream stream = new FloggyOutputStream();
        stream.writeInt(timeSpentOnAlarm);
        SerializationManager.writeString(stream, alarmNr);
        SerializationManager.writeString(stream, alarmCode);
        SerializationManager.writeString(stream, operator);
        SerializationManager.writeString(stream, personnelId);
        SerializationManager.writeString(stream, alarmReasonID);
        SerializationManager.writeDate(stream, timeWhenPutIntoQueue);
        stream.flush();
        return stream.toByteArray();
    }

    /**
     * Deleting has nothing extra to clean up, because this class stores no nested persistable
     * objects.
     */
    public void __delete() throws FloggyException {}

    public Object __getIndexValue(String field) {
        return null;
    }

}
