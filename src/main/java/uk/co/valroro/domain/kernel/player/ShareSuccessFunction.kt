/*
 * Wraps ExoPlayerVODFragment2.onShareSuccess, bound to one fragment, as a Function3 of String,
 * ShareType and ShareLink so that it can be passed as a callback. The owner, name and signature
 * overrides describe that target to Kotlin reflection.
 */
package uk.co.valroro.domain.kernel.player

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink

// Bound reference to ExoPlayerVODFragment2.onShareSuccess
class ShareSuccessFunction(fragment: ExoPlayerVODFragment2) : FunctionReference(3, fragment), Function3<String, ShareType, ShareLink, Any?> {
    override fun getOwner(): KDeclarationContainer {
        return ExoPlayerVODFragment2::class
    }

    override val name: String
        get() {
            return "onShareSuccess"
        }

    override fun getSignature(): String {
        // JVM descriptor of the target, which takes String, ShareType and ShareLink and returns
        // void.
        return "onShareSuccess(Ljava/lang/String;Luk/co/valroro/domain/kernel/player/ShareType;Luk/co/valroro/disciple/core/repository/posts/model/entity/ShareLink;)V"
    }

    /**
     * Casts the bound receiver, which is the constructor's fragment, and forwards all three
     * arguments unchanged.
     */
    override fun invoke(p1: String, p2: ShareType, p3: ShareLink) {
        (this.receiver as ExoPlayerVODFragment2).onShareSuccess(p1, p2, p3)
    }

}
