/*
 * Renders text with a one-bit bitmap font held in static arrays that load() fills once from the
 * font.bin resource. Every glyph is a vertical strip of the shared pixels rows, found through
 * charIndex (character to slot), then offsets and widths (slot to column range). Measuring methods
 * add up glyph widths, and drawing methods plot each ink pixel as a one-point line, moving x along
 * by the width each glyph call returns. A character with no glyph, or any lookup made before
 * load() has run, fails inside a catch block and counts as zero width.
 */
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
    /**
     * Glyph height in pixel rows; also the number of rows in pixels and the text height used for
     * vertical anchoring.
     */
    public static byte height;
    /**
     * One byte per pixel, indexed [row][column], with all glyphs laid side by side in every row; 1
     * marks ink and 0 blank.
     */
    public static byte[][] pixels;
    /**
     * widths[k] is the pixel width of glyph slot k, read as a signed byte.
     */
    public static int[] widths;
    /**
     * offsets[k] is the first column of glyph k in each pixels row, the running sum of the widths
     * before it.
     */
    public static int[] offsets;
    /**
     * Integer character code to Integer glyph slot; a character with no entry has no glyph.
     */
    public static Hashtable charIndex;
    /**
     * One-entry cache for stringWidth, matched by object identity rather than equals.
     */
    static String lastString;
    static int lastStringWidth;
    /**
     * One-entry cache for charWidth; a failed lookup caches width 0.
     */
    static char lastChar;
    static int lastCharWidth;

    /**
     * Resource layout read here: a modified-UTF list of characters, one height byte, one width
     * byte per character, then the packed bitmap. A second call returns at once once pixels is
     * set; a failure is printed and swallowed, and if it comes before pixels is allocated, a later
     * call reads the file again.
     */
    public static final void load() {
        if (pixels != null) {
            return;
        }
        charIndex = new Hashtable();
        DataInputStream dis = new DataInputStream(BitmapFont.class
                .getResourceAsStream("/font.bin"));
        try {
            // Example: widths 3, 5, 4 give offsets 0, 3, 8 and totalWidth 12, so each pixels row
            // is 12 bytes long.
            int totalWidth = 0;
            String chars = dis.readUTF();
            height = dis.readByte();
            widths = new int[chars.length()];
            offsets = new int[chars.length()];
            for (int c = 0; c < widths.length; c++) {
                widths[c] = dis.readByte();
                offsets[c] = totalWidth;
                totalWidth += widths[c];
                // If the character list repeats a character, the later put replaces the earlier
                // one, so the last slot wins.
                charIndex.put(new Integer(chars.charAt(c)), new Integer(c));
            }
            pixels = new byte[height][totalWidth];
            // glyph bitmap is packed one bit per pixel, least significant bit first
            int i = 7;
            byte b = 0;
            for (int row = 0; row < pixels.length; row++) {
                for (int j = 0; j < totalWidth; j++) {
                    i++;
                    if (i >= 8) {
                        i = 0;
                        b = dis.readByte();
                    }
                    if ((b & 0x1) != 0) {
                        pixels[row][j] = 1;
                    }
                    // Only bit 0 is ever tested, and a fresh byte is read after exactly eight
                    // shifts, so the sign bits that the shift fills in are never looked at.
                    b >>= 1;
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cache hit needs the very same String instance; an equal but distinct string is summed
     * again. Example: "ab" with glyph widths 4 and 5 returns 9.
     */
    public static int stringWidth(String text) {
        if (text == lastString) {
            return lastStringWidth;
        }
        lastString = text;
        int end = text.length();
        int x = 0;
        for (int pos = 0; pos < end; pos++) {
            Integer in = new Integer(text.charAt(pos));
            try {
                x += widths[((Integer) charIndex.get(in)).intValue()];
            } catch (Exception e) {
            }
        }
        lastStringWidth = x;
        return x;
    }

    /**
     * Same summing as stringWidth over characters start to end−1, without the cache; start >= end
     * returns 0.
     */
    public static int measureRange(String text, int start, int end) {
        int width = 0;
        for (int i = start; i < end; i++) {
            Integer val = new Integer(text.charAt(i));
            try {
                width += widths[((Integer) charIndex.get(val)).intValue()];
            } catch (Exception e) {
            }
        }
        return width;
    }

    public static int charWidth(char ch) {
        if (ch == lastChar) {
            return lastCharWidth;
        }
        try {
            lastChar = ch;
            lastCharWidth = widths[((Integer) charIndex.get(new Integer(ch))).intValue()];
            return lastCharWidth;
        } catch (Exception e) {
            lastCharWidth = 0;
            return 0;
        }
    }

    /**
     * Moves the anchor point to the top-left corner of the text box, then picks a style: 0 draws
     * in color, 1 in color with a shadowColor shadow, 2 in the Graphics's current color, and any
     * other value draws nothing. Example: HCENTER|TOP, x 100, text width 40 gives startX 80.
     */
    public static final void drawAligned(Graphics g, String s, int x, int y, int anchor, int color, int shadowColor, byte effect) {
        int startX = x - horizontalOffset(anchor, stringWidth(s));
        int startY = y - verticalOffset(anchor, height);
        switch (effect) {
            case 0:
                drawStringWithColor(g, s, startX, startY, color);
                return;
            case 1:
                drawStringShadowed(g, s, startX, startY, color, shadowColor);
                return;
            case 2:
                drawString(g, s, startX, startY);
                break;
            default:
                break;
        }
    }

    public static final void drawStringWithColor(Graphics g, String s, int x, int y, int color) {
        // The previous color is put back afterwards so callers keep their own drawing color.
        int oldColor = g.getColor();
        g.setColor(color);
        drawString(g, s, x, y);
        g.setColor(oldColor);
    }

    public static final void drawString(Graphics g, String s, int x, int y) {
        int currentX = x;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            currentX += drawChar(g, s.charAt(i), currentX, y);
        }
    }

    /**
     * drawCharShadowed changes the color for every pixel, so the caller's color is saved here and
     * restored after the last glyph.
     */
    public static final void drawStringShadowed(Graphics g, String s, int x, int y, int color, int shadowColor) {
        int currentX = x;
        int len = s.length();
        int oldColor = g.getColor();
        for (int i = 0; i < len; i++) {
            currentX += drawCharShadowed(g, s.charAt(i), currentX, y, color, shadowColor);
        }
        g.setColor(oldColor);
    }

    /**
     * HCENTER is checked before RIGHT, so it wins if both bits are set; the shift rounds odd
     * widths down, 41 giving 20.
     */
    private static final int horizontalOffset(int anchor, int size) {
        if ((anchor & Graphics.HCENTER) != 0) {
            return size >> 1;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            return size;
        }
        return 0;
    }

    /**
     * Checked in the order VCENTER, BOTTOM, BASELINE; BASELINE returns the same half height as
     * VCENTER.
     */
    private static final int verticalOffset(int anchor, int size) {
        if ((anchor & Graphics.VCENTER) != 0) {
            return size >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            return size;
        }
        if ((anchor & Graphics.BASELINE) != 0) {
            return size >> 1;
        }
        return 0;
    }

    /**
     * Each ink pixel is drawn in color, then a one-step diagonal in shadowColor from its right
     * neighbour to the one below it. Pixels are drawn row by row, left to right, so a later ink
     * pixel paints over shadow that landed on it. The shadow can reach one column past the
     * returned width, which stays the advance.
     */
    public static final int drawCharShadowed(Graphics g, char ch, int x, int y, int color, int shadowColor) {
        Integer in = new Integer(ch);
        try {
            int i = ((Integer) charIndex.get(in)).intValue();
            int w = widths[i];
            int offset = offsets[i];
            for (int row = 0; row < height; row++) {
                byte[] d = pixels[row];
                for (int col = 0; col < w; col++) {
                    byte b = d[col + offset];
                    if (b != 0) {
                        g.setColor(color);
                        g.drawLine(x + col, y + row, x + col, y + row);
                        g.setColor(shadowColor);
                        g.drawLine(x + col + 1, y + row, x + col, y + row + 1);
                    }
                }
            }
            return w;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Plots in the current color and returns the glyph width as the x advance, or 0 for a
     * character with no glyph.
     */
    public static final int drawChar(Graphics g, char ch, int x, int y) {
        Integer in = new Integer(ch);
        try {
            int i = ((Integer) charIndex.get(in)).intValue();
            int w = widths[i];
            int offset = offsets[i];
            for (int row = 0; row < height; row++) {
                byte[] d = pixels[row];
                for (int col = 0; col < w; col++) {
                    byte b = d[col + offset];
                    if (b != 0) {
                        g.drawLine(x + col, y + row, x + col, y + row);
                    }
                }
            }
            return w;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Draws one line of text clipped to the box at x, y of the given width and lineHeight+4 tall,
     * then puts back the earlier clip. Only the exact anchor TOP|HCENTER moves the start point to
     * the centre of the box; other anchors start at x.
     */
    public static void drawMarquee(Graphics g, String text, int x, int y, int width, int lineHeight, int anchor, int color, boolean scrollIfWide) {
        int startX;
        int startY;
        boolean applyClip = true;
        if (anchor == (Graphics.TOP | Graphics.HCENTER)) {
            startX = x + (width / 2);
            startY = y;
        } else {
            startX = x;
            startY = y;
        }
        // The current clip is saved before it is narrowed so it can be restored after drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int textWidth = 0;
        if (scrollIfWide) {
            textWidth = stringWidth(text);
        }
        if (scrollIfWide && textWidth > width + 3) {
            // text wider than the box scrolls back and forth over time
            int range = (textWidth - width) + 30;
            // A triangle wave from the clock in 30 ms steps: abs(t mod 2·range − range) falls from
            // range to 0, then climbs back. Example: text 100 wide in a 60 box gives range 70, so
            // one full sweep takes 140 steps, 4.2 seconds.
            int offset = (int) Math.abs(System.currentTimeMillis() / 30 % (range * 2) - range);
            if ((anchor & Graphics.HCENTER) != 0) {
                // With range 70 the text moves between 35 pixels left and 35 pixels right of its
                // centred start.
                startX += offset - (range / 2);
            } else if ((anchor & Graphics.RIGHT) != 0) {
                startX += offset - 15;
            } else {
                // Left-anchored text moves from 15 pixels right of x to 55 pixels left of it as
                // offset goes from 0 to 70.
                startX -= offset - 15;
            }
            applyClip = true;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            // The width is only measured here when scrollIfWide skipped measuring it above.
            if (textWidth == 0) {
                textWidth = stringWidth(text);
            }
            startX -= textWidth / 2;
        }
        if (applyClip) {
            g.setClip(x, y, width, lineHeight + 4);
        }
        drawStringWithColor(g, text, startX, startY, color);
        if (applyClip) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
}
