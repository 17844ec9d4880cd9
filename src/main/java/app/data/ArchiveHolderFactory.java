package app.data;

import j.b.a;

/**
 * Single-instance factory with no dependencies.
 */
public enum ArchiveHolderFactory implements a<ArchiveItemSubjectHolder> {
   INSTANCE;

   public static a<ArchiveItemSubjectHolder> create() {
      return INSTANCE;
   }

   @Override
   public ArchiveItemSubjectHolder get() {
      // A new holder, and so a new subject, is built on every get; callers do not share state
      // through it.
      return new ArchiveItemSubjectHolder();
   }
}
