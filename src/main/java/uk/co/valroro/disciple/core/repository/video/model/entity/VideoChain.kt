/*
 * Holds the videos passed to the constructor in order and iterates them front to back.
 */
package uk.co.valroro.disciple.core.repository.video.model.entity

class VideoChain(vararg _videosArg: Video) : Iterable<Video> {
    val videos: List<Video>
    var _videosArg: Array<out Video> = _videosArg

    init {
        videos = _videosArg.asList()
    }

    override fun iterator(): Iterator<Video> {
        return object : Iterator<Video> {
            /**
             * Each iterator() call gets its own cursor, so loops over one chain stay independent.
             */
            var ptr = 0

            override fun hasNext(): Boolean {
                return ptr < videos.size
            }

            override fun next(): Video {
                return videos[ptr++]
            }
        }
    }

}
