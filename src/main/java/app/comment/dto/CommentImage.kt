package app.comment.dto

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi

class CommentImage {
    // only the second argument is kept; id and api are ignored
    constructor(id: String, image: ImageFromApi?, api: ImageFromApi?)
    {
        this.image=image

    }

    /**
     * Set once in the constructor and never reassigned.
     */
    val image: ImageFromApi?
}
