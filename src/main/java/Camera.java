import javax.microedition.lcdui.Graphics;

// TODO(#3, #5): the UI layout
public final class Camera {
    public static short[][][] canvases = new short[40][0][];
    public static int originX;
    public static int originY;

    public static short[] getRect(int canvas, int element) { return new short[4]; } // TODO(#5)
    public static void drawElement(Graphics g, int canvas, int element) { } // TODO(#5)
    public static void drawElementAt(Graphics g, int canvas, int element, int x, int y) { } // TODO(#5)
    public static void drawHighlight(Graphics g, int canvas, int element) { } // TODO(#5)
    public static void drawHighlightAt(Graphics g, int canvas, int element, int atCanvas, int atElement) { } // TODO(#5)
    public static void drawText(Graphics g, String text, int canvas, int element, int anchor, int color, int borderColor, int scroll) { } // TODO(#5)
}
