// TODO(#4): enemy projectiles
public final class Bullets {
    public static void fire(String tag, short id, boolean mirrored, short x, short y, int height, Actor owner) { } // TODO(#4)
}
