/*
 * Saves and loads game state in MIDP record stores, with one store per kind of data. "RMS_ROL"
 * holds the player, "RMS_SEN" holds progress and settings, "RMS_PUB" holds data shared by all
 * slots, and "RMS_CFG" holds nothing yet. save turns static game state into bytes with serialize
 * and stores them through writeRecord. load fetches the bytes with readRecord and deserialize
 * reads them back in exactly the same field order. The 1-based slot number doubles as the record
 * ID. A record of one byte marks an empty slot. saveSlots and slotLabels hold the loaded player
 * and summary text for each of the three slots.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStoreManager {

	/**
	 * Starts at 1, matching the 1-based slot numbers that the methods here take.
	 */
	public static byte currentSlot= 1;

	// Player data loaded from each of the three save slots
	public static Player[] saveSlots= new Player[3];

	/**
	 * Money read from "RMS_PUB" lands here rather than on a player.
	 */
	public static int savedMoney;

	// Summary text shown for each save slot
	public static String[] slotLabels= null;

	/**
	 * slotIndex is 1-based. Marks the slot empty in memory, then overwrites its "RMS_ROL" and
	 * "RMS_SEN" records with a single zero byte, which load rejects. slotLabels must already
	 * exist, and both stores must already exist because they are opened without creation.
	 * Otherwise the exception is caught and the method returns early.
	 */
	public static final void clearSlot(int slotIndex) {
		try {
			slotLabels[slotIndex - 1] = "Chưa sử dụng kho lưu trữ này!";
			saveSlots[slotIndex - 1] = null;
			RecordStore rs;
			if ((rs = RecordStore.openRecordStore("RMS_ROL",false)) != null) {
				// A one-byte record is the empty-slot marker that load checks with data.length <=
				// 1.
				rs.setRecord(slotIndex, new byte[1],0,1);
			}
			rs.closeRecordStore();
			if ((rs = RecordStore.openRecordStore("RMS_SEN",false)) != null) {
				rs.setRecord(slotIndex, new byte[1],0,1);
			}
			rs.closeRecordStore();
		} catch (Exception exc) {
			return;
		}
	}

	/**
	 * Writes through out, which wraps byteOut, and returns byteOut's contents. The write order
	 * must match deserialize field for field. "RMS_CFG" yields an empty array and any unknown type
	 * yields null.
	 */
	private static byte[] serialize(String type, int slot, ByteArrayOutputStream byteOut, DataOutputStream out) throws Exception {
		byte[] data;
		if (type.equals("RMS_ROL")) {
			out.writeInt(Game.player.exp);
			out.writeInt(Game.player.expToNextLevel);
			out.writeByte(Game.player.tierIndex);
			out.writeBoolean(Game.player.clearedNormal);
			out.writeBoolean(Game.player.clearedHard);
			// The difficulty setting is stored as one flag and read back into the player's hard
			// field.
			out.writeBoolean(Game.config.difficulty == 1);
			// A null treasure list is written as count 0, so it loads back as an empty array.
			if (Game.player.treasureIds != null) {
				out.writeInt(Game.player.treasureIds.length);
				int i = 0;
				while (i < Game.player.treasureIds.length) {
					out.writeInt(Game.player.treasureIds[i]);
					++i;
				}
			} else {
				out.writeInt(0);
			}
			out.writeInt(Game.player.playTime);
			out.writeInt(Game.player.stats.length);
			int statIdx = 0;
			while (statIdx < Game.player.stats.length) {
				out.writeShort(Game.player.stats[statIdx]);
				++statIdx;
			}
			// Map keys are not written. Load rebuilds each key from the item's code.
			Enumeration keys = Game.player.items.keys();
			out.writeInt(Game.player.items.size());
			while (keys.hasMoreElements()) {
				Item item;
				item = (Item)Game.player.items.get(keys.nextElement());
				MathUtil.writeArray(item.attributes,out);
				MathUtil.writeArray(item.bonuses,out);
			}
			// Inventory entries store only attributes, with no bonuses.
			keys = Game.player.inventory.keys();
			out.writeInt(Game.player.inventory.size());
			while (keys.hasMoreElements()) {
				Item entry;
				entry = (Item)Game.player.inventory.get(keys.nextElement());
				MathUtil.writeArray(entry.attributes,out);
			}
			// Each skill takes six shorts and one boolean, read back in the same order.
			out.writeInt(Game.player.skills.length);
			int skillIdx = 0;
			while (skillIdx < Game.player.skills.length) {
				Skill skill = Game.player.skills[skillIdx];
				out.writeShort(skill.level);
				out.writeShort(skill.pendingLevels);
				out.writeBoolean(skill.unlocked);
				out.writeShort(skill.spentPoints);
				out.writeShort(skill.hotkeySlot);
				out.writeShort(skill.capacity);
				++skillIdx;
			}
			out.writeInt(Game.player.equipped.length);
			int j = 0;
			while (j < Game.player.equipped.length) {
				out.writeShort(Game.player.equipped[j]);
				++j;
			}
			out.writeInt(Game.player.derivedStats.length);
			int j2 = 0;
			while (j2 < Game.player.derivedStats.length) {
				out.writeShort(Game.player.derivedStats[j2]);
				++j2;
			}
			Enumeration petKeys = Game.player.pets.keys();
			// Pet keys are numeric strings parsed to int so load can rebuild them. An unparsable
			// key throws and fails the save.
			out.writeInt(Game.player.lastPetKey);
			out.writeInt(Game.player.pets.size());
			while (petKeys.hasMoreElements()) {
				String key = (String)petKeys.nextElement();
				SummonedPet pet = (SummonedPet)Game.player.pets.get(key);
				out.writeInt(Integer.parseInt(key));
				MathUtil.writeArray(pet.stats,out);
				MathUtil.writeArray(pet.props,out);
			}
			if (Game.player.companion != null) {
				// 0 is written when there is no companion. On load, the lookup then gets null
				// unless a pet was stored under key "0".
				out.writeInt(Game.player.companion.petKey);
			} else {
				out.writeInt(0);
			}
			// No count is written here, so loading relies on the new player's actionKeys array
			// having the same length.
			int comboIdx = 0;
			while (comboIdx < Game.player.actionKeys.length) {
				MathUtil.writeIntArray(Game.player.actionKeys[comboIdx],out);
				++comboIdx;
			}
			data = byteOut.toByteArray();
		} else if (type.equals("RMS_SEN")) {
			out.writeByte(Game.mode);
			out.writeInt(Game.lastMapIndex);
			// The settings block always holds exactly 100 shorts, preceded by that count.
			out.writeInt(100);
			int i = 0;
			while (i < 100) {
				out.writeShort(Game.settings[i]);
				++i;
			}
			// The count is the full array length, but null entries write nothing. deserialize
			// skips the same null entries, so both sides must see the same missions as null.
			out.writeInt(Mission.missions.length);
			int missionIdx = 0;
			while (missionIdx < Mission.missions.length) {
				if (Mission.missions[missionIdx] != null) {
					out.writeShort(Mission.missions[missionIdx].kind);
				}
				++missionIdx;
			}
			// Saving "RMS_SEN" is the step that records the current player as this slot's player
			// and refreshes its label.
			saveSlots[slot - 1] = Game.player;
			refreshLabel((byte) slot);
			data = byteOut.toByteArray();
		} else if (type.equals("RMS_PUB")) {
			// Layout: an unlock flag, 4 progress ints, 18 achievement flags, money, then stored
			// goods (attributes only) and stored equipment (attributes plus bonuses).
			out.writeBoolean(Game.unlockedAll);
			int i = 0;
			while (i < 4) {
				out.writeInt(Achievements.progressValues[i]);
				++i;
			}
			int achievedIdx = 0;
			while (achievedIdx < 18) {
				out.writeBoolean(Achievements.achieved[achievedIdx]);
				++achievedIdx;
			}
			out.writeInt(Game.player.money);
			Enumeration keys = GameMenu.storedGoods.keys();
			out.writeInt(GameMenu.storedGoods.size());
			while (keys.hasMoreElements()) {
				Item item;
				item = (Item)GameMenu.storedGoods.get(keys.nextElement());
				MathUtil.writeArray(item.attributes,out);
			}
			keys = GameMenu.storedEquipment.keys();
			out.writeInt(GameMenu.storedEquipment.size());
			while (keys.hasMoreElements()) {
				Item archived;
				archived = (Item)GameMenu.storedEquipment.get(keys.nextElement());
				MathUtil.writeArray(archived.attributes,out);
				MathUtil.writeArray(archived.bonuses,out);
			}
			data = byteOut.toByteArray();
		} else if (type.equals("RMS_CFG")) {
			data = byteOut.toByteArray();
		} else {
			data = null;
		}
		return data;
	}

	/**
	 * Mirrors serialize. "RMS_ROL" builds a separate Player in saveSlots[slot - 1] and leaves
	 * Game.player alone, while the other types write straight into static game state. Returns true
	 * unless a read throws.
	 */
	private static boolean deserialize(String type, int slot, DataInputStream in) throws Exception {
		if (type.equals("RMS_ROL")) {
			int i = slot - 1;
			saveSlots[i] = null;
			// The loops below put into this new Player's items, inventory, skills, pets and
			// actionKeys, so its constructor has to create them.
			saveSlots[i] = new Player();
			saveSlots[i].exp = in.readInt();
			saveSlots[i].expToNextLevel = in.readInt();
			saveSlots[i].tierIndex = in.readByte();
			saveSlots[i].clearedNormal = in.readBoolean();
			saveSlots[i].clearedHard = in.readBoolean();
			saveSlots[i].hard = in.readBoolean();
			int targetCount = in.readInt();
			saveSlots[i].treasureIds = new int[targetCount];
			int j = 0;
			while (j < saveSlots[i].treasureIds.length) {
				saveSlots[i].treasureIds[j] = in.readInt();
				++j;
			}
			saveSlots[i].playTime = in.readInt();
			int statCount = in.readInt();
			// stats is allocated only if the constructor left it null. Otherwise the existing
			// array must hold at least statCount entries.
			if (saveSlots[i].stats == null) {
				saveSlots[i].stats = new short[statCount];
			}
			int statIdx = 0;
			while (statIdx < statCount) {
				saveSlots[i].stats[statIdx] = in.readShort();
				++statIdx;
			}
			int itemCount = in.readInt();
			int itemIdx = 0;
			while (itemIdx < itemCount) {
				Item item;
				item = new Item();
				item.attributes = MathUtil.readArray(in);
				item.bonuses = MathUtil.readArray(in);
				saveSlots[i].items.put(new StringBuffer().append(item.getCode()).append("").toString(),item);
				++itemIdx;
			}
			int inventoryCount = in.readInt();
			int inventoryIdx = 0;
			while (inventoryIdx < inventoryCount) {
				Item entry;
				entry = new Item();
				entry.attributes = MathUtil.readArray(in);
				saveSlots[i].inventory.put(new StringBuffer().append(entry.getCode()).append("").toString(),entry);
				++inventoryIdx;
			}
			int skillCount = in.readInt();
			int skillIdx = 0;
			while (skillIdx < skillCount) {
				Skill skill;
				// Each skill is rebuilt with its loop index, so skillCount must not exceed the new
				// player's skills array length.
				skill = new Skill(skillIdx);
				skill.level = in.readShort();
				skill.pendingLevels = in.readShort();
				skill.unlocked = in.readBoolean();
				skill.spentPoints = in.readShort();
				skill.hotkeySlot = in.readShort();
				skill.capacity = in.readShort();
				saveSlots[i].skills[skillIdx] = skill;
				++skillIdx;
			}
			int equips = in.readInt();
			saveSlots[i].equipped = new short[equips];
			int ei = 0;
			while (ei < equips) {
				saveSlots[i].equipped[ei] = in.readShort();
				++ei;
			}
			int dstats = in.readInt();
			saveSlots[i].derivedStats = new short[dstats];
			int di = 0;
			while (di < dstats) {
				saveSlots[i].derivedStats[di] = in.readShort();
				++di;
			}
			saveSlots[i].lastPetKey = in.readInt();
			int petCount = in.readInt();
			int petIdx = 0;
			while (petIdx < petCount) {
				int petKey = in.readInt();
				SummonedPet pet;
				pet = new SummonedPet();
				pet.petKey = petKey;
				pet.stats = MathUtil.readArray(in);
				pet.props = MathUtil.readArray(in);
				// A pet collects items when its stat 17 equals 5.
				pet.collectsItems = pet.stats[17] == 5;
				saveSlots[i].pets.put(new StringBuffer().append(petKey).append("").toString(),pet);
				++petIdx;
			}
			int companionKey = in.readInt();
			// A companion key of 0, or any key not among the loaded pets, leaves companion null.
			saveSlots[i].companion = (SummonedPet)saveSlots[i].pets.get(String.valueOf(companionKey));
			int comboIdx = 0;
			while (comboIdx < saveSlots[i].actionKeys.length) {
				saveSlots[i].actionKeys[comboIdx] = MathUtil.readIntArray(in);
				++comboIdx;
			}
		} else if (type.equals("RMS_SEN")) {
			Game.mode = in.readByte();
			Game.lastMapIndex = in.readInt();
			// A saved map index above zero also becomes Mission.lastIndex and sets the boot stage
			// and code.
			if (Game.lastMapIndex > 0) {
				Mission.lastIndex = Game.lastMapIndex;
				Game.bootStage = 2;
				Game.bootCode = 194;
			}
			int settingsCount = in.readInt();
			int si = 0;
			// settingsCount comes from the record, so it must not exceed the length of
			// Game.settings.
			while (si < settingsCount) {
				Game.settings[si] = in.readShort();
				++si;
			}
			int missionCount = in.readInt();
			int missionIdx = 0;
			while (missionIdx < missionCount) {
				if (Mission.missions[missionIdx] != null) {
					Mission.missions[missionIdx].kind = in.readShort();
				}
				++missionIdx;
			}
		} else if (type.equals("RMS_PUB")) {
			Game.unlockedAll = in.readBoolean();
			int i4 = 0;
			while (i4 < 4) {
				Achievements.progressValues[i4] = in.readInt();
				++i4;
			}
			int i5 = 0;
			while (i5 < 18) {
				Achievements.achieved[i5] = in.readBoolean();
				++i5;
			}
			// Money is kept aside in savedMoney, not applied to any player.
			savedMoney = in.readInt();
			int num;
			// A count of zero or less skips the block. Entries are added to the existing maps, and
			// an entry with the same code replaces the old one.
			if ((num = in.readInt()) > 0) {
				int num2 = 0;
				while (num2 < num) {
					Item item;
					item = new Item();
					item.attributes = MathUtil.readArray(in);
					GameMenu.storedGoods.put(new StringBuffer().append(item.getCode()).append("").toString(),item);
					++num2;
				}
			}
			if ((num = in.readInt()) > 0) {
				int num3 = 0;
				while (num3 < num) {
					Item item;
					item = new Item();
					item.attributes = MathUtil.readArray(in);
					item.bonuses = MathUtil.readArray(in);
					GameMenu.storedEquipment.put(new StringBuffer().append(item.getCode()).append("").toString(),item);
					++num3;
				}
			}
		} else type.equals("RMS_CFG");
		return true;
	}

	/**
	 * For example, save("RMS_ROL", 2) writes record 2 of store "RMS_ROL". Any exception, including
	 * a null data array from an unknown type, is printed and returns false.
	 */
	public static final boolean save(String type, int index) {
		try {
			ByteArrayOutputStream byteArrayOutputStream;
			byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] data;
			data = serialize(type,index,byteArrayOutputStream,new DataOutputStream(byteArrayOutputStream));
			boolean written = writeRecord(type,index,data);
			byteArrayOutputStream.close();
			return written;
		} catch (Exception ioe) {
			ioe.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns false when the record is missing, has one byte or fewer (the empty-slot marker), or
	 * fails to parse.
	 */
	public static final boolean load(String type, int index) {
		try {
			byte[] data;
			if ((data = readRecord(type,index)) == null || data.length <= 1) {
				return false;
			}
			DataInputStream in;
			in = new DataInputStream(new ByteArrayInputStream(data));
			deserialize(type,index,in);
			in.close();
			return true;
		} catch (Exception ioe) {
			ioe.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates the store if needed and pads it so record ID recordIndex exists. For example, a
	 * store with 1 record and index 3 gains placeholder records 2 and 3, and then 3 is
	 * overwritten. This relies on addRecord handing out IDs 1, 2, 3 and so on in order.
	 */
	private static boolean writeRecord(String recordStoreName, int recordIndex, byte[] data) {
		boolean written = false;
		RecordStore rs = null;
		try {
			if ((rs = RecordStore.openRecordStore(recordStoreName,true)) == null) {
				return false;
			}
			// Pad the store with placeholder records until the slot exists
			while (rs.getNumRecords() < recordIndex) {
				rs.addRecord(new byte[1],0,1);
			}
			rs.setRecord(recordIndex,data,0,data.length);
			written = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Closing runs after a failed write as well, so the store is not left open.
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return written;
	}

	/**
	 * Returns null when the store has fewer records than recordIndex, or on any error.
	 */
	private static byte[] readRecord(String recordStoreName, int recordIndex) {
		byte[] data = null;
		try {
			RecordStore rs = null;
			if ((rs = RecordStore.openRecordStore(recordStoreName,true)) == null) {
				return null;
			}
			if (rs.getNumRecords() < recordIndex) {
				rs.closeRecordStore();
				return null;
			}
			data = rs.getRecord(recordIndex);
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * Fills slotLabels for slots 1 to 3 by loading each slot's player. A failed load leaves that
	 * saveSlots entry as it was. "RMS_PUB" record 1 is also loaded once per pass. The label uses
	 * the class name indexed by stats[20] and playTime split into hours, minutes and seconds.
	 */
	public static final void refreshLabels() {
		if (slotLabels == null) {
			slotLabels = new String[3];
		}
		int i = 0;
		while (i < 3) {
			load("RMS_ROL",1 + i);
			load("RMS_PUB",1);
			if (saveSlots[i] == null) {
				// Label for a slot with no saved player.
				slotLabels[i] = "Chưa lưu trữ!";
			} else {
				slotLabels[i] = new StringBuffer().append("Ghi chép: Nghề nghiệp:").append(GameScreens.classNames[saveSlots[i].stats[20]]).append("& Thời gian:").append(MathUtil.timePart((byte)2,saveSlots[i].playTime)).append(" giờ ").append(MathUtil.timePart((byte)1,saveSlots[i].playTime)).append(" phút ").append(MathUtil.timePart((byte)0,saveSlots[i].playTime)).append(" giây").toString();
			}
			++i;
		}
	}

	/**
	 * Rebuilds the label for one 1-based slot from saveSlots in the same format as refreshLabels.
	 * slotLabels must already exist.
	 */
	public static final void refreshLabel(byte slotIndex) {
		int index = slotIndex - 1;
		if (saveSlots[index] == null) {
			slotLabels[index] = "Chưa lưu trữ!";
		} else {
			slotLabels[slotIndex - 1] = new StringBuffer().append("Ghi chép: Nghề nghiệp:").append(GameScreens.classNames[saveSlots[index].stats[20]]).append("& Thời gian:").append(MathUtil.timePart((byte)2,saveSlots[index].playTime)).append(" giờ ").append(MathUtil.timePart((byte)1,saveSlots[index].playTime)).append(" phút ").append(MathUtil.timePart((byte)0,saveSlots[index].playTime)).append(" giây").toString();
		}
	}
}
