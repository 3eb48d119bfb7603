// What runs over a level besides its actors: effects, floating texts and bullets.
public final class Scene {
    public void reset() {
        Game.floatingTexts.removeAllElements();
        EffectAnimation.running.removeAllElements();
        Bullets.clear();
    }
}
