/**
 * A plain mutable box; every field starts at zero.
 */
public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;
}
