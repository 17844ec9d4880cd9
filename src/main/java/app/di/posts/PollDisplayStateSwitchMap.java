/*
 * Maps each listed PollDisplayState ordinal to a case number from 1 to 5, so a lookup by
 * state.ordinal() gives a small int to switch on.
 */
package app.di.posts;

import uk.co.valroro.disciple.core.repository.posts.model.value.PollDisplayState;

public final class PollDisplayStateSwitchMap {
  /**
   * The array is sized from values().length, so any constant not listed below maps to 0.
   */
  public static final int[] $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$PollDisplayState =
      new int[PollDisplayState.values().length];

  static {
    // The case numbers follow the order of these lines and need not match the enum's own ordinals.
    $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$PollDisplayState[PollDisplayState.VOTED_NO_RESULTS.ordinal()] = 1;
    $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$PollDisplayState[PollDisplayState.FINISHED.ordinal()] = 2;
    $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$PollDisplayState[PollDisplayState.VOTED_RESULTS.ordinal()] = 3;
    $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$PollDisplayState[PollDisplayState.VOTE_FOR.ordinal()] = 4;
    $SwitchMap$uk$co$valroro$disciple$core$repository$posts$model$value$PollDisplayState[PollDisplayState.CANT_SEE_RESULTS_UNTIL_VOTE.ordinal()] = 5;
  }
}
