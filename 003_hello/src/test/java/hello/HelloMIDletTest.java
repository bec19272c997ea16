/*
 * Drives a question-and-answer MIDlet through the commands of its main form. Before each test,
 * startMIDlet is called again on the running MIDlet, so each test starts from the same main form
 * that was captured when the class started. The walk goes through nine numbered question forms;
 * each has a picture and an info form reached by SI. The walk also checks that answering NO to all
 * nine questions leads back to the main form.
 */
package hello;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class HelloMIDletTest {

	private static Form mainForm;

	@BeforeClass
	public static void startMidlet() {
		start("hello.HelloMIDlet");
		mainForm = (Form) current();
	}

	@Before
	public void backToMainForm() {
		((HelloMIDlet) MIDletBridge.getCurrentMIDlet()).startMIDlet();
		waitFor(() -> current() == mainForm, 2000);
	}

	private static Form form() {
		return (Form) current();
	}

	private static String labels(Form f) {
		StringBuilder sb = new StringBuilder();
		for (Object o : commands(f)) {
			sb.append(((Command) o).getLabel()).append(' ');
		}
		// trim drops the space after the last label, giving "Avvia Aiuto Info Exit".
		return sb.toString().trim();
	}

	private static boolean hasImage(Form f) {
		for (int i = 0; i < f.size(); i++) {
			Item it = f.get(i);
			// An ImageItem with no image set does not count as a picture.
			if (it instanceof ImageItem && ((ImageItem) it).getImage() != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startShowsMainFormWithTextPictureAndCommands() {
		assertEquals("Per una raccolta differenziata OK!  ", ((StringItem) mainForm.get(0)).getLabel());
		assertEquals("Avvia Aiuto Info Exit", labels(mainForm));
		assertTrue(hasImage(mainForm));
	}

	@Test
	public void avviaWalksTheNineQuestionsAndTheirInstructions() {
		command("Avvia");
		assertEquals("Regole generali", form().getTitle());
		command("Prosegui");
		// Question step is reached from the main form by Avvia, Prosegui and step - 1 NO answers.
		// SI opens its info form, Indietro returns to the same question object, and SI followed by
		// Pagina iniziale goes back to the main form.
		for (int step = 1; step <= 9; step++) {
			Form question = form();
			assertEquals(String.valueOf(step), question.getTitle());
			assertTrue("question " + step + " has its picture", hasImage(question));
			command("SI");
			Form info = form();
			assertNotSame(question, info);
			assertEquals(String.valueOf(step), info.getTitle());
			command("Indietro");
			assertSame(question, form());
			command("SI");
			command("Pagina iniziale");
			assertSame(mainForm, form());
			if (step < 9) {
				// back to this question through the chain, then NO to the next one
				command("Avvia");
				command("Prosegui");
				// NO is pressed step times, so the next pass lands on question step + 1; after
				// step 2, two NOs pass questions 1 and 2 and reach question 3.
				for (int i = 1; i <= step; i++) {
					command("NO");
				}
			}
		}
		command("Avvia");
		command("Prosegui");
		// Nine NO answers pass every question and end on the main form.
		for (int i = 1; i <= 9; i++) {
			command("NO");
		}
		assertSame(mainForm, form());
	}

	@Test
	public void aiutoShowsHelpAndBack() {
		command("Aiuto");
		assertEquals("Aiuto", form().getTitle());
		command("Indietro");
		assertSame(mainForm, form());
	}

	@Test
	public void infoShowsInformationAndBack() {
		command("Info");
		assertEquals("Informazioni", form().getTitle());
		assertTrue(hasImage(form()));
		command("Indietro");
		assertSame(mainForm, form());
	}
}
