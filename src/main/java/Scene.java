// TODO(#4)
public final class Scene {
    public void reset() { } // TODO(#4)
}
