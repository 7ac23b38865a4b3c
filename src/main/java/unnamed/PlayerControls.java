package unnamed;

/**
 * Playback controls.
 */
public interface PlayerControls
{
	/**
	 * Pause playback
	 */
	void pause();

	/**
	 * Get the player position
	 * @return Player position
	 */
	int getPosition();

	/**
	 * Stop playback
	 */
    void stop();

	/**
	 * Prepare playback
	 */
	void prepare();
	/**
	 * Width and height are given in that order.
	 */
	void setDimensions(int width, int height);
	int getDuration();
	void play();
	boolean isPlaying();
}
