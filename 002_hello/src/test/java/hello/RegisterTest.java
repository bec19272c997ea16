/*
 * A wrong eleven-digit code and an empty code are each refused. On each pass a text box opens, the
 * code is entered and confirmed with Ok, and the main form returns with the wrong-code status.
 */
package hello;

import static hello.Phone.*;
import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegisterTest {

    @BeforeClass
    public static void startMidlet() {
        start();
    }

    @Test
    public void wrongAndEmptyCodesAreRefused() {
        for (String code : new String[] {"12345678901", ""}) {
            command("注册");
            waitFor(() -> current() instanceof TextBox, 5000);
            TextBox box = (TextBox) current();
            box.setString(code);
            command("Ok");
            waitFor(() -> current() == form, 5000);
            assertEquals("错误注册码！", status());
        }
    }
}
