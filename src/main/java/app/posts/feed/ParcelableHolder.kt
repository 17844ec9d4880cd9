/*
 * Mutable box for one nullable Parcelable, initially null.
 */
package app.posts.feed

import android.os.Parcelable

class ParcelableHolder {
    var parcelable: Parcelable? = null
}
