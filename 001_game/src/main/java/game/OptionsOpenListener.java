/*
 * Opens the options screen and loads the stored settings into its controls. The options canvas is
 * shown first. A fresh Settings read then fills the vibrate check box, the speed and volume
 * spinners, the selected card back and the navigation hint label.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class OptionsOpenListener implements SVGActionListener {

	private final Tongits tongits;

	/**
	 * Listener for the open options menu event.
	 */
	OptionsOpenListener(Tongits game) {
		this.tongits = game;
	}

	public final void actionPerformed(final SVGComponent component) {

		tongits.switchDisplayable(null, tongits.getSvgOptionsForm()
				.getSvgCanvas());

		// Settings are read again on each open, so whatever the controls held from an earlier
		// visit is replaced by the stored values.
		final Settings settings = new Settings();
		final int cardBack = settings.getCardBack();
		final int vibration = settings.getVibration();
		final int soundLevel = settings.getSoundLevel();
		final int gameSpeed = settings.getGameSpeed();

		// Prepare Options form with the previously saved settings.
		if (vibration == 1) {
			Tongits.getVibrateCheckBox2(tongits).setSelected(true);
		} else {
			Tongits.getVibrateCheckBox2(tongits).setSelected(false);
		}
		Tongits.getGameSpeedSpinner2(tongits).getModel().setValue(new Integer(gameSpeed));
		Tongits.getSoundVolumeSpinner2(tongits).getModel().setValue(new Integer(soundLevel));
		// For stored values 0 to 3, exactly one of the four card-back boxes ends up selected. Any
		// other value leaves all four boxes as they were.
		if (cardBack == 0) {
			Tongits.peekCardBack1(tongits).setSelected(true);
			Tongits.peekCardBack2(tongits).setSelected(false);
			Tongits.peekCardBack3(tongits).setSelected(false);
			Tongits.peekCardBack4(tongits).setSelected(false);
		} else if (cardBack == 1) {
			Tongits.peekCardBack1(tongits).setSelected(false);
			Tongits.peekCardBack2(tongits).setSelected(true);
			Tongits.peekCardBack3(tongits).setSelected(false);
			Tongits.peekCardBack4(tongits).setSelected(false);
		} else if (cardBack == 2) {
			Tongits.peekCardBack1(tongits).setSelected(false);
			Tongits.peekCardBack2(tongits).setSelected(false);
			Tongits.peekCardBack3(tongits).setSelected(true);
			Tongits.peekCardBack4(tongits).setSelected(false);
		} else if (cardBack == 3) {
			Tongits.peekCardBack1(tongits).setSelected(false);
			Tongits.peekCardBack2(tongits).setSelected(false);
			Tongits.peekCardBack3(tongits).setSelected(false);
			Tongits.peekCardBack4(tongits).setSelected(true);
		}

		// The hint appears only on a 320-pixel-wide screen. Other widths clear the label, and a
		// null label is skipped entirely.
		if (Tongits.peekOptionsLabel(tongits) != null && Tongits.getScreenWidth(tongits) == 320) {
			Tongits.peekOptionsLabel(tongits).setText("Press down button to navigate.");
		} else if (Tongits.peekOptionsLabel(tongits) != null) {
			Tongits.peekOptionsLabel(tongits).setText("");
		}
	}
}
