/*
 * Keeps an ongoing notification whose three action buttons show the last three entries of the copy
 * history and whose body opens MainActivity. onStartCommand creates the notification channel on
 * Android O and later and then posts the notification. notifyNotification reposts it under the
 * same id, so the button labels follow the current history. The two createKaomojiNotification
 * overloads build the same content, one without a channel for older devices and one bound to a
 * channel id. Each button sends an explicit broadcast to NotificationBroadcastReceiver, which
 * copies the matching kaomoji.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData

class NotificationService : Service() {
    var receiver: NotificationBroadcastReceiver? = null

    /**
     * Binding is not supported, so the service is only started through onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {

        /**
         * This becomes the string "1" wherever a channel id is needed. That keeps the channel
         * created in onStartCommand and the channel the builder targets the same.
         */
        const val CHANNEL_ID = 1
        /**
         * Every notify call uses this id, so a new post replaces the existing notification instead
         * of adding another.
         */
        const val NOTIFICATION_ID = 1

        /**
         * NotificationChannel only exists on Android O and later, so this must only run there.
         * onStartCommand guards the call by SDK version.
         */
        fun createNotificationChannel(
            channelId: String?,
            channelName: String?,
            importance: Int,
            context: Context
        ) {

            val channel = NotificationChannel(channelId, channelName, importance)

            val notificationManager = context.getSystemService(
                Service.NOTIFICATION_SERVICE
            ) as NotificationManager

            channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
        }


        /**
         * Builds the notification without a channel id. notifyNotification and onStartCommand use
         * this form only below Android O.
         */
        fun createKaomojiNotification(context: Context): Notification {

            // Each intent names the receiver by package and class, which makes the broadcast
            // explicit. Each also carries its own action, which is how the receiver tells the
            // three buttons apart.
            val intentCopy1 = Intent(NotificationBroadcastReceiver.ACTION_COPY_1).apply {
                component = ComponentName(
                    NotificationBroadcastReceiver.PKG,
                    NotificationBroadcastReceiver.CLASS
                )
            }
            val intentCopy2 = Intent(NotificationBroadcastReceiver.ACTION_COPY_2).apply {
                component = ComponentName(
                    NotificationBroadcastReceiver.PKG,
                    NotificationBroadcastReceiver.CLASS
                )
            }
            val intentCopy3 = Intent(NotificationBroadcastReceiver.ACTION_COPY_3).apply {
                component = ComponentName(
                    NotificationBroadcastReceiver.PKG,
                    NotificationBroadcastReceiver.CLASS
                )
            }

            //获得 复制的最新各三个颜文字
            var historyData1 = NotificationBroadcastReceiver.COPY_KAOMOJI_1
            var historyData2 = NotificationBroadcastReceiver.COPY_KAOMOJI_2
            var historyData3 = NotificationBroadcastReceiver.COPY_KAOMOJI_3

            // This is the same selection as in the receiver: the last list entry labels the first
            // button. For example, four entries a..d give d, c, b. With fewer than three entries,
            // the remaining buttons keep the placeholder labels.
            val list = AppHistoryData.newInstance().getList(context)
            when (list.size) {
                0 -> {
                }
                1 -> {
                    historyData1 = list[list.size - 1].text
                }
                2 -> {
                    historyData1 = list[list.size - 1].text
                    historyData2 = list[list.size - 2].text
                }
                else -> {
                    historyData1 = list[list.size - 1].text
                    historyData2 = list[list.size - 2].text
                    historyData3 = list[list.size - 3].text
                }
            }

            intentCopy1.putExtra(
                NotificationBroadcastReceiver.ACTION_COPY_1,
                historyData1
            )
            intentCopy2.putExtra(
                NotificationBroadcastReceiver.ACTION_COPY_2,
                historyData2
            )
            intentCopy3.putExtra(
                NotificationBroadcastReceiver.ACTION_COPY_3,
                historyData3
            )

            var pendingIntentCopy1: PendingIntent? =
                null;var pendingIntentCopy2: PendingIntent? = null; var pendingIntentCopy3: PendingIntent? = null

            // Request codes 1, 2 and 3 (and 4 for the content intent) keep the four PendingIntents
            // distinct. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same code
            // and intent before creating a new one, so a rebuilt notification carries fresh
            // extras.
            pendingIntentCopy1 = PendingIntent.getBroadcast(
                context,
                NotificationService.NOTIFICATION_ID,
                intentCopy1,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            pendingIntentCopy2 = PendingIntent.getBroadcast(
                context,
                NotificationService.NOTIFICATION_ID + 1,
                intentCopy2,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            pendingIntentCopy3 = PendingIntent.getBroadcast(
                context,
                NotificationService.NOTIFICATION_ID + 2,
                intentCopy3,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

            //点击推送打开 MainActivity
            val notificationIntent = Intent(context, MainActivity::class.java)
                .apply {
                    // CLEAR_TASK only takes effect together with NEW_TASK. Together they start
                    // MainActivity as the root of a cleared task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            val stackBuilder = TaskStackBuilder.create(context).run {
                // Add the intent, which inflates the back stack
                addParentStack(MainActivity::class.java)
                addNextIntent(notificationIntent)
            }
            var pendingIntent: PendingIntent? = null
            pendingIntent = PendingIntent.getActivity(
                context, NotificationService.NOTIFICATION_ID + 3,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
            )

            // This is the channel-less builder, where PRIORITY_LOW sets how prominently the
            // notification shows. Ongoing keeps it from being swiped away, and only-alert-once
            // keeps reposts from notifyNotification silent.
            val notification = NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_stat_)
                .setShowWhen(false)
                .setContentTitle(context.getString(R.string.text_notification))
                .setContentText(context.getString(R.string.text_notification_intro))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setOnlyAlertOnce(true)
                .addAction(NotificationCompat.Action(0, historyData1, pendingIntentCopy1))
                .addAction(NotificationCompat.Action(0, historyData2, pendingIntentCopy2))
                .addAction(NotificationCompat.Action(0, historyData3, pendingIntentCopy3))
                .setContentIntent(pendingIntent)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()
            return notification
        }

        /**
         * This is the channel-bound form for Android O and later. id must be non-null, since id!!
         * throws otherwise, and it must name a channel that already exists, or the posted
         * notification is not shown.
         */
        fun createKaomojiNotification(context: Context, id: String?): Notification {

            val intentCopy1 = Intent(NotificationBroadcastReceiver.ACTION_COPY_1).apply {
                component = ComponentName(
                    NotificationBroadcastReceiver.PKG,
                    NotificationBroadcastReceiver.CLASS
                )
            }
            val intentCopy2 = Intent(NotificationBroadcastReceiver.ACTION_COPY_2).apply {
                component = ComponentName(
                    NotificationBroadcastReceiver.PKG,
                    NotificationBroadcastReceiver.CLASS
                )
            }
            val intentCopy3 = Intent(NotificationBroadcastReceiver.ACTION_COPY_3).apply {
                component = ComponentName(
                    NotificationBroadcastReceiver.PKG,
                    NotificationBroadcastReceiver.CLASS
                )
            }

            //获得 复制的最新各三个颜文字
            var historyData1 = NotificationBroadcastReceiver.COPY_KAOMOJI_1
            var historyData2 = NotificationBroadcastReceiver.COPY_KAOMOJI_2
            var historyData3 = NotificationBroadcastReceiver.COPY_KAOMOJI_3

            val list = AppHistoryData.newInstance().getList(context)
            when (list.size) {
                0 -> {
                }
                1 -> {
                    historyData1 = list[list.size - 1].text
                }
                2 -> {
                    historyData1 = list[list.size - 1].text
                    historyData2 = list[list.size - 2].text
                }
                else -> {
                    historyData1 = list[list.size - 1].text
                    historyData2 = list[list.size - 2].text
                    historyData3 = list[list.size - 3].text
                }
            }

            intentCopy1.putExtra(
                NotificationBroadcastReceiver.ACTION_COPY_1,
                historyData1
            )
            intentCopy2.putExtra(
                NotificationBroadcastReceiver.ACTION_COPY_2,
                historyData2
            )
            intentCopy3.putExtra(
                NotificationBroadcastReceiver.ACTION_COPY_3,
                historyData3
            )

            var pendingIntentCopy1: PendingIntent? = null;var pendingIntentCopy2: PendingIntent? = null; var pendingIntentCopy3: PendingIntent? = null
            pendingIntentCopy1 = PendingIntent.getBroadcast(
                context,
                NotificationService.NOTIFICATION_ID,
                intentCopy1,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            pendingIntentCopy2 = PendingIntent.getBroadcast(
                context,
                NotificationService.NOTIFICATION_ID + 1,
                intentCopy2,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            pendingIntentCopy3 = PendingIntent.getBroadcast(
                context,
                NotificationService.NOTIFICATION_ID + 2,
                intentCopy3,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

            //点击推送打开 MainActivity
            val notificationIntent = Intent(context, MainActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            val stackBuilder = TaskStackBuilder.create(context).run {
                // Add the intent, which inflates the back stack
                addParentStack(MainActivity::class.java)
                addNextIntent(notificationIntent)
            }
            var pendingIntent: PendingIntent? = null
            pendingIntent = PendingIntent.getActivity(
                context, NotificationService.NOTIFICATION_ID + 3,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
            )

            // On O and later, how this shows follows the importance of the channel, which
            // onStartCommand creates at the minimum level.
            val notification =
                NotificationCompat.Builder(context, id!!)
                    .setContentTitle(context.getString(R.string.text_notification))
                    .setContentText(context.getString(R.string.text_notification_intro))
                    .setShowWhen(false)   //不显示打开时间
                    .setOnlyAlertOnce(true)//通知声音、震动及 ticker 只会执行一次
                    .setSmallIcon(R.mipmap.ic_stat_)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(false)

            // Unlike the channel-less form, each button here carries the status icon. The builder
            // is kept in a variable so the actions and the remaining settings are added in
            // separate steps before build.
            notification
                .addAction(
                    R.mipmap.ic_stat_,
                    historyData1, pendingIntentCopy1
                )
            notification.addAction(
                R.mipmap.ic_stat_,
                historyData2, pendingIntentCopy2
            )
            notification.addAction(
                R.mipmap.ic_stat_,
                historyData3, pendingIntentCopy3
            )

            // Context.getColor needs API 23, which is met because this path runs only on O and
            // later.
            notification
                .setColor(context.getColor(R.color.colorPrimary))
                .setContentIntent(pendingIntent)//响应点击动作
                .setOngoing(true)                   //不让侧滑删除

            return notification.build()
        }

        @JvmStatic
        fun notifyNotification(context: Context) {
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Reposting under NOTIFICATION_ID rebuilds the buttons from the current history. On O
            // and later this method does not create the channel, so channel "1" must already exist
            // from onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.notify(
                    NOTIFICATION_ID,
                    createKaomojiNotification(context, CHANNEL_ID.toString())
                )
            } else {
                manager.notify(
                    NOTIFICATION_ID,
                    createKaomojiNotification(context)
                )
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        Log.d("serice", "online")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("service", "be killed")
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }

    /**
     * On O and later this creates channel "1" at minimum importance before posting, as the
     * channel-bound builder needs; on older versions it posts the channel-less form. START_STICKY
     * asks the system to recreate the service after killing it and call this again with a null
     * intent. The intent parameter is never read here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists makes no second channel, so repeating
            // this on every start still leaves one channel.
            createNotificationChannel(
                CHANNEL_ID.toString(), getString(
                    R.string.text_resident_notification_channel_name
                ), NotificationManager.IMPORTANCE_MIN, applicationContext
            )
            manager.notify(
                NOTIFICATION_ID,
                createKaomojiNotification(applicationContext, CHANNEL_ID.toString())
            )
            return START_STICKY
        } else {
            manager.notify(
                NOTIFICATION_ID,
                createKaomojiNotification(applicationContext)
            )

            return START_STICKY
        }
    }
}
