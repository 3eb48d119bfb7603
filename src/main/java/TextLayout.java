import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLayout {
    // index after a newline or of the first char overflowing maxWidth; 0 if the whole string fits
    public static final int findLineBreak(final String s, final Font font, final int maxWidth) {
        int width = 0;
        for (int i = 0; i < s.length(); ++i) {
            final char ch;
            if ((ch = s.charAt(i)) == '\n') {
                return i + 1;
            }
            if ((width += font.charWidth(ch)) > maxWidth) {
                return i;
            }
        }
        return 0;
    }

    public static final int textWidth(final String s, final Font font) {
        int width = 0;
        for (int i = 0; i < s.length(); ++i) {
            width += font.charWidth(s.charAt(i));
        }
        return width;
    }

    // returns the final y and the number of lines that fell below maxY
    public static final int[] drawWrapped(final Graphics graphics, String text, final Font font, final int maxWidth, int maxY, final int startLine, final int x, int y, final int lineGap) {
        int lineIndex = 0;
        int hiddenLines = 0;
        int lineBreak;
        while ((lineBreak = findLineBreak(text, font, maxWidth)) != 0) {
            final String line;
            if (text.charAt(lineBreak - 1) == '\n') {
                line = text.substring(0, lineBreak - 1);
            } else {
                line = text.substring(0, lineBreak);
            }
            if (lineIndex >= startLine && y < maxY) {
                graphics.drawString(line, x, y, 0);
                y += font.getHeight() + lineGap;
            } else if (y >= maxY) {
                ++hiddenLines;
            }
            ++lineIndex;
            text = text.substring(lineBreak, text.length());
        }
        // The remainder is always treated as one more line, even when empty after a trailing
        // newline. It does not advance y.
        if (lineIndex >= startLine && y < maxY) {
            graphics.drawString(text, x, y, 0);
        } else if (y >= maxY) {
            ++hiddenLines;
        }
        return new int[] { y, hiddenLines };
    }
}
