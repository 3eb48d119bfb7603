import javax.microedition.lcdui.Graphics;

// A message rising above the world for a second.
public final class FloatingText {
    private static final int[] colors = {0xffffff, 0xff4040, 0x40ff40};
    private final int color;
    private final String text;
    private final short x;
    private final short y;
    private int age;

    // type 0 white, 1 red (damage), 2 green, others yellow
    public FloatingText(int type, String text, short x, short y) {
        this.color = type < colors.length ? colors[type] : 0xffe040;
        this.text = text;
        this.x = x;
        this.y = y;
    }

    // false once it has faded
    public boolean draw(Graphics g) {
        MathUtil.drawBorderedText(g, text, x - Game.cameraX, y - Game.cameraY - 36 - age, Graphics.BOTTOM | Graphics.HCENTER, color, 0);
        return ++age < 20;
    }
}
