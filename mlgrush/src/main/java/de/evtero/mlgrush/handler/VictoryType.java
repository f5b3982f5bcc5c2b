/*
 * Reasons a game ended, passed to GameHandler.finishGame with both players.
 */
package de.evtero.mlgrush.handler;

public enum VictoryType {

	OPPONENT_LEFT,
	BED_DESTROY;
	
}
