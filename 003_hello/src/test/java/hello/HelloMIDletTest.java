package hello;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelloMIDletTest {

	@BeforeClass
	public static void startMidlet() {
		start("hello.HelloMIDlet");
	}

	@Test
	public void startShowsMainForm() {
		Form f = (Form) current();
		assertEquals(4, commands(f).size());
		assertTrue(hasImage(f));
	}

	static boolean hasImage(Form f) {
		for (int i = 0; i < f.size(); i++) {
			Item it = f.get(i);
			if (it instanceof ImageItem && ((ImageItem) it).getImage() != null) {
				return true;
			}
		}
		return false;
	}
}
