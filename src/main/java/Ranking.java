// TODO(#4): level rating counters
public final class Ranking {
    public static void reset(int level) { } // TODO(#4)
}
