// TODO(#4): an item drop on the ground
public class Pickup extends Actor {
    public static final int ITEM_TYPE = 1;
    public static final int COIN_TYPE = 2;

    public boolean isReachedBy(Actor actor) { return false; } // TODO(#4)
    public void pickUp(Player player) { } // TODO(#4)
}
