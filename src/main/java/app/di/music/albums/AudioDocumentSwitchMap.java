/*
 * Maps MediaType ordinals to case numbers: AUDIO gets 1, DOCUMENT gets 2, and every other constant
 * keeps the array default of 0.
 */
package app.di.music.albums;

import app.music.repository.model.value.MediaType;

public final class AudioDocumentSwitchMap {
  public static final int[] $SwitchMap$app$music$repository$model$value$MediaType =
      new int[MediaType.values().length];

  static {
    $SwitchMap$app$music$repository$model$value$MediaType[MediaType.AUDIO.ordinal()] = 1;
    $SwitchMap$app$music$repository$model$value$MediaType[MediaType.DOCUMENT.ordinal()] = 2;
  }
}
