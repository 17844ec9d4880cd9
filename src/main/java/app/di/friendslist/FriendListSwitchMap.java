/*
 * Four int tables, each indexed by a FriendListType ordinal, give the case numbers for FRIENDS,
 * FOLLOWING and FOLLOWERS. The first table is created by its field initializer, and the static
 * block creates the other three and fills all four when the class initializes. Only the first
 * table puts FOLLOWING before FOLLOWERS, so the number a constant maps to depends on which table
 * is read.
 */
package app.di.friendslist;

/**
 * Ordinal lookup tables for switches over {@link FriendListType}.
 */
public final class FriendListSwitchMap {
  /**
   * Sized from FriendListType.values().length; any constant not named in the static block stays 0.
   */
  public static final int[] $SwitchMap$app$client$core$di$friendslist$FriendListType = new int[FriendListType.values().length];
  public static final int[] $SwitchMap$app$client$core$di$friendslist$FriendListType$;
  public static final int[] $SwitchMap$app$client$core$di$friendslist$FriendListType$$;
  public static final int[] $SwitchMap$app$client$core$di$friendslist$FriendListType$$$;

  static {
    $SwitchMap$app$client$core$di$friendslist$FriendListType[FriendListType.FRIENDS.ordinal()] = 1;
    // In this table FOLLOWING reads 2 and FOLLOWERS reads 3, the reverse of the three tables
    // below.
    $SwitchMap$app$client$core$di$friendslist$FriendListType[FriendListType.FOLLOWING.ordinal()] = 2;
    $SwitchMap$app$client$core$di$friendslist$FriendListType[FriendListType.FOLLOWERS.ordinal()] = 3;
    $SwitchMap$app$client$core$di$friendslist$FriendListType$ = new int[FriendListType.values().length];
    $SwitchMap$app$client$core$di$friendslist$FriendListType$[FriendListType.FRIENDS.ordinal()] = 1;
    // From here on FOLLOWERS reads 2 and FOLLOWING reads 3, so FOLLOWERS gives 2 here but 3 in the
    // first table.
    $SwitchMap$app$client$core$di$friendslist$FriendListType$[FriendListType.FOLLOWERS.ordinal()] = 2;
    $SwitchMap$app$client$core$di$friendslist$FriendListType$[FriendListType.FOLLOWING.ordinal()] = 3;
    // The third and fourth tables repeat the second table's numbers exactly.
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$ = new int[FriendListType.values().length];
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$[FriendListType.FRIENDS.ordinal()] = 1;
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$[FriendListType.FOLLOWERS.ordinal()] = 2;
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$[FriendListType.FOLLOWING.ordinal()] = 3;
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$$ = new int[FriendListType.values().length];
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$$[FriendListType.FRIENDS.ordinal()] = 1;
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$$[FriendListType.FOLLOWERS.ordinal()] = 2;
    $SwitchMap$app$client$core$di$friendslist$FriendListType$$$[FriendListType.FOLLOWING.ordinal()] = 3;
  }
}
