package app.data;

import uk.co.valroro.model.ArchiveItem;

/**
 * Holds a subject that carries ArchiveItemState values to subscribers.
 */
public class ArchiveItemSubjectHolder {
   public u.o.c<ArchiveItemSubjectHolder.ArchiveItemState, ArchiveItemSubjectHolder.ArchiveItemState> subject = u.o.a.f();

   public u.a<ArchiveItemSubjectHolder.ArchiveItemState> getItems() {
      // Exposes the subject through the type returned by its b call, as a read side for callers.
      return this.subject.b();
   }

   /**
    * Pairs an archive item with whether it is selected.
    */
   public static class ArchiveItemState {
      public ArchiveItem item;
      public boolean selected;

      public ArchiveItemState() {
      }
   }
}
