/**
 * Tracks one skill as a row index into GameData.skillTable and buys it with Game.player.stats[11].
 * tryUnlock pays the unlock cost, upgrade pays for each next row, and downgrade or reset refund
 * what was paid since the unlock. pendingLevels and spentPoints record that span, and every
 * purchase or refund calls Game.player.refresh((byte) 2). swapHotkey exchanges key bindings with
 * another of the player's skills.
 */
public final class Skill {
	/**
	 * skill messages
	 */
	public static final String[] messages = { "Thêm điểm thành công!", "Điểm kỹ năng không đủ!",
			"Cấp bậc đã đầy!" };
	/**
	 * the key codes of the skill hotkeys 1, 3, 7 and 9
	 */
	public static final int[] hotkeyCodes = { 32, 128, 2048, 8192 };
	/**
	 * Row index into GameData.skillTable and skillTexts; a row where level % 10 == 9 is treated as
	 * the skill's last row.
	 */
	public int level;
	/**
	 * Rows gained since unlocking, with the unlock itself counting as 1; subtracting pendingLevels
	 * - 1 from level returns to the unlock row.
	 */
	public int pendingLevels;
	public int capacity;
	public boolean unlocked;
	public int cooldown;
	/**
	 * Points paid by upgrade since the last reset or downgrade; both of those refund it.
	 */
	public int spentPoints;
	/**
	 * Index into hotkeyCodes; the one-argument constructor passes 5.
	 */
	public int hotkeySlot;

	public Skill(int level) {
		this(level, 5);
	}

	public Skill(int level, int hotkeySlot) {
		this.level = level;
		pendingLevels = 0;
		unlocked = false;
		spentPoints = 0;
		this.hotkeySlot = hotkeySlot;
		capacity = 250;
		cooldown = 0;
	}

	public final void setCooldown(int cooldown) {
		this.cooldown = cooldown;
		if (this.cooldown < 0) {
			this.cooldown = 0;
		}
	}

	public final boolean isPassive() {
		if (GameData.skillTable[level][1] == 2) {
			return true;
		}
		return false;
	}

	public final short[] getFrameData() {
		return GameData.skillFrames[level];
	}

	public final int getRequiredPoints() {
		return GameData.skillTable[level][6];
	}

	public final int getNextRequiredPoints() {
		return GameData.skillTable[level + 1][6];
	}

	public final String getName() {
		return GameData.skillTexts[level][0];
	}

	public final int getId() {
		return GameData.skillTable[level][0];
	}

	public final String getLevelText(boolean isNext) {
		// At the last row of a group of ten, such as level 19, there is no next row to show.
		if (isNext && level % 10 == 9) {
			return "Đã đạt đến đẳng cấp cao nhất!";
		}
		StringBuffer buf = new StringBuffer();
		buf.append(isNext ? "Hạ cấp," : "Level,");
		buf.append(GameData.skillTexts[isNext ? level + 1 : level][1]);
		return buf.toString();
	}

	public final String getDescription() {
		StringBuffer buf = new StringBuffer();
		if (!unlocked) {
			buf.append("&Cần ");
			buf.append(getRequiredPoints());
			buf.append("Điểm kỹ năng mở ra");
		} else {
			buf.append("&Cần ");
			// Unlocked skills show the next upgrade cost, except at the last row, where the
			// current row's cost is shown.
			buf.append(level % 10 == 9 ? getRequiredPoints() : getNextRequiredPoints());
			buf.append("Điểm kỹ năng");
		}
		buf.append("&");
		buf.append(getLevelText(false));
		if (unlocked) {
			buf.append("&");
			buf.append(getLevelText(true));
		}
		return buf.toString();
	}

	public final boolean tryUnlock() {
		if (Game.player.stats[11] < getRequiredPoints()) {
			return false;
		}
		// Unlocking takes the current row's cost and raises pendingLevels to 1 without changing
		// level.
		Game.player.stats[11] -= getRequiredPoints();
		pendingLevels++;
		unlocked = true;
		Game.player.refresh((byte) 2);
		return true;
	}

	public final void reset() {
		Game.player.stats[11] += spentPoints;
		spentPoints = 0;
		// level is moved back before the refund so that getRequiredPoints reads the unlock row.
		// Unlocked at 20 and upgraded twice gives level 22 and pendingLevels 3; reset returns to
		// 20 and refunds row 20's cost.
		if (unlocked) {
			// unlocking raised no level; its points come back too
			level -= pendingLevels - 1;
			Game.player.stats[11] += getRequiredPoints();
		}
		pendingLevels = 0;
		unlocked = false;
		Game.player.refresh((byte) 2);
	}

	public final void levelUp() {
		// Raises the row without taking points, so a later downgrade moves back over it but
		// refunds nothing for it.
		level++;
		pendingLevels++;
		unlocked = true;
	}

	public final int upgrade() {
		// level maximum
		if (GameData.skillTable[level][2] == -1) {
			return 2;
		}
		if (Game.player.stats[11] < getNextRequiredPoints()) {
			return 1;
		}
		// All three cost reads come before level++, so they read the same next row.
		Game.player.stats[11] -= getNextRequiredPoints();
		spentPoints += getNextRequiredPoints();
		level++;
		pendingLevels++;
		Game.player.refresh((byte) 2);
		// count skills at maximum level by kind
		int[] maxedCounts = new int[2];
		for (int i = 0; i < Game.player.skills.length; i++) {
			if (GameData.skillTable[Game.player.skills[i].level][2] == -1) {
				if (Game.player.skills[i].isPassive()) {
					maxedCounts[0]++;
					// The count hits exactly 4 once per scan whether four or more skills of that
					// kind are maxed; unlock ignores repeats.
					if (maxedCounts[0] == 4) {
						Achievements.unlock(Game.player, (byte) 15);
					}
				} else {
					maxedCounts[1]++;
					if (maxedCounts[1] == 4) {
						Achievements.unlock(Game.player, (byte) 16);
					}
				}
			}
		}
		return 0;
	}

	public final short getIconIndex() {
		return GameData.skillTable[level][9];
	}

	/**
	 * decrease point
	 */
	public final boolean downgrade() {
		// Refuses when only the unlock level is held; otherwise it refunds all upgrades at once
		// and leaves the skill unlocked.
		if (pendingLevels == 1) {
			return false;
		}
		Game.player.stats[11] += spentPoints;
		spentPoints = 0;
		level -= pendingLevels - 1;
		pendingLevels = 1;
		Game.player.refresh((byte) 2);
		return true;
	}

	public final void swapHotkey(int type) {
		if (hotkeySlot == type) {
			return;
		}
		int toIndex = 0, fromIndex = 0;
		// Skips index 0 and finds the actionKeys rows bound to the target code and to this skill's
		// code, which are then swapped.
		for (int i = 1; i < Game.player.actionKeys.length; i++) {
			if (Game.player.actionKeys[i][0] == Skill.hotkeyCodes[type]) {
				toIndex = i;
			} else if (Game.player.actionKeys[i][0] == Skill.hotkeyCodes[hotkeySlot]) {
				fromIndex = i;
			}
		}
		Game.player.actionKeys[toIndex][0] = Skill.hotkeyCodes[hotkeySlot];
		Game.player.actionKeys[fromIndex][0] = Skill.hotkeyCodes[type];
		for (int i = 0; i < Game.player.skills.length; i++) {
			// The skill that held slot type takes this skill's old slot.
			if (Game.player.skills[i].hotkeySlot == type) {
				Game.player.skills[i].hotkeySlot = hotkeySlot;
				hotkeySlot = type;
				return;
			}
		}
	}
}
