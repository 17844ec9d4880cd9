/*
 * Wraps a list of archive items with optional pagination metadata and offers filtering by type,
 * lookup by file URL and a summed duration. The list field is public and mutable, and getList
 * returns it directly, so callers that add to that list change this object.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

import app.log2.DebugLog;

public class ArchiveItems implements WithMeta, WithDuration {
    public ArchiveItems(List<ArchiveItem> list) {
        this.archiveItems = list;
    }

    public ArchiveItems() {
    }

    public ArchiveItems(List<ArchiveItem> _archiveItems, MetaPagination meta) {
        this.archiveItems = _archiveItems;
        this.meta = meta;
    }

    /**
     * Field initialisers run before this body, so the other instance's items are copied into this
     * object's own fresh list. The metadata is not copied and stays null.
     */
    public ArchiveItems(ArchiveItems ai) {
        this.archiveItems.addAll(ai.getList());
    }

    public List<ArchiveItem> archiveItems = new ArrayList<>();
    public MetaPagination meta;

    public List<ArchiveItem> getList() {
        return archiveItems;
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }

    /**
     * A null type returns this same instance, not a copy. Otherwise the result is a new
     * ArchiveItems holding the matching items in their original order, with null metadata.
     */
    public ArchiveItems getOfType(ArchiveItemType type) {
        DebugLog.logEvent(type);

        if (type == null) {
            return this;
        }

        ArchiveItems result = new ArchiveItems();

        for (ArchiveItem item : this.getList()) {
            if (item.isOfType(type)) {
                result.getList().add(item);
            }
        }

        DebugLog.logEvent(type, result);

        return result;
    }

    /**
     * Returns the first item whose file URL equals url, or null if none matches. url must not be
     * null, because equals is called on it.
     */
    public ArchiveItem findByUrl(String url) {
        for(ArchiveItem item : archiveItems) {
            if(url.equals(item.getFileUrl()))
                return item;
        }
        return null;
    }

    /**
     * Items without a duration count as zero, so durations 30, null and 45 give 75, and an empty
     * list gives 0.
     */
    @Override
    public Integer getDuration() {
        int result = 0;
        for(ArchiveItem archiveItem : archiveItems) {
            Integer duration = archiveItem.getDuration();
            result += duration == null ? 0 : duration;
        }

        return result;
    }

    public void setMeta(MetaPagination meta) {
        this.meta = meta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ArchiveItems.class != o.getClass()) return false;

        ArchiveItems that = (ArchiveItems) o;

        if (archiveItems != null ? !archiveItems.equals(that.archiveItems) : that.archiveItems != null)
            return false;
        return !(meta != null ? !meta.equals(that.meta) : that.meta != null);
    }

    @Override
    public int hashCode() {
        int result = archiveItems != null ? archiveItems.hashCode() : 0;
        result = 31 * result + (meta != null ? meta.hashCode() : 0);
        return result;
    }
}
