package hello;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet that asks questions about a waste item one at a time and shows disposal instructions
 * for the first one answered with SI. Every screen, item, image and command is created lazily by a
 * getter and kept in a field. This class is also the CommandListener for every form it builds.
 */
public class HelloMIDlet extends MIDlet implements CommandListener {
	/**
	 * Set only by pauseApp and cleared at the end of every startApp, so it is true only between a
	 * pause and the next start.
	 */
	private boolean paused;
	private Command exitCommand; // Associated with "mainForm"
	private Command startCommand; // --//--
	private Command lattinaNoCommand; // Associated with "lattinaForm"
	private Command lattinaYesCommand; // --//--
	private Command vetroYesCommand; // Associated with "vetroForm"
	private Command vetroNoCommand; // --//--
	private Command infoCommand; // Associated with "mainForm"
	private Command infoBackCommand; // Associated with "infoForm"
	private Command plasticaYesCommand; // Associated with "plasticaForm"
	private Command plasticaNoCommand; // --//--
	private Command tetrapakNoCommand; // Associated with "tetrapakForm"
	private Command alluminioHomeCommand; // Associated with "alluminioInfoForm"
	private Command tetrapakYesCommand; // Associated with "tetrapakForm"
	private Command alluminioBackCommand; // Associated with "alluminioInfoForm"
	private Command vetroInfoHomeCommand; // Associated with "vetroInfoForm"
	private Command vetroInfoBackCommand; // --//--
	private Command tetrapakInfoHomeCommand; // Associated with "tetrapakInfoForm"
	private Command tetrapakInfoBackCommand; // --//--
	private Command plasticaInfoBackCommand; // Associated with "plasticaInfoForm"
	private Command plasticaInfoHomeCommand; // --//--
	private Command helpCommand; // Associated with "mainForm"
	private Command helpBackCommand; // Associated with "helpForm"
	private Command cartaNoCommand; // Associated with "cartaForm"
	private Command cartaInfoHomeCommand; // Associated with "cartaInfoForm"
	private Command cartaYesCommand; // Associated with "cartaForm"
	private Command cartaInfoBackCommand; // Associated with "cartaInfoForm"
	private Command pileInfoHomeCommand; // Associated with "pileInfoForm"
	private Command pileInfoBackCommand; // --//--
	private Command englishBackCommand;
	private Command pileNoCommand; // Associated with "pileForm"
	private Command pileYesCommand; // Associated with "pileForm"
	private Command umidoYesCommand; // Associated with "umidoForm"
	private Command umidoInfoHomeCommand; // Associated with "umidoInfoForm"
	private Command umidoNoCommand; // Associated with "umidoForm"
	private Command ingombrantiNoCommand; // Associated with "ingombrantiForm"
	private Command ingombrantiYesCommand; // Associated with "ingombrantiForm"
	private Command umidoInfoBackCommand; // Associated with "umidoInfoForm"
	private Command seccoNoCommand; // Associated with "seccoForm"
	private Command ingombrantiInfoBackCommand; // Associated with "ingombrantiInfoForm"
	private Command ingombrantiInfoHomeCommand; // Associated with "ingombrantiInfoForm"
	private Command seccoInfoHomeCommand; // Associated with "seccoInfoForm"
	private Command seccoInfoBackCommand; // Associated with "seccoInfoForm"
	private Command seccoYesCommand; // Associated with "seccoForm"
	private Command regoleHomeCommand; // Associated with "regoleForm"
	private Command prosegui;
	private Command okCommand;
	/**
	 * Each Form field stays null until its getter first runs. After that the same object serves as
	 * both the cached screen and the identity key commandAction compares against.
	 */
	private Form mainForm;
	private StringItem introString;
	private ImageItem mainImageItem;
	private Form lattinaForm;
	private ImageItem lattinaImageItem;
	private Form vetroForm;
	private ImageItem vetroImageItem;
	private Form infoForm;
	private ImageItem infoImageItem;
	private Form tetrapakForm;
	private ImageItem tetrapakImageItem;
	private Form plasticaForm;
	private ImageItem plasticaImageItem;
	private Form alluminioInfoForm;
	private StringItem websiteItem;
	private StringItem developerItem;
	private StringItem copyrightItem;
	private StringItem languageItem;
	private StringItem requirementsItem;
	private Form vetroInfoForm;
	private StringItem alluminioStringItem;
	private ImageItem alluminioImageItem;
	private Form tetrapakInfoForm;
	private StringItem vetroStringItem;
	private ImageItem vetroInfoImageItem;
	private ImageItem tetrapakInfoImageItem;
	private StringItem tetrapakStringItem;
	private StringItem tetrapakNoteItem;
	private Form plasticaInfoForm;
	private ImageItem plasticaInfoImageItem;
	private StringItem plasticaStringItem;
	private Form helpForm;
	private StringItem helpStringItem;
	private Form cartaForm;
	private ImageItem cartaImageItem;
	private Form pileForm;
	private ImageItem pileImageItem;
	private Form cartaInfoForm;
	private StringItem cartaStringItem;
	private ImageItem cartaInfoImageItem;
	private Form pileInfoForm;
	private StringItem pileStringItem;
	private ImageItem pileInfoImageItem;
	private Form umidoInfoForm;
	private ImageItem umidoInfoImageItem;
	private StringItem umidoStringItem;
	private Form umidoForm;
	private ImageItem umidoImageItem;
	private Form ingombrantiInfoForm;
	private StringItem ingombrantiStringItem;
	private Form ingombrantiForm;
	private ImageItem ingombrantiImageItem;
	private Form seccoInfoForm;
	private StringItem seccoStringItem;
	private ImageItem seccoInfoImageItem;
	private Form seccoForm;
	private ImageItem seccoImageItem;
	private Form regoleForm;
	private ImageItem regoleImageItem;
	private StringItem regoleStringItem;
	/**
	 * Each Image field stays null until its loader succeeds. It is still null after a failed load.
	 */
	private Image lattinaImage;
	private Image vetroImage;
	private Image infoImage;
	private Image plasticaImage;
	private Image tetrapakImage;
	private Image alluminioImage;
	private Image vetroInfoImage;
	private Image plasticaInfoImage;
	private Image mainImage;
	private Image cartaImage;
	private Image pileImage;
	private Image cartaInfoImage;
	private Image pileInfoImage;
	private Image placeholderImage;
	private Image umidoInfoImage;
	private Image umidoImage;
	private Image ingombrantiImage;
	private Image seccoImage;
	private Image seccoInfoImage;
	private Image tetrapakInfoImage;
	private Image regoleImage;
	
