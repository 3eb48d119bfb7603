/**
 * Tracks eighteen achievements held in shared static arrays. updateProgress turns play time, best
 * combo and a lowest-is-best value into unlocks. unlock sets each flag once, then passes the index
 * to applyReward and GameScreens.queueReward. The text getters split each achievementTexts entry
 * of the form title|condition||reward, and applyStartRewards grants the stat rewards again for
 * flags already set.
 */
public final class Achievements {
	/**
	 * progress values
	 */
	public static int[] progressValues = new int[4];
	/**
	 * Achievements unlock states
	 */
	public static boolean[] achieved = new boolean[18];
	/**
	 * Achievements Titles and Contents
	 */
	public static final String[] achievementTexts = {
			"Bị thương|Tùy thuộc mỗi cửa kiểm tra||Gia tăng 50 điểm sinh mệnh",
			"Tiêu diệt ngay tức khắc|Tùy từng cửa, sức mạnh tấn công trong 30 giây||Gia tăng 10 điểm lực công kích",
			"Nâng cấp sủng vật|Sủng vật thăng cấp có 99 cấp||",
			"Trò chơi chính|Kích hoạt trò chơi||Gia tăng kim tiền 1000(tất cả nghề nghiệp)",
			"Khoảng Tín vương |tin nhắn kim ngạch tích lũy 30 nguyên ||miễn phí mở ra tất cả đại lục. ( tất cả chức nghiệp công cộng )",
			"Liên kích|liên kích cao nhất đạt tới 100||Gia tăng thể lực 50",
			"Liên kích| Cao nhất đạt tới 500||Gia tăng thể lực 100",
			"Liên kích cuối cùng|liên kích cao nhất đạt tới 1000||Gia tăng thể lực 100, điểm sinh mệnh 100",
			"Chơi thử|Thời gian chơi khoảng 15 phút trở lên||Gia tăng kim tiền 1000(tất cả nghề nghiệp)",
			"Người chơi chung|Thời gian tích lũy hơn 1 giờ|| Tăng kim tiền 1000 (tất cả nghề nghiệp)",
			"Người chơi bậc cao|Thời gian chơi tích lũy hơn 5 giờ||Gia tăng kim tiền 5000(tất cả nghề nghiệp)",
			"Trò chơi|Thời gian tích lũy từ 10 giờ trở lên||Gia tăng kim tiền 10000(tất cả nghề nghiệp)",
			"Tân binh|Cấp 10||Gia tăng 1 điểm kỹ năng",
			"Tìm bảo tàng|Tìm được bản đồ của tất cả bảo tàng|| Gia tăng kim tiền 10000(tất cả nghề nghiệp)",
			"Hành trình kết thúc|Sử dụng tùy ý nghề nghiệp qua cửa một lần|| tăng độ khó trò chơi. Kim tiền thêm 10000 (tất cả nghề nghiệp)",
			"Phòng thủ|Tùy thuộc từng nghề nghiệp||Gia tăng điểm kỹ năng 10",
			"Công kích chủ động|Tùy loại nhưng kỹ năng chủ động có tất cả 5 cấp|| Tăng điểm kỹ năng 10",
			"Săn bắt|Thông qua cửa Săn bắt|| Được một bảo rương cấp cao nhất" };

	/**
	 * update achievements progress
	 */
	public static final boolean updateProgress(byte index, int value) {
		// The index picks a progressValues slot; only slots 0 to 2 have rules, and any other index
		// changes nothing and returns false.
		switch (index) {
		case 0:
			progressValues[index] += value;// time
			// Slot 0 adds up time at 3600 * 1000 units per hour. The chain unlocks only the
			// highest tier reached on this call: one call jumping from 0 to 2 hours unlocks 9 but
			// not 8. This slot always ends by returning false.
			if (progressValues[index] >= 3600 * 1000 * 10) {
				unlock(Game.player, (byte) 11);
			} else if (progressValues[index] >= 3600 * 1000 * 5) {
				unlock(Game.player, (byte) 10);
			} else if (progressValues[index] >= 3600 * 1000) {
				unlock(Game.player, (byte) 9);
			} else if (progressValues[index] >= 15 * 60 * 1000) {
				unlock(Game.player, (byte) 8);
			}
			break;
		case 1:
			// Slot 1 keeps the best value seen; an equal or lower value is rejected with false, so
			// the unlocks below run only on a new record.
			if (value > progressValues[index]) {
				progressValues[index] = value;
			} else {
				return false;
			}
			// Only the highest tier is unlocked per call: a first record of 600 unlocks 6, and 5
			// only if an earlier record of 100 to 499 did.
			if (progressValues[index] >= 1000) {
				unlock(Game.player, (byte) 7);
			} else if (progressValues[index] >= 500) {
				unlock(Game.player, (byte) 6);
			} else if (progressValues[index] >= 100) {
				unlock(Game.player, (byte) 5);
			}
			return true;
		case 2:
			// Slot 2 keeps the lowest value, with 0 meaning nothing stored yet, so the first value
			// is always taken; 45 then 28 stores 28 and unlocks 1.
			if ((value < progressValues[index]||progressValues[index]==0)) {
				progressValues[index] = value;
			} else {
				return false;
			}
			if (progressValues[index] <= 30) {
				unlock(Game.player, (byte) 1);
			}
			return true;
		default:
			break;
		}
		return false;
	}

