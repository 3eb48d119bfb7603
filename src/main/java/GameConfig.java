/**
 * Plain mutable holder with no range check, so whoever sets difficulty must keep it a valid index.
 */
public final class GameConfig {
    // index into Item's difficulty multipliers
    public int difficulty;
}
