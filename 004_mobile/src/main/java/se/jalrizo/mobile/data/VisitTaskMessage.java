package se.jalrizo.mobile.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;
import java.util.Vector;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.SerializationManager;
import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.strategy.PerClassStrategy;

import se.jalrizo.mobile.util.CalendarUtil;

/**
 * Class instance used for storing a completed visit
 * in the queue so that it later can be sent to the system server 
 * when the communication resources allows it.
 */
public class VisitTaskMessage implements TaskMessage, Persistable, __Persistable, PerClassStrategy {

    /** The social security number of the person receiving the service */
    public String ssn;

    /** The autorized user managing the registration */
    public String operator;

    /** The professional serving the person receiving the service */
    public String personnelId;

    /** The performed services */
    public Vector performedServices;


    /** The reference to the GPS event */
    public String exceptionGuid;

    /** The execution status for the visit when reported to the server. */
    public int status;

    /** The time when the service was started */
    public Date visitStartTime;


    /** The visit id */
    public String visitId;


    private  Date timeWhenPutIntoQueue;
    
    /**
     * Not stored; after a record is read back it is only what the constructor or setTimeToSend
     * last set.
     */
    private transient Date timeToSend;
    /**
     * Not stored, so a message read back from a record starts as not sent.
     */
    transient boolean isSuccessfullySent;

    /** Persistence id, -1 until stored */
    public int __id = -1;

    public VisitTaskMessage() {
        
        // A new message is due to be sent at once unless setTimeToSend moves it.
        timeToSend = CalendarUtil.getTime();
        
    }

    public void markAsSuccessfullySent() {
        
        isSuccessfullySent = true;

    }

    public boolean isSuccessfullySent() {
        
        return isSuccessfullySent;

    }

    public String toString() {

        // The hash code tells apart messages with the same ssn and status.
        return new StringBuffer().append(this.hashCode()).append(":").append(ssn).append(":").append(status).toString();

    }

    /**
     * Whole seconds since setWhenPutIntoQueueTime, cut toward zero (1999 ms gives 1), or 0 if it
     * was never called.
     */
    public int getTimeSpentInQueue() {
        
        if (timeWhenPutIntoQueue != null) {   
            // get seconds
            return (int) ((CalendarUtil.getTime().getTime() - timeWhenPutIntoQueue.getTime()) / 1000);
        }
        
        return 0;

    }

    public void setWhenPutIntoQueueTime() {
        
        timeWhenPutIntoQueue = CalendarUtil.getTime();

    }

    public Date getTimeWhenPutIntoQueue() {
        
        return timeWhenPutIntoQueue;

    }

    public String getVisitId() {
        
        // falls back to the start time when no id was given
        return visitId != null ? visitId : CalendarUtil.getDateTimeString(visitStartTime);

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
        // Stored records are kept under this name, so renaming it would not find existing ones.
        return "VisitTaskMessage1715593749";
    }

    /**
     * Fields must be read in exactly the order __serialize writes them; only the vector read uses
     * the lazy flag.
     */
    public void __deserialize(byte[] buffer, boolean lazy) throws Exception {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buffer));
        ssn = SerializationManager.readString(stream);
        operator = SerializationManager.readString(stream);
        personnelId = SerializationManager.readString(stream);
        performedServices = SerializationManager.readVector(stream, lazy);
        exceptionGuid = SerializationManager.readString(stream);
        status = stream.readInt();
        visitStartTime = SerializationManager.readDate(stream);
        visitId = SerializationManager.readString(stream);
        timeWhenPutIntoQueue = SerializationManager.readDate(stream);
        stream.close();
    }

    /**
     * The write order fixes the record layout, so any field added or moved here must match in
     * __deserialize.
     */
    public byte[] __serialize(boolean isRealObject) throws Exception {
        FloggyOutputStream stream = new FloggyOutputStream();
        SerializationManager.writeString(stream, ssn);
        SerializationManager.writeString(stream, operator);
        SerializationManager.writeString(stream, personnelId);
        SerializationManager.writeVector(stream, performedServices);
        SerializationManager.writeString(stream, exceptionGuid);
        stream.writeInt(status);
        SerializationManager.writeDate(stream, visitStartTime);
        SerializationManager.writeString(stream, visitId);
        SerializationManager.writeDate(stream, timeWhenPutIntoQueue);
        stream.flush();
        return stream.toByteArray();
    }

    public void __delete() throws FloggyException {}

    public Object __getIndexValue(String field) {
        return null;
    }

}
