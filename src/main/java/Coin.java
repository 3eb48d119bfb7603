// TODO(#4): a coin drop
public class Coin extends Pickup {
}
