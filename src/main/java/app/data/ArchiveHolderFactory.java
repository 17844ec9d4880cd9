/*
 * Stateless enum factory whose single INSTANCE hands out a new ArchiveItemSubjectHolder on every
 * get().
 */
package app.data;

import dagger.internal.Factory;

public enum ArchiveHolderFactory implements Factory<ArchiveItemSubjectHolder> {
   INSTANCE;

   public static Factory<ArchiveItemSubjectHolder> create() {
      return INSTANCE;
   }

   @Override
   public ArchiveItemSubjectHolder get() {
      return new ArchiveItemSubjectHolder();
   }
}
