package hello;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Holds one contact. Only the eleven string fields from formated_name to note go through serialize
 * and deserialize; name, tel, birthday and dos are never written or read.
 */
public class CContact implements Serializable {

    String name;
    String tel;
    String m_tel;   //mobile tel
    String h_tel;   //home tel
    String w_tel;   //work tel
    String f_tel;   //fax tel
    String email;
    String formated_name;
    String firstname;
    String lastname;
    String addr_home;
    String addr_work;
    String note;
    long birthday;
    /**
     * Only stored and returned here; serialize writes to the stream passed in, not to this field.
     */
    DataOutputStream dos;

    public String getAddr_home() {
        return addr_home;
    }

    public void setAddr_home(String addr_home) {
        this.addr_home = addr_home;
    }

    public String getAddr_work() {
        return addr_work;
    }

    public void setAddr_work(String addr_work) {
        this.addr_work = addr_work;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getF_tel() {
        return f_tel;
    }

    public void setF_tel(String f_tel) {
        this.f_tel = f_tel;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFormated_name() {
        return formated_name;
    }

    public void setFormated_name(String formated_name) {
        this.formated_name = formated_name;
    }

    public String getH_tel() {
        return h_tel;
    }

    public void setH_tel(String h_tel) {
        this.h_tel = h_tel;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getM_tel() {
        return m_tel;
    }

    public void setM_tel(String m_tel) {
        this.m_tel = m_tel;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getW_tel() {
        return w_tel;
    }

    public void setW_tel(String w_tel) {
        this.w_tel = w_tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataOutputStream getDos() {
        return dos;
    }

    public void setDos(DataOutputStream dos) {
        this.dos = dos;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * 序列化写出
     */
    public void serialize(DataOutputStream out) {
        //输出到缓存
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The fields are collected in a local buffer first, so if any write fails, nothing for
        // this contact reaches out.
        DataOutputStream dout = new DataOutputStream(buffer);
        try {
            // This order is the record format and must match deserialize field for field, because
            // no length or field count comes before a record. Null is written as "", so a round
            // trip turns null into an empty string; fit cuts a string that writeUTF cannot hold.
            dout.writeUTF(fit(formated_name));
            dout.writeUTF(fit(firstname));
            dout.writeUTF(fit(lastname));
            dout.writeUTF(fit(m_tel));
            dout.writeUTF(fit(h_tel));
            dout.writeUTF(fit(w_tel));
            dout.writeUTF(fit(f_tel));
            dout.writeUTF(fit(email));
            dout.writeUTF(fit(addr_home));
            dout.writeUTF(fit(addr_work));
            dout.writeUTF(fit(note));

            byte[] bytes = buffer.toByteArray();

            dout.close();
            buffer.close();
            // out is only written to here, not flushed or closed; the caller owns it.
            out.write(bytes, 0, bytes.length);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string as writeUTF can write it: "" for null, and cut to the longest start whose modified
     * UTF-8 form fits in 65535 bytes, so that each contact stays one whole record.
     */
    private static String fit(String s) {
        if (s == null) {
            return "";
        }
        int bytes = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            bytes += c >= 1 && c <= 0x7f ? 1 : c <= 0x7ff ? 2 : 3;
            if (bytes > 65535) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    /**
     * 反序列化读入
     */
    public int deserialize(DataInputStream in) {
        // Reads the strings in the order serialize wrote them. Returns 1 on success and 0 after an
        // exception; on failure the fields already read keep their new values and the rest keep
        // their old ones.
        try {
            formated_name = in.readUTF();
            firstname = in.readUTF();
            lastname = in.readUTF();
            m_tel = in.readUTF();
            h_tel = in.readUTF();
            w_tel = in.readUTF();
            f_tel = in.readUTF();
            email = in.readUTF();
            addr_home = in.readUTF();
            addr_work = in.readUTF();
            note = in.readUTF();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
