package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Record 1 holds 4-byte offline money, then a 4-byte game counter, then optional text
 * "id;;name::pin&&". Record 2 is online text with the same markers plus money between "--" and
 * "##".
 */
public class UserData {

    private String recordStoreName = "mygamedata";
    private String userName, userPin, demoName = "", demoPin = "";
    private int offlineMoney = 0, onlineMoney = 0, numberOfRecord = 0;
    private int userID, demoID = 0, gameCounter = 0;
    private String userInfo = "", demoInfo = "";

    public int getOfflineMoney(){return this.offlineMoney;}
    public int getOnlineMoney(){return this.onlineMoney;}
    public int getUserID(){return this.userID;}
    public String getUserName(){return this.userName;}
    public String getUserPin(){return this.userPin;}
    
    public int getDemoID(){return this.demoID;}
    public String getDemoName(){return this.demoName;}
    public String getDemoPin(){return this.demoPin;}

    public int getNumberOfRecord(){return this.numberOfRecord;}
    public int getGameCounter(){return this.gameCounter;}
    public String getUserInfo(){return this.userInfo;}
    public String getDemoInfo(){return this.demoInfo;}

    public UserData(){
        
        loadUserData(1);// 1-general user data (offline money, game counter, demo id/name/pin)

    }

    /**
     * Flag 1 reads record 1. Flag 2 needs exactly two records. Any other flag only refreshes
     * numberOfRecord. Exceptions are swallowed, so fields set before a failure keep their new
     * values.
     */
    public void loadUserData(int flag){
    //flag - 1-general user data (offline money, game counter, demo id/name/pin)
    //flag - 2-for online - offline money, online money, userid, username, pin
        RecordStore rs  = null;
        
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true); // Open record store for reading or creation(if store doesn't exist)
            numberOfRecord = rs.getNumRecords();
            if(flag == 1){
                if(rs != null && rs.getNumRecords() > 0){

                    byte[] bufData = rs.getRecord(1); //get the contents of record #1

                    // Up to 8 bytes means there is no text part. A record shorter than 8 bytes
                    // makes arraycopy throw, and the catch leaves the fields unchanged.
                    if(bufData.length < 9){
                    //initialize data arrays
                        byte[] myOfflineMoney = new byte[4]; //store int value
                        byte[] gameCounterByte = new byte[4]; //store int value


                        System.arraycopy(bufData, 0, myOfflineMoney, 0, 4);
                        System.arraycopy(bufData, 4, gameCounterByte, 0, 4);


                        //convert to desired return data (offline money, game counter)
                        offlineMoney = toInt(myOfflineMoney);
                        gameCounter = toInt(gameCounterByte);

                        // Without text, the demo fields are reset rather than kept from an earlier
                        // load.
                        demoID = 0;
                        demoName = "";
                        demoPin = "";
                    }else{
                    //initialize data arrays
                        byte[] myOfflineMoney = new byte[4]; //store int value
                        byte[] gameCounterByte = new byte[4]; //store int value

                        System.arraycopy(bufData, 0, myOfflineMoney, 0, 4);
                        System.arraycopy(bufData, 4, gameCounterByte, 0, 4);

                        //convert to desired return data (offline money, game counter)
                        offlineMoney = toInt(myOfflineMoney);
                        gameCounter = toInt(gameCounterByte);

                    //get remaining text data.
                        byte[] buffer = new byte[bufData.length-8];
                        System.arraycopy(bufData, 8, buffer, 0, buffer.length);

                        String extraData = (String) new String(buffer);
                        int index = extraData.indexOf(";;");

                        // The markers must appear as ";;", "::", "&&". A missing one gives -1 and
                        // substring throws. Example: "17;;abc::1234&&" gives id 17, name "abc",
                        // pin "1234".
                        demoID = Integer.parseInt(extraData.substring(0, index)); // convert int
                        demoName = extraData.substring(extraData.indexOf(";;") + 2, extraData.indexOf("::"));
                        demoPin = extraData.substring(extraData.indexOf("::") + 2, extraData.indexOf("&&"));
                    }
                }
            }else if(flag == 2){
                if(rs != null && rs.getNumRecords() == 2){
                //initialize data arrays
                    byte[] myOfflineMoney = new byte[4]; //store int value
                    

                    byte[] bufData = rs.getRecord(1); //get the contents of record #1
                    System.arraycopy(bufData, 0, myOfflineMoney, 0, 4);
                    offlineMoney = toInt(myOfflineMoney);

                //get online info.
                    byte[] buffer = rs.getRecord(2);
                    String extraData = (String) new String(buffer);
                    // onlineMoney is parsed first. If it fails, userID, userName and userPin keep
                    // their earlier values.
                    onlineMoney = Integer.parseInt(extraData.substring(extraData.indexOf("--")+2, extraData.indexOf("##")));
                    userID = Integer.parseInt(extraData.substring(0, extraData.indexOf(";;")));
                    userName = extraData.substring(extraData.indexOf(";;") + 2, extraData.indexOf("::"));
                    userPin = extraData.substring(extraData.indexOf("::") + 2, extraData.indexOf("&&"));

                }
            }
        } catch (Exception e) {
            //if error, keep the default values
        } finally {
            try {
                if (rs != null) {
                    // Makes the store private to this suite and not writable by others before
                    // closing.
                    rs.setMode(RecordStore.AUTHMODE_PRIVATE, false);
                    rs.closeRecordStore();
                }

            } catch (Exception e) {}
        }
    }

    /**
     * Copies all of record 2 as raw text into userInfo, only when exactly two records exist.
     */
    public void loadUserInfo(){
        RecordStore rs  = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true); // Open record store for reading or creation(if store doesn't exist)

            numberOfRecord = rs.getNumRecords();
            if(rs != null && numberOfRecord == 2){

            //get online info.
                byte[] buffer = rs.getRecord(2);
                userInfo = (String) new String(buffer);

            }


        } catch (Exception e) {
        } finally {
            try {
                if (rs != null) {
                    rs.setMode(RecordStore.AUTHMODE_PRIVATE, false);
                    rs.closeRecordStore();
                }

            } catch (Exception e) {}
        }
    }

    /**
     * Flag 0 rewrites money and takes the game counter from otherData. Flag 1 rewrites money and
     * keeps the counter. Flag 2 writes otherData as record 2. Failures reach the caller unchecked.
     */
    public void saveUserData(int flag, int offlineMoney, String otherData){
    //flag 0 - money and game counter, 1 - money (and demo text), 2 - online info record

        RecordStore rs = null;
        try {


            if(flag == 0){
                rs = RecordStore.openRecordStore(recordStoreName, true); // Open record store for reading or creation(if store doesn't exist)

                //initialize data arrays
                byte[] textData;
                // Flag 0 needs record 1 to exist; otherwise getRecord throws and the exception is
                // rethrown.
                byte[] bufData = rs.getRecord(1); //get the contents of record #1

                //get remaining text data.
                    textData = new byte[bufData.length-8];
                    System.arraycopy(bufData, 8, textData, 0, textData.length);


                    byte[] newMoney;
                    // otherData must be a decimal int here, or parseInt throws. Money goes at
                    // bytes 0-3, the counter at 4-7, and the old text from byte 8 on.
                    byte[] structReg = toBytes(offlineMoney);
                    byte[] otherDataInt = toBytes(Integer.parseInt(otherData));

                    newMoney = new byte[structReg.length + otherDataInt.length + textData.length];
                    System.arraycopy(structReg, 0, newMoney, 0, structReg.length);
                    System.arraycopy(otherDataInt, 0, newMoney, 0 + otherDataInt.length, otherDataInt.length);
                    System.arraycopy(textData, 0, newMoney, 0 + otherDataInt.length + otherDataInt.length, textData.length);

                    //setRecord(int recordId, byte[] newData, int offset, int numBytes)
                    rs.setRecord(1, newMoney, 0, newMoney.length);

                    numberOfRecord = rs.getNumRecords();

            }else if(flag == 1){
                        rs = RecordStore.openRecordStore(recordStoreName, true); // Open record store for reading or creation(if store doesn't exist)

                        // An empty store gets an 8-byte record 1 with the money and the counter
                        // currently held in this object.
                        if( rs.getNumRecords() == 0){//check if the 1st record is available.
                            //initialize data arrays
                            byte[] myOfflineMoney = new byte[4]; //store int value
                            byte[] gameCounterByte = new byte[4]; //store int value

                            myOfflineMoney = toBytes(offlineMoney);
                            gameCounterByte = toBytes(gameCounter);
                            

                            byte[] newMoney = new byte[8];
                            System.arraycopy(myOfflineMoney, 0, newMoney, 0, 4);
                            System.arraycopy(gameCounterByte, 0, newMoney, 4, 4);

                            if(rs.getNumRecords() <= 0){
                                rs.addRecord(newMoney, 0, newMoney.length);
                            }else if(rs.getNumRecords() > 0){
                                rs.setRecord(1, newMoney, 0, newMoney.length);
                            }
                            numberOfRecord = rs.getNumRecords();

                        }else{

                            //initialize data arrays
                            byte[] bufData = rs.getRecord(1); //get the contents of record #1
                            // The stored counter is carried over unchanged.
                            byte[] gameCounterByte = new byte[4]; //store int value

                            //carry-over
                            System.arraycopy(bufData, 4, gameCounterByte, 0, 4);

                            //get remaining text data.
                            byte[] textData = new byte[bufData.length-8];
                            System.arraycopy(bufData, 8, textData, 0, textData.length);



                            // An empty otherData keeps the stored text. Otherwise the text part is
                            // replaced by the bytes of otherData.
                            if(otherData.length() == 0){
                                
                                byte[] newMoney;
                                byte[] structReg = toBytes(offlineMoney);

                                newMoney = new byte[structReg.length + gameCounterByte.length + textData.length];
                                System.arraycopy(structReg, 0, newMoney, 0, structReg.length);
                                System.arraycopy(gameCounterByte, 0, newMoney, 0 + gameCounterByte.length, gameCounterByte.length);
                                System.arraycopy(textData, 0, newMoney, 0 + gameCounterByte.length + gameCounterByte.length, textData.length);

                                //setRecord(int recordId, byte[] newData, int offset, int numBytes)

                                rs.setRecord(1, newMoney, 0, newMoney.length);

                                numberOfRecord = rs.getNumRecords();

                            }else{

                                byte[] newMoney;
                                byte[] structReg = toBytes(offlineMoney);
                                byte[] otherDataStr = otherData.getBytes();

                                newMoney = new byte[structReg.length + gameCounterByte.length + otherDataStr.length];
                                System.arraycopy(structReg, 0, newMoney, 0, structReg.length);
                                System.arraycopy(gameCounterByte, 0, newMoney, 0 + gameCounterByte.length, gameCounterByte.length);
                                System.arraycopy(otherDataStr, 0, newMoney, 0 + gameCounterByte.length + gameCounterByte.length, otherDataStr.length);

                                //setRecord(int recordId, byte[] newData, int offset, int numBytes)
                                rs.setRecord(1, newMoney, 0, newMoney.length);
                                numberOfRecord = rs.getNumRecords();

                            }
                        }

            }else if(flag == 2){
                    byte[] userInfo = otherData.getBytes();
                    rs = RecordStore.openRecordStore(recordStoreName, true); // Open record store for reading or creation(if store doesn't exist)

                    // Record 2 is added only once record 1 exists. An empty store writes nothing.
                    if(rs.getNumRecords() == 1){
                        //addRecord(byte[] data,int offset,int numBytes)
                        rs.addRecord(userInfo, 0, userInfo.length);
                    }else if(rs.getNumRecords() > 1){
                        //setRecord(int recordId, byte[] newData, int offset, int numBytes)
                        rs.setRecord(2, userInfo, 0, userInfo.length);
                    }
            }

        } catch (Exception e) {
                throw UserData.<RuntimeException>sneakyThrow(e);
        } finally {
            try {
                if (rs != null) {
                    rs.setMode(RecordStore.AUTHMODE_PRIVATE, false);
                    rs.closeRecordStore();
                }

            } catch (Exception e) {}
        }
    }

    //function: convert an int value to bytes array.
    private static byte[] toBytes(int i) {
        // Writes 4 bytes, high byte first: 300 becomes {0,0,1,44}.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(4);
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(i); // bytes of int value

            bos.close();
            dos.close();

            return bos.toByteArray();
        } catch (IOException e) {
            throw UserData.<RuntimeException>sneakyThrow(e);
        }
    }

    //function: convert byte to int value
    private static int toInt(byte[] bytes) throws IOException {

        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
        int ret = dis.readInt();
        dis.close();
        
        return ret;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
