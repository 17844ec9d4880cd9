/*
 * Turns state updates from a broadcast receiver into a stream-state feed and a player-state feed,
 * and keeps that receiver attached to the messaging service only while the stream-state feed has
 * subscribers. Construction builds a BroadcastReceiverConfig, converts it into the receiver, and
 * subscribes to its state. Each update is saved locally, logged, pushed to the subject, mapped to
 * a player state, and passed through setPlayerState. asObservable counts its subscribers so that
 * only the first subscription attaches the listener and only the last disposal detaches it. The
 * remaining overrides hand calls straight to the messaging service or to local storage.
 */
package app.livestream.listener

import either.Either
import w.a.b.l.d.b.logging.Logger2
import w.a.b.l.d.b.logging.PaperTrailLogger
import app.scheduler.DelayedRunner
import either.toBasicError
import app.livestream.listener.PlayerState.ShowBuffering as Buffering
import app.livestream.listener.PlayerState.ShowGoLive as GoLive
import app.livestream.listener.PlayerState.ShowNoStream as NoStream
import app.livestream.listener.PlayerState.ShowNotAllowed as NotAllowed
import app.livestream.listener.PlayerState.ShowError
import app.livestream.listener.PlayerState.ShowNothing
import app.livestream.listener.PlayerState.ShowStream as Stream
import app.livestream.listener.PlayerState.ShowStreamFinish as StreamFinish
import app.livestream.listener.PlayerState.ShowStreamReload as StreamReload
import app.livestream.listener.PlayerState.ShowStreamSoon as StreamSoon
import app.livestream.listener.model.status.StreamStateInfo
import app.livestream.listener.model.status.StreamType
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import app.chat2.LiveChannelService
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicInteger
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto

/**
 * Only the logger, local storage and messaging service are kept as properties; the other
 * constructor arguments are used only to build the capacitor and the receiver during construction.
 */
