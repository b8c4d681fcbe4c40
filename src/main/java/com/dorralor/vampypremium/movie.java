package com.dorralor.vampypremium;

/**
 * <p>
 * This class defines a movie. A movie is a CS class that controls some moving
 * drawings over the screen. Normally it includes sequences of bitmaps, and some
 * logic process to control the positions etc. At the end of the movie, the
 * gameState class starts playing until the next movie appears.</p>
 * 
 * 
 * 
 */
abstract class movie extends GameObject {

	/**
	 * Current state of the movie
	 */
	int state, counter;

	/**
	 * Create the movie.
	 */
	public movie() {
		// Any sound still playing stops as soon as a movie is made.
		ss.stopAllSounds();
	}

	/**
	 * Function executed when the movie starts
	 */
	public void init() {
	}

	/**
	 * Current movie process
	 */
	public void process() {
	}

	/**
	 * Change the movie state
	 */
	public void changeState(int newState) {
		// The old state's finish() runs before state changes, and init() runs after, so each one
		// sees the right state.
		finish();
		state = newState;
		init();
	}

	/**
	 * Called when the current state finishes, before the state changes.
	 */
	public void finish() {
	}

	/**
	 * Restores the state of gameState to continue playing.
	 */
	public void startPlaying() {
		// startPlaying clears currentMovie and stops the movie's sounds before room music
		// restarts, if there is a current player.
		currentGameState.changeSubState(gameState.STATE_PLAYING);
		currentGameState.currentMovie = null;
		ss.stopAllSounds();
		currentGameState.allowGameSfxs = true;
		if (currentPlayer != null) {
			currentPlayer.playRoomMusic();
		}
	}

	/**
	 * Auxiliary function to facilitate the change of states according to a time
	 * counter
	 */
	protected boolean processCounter() {

		// Returns true once, on the step where the counter reaches 0; when counter is already 0 it
		// stays false and is not decremented.
		return counter > 0 && --counter == 0;

	}

	protected void blackScreenPause() {

		counter = 15;
		currentGameState.changeSubState(gameState.STATE_BLACKSCREEN);

	}
}
