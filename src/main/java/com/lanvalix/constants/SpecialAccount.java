/*
 * Classifies user ids with fixed value checks, a range test, a last-digit test, and membership of
 * the current user's id from MeService in two hard-coded sets. The static initializer fills both
 * sets once at class loading. It copies every core id into the wider set, so anyone who passes the
 * core check also passes the wider one.
 */
package com.lanvalix.constants;

import com.lanvalix.model.service.MeService;

import java.util.HashSet;

/**
 *
 * 特殊账号
 */
public class SpecialAccount {
	private static HashSet<Long> specialUidSet = new HashSet<Long>();
	private static HashSet<Long> coreSpecialUidSet = new HashSet<Long>();
	static{
		coreSpecialUidSet.add(3650419860992L);
		coreSpecialUidSet.add(3578441781152L);
		coreSpecialUidSet.add(3678902332256L);
		coreSpecialUidSet.add(3617687003968L);

		coreSpecialUidSet.add(464336793614786561L);
		coreSpecialUidSet.add(425901654370263041L);
		coreSpecialUidSet.add(402330568465203201L);
		coreSpecialUidSet.add(458466049036574721L);
		coreSpecialUidSet.add(456678819354746881L);
		coreSpecialUidSet.add(456427812241121281L);
		coreSpecialUidSet.add(423107653154037761L);
		coreSpecialUidSet.add(348169713453342721L);
		coreSpecialUidSet.add(353350133618810881L);
		coreSpecialUidSet.add(430615544607948801L);
		coreSpecialUidSet.add(446950119849697281L);
		coreSpecialUidSet.add(459174770277457921L);
		coreSpecialUidSet.add(459565290315161601L);
		coreSpecialUidSet.add(465736920565391361L);

		coreSpecialUidSet.add(464317257092014091L);
		coreSpecialUidSet.add(375572995614064651L);
		coreSpecialUidSet.add(453031412989009921L);
		coreSpecialUidSet.add(375538987969208321L);
		coreSpecialUidSet.add(458470547833856001L);


		// The core set must be complete before addAll runs, or ids added to it later would not
		// reach specialUidSet. Ids added below that already came from the core set leave the
		// HashSet unchanged.
		specialUidSet.addAll(coreSpecialUidSet);

		specialUidSet.add(3815928615616L);
		specialUidSet.add(3631196744512L);
		specialUidSet.add(3594717271680L);
		specialUidSet.add(3631273085696L);
		specialUidSet.add(3631074716320L);
		specialUidSet.add(3995340671200L);
		specialUidSet.add(3869611496032L);

		specialUidSet.add(385987249942487041L);
		specialUidSet.add(415664397264240641L);
		specialUidSet.add(430615544607948801L);
		specialUidSet.add(446950119849697281L);
		specialUidSet.add(459174770277457921L);
		specialUidSet.add(459565290315161601L);
		specialUidSet.add(465736920565391361L);

		specialUidSet.add(464317257092014091L);
		specialUidSet.add(375572995614064651L);
		specialUidSet.add(453031412989009921L);
		specialUidSet.add(375538987969208321L);
		specialUidSet.add(452299231962439681L);
		specialUidSet.add(458470547833856001L);

	}

	public static boolean isUid50000(long uid) {
		return 50000 == uid;
	}

	public static boolean isUid30000(long uid) {
		return uid == 30000;
	}



	/**
	 * True for 30000 or any id above 1,000,000,000. For example, 50000 gives false and
	 * 1,000,000,001 gives true.
	 */
	public static boolean isSpecialOrLargeUid(long uid){
		if ((uid == 30000)) {
			return true;
		}
		return (uid > 1000000000);
	}


	/**
	 * System accounts: 30000 and the small uids at or below 1,000,000,000, such as 40000 or
	 * 50000.
	 */
	public static boolean isSpecialAccount(long uid) {
		// isSpecialOrLargeUid already returns true for 30000, so the first test is what lets 30000
		// count here.
		return isUid30000(uid) || !isSpecialOrLargeUid(uid);
	}

	/**
	 * 小号的属性是末尾都是5
	 * @param uid
	 * @return
	 */
	public static boolean isSubAccountUid(long uid){
		// Ids at or below the threshold never match, which also excludes negative ids with
		// negative remainders. For example, 460000000000000015 matches, while 464317257092014091
		// does not because it ends in 1.
		return (uid > 460000000000000000L && (uid % 10 == 5));
	}
	public static boolean isUid40000(long uid){
		return (uid == 40000);
	}
	public static boolean isUid45000(long uid){
		return (uid == 45000);
	}

	/**
	 * 是否是特别账号
	 * @return
	 */
	public static boolean isMeSpecialAccount(){
		// Fetches the current user's id on every call, so the answer follows whatever MeService
		// reports at that moment.
		return specialUidSet.contains(MeService.getMeUid());
	}

	/**
	 * 是否是核心账号
	 * @return
	 */
	public static boolean isMeCoreSpecialAccount(){
		return coreSpecialUidSet.contains(MeService.getMeUid());
	}


	public static long[] testUidArray= {50001,50002,50003,50004,50005};
}
