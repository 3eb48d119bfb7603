import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

/**
 * Holds the paid item table read from l1.bin plus the unlock state saved in the record store.
 * Arrays sized 11 line up with the 11 entries of ITEM_NAMES, indexed by current.
 */
public final class ItemFlags {   //class quan ly cac item
	public static ItemFlags instance;
	public static String[] numbers;    //mang chua cac so nhan tin hoac SMS
	public static String[] passwords;  //mang ma hoa
	public static String[] decodedNumbers; // mang number sau khi xor voi password
	public static String[] channels;
	public static String[] contents; //mang content cua cac trang thai thu gon dang text
	public static int[] prices; // mang chua gia tien cua moi item
	public static int[] fees;    //mang chua phi
	public static int[] doIndexes;
	public static boolean[] validFlags;
	public static int[][][] results;
	public static String[] services;
	public static String[] updates;
	public static String[] texts; //luu cac text cua Item
	public static String[] textsCopy; //luu cac text goc cua Item
	public static String[] altTexts; //luu text thu 2
	public static String[] recommendations;
	public static int channelFlag;
	/**
	 * Layout is fixed: the read order in readResource must match this file field by field.
	 */
	private static String RESOURCE_PATH = "/bin/l1.bin";
	public static final String[] ITEM_NAMES = { "K\355ch ho\u1EA1t tr\362 ch\u01A1i",
			"K\355ch ho\u1EA1t ngh\u1EC1 nghi\u1EC7p",
			"K\355ch ho\u1EA1t c\341c v\371ng \u0111\u1EA5t",
			"K\355ch ho\u1EA1t c\341c v\371ng \u0111\u1EA5t",
			"K\355ch ho\u1EA1t c\341c v\371ng \u0111\u1EA5t",
			"K\355ch ho\u1EA1t kho h\340ng", "Ina ph\u1EE5 tr\u1EE3",
			"Nhanh ch\363ng th\u0103ng c\u1EA5p", "Reset \u0111i\u1EC3m k\u1EF9 n\u0103ng",
			"B\u1EA3o r\u01B0\u01A1ng chi th\u1EA1ch", "Ng\u1EA1ch t\u1EA1p k\u1EBF ph\355" };
	public static byte current;
	public static boolean[] unlockedFlags;
	private static String[][] savedTexts;
	private static String STORE_NAME = "HZW_FEE";
	private static int savedCount;
	public static int savedValue;
	public static boolean[] flags;
	private static int[] savedInts;
	public static String paymentTitle;
	public static String paymentSubtitle;
	public static String menuLink;
	public static String helpLink;
	public static String exitLink;
	public static String pendingUrl;
	public static boolean urlPending;
	public static boolean[] pendingFlags;
	public static boolean[] consumed;
	public static byte petPaidState;
	public static byte petCancelState;
	public static final byte[] VALID_TYPES;

	/**
	 * readResource runs before loadRecords, and loadRecords only touches arrays sized in the
	 * static block, so the saved state does not depend on the resource contents.
	 */
	public ItemFlags() {
		this.readResource();
		this.instance = this;
		loadRecords();
	}

