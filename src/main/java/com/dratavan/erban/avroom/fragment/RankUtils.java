/*
 * Formatting helpers for ranking lists: a count shortened with the ten-thousand unit, and a
 * drawable id for ranks 1 to 20.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.R;

import java.math.BigDecimal;

public class RankUtils {

	/**
	 * From 10000 up, scale 4 divides by ten thousand and the value is rounded half-up to one
	 * decimal: 12345 gives "1.2万", 10000 gives "1.0万"; smaller and negative counts are printed as
	 * they are.
	 */
	public static String formatCount(int count) {
			if (count >= 10000) {
				return String.valueOf(BigDecimal.valueOf(count, 4).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "万";
			} else {
				return String.valueOf(count);
			}
	}

	/**
	 * Any rank outside 1 to 20 returns 0, which is not a valid resource id, so callers must check
	 * before using it.
	 */
	public static int getRankIcon(int rank) {
		switch (rank) {
			case 1:
				return R.drawable.ic_rank_1;
			case 2:
				return R.drawable.ic_rank_2;
			case 3:
				return R.drawable.ic_rank_3;
			case 4:
				return R.drawable.ic_rank_4;
			case 5:
				return R.drawable.ic_rank_5;
			case 6:
				return R.drawable.ic_rank_6;
			case 7:
				return R.drawable.ic_rank_7;
			case 8:
				return R.drawable.ic_rank_8;
			case 9:
				return R.drawable.ic_rank_9;
			case 10:
				return R.drawable.ic_rank_10;
			case 11:
				return R.drawable.ic_rank_11;
			case 12:
				return R.drawable.ic_rank_12;
			case 13:
				return R.drawable.ic_rank_13;
			case 14:
				return R.drawable.ic_rank_14;
			case 15:
				return R.drawable.ic_rank_15;
			case 16:
				return R.drawable.ic_rank_16;
			case 17:
				return R.drawable.ic_rank_17;
			case 18:
				return R.drawable.ic_rank_18;
			case 19:
				return R.drawable.ic_rank_19;
			case 20:
				return R.drawable.ic_rank_20;
		}
		return 0;
	}
}
