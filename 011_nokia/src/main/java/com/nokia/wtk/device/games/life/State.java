package com.nokia.wtk.device.games.life;

/**
 * This interface provides two different states for the cells of Life.
 */
interface State {
	/**
	 * Represents the cell that is dead and empty.
	 */
	byte DEAD = 0;
	
	/**
	 * Represents the cell that is alive and ready to reproduce.
	 */
	byte ALIVE = 1;
}
