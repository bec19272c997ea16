/*
 * Read-only view of the game's action button layers, the pairing between two sprites and the
 * recorded step history, expressed without reference to any concrete class.
 */
package logic;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public interface GameInfo {

	TiledLayer getBunotButton();

	TiledLayer getSortButton();

	TiledLayer getDampotButton();

	TiledLayer getSapawButton();

	TiledLayer getLabanButton();

	TiledLayer getDealButton();

	TiledLayer getDrawButton();

	TiledLayer getTaponButton();

	TiledLayer getFoldButton();

	TiledLayer getDownButton();

	Sprite getOpponentSprite(Sprite sprite);

	int[] getStepsHistory();

} // interface GameInfo
