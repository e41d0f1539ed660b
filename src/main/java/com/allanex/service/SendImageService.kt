/*
 * Uploads one image message per start, off the main thread, and records the outcome. start packs a
 * Bundle under the "bundle" extra, and onStartCommand unpacks it and queues sendSmsImage on a
 * single worker thread. sendSmsImage calls the domain's sendMmsWithImages and writes either the
 * returned media and time or a failure status to messageDaoManager. It then notifies listeners
 * through LocalBroadcastManager. onDestroy shuts the worker down.
 */
package com.allanex.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.ImageMediaVO
import com.allanex.init.PingMeApplication
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import exceptions.ApiException
import exceptions.FirstTollFreeMsgException
import exceptions.NoConnectedNetworkException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SendImageService : Service() {

    /**
     * With one thread, queued sendSmsImage calls begin one at a time in the order the start
     * commands arrived.
     */
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor() //Single-thread executor for the uploads.

    companion object {
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, SendImageService::class.java)
            // The extra key "bundle" must match the key onStartCommand reads back with
            // getBundleExtra.
            intent.putExtra("bundle", bundle)
            context.startService(intent)
        }

        fun stop(context: Context) {
            // Stopping leads to onDestroy, which lets already queued uploads still run.
            context.stopService(Intent(context, SendImageService::class.java))
        }

        /** The name the presenters reach start, send and stop under. */
        val LAUNCHER get() = this

        // send is just another entry point to start, so the bundle reaches onStartCommand the same
        // way.
        fun send(context: Context, bundle: Bundle) = start(context, bundle)
    }

    /**
     * Sends the image in [bundle] as a message and updates the stored message with the result.
     * @param bundle holds fromNumber, toNumber, type, smsId and the image under "file".
     */
    private fun sendSmsImage(bundle: Bundle) {
        // Absent strings become empty strings instead of null, so the request is still built.
        val fromNumber = bundle.getString("fromNumber") ?: ""
        val toNumber = bundle.getString("toNumber") ?: ""
        val type = bundle.getString("type") ?: ""
        val smsId = bundle.getString("smsId") ?: ""
        // The cast is to a non-null type, so a missing "file" entry throws here before any request
        // is made.
        val vo = bundle.getParcelable("file") as ImageMediaVO

        PingMeApplication.instance.domain
            .sendMmsWithImages(toNumber, fromNumber, type, smsId, mutableListOf(vo))
            .doOnNext {
                // These side effects run before the subscriber: the stored message first gets the
                // returned media, then status 18 with the result's time.
                PingMeApplication.instance.messageDaoManager.updateMedia(smsId, it.media)
                PingMeApplication.instance.messageDaoManager.updateStatusAndTime(smsId, 18, it.time)
            }
            .doOnError {
                // On failure the stored message is set to status 16 before the error reaches the
                // subscriber below.
                PingMeApplication.instance.messageDaoManager.updateStatus(smsId, 16)
            }
            .subscribe({
                LogUtils.w(it)
                val intent = Intent("com.allanex.service.send_message_success")
                intent.`package` = PingMeApplication.instance.packageName
                LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
            }, {
                LogUtils.e(it)
                // The same broadcast as on success is sent first, whatever the error type.
                val intent = Intent("com.allanex.service.send_message_success")
                intent.`package` = PingMeApplication.instance.packageName
                LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
                // Only the first matching type sends its own broadcast with the exception
                // attached, and any other error type gets only the common one above.
                if (it is FirstTollFreeMsgException) {
                    val intentError =
                        Intent("com.allanex.service.first_toll_free_failure_error")
                    intentError.putExtra("com.allanex.service.exception", it)
                    intentError.`package` = PingMeApplication.instance.packageName
                    LocalBroadcastManager.getInstance(PingMeApplication.instance)
                        .sendBroadcast(intentError)
                } else if (it is ApiException) {
                    val intentError =
                        Intent("com.allanex.service.api_failure_exception")
                    intentError.putExtra("com.allanex.service.exception", it)
                    intentError.`package` = PingMeApplication.instance.packageName
                    LocalBroadcastManager.getInstance(PingMeApplication.instance)
                        .sendBroadcast(intentError)
                } else if (it is NoConnectedNetworkException) {
                    val intentError =
                        Intent("com.allanex.service.no_connected_network_exception")
                    intentError.putExtra("com.allanex.service.exception", it)
                    intentError.`package` = PingMeApplication.instance.packageName
                    LocalBroadcastManager.getInstance(PingMeApplication.instance)
                        .sendBroadcast(intentError)
                }
            })
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // shutdown still runs tasks already queued but rejects new ones, and it does not interrupt
        // a running upload.
        executor.shutdown()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or one without the extra, yields null and nothing is queued.
        val bundle = intent?.getBundleExtra("bundle")
        bundle?.run {
            executor.execute {
                sendSmsImage(this)
            }//Upload the picture by thread
        }
        // Nothing here stops the service after the upload, so it runs until stop is called.
        return super.onStartCommand(intent, flags, startId)
    }
}
