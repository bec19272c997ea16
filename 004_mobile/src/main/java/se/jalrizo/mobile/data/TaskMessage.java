package se.jalrizo.mobile.data;

import java.util.Date;

/**
 * Interface for holding data about a specific task. 
 * Implementing classes has information on outstanding 
 * tasks which have not yet been performed.
 *  
 */
public interface TaskMessage {
    void markAsSuccessfullySent();
    boolean isSuccessfullySent();
    /**
     * Whole seconds since setWhenPutIntoQueueTime, or 0 if it was never called.
     */
    int getTimeSpentInQueue();
    void setWhenPutIntoQueueTime();
    Date getTimeWhenPutIntoQueue();
    void setTimeToSend(Date date);
    Date getTimeToSend();
}
