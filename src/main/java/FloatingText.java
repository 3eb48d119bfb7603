// TODO(#4): a message rising above the world
public final class FloatingText {
    public FloatingText(int type, String text, short x, short y) { } // TODO(#4)
}
