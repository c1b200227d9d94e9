/*
 * Plain holder for one game's name, rank, score, level, page URL and icon URL, with no behavior.
 */
package vn.calridor.util.info;

public class GameInfo {
	public String name;
	public int rank;
	public int score;
	public int level;
	public String url;
	public String iconUrl;
}
