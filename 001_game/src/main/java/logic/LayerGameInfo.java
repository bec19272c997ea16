/*
 * Forwards each button getter to the matching static accessor on the layer manager it was built
 * with, so each call returns that manager's current layer. The sprite lookup treats the cursor and
 * selector sprites as a pair. The step history is an array held here, stored by setStepsHistory
 * and handed back as the same reference.
 */
package logic;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Exposes the layer manager's button layers and sprites through GameInfo.
 */
final class LayerGameInfo implements GameInfo {

	private final TongitsLayerManager layerManager;
	
	private int[] stepsHistory;

	/**
	 * 
	 * Constructor
	 */
	LayerGameInfo(TongitsLayerManager manager) {
		this.layerManager = manager;
	} // constructor

	public final TiledLayer getBunotButton() {
		return TongitsLayerManager.getBunotButton(layerManager);
	}

	public final TiledLayer getSortButton() {
		return TongitsLayerManager.getSortButton(layerManager);
	}

	public final TiledLayer getDampotButton() {
		return TongitsLayerManager.getDampotButton(layerManager);
	}

	public final TiledLayer getSapawButton() {
		return TongitsLayerManager.getSapawButton(layerManager);
	}

	public final TiledLayer getLabanButton() {
		return TongitsLayerManager.getLabanButton(layerManager);
	}

	public final TiledLayer getDealButton() {
		return TongitsLayerManager.getDealButton(layerManager);
	}

	public final TiledLayer getDrawButton() {
		return TongitsLayerManager.getDrawButton(layerManager);
	}

	public final TiledLayer getTaponButton() {
		return TongitsLayerManager.getTaponButton(layerManager);
	}

	public final TiledLayer getFoldButton() {
		return TongitsLayerManager.getFoldButton(layerManager);
	}

	public final TiledLayer getDownButton() {
		return TongitsLayerManager.getDownButton(layerManager);
	}

	/**
	 * Returns the other of the two sprites.
	 */
	public final Sprite getOpponentSprite(final Sprite s) {
		// Only the cursor yields the selector. Any other argument, including the selector itself
		// or null, yields the cursor.
		if (s == TongitsLayerManager.getCursorSprite(layerManager)) {
			return TongitsLayerManager.getSelectorSprite(layerManager);
		}
		return TongitsLayerManager.getCursorSprite(layerManager);
	}

	public final int[] getStepsHistory() {
		// This is null until setStepsHistory is called. The array is shared rather than copied, so
		// callers see any later changes to it.
		return this.stepsHistory;
	} // getStepsHistory()
	
	/**
	 * 
	 * @param history
	 */
	protected final void setStepsHistory(final int[] history) {
		this.stepsHistory = history;
	} // setStepsHistory()
	
} // class LayerGameInfo
