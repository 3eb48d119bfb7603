import javax.microedition.lcdui.Graphics;

// The UI layout: the elements of every screen.
public final class Camera {
    public static final short PANEL = 0;
    public static final short LABEL = 1;
    public static final short CELL = 2;
    // an empty place that the screens draw into
    public static final short AREA = 3;
    public static final String[] labels = {"Chọn kho lưu trữ", "Xác nhận", "Quay lại", "Chọn nghề nghiệp", "<                              >", "Thông báo",
        "Chọn độ khó", "Bình thường", "Khó"};
    // element: {kind, x, y, width, height, label index or -1}
    public static final short[][][] canvases = new short[40][][];
    public static int originX;
    public static int originY;

    static {
        // 26: class choice
        canvases[26] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 8, 24, 224, 270, -1}, {LABEL, 8, 28, 224, 18, 3},
            {LABEL, 8, 56, 224, 18, 4}, {AREA, 20, 56, 200, 18, -1}, {AREA, 70, 80, 100, 100, -1}, {AREA, 16, 186, 208, 104, -1},
            {LABEL, 0, 300, 80, 20, 1}, {LABEL, 160, 300, 80, 20, 2}};
        // 27: save slots
        canvases[27] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 8, 24, 224, 250, -1}, {CELL, 16, 56, 208, 52, -1},
            {CELL, 16, 116, 208, 52, -1}, {CELL, 16, 176, 208, 52, -1}, {LABEL, 8, 28, 224, 18, 0}, {LABEL, 0, 300, 80, 20, 1},
            {LABEL, 160, 300, 80, 20, 2}, {AREA, 8, 246, 224, 18, -1}};
        // 29: confirmation
        canvases[29] = new short[][] {{PANEL, 16, 110, 208, 100, -1}, {LABEL, 16, 186, 80, 20, 1}, {LABEL, 144, 186, 80, 20, 2},
            {LABEL, 16, 114, 208, 18, 5}, {AREA, 24, 136, 192, 48, -1}};
        // 30: start choice
        canvases[30] = new short[][] {{PANEL, 0, 0, 240, 320, -1}, {PANEL, 40, 100, 160, 120, -1}, {CELL, 56, 136, 128, 28, 7},
            {CELL, 56, 176, 128, 28, 8}, {LABEL, 40, 106, 160, 18, 6}};
    }

    // {x, y, width, height} of an element
    public static short[] getRect(int canvas, int element) {
        short[] e = canvases[canvas][element];
        return new short[] {e[1], e[2], e[3], e[4]};
    }

    public static void drawElement(Graphics g, int canvas, int element) {
        drawElementAt(g, canvas, element, 0, 0);
    }

    public static void drawElementAt(Graphics g, int canvas, int element, int x, int y) {
        short[] e = canvases[canvas][element];
        int left = e[1] + x - originX;
        int top = e[2] + y - originY;
        switch (e[0]) {
            case PANEL:
                MathUtil.fillAlphaRect(g, left, top, e[3], e[4], 0xd0101830);
                g.setColor(0x4a90c0);
                g.drawRect(left, top, e[3] - 1, e[4] - 1);
                break;
            case CELL:
                g.setColor(0x203860);
                g.fillRect(left, top, e[3], e[4]);
                g.setColor(0x4a90c0);
                g.drawRect(left, top, e[3] - 1, e[4] - 1);
                break;
            default:
                break;
        }
        if (e[5] >= 0) {
            MathUtil.drawBorderedText(g, labels[e[5]], left + e[3] / 2, top + e[4] / 2, Graphics.HCENTER | Graphics.VCENTER, 0xf2fb, -1);
        }
    }

    public static void drawHighlight(Graphics g, int canvas, int element) {
        short[] e = canvases[canvas][element];
        g.setColor(0xffd040);
        g.drawRect(e[1] - originX - 1, e[2] - originY - 1, e[3] + 1, e[4] + 1);
        g.drawRect(e[1] - originX - 2, e[2] - originY - 2, e[3] + 3, e[4] + 3);
    }

    // highlights an element of one canvas placed at an element of another
    public static void drawHighlightAt(Graphics g, int canvas, int element, int atCanvas, int atElement) {
        short[] at = canvases[atCanvas][atElement];
        originX -= at[1];
        originY -= at[2];
        drawHighlight(g, canvas, element);
        originX += at[1];
        originY += at[2];
    }

    // wrapped text inside an element, from its line `scroll` on
    public static void drawText(Graphics g, String text, int canvas, int element, int anchor, int color, int borderColor, int scroll) {
        short[] e = canvases[canvas][element];
        String[] lines = MathUtil.wrapText(text, Fonts.smallBoldFont, e[3]);
        int x = (anchor & Graphics.HCENTER) != 0 ? e[1] + e[3] / 2 : e[1];
        for (int i = scroll; i < lines.length; i++) {
            MathUtil.drawBorderedText(g, lines[i], x - originX, e[2] - originY + (i - scroll) * (Fonts.lineHeight + 2), anchor, color, borderColor);
        }
    }
}
