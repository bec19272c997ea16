package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

/**
 * Opens the Options form and loads it from a fresh Settings object, so the controls show the
 * stored values, not unsaved edits.
 */
final class OptionsOpenListener implements SVGActionListener {

	private final Tongits tongits;

	/**
	 * Listener for the open options menu event.
	 */
	OptionsOpenListener(Tongits game) {
		this.tongits = game;
	}

	public final void actionPerformed(final SVGComponent component) {

		// The form is shown first and its controls are filled in afterwards.
		tongits.switchDisplayable(null, tongits.getSvgOptionsForm()
				.getSvgCanvas());

		// Vibration counts as on only for the value 1. Any other value clears the checkbox.
		final Settings settings = new Settings();
		final int cardBack = settings.getCardBack();
		final int vibration = settings.getVibration();
		final int soundLevel = settings.getSoundLevel();
		final int gameSpeed = settings.getGameSpeed();

		// Prepare Options form with the previously saved settings.
		if (vibration == 1) {
			Tongits.getVibrationBox(tongits).setSelected(true);
		} else {
			Tongits.getVibrationBox(tongits).setSelected(false);
		}
		// Slider values are passed as Integer objects because the slider model takes an Object.
		Tongits.getSpeedSlider(tongits).getModel().setValue(new Integer(gameSpeed));
		Tongits.getSoundSlider(tongits).getModel().setValue(new Integer(soundLevel));
		// Card back values 0 to 3 select exactly one of the four boxes. Any other value leaves all
		// four boxes as they were.
		if (cardBack == 0) {
			Tongits.getCardBackOne(tongits).setSelected(true);
			Tongits.getCardBackTwo(tongits).setSelected(false);
			Tongits.getCardBackThree(tongits).setSelected(false);
			Tongits.getCardBackFour(tongits).setSelected(false);
		} else if (cardBack == 1) {
			Tongits.getCardBackOne(tongits).setSelected(false);
			Tongits.getCardBackTwo(tongits).setSelected(true);
			Tongits.getCardBackThree(tongits).setSelected(false);
			Tongits.getCardBackFour(tongits).setSelected(false);
		} else if (cardBack == 2) {
			Tongits.getCardBackOne(tongits).setSelected(false);
			Tongits.getCardBackTwo(tongits).setSelected(false);
			Tongits.getCardBackThree(tongits).setSelected(true);
			Tongits.getCardBackFour(tongits).setSelected(false);
		} else if (cardBack == 3) {
			Tongits.getCardBackOne(tongits).setSelected(false);
			Tongits.getCardBackTwo(tongits).setSelected(false);
			Tongits.getCardBackThree(tongits).setSelected(false);
			Tongits.getCardBackFour(tongits).setSelected(true);
		}

		if (Tongits.getHintLabel(tongits) == null || Tongits.getScreenHeight(tongits) == 320) {
			Tongits.getHintLabel(tongits).setText("Press down button to navigate.");
		} else {
			Tongits.getHintLabel(tongits).setText("");
		}
	}
}
