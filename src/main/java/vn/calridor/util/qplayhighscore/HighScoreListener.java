/*
 * Callbacks HighScoreManager uses to tell the game about a score submission; its start, end and
 * block calls all pass 2 as the extra code.
 */
package vn.calridor.util.qplayhighscore;

public interface HighScoreListener {

	void onSuccess(HighScoreManager highScoreManager, int extraCode);

	void onStart(HighScoreManager highScoreManager, int extraCode);

	boolean shouldBlock(HighScoreManager highScoreManager, int extraCode);

	void onFailure(HighScoreManager highScoreManager, int extraCode);

	void onEnd(HighScoreManager highScoreManager, int extraCode);

}
