import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MathUtil {
    private static final Random random = new Random();
    // sine of the 256 angle units, scaled by 1024
    private static final short[] sineTable = new short[256];

    static {
        for (int i = 0; i < 256; i++) {
            // Index i is i * 360 / 256 degrees; 64 gives 1024, and values truncate toward zero.
            sineTable[i] = (short) (Math.sin(i * Math.PI / 128) * 1024);
        }
    }

    public static final int random(int n) {
        // A non-positive n gives 0 rather than letting Random.nextInt throw
        // IllegalArgumentException.
        return n <= 0 ? 0 : random.nextInt(n);
    }

    // percent roll
    public static final boolean chance(int percent) {
        // 0 is never true, and 100 or more is always true.
        return random(100) < percent;
    }

    // a out of b
    public static final boolean chance(int a, int b) {
        // With b <= 0 this is true exactly when a > 0.
        return random(b) < a;
    }

    public static final int compare(short a, short b) {
        // Short operands widen to int, so the difference cannot overflow.
        return a - b;
    }

    /**
     * Floor of the square root by Newton's method: 10 goes 5, then 3, and stops at 3.
     */
    public static final int sqrt(int value) {
        if (value <= 0) {
            return 0;
        }
        int root = value;
        int next = (root + 1) >> 1;
        while (next < root) {
            root = next;
            next = (root + value / root) >> 1;
        }
        return root;
    }

    // angle of (dx, dy) in 256 units: 0 = right, 64 = down, 128 = left, 192 = up
    public static final int angle(int dx, int dy) {
        // Tries all 256 units and keeps the one whose direction has the largest dot product with
        // (dx, dy). Long products avoid overflow, and (0, 0) gives 0.
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        for (int a = 0; a < 256; a++) {
            // Adding 64 turns the sine into a cosine.
            long dot = (long) dx * sineTable[(a + 64) & 255] + (long) dy * sineTable[a];
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    public static final int scaleX(int length, int angle) {
        // Truncates toward zero: length 10 at angle 32 gives 10 * 724 / 1024 = 7.
        return length * sineTable[(angle + 64) & 255] / 1024;
    }

    public static final int scaleY(int length, int angle) {
        return length * sineTable[angle & 255] / 1024;
    }

    // rectangles are {left, top, right, bottom}
    public static final boolean intersects(short[] a, short[] b) {
        // Edges are exclusive here, so rectangles that only touch don't intersect. contains, by
        // contrast, counts points on the edge.
        return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
    }

    public static final boolean contains(short x, short y, short[] rect) {
        return x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3];
    }

    public static final void translate(short[] rect, short x, short y) {
        // Compound assignment narrows back to short, so a coordinate past 32767 wraps.
        rect[0] += x;
        rect[1] += y;
        rect[2] += x;
        rect[3] += y;
    }

    // part 2 = hours, 1 = minutes, 0 = seconds of a time in milliseconds
    public static final long timePart(byte part, long millis) {
        // Hours are not reduced modulo 24. 3725000 ms gives 1 h, 2 min, 5 s. Any other part value
        // means seconds.
        switch (part) {
            case 2:
                return millis / 3600000L;
            case 1:
                return millis / 60000L % 60;
            default:
                return millis / 1000L % 60;
        }
    }

    public static final short[] readArray(DataInputStream in) throws IOException {
        // The format is an element count as a signed short, then the elements, and it must mirror
        // writeArray. A negative count throws NegativeArraySizeException.
        short[] array = new short[in.readShort()];
        for (int i = 0; i < array.length; i++) {
            array[i] = in.readShort();
        }
        return array;
    }

    public static final void writeArray(short[] array, DataOutputStream out) throws IOException {
        // The length is written as a short, so it round-trips only up to 32767 elements.
        out.writeShort(array.length);
        for (int i = 0; i < array.length; i++) {
            out.writeShort(array[i]);
        }
    }

    public static final int[] readIntArray(DataInputStream in) throws IOException {
        // Same count prefix as readArray, but the elements are four-byte ints.
        int[] array = new int[in.readShort()];
        for (int i = 0; i < array.length; i++) {
            array[i] = in.readInt();
        }
        return array;
    }

    public static final void writeIntArray(int[] array, DataOutputStream out) throws IOException {
        out.writeShort(array.length);
        for (int i = 0; i < array.length; i++) {
            out.writeInt(array[i]);
        }
    }

    /**
     * A non-null image is returned as is, so repeated calls reuse it. Otherwise /name.png is
     * loaded as an absolute resource path. A failed load yields null, which callers must handle.
     */
    public static final Image loadImage(String name, Image loaded) {
        if (loaded != null) {
            return loaded;
        }
        try {
            return Image.createImage(new StringBuffer().append("/").append(name).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Image loadImage(String name, boolean keep) {
        return loadImage(name, null);
    }

    // lines of at most maxWidth pixels, broken at spaces where possible and at '&' or newlines
    public static final String[] wrapText(String text, Font font, int maxWidth) {
        Vector lines = new Vector();
        // '&' is a forced line break, the same as a newline.
        String rest = text.replace('&', '\n');
        int lineBreak;
        while ((lineBreak = TextLayout.findLineBreak(rest, font, maxWidth)) != 0) {
            int end = lineBreak;
            // When the break falls just after a newline, that newline is dropped from the line.
            if (rest.charAt(lineBreak - 1) == '\n') {
                end = lineBreak - 1;
            } else {
                int space = rest.lastIndexOf(' ', lineBreak);
                // Otherwise the line backs up to the last space at or before the break and drops
                // that space. A space at index 0 is ignored, so no empty line is produced.
                if (space > 0) {
                    end = space;
                    lineBreak = space + 1;
                }
            }
            lines.addElement(rest.substring(0, end));
            rest = rest.substring(lineBreak);
        }
        // The remainder is always added, so the result has at least one line, possibly empty.
        lines.addElement(rest);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // system-font text; borderColor -1 = no border
    public static final void drawBorderedText(Graphics g, String text, int x, int y, int anchor, int color, int borderColor) {
        Font font = Fonts.smallBoldFont;
        g.setFont(font);
        // drawString rejects VCENTER, so it is turned into TOP shifted up by half the font height.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= font.getHeight() / 2;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        }
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        // The four one-pixel offsets are drawn first so the main text lies on top.
        if (borderColor != -1) {
            g.setColor(borderColor);
            g.drawString(text, x - 1, y, anchor);
            g.drawString(text, x + 1, y, anchor);
            g.drawString(text, x, y - 1, anchor);
            g.drawString(text, x, y + 1, anchor);
        }
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    // text scrolled to offset y inside area {border, x, y, width, height}; returns the text height
    public static final int drawScrollingText(Graphics g, String text, int y, short[] area, int anchor, int color) {
        // area[3] is both the wrap width and the clip width. The caller's clip is saved and
        // restored so later drawing is not cut.
        String[] lines = wrapText(text, Fonts.smallBoldFont, area[3]);
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(area[1], area[2], area[3], area[4]);
        int x = (anchor & Graphics.HCENTER) != 0 ? area[1] + area[3] / 2 : area[1];
        for (int i = 0; i < lines.length; i++) {
            drawBorderedText(g, lines[i], x, area[2] + y + i * (Fonts.lineHeight + 3), anchor, color, area[0]);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        // The total height lets the caller bound the scroll: 4 lines at lineHeight 12 give 60.
        return lines.length * (Fonts.lineHeight + 3);
    }

    public static final void fillAlphaRect(Graphics g, int x, int y, int width, int height, int argb) {
        // the phone refuses pixels outside the clip
        int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
        x = Math.max(x, g.getClipX());
        y = Math.max(y, g.getClipY());
        width = right - x;
        height = bottom - y;
        if (width <= 0 || height <= 0) {
            return;
        }
        // One row is reused for every line, so memory is width ints rather than width * height.
        int[] row = new int[width];
        for (int i = 0; i < width; i++) {
            row[i] = argb;
        }
        for (int i = 0; i < height; i++) {
            g.drawRGB(row, 0, width, x, y + i, width, 1, true);
        }
    }

    // message box with the soft key labels
    public static final void drawDialog(Graphics g, String text, String left, String right, int color, int borderColor) {
        // A 220 x 100 box at (10, 110), centred on (120, 160). drawRect covers width + 1 pixels,
        // hence 219 and 99.
        fillAlphaRect(g, 10, 110, 220, 100, 0xc0000000);
        g.setColor(color);
        g.drawRect(10, 110, 219, 99);
        String[] lines = wrapText(text, Fonts.smallBoldFont, 200);
        // Centres the block vertically: 3 lines at lineHeight 12 give top 160 - 45 / 2 = 138.
        int top = 160 - lines.length * (Fonts.lineHeight + 3) / 2;
        for (int i = 0; i < lines.length; i++) {
            drawBorderedText(g, lines[i], 120, top + i * (Fonts.lineHeight + 3), Graphics.TOP | Graphics.HCENTER, color, borderColor);
        }
        Game.drawSoftKeys(g, left, right, color, borderColor);
    }
}
