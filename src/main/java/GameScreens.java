/*
 * Runs the game's menu screens as one static state machine: save slots and class choice, status,
 * inventory, skills, pets, options, map, shop, material exchange, level result, treasure, death,
 * gift store and the Ina prompt. updateFrame and drawFrame both dispatch on currentFrame.
 * switchFrame records the old frame, runs exitFrame on it when it differs from the new one, and
 * then always runs initFrame on the new one. Each screen keeps its cursors and phase bytes in
 * static fields, and several draw methods also write fields (selectedItem, selectedPet, invItem,
 * lastItemId, pendingItem) that the matching update methods later act on. Most screens share the
 * messageVisible/messageText banner, and while it is up their update returns after handling only
 * the keys that dismiss it.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreens {

	/**
	 * Frame that was current before the last switchFrame call; exitFrame runs on it only when it
	 * differs from the new frame.
	 */
	private static int prevFrame;

	/**
	 * Phase of the slot screen: 0 slides canvas 27 in, 1 is the slot list, 2 slides the class
	 * canvas 26 in, 3 is class choice, 4 is difficulty choice on canvas 30. drawSlotFrame moves 0
	 * to 1 and 2 to 3 once ImageHud.stepSlide reports the slide done.
	 */
	public static byte slotState;

	/**
	 * Highlighted save slot, 0 to 2; updateSlotFrame copies it plus one into
	 * RecordStoreManager.currentSlot on every call.
	 */
	private static byte slotCursor;

	/**
	 * Chosen class 0 to 2, used as the index into classNames, classDescriptions and Game.painters,
	 * so those three must stay in the same order.
	 */
	private static byte classCursor;

	/**
	 * Either 0 or 1; written to Game.config.difficulty when the difficulty page is confirmed.
	 */
	private static byte difficultyCursor;

	// 0 为新建存档，其他为读取存档
	public static byte subMode;

	/**
	 * Indexed by classCursor and drawn on canvas 26 element 4; each entry's position must match
	 * the description and painter with the same index.
	 */
	public static final String[] classNames = { "Kiếm sĩ", "Tay súng", "Thích khách" };
	public static final String[] classDescriptions = {
			"Kiếm sĩ, Mang một thanh bảo kiếm, công kích ở cự ly gần, lực công kích mạnh, lực phòng ngự mạnh, tốc độ di chuyển chậm, chiêu thức công kích chậm, thể lực cao..",
			"Tay súng, 2 tay 2 súng, công kích ở cự ly xa, lực công kích yếu, lực phòng ngự yếu, tốc độ di chuyển nhanh, chiêu thức công kích mau lẹ, thể lực yếu."
			, "Thích khách, tay mang quyền sáo, công kích gần, lực công kích cấp 1, lực phòng ngự yếu, tốc độ di chuyển nhanh, chiêu thức công kích mau, thể lực cấp 1." };

	/**
	 * Prompt drawn over canvas 29 while confirmPending is set; in the shown code it is only filled
	 * for deleting a save in new-game mode.
	 */
	public static String confirmMessage = null;
	/**
	 * True between the delete request (key 16) and the answer: key 327680 then clears the slot and
	 * key 131072 only cancels.
	 */
	public static boolean confirmPending;

	/**
	 * Map screen phase; both updateMapFrame and drawMapFrame handle only phase 0.
	 */
	public static byte mapState;

	/**
	 * Sheet loaded from "maptar": the 9x12 region at its top is the bobbing marker and the 9x7
	 * region just below it is the marker's base.
	 */
	public static Image mapImage;

	// 每个关卡在地图上的坐标，按 (x, y) 成对存放
	public static final int[] mapCoords = { 52, 59, 74, 106, 74, 106, 74, 106, 0, 0, 79, 113, 79, 113, 79, 113, 80, 83, 88, 87,
			95, 77, 98, 81, 99, 87, 93, 87, 90, 84, 86, 88, 86, 95, 90, 98, 93, 103, 87, 44, 94, 44, 97, 36, 101, 29,
			99, 23, 97, 18, 93, 12, 87, 9, 79, 11, 76, 19, 80, 28, 30, 84, 21, 79, 10, 80, 9, 87, 13, 93, 14, 102, 19,
			110, 25, 113, 25, 105, 24, 97, 22, 87, 31, 22, 27, 18, 27, 11, 24, 5, 18, 9, 15, 18, 8, 23, 6, 32, 8, 43,
			19, 42, 19, 32, 53, 58, 53, 58, 53, 58, 53, 58, 53, 58, 53, 58, 53, 58, 53, 58, 53, 58, 53, 58, 74, 106, 74,
			106, 74, 106, 74, 106, 74, 106 };

	/**
	 * Bob offset of the map marker; each drawMapMarker call steps it through 0..5 and back to 0,
	 * lifting the top sprite by that many pixels.
	 */
	private static byte animTick;

	/**
	 * Frame IDs switchFrame accepts silently; any other ID still becomes current but first prints
	 * a console warning.
	 */
	private static int[] validFrames = { 0, 1, 2, 4, 5, 24, 7, 22, 14, 17, 27, 16, 14, 25, 29, 28, 50 };

	/**
	 * Frame ID that updateFrame, drawFrame and the hint overlay in drawCanvas switch on; it starts
	 * at 1, matching the initFrame(1) call in the constructor.
	 */
	public static int currentFrame = 1;

	/**
	 * Pet screen focus: 0 means the tab bar has the cursor, 1 means the pet grid has it.
	 */
	public static byte petState;

	/**
	 * Inside petState 1: 0 moves the cursor over the grid, 1 shows the action menu or runs the
	 * chosen action.
	 */
	public static byte petSub;

	/**
	 * Within petSub 1: 0 is the action menu; 1 to 4 are petMenuCursor plus one, giving details,
	 * carry, feed and release in that order.
	 */
	public static byte petAction;

	/**
	 * Materials offered for exchange, built by Item.createLoot(7); the row at listScroll+listRow
	 * pairs with the priceTable entry at that same index.
	 */
	public static Item[] exchangeItems;

	/**
	 * Pet grid cell 0..5, or -1 when the grid is not focused; cells past listCount are empty and
	 * confirm ignores them.
	 */
	private static byte listCursor = -1;

	/**
	 * Action menu row 0..3; up and down wrap around at both ends.
	 */
	private static byte petMenuCursor = -1;

	/**
	 * Pets loaded by loadPetList; bounded by six because that method collects keys into a six-slot
	 * buffer.
	 */
	private static byte listCount;

	/**
	 * Pet under listCursor, set while drawPetFrame walks the grid; updatePetFrame's carry, feed
	 * and release act on it, so it is whatever the last draw saw.
	 */
	private static SummonedPet selectedPet;

	/**
	 * Pet hashtable keys parsed to ints, with a carried pet moved to index 0 so it takes the first
	 * cell.
	 */
	private static int[] petKeys;

	/**
	 * Banner text used when ten units of the highlighted material were traded.
	 */
	private static String msgSuccess = "Trao đổi thành công";

	/**
	 * Banner text used when the material is missing or fewer than ten are held.
	 */
	private static String msgFail = "Trao đổi thất bại, chất liệu không đủ";

	/**
	 * Shop focus: 0 category tabs, 1 item grid, 2 quantity or confirmation dialog.
	 */
	public static byte shopState;

	/**
	 * Index into shopLabels: 0 buys from shop lists, 1 sells, 2 deposits into storage, 3 withdraws
	 * from storage; loadShopLists and both shop methods branch on it.
	 */
	public static byte tradeMode;

	/**
	 * Indexed by tradeMode and used both as the screen title and as the prefix of the success
	 * banner.
	 */
	private static final String[] shopLabels = {"Mua vào", "Bán ra", "Tiền gửi", "Lấy ra"};

	/**
	 * 0 is the goods tab; 1..5 hold equipment of categories 0..4 taken from
	 * GameData.equipmentStats[id][3]. Left and right wrap over 0..5.
	 */
	public static int shopCategory;

	/**
	 * Absolute index into itemLists[shopCategory], not a page cell; the drawn cell is shopCursor %
	 * 24 and -1 means the tabs are focused.
	 */
	public static int shopCursor = -1;

	/**
	 * Rebuilt every draw from the cursor. Buying creates a fresh Item from the shop ID, while the
	 * other modes fetch the owned or stored instance, so selling, depositing and withdrawing
	 * change that instance directly.
	 */
	public static Item selectedItem = null;

	/**
	 * Units in the trade dialog; only the goods tab changes it, so equipment trades run with the 1
	 * set when the dialog opens.
	 */
	private static short quantity;

	/**
	 * Six lists built by loadShopLists: index 0 holds goods codes and 1..5 hold equipment IDs by
	 * category.
	 */
	private static short[][] itemLists = new short[6][];

	/**
	 * Row of GameData.shopGoods and GameData.shopEquipment used when tradeMode is 0.
	 */
	public static byte shopClass;

	/**
	 * Row 0 or 1 of the shop choice dialog; in storage mode two is added, so the two rows map to
	 * tradeMode 2 and 3.
	 */
	private static byte dialogCursor;

	// 1 为仓库模式
	public static byte dialogMode;

	/**
	 * Counts drawCanvas calls that show the hint overlay; every eighth call toggles hintColor, so
	 * the blink speed depends on how many canvases a frame draws.
	 */
	private static int animFrame;

	/**
	 * Hint text colour, switched between 255 and 16777215.
	 */
	private static int hintColor;

	/**
	 * Gold paid for ten units of each exchange row. Nine entries with eight visible rows means
	 * listScroll can only be 0 or 1.
	 */
	private static final short[] priceTable = {300, 300, 600, 400, 400, 800, 800, 500, 500};

	/**
	 * Visible row that is highlighted in the exchange and achievement lists.
	 */
	private static int listRow = 0;

	/**
	 * Offset of the first visible row in the exchange and achievement lists.
	 */
	private static int listScroll = 0;

	/**
	 * Code of the exchange material under the cursor; drawExchangeFrame writes it and
	 * updateExchangeFrame uses it as the inventory key.
	 */
	private static int lastItemId;

	/**
	 * Suffix added to achievement 13's description, built by initAchievementList from the count of
	 * treasureIds entries that are -1.
	 */
	public static StringBuffer treasureProgressText = new StringBuffer();

	/**
	 * Rows the achievement list shows at once; with 18 entries the scroll offset is clamped to 18
	 * - 3 = 15.
	 */
	private static int textRows = 3;

	/**
	 * Five pending achievement IDs, -1 marking a free slot; queueReward drops an ID when all five
	 * are taken.
	 */
	public static byte[] rewardQueue = { -1, -1, -1, -1, -1 };

	/**
	 * Achievement whose popup is active, or -1; pollRewardQueue only takes another ID while this
	 * is negative.
	 */
	public static byte rewardId = -1;

	/**
	 * True from showReward until the first popup draw after the effect stops; while it is true the
	 * confirm key cannot close the popup.
	 */
	public static boolean rewardShown = false;

	/**
	 * Scratch string reused by the achievement list and statistics views; set to null between
	 * uses.
	 */
	private static String textCache;

	/**
	 * Gold carried by the opened treasure, -1 for none.
	 */
	public static int rewardGoldAmt = -1;

	/**
	 * Treasure number printed in the treasure panel title.
	 */
	public static int treasureNumber = -1;

	/**
	 * Goods item from the treasure, or null.
	 */
	public static Item rewardGoods;

	/**
	 * Total units of rewardGoods; one is stored with storeItem and the remainder go through
	 * addItemStack.
	 */
	public static int rewardItemCount;

	/**
	 * Equipment from the treasure, or null.
	 */
	public static Item rewardWeapon;

	/**
	 * How many times rewardWeapon is added to the player.
	 */
	public static int rewardWeaponCount;

	/**
	 * Reward lines joined with '&', built by buildTreasureText from the three reward fields.
	 */
	private static String rewardText = "";

	/**
	 * Treasure screen phase: 0 slides canvas 25 in, 1 shows the rewards and waits for key 327680.
	 */
	private static byte rewardStep;

	/**
	 * Base colour of the gift row in the store list.
	 */
	private static int colorGift = 0xff0202;

	/**
	 * Colour of the other store rows.
	 */
	private static int colorNormal = 0x65ee;

	/**
	 * Colour of the row under the cursor; applied after the others, so it always wins.
	 */
	private static int colorHighlight = 0x54ddff;

	/**
	 * Row 0..4 of storeOptions; up and down wrap.
	 */
	private static byte storeCursor;

	/**
	 * Rectangle of canvas 28 element 3, inside which the store rows are laid out 22 pixels apart.
	 */
	private static short[] storeBox = new short[4];

	/**
	 * Rows 0..3 call ItemFlags.checkAccess(6 + row); row 4 opens the gift page.
	 */
	private static final String[] storeOptions = {"Ina phụ trợ", "Nhanh chóng thăng cấp", "Reset điểm kỹ năng", "Mua bảo rương chi thạch", "Nhận lấy lễ vật"};

	/**
	 * Store page: 0 is the option list, 1 is the gift page.
	 */
	private static byte storeState;
	/**
	 * Whether each of the three gifts can be claimed now; every gift requires its ItemFlags.flags
	 * entry to be false as well as its own condition.
	 */
	private static boolean[] storeAvail = new boolean[3];
	/**
	 * True when any gift is claimable; makes the gift row blink.
	 */
	private static boolean storeAnyAvail;
	/**
	 * Counts store list draws; even values turn the gift row white while a gift is claimable.
	 */
	private static int blinkCounter;
	/**
	 * First gift whose flag is still false, or -1 when all three are claimed; only this gift is
	 * offered.
	 */
	private static byte storeIdx;
	/**
	 * Gift page text built by initStoreFrame.
	 */
	private static StringBuffer storeDesc;
	/**
	 * Gift texts indexed by storeIdx.
	 */
	private static String[] storeDescs = {
		"Kích hoạt trò chơi sẽ được cấp miễn phí:&Bảo rương chi thạch *1&Sủng vật đản *1&Khẩu phần ăn cho sủng vật *5&Bạn có muốn không?"
	,"&Bảo thạch:& Công kích thạch *10& Phòng ngự thạch *10& Bạo kích thạch *5& Bạn có muốn nhận không?"
	,"&Bảo rương:& Bảo rương cuối cùng *5& Bạn có muốn nhận không?"
	};
	/**
	 * While true, the store and Ina frames show only the already-bought dialog until key 131072
	 * clears it.
	 */
	public static boolean storeBought = false;

	/**
	 * Inventory focus: 0 tab bar, 1 inventory panel.
	 */
	public static byte invMode;

	/**
	 * Within the panel: 0 picks an inventory tab, 1 moves over cells, 2 runs the option menu or
	 * one of its dialogs.
	 */
	public static byte invSub;

	/**
	 * Within invSub 2: 0 option menu, 1 upgrade dialog, 2 details, 3 box opening, 4 discard
	 * confirmation, 5 prompt that leads to ItemFlags.checkAccess.
	 */
	public static byte pendingAction;

	/**
	 * Text of the pendingAction 5 prompt.
	 */
	private static String confirmText;

	/**
	 * Set when the pendingAction 5 prompt is accepted so that exitInventoryFrame keeps the
	 * selection; cleared at the start of every updateInventoryFrame.
	 */
	private static boolean confirmShown;

	/**
	 * pendingAction restored when the pendingAction 5 prompt closes: 0 after the level prompt, 1
	 * after the gem prompt.
	 */
	private static byte confirmReturn;

	/**
	 * Code passed to ItemFlags.checkAccess from the pendingAction 5 prompt: 7 for the level
	 * prompt, 9 for the gem prompt.
	 */
	private static byte confirmCode;

	/**
	 * Inventory tab 0..3: 0 lists invLists[0], 1 lists invLists[1] followed by invLists[4], 2 and
	 * 3 list invLists[2] and invLists[3]; -1 means none.
	 */
	public static int invTab = -1;

	/**
	 * Absolute index in the current tab's list; the drawn cell is invCell % 16 and the page is
	 * invCell / 16.
	 */
	public static int invCell = -1;

	/**
	 * Row in the item option menu.
	 */
	public static int invOption = -1;

	/**
	 * Item under invCell, set while drawInventoryFrame walks the page and cleared while invMode is
	 * 0; the update handlers act on it.
	 */
	public static Item invItem;

	/**
	 * Item rolled during the box-opening animation; the one left when the bar fills is what gets
	 * granted.
	 */
	private static Item pendingItem;

	/**
	 * Pixels of Game.progressBar revealed, from 0 up to its width.
	 */
	private static int openProgress;

	/**
	 * Inventory key lists: 0 goods of category 0, 1 all equipment keys sorted by sortByValue, 2
	 * category 4, 3 category 1, 4 category 2.
	 */
	private static int[][] invLists = new int[5][];

	/**
	 * Page count shared by the shop (24 cells per page) and the inventory (16 cells per page);
	 * both exit hooks reset it.
	 */
	private static int pageCount;

	/**
	 * Current page shared by the shop and inventory grids.
	 */
	private static int pageIndex;

	/**
	 * Skill screen phase: 0 tab bar, 1 skill grid, 2 learn confirmation.
	 */
	public static byte skillState;

	/**
	 * Within phase 1: 0 moves over skills, 1 has the skill menu open.
	 */
	public static byte skillSub;

	/**
	 * Within the skill menu: 0 menu rows, 1 details, 2 hotkey choice, 3 reset confirmation.
	 */
	public static byte skillInner;

	/**
	 * Skill 0..7 in Game.player.skills, or -1 while the tab bar is focused.
	 */
	private static byte skillCursor = -1;

	/**
	 * Skill menu row: 0..3 for skills 0..3 and 0..2 for skills 4..7, which lack the hotkey row.
	 */
	private static byte skillMenuCursor = -1;

	/**
	 * Hotkey slot 0..3 handed to Skill.swapHotkey.
	 */
	private static byte skillKey = -1;

	/**
	 * Shared banner flag; most update methods return early while it is set.
	 */
	public static boolean messageVisible;

	public static String messageText = "";

	/**
	 * Options screen focus: 0 tab bar, 1 option list.
	 */
	public static byte optState;

	/**
	 * Within the list: 0 cursor, 2 auto-potion confirmation, 3 return-to-menu confirmation, 4
	 * achievement list, 5 statistics.
	 */
	public static byte optSub;

	/**
	 * Option row 0..4; rows 2 and 3 sit side by side and are joined by left and right.
	 */
	private static byte optCursor = -1;

	/**
	 * Canvas 7 element for each option row, used for the highlight and the cursor trail.
	 */
	private static byte[] optCodes = {14, 15, 9, 11, 12};

	/**
	 * Animation state passed to sprite draw calls; replacing it with a new zeroed array restarts
	 * the preview when the shown sprite changes.
	 */
	public static short[] previewFrameState = new short[2];

	/**
	 * Result screen phase: 0 slide-in, 1 stats reveal, 2 retry prompt, 3 reward canvas slide-in, 4
	 * reward choice, 5 outcome.
	 */
	private static byte resultState;

	/**
	 * Set once all stat lines are revealed; until then key 327680 is ignored in phase 1.
	 */
	private static boolean resultReady = false;

	/**
	 * Draws counted during phase 1; stat lines appear once it passes 10, 20, 30 and 40.
	 */
	public static short resultTick;

	/**
	 * 0 takes rewardMoney, 1 takes the item reward; left or right toggles it.
	 */
	private static byte rewardChoice;

	/**
	 * Item granted by choice 1; when non-null, phase 5 shows it instead of the banner.
	 */
	private static Item rewardItem = null;

	/**
	 * Grade printed on the result panel; exitResultFrame zeroes it.
	 */
	public static short resultGrade;

	/**
	 * Goods ID for reward choice 1, or -1 so that rewardWeaponId is tried instead.
	 */
	public static short rewardItemId;

	/**
	 * Equipment ID used by reward choice 1 when rewardItemId is -1.
	 */
	public static short rewardWeaponId;

	/**
	 * Gold granted by reward choice 0.
	 */
	public static short rewardMoney;

	public GameScreens() {
		// Runs the status frame's setup without touching currentFrame, which already starts at 1.
		initFrame(1);
	}

	/**
	 * Per-frame setup run by switchFrame after the old frame's exit hook; frames without a case,
	 * such as 29 and 50, need none.
	 */
	private static void initFrame(int frameIndex) {
		switch (frameIndex) {
		case 0: {
			GameScreens.initIntroFrame();
		}
			break;
		case 1: {
			GameScreens.initStatusFrame();
		}
			break;
		case 2: {
			GameScreens.loadInventoryLists();
		}
			break;
		case 4: {
			GameScreens.initSkillFrame();
		}
			break;
		case 5: {
			GameScreens.loadPetList();
		}
			break;
		case 7: {
			GameScreens.initOptionFrame();
		}
			break;
		case 14: {
			GameScreens.loadShopLists();
		}
			break;
		case 16: {
			GameScreens.initExchangeFrame();
		}
			break;
		case 17: {
			GameScreens.initResultFrame();
		}
			break;
		case 22: {
			GameScreens.initShopSelectFrame();
		}
			break;
		case 24: {
			GameScreens.initMapFrame();
		}
			break;
		case 25: {
			GameScreens.initTreasureFrame();
		}
			break;
		case 27: {
			GameScreens.initSlotFrame();
		}
			break;
		case 28: {
			GameScreens.initStoreFrame();
		}
			break;
		}
	}

	// the slot screen that a new or continued game starts on
	public static final void prepare() {
		// Labels are refreshed first because drawSlotFrame reads RecordStoreManager.slotLabels
		// every frame and initSlotFrame only resets cursors.
		RecordStoreManager.refreshLabels();
		switchFrame(27);
	}

	public static final void initSlotFrame() {
		// When the return state is 19 the cursors and phase are kept, so the slot screen reopens
		// where it was.
		if (Game.returnState != 19) {
			difficultyCursor = 0;
			slotCursor = 0;
			slotState = 0;
		}
	}

	public static final void exitSlotFrame() {
		// A fresh array restarts the class preview animation the next time it is drawn.
		previewFrameState = new short[2];
	}

	public static final void updateSlotFrame() {
		// While a banner is up, only keys 131072 and 327680 do anything, and they only close it.
		if (messageVisible) {
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				messageVisible = false;
				messageText = "";
			}
			return;
		}

		// Slots are 1-based in RecordStoreManager, so saveSlots is indexed with currentSlot - 1
		// below.
		RecordStoreManager.currentSlot = (byte) (slotCursor + 1);

		switch (slotState) {
		case 1: {
			if (KeyInput.isKeyPressed(1)) {
				// Adding 2 modulo 3 steps back one slot without going negative: slot 0 becomes 2.
				slotCursor += 2;
				slotCursor %= 3;
				return;
			} else if (KeyInput.isKeyPressed(2)) {
				slotCursor++;
				slotCursor %= 3;
				return;
			} else if (KeyInput.isKeyPressed(16)) {
				// Deletion is only offered in new-game mode and only for a slot that holds a save.
				if (subMode == 0 && RecordStoreManager.saveSlots[RecordStoreManager.currentSlot - 1] != null) {
					confirmMessage = "Xác nhận xóa bỏ các kho lưu trữ?";
					confirmPending = true;
					return;
				}
				break;
			} else if (KeyInput.isKeyPressed(327680)) {
				if (subMode == 0) {
					// In new-game mode a pending delete is answered first; otherwise an empty slot
					// leads to class choice and an occupied one only shows a message.
					if (confirmPending) {
						RecordStoreManager.clearSlot(RecordStoreManager.currentSlot);
						confirmMessage = null;
						confirmPending = false;
						return;
					}
					if (RecordStoreManager.saveSlots[RecordStoreManager.currentSlot - 1] == null) {
						slotState = 2;
						classCursor = 0;
						previewFrameState = new short[2];
						return;
					}
					messageText = "Kho lưu trữ này đã sử dụng!";
					messageVisible = true;
					return;
				}
				// Load mode: an empty slot only shows a message.
				if (RecordStoreManager.saveSlots[RecordStoreManager.currentSlot - 1] == null) {
					messageText = "Lưu trữ hiện tại đang trống!";
					messageVisible = true;
					return;
				}
				// A save cleared on normal but not on hard goes to difficulty choice first, with
				// Game.resumeFlag set.
				if (RecordStoreManager.saveSlots[RecordStoreManager.currentSlot - 1].clearedNormal && !RecordStoreManager.saveSlots[RecordStoreManager.currentSlot - 1].clearedHard) {
					slotState = 4;
					Game.resumeFlag = true;
					return;
				}
				GameMenu.restoreSelection();
				// The two per-slot records load before the shared record 1, then the level at
				// Game.lastMapIndex is loaded.
				RecordStoreManager.load("RMS_SEN", RecordStoreManager.currentSlot);
				RecordStoreManager.load("RMS_ROL", RecordStoreManager.currentSlot);
				RecordStoreManager.load("RMS_PUB", 1);
				Game.loadLevel(Game.lastMapIndex);
				return;
			} else if (KeyInput.isKeyPressed(131072)) {
				if (subMode == 0) {
					if (confirmPending) {
						confirmMessage = null;
						confirmPending = false;
						return;
					}
					GameMenu.restoreSelection();
					return;
				}
				GameMenu.restoreSelection();
				return;
			}
			break;
		}
		case 3: {
			if (KeyInput.isKeyPressed(4)) {
				classCursor += 2;
				classCursor %= 3;
				previewFrameState = new short[2];
				return;
			} else if (KeyInput.isKeyPressed(8)) {
				classCursor++;
				classCursor %= 3;
				previewFrameState = new short[2];
				return;
			} else if (KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				// When the access check fails, nothing else happens for this key press.
				if (!ItemFlags.checkAccess((byte) 10)) {
					return;
				}
				// otherClass is true when any saved slot's stats[20] differs from the chosen
				// class; such a choice proceeds only when ItemFlags validFlags[1] is false or
				// unlockedFlags[1] is true, and otherwise checkAccess(1) runs instead.
				boolean otherClass = false;
				for (int i = RecordStoreManager.saveSlots.length - 1; i >= 0; i--) {
					if (RecordStoreManager.saveSlots[i] != null && RecordStoreManager.saveSlots[i].stats[20] != classCursor) {
						otherClass = true;
						break;
					}
				}
				if (!otherClass || !ItemFlags.validFlags[1] || ItemFlags.unlockedFlags[1]) {
					boolean started = false;
					// If any slot has cleared normal, difficulty is chosen first; otherwise the
					// new game starts at map 0 with 50 ms frames.
					for (int i = RecordStoreManager.saveSlots.length - 1; i >= 0; i--) {
						if (RecordStoreManager.saveSlots[i] != null && RecordStoreManager.saveSlots[i].clearedNormal) {
							started = true;
							break;
						}
					}
					if (started) {
						slotState = 4;
						return;
					}
					GameMenu.restoreSelection();
					Game.playerClass = classCursor;
					Game.mapIndex = 0;
					RecordStoreManager.load("RMS_PUB", 1);
					Game.frameMillis = 50L;
					GameMenu.continueGame = false;
					Game.setState((byte) 15);
					return;
				}
				ItemFlags.checkAccess((byte) 1);
				return;
			} else if (KeyInput.isKeyPressed(131072)) {
				slotState = 1;
				return;
			}
			break;
		}
		case 4: {
			if (KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				// Difficulty is stored before either path runs.
				Game.config.difficulty = difficultyCursor;
				if (subMode == 0) {
					GameMenu.restoreSelection();
					Game.playerClass = classCursor;
					Game.mapIndex = 0;
					RecordStoreManager.load("RMS_PUB", 1);
					Game.frameMillis = 50L;
					GameMenu.continueGame = false;
					Game.setState((byte) 15);
					return;
				}
				// Continue path: map index 0, both per-slot records loaded, class taken from the
				// slot's stats[20], and GameMenu.continueGame set true.
				GameMenu.restoreSelection();
				Game.mapIndex = 0;
				RecordStoreManager.load("RMS_PUB", 1);
				RecordStoreManager.load("RMS_ROL", RecordStoreManager.currentSlot);
				RecordStoreManager.load("RMS_SEN", RecordStoreManager.currentSlot);
				Game.playerClass = (byte) RecordStoreManager.saveSlots[RecordStoreManager.currentSlot - 1].stats[20];
				Game.frameMillis = 50L;
				GameMenu.continueGame = true;
				Game.setState((byte) 15);
				return;
			} else if (KeyInput.isKeyPressed(1)) {
				// With only two values, up and down both toggle.
				difficultyCursor++;
				difficultyCursor %= 2;
				return;
			} else if (KeyInput.isKeyPressed(2)) {
				difficultyCursor++;
				difficultyCursor %= 2;
			}
			break;
		}
		}
	}

	public static final void drawSlotFrame(Graphics graphics) {
		switch (slotState) {
		case 0: {
			// stepSlide returns true once canvas 27 has slid in, which moves the screen to the
			// slot list.
			if (ImageHud.stepSlide(graphics, 27, 0, 0, 0, 11)) {
				slotState = 1;
				return;
			}
			break;
		}
		case 1: {
			GameScreens.drawCanvas(graphics, 27);

			// Slots use elements 2..4 of canvas 27; the highlighted slot's label is drawn in
			// 0xeaff and the others in 0x8080.
			Camera.drawHighlight(graphics, 27, 2 + slotCursor);

			for (int i = 0; i < 3; i++) {
				short[] region = Camera.getRect(27, 2 + i);
				TextRenderer.drawWrappedText(graphics, RecordStoreManager.slotLabels[i], 6, region[0] - Camera.originX, region[1] - Camera.originY, region[2], region[3], 17, slotCursor == i ? 0xeaff : 0x8080, -1);
			}

			if (subMode == 0) {
				Camera.drawText(graphics, "Nhấn nút 0 để xóa bỏ lưu trữ", 27, 8, 17, 0xff0000, -1, 0);
				if (confirmPending) {
					GameScreens.drawCanvas(graphics, 29);
					Camera.drawText(graphics, confirmMessage, 29, 4, 17, 0xf2fb, -1, 0);
				}
			}

			if (messageVisible) {
				ImageHud.drawBanner(graphics, messageText);
				return;
			}
			break;
		}
		case 2: {
			if (ImageHud.stepSlide(graphics, 26, 0, 0, 13, 0)) {
				slotState = 3;
				return;
			}
			break;
		}
		case 3: {
			GameScreens.drawCanvas(graphics, 26);
			Camera.drawText(graphics, classNames[classCursor], 26, 4, 17, 0xeaff, -1, 0);
			short[] previewRect = Camera.getRect(26, 5);
			Camera.drawText(graphics, classDescriptions[classCursor], 26, 6, 20, 0xeaff, -1, 0);
			Painter.use(Game.paletteSprites);
			// The class sprite is centred on canvas 26 element 5 and dropped 40 pixels below its
			// centre, converted to screen space by subtracting the camera origin.
			Game.painters[classCursor].draw(graphics, 36, previewFrameState, previewRect[0] + previewRect[2] / 2 - Camera.originX, previewRect[1] + previewRect[3] / 2 + 40 - Camera.originY, false);
			return;
		}
		case 4: {
			GameScreens.drawCanvas(graphics, 30);
			Camera.drawHighlight(graphics, 30, 2 + difficultyCursor);
			break;
		}
		}
	}

	private static void initMapFrame() {
		// Reloads the marker sheet each time the map frame opens, passing the current reference
		// along.
		GameScreens.mapImage = MathUtil.loadImage("maptar", GameScreens.mapImage);
	}

	public static final void updateMapFrame() {
		// Keys 2 and 327680 do nothing here; keys 4/32 go to frame 1 when the world map is enabled
		// and to frame 5 otherwise, keys 8/128 go to frame 7, and key 131072 leaves the menus (to
		// state 4 when the return state is 19).
		if (messageVisible) {
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				messageVisible = false;
				messageText = "";
			}
			return;
		}
		switch (mapState) {
		case 0: {
			if (!KeyInput.isKeyPressed(2)) {
				if (KeyInput.isKeyPressed(327680)) {
					return;
				} else if (KeyInput.isKeyPressed(131072)) {
					KeyInput.clear();
					if (Game.returnState == 19) {
						Game.setState((byte) 4);
					} else {
						Game.setState(Game.returnState);
					}
					return;
				} else if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(32)) {
					if (Game.worldMapEnabled) {
						GameScreens.switchFrame(1);
						return;
					}
					GameScreens.switchFrame(5);
					return;
				} else if (KeyInput.isKeyPressed(8) || KeyInput.isKeyPressed(128)) {
					GameScreens.switchFrame(7);
				}
			}
			break;
		}
		}
	}

	public static final void drawMapMarker(Graphics graphics, int x, int y) {
		// The tick runs 0,1,2,3,4,5,0,..., so the top sprite rises up to 5 pixels while the base
		// stays put; at tick 3 it is drawn at y - 10.
		if (animTick < 5) {
			animTick++;
		} else {
			animTick = 0;
		}
		graphics.drawRegion(GameScreens.mapImage, 0, 0, 9, 12, 0, x, y - 7 - animTick, Graphics.HCENTER | Graphics.BOTTOM);
		graphics.drawRegion(GameScreens.mapImage, 0, 12, 9, 7, 0, x, y, Graphics.HCENTER | Graphics.BOTTOM);
	}

	public static final void drawMapFrame(Graphics graphics) {
		GameScreens.drawCanvas(graphics, 24);
		GameScreens.drawCanvas(graphics, 0);
		Camera.drawHighlight(graphics, 0, 6);
		ImageHud.drawNumberAtCell(graphics, Game.player.money, 7, 13, true);
		if (!Game.player.isPreviewing) {
			// The marker sits at the mapCoords pair for the current map offset by (64, 91); map 0
			// gives (52 + 64, 59 + 91) = (116, 150) before the camera origin is subtracted.
			GameScreens.drawMapMarker(graphics,
					GameScreens.mapCoords[Game.mapIndex * 2] + 64 - Camera.originX,
					GameScreens.mapCoords[Game.mapIndex * 2 + 1] + 91 - Camera.originY
					);
		} else {
			// While previewing, the player's props[8] and props[9] are shifted right four bits
			// (divided by 16) to give the marker position.
			GameScreens.drawMapMarker(graphics,
					(Game.player.props[8] >> 4) + 64 - Camera.originX,
					(Game.player.props[9] >> 4) + 91 - Camera.originY
					);
		}

		switch (mapState) {
		case 0: {
			ImageHud.drawFollowTrail(graphics, 0, 6);
			break;
		}
		}
	}

	// 读取宠物列表，携带中的宠物排在第一位
	private static void loadPetList() {
		// The six-slot buffer assumes at most six pets; the store refuses a pet purchase once
		// there are six.
		listCount = 0;
		int[] keys = new int[6];
		Enumeration petEnum = Game.player.pets.keys();
		while (petEnum.hasMoreElements()) {
			keys[listCount++] = Integer.parseInt((String) petEnum.nextElement());
		}
		GameScreens.petKeys = new int[listCount];
		System.arraycopy(keys, 0, GameScreens.petKeys, 0, listCount);
		// Each carried pet found is swapped into index 0; with more than one carried, the last one
		// found ends up first.
		for (int i = 0; i < listCount; i++) {
			SummonedPet pet = (SummonedPet) Game.player.pets.get(String.valueOf(GameScreens.petKeys[i]));
			if (pet.carried && i != 0) {
				int swap = GameScreens.petKeys[i];
				GameScreens.petKeys[i] = GameScreens.petKeys[0];
				GameScreens.petKeys[0] = swap;
			}
		}
	}

	private static void exitPetFrame() {
		// Clears the pet picked during the last draw so the next visit starts without a stale
		// selection.
		GameScreens.listCursor = 0;
		GameScreens.selectedPet = null;
		GameScreens.petState = 0;
	}

	public static final void updatePetFrame() {
		if (messageVisible) {
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				messageVisible = false;
				messageText = "";
			}
			return;
		}

		switch (petState) {
		case 0: {
			// Entering the grid resets the preview animation and puts the cursor on cell 0.
			if (KeyInput.isKeyPressed(2) || KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				GameScreens.petState = 1;
				GameScreens.petSub = 0;
				previewFrameState = new short[2];
				GameScreens.listCursor = 0;
				return;
			} else if (KeyInput.isKeyPressed(131072)) {
				KeyInput.clear();
				if (Game.returnState == 19) {
					Game.setState((byte) 4);
				} else {
					Game.setState(Game.returnState);
				}
				return;
			} else if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(32)) {
				GameScreens.switchFrame(4);
				return;
			} else if (KeyInput.isKeyPressed(8) || KeyInput.isKeyPressed(128)) {
				GameScreens.switchFrame(24);
				return;
			}
			break;
		}

		case 1: {
			switch (petSub) {

			case 0: {
				if (KeyInput.isKeyPressed(4)) {
					// The cursor moves over all six cells whatever listCount is; confirm opens the
					// menu only on a filled cell.
					GameScreens.listCursor = GameScreens.listCursor > 0 ? --GameScreens.listCursor : GameScreens.listCursor;
					previewFrameState = new short[2];
					return;
				} else if (KeyInput.isKeyPressed(8)) {
					GameScreens.listCursor = (listCursor < 5) ? ++GameScreens.listCursor : GameScreens.listCursor;
					previewFrameState = new short[2];
					return;
				} else if (KeyInput.isKeyPressed(327680)) {
					KeyInput.clear();
					if (GameScreens.listCursor < GameScreens.listCount) {
						GameScreens.petSub = 1;
						GameScreens.petAction = 0;
						petMenuCursor = 0;
						return;
					}
				} else if (KeyInput.isKeyPressed(1) || KeyInput.isKeyPressed(131072)) {
					KeyInput.clear();
					GameScreens.petState = 0;
					GameScreens.listCursor = -1;
					return;
				}
				break;
			}

			case 1: {
				switch (GameScreens.petAction) {

				case 0:
					if (KeyInput.isKeyPressed(1)) {
						// Both directions wrap: up from row 0 goes to 3 and down from 3 goes to 0.
						GameScreens.petMenuCursor--;
						if (GameScreens.petMenuCursor == -1) {
							GameScreens.petMenuCursor = 3;
						}
					} else if (KeyInput.isKeyPressed(2)) {
						petMenuCursor++;
						if (petMenuCursor == 4) {
							petMenuCursor = 0;
						}
					} else if (KeyInput.isKeyPressed(131072)) {
						GameScreens.petSub = 0;
						return;
					} else if (KeyInput.isKeyPressed(327680)) {
						KeyInput.clear();
						// Action numbers are menu rows plus one, so row 0 (details) becomes action
						// 1.
						GameScreens.petAction = (byte) (1 + GameScreens.petMenuCursor);
						return;
					}
					break;

				case 1:
					// The details view cycles through owned pets, wrapping at listCount; the draw
					// pass then updates selectedPet to match.
					if (KeyInput.isKeyPressed(4)) {
						GameScreens.listCursor--;
						if (GameScreens.listCursor == -1) {
							GameScreens.listCursor = (byte) (GameScreens.listCount - 1);
						}
					} else if (KeyInput.isKeyPressed(8)) {
						GameScreens.listCursor++;
						if (GameScreens.listCursor == GameScreens.listCount) {
							GameScreens.listCursor = 0;
						}
					} else if (KeyInput.isKeyPressed(131072)) {
						GameScreens.petSub = 0;
						return;
					}
					break;
				case 2:
					// Actions 2 and 3 run on the first update after being chosen, show their
					// result in the banner and return to the grid.
					if (Game.player.carryPet(selectedPet)) {
						messageText = "Mang theo thành công!";
					} else {
						messageText = "Bạn đã thực hiện!";
					}
					messageVisible = true;
					GameScreens.petSub = 0;
					return;
				case 3:
					// A result of 0 from consumeItemById takes the success path and levels the
					// pet; a different message is chosen when stats[17] is -1 and stats[0] is at
					// least 5 after levelUp.
					if (Game.player.consumeItemById(4143) == 0) {
						selectedPet.levelUp();
						if (selectedPet.stats[17] == -1 && selectedPet.stats[0] >= 5) {
							messageText = "Cho ăn thành công, ấp trứng sủng vật thành công!";
						} else {
							messageText = "Cho ăn thành công, thăng cấp sủng vật!";
						}
					} else {
						messageText = "Không có khẩu phần ăn cho sủng vật!";
					}
					messageVisible = true;
					GameScreens.petSub = 0;
					return;
				case 4:
					// Release waits for an answer; on success the list is reloaded so petKeys and
					// listCount drop the released pet.
					if (KeyInput.isKeyPressed(327680)) {
						KeyInput.clear();
						if (Game.player.releasePet(selectedPet)) {
							messageText = "Bỏ thành công!";
							loadPetList();
						} else {
							messageText = "Đã mang theo sủng vật không thể bỏ!";
						}
						messageVisible = true;
						petSub = 0;
						return;
					} else if (KeyInput.isKeyPressed(131072)) {
						GameScreens.petSub = 0;
					}
					break;
				default:
					break;
				}
				break;
			}
			}
			break;
		}
		}
	}

	public static final void drawPetFrame(Graphics graphics) {
		GameScreens.drawCanvas(graphics, 5);
		GameScreens.drawCanvas(graphics, 0);
		Camera.drawHighlight(graphics, 0, 5);

		ImageHud.drawNumberAtCell(graphics, Game.player.money, 5, 43, true);
		if (petState == 0) {
			ImageHud.drawFollowTrail(graphics, 0, 5);
		}

		if (Game.player.companion != null) {
			Game.player.companion.paintIcon(graphics, 5, 29);

			for (int i = 0; i < 5; i++) {
				short elementLevel = 0;
				// Of the five element cells only the one at ELEMENT_RELATIONS[stats[17]] shows the
				// companion's level; the others show 0, and all show 0 when stats[17] is -1.
				if (Game.player.companion.stats[17] != -1 && i == SummonedPet.ELEMENT_RELATIONS[Game.player.companion.stats[17]]) {
					elementLevel = Game.player.companion.stats[0];
				}
				ImageHud.drawNumberAtCell(graphics, elementLevel, 5, 38 + i, true);
			}
		}
		if (selectedPet != null) {
			short[] pos = Camera.getRect(5, 30);
			selectedPet.getSprite().draw(graphics, 1, previewFrameState, pos[0] + pos[2] / 2 - Camera.originX, pos[1] + pos[3] / 2 + 12 - Camera.originY, false);
			ImageHud.drawNumberAtCell(graphics, selectedPet.stats[0], 5, 31, true);
			// The name, skill and element tables are indexed with stats[17] + 1, so a value of -1
			// uses entry 0.
			Camera.drawText(graphics, SummonedPet.TYPE_NAMES[selectedPet.stats[17] + 1], 5, 33, 20, 0xffffff, -1, 0);
			Camera.drawText(graphics, SummonedPet.SKILL_DESCRIPTIONS[selectedPet.stats[17] + 1], 5, 34, 20, 0xffffff, -1, 0);
			Camera.drawText(graphics, SummonedPet.ELEMENT_NAMES[selectedPet.stats[17] + 1], 5, 35, 20, 0xffffff, -1, 0);
			// Bar width scales stats[15] over stats[16] to 127 pixels: 30 of 60 gives 30 * 127 /
			// 60 = 63.
			ImageHud.drawSplitBar(graphics, 5, 37, 127, selectedPet.stats[15] * 127 / selectedPet.stats[16], 0xfec14b, 0x7d5404, 8, false);
			ImageHud.drawTextAtCell(graphics, new StringBuffer().append(selectedPet.stats[15]).append("/").append(selectedPet.stats[16]).toString(), 5, 36);
		}

		Camera.drawHighlight(graphics, 5, 16 + listCursor);
		for (int i = 0; i < listCount; i++) {
			SummonedPet pet = (SummonedPet) Game.player.pets.get(String.valueOf(GameScreens.petKeys[i]));

			short[] pos = Camera.getRect(5, 23 + i);
			pet.paintIcon(graphics, 5, 23 + i);
			if (pet.carried) {
				graphics.drawImage(Game.equippedIcon, pos[0] + pos[2] - Camera.originX, pos[1] + pos[3] - Camera.originY, Graphics.BOTTOM | Graphics.RIGHT);
			}
			// Picking the selected pet during drawing ties it to the cursor cell that the update
			// methods later act on.
			if (i == listCursor) {
				selectedPet = pet;
			}
		}

		switch (petState) {
		case 1: {
			switch (petSub) {
			case 0: {
				ImageHud.drawFollowTrail(graphics, 5, 23 + listCursor);
				break;
			}
			case 1: {
				switch (petAction) {
				case 0: {
					// The action menu is anchored on element 24 + listCursor, except for cell 5,
					// which uses element 27.
					GameScreens.drawCanvasAtElement(graphics, 13, 5, listCursor == 5 ? 27 : 24 + listCursor);
					Camera.drawHighlightAt(graphics, 13, 2 + petMenuCursor, 5, listCursor == 5 ? 27 : 24 + listCursor);
					break;
				}
				case 1: {
					GameScreens.drawCanvas(graphics, 21);
					selectedPet.paintIcon(graphics, 21, 3);
					Camera.drawText(graphics, selectedPet.getName(), 21, 4, 17, 0xf2fb, -1, 0);
					Camera.drawText(graphics, selectedPet.getSkillDescription(), 21, 5, 20, 0xf2fb, -1, 0);
					break;
				}
				case 4: {
					GameScreens.drawCanvas(graphics, 29);
					Camera.drawText(graphics, "Bạn muốn bỏ sủng vật?", 29, 4, 17, 0xf2fb, -1, 0);
					break;
				}
				}
				break;
			}
			}
			break;
		}
		}

		if (messageVisible) {
			ImageHud.drawBanner(graphics, messageText);
		}
	}

	// 按当前交易类型整理物品列表：第 0 栏为道具，其余按装备分类
	private static void loadShopLists() {
		// Lists are rebuilt from scratch, so any index into the old arrays is invalid after this
		// call.
		itemLists = new short[6][];
		switch (tradeMode) {
		case 0: {
			itemLists[0] = GameData.shopGoods[shopClass];
			// Every category bucket is sized for the whole equipment list so any split fits; each
			// is trimmed to its real count below.
			short[][] idsByCategory = new short[5][GameData.shopEquipment[shopClass].length];
			short[] itemCount = new short[5];
			for (int k = 0; k < idsByCategory[0].length; k++) {
				short equipmentId = GameData.shopEquipment[shopClass][k];
				short category = GameData.equipmentStats[equipmentId][3];
				// equipmentStats[id][3] must lie in 0..4, since it picks both the bucket and the
				// counter.
				idsByCategory[category][itemCount[category]++] = equipmentId;
			}
			for (int k = 0; k < 5; k++) {
				itemLists[k + 1] = new short[itemCount[k]];
				System.arraycopy(idsByCategory[k], 0, itemLists[k + 1], 0, itemCount[k]);
			}
			break;
		}
		case 1:
		case 2: {
			int index = 0;
			// Sell and deposit list the same things: category-0 goods from the inventory and all
			// of the player's equipment.
			itemLists[0] = new short[Game.player.inventory.size()];
			Enumeration inventoryEnum = Game.player.inventory.elements();
			while (inventoryEnum.hasMoreElements()) {
				Item item;
				if ((item = (Item) inventoryEnum.nextElement()).getCategory() == 0) {
					itemLists[0][index++] = item.getCode();
				}
			}
			// The goods buffer was sized for the whole inventory, so it is cut down to the goods
			// actually found.
			short[] goods = new short[index];
			System.arraycopy(itemLists[0], 0, goods, 0, index);
			itemLists[0] = goods;
			short[][] idsByCategory = new short[5][Game.player.items.size()];
			short[] itemCount = new short[5];
			Enumeration itemsEnum = Game.player.items.elements();
			while (itemsEnum.hasMoreElements()) {
				Item item = (Item) itemsEnum.nextElement();
				short category = GameData.equipmentStats[item.getId()][3];
				idsByCategory[category][itemCount[category]++] = item.getId();
			}
			for (int k = 0; k < 5; k++) {
				itemLists[k + 1] = new short[itemCount[k]];
				System.arraycopy(idsByCategory[k], 0, itemLists[k + 1], 0, itemCount[k]);
			}
			break;
		}
		case 3: {
			int index = 0;
			// Withdraw lists storage the same way, using GameMenu.storedGoods and storedEquipment.
			itemLists[0] = new short[GameMenu.storedGoods.size()];
			Enumeration inventoryEnum = GameMenu.storedGoods.elements();
			while (inventoryEnum.hasMoreElements()) {
				Item item;
				if ((item = (Item) inventoryEnum.nextElement()).getCategory() == 0) {
					itemLists[0][index++] = item.getCode();
				}
			}
			short[] goods = new short[index];
			System.arraycopy(itemLists[0], 0, goods, 0, index);
			itemLists[0] = goods;
			short[][] idsByCategory = new short[5][GameMenu.storedEquipment.size()];
			short[] itemCount = new short[5];
			Enumeration itemsEnum = GameMenu.storedEquipment.elements();
			while (itemsEnum.hasMoreElements()) {
				Item item = (Item) itemsEnum.nextElement();
				short category = GameData.equipmentStats[item.getId()][3];
				idsByCategory[category][itemCount[category]++] = item.getId();
			}
			for (int k = 0; k < 5; k++) {
				itemLists[k + 1] = new short[itemCount[k]];
				System.arraycopy(idsByCategory[k], 0, itemLists[k + 1], 0, itemCount[k]);
			}
			break;
		}
		}
	}

	private static void exitShopFrame() {
		// Leaving the shop resets the page and returns tradeMode to buying for the next visit.
		pageCount = 0;
		pageIndex = 0;
		tradeMode = 0;
		selectedItem = null;
		GameScreens.shopCategory = 0;
	}

	public static final void updateShopFrame() {
		if (messageVisible) {
			// While a banner is up, keys 131072 and 327680 only close it.
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				messageVisible = false;
				messageText = "";
			}
			return;
		}
		switch (GameScreens.shopState) {
		case 0: {
			if (KeyInput.isKeyPressed(2) || KeyInput.isKeyPressed(327680)) {
				GameScreens.shopState = 1;
				shopCursor = 0;
				return;
			} else if (KeyInput.isKeyPressed(131072)) {
				if (Game.returnState == 19) {
					Game.setState((byte) 4);
				} else {
					Game.setState(Game.returnState);
				}
				return;
			} else if (KeyInput.isKeyPressed(4)) {
				// Categories wrap over 0..5 in both directions.
				GameScreens.shopCategory--;
				if (GameScreens.shopCategory == -1) {
					GameScreens.shopCategory = 5;
				}
			} else if (KeyInput.isKeyPressed(8)) {
				GameScreens.shopCategory++;
				if (GameScreens.shopCategory == 6) {
					GameScreens.shopCategory = 0;
				}
			}
			break;
		}
		case 1: {
			if (KeyInput.isKeyPressed(4)) {
				// The grid is 8 cells wide and 24 cells per page; moving before the first cell of
				// the page turns back a page.
				shopCursor = shopCursor > 0 ? --shopCursor : shopCursor;
				if (shopCursor < pageIndex * 24 && pageIndex > 0)
					pageIndex--;
			} else if (KeyInput.isKeyPressed(8)) {
				shopCursor = ((shopCursor < itemLists[shopCategory].length || shopCursor % 24 != 23) ? ++shopCursor : shopCursor);
				if (shopCursor >= (pageIndex + 1) * 24)
					pageIndex++;
			} else if (KeyInput.isKeyPressed(1)) {
				// From the top row of the first page, up returns to the category tabs.
				if (shopCursor < 8) {
					shopState = 0;
					shopCursor = -1;
					return;
				}
				shopCursor -= 8;
				if (shopCursor < pageIndex * 24 && pageIndex > 0) {
					pageIndex--;
				}
			} else if (KeyInput.isKeyPressed(2)) {
				// Down moves one row of 8 when the guard allows it, and the page turns once the
				// cursor passes the end of the current page.
				if ((shopCursor / 24 + 1) * 24 + 1 <= itemLists[shopCategory].length || shopCursor % 24 < 16) {
					shopCursor += 8;
				}
				if (shopCursor >= (pageIndex + 1) * 24 && pageIndex < pageCount) {
					pageIndex++;
				}
				return;
			} else if (KeyInput.isKeyPressed(327680)) {
				// The dialog opens only on a filled cell with an item resolved by the last draw,
				// and always starts at quantity 1.
				if (shopCursor < itemLists[shopCategory].length && selectedItem != null) {
					shopState = 2;
					quantity = 1;
					return;
				}
			} else if (KeyInput.isKeyPressed(131072)) {
				shopState = 0;
				shopCursor = -1;
				return;
			}
			break;
		}
		case 2: {
			if (KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				switch (GameScreens.tradeMode) {
				case 0: {
					// Buying needs price times quantity: price 300 at quantity 3 needs 900. Each
					// goods unit is created and stored separately, while equipment re-adds the
					// same template.
					if (Game.player.money >= selectedItem.getPrice() * quantity) {
						for (int i = 0; i < quantity; i++) {
							if (GameScreens.shopCategory == 0) {
								Item item = Item.create((short) 1, selectedItem.attributes[1]);
								Game.player.storeItem(item, false);
							} else {
								Game.player.addItem(selectedItem, false);
							}
						}
						Game.player.gainMoney(-selectedItem.getPrice() * quantity);
						messageText = new StringBuffer().append(shopLabels[GameScreens.tradeMode]).append("Thành công!").toString();
						messageVisible = true;
						GameScreens.shopState = 1;
					} else {
						messageText = "Rất tiếc, kim tiền chưa đủ!";
						messageVisible = true;
						GameScreens.shopState = 1;
					}
					break;
				}
				case 1: {
					// attributes[2] is the held count; a sale pays half the total, so 300 * 3 >> 1
					// = 450.
					if (selectedItem.attributes[2] >= quantity) {
						if (GameScreens.shopCategory == 0) {
							Game.player.consumeGoods(selectedItem, quantity);
						} else if (!Game.player.consumeItems(selectedItem, quantity)) {
							GameScreens.messageVisible = true;
							messageText = "Không thể bán trang bị đang sử dụng!";
							return;
						}
						Game.player.gainMoney(selectedItem.getPrice() * quantity >> 1);
						messageText = new StringBuffer().append(shopLabels[GameScreens.tradeMode]).append("Thành công!").toString();
						messageVisible = true;
						shopState = 1;
					} else {
						messageText = "Rất tiếc, số lượng chưa đủ!";
						messageVisible = true;
					}
					break;
				}
				case 2: {
					if (selectedItem.attributes[2] >= quantity) {
						// Deposited goods become a new Item of the same code placed into storage
						// with the quantity.
						if (GameScreens.shopCategory == 0) {
							Game.player.consumeGoods(selectedItem, quantity);
							Item item = Item.create((short) 1, selectedItem.attributes[1]);
							GameMenu.depositGoods(item, quantity);
						} else {
							if (!Game.player.consumeItems(selectedItem, quantity)) {
								messageVisible = true;
								messageText = "Không thể lưu trang bị đang sử dụng!!";
								return;
							}

							GameMenu.depositEquipment(selectedItem);

						}
						messageText = new StringBuffer().append(shopLabels[GameScreens.tradeMode]).append("Thành công!")
								.toString();
						messageVisible = true;
						GameScreens.shopState = 1;
					} else {
						messageText = "Rất tiếc, số lượng trang bị của bạn chưa đủ!";
						messageVisible = true;
					}
					break;
				}
				case 3: {
					if (selectedItem.attributes[2] >= quantity) {
						if (GameScreens.shopCategory == 0) {
							// Withdrawal lowers the stored count directly and removes the entry
							// once it reaches zero; goods are then stored one unit at a time.
							selectedItem.attributes[2] -= quantity;
							if (selectedItem.attributes[2] <= 0) {
								GameMenu.storedGoods.remove(String.valueOf(selectedItem.getCode()));
							}
							Item item = Item.create((short) 1, selectedItem.attributes[1]);
							for (int i = 0; i < quantity; i++) {
								Game.player.storeItem(item, false);
							}
						} else {
							GameMenu.storedEquipment.remove(String.valueOf(selectedItem.getId()));
							Game.player.addItem(selectedItem, false);
						}
						messageText = new StringBuffer().append(shopLabels[GameScreens.tradeMode]).append("Thành công!")
								.toString();
						messageVisible = true;
						GameScreens.shopState = 1;
					}
					break;
				}
				}
				// Every confirmed trade rebuilds the lists so the grid matches the new holdings;
				// the early returns above skip this.
				loadShopLists();
				return;
			} else if (KeyInput.isKeyPressed(131072)) {
				shopState = 1;
				return;
			} else if (GameScreens.shopCategory == 0 && KeyInput.isKeyPressed(4)) {
				// Only goods have a quantity; it stays at least 1, and outside buying it is capped
				// at the held count.
				GameScreens.quantity = GameScreens.quantity > 1 ? --GameScreens.quantity : GameScreens.quantity;
				return;
			} else if (GameScreens.shopCategory == 0 && KeyInput.isKeyPressed(8)) {
				if (GameScreens.tradeMode != 0) {
					short maxQuantity = selectedItem.attributes[2];
					GameScreens.quantity = GameScreens.quantity < maxQuantity ? ++GameScreens.quantity : GameScreens.quantity;
					return;
				}
				quantity++;
			}
			break;
		}
		default:
			break;
		}
	}

	public static final void drawShopFrame(Graphics g) {
		GameScreens.drawCanvas(g, 14);
		Camera.drawText(g, shopLabels[tradeMode], 14, 42, 20, 0xf2fb, -1, 0);
		ImageHud.drawNumberAtCell(g, Game.player.money, 14, 41, true);
		if (shopCategory != -1) {
			Camera.drawHighlight(g, 14, 9 + shopCategory);
			if (shopCursor != -1) {
				Camera.drawHighlight(g, 14, 15 + shopCursor % 24);
				if (shopCursor < itemLists[shopCategory].length) {
					// Buying shows a fresh item built from the list ID; the other modes look up
					// the owned or stored instance by the ID as a string key.
					if (tradeMode == 0) {
						selectedItem = Item.create((shopCategory == 0 ? (short) 1 : (short) 0), itemLists[shopCategory][shopCursor]);
					} else if (tradeMode == 1 || tradeMode == 2) {
						selectedItem = (Item) (shopCategory == 0
								? Game.player.inventory.get(new StringBuffer().append("").append(itemLists[shopCategory][shopCursor]).toString())
								: Game.player.items.get(new StringBuffer().append("").append(itemLists[shopCategory][shopCursor]).toString()));
					} else if (tradeMode == 3) {
						selectedItem = (Item) (shopCategory == 0
								? GameMenu.storedGoods.get(new StringBuffer().append("").append(itemLists[shopCategory][shopCursor]).toString())
								: GameMenu.storedEquipment.get(new StringBuffer().append("").append(itemLists[shopCategory][shopCursor]).toString()));
					}
					if (selectedItem != null) {
						// The sell price shown is half, matching what updateShopFrame pays.
						ImageHud.drawNumberAtCell(g, tradeMode == 1 ? selectedItem.getPrice() >> 1 : selectedItem.getPrice(), 14, 39, true);
						Camera.drawText(g,
								new StringBuffer().append(shopCategory != 0 ? new StringBuffer().append("  ").append(selectedItem.getName()).append("&").toString() : "").append(selectedItem.getDetailText(true)).toString(),
								14, 40, 20, 0xf2fb, -1, 0);
					}
				}
			}

			// Page count rounds up: 30 items give 30 / 24 + 1 = 2 pages.
			pageCount = (itemLists[shopCategory].length % 24 == 0) ? itemLists[shopCategory].length / 24 : itemLists[shopCategory].length / 24 + 1;
			if (pageCount > 1) {
				ImageHud.drawScrollThumb(g, 14, 43, pageIndex, pageCount);
			}
			for (int i = pageIndex * 24; i < itemLists[shopCategory].length && i < (pageIndex + 1) * 24; i++) {
				short iconId = -1;
				Item item = null;
				if (tradeMode == 0) {
					iconId = (shopCategory == 0 ? GameData.propStats[itemLists[shopCategory][i]][0] : GameData.equipmentStats[itemLists[shopCategory][i]][0]);
				} else if (tradeMode == 3) {
					item = (Item) (shopCategory == 0
							? GameMenu.storedGoods.get(new StringBuffer().append("").append(itemLists[shopCategory][i]).toString())
							: GameMenu.storedEquipment.get(new StringBuffer().append("").append(itemLists[shopCategory][i]).toString()));
				} else if (tradeMode == 1 || tradeMode == 2) {
					item = (Item) (shopCategory == 0
							? Game.player.inventory.get(new StringBuffer().append("").append(itemLists[shopCategory][i]).toString())
							: Game.player.items.get(new StringBuffer().append("").append(itemLists[shopCategory][i]).toString()));
				}
				if (item != null) {
					iconId = item.getIconId();
					int cellOffset = 15 + i % 24;
					// An item with a nonzero attributes[7] gets a 0xffce78 cell background, and
					// one with attributes[6] equal to 1 gets the equipped badge in the cell's
					// bottom-right corner.
					if (item.attributes[7] != 0) {
						short[] pos = Camera.getRect(14, cellOffset);
						g.setColor(0xffce78);
						g.fillRect(pos[0] + 1 - Camera.originX, pos[1] + 1 - Camera.originY, pos[2] - 2, pos[3] - 2);
					}
					ImageHud.drawCenteredIcon(g, 14, cellOffset, iconId);
					if (shopCategory == 0) {
						ImageHud.drawTextAtCell(g, new StringBuffer().append(item.attributes[2]).append("").toString(), 14, cellOffset);
					}
					if (item.attributes[6] == 1) {
						short[] pos = Camera.getRect(14, cellOffset);
						g.drawImage(Game.equippedIcon, pos[0] + pos[2] - Camera.originX, pos[1] + pos[3] - Camera.originY,
								Graphics.BOTTOM | Graphics.RIGHT);
					}
				} else {
					// In buy mode no instance exists, so only the template icon from the stats
					// tables is drawn.
					ImageHud.drawCenteredIcon(g, 14, 15 + i % 24, iconId);
				}
			}
			if (GameScreens.shopState == 0) {
				ImageHud.drawFollowTrail(g, 14, 9 + GameScreens.shopCategory);
			} else if (GameScreens.shopState == 1) {
				ImageHud.drawFollowTrail(g, 14, 15 + GameScreens.shopCursor % 24);
			}
		}
		switch (GameScreens.shopState) {
		case 2: {
			if (shopCategory == 0) {
				drawCanvas(g, 15);
				Camera.drawText(g, shopLabels[tradeMode], 15, 4, 17, 0xf2fb, -1, 0);
				Camera.drawText(g, selectedItem.getName(), 15, 5, 17, 0xf2fb, -1, 0);
				Camera.drawText(g, new StringBuffer().append("").append(quantity).toString(), 15, 6, 17, 0xf2fb, -1, 0);
				// The dialog total halves for selling, matching the payout: price 300 at quantity
				// 3 shows 450.
				Camera.drawText(g, tradeMode == 1
						? new StringBuffer().append("").append(selectedItem.getPrice() * quantity / 2).toString()
						: new StringBuffer().append("").append(selectedItem.getPrice() * quantity).toString(), 15, 7, 17,
						0xf2fb, -1, 0);
			} else {
				drawCanvas(g, 29);
				Camera.drawText(g,
						new StringBuffer().append("Bạn chắc chắn").append(shopLabels[tradeMode]).append("Vật phẩm?")
								.toString(),
						29, 4, 17, 0xf2fb, -1, 0);
			}
			break;
		}
		}
		if (messageVisible) {
			ImageHud.drawBanner(g, messageText);
		}
	}

	private static void initShopSelectFrame() {
		// Each visit starts on the first row.
		dialogCursor = 0;
	}

	private static void exitShopSelectFrame() {
		dialogCursor = 0;
		dialogMode = 0;
	}

	public static final void updateShopSelectFrame() {
		if (messageVisible) {
			// While a banner is up, keys 131072 and 327680 only close it.
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				messageVisible = false;
				messageText = "";
			}
			return;
		}
		if (KeyInput.isKeyPressed(1)) {
			dialogCursor--;
			if (dialogCursor == -1) {
				dialogCursor = 1;
			}
		} else if (KeyInput.isKeyPressed(2)) {
			dialogCursor++;
			if (dialogCursor == 2) {
				dialogCursor = 0;
			}
		} else if (KeyInput.isKeyPressed(327680)) {
			// Storage mode adds two, so row 1 there becomes tradeMode 3 (withdraw) before the shop
			// frame opens.
			GameScreens.tradeMode = dialogCursor;
			if (dialogMode == 1) {
				tradeMode += 2;
			}
			GameScreens.switchFrame(14);
		} else if (KeyInput.isKeyPressed(131072)) {
			if (Game.returnState == 19) {
				Game.setState((byte) 4);
			} else {
				Game.setState(Game.returnState);
			}
		}
	}

	public static final void drawShopSelectFrame(Graphics g) {
		// Canvas 23 is the storage dialog and 22 the trade dialog; rows start at element 2.
		GameScreens.drawCanvas(g, dialogMode == 1 ? 23 : 22);
		Camera.drawHighlight(g, dialogMode == 1 ? 23 : 22, 2 + dialogCursor);

		if (messageVisible) {
			ImageHud.drawBanner(g, messageText);
		}
	}

	public static final void updateFrame() {
		// IDs without a case leave the screen without input handling.
		switch (currentFrame) {
		case 0: {
			GameScreens.updateIntroFrame();
			break;
		}
		case 1: {
			GameScreens.updateStatusFrame();
			break;
		}
		case 2: {
			GameScreens.updateInventoryFrame();
			break;
		}
		case 4: {
			GameScreens.updateSkillFrame();
			break;
		}
		case 5: {
			GameScreens.updatePetFrame();
			break;
		}
		case 7: {
			GameScreens.updateOptionFrame();
			break;
		}
		case 14: {
			GameScreens.updateShopFrame();
			break;
		}
		case 16: {
			GameScreens.updateExchangeFrame();
			break;
		}
		case 17: {
			GameScreens.updateResultFrame();
			break;
		}
		case 22: {
			GameScreens.updateShopSelectFrame();
			break;
		}
		case 24: {
			GameScreens.updateMapFrame();
			break;
		}
		case 25: {
			GameScreens.updateTreasureFrame();
			break;
		}
		case 27: {
			GameScreens.updateSlotFrame();
			break;
		}
		case 28: {
			GameScreens.updateStoreFrame();
			break;
		}
		case 29: {
			GameScreens.updateDeathFrame();
			break;
		}
		case 50: {
			GameScreens.updateInaFrame();
			break;
		}
		}
	}

	public static final void drawFrame(Graphics g) {
		// Paired with updateFrame; IDs without a case draw nothing.
		switch (currentFrame) {
		case 0: {
			GameScreens.drawIntroFrame(g);
			break;
		}
		case 1: {
			GameScreens.drawStatusFrame(g);
			break;
		}
		case 2: {
			GameScreens.drawInventoryFrame(g);
			break;
		}
		case 4: {
			GameScreens.drawSkillFrame(g);
			break;
		}
		case 5: {
			GameScreens.drawPetFrame(g);
			break;
		}
		case 7: {
			GameScreens.drawOptionFrame(g);
			break;
		}
		case 14: {
			GameScreens.drawShopFrame(g);
			break;
		}
		case 16: {
			GameScreens.drawExchangeFrame(g);
			break;
		}
		case 17: {
			GameScreens.drawResultFrame(g);
			break;
		}
		case 22: {
			GameScreens.drawShopSelectFrame(g);
			break;
		}
		case 24: {
			GameScreens.drawMapFrame(g);
			break;
		}
		case 25: {
			GameScreens.drawTreasureFrame(g);
			break;
		}
		case 27: {
			GameScreens.drawSlotFrame(g);
			break;
		}
		case 28: {
			GameScreens.drawStoreFrame(g);
			break;
		}
		case 29: {
			GameScreens.drawDeathFrame(g);
			break;
		}
		case 50: {
			GameScreens.drawInaFrame(g);
			break;
		}
		}
	}

	public static final void drawCanvas(Graphics g, int canvasID) {
		// Draws every element of the canvas, then the hint overlay when Game.state is 17 on frames
		// 1, 2, 4, 5, 24 or 7 and featureFlags[2] is 1.
		int elementCount = Camera.canvases[canvasID].length;
		for (int k = 0; k < elementCount; k++) {
			Camera.drawElement(g, canvasID, k);
		}
		if (Game.state == 17 && (currentFrame == 1 || currentFrame == 2 || currentFrame == 4 || currentFrame == 5 || currentFrame == 24 || currentFrame == 7)) {
			if (Game.featureFlags[2] != 1) {
				return;
			}
			// The hint colour flips every eighth overlay call, so it blinks faster on frames that
			// draw several canvases.
			animFrame++;
			if (animFrame % 8 == 0) {
				hintColor = hintColor == 255 ? 16777215 : 255;
			}

			ImageHud.fillTranslucentRect(g, 0, 0, 301, 240, 16, 70);
			MathUtil.drawBorderedText(g, "Khi đang chơi, nhấn nút 0 để vào menu phụ trợ", 120, 303, 17, hintColor, -1);
		}
	}

	/**
	 * 渲染指定区域的画布元素
	 */
	public static final void drawCanvasAtElement(Graphics g, int canvasID, int atCanvas, int atElement) {
		// The anchor element's top-left corner becomes the origin for every element of the drawn
		// canvas.
		short[] pos = Camera.getRect(atCanvas, atElement);
		drawCanvasAt(g, canvasID, pos[0], pos[1]);
	}

	public static final void drawCanvasAt(Graphics g, int canvasID, int posX, int posY) {
		// Same element loop as drawCanvas but offset to the given position and without the hint
		// overlay.
		for (int k = 0; k < Camera.canvases[canvasID].length; k++) {
			Camera.drawElementAt(g, canvasID, k, posX, posY);
		}
	}

	public static final void switchFrame(int frameIndex) {
		boolean valid = false;
		// Switching from 1 to 7 sets prevFrame 1 and currentFrame 7, runs exitFrame(1), then
		// initFrame(7); an unlisted ID is still applied after the warning.
		for (int i = 0; i < validFrames.length; i++) {
			if (validFrames[i] == frameIndex) {
				valid = true;
				prevFrame = currentFrame;
				currentFrame = frameIndex;
				break;
			}
		}
		if (!valid) {
			System.out.println(new StringBuffer().append("frameManager không bao gồm giá trị").append(frameIndex).append("Frame, Vui lòng kiểm tra lại!").toString());
			prevFrame = currentFrame;
			currentFrame = frameIndex;
		}

		// Re-selecting the current frame skips its exit hook but still re-runs its setup, which
		// resets that screen's cursors.
		if (prevFrame != currentFrame) {
			GameScreens.exitFrame(prevFrame);
		}
		GameScreens.initFrame(currentFrame);
	}

	private static void exitFrame(int frameID) {
		// Teardown for the frame being left; frames without work break out at once.
		switch (frameID) {
		case 0: {
			break;
		}
		case 1: {
			break;
		}
		case 2: {
			GameScreens.exitInventoryFrame();
			break;
		}
		case 4: {
			break;
		}
		case 5: {
			GameScreens.exitPetFrame();
			break;
		}
		case 7: {
			break;
		}
		case 14: {
			GameScreens.exitShopFrame();
			break;
		}
		case 16: {
			GameScreens.exitExchangeFrame();
			break;
		}
		case 17: {
			GameScreens.exitResultFrame();
			break;
		}
		case 22: {
			GameScreens.exitShopSelectFrame();
			break;
		}
		case 24: {
			break;
		}
		case 25: {
			GameScreens.exitTreasureFrame();
			break;
		}
		case 27: {
			GameScreens.exitSlotFrame();
			break;
		}
		}
	}

	private static void initResultFrame() {
		// Each result visit starts with the slide-in and a fresh reveal counter.
		resultState = 0;
		resultTick = 0;
	}

	private static void exitResultFrame() {
		// Releases Actor.paused and clears every reward input, so later results do not reuse old
		// values.
		Actor.paused = false;
		resultGrade = 0;
		rewardItemId = 0;
		rewardWeaponId = 0;
		rewardMoney = 0;
		rewardChoice = 0;
		resultReady = false;
		rewardItem = null;
	}

	private static void updateResultFrame() {
		switch (resultState) {
		// Phases 0 and 3 are advanced by drawResultFrame when their slides finish.
		case 1: {
			if (resultReady && KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				resultState = 2;
			}
			break;
		}
		case 2: {
			// Retry restarts the same map, resets its ranking and the scene, puts the player at
			// the spawn point, clears the result, returns to state 4, respawns and clears pet
			// targets.
			if (KeyInput.isKeyPressed(65536)) {
				Game.restartLevel(Game.mapIndex);
				Ranking.reset(Game.mapIndex);
				Game.scene.reset();
				Game.player.props[8] = Game.player.spawnX;
				Game.player.props[9] = Game.player.spawnY;
				GameScreens.exitResultFrame();
				Game.setState((byte) 4);
				Game.player.respawn();
				SummonedPet.targets.removeAllElements();
			} else if (KeyInput.isKeyPressed(131072)) {
				resultState = 3;
			}
			break;
		}
		case 4: {
			if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(8)) {
				rewardChoice++;
				rewardChoice %= 2;
			} else if (KeyInput.isKeyPressed(327680)) {
				// Choice 0 pays gold and shows a banner; choice 1 grants goods when rewardItemId
				// is set, otherwise equipment when rewardWeaponId is set, and otherwise nothing.
				if (rewardChoice == 0) {
					messageText = new StringBuffer().append("Bạn đã đạt được").append(rewardMoney).append("Kim tiền").toString();
					Game.player.gainMoney(rewardMoney);
					messageVisible = true;
				} else {
					if (rewardItemId != -1) {
						rewardItem = Item.create((short) 1, rewardItemId);
						Game.player.storeItem(rewardItem, true);
					} else if (rewardWeaponId != -1) {
						rewardItem = Item.create((short) 0, rewardWeaponId);
						Game.player.addItem(rewardItem, true);
					}
				}
				resultState = 5;
			}
			break;
		}
		case 5: {
			// A banner closes on any key, while the item panel or an empty outcome needs key
			// 327680; both then leave to the return state.
			if (messageVisible) {
				if (KeyInput.isAnyKeyPressed()) {
					messageVisible = false;
					messageText = "";
					GameScreens.exitResultFrame();
					Game.setState(Game.returnState);
				}
			} else {
				if (KeyInput.isKeyPressed(327680)) {
					KeyInput.clear();
					GameScreens.exitResultFrame();
					Game.setState(Game.returnState);
				}
			}
			break;
		}
		}
	}

	private static void drawResultFrame(Graphics graphics) {
		switch (resultState) {
		case 0: {
			// When canvas 17 finishes sliding in, the stats reveal begins.
			if (ImageHud.stepSlide(graphics, 17, 0, 0, 0, 10)) {
				resultState = 1;
				return;
			}
			break;
		}
		case 1: {
			drawCanvas(graphics, 17);

			// Counted once per draw; the achievement progress calls repeat on every draw once
			// their line is visible.
			resultTick++;
			if (resultTick > 10) {
				Camera.drawText(graphics, new StringBuffer().append(Game.player.maxCombo).append(" Liên kích").toString(), 17, 2, 20,
						0xf2fb, -1, 0);
				Achievements.updateProgress((byte) 1, Game.player.maxCombo);
			}
			if (resultTick > 20) {
				// Seconds are frames times frame length: 3000 frames at 50 ms give 150 s, shown as
				// 2 minutes 30 seconds.
				int gameTime = (int) (Game.player.playFrames * Game.frameMillis / 1000L);

				Camera.drawText(graphics,
						new StringBuffer().append(gameTime / 60).append(" phút ")
								.append(gameTime % 60).append(" giây").toString(),
						17, 3, 20, 0xf2fb, -1, 0);
				Achievements.updateProgress((byte) 2, gameTime);
			}
			if (resultTick > 30) {
				// Finishing without any damage unlocks achievement 0.
				if (Game.player.damageCount == 0) {
					Camera.drawText(graphics, "Không có chấn thương", 17, 4, 20, 0xf2fb, -1, 0);
					Achievements.unlock(Game.player, (byte) 0);
				} else {
					Camera.drawText(graphics, new StringBuffer().append(Game.player.damageCount).append("").toString(), 17, 4, 20, 0xf2fb, -1,
							0);
				}
			}
			if (resultTick > 40) {
				Camera.drawText(graphics, new StringBuffer().append("Cấp bậc ").append(resultGrade).toString(), 17, 5, 20, 0xf2fb, -1, 0);
				resultReady = true;
				return;
			}
			break;
		}
		case 2: {
			drawCanvas(graphics, 29);
			Camera.drawText(graphics, "Bạn có muốn khiêu chiến lần nữa không?&Vượt qua đợt kiểm tra được đánh giá cao sẽ đạt được nhiều kim tiền và vật phẩm tốt hơn.",
					29, 4, 17, 0xf2fb, -1, 0);
			return;
		}
		case 3: {
			if (ImageHud.stepSlide(graphics, 18, 0, 0, 13, 0)) {
				resultState = 4;
				return;
			}
			break;
		}
		case 4: {
			drawCanvas(graphics, 18);
			Camera.drawHighlight(graphics, 18, 2 + rewardChoice);
			return;
		}
		case 5: {
			if (rewardItem != null) {
				drawCanvas(graphics, 25);
				Camera.drawText(graphics, "Đạt được phần thưởng", 25, 3, 17, 0xf2fb, -1, 0);
				Camera.drawText(graphics, rewardItem.getDetailText(true), 25, 4, 20, 0xf2fb, -1, 0);
				return;
			} else if (messageVisible) {
				ImageHud.drawBanner(graphics, messageText);
			}
			break;
		}
		}
	}

	public static final void initIntroFrame() {
		// Every entry of the ImageHud frame positions is set to (69, 78).
		for (int i = 0; i < ImageHud.mouseFrames.length; i++) {
			ImageHud.frameX[i] = 69;
			ImageHud.frameY[i] = 78;
		}
	}

	public static final void updateIntroFrame() {
		// The intro does nothing but hand over to the status frame on its first update.
		GameScreens.switchFrame(1);
	}

	public static final void drawIntroFrame(Graphics g) {
		GameScreens.drawCanvas(g, 0);
	}

	public static final void initStatusFrame() {
		// Only entry 0 is moved, and it is stored relative to the camera origin.
		ImageHud.frameX[0] = 69 - Camera.originX;
		ImageHud.frameY[0] = 78 - Camera.originY;
	}

	public static final void updateStatusFrame() {
		// Left goes to options (7); right goes to the map (24) when it is enabled, otherwise to
		// the inventory (2).
		if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(32)) {
			GameScreens.switchFrame(7);
		} else if (KeyInput.isKeyPressed(8) || KeyInput.isKeyPressed(128)) {
			if (Game.worldMapEnabled) {
				GameScreens.switchFrame(24);
			} else {
				GameScreens.switchFrame(2);
			}
		} else if (KeyInput.isKeyPressed(131072)) {
			if (Game.returnState == 19) {
				Game.setState((byte) 4);
			} else {
				Game.setState(Game.returnState);
			}
		}
	}

	// ========================================================================
	// 玩家界面
	// ========================================================================

	public static final void drawStatusFrame(Graphics g) {
		// Tab order runs status, inventory, skills, pets, map, options and back to status; with
		// the world map enabled it is status, map, options.
		GameScreens.drawCanvas(g, 1);

		// Stats are refreshed before they are read for the bars below.
		Game.player.refresh((byte) 0);
		// 绘制经验条
		ImageHud.drawSplitBar(g, 1, 22, 128, Game.player.exp * 128 / Game.player.expToNextLevel, 0x17ff00, 0x0e4e08, 5, true);
		// The experience bar scales exp over expToNextLevel to 128 pixels: 300 of 1200 gives 32.
		ImageHud.drawTextAtCell(g, new StringBuffer().append("      ").append(Game.player.exp).append("/").append(Game.player.expToNextLevel).toString(), 1, 22);

		// stats[2] over stats[3] fills 62 pixels: 50 of 200 gives 15; stats[4] over stats[5] uses
		// the same scaling.
		ImageHud.drawSplitBar(g, 1, 23, 62, Game.player.stats[2] * 62 / Game.player.stats[3], 0xff1937, 0x700714, 5, true);
		ImageHud.drawTextAtCell(g, new StringBuffer().append(Game.player.stats[2]).append("/").append(Game.player.stats[3]).toString(), 1, 23);

		ImageHud.drawSplitBar(g, 1, 24, 62, Game.player.stats[4] * 62 / Game.player.stats[5], 0xfec14b, 0x7d5404, 5, true);
		ImageHud.drawTextAtCell(g, new StringBuffer().append(Game.player.stats[4]).append("/").append(Game.player.stats[5]).toString(), 1, 24);
		ImageHud.drawNumberAtCell(g, Game.player.stats[6], 1, 25, true);
		ImageHud.drawNumberAtCell(g, Game.player.stats[7], 1, 26, true);
		ImageHud.drawNumberAtCell(g, Game.player.bonusStats[7], 1, 27, true);
		ImageHud.drawNumberAtCell(g, Game.player.stats[8], 1, 28, true);
		ImageHud.drawNumberAtCell(g, Game.player.stats[0], 1, 29, true);
		// 绘制携带金币
		ImageHud.drawNumberAtCell(g, Game.player.money, 1, 35, true);

		// The inner null check repeats the outer one; only the element at
		// ELEMENT_RELATIONS[stats[17]] shows the companion level.
		if (Game.player.companion != null) {
			Game.player.companion.paintIcon(g, 1, 36);
			if (Game.player.companion != null) {
				for (int i = 0; i < 5; i++) {
					short icon = 0;
					if (Game.player.companion.stats[17] != -1 && i == SummonedPet.ELEMENT_RELATIONS[Game.player.companion.stats[17]]) {
						icon = Game.player.companion.stats[0];
					}
					ImageHud.drawNumberAtCellCorner(g, icon, 1, 30 + i);
				}
			}
		}
		GameScreens.drawCanvas(g, 0);
		Camera.drawHighlight(g, 0, 2);
		ImageHud.drawFollowTrail(g, 0, 2);
		short[] pos = Camera.getRect(1, 37);
		// The player sprite is anchored 20 pixels in from the bottom-right corner of canvas 1
		// element 37.
		Game.player.getSprite().draw(g, 0, previewFrameState, pos[0] + pos[2] - 20 - Camera.originX, pos[1] + pos[3] - Camera.originY, true);
	}

	// ========================================================================
	// 道具界面
	// ========================================================================

	public static final void loadInventoryLists() {
		// This resets invMode to 0, which is why every action that reloads the lists sets invMode
		// back to 1 afterwards.
		int size = 0;
		GameScreens.invMode = 0;
		GameScreens.invLists = new int[5][];
		Enumeration keys = Game.player.inventory.keys();
		int[] itemIndex = new int[Game.player.inventory.size()];
		while (keys.hasMoreElements()) {
			String nextElement = (String) keys.nextElement();
			Item item = (Item) Game.player.inventory.get(nextElement);
			if (item.getCategory() == 0) {
				itemIndex[size++] = Integer.parseInt(nextElement);
			}
		}
		GameScreens.invLists[0] = new int[size];
		System.arraycopy(itemIndex, 0, GameScreens.invLists[0], 0, size);
		int size2 = 0;
		Enumeration keys2 = Game.player.items.keys();
		int[] array = new int[Game.player.items.size()];
		while (keys2.hasMoreElements()) {
			String nextElement2 = (String) keys2.nextElement();
			array[size2++] = Integer.parseInt(nextElement2);
		}
		GameScreens.invLists[1] = new int[size2];
		System.arraycopy(array, 0, GameScreens.invLists[1], 0, size2);
		// Only the equipment list is sorted; the goods lists keep hashtable order.
		sortByValue(GameScreens.invLists[1]);
		int size3 = 0;
		Enumeration keys3 = Game.player.inventory.keys();
		int[] itemIndex3 = new int[Game.player.inventory.size()];
		while (keys3.hasMoreElements()) {
			String str = (String) keys3.nextElement();
			Item item3 = (Item) Game.player.inventory.get(str);
			if (item3.getCategory() == 4) {
				itemIndex3[size3++] = Integer.parseInt(str);
			}
		}
		GameScreens.invLists[2] = new int[size3];
		System.arraycopy(itemIndex3, 0, GameScreens.invLists[2], 0, size3);

		int size4 = 0;
		Enumeration keys4 = Game.player.inventory.keys();
		int[] itemIndex4 = new int[Game.player.inventory.size()];
		while (keys4.hasMoreElements()) {
			String str = (String) keys4.nextElement();
			Item item3 = (Item) Game.player.inventory.get(str);
			if (item3.getCategory() == 1) {
				itemIndex4[size4++] = Integer.parseInt(str);
			}
		}
		GameScreens.invLists[3] = new int[size4];
		System.arraycopy(itemIndex4, 0, GameScreens.invLists[3], 0, size4);
		int size5 = 0;
		Enumeration keys5 = Game.player.inventory.keys();
		while (keys5.hasMoreElements()) {
			String str = (String) keys5.nextElement();
			Item item3 = (Item) Game.player.inventory.get(str);
			if (item3.getCategory() == 2) {
				// The category-1 buffer is reused here; that works because its contents were
				// already copied into invLists[3] and it is sized for the whole inventory.
				itemIndex4[size5++] = Integer.parseInt(str);
			}
		}
		GameScreens.invLists[4] = new int[size5];
		System.arraycopy(itemIndex4, 0, GameScreens.invLists[4], 0, size5);
	}

	public static final void exitInventoryFrame() {
		// While the prompt from pendingAction 5 is open, the selection is kept so the screen can
		// return to it.
		if (GameScreens.confirmShown) {
			return;
		}
		GameScreens.invTab = -1;
		GameScreens.invCell = -1;
		GameScreens.invOption = -1;
		GameScreens.invItem = null;
		GameScreens.pendingItem = null;
		GameScreens.openProgress = 0;
		GameScreens.pageCount = 0;
		GameScreens.pageIndex = 0;
	}

	public static final void updateInventoryFrame() {
		int type = 0;
		GameScreens.confirmShown = false;
		if (messageVisible) {
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				// After a banner closes, two failure messages chain to a prompt: equipMessages[1]
				// offers buying levels with code 7, and upgradeMessages[1] on a type-1 item offers
				// buying gems with code 9.
				if (messageText.equals(Player.equipMessages[1])) {
					confirmText = "Cấp bậc chưa đủ,& Bạn có muốn vào \"menu phụ trợ \" mua cấp bậc?";
					confirmCode = 7;
					confirmReturn = 0;
					pendingAction = 5;
				} else if (messageText.equals(Item.upgradeMessages[1]) && invItem.getType() == 1) {
					confirmText = "Bảo thạch chưa đủ,& Bạn có muốn vào \"menu phụ trợ \" mua bảo thạch?";
					confirmCode = 9;
					confirmReturn = 1;
					pendingAction = 5;
				}
				messageVisible = false;
				messageText = "";
			}
			return;
		}
		switch (invMode) {
		case 0: {
			if (KeyInput.isKeyPressed(2) || KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				invMode = 1;
				invTab = 0;
			} else if (KeyInput.isKeyPressed(131072)) {
				if (Game.returnState == 19) {
					Game.setState((byte) 4);
				} else {
					Game.setState(Game.returnState);
				}
			} else if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(32)) {
				GameScreens.switchFrame(1);
			} else if (KeyInput.isKeyPressed(8) || KeyInput.isKeyPressed(128)) {
				GameScreens.switchFrame(4);
			}
			break;
		}
		case 1: {
			switch (invSub) {
			case 0: {
				if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(2048)) {
					// Tabs 0..3 are reachable with keys 4/2048 and 8/8192, stopping at both ends.
					invTab = invTab > 0 ? --invTab : invTab;
				} else if (KeyInput.isKeyPressed(8) || KeyInput.isKeyPressed(8192)) {
					invTab = invTab < 3 ? ++invTab : invTab;
				} else if (KeyInput.isKeyPressed(327680) || KeyInput.isKeyPressed(2)) {
					KeyInput.clear();
					invSub = 1;
					pageIndex = 0;
					invCell = 0;
				} else if (KeyInput.isKeyPressed(1) || KeyInput.isKeyPressed(131072)) {
					invMode = 0;
					invTab = -1;
				}
				break;
			}
			case 1: {
				pendingAction = 0;
				if (KeyInput.isKeyPressed(4)) {
					invCell = invCell > 0 ? --invCell : invCell;
					if (invCell < pageIndex * 16 && pageIndex > 0) {
						pageIndex--;
					}
				} else if (KeyInput.isKeyPressed(8)) {
					// Tab 1 counts equipment plus category-2 items, which share its grid.
					type = ((invTab == 1) ? (invLists[1].length + invLists[4].length) : invLists[invTab].length);
					invCell = ((invCell < type || invCell % 16 != 15) ? ++invCell : invCell);
					if (invCell >= (pageIndex + 1) * 16) {
						pageIndex++;
					}
				} else if (KeyInput.isKeyPressed(1)) {
					if (invCell < 8) {
						invSub = 0;
						invCell = -1;
						break;
					}
					invCell -= 8;
					if (invCell < pageIndex * 16 && pageIndex > 0) {
						pageIndex--;
					}
				} else if (KeyInput.isKeyPressed(2)) {
					type = ((invTab == 1) ? (invLists[1].length + invLists[4].length) : invLists[invTab].length);
					invCell = (((invCell < type || invCell % 16 < 8) ? (invCell + 8) : invCell));
					if (invCell >= (pageIndex + 1) * 16) {
						pageIndex++;
					}
				} else if (KeyInput.isKeyPressed(327680)) {
					KeyInput.clear();
					type = ((invTab == 1) ? (invLists[1].length + invLists[4].length) : invLists[invTab].length);
					// Tabs 2 and 3 have no option menu, so confirm there does nothing.
					if (invTab != 2 && invTab != 3 && invCell < type) {
						invSub = 2;
						pendingAction = 0;
						invOption = 0;
					}
				} else if (KeyInput.isKeyPressed(131072)) {
					KeyInput.clear();
					invSub = 0;
					invCell = -1;
					pageIndex = 0;
				}
				break;
			}
			case 2: {
				// 操作菜单的选项数：道具 2 项，可镶嵌装备 3 项，其余装备 4 项
				type = ((invTab == 0) ? 2 : ((invItem.getType() == 1 && invItem.getCategory() == 2) ? 3 : 4));
				// Option counts: goods have 2 (use, discard), type-1 category-2 items have 3
				// (details, upgrade, open), and other equipment has 4 (details, equip, upgrade,
				// discard).
				switch (pendingAction) {
				case 0: {
					if (KeyInput.isKeyPressed(1)) {
						invOption--;
						if (invOption == -1) {
							invOption = type - 1;
						}
					} else if (KeyInput.isKeyPressed(2)) {
						invOption++;
						if (invOption == type) {
							invOption = 0;
						}
					} else if (KeyInput.isKeyPressed(131072)) {
						KeyInput.clear();
						invSub = 1;
						invOption = -1;
					} else if (KeyInput.isKeyPressed(327680)) {
						KeyInput.clear();
						if (invTab == 0) {
							switch (invOption) {
							case 0: {
								// The result code picks the banner text, and the lists are
								// reloaded because using can empty a stack.
								type = Game.player.useConsumable(invItem);
								messageText = Player.useMessages[type];
								messageVisible = true;
								loadInventoryLists();
								invMode = 1;
								invSub = 1;
								break;
							}
							case 1: {
								pendingAction = 4;
								break;
							}
							}
						} else if (invTab == 1) {
							if (type == 3) {
								switch (invOption) {
								case 0: {
									pendingAction = 2;
									break;
								}
								case 1: {
									pendingAction = 1;
									break;
								}
								case 2: {
									pendingAction = 3;
									break;
								}
								}
							} else {
								switch (invOption) {
								case 0: {
									pendingAction = 2;
									break;
								}
								case 1: {
									type = Game.player.equip(invItem);
									messageText = Player.equipMessages[type];
									messageVisible = true;
									// On equip result 1 invSub stays 2, so the level prompt
									// chained after the banner appears over this menu.
									if (type != 1) {
										invSub = 1;
									}
									break;
								}
								case 2: {
									pendingAction = 1;
									break;
								}
								case 3: {
									pendingAction = 4;
									break;
								}
								}
							}
						}
					}
					break;
				}
				case 1: {
					if (KeyInput.isKeyPressed(327680)) {
						// Upgrade result 1 on a type-1 item also keeps invSub at 2 so the gem
						// prompt can follow the banner.
						type = invItem.upgrade();
						messageText = Item.upgradeMessages[type];
						messageVisible = true;
						loadInventoryLists();
						invMode = 1;
						if (type != 1 || invItem.getType() != 1) {
							invSub = 1;
						}
					} else if (KeyInput.isKeyPressed(131072)) {
						invSub = 1;
					}
					break;
				}
				case 2: {
					// In the details view left and right cycle invCell over the whole list and
					// wrap, without changing the page.
					type = ((invTab == 0) ? invLists[0].length : (Game.player.items.size() + invLists[4].length));
					if (KeyInput.isKeyPressed(4)) {
						invCell--;
						if (invCell == -1) {
							invCell = type - 1;
						}
					} else if (KeyInput.isKeyPressed(8)) {
						invCell++;
						if (invCell == type) {
							invCell = 0;
						}
					} else if (KeyInput.isKeyPressed(131072)) {
						invSub = 1;
					}
					break;
				}
				case 3: {
					// Confirm works only after the bar is full; the box's detail text, parsed as
					// an int, upgrades the rolled item, which is added before one box is consumed.
					if (openProgress == Game.progressBar.getWidth() && KeyInput.isKeyPressed(327680)) {
						openProgress = 0;
						pendingItem.applyUpgrade(Integer.parseInt(invItem.getDetail()));
						Game.player.addItem(pendingItem, false);
						Game.player.consumeGoods(invItem, 1);
						loadInventoryLists();
						invMode = 1;
						invSub = 1;
					}
					break;
				}
				case 4: {
					if (KeyInput.isKeyPressed(327680)) {
						KeyInput.clear();
						// Type-1 items are discarded as goods and others as equipment; a refusal
						// shows the cannot-discard banner.
						if (invItem.getType() == 1) {
							if (Game.player.consumeGoods(invItem, 1)) {
								invSub = 1;
							} else {
								messageText = "Đã trang bị vật phẩm không thể bỏ!";
								messageVisible = true;
								invSub = 1;
							}
						} else {
							if (Game.player.consumeItems(invItem, 1)) {
								invSub = 1;
							} else {
								messageText = "Đã trang bị vật phẩm không thể bỏ!";
								messageVisible = true;
								invSub = 1;
							}
						}
						loadInventoryLists();
						invMode = 1;
						break;
					} else if (KeyInput.isKeyPressed(131072)) {
						invSub = 1;
					}
					break;
				}
				case 5: {
					// Accepting calls checkAccess with the saved code and marks confirmShown;
					// either key restores the saved pendingAction.
					if (KeyInput.isKeyPressed(327680)) {
						KeyInput.clear();
						pendingAction = confirmReturn;
						confirmShown = true;
						ItemFlags.checkAccess(confirmCode);
					} else if (KeyInput.isKeyPressed(131072)) {
						pendingAction = confirmReturn;
					}
					break;
				}
				}
				break;
			}
			}
			break;
		}
		}
	}

	public static final void drawInventoryFrame(Graphics g) {
		Item item = null;

		GameScreens.drawCanvas(g, 2);
		GameScreens.drawCanvas(g, 0);
		Camera.drawHighlight(g, 0, 3);

		// Stat deltas show only on tab 1 cells holding real equipment, whose index is below
		// Game.player.items.size().
		boolean hideDeltas = invTab != 1 || invCell == -1 || invCell >= Game.player.items.size();
		ImageHud.drawStatsPanel(g, invItem, 2, 39, hideDeltas);

		// 绘制携带金币
		ImageHud.drawNumberAtCell(g, Game.player.money, 2, 73, true);

		// 绘制快捷键设置
		ImageHud.drawSelectionCell(g, 2, 51, Game.player.stats[22]);
		// stats[22..26] hold the five hotkey entries drawn in elements 51..55.
		ImageHud.drawSelectionCell(g, 2, 52, Game.player.stats[23]);
		ImageHud.drawSelectionCell(g, 2, 53, Game.player.stats[24]);
		ImageHud.drawSelectionCell(g, 2, 54, Game.player.stats[25]);
		ImageHud.drawSelectionCell(g, 2, 55, Game.player.stats[26]);

		// With the tab bar focused, the grid area is dimmed with 0x99000000 and invItem cleared.
		if (GameScreens.invMode == 0) {
			short[] pos = Camera.getRect(2, 8);
			MathUtil.fillAlphaRect(g, pos[0] - Camera.originX, pos[1] - Camera.originY + 5, 172, 85, 0x99000000);
			GameScreens.invItem = null;
		} else {
			Camera.drawHighlight(g, 2, 16 + invTab);
			if (invCell != -1) {
				Camera.drawHighlight(g, 2, 20 + invCell % 16);
			}

			if (invTab != 1) {
				pageCount = (invLists[invTab].length % 16 == 0) ? invLists[invTab].length / 16
						: invLists[invTab].length / 16 + 1;
				if (pageCount > 1) {
					ImageHud.drawScrollThumb(g, 2, 75, pageIndex, pageCount);
				}
				// Only the current page is drawn; the cell matching invCell becomes invItem, and
				// its detail text is hidden while the upgrade or details dialog covers it.
				for (int i = pageIndex * 16; i < invLists[invTab].length && i < (pageIndex + 1) * 16; i++) {
					item = (Item) Game.player.inventory
							.get(new StringBuffer().append("").append(invLists[invTab][i]).toString());
					int cellOffset = 56 + i % 16;
					ImageHud.drawCenteredIcon(g, 2, cellOffset, item.getIconId());
					ImageHud.drawTextAtCell(g, new StringBuffer().append(item.attributes[2]).append("").toString(), 2,
							cellOffset);

					if (invCell != i) {
						continue;
					}
					invItem = item;
					if (pendingAction != 2 && pendingAction != 1) {
						Camera.drawText(g, item.getDetailText(false), 2, 72, 20, 0xf2fb, -1, 0);
					}
				}
			} else {
				// Tab 1 pages over equipment plus category-2 items: 20 + 3 items give 2 pages.
				pageCount = ((invLists[1].length + invLists[4].length) % 16 == 0)
						? (invLists[1].length + invLists[4].length) / 16
						: (invLists[1].length + invLists[4].length) / 16 + 1;
				if (pageCount > 1) {
					ImageHud.drawScrollThumb(g, 2, 75, pageIndex, pageCount);
				}
				for (int i = pageIndex * 16; i < invLists[1].length && i < (pageIndex + 1) * 16; i++) {
					item = (Item) Game.player.items
							.get(new StringBuffer().append("").append(invLists[1][i]).toString());
					if (item.attributes[7] != 0) {
						short pos[] = Camera.getRect(2, 56 + i % 16);
						g.setColor(0xffce78);
						g.fillRect(pos[0] - Camera.originX, pos[1] - Camera.originY, pos[2], pos[3]);
					}
					ImageHud.drawCenteredIcon(g, 2, 56 + i % 16, item.getIconId());
					if (item.attributes[6] == 1) {
						short pos3[] = Camera.getRect(2, 56 + i % 16);
						g.drawImage(Game.equippedIcon, pos3[0] + pos3[2] - Camera.originX, pos3[1] + pos3[3] - Camera.originY,
								Graphics.BOTTOM | Graphics.RIGHT);
					}
					if (invCell != i) {
						continue;
					}
					invItem = item;
					int color = 0xf2fb;
					if (invItem.getType() == 0 && invItem.attributes[7] != 0) {
						color = 0xffce78;
					}
					if (invSub == 2 && (pendingAction == 2 || pendingAction == 1)) {
						continue;
					}
					Camera.drawText(g, item.getDetailText(false), 2, 72, 20, color, -1, 0);

				}
				// Category-2 items follow the equipment: with 20 equipment, item 0 has index 20,
				// which is page 1, cell 4.
				for (int i = 0; i < invLists[4].length; i++) {
					if (invLists[1].length + i < pageIndex * 16
							|| invLists[1].length + i >= (pageIndex + 1) * 16) {
						continue;
					}
					item = (Item) Game.player.inventory
							.get(new StringBuffer().append("").append(invLists[4][i]).toString());
					ImageHud.drawCenteredIcon(g, 2, 56 + (invLists[1].length + i) % 16, item.getIconId());
					if (invCell != invLists[1].length + i) {
						continue;
					}
					invItem = item;
					if (invSub == 2 && (pendingAction == 2 || pendingAction == 1)) {
						continue;
					}
					Camera.drawText(g, item.getDetailText(false), 2, 72, 20, 0xf2fb, -1, 0);
				}
			}
			if (invSub == 2) {
				switch (pendingAction) {
				case 0: {
					if (invItem.getType() == 1 && invItem.getCategory() == 2) {
						// The option menu is anchored on the element after the selected cell;
						// canvas 20 serves the 3-option menu, 9 goods and 8 other equipment.
						GameScreens.drawCanvasAtElement(g, 20, 2, 56 + invCell % 16 + 1);
						Camera.drawHighlightAt(g, 20, 2 + invOption, 2, 56 + invCell % 16 + 1);
					} else {
						GameScreens.drawCanvasAtElement(g, invTab == 0 ? 9 : 8, 2, 56 + invCell % 16 + 1);
						Camera.drawHighlightAt(g, invTab == 0 ? 9 : 8, (invTab == 0 ? 2 : 2) + invOption, 2,
								56 + invCell % 16 + 1);
					}
					break;
				}
				case 1: {
					GameScreens.drawCanvas(g, 3);
					ImageHud.drawCenteredIcon(g, 3, 4, invItem.getIconId());
					Camera.drawText(g, invItem.getName(), 3, 5, 17, 0xf2fb, -1, 0);
					Camera.drawText(g, invItem.getUpgradeInfo(), 3, 6, 17, 0xf2fb, -1, 0);
					Camera.drawText(g, invItem.getUpgradeDescription(), 3, 7, 17, 0xf2fb, -1, 0);
					break;
				}
				case 2: {
					GameScreens.drawCanvas(g, 21);
					ImageHud.drawCenteredIcon(g, 21, 3, invItem.getIconId());
					int color = 0xf2fb;
					if (invItem.getType() == 0 && invItem.attributes[7] != 0) {
						color = 0xffce78;
					}
					StringBuffer buffer = new StringBuffer();
					if (invItem.getType() != 0) {
						buffer.append(invItem.getName());
					} else {
						buffer.append(invItem.getName());
						buffer.append("(Cấp bậc");
						buffer.append(invItem.attributes[4]);
						buffer.append(")");
						buffer.append("(");
						buffer.append(Game.qualityNames[invItem.attributes[11]]);
						buffer.append(")");
					}
					Camera.drawText(g, buffer.toString(), 21, 4, 20, color, -1, 0);
					Camera.drawText(g, invItem.getDetailText(true), 21, 5, 20, color, -1, 0);

					break;
				}
				case 3: {
					// Each draw until the bar is full advances it by one pixel and re-rolls
					// pendingItem from the loot of the box level; the last roll stays once the bar
					// is full and is what confirm grants.
					int level = Integer.parseInt(invItem.getDetail());

					// 开箱动画进行中时每帧随机抽取一件物品
					if (GameScreens.openProgress < Game.progressBar.getWidth()) {
						GameScreens.openProgress++;
						Item[] loot = Item.createLoot((byte) level);
						GameScreens.pendingItem = loot[MathUtil.random(loot.length)];
					}

					GameScreens.drawCanvas(g, 19);
					Camera.drawText(g,
							GameScreens.openProgress < Game.progressBar.getWidth() ? new StringBuffer().append("Đang mở")
									.append(invItem.getName()).toString() : "Bạn đã đạt được",
							19, 2, 0, 0xf2fb, -1, 0);
					ImageHud.drawCenteredIcon(g, 19, 3, GameScreens.pendingItem.getIconId());
					short[] rect = Camera.getRect(19, 4);
					g.drawRegion(Game.progressBar, 0, 0, GameScreens.openProgress, Game.progressBar.getHeight(), 0,
							rect[0] - Camera.originX, rect[1] - Camera.originY, 0);
					Camera.drawText(g, GameScreens.pendingItem.getName(), 19, 5, 17, 0xf2fb, -1, 0);
					break;
				}
				case 4: {
					GameScreens.drawCanvas(g, 29);
					Camera.drawText(g,
							"Bạn có chắc chắn muốn bỏ vật phẩm?",
							29, 4, 17, 0xf2fb, -1, 0);
					break;
				}
				case 5: {
					GameScreens.drawCanvas(g, 29);
					Camera.drawText(g, confirmText, 29, 4, 17, 0xf2fb, -1, 0);
					break;
				}
				default:
					break;
				}
			}
		}
		if (invMode == 0) {
			ImageHud.drawFollowTrail(g, 0, 3);
		} else if (invSub == 0 && invTab != -1) {
			ImageHud.drawFollowTrail(g, 2, 16 + invTab);
		} else if (invSub == 1) {
			ImageHud.drawFollowTrail(g, 2, 20 + invCell % 16);
		}

		if (messageVisible) {
			ImageHud.drawBanner(g, messageText);
		}
	}

	// 按模板编号排序，已设快捷键的装备移到最前
	private static void sortByValue(int[] itemIDs) {
		// Template IDs are cached beside the keys so the bubble sort below moves both arrays
		// together.
		int[] values = new int[itemIDs.length];
		for (int k = 0; k < values.length; k++) {
			values[k] = ((Item) Game.player.items.get(new StringBuffer().append("").append(itemIDs[k]).toString()))
					.getId();
		}
		// Ascending bubble sort by template ID; each swap exchanges the value and the key at the
		// same positions.
		for (int j = 1; j < itemIDs.length; j++) {
			for (int i = itemIDs.length - 1; i >= j; i--) {
				if (values[i] < values[i - 1]) {
					int temp = values[i - 1];
					values[i - 1] = values[i];
					values[i] = temp;
					temp = itemIDs[i - 1];
					itemIDs[i - 1] = itemIDs[i];
					itemIDs[i] = temp;
				}
			}
		}
		// Hotkeyed equipment moves to the front in slot order: each key found in stats[22 + k] is
		// swapped into position prior, which then advances.
		int prior = 0;
		for (int k = 0; k < 5; k++) {
			if (Game.player.stats[22 + k] != -1) {
				for (int i = itemIDs.length - 1; i >= k; i--) {
					if (itemIDs[i] == Game.player.stats[22 + k]) {
						int temp = itemIDs[prior];
						itemIDs[prior++] = itemIDs[i];
						itemIDs[i] = temp;
						break;
					}
				}
			}
		}
	}

	// ========================================================================
	// 技能界面
	// ========================================================================

	public static final void initSkillFrame() {
		// Every visit starts with the tab bar focused and nothing selected.
		GameScreens.skillState = 0;
		GameScreens.skillSub = 0;
		GameScreens.skillInner = 0;
		GameScreens.skillCursor = -1;
		GameScreens.skillMenuCursor = -1;
		GameScreens.skillKey = -1;
	}

	public static final void updateSkillFrame() {
		if (messageVisible) {
			// While a banner is up, keys 131072 and 327680 only close it.
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				messageVisible = false;
			}
			return;
		}
		switch (skillState) {
		case 0: {
			if (KeyInput.isKeyPressed(327680) || KeyInput.isKeyPressed(2)) {
				skillState = 1;
				skillCursor = 0;
			} else if (KeyInput.isKeyPressed(131072)) {
				if (Game.returnState == 19) {
					Game.setState((byte) 4);
				} else {
					Game.setState(Game.returnState);
				}
				return;
			} else if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(32)) {
				GameScreens.switchFrame(2);
				return;
			} else if (KeyInput.isKeyPressed(8) || KeyInput.isKeyPressed(128)) {
				GameScreens.switchFrame(5);
			}
			break;
		}
		case 1: {
			switch (skillSub) {
			case 0: {
				if (KeyInput.isKeyPressed(327680)) {
					// A locked skill whose level is a multiple of 10 (for example 0) opens the
					// learn prompt; any other skill opens its menu.
					if (Game.player.skills[skillCursor].level % 10 == 0 && !Game.player.skills[skillCursor].unlocked) {
						skillState = 2;
					} else {
						skillSub = 1;
						skillInner = 0;
						skillMenuCursor = 0;
					}
				} else if (KeyInput.isKeyPressed(1)) {
					// Up from skill 0 drops the cursor to -1 and returns focus to the tab bar.
					if (--skillCursor == -1) {
						skillState = 0;
					}
				} else if (KeyInput.isKeyPressed(2)) {
					skillCursor = ((skillCursor < 7) ? ++skillCursor : skillCursor);
				} else if (KeyInput.isKeyPressed(4)) {
					skillCursor = ((skillCursor != 7 && skillCursor > 3) ? (byte) (skillCursor - 3) : skillCursor);
				} else if (KeyInput.isKeyPressed(8)) {
					skillCursor = ((skillCursor != 0 && skillCursor < 4) ? (byte) (skillCursor + 3) : skillCursor);
				} else if (KeyInput.isKeyPressed(131072)) {
					skillState = 0;
					skillCursor = -1;
				}
				break;
			}
			case 1: {
				switch (skillInner) {
				case 0: {
					if (KeyInput.isKeyPressed(1)) {
						skillMenuCursor = ((skillMenuCursor > 0) ? --skillMenuCursor : skillMenuCursor);
					} else if (KeyInput.isKeyPressed(2)) {
						// Skills 0..3 have four menu rows and 4..7 have three.
						int type = ((skillCursor < 4) ? 4 : 3);
						skillMenuCursor = ((skillMenuCursor < type - 1) ? ++skillMenuCursor : skillMenuCursor);
					} else if (KeyInput.isKeyPressed(327680)) {
						if (skillCursor < 4) {
							switch (skillMenuCursor) {
							case 0: {
								skillInner = 1;
								break;
							}
							case 1: {
								messageText = Skill.messages[Game.player.skills[skillCursor].upgrade()];
								messageVisible = true;
								skillSub = 0;
								break;
							}
							case 2: {
								skillInner = 2;
								skillKey = 0;
								break;
							}
							case 3: {
								// Resetting points goes through checkAccess(8) only when
								// featureFlags[2] is 1; otherwise a banner explains it is
								// unavailable.
								if (Game.featureFlags[2] == 1) {
									skillSub = 0;
									ItemFlags.checkAccess((byte) 8);
								} else {
									skillSub = 0;
									messageText = "Thanh toán chưa mở, tạm không thể reset điểm.";
									messageVisible = true;
								}
								break;
							}
							}
						} else {
							switch (skillMenuCursor) {
							case 0: {
								skillInner = 1;
								break;
							}
							case 1: {
								messageText = Skill.messages[Game.player.skills[skillCursor].upgrade()];
								messageVisible = true;
								skillSub = 0;
								break;
							}
							case 2: {
								if (Game.featureFlags[2] == 1) {
									skillSub = 0;
									ItemFlags.checkAccess((byte) 8);
								} else {
									skillSub = 0;
									messageText = "Thanh toán chưa mở, tạm không thể reset điểm.";
									messageVisible = true;
								}
								break;
							}
							}
						}
					} else if (KeyInput.isKeyPressed(131072)) {
						skillSub = 0;
					}
					break;
				}
				case 1: {
					if (KeyInput.isKeyPressed(4)) {
						// The details view steps only onto neighbouring skills that are unlocked.
						if (skillCursor > 0 && Game.player.skills[skillCursor - 1].unlocked) {
							skillCursor--;
						}
					} else if (KeyInput.isKeyPressed(8)) {
						if (skillCursor < 7 && Game.player.skills[skillCursor + 1].unlocked) {
							skillCursor++;
						}
					} else if (KeyInput.isKeyPressed(131072)) {
						skillInner = 0;
					}
					break;
				}
				case 2: {
					if (KeyInput.isKeyPressed(1)) {
						skillKey = ((skillKey > 0) ? --skillKey : skillKey);
					} else if (KeyInput.isKeyPressed(2)) {
						skillKey = ((skillKey < 3) ? ++skillKey : skillKey);
					} else if (KeyInput.isKeyPressed(131072)) {
						skillInner = 0;
					} else if (KeyInput.isKeyPressed(327680)) {
						// The chosen skill takes hotkey slot skillKey through swapHotkey and a
						// banner confirms it.
						Game.player.skills[skillCursor].swapHotkey(skillKey);
						messageText = "Thiết lập phím tắt thành công!";
						messageVisible = true;
						skillInner = 0;
					}
					break;
				}
				case 3: {
					if (KeyInput.isKeyPressed(327680)) {
						Game.player.skills[skillCursor].reset();
						skillSub = 0;
					} else if (KeyInput.isKeyPressed(131072)) {
						skillSub = 0;
					}
					break;
				}
				}
				break;
			}
			}
			break;
		}
		case 2: {
			if (KeyInput.isKeyPressed(327680)) {
				// tryUnlock's result chooses between the success and not-enough-points banners,
				// and the grid regains focus either way.
				if (Game.player.skills[skillCursor].tryUnlock()) {
					messageText = "Quá trình rèn luyện thành công, kỹ năng đã mở";
				} else {
					messageText = "Kỹ năng điểm không đủ!";
				}
				skillState = 1;
				messageVisible = true;
			} else if (KeyInput.isKeyPressed(131072)) {
				skillState = 1;
			}
			break;
		}
		}
	}

	public static final void drawSkillFrame(Graphics g) {
		GameScreens.drawCanvas(g, 4);
		GameScreens.drawCanvas(g, 0);
		Camera.drawHighlight(g, 0, 4);
		// The highlight and description are hidden while the details view shows them in its own
		// panel.
		if (skillCursor != -1 && skillInner != 1) {
			Camera.drawHighlight(g, 4, 7 + skillCursor);
			Camera.drawText(g, Game.player.skills[skillCursor].getDescription(), 4, 32, 20, 0xf2fb, -1, 0);
		}
		ImageHud.drawNumberAtCellCorner(g, Game.player.stats[11], 4, 15);
		int cellOffset = 16;
		// Each skill uses two elements from 16: the icon at 16 + 2i and its level at 17 + 2i, with
		// a lock drawn over locked skills.
		for (int i = 0; i < 8; i++) {
			ImageHud.drawCenteredIcon(g, 4, cellOffset, Game.player.skills[i].getIconIndex());
			ImageHud.drawNumberAtCellCorner(g, Game.player.skills[i].level, 4, cellOffset + 1);
			if (!Game.player.skills[i].unlocked) {
				short[] pos = Camera.getRect(4, cellOffset);
				g.drawImage(Game.lockIcon, pos[0] - Camera.originX, pos[1] - Camera.originY, 0);
			}
			cellOffset += 2;
		}
		ImageHud.drawNumberAtCell(g, Game.player.money, 4, 33, true);
		switch (skillState) {
		case 0: {
			ImageHud.drawFollowTrail(g, 0, 4);
			break;
		}
		case 1: {
			switch (skillSub) {
			case 0: {
				if (skillCursor != -1) {
					ImageHud.drawFollowTrail(g, 4, 16 + skillCursor * 2);
				}
				break;
			}
			case 1: {
				switch (skillInner) {
				case 0: {
					// The menu is anchored on the skill's level element; canvas 10 serves skills
					// 0..3 and canvas 12 skills 4..7.
					GameScreens.drawCanvasAtElement(g, (skillCursor < 4 ? 10 : 12), 4, 17 + skillCursor * 2);
					Camera.drawHighlightAt(g, (skillCursor < 4 ? 10 : 12), 2 + skillMenuCursor, 4, 17 + skillCursor * 2);
					break;
				}
				case 1: {
					GameScreens.drawCanvas(g, 21);
					ImageHud.drawCenteredIcon(g, 21, 3, Game.player.skills[skillCursor].getIconIndex());
					Camera.drawText(g, Game.player.skills[skillCursor].getName(), 21, 4, 17, 0xf2fb, -1, 0);
					Camera.drawText(g, Game.player.skills[skillCursor].getDescription(), 21, 5, 20, 0xf2fb, -1, 0);
					break;
				}
				case 2: {
					GameScreens.drawCanvasAtElement(g, (skillCursor < 4 ? 10 : 12), 4, 17 + skillCursor * 2);
					Camera.drawHighlightAt(g, (skillCursor < 4 ? 10 : 12), 2 + skillMenuCursor, 4, 17 + skillCursor * 2);
					GameScreens.drawCanvas(g, 11);
					Camera.drawHighlight(g, 11, 2 + skillKey);
					break;
				}
				case 3: {
					GameScreens.drawCanvas(g, 29);
					Camera.drawText(g,
							"Bạn có muốn thiết lập lại kỹ năng? & Khôi phục kỹ năng cấp 1.",
							29, 4, 17, 0xf2fb, -1, 0);
					break;
				}
				}
				break;
			}
			}
			break;
		}
		case 2: {
			GameScreens.drawCanvas(g, 29);

			Camera.drawText(g, new StringBuffer().append("Bạn có muốn học kỹ năng này không? &học tập").append(Game.player.skills[skillCursor].getRequiredPoints()).append("Điểm kỹ năng").toString(), 29, 4, 17, 0xf2fb, -1, 0);
			break;
		}
		}

		if (messageVisible) {
			ImageHud.drawBanner(g, messageText);
		}
	}

	public static final void initOptionFrame() {
		// Each visit starts with the tab bar focused.
		optState = 0;
		optSub = 0;
		optCursor = -1;
	}

	public static final void updateOptionFrame() {
		// While a banner is up, keys 131072 and 327680 only close it.
		if (messageVisible) {
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				messageVisible = false;
			}
			return;
		}

		switch (optState) {
		case 0: {
			if (KeyInput.isKeyPressed(327680) || KeyInput.isKeyPressed(2)) {
				optState = 1;
				optSub = 0;
				optCursor = 0;
			} else if (KeyInput.isKeyPressed(131072)) {
				if (Game.returnState == 19) {
					Game.setState((byte) 4);
				} else {
					Game.setState(Game.returnState);
				}
				return;
			} else if (KeyInput.isKeyPressed(4) || KeyInput.isKeyPressed(32)) {
				GameScreens.switchFrame(24);
				return;
			} else if (KeyInput.isKeyPressed(8) || KeyInput.isKeyPressed(128)) {
				GameScreens.switchFrame(1);
			}
			break;
		}
		case 1: {
			switch (optSub) {
			case 0: {
				// Up from row 0 leaves the cursor at -1 and returns focus to the tab bar.
				if (KeyInput.isKeyPressed(1)) {
					optCursor--;
					if (optCursor == -1) {
						optState = 0;
					}
				} else if (KeyInput.isKeyPressed(2)) {
					optCursor = optCursor < optCodes.length - 1 ? ++optCursor : optCursor;
				} else if (KeyInput.isKeyPressed(8)) {
					// Rows 2 and 3 are reached from each other with right and left.
					if (optCursor == 2) {
						optCursor++;
					}
				} else if (KeyInput.isKeyPressed(4)) {
					if (optCursor == 3) {
						optCursor--;
					}
				} else if (KeyInput.isKeyPressed(327680)) {
					// Row 0 opens statistics, 1 the achievement list, 2 and 3 the auto-potion
					// prompt, 4 the return-to-menu prompt.
					switch (optCursor) {
					case 0: {
						optSub = 5;
						initStatistics();
						break;
					}
					case 1: {
						optSub = 4;
						initAchievementList();
						break;
					}
					case 2:
					case 3: {
						optSub = 2;
						break;
					}
					case 4: {
						optSub = 3;
						break;
					}
					}
				} else if (KeyInput.isKeyPressed(131072)) {
					optState = 0;
					optCursor = -1;
				}
				break;
			}
			case 1: {
				if (KeyInput.isKeyPressed(327680)) {
					return;
				} else if (KeyInput.isKeyPressed(131072)) {
					optSub = 0;
				}
				break;
			}
			case 2: {
				if (KeyInput.isKeyPressed(327680)) {
					if (optCursor == 2) {
						// Row 2 turns auto-potion on and row 3 turns it off.
						Game.autoPotion = true;
						optSub = 0;
					} else if (optCursor == 3) {
						Game.autoPotion = false;
						optSub = 0;
					}
				} else if (KeyInput.isKeyPressed(131072)) {
					optSub = 0;
				}
				break;
			}
			case 3: {
				if (KeyInput.isKeyPressed(327680)) {
					// Resources are released before the game moves to state 2.
					Game.releaseResources();
					Game.setState((byte) 2);
				} else if (KeyInput.isKeyPressed(131072)) {
					optSub = 0;
				}
				break;
			}
			case 4: {
				updateAchievementList();
				break;
			}
			case 5: {
				updateStatistics();
				break;
			}
			}
			break;
		}
		}
	}

	public static final void drawOptionFrame(Graphics g) {
		// The base canvases are drawn unless the achievement list, which draws its own canvas, is
		// open.
		if (optState != optState || optSub != 4) {
			GameScreens.drawCanvas(g, 7);
			GameScreens.drawCanvas(g, 0);
			Camera.drawHighlight(g, 0, 7);
			ImageHud.drawNumberAtCell(g, Game.player.money, 7, 13, true);
		}
		switch (optState) {
		case 0: {
			ImageHud.drawFollowTrail(g, 0, 7);
			break;
		}
		case 1: {
			// optCodes turns the row into its canvas 7 element.
			Camera.drawHighlight(g, 7, optCodes[optCursor]);
			switch (optSub) {
			case 0: {
				ImageHud.drawFollowTrail(g, 7, optCodes[optCursor]);
				break;
			}
			case 1: {
				GameScreens.drawCanvas(g, 29);
				Camera.drawText(g,
						optCursor == 4 ? "Xác nhận bật nhạc?" : "Xác nhận tắt nhạc?",
						29, 4, 17, 0xf2fb, -1, 0);
				break;
			}
			case 2: {
				GameScreens.drawCanvas(g, 29);
				Camera.drawText(g,
						optCursor == 2 ? "Xác nhận bật tự động uống thuốc?"
								: "Xác nhận tắt tự động uống thuốc?",
						29, 4, 17, 0xf2fb, -1, 0);
				break;
			}
			case 3: {
				GameScreens.drawCanvas(g, 29);
				Camera.drawText(g, "Quay lại menu chính?", 29, 4, 17, 0xf2fb, -1, 0);
				break;
			}
			case 4: {
				drawAchievementList(g);
				break;
			}
			case 5: {
				drawStatistics(g);
				break;
			}
			}
			break;
		}
		}
	}

	public static final void closeFrame() {
		// Runs the current frame's exit hook, resets list scrolling and drops the arrow image.
		exitFrame(currentFrame);
		listRow = 0;
		listScroll = 0;
		Game.arrowImage = null;
	}

	public static final void initExchangeFrame() {
		// A fresh material list is built for each visit and the list starts at the top.
		GameScreens.exchangeItems = null;
		GameScreens.exchangeItems = Item.createLoot((byte) 7);
		listRow = 0;
		listScroll = 0;
	}

	public static final void exitExchangeFrame() {
		// The material list is dropped so the next visit rebuilds it.
		GameScreens.exchangeItems = null;
		listRow = 0;
		listScroll = 0;
	}

	// 用 10 个材料兑换对应数额的金币
	public static final void updateExchangeFrame() {
		// While a banner is up, keys 131072 and 327680 only close it.
		if (messageVisible) {
			if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
				messageVisible = false;
				messageText = "";
			}
			return;
		}
		if (KeyInput.isKeyPressed(131072)) {
			exitExchangeFrame();
			Game.setState(Game.returnState);
		}
		// Up moves the highlight first and scrolls only from the top row, never below offset 0.
		if (KeyInput.isKeyPressed(1)) {
			if (listRow > 0) {
				listRow--;
			} else {
				listScroll--;
				if (listScroll < 0) {
					listScroll = 0;
				}
			}
		} else if (KeyInput.isKeyPressed(2)) {
			// Eight rows are visible; past the last one the list scrolls, clamped to
			// priceTable.length - 8 = 1.
			if (GameScreens.listRow < 7) {
				GameScreens.listRow++;
			} else {
				GameScreens.listScroll++;
				if (GameScreens.listScroll + 8 > GameScreens.priceTable.length) {
					GameScreens.listScroll = GameScreens.priceTable.length - 8;
				}
			}
		} else if (KeyInput.isKeyPressed(327680)) {
			// Trading takes ten units of the stack keyed by lastItemId and pays
			// priceTable[listScroll + listRow]: row 2 at scroll 1 pays entry 3, which is 400. An
			// emptied stack is removed.
			Item item = (Item) Game.player.inventory.get(new StringBuffer().append(GameScreens.lastItemId).append("").toString());
			if (item == null) {
				messageVisible = true;
				messageText = GameScreens.msgFail;
				return;
			}
			if (item.attributes[2] >= 10) {
				item.attributes[2] -= 10;
				Game.player.gainMoney(GameScreens.priceTable[GameScreens.listScroll + GameScreens.listRow]);
				if (item.attributes[2] <= 0) {
					Game.player.inventory.remove(new StringBuffer().append(GameScreens.lastItemId).append("").toString());
				}
				messageVisible = true;
				messageText = GameScreens.msgSuccess;
			} else {
				messageVisible = true;
				messageText = GameScreens.msgFail;
			}
		}
	}

	public static final void drawExchangeFrame(Graphics g) {
		GameScreens.drawCanvas(g, 16);

		// Thumb positions equal the scroll range plus one: 9 - 8 + 1 = 2.
		ImageHud.drawScrollThumb(g, 16, 49, listScroll, GameScreens.priceTable.length - 8 + 1);
		Camera.drawHighlight(g, 16, 7 + listRow);

		Camera.drawElement(g, 16, 41 + listRow);

		StringBuffer buffer = new StringBuffer();
		// Eight rows are drawn, each with icon, name and price at elements 15 + i, 23 + i and 31 +
		// i.
		for (int i = 0; i <= 7; i++) {
			buffer.delete(0, buffer.length());
			buffer.append(exchangeItems[i + GameScreens.listScroll].getName());
			buffer.append("x10");
			ImageHud.drawCenteredIcon(g, 16, 15 + i, GameScreens.exchangeItems[i + GameScreens.listScroll].getIconId());
			short[] rect = Camera.getRect(16, i + 23);
			MathUtil.drawBorderedText(g, buffer.toString(), rect[0] + (rect[2] >> 1) - Camera.originX, rect[1] + rect[3] - Camera.originY, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, -1);

			buffer.delete(0, buffer.length());
			buffer.append(priceTable[i + listScroll]);
			rect = Camera.getRect(16, i + 31);
			MathUtil.drawBorderedText(g, buffer.toString(), rect[0] + (rect[2] >> 1) - Camera.originX, rect[1] + rect[3] - Camera.originY, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, -1);
		}
		buffer.delete(0, buffer.length());
		buffer.append(lastItemId);
		// The highlighted row's material code is stored for updateExchangeFrame's trade.
		GameScreens.lastItemId = exchangeItems[listRow + listScroll].getCode();
		Item item = (Item) Game.player.inventory.get(buffer.toString());
		short itemCount = 0;
		if (item != null) {
			itemCount = item.attributes[2];
		}

		short[] pos = Camera.getRect(16, 39);
		buffer.delete(0, buffer.length());
		buffer.append(itemCount);
		MathUtil.drawBorderedText(g, buffer.toString(), pos[0] + (pos[2] >> 1) - Camera.originX, pos[1] + pos[3] - Camera.originY, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, -1);

		pos = Camera.getRect(16, 40);
		buffer.delete(0, buffer.length());
		buffer.append(Game.player.money);
		MathUtil.drawBorderedText(g, buffer.toString(), pos[0] + (pos[2] >> 1) - Camera.originX, pos[1] + pos[3] - Camera.originY, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, -1);

		if (messageVisible) {
			ImageHud.drawBanner(g, messageText);
		}
	}

	private static void initAchievementList() {
		// The list restarts at the top, and the treasure suffix counts treasureIds entries already
		// set to -1, out of the array length.
		GameScreens.textCache = null;

		GameScreens.listRow = 0;
		GameScreens.listScroll = 0;
		if (Game.player.treasureIds != null) {
			int count = 0;
			for (int i = Game.player.treasureIds.length - 1; i >= 0; i--) {
				if (Game.player.treasureIds[i] == -1) {
					count++;
				}
			}
			GameScreens.treasureProgressText.delete(0, GameScreens.treasureProgressText.length());
			GameScreens.treasureProgressText.append(", Đã hoàn thành");
			GameScreens.treasureProgressText.append(count);
			GameScreens.treasureProgressText.append("/");
			GameScreens.treasureProgressText.append(Game.player.treasureIds.length);
			GameScreens.treasureProgressText.append(".");
		}
	}

	private static void exitAchievementList() {
		GameScreens.textCache = null;

		GameScreens.listRow = 0;
		GameScreens.listScroll = 0;
	}

	private static void updateAchievementList() {
		// Leaving resets the list, but the arrow keys below are still checked in the same call.
		if (KeyInput.isKeyPressed(131072)) {
			optSub = 0;
			exitAchievementList();
		}
		if (KeyInput.isKeyPressed(1)) {
			if (GameScreens.listRow > 0) {
				GameScreens.listRow--;
			} else {
				GameScreens.listScroll--;
				if (GameScreens.listScroll < 0) {
					GameScreens.listScroll = 0;
				}
			}
		} else if (KeyInput.isKeyPressed(2)) {

			// With 3 rows shown and 18 entries, down moves the highlight to row 2 and then scrolls
			// up to offset 15.
			if (GameScreens.listRow >= GameScreens.textRows - 1) {
				GameScreens.listScroll++;
				if (GameScreens.listScroll + GameScreens.textRows > 18) {
					GameScreens.listScroll = 18 - GameScreens.textRows;
				}
			} else {
				GameScreens.listRow++;
			}
		}
	}

	private static void drawAchievementList(Graphics graphics) {
		GameScreens.drawCanvas(graphics, 6);
		// 15 thumb positions match offsets 0..14 drawn by ImageHud.drawScrollThumb.
		ImageHud.drawScrollThumb(graphics, 6, 21, GameScreens.listScroll, 15);

		ImageHud.drawNumberAtCell(graphics, Game.player.money, 2, 73, true);
		Camera.drawHighlight(graphics, 6, 12 + GameScreens.listRow);
		short[] region;
		int i = 0;
		// Three titles are drawn; the description and reward below follow the highlighted entry.
		while (i < 3) {
			GameScreens.textCache = Achievements.getTitleWithStatus((byte) (i + GameScreens.listScroll));
			region = Camera.getRect(6, 15 + i);
			TextRenderer.drawWrappedText(graphics, GameScreens.textCache, -1, region[0] - Camera.originX, region[1] - Camera.originY, region[2], region[3], 20, 0xf2fb, -1);
			i++;
		}
		GameScreens.textCache = null;
		GameScreens.textCache = Achievements.getDescriptionText((byte) (GameScreens.listRow + GameScreens.listScroll));
		// Entry 13 gets the treasure progress suffix built in initAchievementList.
		if (GameScreens.listRow + GameScreens.listScroll == 13) {
			GameScreens.textCache = new StringBuffer().append(GameScreens.textCache).append(GameScreens.treasureProgressText.toString()).toString();
		}
		Camera.drawText(graphics, GameScreens.textCache, 6, 18, 20, 0xf2fb, -1, 0);
		GameScreens.textCache = null;
		GameScreens.textCache = Achievements.getRewardText((byte) (GameScreens.listRow + GameScreens.listScroll));
		Camera.drawText(graphics, GameScreens.textCache, 6, 19, 20, 0xf2fb, -1, 0);
	}

	public static final void queueReward(byte achievementId) {
		// Takes the lowest free slot; when all five are full the ID is dropped.
		for (int i = 0; i < GameScreens.rewardQueue.length; i++) {
			if (GameScreens.rewardQueue[i] == -1) {
				GameScreens.rewardQueue[i] = achievementId;
				return;
			}
		}
	}

	public static final void pollRewardQueue() {
		// A new popup starts only when none is active, Game.state is 4 and MiscFlags.busy is
		// false; the lowest filled slot goes first.
		if (GameScreens.rewardId >= 0 || Game.state != 4 || MiscFlags.busy)
			return;
		for (int i = 0; i < GameScreens.rewardQueue.length; i++) {
			if (GameScreens.rewardQueue[i] > -1) {
				GameScreens.showReward(GameScreens.rewardQueue[i]);
				GameScreens.rewardQueue[i] = -1;
				return;
			}
		}
	}

	public static final void showReward(byte achievementId) {
		// Starts effect 4 and a vibration; the panel itself waits for the effect to finish.
		GameScreens.rewardId = achievementId;
		GameScreens.rewardShown = true;
		EffectAnimation.show((byte) 4, Game.effectSprites, (short) 76, 120, 160, null, (byte) 1);
		Game.vibrate(3, 200);
	}

	public static final void hideReward() {
		// Frees the popup so pollRewardQueue can take the next ID.
		GameScreens.rewardId = -1;
		GameScreens.rewardShown = false;
	}

	public static final void drawRewardPopup(Graphics g) {
		pollRewardQueue();
		if (GameScreens.rewardId < 0) {
			return;
		}
		// Nothing is drawn while effect dialog 4 plays; on the first draw after it, the canvas is
		// drawn 100 pixels up, rewardShown is cleared and a longer vibration runs, and later draws
		// show the title and reward.
		if (EffectAnimation.dialogs[4] == null || EffectAnimation.dialogs[4].playing == 0) {
			if (GameScreens.rewardShown) {
				GameScreens.drawCanvasAt(g, 25, 0, -100);
				GameScreens.rewardShown = false;
				Game.vibrate(5, 400);

				return;
			} else {
				drawCanvas(g, 25);
				Camera.drawText(g, Achievements.getTitleWithStatus(GameScreens.rewardId), 25, 3, 17, 0xf2fb, -1, 0);
				Camera.drawText(g,
						new StringBuffer().append("Đạt được phần thưởng:&").append(Achievements.getRewardText(GameScreens.rewardId)).toString(),
						25, 4, 20, 0xf2fb, -1, 0);
			}
		}
	}

	public static final boolean updateRewardPopup() {
		// Returns true while a popup is up and its effect has finished; only once rewardShown is
		// cleared does key 327680 close it.
		if (GameScreens.rewardId < 0) {
			return false;
		}
		if (EffectAnimation.dialogs[4] != null && EffectAnimation.dialogs[4].isFinished() == false) {
			return false;
		}

		if (KeyInput.isKeyPressed(327680) && GameScreens.rewardShown == false) {
			hideReward();
		}
		return true;
	}

	private static void initStatistics() {
		// Builds the text from progressValues[1] and three MathUtil.timePart parts (2, 1, 0) of
		// playTime and of progressValues[0].
		StringBuffer buffer;
		(buffer = new StringBuffer()).append("Liên kích cao nhất:").append(Achievements.progressValues[1]).append("&Thời gian trò chơi:").append(MathUtil.timePart((byte) 2, Game.player.playTime)).append("Thời gian").append(MathUtil.timePart((byte) 1, Game.player.playTime)).append(" phút ").append(MathUtil.timePart((byte) 0, Game.player.playTime)).append(" giây");
		buffer.append("&Tổng thời gian trò chơi:").append(MathUtil.timePart((byte) 2, Achievements.progressValues[0])).append("Thời gian").append(MathUtil.timePart((byte) 1, Achievements.progressValues[0])).append(" phút ").append(MathUtil.timePart((byte) 0, Achievements.progressValues[0])).append(" giây");
		GameScreens.textCache = buffer.toString();
	}

	private static void exitStatistics() {
		GameScreens.textCache = null;
	}

	private static void updateStatistics() {
		// Either key returns to the option list and drops the cached text.
		if (KeyInput.isKeyPressed(131072) || KeyInput.isKeyPressed(327680)) {
			optSub = 0;
			exitStatistics();
		}
	}

	private static void drawStatistics(Graphics g) {
		GameScreens.drawCanvas(g, 29);
		Camera.drawText(g, GameScreens.textCache, 29, 4, 20, 0xf2fb, -1, 0);
	}

	private static void drawTreasureFrame(Graphics g) {
		switch (GameScreens.rewardStep) {
		case 0: {
			// When canvas 25 finishes sliding in, the rewards are shown.
			if (ImageHud.stepSlide(g, 25, 0, 0, 0, 11)) {
				GameScreens.rewardStep = 1;
			}
			break;
		}
		case 1: {
			GameScreens.drawCanvas(g, 25);
			Camera.drawText(g, new StringBuffer().append("Đạt được bảo tàng:").append(GameScreens.treasureNumber).append("Số bảo tàng").toString(), 25, 3, 17, 0xf2fb, -1, 0);
			Camera.drawText(g, GameScreens.rewardText, 25, 4, 20, 0xf2fb, -1, 0);
			break;
		}
		}
	}

	private static void buildTreasureText() {
		// Each reward present adds one '&'-terminated line; gold is left out when it is -1.
		GameScreens.rewardText = "";
		if (GameScreens.rewardGoldAmt != -1) {
			GameScreens.rewardText = new StringBuffer().append(GameScreens.rewardText).append("Kim tiền +").append(GameScreens.rewardGoldAmt).append("&").toString();
		}
		if (GameScreens.rewardGoods != null) {
			GameScreens.rewardText = new StringBuffer().append(GameScreens.rewardText).append("Vật phẩm +").append(GameScreens.rewardGoods.getName()).append(GameScreens.rewardGoods.getDetailText(true)).append("&").toString();
		}
		if (GameScreens.rewardWeapon != null) {
			GameScreens.rewardText = new StringBuffer().append(GameScreens.rewardText).append("Trang bị +").append(GameScreens.rewardWeapon.getName()).append("&").toString();
		}
	}

	private static void updateTreasureFrame() {
		// Goods are stored once and the rest stacked: a count of 3 stores 1 and adds 2; equipment
		// is added rewardWeaponCount times.
		if (GameScreens.rewardStep == 1 && KeyInput.isKeyPressed(327680)) {
			if (GameScreens.rewardGoldAmt != -1) {
				Game.player.gainMoney(GameScreens.rewardGoldAmt);
			}
			if (GameScreens.rewardGoods != null) {
				Game.player.storeItem(GameScreens.rewardGoods, true);
				if (GameScreens.rewardItemCount > 1) {
					Game.player.addItemStack(GameScreens.rewardGoods, GameScreens.rewardItemCount - 1, false);
				}
			}
			if (GameScreens.rewardWeapon != null) {
				for (int i = 0; i < rewardWeaponCount; i++) {
					Game.player.addItem(rewardWeapon, true);
				}
			}
			// The opened treasure's entry is set to -1, which the loop below and
			// initAchievementList count as found.
			Game.player.treasureIds[Game.player.openedTreasure] = -1;
			// 所有宝藏都已取得时解锁成就
			for (int i = 0; i < Game.player.treasureIds.length && Game.player.treasureIds[i] == -1; i++) {
				// The loop reaches the last index only when every entry is -1, which unlocks
				// achievement 13.
				if (i == Game.player.treasureIds.length - 1) {
					Achievements.unlock(Game.player, (byte) 13);
				}
			}
			Game.setState(Game.returnState);
		}
	}

	private static void initTreasureFrame() {
		// The reward text is rebuilt here because exitTreasureFrame sets it to null.
		buildTreasureText();
		GameScreens.rewardStep = 0;
	}

	private static void exitTreasureFrame() {
		// Reward fields return to their empty values so the next treasure starts clean.
		GameScreens.rewardGoldAmt = -1;
		GameScreens.treasureNumber = -1;
		GameScreens.rewardGoods = null;
		GameScreens.rewardWeapon = null;
		GameScreens.rewardText = null;
		GameScreens.rewardItemCount = 0;
		GameScreens.rewardWeaponCount = 0;
	}

	public static final void drawDeathFrame(Graphics g) {
		// Shows the penalty text; updateDeathFrame applies it.
		GameScreens.drawCanvas(g, 25);

		Camera.drawText(g, "Trở lại thành phố chết", 25, 3, 17, 0xf2fb, -1, 0);
		Camera.drawText(g, "Bạn đã bị thương, mau đến cảng Noah tiếp nhận trị liệu. & kinh nghiệm -10% & kim tiền -10%",
				25, 4, 20, 0xf2fb, -1, 0);
	}

	public static final void updateDeathFrame() {
		if (KeyInput.isKeyPressed(327680)) {
			KeyInput.clear();
			// Money and experience each drop by a tenth, truncated: 1234 gold loses 123. stats[2]
			// is refilled from stats[3] before moving to map 3 at 14 * start + start / 2 in each
			// axis, so start 10 gives 145.
			Game.player.gainMoney((-Game.player.money * 10) / 100);
			Game.player.gainExp((-Game.player.exp * 10) / 100);
			Game.player.stats[2] = Game.player.stats[3];
			Game.changeMap(3, (short) (14 * Game.map.startX + (Game.map.startX >> 1)), (short) (14 * Game.map.startY + (Game.map.startY >> 1)), 1, true);
		}
	}

	private static void initStoreFrame() {
		// Also used to refresh the gift page after a claim; it resets storeState to 0, so callers
		// set the page afterwards.
		storeCursor = 0;
		storeState = 0;
		storeBought = false;
		storeBox = Camera.getRect(28, 3);
		storeIdx = -1;
		for (byte i = 0; i < 3; i++) {
			if (!ItemFlags.flags[i]) {
				storeIdx = i;
				break;
			}
		}
		// Gift thresholds: gift 2 needs savedValue of at least 20, gift 1 at least 10, gift 0
		// needs both of its ItemFlags entries set.
		storeAvail[2] = ItemFlags.savedValue >= 20 && !ItemFlags.flags[2];
		storeAvail[1] = ItemFlags.savedValue >= 10 && !ItemFlags.flags[1];
		storeAvail[0] = ItemFlags.validFlags[0] && ItemFlags.unlockedFlags[0] && !ItemFlags.flags[0];
		storeAnyAvail = storeAvail[0] || storeAvail[1] || storeAvail[2];
		storeDesc = new StringBuffer();
		if (storeIdx == -1) {
			storeDesc.append("Bạn đã thu thập đủ!");
			return;
		}
		if (storeIdx == 1 || storeIdx == 2) {
			// Gifts 1 and 2 show how much remains: gift 2 with savedValue 13 needs 2 * 10 - 13 = 7
			// more.
			if (storeIdx * 10 - ItemFlags.savedValue <= 0) {
				storeDesc.append("Nhấn vào đây để được nhận");
			} else {
				storeDesc.append("Cần sử dụng");
				storeDesc.append(storeIdx * 10 - ItemFlags.savedValue);
				storeDesc.append("Yếu tố có thể đạt được miễn phí");
			}
		}
		storeDesc.append(GameScreens.storeDescs[storeIdx]);
	}

	// ========================================================================
	// 商店界面
	// ========================================================================

	private static void updateStoreFrame() {
		// The already-bought dialog takes over until key 131072 closes it.
		if (storeBought) {
			if (KeyInput.isKeyPressed(131072)) {
				KeyInput.clear();
				storeBought = false;
			}
			return;
		}
		switch (storeState) {
		case 0: {
			if (KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				// Row 4 rebuilds the gift data and opens the gift page.
				if (storeCursor == 4) {
					initStoreFrame();
					storeState = 1;
					return;
				}
				// Pets are capped at six, matching the buffer size in loadPetList.
				if (storeCursor == 0 && Game.player.pets.size() >= 6) {
					Game.noticeText = "Sủng vật đã đầy, không thể mua.";
					Game.noticeVisible = true;
					return;
				}
				// Rows 0..3 map to access codes 6..9; row 0 also checks whether unlockedFlags[6]
				// marks it as already bought.
				ItemFlags.checkAccess((byte) (6 + storeCursor));
				if (storeCursor == 0) {
					storeBought = ItemFlags.unlockedFlags[6];
				}
				if (!storeBought && ItemFlags.unlockedFlags[ItemFlags.current]) {
					ItemFlags.selectItem((byte) (6 + storeCursor), false);
				}
				ItemFlags.petPaidState = 17;
				ItemFlags.petCancelState = 17;
				return;
			}
			if (KeyInput.isKeyPressed(131072)) {
				Game.setState((byte) 4);
				return;
			}
			if (KeyInput.isKeyPressed(1)) {
				// Adding length - 1 modulo length steps back one row with wrap: row 0 becomes 4.
				storeCursor += GameScreens.storeOptions.length - 1;
				storeCursor %= GameScreens.storeOptions.length;
				return;
			}
			if (KeyInput.isKeyPressed(2)) {
				storeCursor++;
				storeCursor %= GameScreens.storeOptions.length;
				return;
			}
			break;
		}
		case 1: {
			if (KeyInput.isKeyPressed(327680)) {
				KeyInput.clear();
				// Only the current gift can be claimed, and only while its condition holds.
				if (storeIdx == -1 || !storeAvail[storeIdx]) {
					break;
				}
				switch (storeIdx) {
				case 0: {
					Item item = Item.create((short) 1, (short) 29);
					Game.player.storeItem(item, false);
					SummonedPet pet = SummonedPet.cloneFromRegistry(-1);
					Game.player.addPet(pet);
					item = Item.create((short) 1, (short) 47);
					Game.player.addItemStack(item, 5, false);
					break;
				}
				case 1: {
					Item item = Item.create((short) 1, (short) 26);
					Game.player.addItemStack(item, 10, false);
					item = Item.create((short) 1, (short) 27);
					Game.player.addItemStack(item, 10, false);
					item = Item.create((short) 1, (short) 28);
					Game.player.addItemStack(item, 5, false);
					break;
				}
				case 2: {
					Item item = Item.create((short) 1, (short) 36);
					Game.player.addItemStack(item, 5, false);
					break;
				}
				}
				// The claim is flagged and saved, then the page is rebuilt so the next unclaimed
				// gift appears.
				ItemFlags.flags[storeIdx] = true;
				ItemFlags.saveRecords();
				Game.noticeText = "Nhận lấy lễ vật thành công!";
				Game.noticeVisible = true;
				initStoreFrame();
				storeState = 0;
				return;
			}
			if (KeyInput.isKeyPressed(131072)) {
				initStoreFrame();
				storeState = 0;
			}
			break;
		}
		}
	}

	private static void drawStoreFrame(Graphics graphics) {
		// The already-bought dialog replaces the whole store while storeBought is set.
		if (storeBought) {
			MathUtil.drawDialog(graphics, "Đã mua sắm, không thể lặp lại mua sắm!",
					"", "Quay lại", 0xf2fb, -1);
			return;
		}
		GameScreens.drawCanvas(graphics, 28);

		Camera.drawText(graphics, "Quay lại", 28, 5, 17, 0xf2fb, -1, 0);
		int color;
		switch (GameScreens.storeState) {
		case 0: {
			blinkCounter++;
			Camera.drawText(graphics, "Trò chơi phụ trợ", 28, 2, 17, 0xf2fb, -1, 0);
			Camera.drawText(graphics, "Xác nhận", 28, 4, 17, 0xf2fb, -1, 0);
			// The gift row blinks white on even counts while a gift is claimable; the cursor row
			// is drawn in the highlight colour with arrows at both box edges, five pixels below
			// its text line.
			for (int i = 0; i < GameScreens.storeOptions.length; i++) {
				color = GameScreens.colorGift;
				// 有可领取的礼物时该项闪烁
				if (i == 4) {
					if (storeAnyAvail && blinkCounter % 2 == 0) {
						if (color != 0xffffff) {
							color = 0xffffff;
						}
					}
				} else {
					color = GameScreens.colorNormal;
				}
				if (i == GameScreens.storeCursor) {
					color = GameScreens.colorHighlight;
				}
				MathUtil.drawBorderedText(graphics, GameScreens.storeOptions[i],
						GameScreens.storeBox[0] + GameScreens.storeBox[2] / 2 - Camera.originX,
						GameScreens.storeBox[1] + 10 + i * 22 - Camera.originY, Graphics.HCENTER | Graphics.TOP, color, -1);
				if (i == GameScreens.storeCursor) {
					graphics.drawImage(Game.arrowImage,
							GameScreens.storeBox[0] - Camera.originX,
							GameScreens.storeBox[1] + 15 + i * 22 - Camera.originY,
							Graphics.VCENTER | Graphics.LEFT);
					graphics.drawImage(Game.arrowImage,
							GameScreens.storeBox[0] + GameScreens.storeBox[2] - Camera.originX,
							GameScreens.storeBox[1] + 15 + i * 22 - Camera.originY,
							Graphics.VCENTER | Graphics.RIGHT);
				}
			}
			break;
		}
		case 1: {
			Camera.drawText(graphics, "Nhận lấy lễ vật", 28, 2, 17, 0xf2fb, -1, 0);
			Camera.drawText(graphics, GameScreens.storeDesc.toString(), 28, 3, 17, 0xf2fb, -1, 0);
			// The claim label appears only while the current gift is claimable.
			if (storeIdx != -1 && storeAvail[GameScreens.storeIdx]) {
				Camera.drawText(graphics, "Nhận lấy", 28, 4, 17, 0xf2fb, -1, 0);
			}
			break;
		}
		}
	}

	private static void updateInaFrame() {
		// With storeBought set, key 131072 is checked here only while key 327680 is also held;
		// otherwise unlockedFlags[6] decides storeBought and, if not bought and validFlags[6] is
		// set, item 6 is selected.
		if (KeyInput.isKeyPressed(327680)) {
			if (storeBought) {
				if (KeyInput.isKeyPressed(131072)) {
					KeyInput.clear();
					storeBought = false;
				}
				return;
			}
			storeBought = ItemFlags.unlockedFlags[6];
			KeyInput.clear();
			if (!storeBought && ItemFlags.validFlags[6]) {
				if (!ItemFlags.unlockedFlags[6]) {
					ItemFlags.selectItem((byte) 6, ItemFlags.isValidType((byte) 6));
				}
			}
			ItemFlags.petPaidState = 8;
			ItemFlags.petCancelState = 8;
		} else if (KeyInput.isKeyPressed(131072)) {
			// Key 131072 returns to the return state, or to state 4 when that state is 19.
			Game.setState(Game.returnState == 19 ? 4 : Game.returnState);
		}
	}

	private static void drawInaFrame(Graphics graphics) {
		// Same already-bought dialog as the store; otherwise the prompt offers the Ina purchase.
		if (storeBought) {
			MathUtil.drawDialog(graphics, "Đã mua sắm, không thể lặp lại mua sắm!", "",
					"Quay lại", 0xf2fb, -1);
			return;
		}
		GameScreens.drawCanvas(graphics, 29);
		Camera.drawText(graphics, "Bạn có muốn vào \"menu phụ trợ\"&mua \"Ina phụ trợ\"?", 29, 4, 17, 0xf2fb, -1, 0);
	}
}
