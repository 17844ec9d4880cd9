/*
 * Maps each Section.SectionType constant to a case number from 1 to 13 for a switch over section
 * types. The table is sized by values().length and indexed by ordinal. A constant missing from the
 * static block keeps 0 and so matches no case, which means adding a new type needs a new line here
 * to reach its branch.
 */
package app.helpers;

import uk.co.valroro.helpers.navmenu.Section;

public final class SectionTypeSwitchMap {
  /**
   * Built once when the class initialises; the case numbers come from the assignments below, not
   * from the ordinals themselves.
   */
  public static final int[] $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType = new int[Section.SectionType.values().length];

  static {
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.home.ordinal()] = 1;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.wall.ordinal()] = 2;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.fanwall.ordinal()] = 3;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.onefeed.ordinal()] = 4;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.immersive_wall.ordinal()] = 5;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.live.ordinal()] = 6;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.events.ordinal()] = 7;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.music.ordinal()] = 8;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.friends.ordinal()] = 9;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.archive.ordinal()] = 10;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.merchandise.ordinal()] = 11;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.support.ordinal()] = 12;
    $SwitchMap$uk$co$valroro$helpers$navmenu$Section$SectionType[Section.SectionType.web.ordinal()] = 13;
  }
}