	/**
	 * This method should return an instance of the display.
	 */
	public Display getDisplay() {
		// Display.getDisplay returns the same Display object for this MIDlet on every call, so no
		// field is needed to keep it.
		return Display.getDisplay(this);
	}
	
	/**
	 * This method should exit the midlet.
	 */
	public void exitMIDlet() {
		// Sends a null alert and a null screen, so the one-argument setCurrent receives null
		// before the MIDlet shuts down.
		switchDisplayable(null, null);
		// notifyDestroyed does not make the platform call destroyApp, so it is called here by hand
		// before the MIDlet reports itself finished.
		destroyApp(true);
		// Must stay last: after this call the MIDlet is treated as destroyed and should not touch
		// the display again.
		notifyDestroyed();
	}
	
	/**
	 * This method should start the midlet.
	 */
	public void startApp() {
		// startApp runs on first launch and again after every pauseApp. The flag stops later calls
		// from rebuilding the intro text and forcing the main form back on screen. resumeMIDlet
		// does nothing, so a resumed MIDlet keeps whatever screen was current when it was paused.
		if (paused) {
			resumeMIDlet();
		} else {
			// introString has to exist before startMIDlet() reaches getForm(). getForm() puts it
			// straight into the Form constructor's item array, and MIDP throws
			// NullPointerException for a null element in that array. It is the only item built
			// here instead of in a lazy getter, so on a resume (the other branch) it is neither
			// rebuilt nor needed.
			introString = new StringItem("Per una raccolta differenziata OK!  ",	
					"Questo piccolo e leggero software ti permetterà di svolgere la raccolta differenziata in modo estremamente facile ed intuitivo grazie alle numerose illustrazioni. Premi Avvia per cominciare...");
			// Shows the main form. Everything it contains except introString is created by the
			// getters during this first call.
			startMIDlet();
		}
		// Cleared on both branches, so the next startApp only takes the resume path if pauseApp
		// has run again in between.
		paused = false;
	}
	
	/**
	 * This method should destroy the midlet.
	 * @param unconditional
	 */
	public void destroyApp(boolean unconditional) {
		
	}
	
	/**
	 * This method should pause the midlet.
	 */
	public void pauseApp() {
		// Only the flag changes. Forms, items and images stay in memory across a pause, and the
		// screen in use is left as it was.
		paused = true;
	}
	
	/**
	 * This method should start the application
	 */
	public void startMIDlet() {
		// Passes a null alert, so the one-argument setCurrent is used and the main form appears
		// immediately.
		switchDisplayable(null, getForm());
	}
	
	/**
	 * This method should resume the application
	 */
	public void resumeMIDlet() {
	}
	
