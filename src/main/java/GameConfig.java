public final class GameConfig {
    // index into Item's level multipliers
    public int difficulty;
}