internal class LiveStreamRepositoryImpl<T : Marker>(
    val discipleLogger: Logger2,
    private val localDataStorage: LocalDataStorage,
    private val messagingService: LiveChannelService<T>,
    receiverFactory: Converter2<T>,
    hdForId: Function1<@ParameterName(name = "id") String, String>,
    discipleHandler: DelayedRunner,
    paperTrailLogger: PaperTrailLogger
) : LiveStreamCapacitor {

    /**
     * Created empty, so a subscriber gets nothing until the capacitor's first update; after that
     * each new subscriber receives the latest value at once.
     */
    private val subject = BehaviorSubject.create<StreamStateInfo>()
    /**
     * Starts as ShowNothing so that playerState.value is never null, which the !! in
     * liveStreamStateToPlayerState relies on.
     */
    private val playerState: BehaviorSubject<PlayerState> = BehaviorSubject.createDefault<PlayerState>(PlayerState.ShowNothing)

    /**
     * Counts live asObservable subscriptions; the atomic getAndIncrement and decrementAndGet make
     * each check of the count one indivisible step.
     */
    private val subscriberRefCount = AtomicInteger(0)

    private val controlChannel: ChannelDto
        get() = ChannelDto.CONTROL_V2

    /**
     * Assigned in init; this works because capacitor is declared above the init block and so is
     * already built.
     */
    private val receiver: T

    private val capacitor = BroadcastReceiverConfig(
        discipleLogger,
        hdForId,
        nullStreamListener(),
        nullPreviewListener(),
        nullUpdateListener(),
        nullChatListener(),
        discipleHandler,
        paperTrailLogger)

    init {
        receiver = receiverFactory.convert(capacitor)

        capacitor.observeState()
                .subscribe(Consumer<StreamStateInfo> { liveStreamState ->
                    val playerState = liveStreamStateToPlayerState(liveStreamState)
                    // Saved before the subject emits, so readers of observeStreamState see the new
                    // type no later than asObservable subscribers do.
                    localDataStorage.saveStreamState(liveStreamState.type.name)

                    // Runs before subject.onNext, so subject.value is still the previous state and
                    // the log reads as previous -> mapped player state.
                    discipleLogger.info(
                            "LiveStreamRepository",
                            "IN : " + liveStreamState + ", " + subject.value + " -> " + playerState
                    )

                    subject.onNext(liveStreamState)
                    // Goes through setPlayerState so the same duplicate suppression and
                    // error-precedence rules apply as for external requests.
                    setPlayerState(playerState)
                })
    }

    /**
     * Each subscriber gets its own distinctUntilChanged, so consecutive equal StreamStateInfo
     * values are dropped per subscription.
     */
    override fun asObservable(): Observable<StreamStateInfo> =
            subject
                    .distinctUntilChanged()
                    .doOnSubscribe(Consumer<Disposable> {
                        discipleLogger.debug(
                                "LiveStreamRepository",
                                "ON SUBSCRIBE - BIND RECEIVER " + subscriberRefCount.get()
                        )

                        // getAndIncrement returns the old count, so only the 0 -> 1 change
                        // registers: with subscribers A then B, A sees 0 and binds, while B sees 1
                        // and skips.
                        if (subscriberRefCount.getAndIncrement() == 0) {
                            registerBroadcastReceiver(receiver)
                            messagingService.refreshChannel(controlChannel)
                        }

                        discipleLogger.log("LiveStreamRepository", subscriberRefCount)
                    })
                    .doOnDispose(Action {
                        discipleLogger.debug(
                                "LiveStreamRepository",
                                "ON DISPOSE - UNBIND RECEIVER " + subscriberRefCount.get()
                        )

                        // decrementAndGet returns the new count, so only the 1 -> 0 change tears
                        // down; it leaves the control channel first and then removes the listener.
                        if (subscriberRefCount.decrementAndGet() == 0) {
                            messagingService.unsubscribeFromChannel(controlChannel)
                            unregisterBroadcastReceiver(receiver)
                        }

                        discipleLogger.log("LiveStreamRepository", subscriberRefCount)
                    })

    override fun start() = messagingService.leaveChannel(ChannelDto.PRESENCE)

    override fun stop() {
        messagingService.unsubscribeFromChannel(ChannelDto.LIVESTREAM)
    }

    fun registerBroadcastReceiver(receiver: T) {
        messagingService.addListener(receiver)
    }

    override fun setStreamUrl(url: String?) = localDataStorage.saveStreamUrl(url)

    override fun observeViewerCount(channel: ChannelDto): Observable<Int> = messagingService.getChannelViewers(channel)

    override fun connect(channel: ChannelDto, message: String) = messagingService.joinLiveChannel(channel, message)

    override fun disconnect() = messagingService.disconnect()

    override fun observeStreamState(): Observable<String> = localDataStorage.observeStreamState()

    /**
     * A presence count of 0 or less gives Right(true) and, as a side effect inside map, refreshes
     * the LIVESTREAM channel; for example, 2 gives Left. Upstream errors become Left through
     * HereNowErrorMapper instead of ending the stream.
     */
    override fun checkNoOtherStreamer(): Observable<Either<BasicError, Boolean>> =
            messagingService
                    .getPresenceOccupancy(ChannelDto.LIVESTREAM)
                    .map(Function<Int, Either<BasicError, Boolean>> { hereNow ->
                        if (hereNow <= 0) {
                            messagingService.refreshChannel(ChannelDto.LIVESTREAM)
                            Either.Right(true)
                        } else {
                            Either.Left(BasicError(message = "There is currently another user streaming or about to stream"))
                        }
                    })
                    .onErrorReturn(HereNowErrorMapper)

    /**
     * Returns the subject itself, so a new observer immediately gets the current state, starting
     * with ShowNothing.
     */
    override fun observePlayerState(): Observable<PlayerState> = playerState

    override fun reset() = messagingService.leaveChannel(ChannelDto.LIVESTREAM)

    override fun setPlayerState(next: PlayerState) {
        discipleLogger.info("LiveStreamRepository", "player state request: " + next.javaClass.name)

        val current = playerState.value

        // Equal states are dropped so observers of observePlayerState never see a repeated emission.
        if (current == next) {
            return
        }

        // These four states are always emitted once they differ from the current one.
        if (next == NoStream ||
                next == StreamFinish ||
                next == NotAllowed ||
                next == StreamSoon) {
            playerState.onNext(next)
        } else if (next == Buffering) {
            // Buffering is ignored while a UserConnectivity or StreamError error is showing; an
            // error carrying None or Other is replaced by Buffering.
            if (current is ShowError) {
                if (current.playerError === StreamErrorKind.UserConnectivity || current.playerError === StreamErrorKind.StreamError) {
                    return
                }
            }
            playerState.onNext(Buffering)
        } else if (next == Stream) {
            playerState.onNext(Stream)
        } else if (next is ShowError) {
            // An error that arrives while StreamFinish is showing does not replace it.
            if (current is StreamFinish) {
                playerState.onNext(StreamFinish)
            } else {
                playerState.onNext(next)
            }
        } else {
            // Every other state, such as GoLive, ShowNothing or StreamReload, is emitted
            // unchanged.
            playerState.onNext(next)
        }
    }

    // Maps an incoming stream state onto the next player state, based on the current one
    private fun liveStreamStateToPlayerState(state: StreamStateInfo): PlayerState {
        // Starts from the current player state; a branch that changes nothing returns it
        // unchanged, and setPlayerState then drops it as equal.
        var result: PlayerState = playerState.value!!

        // Every PlayerState must fall into one of these branches; any state not listed, such as
        // GoLive reached through setPlayerState's fallthrough, is handled, but a new subtype would
        // hit the throw below.
        when {
            (result == StreamFinish || result == GoLive || result == ShowNothing || result == NoStream) -> when {
                (state.type === StreamType.OFF) -> {
                }
                (state.type === StreamType.STANDBY) -> result = StreamSoon
                else -> result = Stream
            }

            (result == StreamReload || result == Stream || result == Buffering) -> when {
                (state.type === StreamType.OFF) -> result = StreamFinish
                (state.type === StreamType.STANDBY) -> result = StreamSoon
                else -> {
                }
            }

            (result == StreamSoon) -> when (state.type) {
                // For example, from StreamSoon, OFF gives StreamFinish and STANDBY keeps
                // StreamSoon; any other type gives Stream.
                StreamType.OFF -> result = StreamFinish
                StreamType.STANDBY -> {
                }
                else -> result = Stream
            }

            (result == NotAllowed) -> when (state.type) {
                // From NotAllowed, only OFF moves on, to NoStream; every other type keeps
                // NotAllowed.
                StreamType.OFF -> result = NoStream
                else -> {
                }
            }

            (result is ShowError) -> when {
                (state.type === StreamType.OFF) -> {
                }
                (state.type === StreamType.STANDBY) -> result = StreamSoon
                else -> result = Stream
            }

            else -> throw NoWhenBranchMatchedException()
        }

        return result
    }

    /**
     * Called when the last subscriber disposes; it reverses registerBroadcastReceiver.
     */
    fun unregisterBroadcastReceiver(receiver: T) {
        messagingService.removeListener(receiver)
    }

    override fun getLiveStreamState(): LiveStreamStateDto {
        return messagingService.getLiveStreamState()
    }

    /**
     * Converts any Throwable into the Left side so checkNoOtherStreamer callers see failures as
     * data.
     */
    private object HereNowErrorMapper : Function<Throwable, Either<BasicError, Boolean>> {

        /**
         * Uses toBasicError to wrap whatever the throwable carries, so no error reaches
         * checkNoOtherStreamer subscribers as an onError.
         */
        override fun apply(throwable: Throwable): Either.Left<BasicError> =
                Either.Left(throwable.toBasicError())
    }

    companion object
}
