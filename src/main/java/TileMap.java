// TODO(#4): the tiles of a map
public final class TileMap {
    public int width;
    public int height;
    public int tileWidth;
    public int tileHeight;
    public int startX;
    public int startY;

    public boolean isBlocked(int x, int y) { return false; } // TODO(#4)
}
