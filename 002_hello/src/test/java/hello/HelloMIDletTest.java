/*
 * After start, the main form has four commands, its first text item begins with the feature text,
 * and the status shows the unregistered welcome.
 */
package hello;

import static hello.Phone.*;
import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelloMIDletTest {

    @BeforeClass
    public static void startMidlet() {
        start();
    }

    @Test
    public void startShowsFeaturesAndUnregisteredStatus() {
        assertEquals(4, commands(form).size());
        assertTrue(((StringItem) form.get(0)).getText().startsWith("从备份文件导入你的通讯录"));
        assertTrue(status().startsWith("欢迎使用，未注册！"));
    }
}
