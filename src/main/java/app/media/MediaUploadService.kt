/*
 * Declares uploading a list of media files while reporting to a PageListener; the result is either
 * a BasicError or an attacher of the caller's type T.
 */
package app.media

import io.reactivex.Observable

import either.Either

import app.posts.repository.PageListener

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile

interface MediaUploadService {

  fun <T : MediaAttacher> uploadMedia(files: List<UploadMediaFile>,
                                      listener: PageListener,
                                      target: T): Observable<Either<BasicError, T>>

}
