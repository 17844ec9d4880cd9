/*
 * Sends live-stream log lines as syslog text over UDP. logLiveStream builds a SyslogMessage from
 * the cached account and enqueues it. enqueue echoes the message to the debug log and pushes it
 * into a subject whose subscriber, set up in the second init block, sends each message on the io
 * scheduler. The caller's thread does no network work. sendPacket resolves the host and opens a
 * fresh socket per message.
 */
package app.logging

import app.log2.DebugLog
import w.a.b.l.d.b.logging.PaperTrailLogger
import app.shared.core.repository.account.AccountRepository
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.omd.R

class PapertrailLogger(val accountRepository: AccountRepository) : PaperTrailLogger {
    init{
        DiscipleApplication.appComponent.inject(this)

    }

    // The log host is a setting (R.string.papertrail_host), like the app's server address
    private val host = DiscipleApplication.getInstance().getString(R.string.papertrail_host)
    private val port = 44912
    /**
     * A PublishSubject keeps no backlog, so it only delivers to subscribers already attached. The
     * next init block attaches one, and it runs after this initializer because Kotlin runs
     * initializers in declaration order.
     */
    private val logQueue: Subject<SyslogMessage, SyslogMessage> = PublishSubject.create()

    init {
        logQueue.observeOn(Schedulers.io()).subscribe(object : Action1<SyslogMessage> {
            override fun call(message: SyslogMessage) {
                // Failures such as an unresolvable host are swallowed so they cannot end the
                // subscription and stop later messages.
                try {
                    sendPacket(message)
                } catch (e: Exception) {

                }
            }
        })
    }

    fun enqueue(message: SyslogMessage) {
        DebugLog.d(message)
        logQueue.onNext(message)
    }

    override fun logLiveStream(streamId: String?, message: String, isArtist: Boolean) {
        val userId = accountRepository.cachedAccount?.id?.toString()
        val username = accountRepository.cachedAccount?.displayName
        // An account that can stream marks the line as an artist's even when isArtist is false.
        // With no cached account, the user fields are null and only isArtist counts.
        val artist = isArtist || (accountRepository.cachedAccount?.canStream() ?: false)

        enqueue(SyslogMessage(userId, username, streamId, message, artist))
    }

    private fun sendPacket(payload: SyslogMessage) {
        val payloadString = payload.toString()

        val address = InetAddress.getByName(host)
        val bytesToSend = payloadString.toByteArray()

        val packet = DatagramPacket(bytesToSend, bytesToSend.size, address, port)
        val socket = DatagramSocket()

        try {
            socket.send(packet)
        } catch (e: IOException) {
            DebugLog.e("Error trying to notify papertrail")
        } finally {
            // Closing in finally releases the per-message socket whether or not the send failed.
            socket.close()
        }
    }

}
