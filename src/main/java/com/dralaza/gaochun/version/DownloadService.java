/*
 * Downloads an APK from the URL in the starting intent to external storage, shows its progress in
 * an ongoing notification, checks the file's package name and signatures against the installed
 * app, and opens the installer when they match. Each start command runs loadFile on a new thread
 * with a fresh flag used as the notification id. The worker reports through sendMsg, which wraps
 * the values in a Holder and posts them to handler, where codes 1 (progress), 2 (done) and -1
 * (failure) drive notifications, toasts and the install intent. notificationCache keys
 * notifications by URL so repeated progress updates reuse one Notification.
 */
package com.dralaza.gaochun.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dralaza.gaochun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载器
 */
public class DownloadService extends Service {
    /**
     * Every download writes this same name in the external storage root, so a later download
     * overwrites an earlier file.
     */
    private static final String FILE_NAME = "XXX.apk";
    private NotificationManager notificationMrg;
    private Map<String, Notification> notificationCache = new HashMap<String, Notification>();
    /**
     * Overwritten by each sendMsg; the handler reads the Holder from msg.obj, not from this field.
     */
    private Holder holder;
    /**
     * 通知显示内容的id
     */
    int flag = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationMrg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        final String url = intent.getStringExtra("url");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                loadFile(url, ++flag);
            }
        };
        new Thread(r).start();
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which starts the download over from the beginning.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /***
     * @Description: 根据通知标志显示进度
     */
    private Notification displayNotificationMessage(Notification notification, int count, int flag, String url) {
        // Mutates the given notification's RemoteViews and re-posts it under id flag, so repeated
        // calls update one notification in place; the bar's maximum is 100.
        RemoteViews remoteViews = notification.contentView;
        Log.i("TAG", "updata   flag==" + flag);
        Log.i("TAG", "updata   count==" + count);
        remoteViews.setTextViewText(R.id.n_title, getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.n_text, "当前进度：" + count + "% ");
        remoteViews.setProgressBar(R.id.n_progress, 100, count, false);
        notification.contentView = remoteViews;
        notificationMrg.notify(flag, notification);
        return notification;
    }


    /**
     * Created when the service is constructed on the main thread, so messages from download
     * threads are handled there and may touch notifications and toasts.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            Holder data = (Holder) msg.obj;

            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        Log.i("TAG", "handlemessage中的 case 1: " + "data.count     " + data.count);
                        Log.i("TAG", "handlemessage中的 case 1: " + "flag          " + data.flag);
                        // A load of 99 or 100 removes the progress notification instead of drawing
                        // it nearly full.
                        if (data.count >= 99) {
                            notificationMrg.cancel(data.flag);
                        } else {
                            // Both branches update and cache the same way; the first reuses the
                            // notification stored for this URL, the second uses the one passed
                            // from loadFile.
                            if (notificationCache.containsKey(data.url)) {
                                Notification notification = notificationCache.get(data.url);
                                notification = displayNotificationMessage(notification, data.count, data.flag, data.url);
                                notificationCache.put(data.url, notification);
                            } else {
                                Notification notification = data.notify;
                                notification = displayNotificationMessage(notification, data.count, data.flag, data.url);
                                notificationCache.put(data.url, notification);
                            }
                        }
                        break;
                    case 2: {
                        Toast.makeText(getApplication(), getString(R.string.app_name) + "下载成功", Toast.LENGTH_LONG).show();
                        //下载完成后点击打开文件
                        Log.i("TAG", "case 2中Uri ：" + "  " + data.uri);
                        openfile(data.uri);
                    }
                    break;
                    case -1:
                        String error = msg.getData().getString("error", getString(R.string.app_name) + "下载失败");
                        Toast.makeText(getApplication(), error, Toast.LENGTH_LONG).show();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 实现下载的方法
     */
    public void loadFile(String url, int flag) {
        Intent notificationIntent = new Intent(getApplicationContext(), getClass());// 用户点击通知时使用的意图
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        Notification notification = new Notification(R.drawable.icon, getString(R.string.app_name), 100L);
        // FLAG_ONGOING_EVENT keeps the user from swiping the progress notification away.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_version);
        views.setTextViewText(R.id.n_title, "准备下载");
        views.setTextViewText(R.id.n_text, "当前进度：0% ");
        views.setProgressBar(R.id.n_progress, 100, 0, false);
        notification.contentView = views;
        notification.contentIntent = contentIntent;

        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        float count = 0;
        double fileSize;
        double progress = 0;
        try {

            HttpResponse responce = client.execute(get);
            HttpEntity entity = responce.getEntity();
            // getContentLength returns -1 when the server sends no length; then every ratio is
            // negative, never reaches progress 0, and no progress message is sent.
            fileSize = entity.getContentLength();    //文件总大小
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            File file = null;

            if (is != null) {
                file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
                fileOutputStream = new FileOutputStream(file);
                /* 
                 * 这是一个保存文件的方法 新建一个文件，将输入流写入到这个文件中去就可以了
                 * buf是每一次读入的缓冲区
                 * */
                byte[] buf = new byte[1024];
                int ch = -1;

                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    count += ch;
                    // Progress is reported at most once per read, each time the ratio passes the
                    // next 0.1 step; e.g. for a 10,000-byte file the first 1024-byte read gives
                    // 0.1024 >= 0, sending load 10 and raising the threshold to 0.1.
                    double ratio = count / fileSize;
                    if (ratio >= progress) {
                        Log.i("TAG", "读取字节循环中的count" + ratio);
                        progress += 0.1;
                        int load = (int) (100.0F * count / fileSize);
                        sendMsg(1, load, url, notification, flag, null);
                    }
                }

            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            // A file that fails the package check is deleted before any install prompt.
            if (!hasSameSignature(file)) {
                file.delete();
                // This message and the catch below put no "error" extra in the Bundle, so the
                // toast shows the generic failure text.
                sendMsg(-1, 0, url, notification, 0, null);
                return;
            }
            Uri uri = Uri.fromFile(file);
            Log.i("TAG", "下载完成，传递文件位置Url" + "  " + uri);
            // Completion passes flag 0; case 2 only reads the uri, and the progress notification
            // was already cancelled at 99 or more.
            sendMsg(2, 0, url, notification, 0, uri);
        } catch (Exception e) {
            sendMsg(-1, 0, url, notification, 0, null);
        }
    }

    /**
     * Returns true only when the downloaded archive parses with at least one signature, declares
     * this app's package name, and its signature array equals the installed one element by element
     * in the same order.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void sendMsg(int what, int count, String url, Notification notification, int flag, Uri uri) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = 0;
        holder = new Holder();
        holder.count = count;
        holder.url = url;
        holder.flag = flag;
        holder.notify = notification;
        holder.uri = uri;
        msg.obj = holder;
        handler.sendMessage(msg);
    }

    /**
     * 打开 /sdcard/XXX.apk
     *
     * @param url
     */
    public void openfile(Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a Service context, which has no
        // task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This APK MIME type makes ACTION_VIEW resolve to the system package installer.
        intent.setDataAndType(url, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Carries one message's values from the download thread to the handler; progress uses count,
     * flag, url and notify, completion uses uri.
     */
    public class Holder {
        int count;
        String url;
        int flag;
        Notification notify;
        Uri uri;
    }
}
