/*
 * Draws the game's HUD pieces: digit strings cut from strip images, item icons and highlights in
 * grid cells, bars, a banner, a trailing cursor animation, a sliding canvas and a scrolling
 * marquee. Most methods turn a (col, row) cell into screen coordinates by calling Camera.getRect
 * and subtracting Camera.originX and originY. State is shared across calls in static fields. The
 * scroll fields carry one slide from one stepSlide call to the next, frameX/frameY hold the trail
 * positions, the marquee fields hold the current text and offset, and a single saved clip slot
 * pairs saveClip with restoreClip. The static block loads and slices the images once, when the
 * class loads.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageHud {
   /**
    * Picked once in the static block from Game.painters[Game.painterIndex].
    */
   public static Painter iconPainter;
   /**
    * Scratch rectangle that several draw methods replace with Camera.getRect's result, so its
    * contents change after any of those calls.
    */
   public static short[] cellRect;
   public static Image greenDigits;
   public static Image redDigits;
   public static Image mouseImage;
   public static Image[] mouseFrames;
   /**
    * Positions start at 0, so the trail first eases in from the screen's top-left corner.
    */
   public static int[] frameX;
   public static int[] frameY;
   private static int scrollX;
   private static int scrollY;
   private static int scrollTargetX;
   private static int scrollTargetY;
   private static int scrollVelX;
   private static int scrollVelY;
   private static int scrollAccelX;
   private static int scrollAccelY;
   /**
    * True means the next stepSlide call sets up a new slide from the start position.
    */
   private static boolean scrollReady;
   /**
    * Pixels the marquee text has moved left; a negative value places it to the right of the area's
    * left edge.
    */
   private static short marqueeOffset;
   private static String marqueeText;
   private static int savedClipX;
   private static int savedClipY;
   private static int savedClipW;
   private static int savedClipH;

   static {
      ImageHud.iconPainter = Game.painters[Game.painterIndex];
      ImageHud.cellRect = new short[4];
      ImageHud.mouseFrames = new Image[4];
      ImageHud.redDigits = MathUtil.loadImage("UI_shuzired", false);
      ImageHud.greenDigits = MathUtil.loadImage("UI_shuzigreen", false);
      ImageHud.mouseImage = MathUtil.loadImage("mouse", false);
      // The strip is cut into equal frames by integer division; for example a 64-wide strip gives
      // four 16-wide frames, and any leftover columns are dropped.
      int frameWidth = ImageHud.mouseImage.getWidth() / ImageHud.mouseFrames.length;
      int frameHeight = ImageHud.mouseImage.getHeight();

      for(int i = 0; i < ImageHud.mouseFrames.length; ++i) {
         ImageHud.mouseFrames[i] = Image.createImage(ImageHud.mouseImage, frameWidth * i, 0, frameWidth, frameHeight, 0);
      }

      // The source strip is no longer needed once each frame has its own image from createImage.
      ImageHud.mouseImage = null;
      ImageHud.frameX = new int[4];
      ImageHud.frameY = new int[4];
      ImageHud.scrollX = 0;
      ImageHud.scrollY = 0;
      ImageHud.scrollTargetX = 0;
      ImageHud.scrollTargetY = 0;
      ImageHud.scrollVelX = 0;
      ImageHud.scrollVelY = 0;
      ImageHud.scrollAccelX = 10;
      ImageHud.scrollAccelY = 10;
      ImageHud.scrollReady = true;
      ImageHud.marqueeOffset = 0;
      ImageHud.marqueeText = "";
   }

   /**
    * A non-negative itemId must be a key in Game.player.items, otherwise item is null and the
    * attribute read throws; a nonzero attributes[7] fills the cell behind the icon.
    */
   public static final void drawSelectionCell(Graphics g, int col, int row, int itemId) {
      if (itemId == -1) {
         return;
      }

      Item item;
      if ((item = (Item)Game.player.items.get(String.valueOf(itemId))).attributes[7] != 0) {
         short[] rect = Camera.getRect(col, row);
         g.setColor(16764536);
         g.fillRect(rect[0] - Camera.originX, rect[1] - Camera.originY, rect[2], rect[3]);
      }

      drawCenteredIcon(g, col, row, item.getIconId());
   }

   public static final void drawCenteredIcon(Graphics g, int col, int row, int iconId) {
      if (iconId == -1) {
         return;
      }

      ImageHud.cellRect = Camera.getRect(col, row);
      // Centre of the cell in screen space, for example rect x 40 and width 24 with originX 10
      // gives 40 + 12 - 10 = 42.
      int centerX = ImageHud.cellRect[0] + ImageHud.cellRect[2] / 2 - Camera.originX;
      int centerY = ImageHud.cellRect[1] + ImageHud.cellRect[3] / 2 - Camera.originY;
      ImageHud.iconPainter.draw(g, iconId, 0, centerX, centerY, false);
   }

   public static final void drawBanner(Graphics g, String text) {
      // The strip is 40 pixels high from y 140; the two doubled lines frame its top and bottom
      // edges, and the text is placed at the middle of the 240-wide strip.
      MathUtil.fillAlphaRect(g, 0, 140, 240, 40, -802610135);
      g.setColor(11265340);
      g.drawLine(0, 140, 240, 140);
      g.drawLine(0, 141, 240, 141);
      g.drawLine(0, 179, 240, 179);
      g.drawLine(0, 180, 240, 180);
      MathUtil.drawBorderedText(g, text, 120, 160, 3, 16764023, -1);
   }

   public static final void drawStatsPanel(Graphics g, Item item, int col, int row, boolean hideDeltas) {
      // The first two values sit at the cell corner, and the other four use the padded position
      // that lines up with the delta rows.
      ImageHud.drawNumberAtCellCorner(g, Game.player.stats[3], col, row);
      ImageHud.drawNumberAtCellCorner(g, Game.player.stats[5], col, row + 1);
      drawNumberAtCell(g, Game.player.stats[6], col, row + 2, true);
      drawNumberAtCell(g, Game.player.stats[7], col, row + 3, true);
      drawNumberAtCell(g, Game.player.bonusStats[7], col, row + 4, true);
      drawNumberAtCell(g, Game.player.stats[8], col, row + 5, true);
      // Delta rows follow the same stat order in rows row+6 to row+11, so delta indices 1, 3, 4,
      // 5, 7, 6 pair with the six rows above. Each row shows the sign of the change followed by
      // the resulting total: stats[3] 50 with deltas[1] -5 is drawn as "-45".
      if (item != null && !hideDeltas) {
         short[] deltas;
         if ((deltas = Game.player.statDeltas(item))[1] != 0) {
            drawSignedText(g, new StringBuffer().append(deltas[1] < 0 ? "-" : "+").append(Game.player.stats[3] + deltas[1]).toString(), col, row + 6);
         }

         if (deltas[3] != 0) {
            drawSignedText(g, new StringBuffer().append(deltas[3] < 0 ? "-" : "+").append(Game.player.stats[5] + deltas[3]).toString(), col, row + 7);
         }

         if (deltas[4] != 0) {
            drawSignedText(g, new StringBuffer().append(deltas[4] < 0 ? "-" : "+").append(Game.player.stats[6] + deltas[4]).toString(), col, row + 8);
         }

         if (deltas[5] != 0) {
            drawSignedText(g, new StringBuffer().append(deltas[5] < 0 ? "-" : "+").append(Game.player.stats[7] + deltas[5]).toString(), col, row + 9);
         }

         if (deltas[7] != 0) {
            drawSignedText(g, new StringBuffer().append(deltas[7] < 0 ? "-" : "+").append(Game.player.bonusStats[7] + deltas[7]).toString(), col, row + 10);
         }

         if (deltas[6] != 0) {
            drawSignedText(g, new StringBuffer().append(deltas[6] < 0 ? "-" : "+").append(Game.player.stats[8] + deltas[6]).toString(), col, row + 11);
         }
      }

   }

   public static final void drawScrollThumb(Graphics g, int col, int row, int index, int count) {
      short[] rect = Camera.getRect(col, row);
      // The thumb's offset is index/count of the cell height less 2; for height 100, count 5,
      // index 2 this gives 98*2/5 = 39, with a thumb 20 high. count must not be zero.
      int top = rect[1] - Camera.originY + (rect[3] - 2) * index / count;
      g.setColor(16777215);
      g.fillRect(rect[0] - Camera.originX, top, rect[2], rect[3] / count );
   }

   public static final void drawVerticalBar(Graphics g, int[] bounds, int index, int count) {
      g.setColor(16777215);
      g.drawRect(bounds[0], bounds[1], bounds[2], bounds[3]);
      // bounds holds x, y, width, height; the thumb is inset 2 pixels inside the outline and
      // placed with the same proportion as drawScrollThumb.
      g.fillRect(bounds[0] + 2, bounds[1] + (bounds[3] - 2) * index / count + 2, bounds[2] - 3, bounds[3] / count - 3);
   }

   public static final void drawSplitBar(Graphics g, int col, int row, int width, int fill, int fillColor, int restColor, int height, boolean shifted) {
      ImageHud.cellRect = Camera.getRect(col, row);
      int x = ImageHud.cellRect[0] + 3 - Camera.originX;
      int y = ImageHud.cellRect[1] + (shifted ? 6 : 0) - Camera.originY;
      // Two pixels are taken for the frame. With width 50 and fill 30, the coloured part is 28
      // wide and the rest is 20, filling the 48 inner pixels. A fill of 2 or less is left as it
      // is.
      if (fill > 2) {
         fill -= 2;
      }

      g.setColor(16777215);
      g.fillRect(x, y, width, height);
      g.setColor(fillColor);
      g.fillRect(x + 1, y + 1, fill, height - 2);
      g.setColor(restColor);
      g.fillRect(x + 1 + fill, y + 1, width - fill - 2, height - 2);
   }

   public static final void drawNumberAtCellCorner(Graphics g, int value, int col, int row) {
      drawNumberAtCell(g, value, col, row, false);
   }

   /**
    * The first character only picks the strip and draws the sign glyph; the remaining characters
    * must be digits.
    */
   private static void drawSignedText(Graphics g, String text, int col, int row) {
      ImageHud.cellRect = Camera.getRect(col, row);
      int x = ImageHud.cellRect[0] + 3 - Camera.originX;
      int y = ImageHud.cellRect[1] + 4 - Camera.originY;
      Image digits;
      // the sign glyph sits at x 70 in both digit strips
      if (text.charAt(0) == '-') {
         digits = redDigits;
         g.drawRegion(digits, 70, 0, 7, 7, 0, x, y, 20);
      } else {
         digits = greenDigits;
         g.drawRegion(digits, 70, 0, 7, 7, 0, x, y, 20);
      }

      for(int i = 1; i < text.length(); ++i) {
         // Each digit's glyph sits at (char - '0') * 7 in the strip, so '3' is read from x 21 and
         // drawn one 7-pixel cell after the previous one.
         g.drawRegion(digits, (text.charAt(i) - 48) * 7, 0, 7, 7, 0, x + i * 7, y, 20);
      }

   }

   public static final void drawTextAtCell(Graphics g, String text, int col, int row) {
      ImageHud.cellRect = Camera.getRect(col, row);
      drawDigitString(g, text, ImageHud.cellRect[0] - Camera.originX, ImageHud.cellRect[1] - Camera.originY);
   }

   public static final void drawDigitString(Graphics g, String text, int x, int y) {
      for(int i = 0; i < text.length(); ++i) {
         if (text.charAt(i) != ' ') {
            // '/' uses a 5-wide glyph at x 70. A space draws nothing but still takes its 7-pixel
            // slot, because x advances by index.
            g.drawRegion(Game.digitImage, text.charAt(i) == '/' ? 70 : (text.charAt(i) - 48) * 7, 0, text.charAt(i) == '/' ? 5 : 7, 7, 0, x + i * 7, y, 20);
         }
      }

   }

   public static final void drawNumberAtCell(Graphics g, int value, int col, int row, boolean padded) {
      ImageHud.cellRect = Camera.getRect(col, row);
      // Padding moves the number 3 right and 4 down, the same offset drawSignedText uses.
      drawNumber(g, value, (padded ? ImageHud.cellRect[0] + 3 : ImageHud.cellRect[0]) - Camera.originX, (padded ? ImageHud.cellRect[1] + 4 : ImageHud.cellRect[1]) - Camera.originY);
   }

   public static final void drawNumber(Graphics g, int value, int x, int y) {
      // Clamping keeps a '-' from reaching the digit lookup.
      if (value < 0) {
         value = 0;
      }

      String digits = String.valueOf(value);

      for(int i = 0; i < digits.length(); ++i) {
         g.drawRegion(Game.digitImage, (digits.charAt(i) - 48) * 7, 0, 7, 7, 0, x + i * 7, y, 20);
      }

   }

   public static final void drawImageNumber(Graphics g, Image image, int digitCount, int value, int x, int y) {
      String digits = String.valueOf(value);
      // Glyphs overlap by 8 pixels: a 200-wide strip with 10 digits gives 20-wide glyphs placed 12
      // pixels apart.
      int digitWidth = image.getWidth() / digitCount;

      for(int i = 0; i < digits.length(); ++i) {
         g.drawRegion(image, (digits.charAt(i) - 48) * digitWidth, 0, digitWidth, image.getHeight(), 0, x + i * (digitWidth - 8), y, 20);
      }

   }

   public static final void drawFollowTrail(Graphics g, int col, int row) {
      short[] rect = Camera.getRect(col, row);

      // each frame eases halfway toward the one ahead of it; the first follows the cell corner
      for(int i = mouseFrames.length - 1; i > -1; --i) {
         // Drawing happens before the move, so each frame shows the position from the end of the
         // previous call.
         g.drawImage(mouseFrames[i], frameX[i], frameY[i], 0);
         // The lead frame chases the cell's bottom-right corner.
         int targetX = rect[0] + rect[2] - Camera.originX;
         int targetY = rect[1] + rect[3] - Camera.originY;
         // Running from the last frame down means frame i reads frame i-1 before frame i-1 moves
         // in this call, so each follower lags one step.
         if (i != 0) {
            targetX = frameX[i - 1];
            targetY = frameY[i - 1];
         }

         if (frameX[i] != targetX) {
            // Halving converges and then snaps: a gap of 9 moves 4, leaving 5; a gap of 3 moves 1,
            // leaving 2; a gap of 2 moves 1, leaving 1, and 1/2 == 0 snaps to the target.
            frameX[i] += (targetX - frameX[i]) / 2;
            if ((targetX - frameX[i]) / 2 == 0) {
               frameX[i] = targetX;
            }
         }

         if (frameY[i] != targetY) {
            frameY[i] += (targetY - frameY[i]) / 2;
            if ((targetY - frameY[i]) / 2 == 0) {
               frameY[i] = targetY;
            }
         }
      }

   }

   // Slides a canvas region in with acceleration; returns true once it rests at its target.
   public static final boolean stepSlide(Graphics g, int canvas, int velX, int velY, int accelX, int accelY) {
      // Only the cell at row 1 of the given canvas sets the start offset.
      short[] rect = Camera.getRect(canvas, 1);
      if (scrollReady) {
         // Start position comes from the rect's half-size minus 320 and 240; the target is always
         // 0.
         scrollX = rect[2] / 2 - 320;
         scrollY = rect[3] / 2 - 240;
         scrollTargetX = 0;
         scrollTargetY = 0;
         scrollReady = false;
         scrollVelX = velX;
         scrollAccelX = accelX;
         scrollVelY = velY;
         scrollAccelY = accelY;
      }

      // Only one axis moves: a nonzero accelY selects the vertical slide even when accelX is also
      // nonzero.
      if (accelY != 0) {
         GameScreens.drawCanvasAt(g, canvas, 0, scrollY);
         // Position is checked before it moves, so a slide only reports done on the call after it
         // lands, and it re-arms scrollReady for the next slide.
         if (scrollY == scrollTargetY) {
            scrollReady = true;
            return true;
         }

         scrollY += scrollVelY;
         scrollVelY += scrollAccelY;
         // The device vibrates whenever the next step would reach or pass the target.
         if (scrollY + scrollVelY >= scrollTargetY) {
            Game.vibrate(3, 400);
         }

         // An overshoot of less than 4 pixels snaps to the target; a larger one reverses with
         // velocity -12, and the acceleration then brings it back.
         if (scrollY > scrollTargetY) {
            if (scrollY - scrollTargetY < 4) {
               scrollY = scrollTargetY;
            }

            scrollVelY = -12;
         }
      } else if (accelX != 0) {
         GameScreens.drawCanvasAt(g, canvas, scrollX, 0);
         if (scrollX == scrollTargetX) {
            scrollReady = true;
            return true;
         }

         scrollX += scrollVelX;
         scrollVelX += scrollAccelX;
         if (scrollX + scrollVelX >= scrollTargetX) {
            Game.vibrate(3, 400);
         }

         if (scrollX >= scrollTargetX) {
            if (scrollX - scrollTargetX < 4) {
               scrollX = scrollTargetX;
            }

            scrollVelX = -12;
         }
      }

      return false;
   }

   public static final void fillTranslucentRect(Graphics g, int rgb, int x, int y, int width, int height, int alphaPercent) {
      // alphaPercent 0 to 100 maps to an alpha of 0 to 255 in the top byte, so 50 gives 127; rgb
      // is ORed in and should leave that byte clear.
      int argb = (255 * alphaPercent / 100) << 24 | rgb;
      fillPolygonRect(DirectUtils.getDirectGraphics(g), x, y, width, height, 0, 0, argb);
   }

   private static void fillPolygonRect(DirectGraphics dg, int x, int y, int width, int height, int xOffset, int yOffset, int argb) {
      // The rectangle is built as a four-point polygon because DirectGraphics.fillPolygon takes an
      // ARGB colour with alpha.
      int[] xs = new int[]{x, x + width, x + width, x};
      int[] ys = new int[]{y, y, y + height, y + height};
      dg.fillPolygon(xs, xOffset, ys, yOffset, 4, argb);
   }

   public static final void drawScrollingText(Graphics g, String text, Rect area, int color, int borderColor) {
      if (text != null && text != "") {
         // New text restarts at minus half the width, so a 100-wide area first draws it 51 pixels
         // right of area.x.
         if (!marqueeText.equals(text)) {
            marqueeOffset = (short)(-(area.width / 2));
            marqueeText = text;
         }

         saveClip(g);
         // The clip stops 3 pixels short of the right edge; the caller's clip is saved before it
         // and restored after it.
         g.setClip(area.x, area.y, area.width - 3, area.height);
         MathUtil.drawBorderedText(g, text, area.x - marqueeOffset + 1, area.y, 20, color, borderColor);
         // The text moves 3 pixels per call; once it has scrolled past its own width, it re-enters
         // from the area's right edge.
         marqueeOffset += 3;
         if (marqueeOffset > BitmapFont.stringWidth(text)) {
            marqueeOffset = (short)(-area.width);
         }

         restoreClip(g);
      }
   }

   /**
    * Only one clip is kept, so a second saveClip before restoreClip overwrites the first.
    */
   public static final void saveClip(Graphics g) {
      savedClipX = g.getClipX();
      savedClipY = g.getClipY();
      savedClipW = g.getClipWidth();
      savedClipH = g.getClipHeight();
   }

   public static final void restoreClip(Graphics g) {
      g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
   }
}
