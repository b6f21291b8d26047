/*
 * Turns incoming Firebase messages that carry a notification payload into a system notification
 * that opens LauncherActivity. onMessageReceived filters the messages, and showNotification builds
 * the tap intent, sets up the channel and posts the notification.
 */
package app.messaging.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import mob.llh.dat.R
import mob.llh.dat.ui.launcher.LauncherActivity

class MessagingService : FirebaseMessagingService() {

    private fun showNotification(remoteMessage: RemoteMessage) {
        val intent = Intent(this, LauncherActivity::class.java)
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntent(intent)

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place rather than created anew.
        val pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = remoteMessage.notification
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifyBuilder = NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_heart))
            setSmallIcon(R.drawable.ic_heart)
            // The non-null assertion depends on onMessageReceived calling this only when a
            // notification payload exists.
            setContentTitle(notification!!.title)
            setContentText(notification.body)
            setAutoCancel(true)
            setSound(sound)
            setContentIntent(pendingIntent)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // This priority decides heads-up display only before Android O; from O on, the
                // channel importance governs instead.
                priority = NotificationCompat.PRIORITY_HIGH

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(CHANNEL_ID, "Notification channel", NotificationManager.IMPORTANCE_HIGH)

                // On O and later the channel must exist before notify is called, or the
                // notification is not shown; creating an existing channel again does not duplicate
                // it.
                notifyManager.createNotificationChannel(channel)
            }
        }

        // The fixed id 0 means each new message replaces the previous notification instead of
        // stacking.
        notifyManager.notify(0, notifyBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages have no notification payload and produce nothing here.
        if (remoteMessage.notification != null)
            showNotification(remoteMessage)
    }

    companion object {
        private const val CHANNEL_ID = "channel_id"
    }
}
