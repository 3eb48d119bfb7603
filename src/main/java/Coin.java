// A coin on the ground.
public class Coin extends Pickup {
    public static final int VALUE = 10;

    public Coin() {
        // props[7] is the animation index, which Game.paintGame draws for actors of no special
        // class.
        props[7] = 10;
    }

    /**
     * Credits VALUE, shows it at the coin's position, then removes the coin.
     */
    public void pickUp(Player player) {
        player.gainMoney(VALUE);
        Game.floatingTexts.addElement(new FloatingText(13, "+" + VALUE, props[8], props[9]));
        remove();
    }
}
