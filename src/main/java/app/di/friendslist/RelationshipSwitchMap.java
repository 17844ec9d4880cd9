/*
 * Two int tables map Relationship ordinals to case numbers; both are built once when the class
 * initializes, and any constant not assigned reads 0.
 */
package app.di.friendslist;

import uk.co.valroro.disciple.core.kernel.model.value.Relationship;

/**
 * Ordinal lookup tables for switches over {@link Relationship}.
 */
public final class RelationshipSwitchMap {
  public static final int[] $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship = new int[Relationship.values().length];
  public static final int[] $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$;

  static {
    // This table numbers only NO_RELATION as 1 and OUTGOING_FRIEND_REQUEST as 2, so FRIEND and
    // INCOMING_FRIEND_REQUEST read 0.
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship[Relationship.NO_RELATION.ordinal()] = 1;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship[Relationship.OUTGOING_FRIEND_REQUEST.ordinal()] = 2;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$ = new int[Relationship.values().length];
    // The second table adds INCOMING_FRIEND_REQUEST as 2, which moves OUTGOING_FRIEND_REQUEST to
    // 3; FRIEND still reads 0.
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$[Relationship.NO_RELATION.ordinal()] = 1;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$[Relationship.INCOMING_FRIEND_REQUEST.ordinal()] = 2;
    $SwitchMap$uk$co$valroro$disciple$core$kernel$model$value$Relationship$[Relationship.OUTGOING_FRIEND_REQUEST.ordinal()] = 3;
  }
}
