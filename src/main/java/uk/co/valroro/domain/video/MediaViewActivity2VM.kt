/*
 * Holds the media viewer's archive items and owned products in LiveData, so a recreated screen
 * finds them. initialize writes them only on its first call.
 */
package uk.co.valroro.domain.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.model.ArchiveItem
import video.repository.VideoRepository

/**
 * Keeps the archive items that the media viewer pages through and the products the user owns,
 * so they outlive a configuration change.
 */
class MediaViewActivity2VM(val videoRepository: VideoRepository) : ViewModel() {

    val items = MutableLiveData<List<ArchiveItem>>()
    val ownedProducts = MutableLiveData<OwnedProducts?>()

    /**
     * The first call keeps the items; later calls (after a configuration change) keep what is
     * already there.
     */
    fun initialize(items: List<ArchiveItem>?, ownedProducts: OwnedProducts?) {
        if (this.items.value == null) {
            // A null list is stored as empty, so items.value is never null after the first call
            // and later calls change nothing.
            this.items.value = items ?: emptyList()
            this.ownedProducts.value = ownedProducts
        }
    }
}
