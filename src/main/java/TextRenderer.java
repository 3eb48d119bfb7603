/*
 * Draws bitmap-font text in three ways: as word-wrapped blocks, as a horizontally scrolling line,
 * and at anchor points within a box. Both drawing methods bracket their work with saveClip and
 * restoreClip, which keep the previous clip in static fields, so a nested save overwrites the
 * outer one. drawScrollingText keeps its offset and last text in static fields, so only one
 * scrolling line is tracked at a time.
 */
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    private static int clipX;

    private static int clipY;

    private static int clipWidth;

    private static int clipHeight;

    private static short scrollOffset = 0;

    private static String lastText = "";

    	public static final void saveClip(Graphics g)
	{
		clipX= g.getClipX();
		clipY= g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();

	}
        public final static void restoreClip(Graphics g)
	{
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
        /**
         * Clips to the box, draws lines shifted down by yOffset, and returns the height used:
         * BitmapFont.height + 1 per drawn line.
         */
        public final static int drawWrappedText(Graphics g, String text,
                int yOffset, int x, int y, int width, int height, int align,
                int color, int shadowColor)
        {
                saveClip(g);
                String line = null;
		int lineWidth = 0;
		int curr_x =  x;
		int curr_y = y;
		int maxWidth = width;
		int ypos = 0 ;
		int cut = 0;
		int lastCharIdx = text.length() - 1;

		// A space this close to the right edge already ends the line
		int remainWidth  =  maxWidth -BitmapFont.stringWidth("nhung1");
		for ( int i = 0; i <=lastCharIdx; i++)
		{
		        char c = text.charAt(i);
	                   lineWidth +=BitmapFont.charWidth(c);

                  // '&' forces a line break
                  if ((c == '&') || (lineWidth > maxWidth) || (c == ' ' && lineWidth > remainWidth))
		  {
		        // The breaking character is left out of the line. For example, with width 50 and
		        // 10-pixel letters, "abcdef" overflows at 'f' (60), "abcde" is drawn, and i--
		        // makes 'f' start the next line.
		        line = text.substring( cut,  i);
			     lineWidth = 0;
			     // a letter past the edge is kept for the next line
			     if (c != '&' && c != ' ' && i > cut) {
			             i--;
			     }

		  }
                  else if (i ==  lastCharIdx)
                  {
		        line = text.substring( cut, i+1);
		             lineWidth = 0;
                  }


                  if (line != null)
                  {
                        // cut moves past the break; after the i-- step above, that makes the
                        // overflowing letter the start of the next line.
                        cut = i + 1;
                	 g.setClip(x, y, width , height);
                    // Only these two alignments draw, but any align value still advances curr_y.
                    switch(align)
                    {
                       case Graphics.TOP|Graphics.HCENTER:
                             curr_x = x + (width >>  1);
                              BitmapFont.drawAligned(g, line,  curr_x, curr_y+yOffset, align, color, shadowColor, (byte) 1);
                              break;
                       case Graphics.TOP|Graphics.LEFT :
                             BitmapFont.drawAligned(g, line,  curr_x, curr_y+yOffset, align, color, shadowColor, (byte) 1);
                             break;
                    }
                         line = null;
                         curr_y+=BitmapFont.height+1;
                         ypos = curr_y;
                  }
                }
                  restoreClip(g);
		return ypos - y ;
	}

    /**
     * Meant to be called once per frame; the text moves 3 pixels left per call.
     */
    public final  static void drawScrollingText(Graphics g, String text, Rect rect, int color, int shadowColor) {
        if(text == null || text == "")
            return;

        if(!lastText.equals(text)) {
            // A new text starts at the middle of the box, since x = rect.x - offset + 1.
            scrollOffset = (short) -(rect.width / 2);
            lastText = text;
        }

        TextRenderer.saveClip(g);
        g.setClip(rect.x, rect.y, rect.width - 3, rect.height);

        BitmapFont.drawAligned(g, text, rect.x - scrollOffset + 1, rect.y, Graphics.TOP | Graphics.LEFT, color, shadowColor, (byte) 1);

        scrollOffset += 3;

        // Once the text has passed the left edge, it restarts just inside the right edge.
        if(scrollOffset > BitmapFont.stringWidth(text))
            scrollOffset = (short) -(rect.width);

        TextRenderer.restoreClip(g);
    }

	/**
	 * box holds x, y, width and height. For example, box 10, 20, 40, 30 with BOTTOM|HCENTER gives
	 * 30, 50; byCamera then subtracts the camera origin.
	 */
	public static final short[] computeAnchor(short box[], int position, boolean byCamera) {
		short origin[] = new short[2];

		origin[0] = box[0];
		origin[1] = box[1];

		if ((position & Graphics.BOTTOM) != 0) {
			origin[1] += box[3];
		}

		if ((position & Graphics.HCENTER) != 0) {
			origin[0] += box[2] >> 1;
		} else if ((position & Graphics.RIGHT) != 0) {
			origin[0] += box[2];
		}

		if (byCamera) {
			origin[0] -= Camera.originX;
			origin[1] -= Camera.originY;
		}

		return origin;

	}
}
