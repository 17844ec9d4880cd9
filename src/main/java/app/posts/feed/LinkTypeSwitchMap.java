/*
 * Maps LinkResolver.LinkType ordinals to case numbers: mail 1, tel 2, web 3 and deeplink 4. Any
 * other constant keeps 0 from the array default. A lookup by a valid constant's ordinal is always
 * in range.
 */
package app.posts.feed;

import app.helpers.LinkResolver;

public final class LinkTypeSwitchMap {
  public static final int[] $SwitchMap$app$helpers$LinkResolver$LinkType =
      new int[LinkResolver.LinkType.values().length];

  static {
    $SwitchMap$app$helpers$LinkResolver$LinkType[LinkResolver.LinkType.mail.ordinal()] = 1;
    $SwitchMap$app$helpers$LinkResolver$LinkType[LinkResolver.LinkType.tel.ordinal()] = 2;
    $SwitchMap$app$helpers$LinkResolver$LinkType[LinkResolver.LinkType.web.ordinal()] = 3;
    $SwitchMap$app$helpers$LinkResolver$LinkType[LinkResolver.LinkType.deeplink.ordinal()] = 4;
  }
}
