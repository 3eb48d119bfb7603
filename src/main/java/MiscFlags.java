public final class MiscFlags {
    // blocks the reward popup while true
    public static boolean busy;
}
