/*
 * Declares how an object is written to a data stream and read back.
 */
package hello;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface Serializable {

    public void serialize(DataOutputStream out);

    public int deserialize(DataInputStream in);

}
