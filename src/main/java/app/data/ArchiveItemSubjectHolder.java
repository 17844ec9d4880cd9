/*
 * Holds a stream of ArchiveItemState values, each an archive item with a selected flag.
 */
package app.data;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;
import uk.co.valroro.model.ArchiveItem;

public class ArchiveItemSubjectHolder {
   /**
    * A BehaviorSubject replays its most recent value to each new subscriber; getItems() hides the
    * Subject so readers cannot push through it.
    */
   public Subject<ArchiveItemSubjectHolder.ArchiveItemState, ArchiveItemSubjectHolder.ArchiveItemState> subject = BehaviorSubject.create();

   public Observable<ArchiveItemSubjectHolder.ArchiveItemState> getItems() {
      return this.subject.asObservable();
   }

   public static class ArchiveItemState {
      public ArchiveItem item;
      public boolean selected;

      public ArchiveItemState() {
      }
   }
}