	/**
	 * This method should switch display.
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		Display display = getDisplay();
		// The two-argument setCurrent throws NullPointerException when the alert is null, so a
		// null alert must take the one-argument form. A non-null alert is shown first, and
		// nextDisplayable follows once the alert is dismissed.
		if(alert == null) display.setCurrent(nextDisplayable);
		else display.setCurrent(alert, nextDisplayable);
	}
	
	/**
	 * Handles every command of every form in this class. Avvia on the main form opens the general
	 * rules, and Prosegui there starts the question chain at step 1. NO on a question moves to the
	 * next step: 1 lattina, 2 vetro, 3 tetrapak, 4 plastica, 5 carta, 6 pile, 7 umido, 8
	 * ingombranti, 9 secco, then the main form. SI opens the info form with the same step number.
	 * On that form, Indietro returns to the question that led there and Pagina iniziale returns to
	 * the main form. The getter numbers do not follow the steps. For example, step 5 is getForm11
	 * with info getForm12, and step 1's info form is getForm6.
	 */
	public void commandAction(Command command, Displayable displayable) {
		// Dispatch compares by reference: first the form that raised the event, then the Command.
		// This works only because every getter builds its Form or Command once and then returns
		// the cached field. A getter that made a new instance on each call would never match here.
		// Many forms carry commands with the same "SI" or "NO" label, so the form check is what
		// tells them apart. A form/command pair that is not listed falls through and changes
		// nothing.
		if (displayable == mainForm) {
			if (command == exitCommand) {
				exitMIDlet();
				return;
			} else if (command == startCommand) {
				// Avvia shows the general rules form first. The question chain starts only from
				// that form's Prosegui command.
				switchDisplayable(null, getForm21());
				return;
			} else if (command == helpCommand) {
				switchDisplayable(null, getForm10());
				return;
			} else if (command == infoCommand) {
				switchDisplayable(null, getForm3());
				return;
			}
		} else if (displayable == lattinaForm) {
			if (command == lattinaNoCommand) {
				switchDisplayable(null, getForm2());
				return;
			} else if (command == lattinaYesCommand) {
				switchDisplayable(null, getForm6());
				return;
			}
		} else if (displayable == helpForm) {
			if (command == helpBackCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == cartaForm) {
			if (command == cartaNoCommand) {
				switchDisplayable(null, getForm13());
				return;
			} else if (command == cartaYesCommand) {
				switchDisplayable(null, getForm12());
				return;
			}
		} else if (displayable == cartaInfoForm) {
			if (command == cartaInfoBackCommand) {
				switchDisplayable(null, getForm11());
				return;
			} else if (command == cartaInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == pileForm) {
			if (command == pileNoCommand) {
				switchDisplayable(null, getForm15());
				return;
			} else if (command == pileYesCommand) {
				switchDisplayable(null, getForm14());
				return;
			}
		} else if (displayable == pileInfoForm) {
			if (command == pileInfoBackCommand) {
				switchDisplayable(null, getForm13());
				return;
			} else if (command == pileInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == umidoForm) {
			if (command == umidoNoCommand) {
				switchDisplayable(null, getForm17());
				return;
			} else if (command == umidoYesCommand) {
				switchDisplayable(null, getForm16());
				return;
			}
		} else if (displayable == umidoInfoForm) {
			if (command == umidoInfoBackCommand) {
				switchDisplayable(null, getForm15());
				return;
			} else if (command == umidoInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == ingombrantiInfoForm) {
			if (command == ingombrantiInfoBackCommand) {
				switchDisplayable(null, getForm17());
				return;
			} else if (command == ingombrantiInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == ingombrantiForm) {
			if (command == ingombrantiNoCommand) {
				switchDisplayable(null, getForm19());
				return;
			} else if (command == ingombrantiYesCommand) {
				switchDisplayable(null, getForm18());
				return;
			}
		} else if (displayable == seccoInfoForm) {
			if (command == seccoInfoBackCommand) {
				switchDisplayable(null, getForm19());
				return;
			} else if (command == seccoInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == seccoForm) {
			// NO on step 9, the last question, ends the chain on the main form instead of another
			// question.
			if (command == seccoNoCommand) {
				switchDisplayable(null, getForm());
				return;
			} else if (command == seccoYesCommand) {
				switchDisplayable(null, getForm20());
				return;
			}
		} else if (displayable == regoleForm) {
			if (command == regoleHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			} else if(command == prosegui) {
				switchDisplayable(null, getForm1());
				return;
			}
		} else if (displayable == infoForm) {
			if (command == infoBackCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == vetroForm) {
			if (command == vetroYesCommand) {
				switchDisplayable(null, getForm7());
				return;
			} else if (command == vetroNoCommand) {
				switchDisplayable(null, getForm4());
				return;
			}
		} else if (displayable == tetrapakForm) {
			if (command == tetrapakYesCommand) {
				switchDisplayable(null, getForm8());
				return;
			} else if (command == tetrapakNoCommand) {
				switchDisplayable(null, getForm5());
				return;
			}
		} else if (displayable == plasticaForm) {
			if (command == plasticaYesCommand) {
				switchDisplayable(null, getForm9());
				return;
			} else if (command == plasticaNoCommand) {
				// NO on step 4 leads to the step 5 question, which is getForm11. It does not lead
				// to getForm6, which is step 1's info form.
				switchDisplayable(null, getForm11());
				return;
			}
		} else if (displayable == alluminioInfoForm) {
			// Indietro on step 1's info form returns to the step 1 question, getForm1, not to the
			// main form.
			if (command == alluminioBackCommand) {
				switchDisplayable(null, getForm1());
				return;
			} else if (command == alluminioHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == vetroInfoForm) {
			if (command == vetroInfoBackCommand) {
				switchDisplayable(null, getForm2());
				return;
			} else if (command == vetroInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == tetrapakInfoForm) {
			if (command == tetrapakInfoBackCommand) {
				switchDisplayable(null, getForm4());
				return;
			} else if (command == tetrapakInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} else if (displayable == plasticaInfoForm) {
			if (command == plasticaInfoBackCommand) {
				switchDisplayable(null, getForm5());
				return;
			} else if (command == plasticaInfoHomeCommand) {
				switchDisplayable(null, getForm());
				return;
			}
		} 
	}

	/**
	 * Returns an initiliazed instance of exitCommand component.
	 * @return the initialized component instance
	 */
	public Command getExitCommand() {
		// Command.EXIT lets the device place this where it normally puts exit actions.
		// commandAction maps it to exitMIDlet only on the main form.
		if(exitCommand == null) exitCommand = new Command("Exit", Command.EXIT, 0);
		return exitCommand;
	}
	
	/**
	 * Returns an initiliazed instance of mainForm component.
	 * @return the initialized component instance
	 */
	public Form getForm() {
		 // Built on first use and reused afterwards, so the identity check in commandAction keeps
		 // matching. It requires introString to be set already: startApp sets it before calling
		 // startMIDlet.
		 if(mainForm == null) {
		 	// An Item can belong to only one Form at a time; MIDP throws IllegalStateException
		 	// when an item already owned by a form is added to another. For that reason every form
		 	// here has its own ImageItem and StringItem instances. The version in this title is
		 	// repeated in the label built by getImageItem2, so both must change together.
		 	mainForm = new Form("EcoMobile 0.0.1", new Item[] { introString, getImageItem8() });
		 	// The commands are added as Avvia, Aiuto, Info, Exit. How they are arranged in menus
		 	// is left to the device.
		 	mainForm.addCommand(getItemCommand());
		 	mainForm.addCommand(getItemCommand14());
		 	mainForm.addCommand(getItemCommand5());
		 	mainForm.addCommand(getExitCommand());
		 	mainForm.setCommandListener(this);
		 }
		 return mainForm;
	}
	
	/**
	 * Returns an initiliazed instance of startCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand() {
		// Matched only while the main form is current. It opens the general rules before step 1.
		if(startCommand == null) startCommand = new Command("Avvia", Command.ITEM, 0);
		return startCommand;
	}
	
	/**
	 * Returns an initiliazed instance of lattinaNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand1() {
		if(lattinaNoCommand == null) lattinaNoCommand= new Command("NO", Command.ITEM, 0);
		return lattinaNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of lattinaYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand2() {
		if(lattinaYesCommand == null) lattinaYesCommand= new Command("SI", Command.ITEM, 0);
		return lattinaYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of vetroNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand3() {
		if(vetroNoCommand == null) vetroNoCommand= new Command("NO", Command.ITEM, 0);
		return vetroNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of vetroYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand4() {
		if(vetroYesCommand == null) vetroYesCommand= new Command("SI", Command.ITEM, 0);
		return vetroYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of lattinaForm component.
	 * @return the initialized component instance
	 */
	public Form getForm1() {
		if (lattinaForm == null) {
			// The title is the step number. The question form and its info form share the same
			// number: here "1", as in getForm6.
			lattinaForm = new Form("1", new Item[] { getImageItem() });
			lattinaForm.addCommand(getItemCommand1());
			lattinaForm.addCommand(getItemCommand2());
			lattinaForm.setCommandListener(this);
		}
		return lattinaForm;
	}
	
	/**
	 * Returns an initiliazed instance of lattinaImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem() {
		// ImageItem accepts a null image, and "<Missing Image>" is the alternate text the device
		// may show in its place, so the question label still appears if the load failed. Because
		// this ImageItem is cached, getImage1 is reached through it only once, and a failed load
		// is not retried for this item.
		if(lattinaImageItem == null) lattinaImageItem = new ImageItem("E' UNA LATTINA?", getImage1(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return lattinaImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of vetroForm component.
	 * @return the initialized component instance
	 */
	public Form getForm2() {
		if (vetroForm == null) {
			vetroForm = new Form("2", new Item[] { getImageItem1() });
			vetroForm.addCommand(getItemCommand3());
			vetroForm.addCommand(getItemCommand4());
			vetroForm.setCommandListener(this);
		}
		return vetroForm;
	}
	
	/**
	 * Returns an initiliazed instance of vetroImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem1() {
		if(vetroImageItem == null) vetroImageItem = new ImageItem("E' UNA BOTTIGLIA DI VETRO?", getImage2(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return vetroImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of lattinaImage component.
	 * @return the initialized component instance
	 */
	public Image getImage1() {
		if(lattinaImage == null) {
			try {
				// createImage(String) reads a resource from the application JAR. The leading slash
				// makes the name absolute, and entry names are case-sensitive: "/Pila.jpg",
				// "/Secco.jpg" and "/TetraPak.jpg" start with capitals while the rest do not.
				// Every getImage loader in this class follows the same pattern.
				lattinaImage = Image.createImage("/lattina.jpg");
			}
			catch (IOException e) {
				// On failure the trace is printed and the field stays null. This method then
				// returns null, and a later call would try the load again.
				e.printStackTrace();
			}
		}
		return lattinaImage;
	}
	
	/**
	 * Returns an initiliazed instance of vetroImage component.
	 * @return the initialized component instance
	 */
	public Image getImage2() {
		if(vetroImage == null) {
			try {
				vetroImage = Image.createImage("/botve.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return vetroImage;
	}
	
	/**
	 * Returns an initiliazed instance of infoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand5() {
		if(infoCommand == null) infoCommand = new Command("Info", Command.ITEM, 0);
		return infoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of infoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm3() {
		if (infoForm == null) {
			infoForm = new Form("Informazioni", new Item[] { getImageItem2(), getStringItem1(), getStringItem2(),getStringItem7(), getStringItem8(), getStringItem15() });
			infoForm.addCommand(getBackCommand());
			infoForm.setCommandListener(this);
		}
		return infoForm;
	}
	
	/**
	 * Returns an initiliazed instance of infoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem2() {
		// Uses the five-argument constructor to set the appearance mode to Item.PLAIN explicitly.
		// The label repeats the version shown in the main form's title.
		if(infoImageItem == null) infoImageItem = new ImageItem("EcoMobile Versione 0.0.1", getImage3(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>", Item.PLAIN);
		return infoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of infoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage3() {
		if(infoImage == null) {
			try {
				infoImage = Image.createImage("/E.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return infoImage;
	}
	
	/**
	 * Returns an initiliazed instance of infoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand() {
		// Back commands use Command.BACK so the device can map them to its own back key. SI, NO
		// and Pagina iniziale use Command.ITEM. Every command here has priority 0, so the device
		// decides how commands of the same type are ordered.
		if(infoBackCommand == null) infoBackCommand = new Command("Indietro", Command.BACK, 0);
		return infoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of developerItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem1() {
		if(developerItem == null) developerItem = new StringItem("Sviluppatore:", "Verdi A.");
		return developerItem;
	}
	
	/**
	 * Returns an initiliazed instance of WebsiteItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem2() {
		// Item.HYPERLINK only sets how the item is drawn. Any action on it depends on an item
		// command, and none is added to it in this class.
		if(websiteItem == null) websiteItem = new StringItem("Per maggiori informazioni visita il sito:", "http://raccolta-info.example", Item.HYPERLINK);
		return websiteItem;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand6() {
		if(plasticaNoCommand == null) plasticaNoCommand= new Command("NO", Command.ITEM, 0);
		return plasticaNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand7() {
		if(plasticaYesCommand == null) plasticaYesCommand= new Command("SI", Command.ITEM, 0);
		return plasticaYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand8() {
		if(tetrapakNoCommand == null) tetrapakNoCommand= new Command("NO", Command.ITEM, 0);
		return tetrapakNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand9() {
		if(tetrapakYesCommand == null) tetrapakYesCommand= new Command("SI", Command.ITEM, 0);
		return tetrapakYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakForm component.
	 * @return the initialized component instance
	 */
	public Form getForm4() {
		if (tetrapakForm == null) {
			tetrapakForm = new Form("3", new Item[] { getImageItem4() });
			tetrapakForm.addCommand(getItemCommand8());
			tetrapakForm.addCommand(getItemCommand9());
			tetrapakForm.setCommandListener(this);
		}
		return tetrapakForm;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem4() {
		if(tetrapakImageItem == null) tetrapakImageItem = new ImageItem("E' UN CONTENITORE TETRAPAK?", getImage5(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return tetrapakImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaForm component.
	 * @return the initialized component instance
	 */
	public Form getForm5() {
		if (plasticaForm == null) {
			plasticaForm = new Form("4", new Item[] { getImageItem3() });
			plasticaForm.addCommand(getItemCommand6());
			plasticaForm.addCommand(getItemCommand7());
			plasticaForm.setCommandListener(this);
		}
		return plasticaForm;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem3() {
		if(plasticaImageItem == null) plasticaImageItem = new ImageItem("E' UNA BOTTIGLIA DI PLASTICA?", getImage4(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return plasticaImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaImage component.
	 * @return the initialized component instance
	 */
	public Image getImage4() {
		if(plasticaImage == null) {
			try {
				plasticaImage = Image.createImage("/botpl.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return plasticaImage;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakImage component.
	 * @return the initialized component instance
	 */
	public Image getImage5() {
		if(tetrapakImage == null) {
			try {
				tetrapakImage = Image.createImage("/tetra.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tetrapakImage;
	}
	
	/**
	 * Returns an initiliazed instance of alluminioHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand10() {
		if(alluminioHomeCommand == null) alluminioHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return alluminioHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of alluminioBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand1() {
		if(alluminioBackCommand == null) alluminioBackCommand= new Command("Indietro", Command.BACK, 0);
		return alluminioBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of vetroInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand11() {
		if(vetroInfoHomeCommand == null) vetroInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return vetroInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of vetroInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand2() {
		if(vetroInfoBackCommand == null) vetroInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return vetroInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of alluminioInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm6() {
		if (alluminioInfoForm == null) {
			alluminioInfoForm = new Form("1", new Item[] { getStringItem3(), getImageItem5() });
			alluminioInfoForm.addCommand(getBackCommand1());
			alluminioInfoForm.addCommand(getItemCommand10());
			alluminioInfoForm.setCommandListener(this);
		}
		return alluminioInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of alluminioStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem3() {
		if(alluminioStringItem == null) alluminioStringItem = new StringItem("ALLUMINIO:    ", "La lattina va buttata nei contenitori per l'alluminio. Molto spesso è presente questo simbolo o la semplice scritta alluminio.");
		return alluminioStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of alluminioImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem5() {
		if(alluminioImageItem == null) alluminioImageItem = new ImageItem("", getImage6(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return alluminioImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of vetroInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm7() {
		if (vetroInfoForm == null) {
			vetroInfoForm = new Form("2", new Item[] { getStringItem4(), getImageItem6() });
			vetroInfoForm.addCommand(getBackCommand2());
			vetroInfoForm.addCommand(getItemCommand11());
			vetroInfoForm.setCommandListener(this);
		}
		return vetroInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of vetroStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem4() {
		if(vetroStringItem == null) vetroStringItem = new StringItem("VETRO:    ", "Il vetro va buttato nelle apposite campane verdi. Non bisogna buttare insieme alle bottiglie eventuali tappi di ferro o plastica. Nella campana di vetro si possono anche buttare barattoli e altri oggetti di vetro solo se puliti.");
		return vetroStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of vetroInfoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem6() {
		if(vetroInfoImageItem == null) vetroInfoImageItem = new ImageItem("", getImage7(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return vetroInfoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of alluminioImage component.
	 * @return the initialized component instance
	 */
	public Image getImage6() {
		if(alluminioImage == null) {
			try {
				alluminioImage = Image.createImage("/alluminio.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return alluminioImage;
	}
	
	/**
	 * Returns an initiliazed instance of vetroInfoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage7() {
		if(vetroInfoImage == null) {
			try {
				vetroInfoImage = Image.createImage("/camp.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return vetroInfoImage;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand3() {
		if(tetrapakInfoBackCommand == null) tetrapakInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return tetrapakInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand12() {
		if(tetrapakInfoHomeCommand == null) tetrapakInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return tetrapakInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm8() {
		if (tetrapakInfoForm == null) {
			// Three items in this order: the main text, an unlabelled note that reads as its
			// continuation, then the image.
			tetrapakInfoForm = new Form("3", new Item[] { getStringItem5(), getStringItem16(), getImageItem19() });
			tetrapakInfoForm.addCommand(getBackCommand3());
			tetrapakInfoForm.addCommand(getItemCommand12());
			tetrapakInfoForm.setCommandListener(this);
		}
		return tetrapakInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem5() {
		if(tetrapakStringItem == null) tetrapakStringItem = new StringItem("TetrePak:    ", "I contenitori TetraPak vanno buttati in diversi contenitori a seconda del proprio comune. Per sapere dove buttarli andare sul sito: http://www.tetrapak.com/it/Pages/default.aspx");
		return tetrapakStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm9() {
		if (plasticaInfoForm == null) {
			plasticaInfoForm = new Form("4", new Item[] { getStringItem6(), getImageItem7() });
			plasticaInfoForm.addCommand(getBackCommand4());
			plasticaInfoForm.addCommand(getItemCommand13());
			plasticaInfoForm.setCommandListener(this);
		}
		return plasticaInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem6() {
		if(plasticaStringItem == null) plasticaStringItem = new StringItem("PLASTICA:     ", "La plastica va buttata nell'apposito contenitore generalmente di colore blu con scritto sopra plastica.");
		return plasticaStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaInfoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem7() {
		if(plasticaInfoImageItem == null) plasticaInfoImageItem = new ImageItem("", getImage8(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return plasticaInfoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaInfoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage8() {
		if(plasticaInfoImage == null) {
			try {
				plasticaInfoImage = Image.createImage("/caspl.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return plasticaInfoImage;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand4() {
		if(plasticaInfoBackCommand == null) plasticaInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return plasticaInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of plasticaInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand13() {
		if(plasticaInfoHomeCommand == null) plasticaInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return plasticaInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of copyrightItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem8() {
		if(copyrightItem == null) copyrightItem = new StringItem("Cpyright:", "2010-2011");
		return copyrightItem;
	}
	
	/**
	 * Returns an initiliazed instance of languageItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem7() {
		if(languageItem == null) languageItem = new StringItem("Linguaggio:", "Applicazione sviluppata in Java ME");
		return languageItem;
	}
	
	/**
	 * Returns an initiliazed instance of helpBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand5() {
		if(helpBackCommand == null) helpBackCommand= new Command("Indietro", Command.BACK, 0);
		return helpBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of helpCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand14() {
		if(helpCommand == null) helpCommand = new Command("Aiuto", Command.ITEM, 0);
		return helpCommand;
	}
	
	/**
	 * Returns an initiliazed instance of mainImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem8() {
		if(mainImageItem == null) mainImageItem = new ImageItem("", getImage9(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return mainImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of helpForm component.
	 * @return the initialized component instance
	 */
	public Form getForm10() {
		if (helpForm == null) {
			// Reached only through Aiuto on the main form. Its single back command returns there.
			helpForm = new Form("Aiuto", new Item[] { getStringItem9() });
			helpForm.addCommand(getBackCommand5());
			helpForm.setCommandListener(this);
		}
		return helpForm;
	}
	
	/**
	 * Returns an initiliazed instance of helpStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem9() {
		// The help text describes the SI/NO flow that commandAction implements: SI shows the
		// instructions, NO moves to the next kind of waste.
		if(helpStringItem == null)
			helpStringItem = new StringItem("Istruzioni:", "Ti verranno poste alcune domande riguardanti il rifiuto che devi smaltire. Dovrai solamente rispondere SI se corrisponde al rifiuto da smaltire, in tal caso vedrai le indicazioni per lo smaltimento, altrimenti NO e vedrai un'altra tipologia di rifiuto.");
		return helpStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of mainImage component.
	 * @return the initialized component instance
	 */
	public Image getImage9() {
		if(mainImage == null) {
			try {
				mainImage = Image.createImage("/riciclo.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mainImage;
	}
	
	/**
	 * Returns an initiliazed instance of cartaNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand15() {
		if(cartaNoCommand == null) cartaNoCommand= new Command("NO", Command.ITEM, 0);
		return cartaNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of cartaYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand16() {
		if(cartaYesCommand == null) cartaYesCommand= new Command("SI", Command.ITEM, 0);
		return cartaYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of cartaInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand6() {
		if(cartaInfoBackCommand == null) cartaInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return cartaInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of cartaInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand17() {
		if(cartaInfoHomeCommand == null) cartaInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return cartaInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of cartaForm component.
	 * @return the initialized component instance
	 */
	public Form getForm11() {
		if (cartaForm == null) {
			cartaForm = new Form("5", new Item[] { getImageItem9() });
			cartaForm.addCommand(getItemCommand15());
			cartaForm.addCommand(getItemCommand16());
			cartaForm.setCommandListener(this);
		}
		return cartaForm;
	}
	
	/**
	 * Returns the cached step 5 question item. It is created once with the image from getImage10;
	 * a null image falls back to the alternate text.
	 */
	public ImageItem getImageItem9() {
		if(cartaImageItem == null) cartaImageItem = new ImageItem("E' CARTA O CARTONE?", getImage10(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return cartaImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of cartaInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm12() {
		if (cartaInfoForm == null) {
			// Pagina iniziale is added before Indietro on this form, unlike the other info forms.
			// commandAction does not depend on that order.
			cartaInfoForm = new Form("5", new Item[] { getStringItem10(), getImageItem10() });
			cartaInfoForm.addCommand(getItemCommand17());
			cartaInfoForm.addCommand(getBackCommand6());
			cartaInfoForm.setCommandListener(this);
		}
		return cartaInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of cartaStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem10() {
		if(cartaStringItem == null) cartaStringItem = new StringItem("CARTA:    ", "La carta va buttata nell'apposito cassonetto bianco o giallo. Carta e cartone sporchi, unti o intrisi di sostanze oleose vanno gettati nei rifiuti urbani indifferenziati.");
		return cartaStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of cartaInfoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem10() {
		if(cartaInfoImageItem == null) cartaInfoImageItem = new ImageItem("", getImage11(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return cartaInfoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of cartaImage component.
	 * @return the initialized component instance
	 */
	public Image getImage10() {
		if(cartaImage == null) {
			try {
				cartaImage = Image.createImage("/carta.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cartaImage;
	}
	
	/**
	 * Returns an initiliazed instance of cartaInfoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage11() {
		if(cartaInfoImage == null) {
			try {
				cartaInfoImage = Image.createImage("/cascar.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cartaInfoImage;
	}
	
	/**
	 * Returns an initiliazed instance of englishBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand7() {
		if(englishBackCommand == null) englishBackCommand= new Command("Back", Command.BACK, 0);
		return englishBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of pileNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand18() {
		if(pileNoCommand == null) pileNoCommand= new Command("NO", Command.ITEM, 0);
		return pileNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of pileYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand19() {
		if(pileYesCommand == null) pileYesCommand= new Command("SI", Command.ITEM, 0);
		return pileYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of pileInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand20() {
		if(pileInfoHomeCommand == null) pileInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return pileInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of pileInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand8() {
		if(pileInfoBackCommand == null) pileInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return pileInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of pileForm component.
	 * @return the initialized component instance
	 */
	public Form getForm13() {
		if (pileForm == null) {
			pileForm = new Form("6", new Item[] { getImageItem11() });
			pileForm.addCommand(getItemCommand18());
			pileForm.addCommand(getItemCommand19());
			pileForm.setCommandListener(this);
		}
		return pileForm;
	}
	
	/**
	 * Returns an initiliazed instance of pileImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem11() {
		if(pileImageItem == null) pileImageItem = new ImageItem("E' UNA BATTERIA O PILA?", getImage13(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return pileImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of pileInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm14() {
		if (pileInfoForm == null) {
			pileInfoForm = new Form("6", new Item[] { getStringItem11(), getImageItem12() });
			pileInfoForm.addCommand(getBackCommand8());
			pileInfoForm.addCommand(getItemCommand20());
			pileInfoForm.setCommandListener(this);
		}
		return pileInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of pileStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem11() {
		if(pileStringItem == null) pileStringItem = new StringItem("PILE O BATTERIE:      ", "Le pile o batterie sono molto pericolose per l'ambiente dunque è assolutamente vietato smaltirle fuori dagli appositi contenitori. Molto spesso i contenitori si trovano nei centri commerciali, nelle vicinanze di negozi di ottica e sviluppo-stampa fotografia.");
		return pileStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of pileInfoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem12() {
		if(pileInfoImageItem == null) pileInfoImageItem = new ImageItem("", getImage14(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return pileInfoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of pileImage component.
	 * @return the initialized component instance
	 */
	public Image getImage13() {
		if(pileImage == null) {
			try {
				pileImage = Image.createImage("/Pila.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pileImage;
	}
	
	/**
	 * Returns an initiliazed instance of placeholderImage component.
	 * @return the initialized component instance
	 */
	public Image getImage12() {
		// The (int, int) overload creates a blank mutable image in memory and throws no
		// IOException, so no try block is needed. The result is 1 pixel wide and 1 pixel high.
		if(placeholderImage == null) placeholderImage = Image.createImage(1, 1);
		return placeholderImage;
	}
	
	/**
	 * Returns an initiliazed instance of pileInfoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage14() {
		if(pileInfoImage == null) {
			try {
				pileInfoImage = Image.createImage("/caspil.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pileInfoImage;
	}
	
	/**
	 * Returns an initiliazed instance of umidoNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand21() {
		if(umidoNoCommand == null) umidoNoCommand= new Command("NO", Command.ITEM, 0);
		return umidoNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of umidoYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand22() {
		if(umidoYesCommand == null) umidoYesCommand= new Command("SI", Command.ITEM, 0);
		return umidoYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of umidoInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand23() {
		if(umidoInfoHomeCommand == null) umidoInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return umidoInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of umidoInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand9() {
		if(umidoInfoBackCommand == null) umidoInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return umidoInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand24() {
		if(ingombrantiNoCommand == null) ingombrantiNoCommand= new Command("NO", Command.ITEM, 0);
		return ingombrantiNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand25() {
		if(ingombrantiYesCommand == null) ingombrantiYesCommand= new Command("SI", Command.ITEM, 0);
		return ingombrantiYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand10() {
		if(ingombrantiInfoBackCommand == null) ingombrantiInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return ingombrantiInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand26() {
		if(ingombrantiInfoHomeCommand == null) ingombrantiInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return ingombrantiInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of umidoInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm16() {
		if (umidoInfoForm == null) {
			umidoInfoForm = new Form("7", new Item[] { getStringItem12(), getImageItem14() });
			umidoInfoForm.addCommand(getBackCommand9());
			umidoInfoForm.addCommand(getItemCommand23());
			umidoInfoForm.setCommandListener(this);
		}
		return umidoInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of umidoStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem12() {
		if(umidoStringItem == null) umidoStringItem = new StringItem("UMIDO-ORGANICO:    ", "I rifiuti appartenenti alla categoria umido-organico vanno smaltiti nei contenitori color marroni.");
		return umidoStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of umidoInfoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem14() {
		if(umidoInfoImageItem == null) umidoInfoImageItem = new ImageItem("", getImage16(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return umidoInfoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of umidoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm15() {
		if (umidoForm == null) {
			umidoForm = new Form("7", new Item[] { getImageItem13() });
			umidoForm.addCommand(getItemCommand21());
			umidoForm.addCommand(getItemCommand22());
			umidoForm.setCommandListener(this);
		}
		return umidoForm;
	}
	
	/**
	 * Returns an initiliazed instance of umidoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem13() {
		if(umidoImageItem == null) umidoImageItem = new ImageItem("E' UMIDI-ORGANICO?", getImage15(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return umidoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiForm component.
	 * @return the initialized component instance
	 */
	public Form getForm17() {
		if (ingombrantiForm == null) {
			ingombrantiForm = new Form("8", new Item[] { getImageItem15() });
			ingombrantiForm.addCommand(getItemCommand24());
			ingombrantiForm.addCommand(getItemCommand25());
			ingombrantiForm.setCommandListener(this);
		}
		return ingombrantiForm;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem15() {
		if(ingombrantiImageItem == null) ingombrantiImageItem = new ImageItem("SONO RIFIUTI INGOMBRANTI?", getImage17(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return ingombrantiImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm18() {
		if (ingombrantiInfoForm == null) {
			// Step 8's info form holds text only, unlike the other info forms, which pair text
			// with an image.
			ingombrantiInfoForm = new Form("8", new Item[] { getStringItem13() });
			ingombrantiInfoForm.addCommand(getBackCommand10());
			ingombrantiInfoForm.addCommand(getItemCommand26());
			ingombrantiInfoForm.setCommandListener(this);
		}
		return ingombrantiInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem13() {
		if(ingombrantiStringItem == null) ingombrantiStringItem = new StringItem("INGOMBRANTI:    ", "I rifiuti imgombranti, come materassi, elettrodomestici, computer, e tutti quei rifiuti che appunto \"ingombrano\" vanno portati in appositi punti di raccolta che ogni comune mette a disposizione.");
		return ingombrantiStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of umidoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage15() {
		if(umidoImage == null) {
			try {
				umidoImage = Image.createImage("/umido.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return umidoImage;
	}
	
	/**
	 * Returns an initiliazed instance of umidoInfoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage16() {
		if(umidoInfoImage == null) {
			try {
				umidoInfoImage = Image.createImage("/casum.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return umidoInfoImage;
	}
	
	/**
	 * Returns an initiliazed instance of ingombrantiImage component.
	 * @return the initialized component instance
	 */
	public Image getImage17() {
		if(ingombrantiImage == null) {
			try {
				ingombrantiImage = Image.createImage("/ingo.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ingombrantiImage;
	}
	
	/**
	 * Returns an initiliazed instance of seccoNoCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand27() {
		if(seccoNoCommand == null) seccoNoCommand= new Command("NO", Command.ITEM, 0);
		return seccoNoCommand;
	}
	
	/**
	 * Returns an initiliazed instance of seccoYesCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand28() {
		if(seccoYesCommand == null) seccoYesCommand= new Command("SI", Command.ITEM, 0);
		return seccoYesCommand;
	}
	
	/**
	 * Returns an initiliazed instance of seccoInfoBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getBackCommand11() {
		if(seccoInfoBackCommand == null) seccoInfoBackCommand= new Command("Indietro", Command.BACK, 0);
		return seccoInfoBackCommand;
	}
	
	/**
	 * Returns an initiliazed instance of seccoInfoHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand29() {
		if(seccoInfoHomeCommand == null) seccoInfoHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return seccoInfoHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of seccoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm19() {
		if (seccoForm == null) {
			seccoForm = new Form("9", new Item[] { getImageItem16() });
			seccoForm.addCommand(getItemCommand27());
			seccoForm.addCommand(getItemCommand28());
			seccoForm.setCommandListener(this);
		}
		return seccoForm;
	}
	
	/**
	 * Returns an initiliazed instance of seccoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem16() {
		if(seccoImageItem == null) seccoImageItem = new ImageItem("E' SECCO-INDIFFERNZIATO?", getImage18(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return seccoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of seccoInfoForm component.
	 * @return the initialized component instance
	 */
	public Form getForm20() {
		if (seccoInfoForm == null) {
			seccoInfoForm = new Form("9", new Item[] { getStringItem14(), getImageItem17() });
			seccoInfoForm.addCommand(getBackCommand11());
			seccoInfoForm.addCommand(getItemCommand29());
			seccoInfoForm.setCommandListener(this);
		}
		return seccoInfoForm;
	}
	
	/**
	 * Returns an initiliazed instance of seccoStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem14() {
		if(seccoStringItem == null) seccoStringItem = new StringItem("SECCO-INDIFFERENZIATO:     ", "Il secco indifferenziato va smaltito negli appositi contenitori generici, esso è composto da tutti i rifiuti che non hanno trovato allocazione insieme ai rifiuti precedenti.");
		return seccoStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of seccoInfoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem17() {
		if(seccoInfoImageItem == null) seccoInfoImageItem = new ImageItem("", getImage19(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return seccoInfoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of seccoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage18() {
		if(seccoImage == null) {
			try {
				seccoImage = Image.createImage("/Secco.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return seccoImage;
	}
	
	/**
	 * Returns an initiliazed instance of seccoInfoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage19() {
		if(seccoInfoImage == null) {
			try {
				seccoInfoImage = Image.createImage("/indifferenziato.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return seccoInfoImage;
	}
	
	/**
	 * Returns an initiliazed instance of requirementsItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem15() {
		if(requirementsItem == null) requirementsItem = new StringItem("Requisiti minimi:          ", "Dispositivi che supportano CLDC-1.0 MIDP-1.0");
		return requirementsItem;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakNoteItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem16() {
		// The empty label makes the note appear without a heading, directly under getStringItem5's
		// text on the same form.
		if(tetrapakNoteItem == null) tetrapakNoteItem = new StringItem("", "In genere vanno buttati insieme alla carta e cartone.");
		return tetrapakNoteItem;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakInfoImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem19() {
		if(tetrapakInfoImageItem == null) tetrapakInfoImageItem = new ImageItem("", getImage21(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return tetrapakInfoImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of regoleForm component.
	 * @return the initialized component instance
	 */
	public Form getForm21() {
		if (regoleForm == null) {
			// Reached only from the main form's Avvia. It carries Pagina iniziale and Prosegui,
			// which are the only two commands matched for regoleForm.
			regoleForm = new Form("Regole generali", new Item[] { getStringItem17(), getImageItem18() });
			regoleForm.addCommand(getItemCommand30());
			// getOkCommand1 returns the prosegui field, and commandAction compares against that
			// exact instance.
			regoleForm.addCommand(getOkCommand1());
			regoleForm.setCommandListener(this);
		}
		return regoleForm;
	}
	
	/**
	 * Returns an initiliazed instance of regoleStringItem component.
	 * @return the initialized component instance
	 */
	public StringItem getStringItem17() {
		if(regoleStringItem == null) regoleStringItem = new StringItem("Regole generali:", "Tutti i rifiuti vanno gettati negli appositi cassonetti sigillati in sacchetti e non sciolti. Utilizzare i sacchi appositi neri oppure riutilizzare i sacchetti della spesa.");
		return regoleStringItem;
	}
	
	/**
	 * Returns an initiliazed instance of regoleImageItem component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem18() {
		if(regoleImageItem == null) regoleImageItem = new ImageItem("", getImage20(), ImageItem.LAYOUT_CENTER | Item.LAYOUT_VCENTER, "<Missing Image>");
		return regoleImageItem;
	}
	
	/**
	 * Returns an initiliazed instance of regoleImage component.
	 * @return the initialized component instance
	 */
	public Image getImage20() {
		if(regoleImage == null) {
			try {
				regoleImage = Image.createImage("/sacchetto.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return regoleImage;
	}
	
	/**
	 * Returns an initiliazed instance of tetrapakInfoImage component.
	 * @return the initialized component instance
	 */
	public Image getImage21() {
		if(tetrapakInfoImage == null) {
			try {
				tetrapakInfoImage = Image.createImage("/TetraPak.jpg");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tetrapakInfoImage;
	}
	
	/**
	 * Returns an initiliazed instance of regoleHomeCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemCommand30() {
		if(regoleHomeCommand == null) regoleHomeCommand= new Command("Pagina iniziale", Command.ITEM, 0);
		return regoleHomeCommand;
	}
	
	/**
	 * Returns an initiliazed instance of okCommand component.
	 * @return the initialized component instance
	 */
	public Command getOkCommand() {
		if(okCommand == null) okCommand= new Command("Ok", Command.OK, 0);
		return okCommand;
	}
	
	/**
	 * Returns an initiliazed instance of prosegui component.
	 * @return the initialized component instance
	 */
	public Command getOkCommand1() {
		if(prosegui == null) prosegui= new Command("Prosegui", Command.OK, 0);
		return prosegui;
	}
	
}
