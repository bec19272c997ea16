/*
 * Keeps a list of CContact records and moves it between a file and the device's PIM contact list.
 * Export writes a record count, then each contact's record, to a FileConnection stream. Import
 * reads that count and rebuilds each CContact. For each one it creates and commits a matching PIM
 * contact and appends the contact to the list. The WaitScreen given to importCT or exportCT is
 * stored in a field and updated after each record, so serialize and deserialize need importCT or
 * exportCT to have set it first.
 */
package hello;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

import org.netbeans.microedition.lcdui.WaitScreen;

//需要可序列化类，保存或读取联系人
public class CContats implements Serializable {

    public void addContact(CContact cc) {
        contacts.addElement(cc);
    }
    /* 联系人 list */
    Vector contacts = new Vector();
    /**
     * Set by exportCT and used by serialize for progress text; it is null until exportCT runs.
     */
    WaitScreen wsEx = null;
    /**
     * Set by importCT and updated by deserialize after each committed contact.
     */
    WaitScreen wsIm = null;

    /**
     * Returns the number of contacts imported, or 0 if opening fails or the count cannot be read.
     * Imported contacts are also appended to contacts.
     */
    public int importCT(FileConnection fc, WaitScreen wsIm) {
        int ct = 0;
        try {
            this.wsIm = wsIm;
            DataInputStream din = fc.openDataInputStream();
            ct = deserialize(din);
            // deserialize catches its own exceptions, so this close is reached whenever the stream
            // opened.
            din.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ct;
    }

    public void exportCT(FileConnection fc, WaitScreen wsEx) {
        try {
            this.wsEx = wsEx;
            DataOutputStream dout = fc.openDataOutputStream();
            // serialize flushes and closes dout itself, so no close follows here.
            serialize(dout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 序列化写出
     */
    public void serialize(DataOutputStream out) {
        //输出到缓存
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(buffer);
        try {
            //记录数
            dout.writeInt(contacts.size());
            // The count goes out first as four big-endian bytes, the header that deserialize reads
            // with readInt before any record.
            byte[] bytes = buffer.toByteArray();
            out.write(bytes, 0, bytes.length);
            dout.close();
            buffer.close();
            //foreach write
            CContact contact = null;
            for (int i = 0; i < contacts.size(); i++) {
                contact = (CContact) contacts.elementAt(i);
                // Records follow the header back to back, so only their order lets deserialize
                // find where each one ends.
                contact.serialize(out);
                wsEx.setText("已写入：" + String.valueOf(i + 1));
            }
            out.flush();
            // This also closes the stream that exportCT opened.
            out.close();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //A contact may has fields of formated_name,firstname or lastname
    /**
     * 反序列化读入
     */
    public int deserialize(DataInputStream in) {
        int ct = 0;
        int before = contacts.size();
        try {
            // ct is the record count as read; the number of contacts actually imported is returned.
            ct = in.readInt();
            // A zero count leaves the PIM list unopened and returns 0.
            if (ct != 0) {
                //根据读取的记录数循环
                CContact contact = null;
                ContactList cl;
                PIM pim = PIM.getInstance();
                cl = null;
                try {
                    // If opening fails, cl stays null and the first createContact ends in the
                    // outer catch, so nothing is imported.
                    cl = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.WRITE_ONLY);
                } catch (PIMException ex) {
                    ex.printStackTrace();
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
                for (int i = 0; i < ct; i++) {
                    contact = new CContact();
                    // A record that cannot be read whole ends the import before it is committed.
                    if (contact.deserialize(in) == 0) {
                        break;
                    }
                    //go import
                    Contact c = cl.createContact();
                    // The array length comes from the list; entries not set below stay null.
                    String[] names = new String[cl.stringArraySize(Contact.NAME)];
                    String firstname = "";
                    String lastname = "";
                    boolean hasf = false;
                    boolean hasl = false;
                    //name
                    if (cl.isSupportedArrayElement(Contact.NAME, Contact.NAME_FAMILY)) {
                        firstname = contact.getFirstname();
                        if (firstname.length() != 0) {
                            names[Contact.NAME_FAMILY] = firstname;
                            hasf = true;
                        }
                    }
                    if (cl.isSupportedArrayElement(Contact.NAME, Contact.NAME_GIVEN)) {
                        lastname = contact.getLastname();
                        if (lastname.length() != 0) {
                            names[Contact.NAME_GIVEN] = lastname;
                            hasl = true;
                        }
                    }

                    //若没有拆开的名字，用formated_name导入
                    try {
                        // Only when neither part was set does formated_name go into NAME_GIVEN,
                        // e.g. both names empty and formated_name "Li Ming".
                        if (!hasf && !hasl) {
                            String tmpName = contact.getFormated_name();//formated_name
                            if (tmpName.length() != 0) {
                                names[Contact.NAME_GIVEN] = tmpName;//formated_name
                            }
                        }

                        //再写入
                        c.addStringArray(Contact.NAME, Contact.ATTR_NONE, names);
                    } catch (Exception e) {
                        // When every entry is still null, addStringArray can throw; catching it
                        // here lets the contact be committed without a name.
                        e.printStackTrace();
                    }
                    //formated_name
                    String tmpName = "";
                    if (cl.isSupportedField(Contact.FORMATTED_NAME)) {
                        tmpName = contact.getFormated_name();
                        if (tmpName.length() != 0) {
                            c.addString(Contact.FORMATTED_NAME, Contact.ATTR_NONE, tmpName);
                        } else {
                            // With "Li" and "Ming" and an empty formated_name, this stores
                            // "LiMing", with no separator.
                            if (hasf == true || hasl == true) {
                                //若无已有formated_name，用first和last合成一个（反之则不能）
                                c.addString(Contact.FORMATTED_NAME, Contact.ATTR_NONE, firstname + lastname);
                            }
                        }
                    }
                    //phone number
                    if (cl.isSupportedField(Contact.TEL)) {
                        // Each number is added with its own attribute even when empty, since every
                        // deserialized field is at least "".
                        c.addString(Contact.TEL, Contact.ATTR_HOME, contact.getH_tel());
                        c.addString(Contact.TEL, Contact.ATTR_WORK, contact.getW_tel());
                        c.addString(Contact.TEL, Contact.ATTR_MOBILE, contact.getM_tel());
                        c.addString(Contact.TEL, Contact.ATTR_FAX, contact.getF_tel());

                    }
                    //email，单个
                    if (cl.isSupportedField(Contact.EMAIL)) {
                        c.addString(Contact.EMAIL, Contact.ATTR_NONE, contact.getEmail());
                    }
                    //地址
                    if (cl.isSupportedField(Contact.FORMATTED_ADDR)) {
                        c.addString(Contact.FORMATTED_ADDR, Contact.ATTR_HOME, contact.getAddr_home());
                        c.addString(Contact.FORMATTED_ADDR, Contact.ATTR_WORK, contact.getAddr_work());
                    }
                    //备注
                    if (cl.isSupportedField(Contact.NOTE)) {
                        c.addString(Contact.NOTE, Contact.ATTR_NONE, contact.getNote());
                    }

                    // Only committed contacts reach the list, so the return value counts PIM
                    // entries written.
                    c.commit();
                    wsIm.setText("已导入：" + String.valueOf(i + 1));
                    contacts.addElement(contact);
                }
                // The list is opened once per import and closed after the last record.
                cl.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This counts only contacts added in this call: with 3 before, a header of 5 and a failure
        // on the third record, it returns 2.
        return contacts.size() - before;
    }
}
