package logic;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Exposes the layer manager's layers through GameInfo. Each getter returns the layer it names in
 * its body, not a layer matching the button name.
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

	/**
	 * For example, the bunot entry returns the hand layer and the down entry returns the stock
	 * layer.
	 */
	public final TiledLayer getBunotButton() {
		return TongitsLayerManager.getHandLayer(layerManager);
	}

	public final TiledLayer getSortButton() {
		return TongitsLayerManager.getOpponentLayer(layerManager);
	}

	public final TiledLayer getDampotButton() {
		return TongitsLayerManager.getDeckLayer(layerManager);
	}

	public final TiledLayer getSapawButton() {
		return TongitsLayerManager.getDiscardLayer(layerManager);
	}

	public final TiledLayer getLabanButton() {
		return TongitsLayerManager.getMeldLayer(layerManager);
	}

	public final TiledLayer getDealButton() {
		return TongitsLayerManager.getTableLayer(layerManager);
	}

	public final TiledLayer getDrawButton() {
		return TongitsLayerManager.getBackgroundLayer(layerManager);
	}

	public final TiledLayer getTaponButton() {
		return TongitsLayerManager.getPlayerLayer(layerManager);
	}

	public final TiledLayer getFoldButton() {
		return TongitsLayerManager.getComputerLayer(layerManager);
	}

	public final TiledLayer getDownButton() {
		return TongitsLayerManager.getStockLayer(layerManager);
	}

	/**
	 * Returns the other of the two sprites.
	 */
	public final Sprite getOpponentSprite(final Sprite s) {
		// The cursor sprite maps to the selector. Any other argument, including null, maps to the
		// cursor.
		if (s == TongitsLayerManager.getCursorSprite(layerManager)) {
			return TongitsLayerManager.getSelectorSprite(layerManager);
		}
		return TongitsLayerManager.getCursorSprite(layerManager);
	}

	/**
	 * Returns null until setStepsHistory is called, and returns the stored array itself, not a
	 * copy.
	 */
	public final int[] getStepsHistory() {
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
