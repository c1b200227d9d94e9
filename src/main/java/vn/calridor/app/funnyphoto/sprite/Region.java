/*
 * Plain record of one named rectangle in a SpriteSheet image, filled by SpriteSheet.load: left and
 * top come from the descriptor's xy line, width and height from its size line, all in pixels.
 */
package vn.calridor.app.funnyphoto.sprite;

/**
 * Region entity of a sprite sheet
 */
class Region {
  // ===========================================================
  // Fields
  // ===========================================================

  int left;
  
  /** top side of a region */
  int top;
  
  /** width of a region */
  int width;
  
  /** height of a region */
  int height;
  
  /** Name of a region */
  String name;
  
  /** SpriteSheet to which this instance belongs */
  final SpriteSheet sheet;
  
  // ===========================================================
  // Constructor
  // ===========================================================
  
  Region(SpriteSheet sheet) {
    this.sheet = sheet;
  }

}