	public static final boolean unlock(Player player, byte index) {
		// Repeats return false, so each reward is granted at most once while the flag stays set.
		if (achieved[index]) {
			return false;
		}
		// The flag must be set first, because applyReward does nothing while it is false.
		achieved[index] = true;
		applyReward(player, index);
		GameScreens.queueReward(index);
		return true;
	}

	public static final String getTitleWithStatus(byte index) {
		int find = achievementTexts[index].indexOf("|");
		StringBuffer buf = new StringBuffer();
		buf.append(achievementTexts[index].substring(0, find));
		buf.append(achieved[index] ? "(Đã đạt)" : "(Không đạt)");
		return buf.toString();
	}

	public static final String getDescriptionText(byte index) {
		// The condition lies between the first '|' and the first '||'; an entry without both
		// separators makes substring throw.
		int find = achievementTexts[index].indexOf("|") + 1;
		int end = achievementTexts[index].indexOf("||");
		return achievementTexts[index].substring(find, end);
	}

	public static final String getRewardText(byte index) {
		// The reward text is everything after the first '||'.
		int find = achievementTexts[index].indexOf("||") + 2;
		int end = achievementTexts[index].length();
		return achievementTexts[index].substring(find, end);
	}

	public static final void applyReward(Player player, byte index) {
		// Grants nothing unless the achievement is flagged and a player exists, so
		// applyStartRewards can call it for any index.
		if (!achieved[index] || player == null) {
			return;
		}
		switch (index) {
		case 0:// add hp
			player.stats[2] += 50;
			player.stats[3] += 50;
			break;
		case 1:// add attack
			player.stats[6] += 10;
			break;
		// Index 2 and index 17 grant nothing here.
		case 2:
			break;
			// add money
		case 3:
			player.gainMoney(1000);
			break;
			// unlock all regions
		case 4:
			// Unlike the other cases, which change only the player, this one sets global flags,
			// stores 4 in Game.stateValues[7] and calls ItemFlags.saveRecords.
			ItemFlags.unlockedFlags[0] = true;
			ItemFlags.unlockedFlags[2] = ItemFlags.unlockedFlags[3] = ItemFlags.unlockedFlags[4] = true;
			Game.stateValues[7] = 4;
			ItemFlags.saveRecords();
			break;
			// add stamina
		case 5:
			player.stats[4] += 50;
			player.stats[5] += 50;
			break;
			// add 100 stamina
		case 6:
			player.stats[4] += 100;
			player.stats[5] += 100;
			break;
			// add 100 hp and stamina
		case 7:
			player.stats[2] += 100;
			player.stats[3] += 100;
			player.stats[4] += 100;
			player.stats[5] += 100;
			break;
			// add 1k money
		case 8:
			player.gainMoney(1000);
			break;
		case 9:
			player.gainMoney(1000);
			break;
		case 10:
			player.gainMoney(5000);
			break;
		case 11:
			player.gainMoney(10000);
			break;
		case 12:
			// stats[11] is the pool that Skill spends points from, so cases 12, 15 and 16 add
			// skill points.
			player.stats[11]++;
			break;
		case 13:
			player.gainMoney(10000);
			break;
		case 14:
			player.gainMoney(10000);
			break;
		case 15:
			player.stats[11] += 10;
			break;
		case 16:
			player.stats[11] += 10;
			break;
		}
	}

	/**
	 * Re-applies the stat rewards of achieved achievements.
	 */
	public static final void applyStartRewards(Player player) {
		// Only the five rewards that add to player stats 2 to 6 are applied again; money,
		// skill-point and flag rewards are not, and each call does nothing for an achievement not
		// yet flagged.
		applyReward(player, (byte) 0);
		applyReward(player, (byte) 1);
		applyReward(player, (byte) 5);
		applyReward(player, (byte) 6);
		applyReward(player, (byte) 7);
	}

}
