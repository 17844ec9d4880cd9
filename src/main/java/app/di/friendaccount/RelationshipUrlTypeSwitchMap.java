/*
 * Holds three int tables that map an enum constant's ordinal to a small case number, for switches
 * over Relationship or UrlType that index these arrays. All three are filled once, in textual
 * order, when the class is initialized. The first Relationship table is created by its field
 * initializer and filled by the static block, which also creates the other two. Any constant not
 * assigned here keeps Java's default of 0.
 */
package app.di.friendaccount;

import uk.co.valroro.disciple.core.kernel.model.value.Relationship;
import uk.co.valroro.disciple.core.kernel.model.value.UrlType;

/**
 * Ordinal lookup tables for switches over {@link Relationship} and {@link UrlType}.
 */
public final class RelationshipUrlTypeSwitchMap {
  /**
   * Sized from Relationship.values().length, so any Relationship ordinal is a valid index; this
   * initializer runs before the static block below fills the array.
   */
  public static final int[] $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship = new int[Relationship.values().length];
  public static final int[] $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$;
  public static final int[] $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType;

  static {
    // The four constants get 1 to 4 in the order listed; for example, a lookup with
    // FRIEND.ordinal() yields 2, and OUTGOING_FRIEND_REQUEST yields 4.
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship[Relationship.NO_RELATION.ordinal()] = 1;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship[Relationship.FRIEND.ordinal()] = 2;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship[Relationship.INCOMING_FRIEND_REQUEST.ordinal()] = 3;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship[Relationship.OUTGOING_FRIEND_REQUEST.ordinal()] = 4;
    // The second Relationship table is a separate array holding exactly the same numbers for the
    // same four constants as the first.
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$ = new int[Relationship.values().length];
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$[Relationship.NO_RELATION.ordinal()] = 1;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$[Relationship.FRIEND.ordinal()] = 2;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$[Relationship.INCOMING_FRIEND_REQUEST.ordinal()] = 3;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$[Relationship.OUTGOING_FRIEND_REQUEST.ordinal()] = 4;
    // The seven UrlType constants get 1 to 7 in the order FACEBOOK through TWITTER; for example,
    // REDDIT reads 5 and any unlisted UrlType reads 0.
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType = new int[UrlType.values().length];
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType[UrlType.FACEBOOK.ordinal()] = 1;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType[UrlType.INSTAGRAM.ordinal()] = 2;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType[UrlType.LINKEDIN.ordinal()] = 3;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType[UrlType.SOUNDCLOUD.ordinal()] = 4;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType[UrlType.REDDIT.ordinal()] = 5;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType[UrlType.SPOTIFY.ordinal()] = 6;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$UrlType[UrlType.TWITTER.ordinal()] = 7;
  }
}