	/**
	 * Every count is an int followed by that many entries. A wrong count shifts every later field.
	 * Any exception stops the read and leaves the remaining arrays null.
	 */
	private void readResource() {
		final DataInputStream dataInputStream = new DataInputStream(this
				.getClass().getResourceAsStream(RESOURCE_PATH));
		try {
			this.paymentTitle = dataInputStream.readUTF();
			this.paymentSubtitle = dataInputStream.readUTF();
			dataInputStream.readUTF();
			final int numberCount = dataInputStream.readInt();
			System.out.println("number len =" + numberCount);
			this.numbers = new String[numberCount];
			for (int j = 0; j < this.numbers.length; ++j) {
				this.numbers[j] = dataInputStream.readUTF();
				System.out.println("number=" + this.numbers[j]);
			}
			// decodedNumbers[j] uses numbers[j], so passwordCount must not exceed numberCount.
			final int passwordCount = dataInputStream.readInt();
			System.out.println("password len =" + passwordCount);
			this.passwords = new String[passwordCount];
			this.decodedNumbers = new String[passwordCount];
			for (int j = 0; j < this.passwords.length; ++j) {
				this.passwords[j] = dataInputStream.readUTF();
				System.out.println("password[" + j + "] read");
				this.decodedNumbers[j] = xorWith(this.numbers[j],
						this.passwords[j]);
				System.out.println("number[" + j + "] decoded");
			}
			final int channelCount = dataInputStream.readInt();
			System.out.println("chanel len =" + channelCount);
			this.channels = new String[channelCount];
			for (int j = 0; j < this.channels.length; ++j) {
				this.channels[j] = dataInputStream.readUTF();
				System.out.println("chanel=" + this.channels[j]);
			}
			final int contentCount = dataInputStream.readInt();
			System.out.println("contents len =" + contentCount);
			this.contents = new String[contentCount];
			for (int j = 0; j < this.contents.length; ++j) {
				this.contents[j] = dataInputStream.readUTF();
				System.out.println("contents[" + j + "]=" + this.contents[j]);
			}
			final int priceCount = dataInputStream.readInt();
			System.out.println("price len =" + priceCount);
			this.prices = new int[priceCount];
			for (int j = 0; j < this.prices.length; ++j) {
				this.prices[j] = dataInputStream.readInt();
				System.out.println("price[" + j + "]" + " = " + this.prices[j]
						+ " ");
			}
			final int feeCount = dataInputStream.readInt();
			System.out.println("fee len =" + feeCount);
			this.fees = new int[feeCount];
			for (int j = 0; j < this.fees.length; ++j) {
				this.fees[j] = dataInputStream.readInt();
				System.out.println("fee[" + j + "]" + " = " + this.fees[j] + " ");
			}
			final int indexCount = dataInputStream.readInt();
			System.out.println("doIndex len =" + indexCount);
			this.doIndexes = new int[indexCount];
			for (int j = 0; j < this.doIndexes.length; ++j) {
				this.doIndexes[j] = dataInputStream.readInt();
				System.out.println("doIndex[" + j + "]" + " = "
						+ this.doIndexes[j] + " ");
			}
			final int validCount = dataInputStream.readInt();
			System.out.println("boolValid len = " + validCount);
			this.validFlags = new boolean[validCount];
			for (int j = 0; j < this.validFlags.length; ++j) {
				this.validFlags[j] = dataInputStream.readBoolean();
				System.out.println("VALID[" + j + "]=" + this.validFlags[j]);
			}
			final int resultCount = dataInputStream.readInt();
			System.out.println("RESULT len =" + resultCount);
			this.results = new int[resultCount][][];
			for (int j = 0; j < this.results.length; ++j) {
				final int rowCount = dataInputStream.readInt();
				this.results[j] = new int[rowCount][];
				for (int k = 0; k < this.results[j].length; ++k) {
					final int colCount = dataInputStream.readInt();
					this.results[j][k] = new int[colCount];
					for (int l = 0; l < this.results[j][k].length; ++l) {
						this.results[j][k][l] = dataInputStream.readInt();
						System.out.print("RESULT[" + j + "]" + "[" + k + "]"
								+ "[" + l + "] ="
								+ this.results[j][k][l]);
					}
				}
				System.out.println();
			}
			final int serviceCount = dataInputStream.readInt();
			System.out.println("strServices len =" + serviceCount);
			this.services = new String[serviceCount];
			for (int j = 0; j < this.services.length; ++j) {
				this.services[j] = dataInputStream.readUTF();
				System.out.println("strServices[" + j + "]="
						+ this.services[j]);
			}
			final int updateCount = dataInputStream.readInt();
			System.out.println("strUpdate len =" + updateCount);
			this.updates = new String[updateCount];
			for (int j = 0; j < this.updates.length; ++j) {
				this.updates[j] = dataInputStream.readUTF();
				System.out.println("strUpdate[" + j + "]="
						+ this.updates[j]);
			}
			final int textCount = dataInputStream.readInt();
			this.texts = new String[textCount];
			this.textsCopy = new String[textCount];
			System.out.println("texts len =" + this.texts.length);
			for (int j = 0; j < this.texts.length; ++j) {
				this.texts[j] = dataInputStream.readUTF();
				this.textsCopy[j] = this.texts[j];
				System.out.println("texts[" + j + "]=" + this.texts[j]);
			}
			final int altTextCount;
			this.altTexts = new String[altTextCount = dataInputStream.readInt()];
			this.textsCopy = new String[altTextCount];
			System.out.println("texts len =" + altTextCount);
			for (int j = 0; j < altTextCount; ++j) {
				this.altTexts[j] = dataInputStream.readUTF();
				System.out.println("texts[" + j + "]=" + this.altTexts[j]);
			}
			final int recommendCount = dataInputStream.readInt();
			System.out.println("strRecommand len =" + recommendCount);
			this.recommendations = new String[recommendCount];
			for (int j = 0; j < this.recommendations.length; ++j) {
				this.recommendations[j] = dataInputStream.readUTF();
				System.out.println("strRecommand[" + j + "]="
						+ this.recommendations[j]);
				// An entry starting with '#' becomes null, so the links below can be null;
				// setPendingUrl ignores null. An empty entry throws here and ends the whole read,
				// including channelFlag.
				if (this.recommendations[j].charAt(0) == '#') {
					this.recommendations[j] = null;
				}
			}
			// Needs at least six recommendation entries; fewer throws and skips channelFlag.
			this.menuLink = this.recommendations[1];
			this.helpLink = this.recommendations[3];
			this.exitLink = this.recommendations[5];
			GameMenu.menuItems[2] = this.recommendations[0];
			this.channelFlag = dataInputStream.readInt();
			System.out.println("CHANNEL_FLAG=======" + this.channelFlag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// xor every byte of src with each key byte in turn
	private static final String xorWith(final String src, final String key) {
		final byte[] value = src.getBytes();
		final byte[] array = key.getBytes();
		for (int i = 0; i < value.length; ++i) {
			for (int j = 0; j < array.length; ++j) {
				value[i] ^= array[j];
			}
		}
		return new String(value);
	}

	/**
	 * Field order must match loadRecords exactly.
	 */
	public static final void saveRecords() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, false);
		} catch (Exception ex) {
		}
		if (store == null) {
			try {
				// A new store gets a one-byte placeholder so record 1 exists for setRecord below.
				store = RecordStore.openRecordStore(STORE_NAME, true);
				store.addRecord(new byte[] { 0 }, 0, 1);
			} catch (Exception ex) {
			}
		}
		try {
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			final DataOutputStream dataOutputStream = new DataOutputStream(
					byteArrayOutputStream);
			try {
				dataOutputStream.writeInt(ItemFlags.savedValue);
				for (int i = 0; i < ItemFlags.flags.length; ++i) {
					dataOutputStream.writeBoolean(ItemFlags.flags[i]);
				}
				for (int j = 0; j < ItemFlags.unlockedFlags.length; ++j) {
					dataOutputStream.writeBoolean(ItemFlags.unlockedFlags[j]);
				}
				dataOutputStream.writeInt(ItemFlags.savedCount);
				// Only entries whose stateTypes is 0 are stored, as shorts; loadRecords relies on
				// the same stateTypes to pick them back.
				for (int k = 0; k < Game.stateValues.length; ++k) {
					if (Game.stateTypes[k] == 0) {
						dataOutputStream.writeShort(Game.stateValues[k]);
					}
				}
				for (int l = 0; l < ItemFlags.savedInts.length; ++l) {
					dataOutputStream.writeInt(ItemFlags.savedInts[l]);
				}
				for (int row = 0; row < ItemFlags.savedTexts.length; ++row) {
					for (int col = 0; col < ItemFlags.savedTexts[row].length; ++col) {
						if (ItemFlags.savedTexts[row][col] != null) {
							dataOutputStream.writeUTF(ItemFlags.savedTexts[row][col]);
						}
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			dataOutputStream.close();
			final byte[] byteArray = byteArrayOutputStream.toByteArray();
			store.setRecord(1, byteArray, 0, byteArray.length);
			store.closeRecordStore();
			byteArrayOutputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * No store means first run: defaults from the static block stay. A read failure returns
	 * quietly and keeps whatever was read so far.
	 */
	private static void loadRecords() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, false);
		} catch (Exception ex) {
		}
		if (store == null) {
			return;
		}
		try {
			final byte[] record = store.getRecord(1);
			DataInputStream dataInputStream;
			ItemFlags.savedValue = (dataInputStream = new DataInputStream(
					new ByteArrayInputStream(record))).readInt();
			for (int i = 0; i < ItemFlags.flags.length; ++i) {
				ItemFlags.flags[i] = dataInputStream.readBoolean();
			}
			for (int j = 0; j < ItemFlags.unlockedFlags.length; ++j) {
				ItemFlags.unlockedFlags[j] = dataInputStream.readBoolean();
			}
			ItemFlags.savedCount = dataInputStream.readInt();
			for (int k = 0; k < Game.stateValues.length; ++k) {
				if (Game.stateTypes[k] == 0) {
					Game.stateValues[k] = dataInputStream.readShort();
				}
			}
			for (int l = 0; l < ItemFlags.savedInts.length; ++l) {
				ItemFlags.savedInts[l] = dataInputStream.readInt();
			}
			for (int row = 0; row < ItemFlags.savedTexts.length; ++row) {
				for (int col = 0; col < ItemFlags.savedTexts[row].length; ++col) {
					ItemFlags.savedTexts[row][col] = dataInputStream.readUTF();
				}
			}
			dataInputStream.close();
			store.closeRecordStore();
		} catch (Exception ex) {
			return;
		}
	}

	// replaces the 'S' marker in each text with the first digit of its fee
	public static final void applyDigitMarkers() {
		for (int i = 0; i < ItemFlags.texts.length; ++i) {
			final String string = new StringBuffer().append("").append(ItemFlags.fees[i]).toString();
			ItemFlags.texts[i] = ItemFlags.texts[i].replace('S', string.charAt(0));
		}
	}

	public static final void setPendingUrl(final String pendingUrl) {
		if (pendingUrl == null || "".equals(pendingUrl)) {
			return;
		}
		ItemFlags.pendingUrl = pendingUrl;
		ItemFlags.urlPending = true;
		KeyInput.clear();
	}

	public static final void openPendingUrl() {
		// Clears input and stops the game loop before handing the URL to the platform. The short
		// sleep gives the request time to start.
		if (ItemFlags.pendingUrl == null || "".equals(ItemFlags.pendingUrl)) {
			return;
		}
		KeyInput.clear();
		Game.running = false;
		try {
			CMIDlet.instance.platformRequest(ItemFlags.pendingUrl);
			Thread.sleep(200L);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// opens a link of l1.bin; the game ends so that the phone can show it
	public static final void activate(final String url) {
		setPendingUrl(url);
		openPendingUrl();
	}

	/**
	 * pendingFlags is cleared even when the item is not valid. Payment state 19 is entered for a
	 * valid item unless checkUnlocked is set and the item is already unlocked.
	 */
	public static final void selectItem(final byte current, final boolean checkUnlocked) {
		ItemFlags.current = current;
		ItemFlags.pendingFlags[ItemFlags.current] = false;
		KeyInput.clear();
		KeyInput.keyCode = 0;
		if (!ItemFlags.validFlags[ItemFlags.current]) {
			return;
		}
		if (checkUnlocked) {
			if (!ItemFlags.unlockedFlags[current]) {
				Game.setState((byte) 19);
			}
		} else {
			Game.setState((byte) 19);
		}
	}

	public static final void openItemView() {
		// Markers are filled from the fee as read before the fee below is overwritten with 2, and
		// the screen gets 2.
		applyDigitMarkers();
		FeeReader.readAppProperties(CMIDlet.instance);
		FeeReader.select(ItemFlags.current);
		ItemFlags.fees[ItemFlags.current] = 2;
		final PaymentScreen screen = new PaymentScreen(CMIDlet.instance, CMIDlet.canvas,
				ItemFlags.paymentTitle, ItemFlags.paymentSubtitle, null, null,
				ItemFlags.fees[ItemFlags.current],
				ItemFlags.ITEM_NAMES[ItemFlags.current],
				ItemFlags.texts[ItemFlags.current], "");
		// The screen reports back through onResult on the instance made by the constructor.
		screen.listener = ItemFlags.instance;
		Display.getDisplay(CMIDlet.instance).setCurrent(screen);
	}

	/**
	 * Runs only after a successful payment. Items 2 to 4 set stateValues[7] to their own index;
	 * item 0 sets 1.
	 */
	public static final void applyItemEffect() {
		switch (ItemFlags.current) {
			case 0: {
				Achievements.unlock(Game.player, (byte) 3);
				Game.stateValues[7] = 1;
				Game.setState(Game.returnState);
				break;
			}
			case 1: {
				Game.setState(Game.returnState);
				break;
			}
			case 2: {
				Game.stateValues[7] = 2;
				Game.setState(Game.returnState);
				break;
			}
			case 3: {
				Game.stateValues[7] = 3;
				Game.setState(Game.returnState);
				break;
			}
			case 4: {
				Game.stateValues[7] = 4;
				Game.setState(Game.returnState);
				break;
			}
			case 5: {
				GameScreens.dialogMode = 1;
				Game.setState(Game.returnState);
				break;
			}
			case 6: {
				final SummonedPet summonedPet = SummonedPet.cloneFromRegistry(5);
				Game.player.addPet(summonedPet);
				Game.player.carryPet(summonedPet);
				Game.setState(ItemFlags.petPaidState);
				break;
			}
			case 7: {
				Game.player.stats[0] += 10;
				Game.player.stats[11] += 20;
				// After adding 10 this holds whenever stats[0] was not negative.
				if (Game.player.stats[0] >= 10) {
					Achievements.unlock(Game.player, (byte) 12);
				}
				Game.player.refresh((byte) 4);
				Game.setState(Game.returnState);
				break;
			}
			case 8: {
				// E.g. stats[0] of 15 gives 28.
				Game.player.stats[11] = (short) (2 * (Game.player.stats[0] - 1));
				Achievements.applyReward(Game.player, (byte) 12);
				Achievements.applyReward(Game.player, (byte) 15);
				Achievements.applyReward(Game.player, (byte) 16);
				final short[] array = GameData.skillTables[Game.player.stats[20]];
				// Reads the even entries 0 to 14, so each skill table needs at least 15 entries.
				for (int i = 0; i < 8; ++i) {
					Game.player.skills[i] = new Skill(array[i * 2], i);
				}
				Game.player.actionKeys = new int[][] { new int[0], { 65 }, { 4098 }, { 260 }, { 1032 }, { 32 }, { 128 }, { 2048 }, { 8192 },
						{ 262656 }, { 262656 } };
				Game.player.refresh((byte) 2);
				Game.setState(Game.returnState);
				break;
			}
			case 9: {
				Game.player.addItemStack(Item.create((short) 1, (short) 29), 3, false);
				Game.setState(Game.returnState);
				break;
			}
			case 10: {
				Achievements.unlock(Game.player, (byte) 3);
				Game.setState(Game.returnState);
				break;
			}
		}
		KeyInput.clear();
	}

	public static final void applyItemCancel() {
		switch (ItemFlags.current) {
			case 0: {
				// A consumed grant is used up here and keeps the value the paid effect would set;
				// otherwise the value drops by one, e.g. item 3 falls back to 2 and item 0 to 0.
				if (ItemFlags.consumed[ItemFlags.current]) {
					ItemFlags.consumed[ItemFlags.current] = false;
					Game.stateValues[7] = 1;
				} else {
					Game.stateValues[7] = 0;
				}
				Game.setState(Game.returnState);
				break;
			}
			case 1: {
				Game.setState(Game.returnState);
				break;
			}
			case 2:
			case 3:
			case 4: {
				if (ItemFlags.consumed[ItemFlags.current]) {
					ItemFlags.consumed[ItemFlags.current] = false;
					Game.stateValues[7] = (short) ItemFlags.current;
				} else {
					Game.stateValues[7] = (short) (ItemFlags.current - 1);
				}
				Game.setState(Game.returnState);
				break;
			}
			case 5: {
				Game.setState(Game.returnState);
				break;
			}
			case 6: {
				Game.setState(ItemFlags.petCancelState);
				break;
			}
			case 7: {
				Game.setState(Game.returnState);
				break;
			}
			case 8: {
				Game.setState(Game.returnState);
				break;
			}
			case 9: {
				Game.setState(Game.returnState);
				break;
			}
			case 10: {
				Game.setState(Game.returnState);
				break;
			}
		}
		KeyInput.clear();
	}

	/**
	 * Types 7, 8 and 9 are absent, so checkAccess passes false for them and selectItem always
	 * enters the payment state.
	 */
	public static final boolean isValidType(final byte b) {
		for (int i = 0; i < ItemFlags.VALID_TYPES.length; ++i) {
			if (b == ItemFlags.VALID_TYPES[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false and starts payment for a valid item that is neither unlocked nor consumed.
	 * Otherwise a consumed grant is cleared, so it opens access only once.
	 */
	public static final boolean checkAccess(final byte b) {
		if (ItemFlags.validFlags[b] && !ItemFlags.unlockedFlags[b] && !ItemFlags.consumed[b]) {
			selectItem(b, isValidType(b));
			return false;
		}
		ItemFlags.consumed[b] = false;
		return true;
	}

	public final void onResult(final boolean success) {
		if (success) {
			// Unlock is set before the effect and saved after it, so the effect and the unlock
			// persist together.
			ItemFlags.unlockedFlags[ItemFlags.current] = true;
			applyItemEffect();
			saveRecords();
		} else {
			applyItemCancel();
		}
	}

	static {
		ItemFlags.current = 0;
		ItemFlags.unlockedFlags = new boolean[11];
		ItemFlags.savedTexts = new String[11][7];
		ItemFlags.savedCount = 0;
		ItemFlags.flags = new boolean[3];
		ItemFlags.savedInts = new int[11];
		ItemFlags.menuLink = null;
		ItemFlags.helpLink = null;
		ItemFlags.exitLink = null;
		ItemFlags.urlPending = false;
		ItemFlags.pendingFlags = new boolean[11];
		ItemFlags.consumed = new boolean[11];
		// Item indexes that check the unlocked flag before asking for payment again.
		VALID_TYPES = new byte[] { 0, 1, 2, 3, 4, 5, 6, 10 };
	}
}
