/*
 * Installs a process-wide handler for uncaught exceptions that saves a crash report to external
 * storage, then uploads saved reports and kills the process. init stores the context and makes
 * this object the default handler, keeping the previous one as a fallback. uncaughtException calls
 * handleCrash, which shows a toast, fills deviceInfo with package and Build fields, and writes
 * them with the stack traces through saveCrashLog. uploadCrashLogs is public and static, so it can
 * also be called outside a crash; it reads the same crash directory on a background thread and
 * limits uploads per day through two stored settings.
 */
package com.garbebex.sharkeyII;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.login.UploadCrashlogNumberConf;
import com.garbebex.sharkey.confmanager.login.UploadCrashlogTimeConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.net.request.log.upload.LogUploadRequest;
import com.garbebex.sharkey.util.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrashHandler implements UncaughtExceptionHandler {
    //log
    private static final Logger logger = LoggerFactory.getLogger(CrashHandler.class.getSimpleName());

    //系统默认UncaughtException处理类
    private UncaughtExceptionHandler defaultHandler;
    //crashHandler实例
    private static CrashHandler instance = new CrashHandler();
    //程序的Context对象
    private Context context;
    //用来存储设备信息和异常信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();


    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Read before the next line replaces it, so the previous handler can still be delegated
        // to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 把自己设为捕获程序异常消息的接收者
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleCrash returns false only for a null throwable, and only then, with a previous
        // handler present, is the crash passed on; every other case, including null with no
        // previous handler, goes to upload, sleep and exit.
        if (!handleCrash(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 延迟2秒后退出
            uploadCrashLogs();
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException interruptedException) {

            }
            logger.debug("crash 退出 程序");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public static void uploadCrashLogs() {
        // Daily reset: if more than 86,400,000 ms (one day) has passed since the last stored
        // upload time, the upload count is set back to 0. Example: last upload at 0 and now at
        // 90,000,000 gives a difference above one day, so the count resets. The stored value is
        // cast to Long, so that setting must hold a Long.
        UploadCrashlogTimeConf uploadCrashlogTimeConf = new UploadCrashlogTimeConf();
        uploadCrashlogTimeConf.load();
        Long lastUploadTime = (Long) uploadCrashlogTimeConf.getValue();
        long currendTime = System.currentTimeMillis();
        if (currendTime - lastUploadTime > 1 * 24 * 60 * 60 * 1000) {
            UploadCrashlogNumberConf uploadCrashlogNumberConf = new UploadCrashlogNumberConf();
            uploadCrashlogNumberConf.setValue(0);
            uploadCrashlogNumberConf.save();
        }

        //每天最大上传crash次数控制
        final UploadCrashlogNumberConf uploadCrashlogNumberConf = new UploadCrashlogNumberConf();
        uploadCrashlogNumberConf.load();
        // The limit is checked once, before the thread starts, and each file uploaded in that
        // round then adds 1. Example: a round starting at a count of 20 with 3 small files still
        // runs and leaves the count at 23; the next call sees 23 and returns.
        if (((Integer) uploadCrashlogNumberConf.getValue()).intValue() > 20) {
            logger.debug("crash 上传次数大于20，不再上传");
            return;
        }

        // Reading and sending run off the calling thread, so this method returns before any upload
        // is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same directory that saveCrashLog writes reports into.
                String crash_path = Environment.getExternalStorageDirectory().getPath() + "/download/appvendor/crash/";
                File dirFile = new File(crash_path);
                if (dirFile.exists()) {
                    String[] fileNames = dirFile.list();
                    if(fileNames.length>0){
                        StringBuffer sb = new StringBuffer();
                        String tempString = null;
                        for (int i = 0; i < fileNames.length; i++) {
                            long byteSize = new File(crash_path + fileNames[i]).length();
                            // Files over 20000 bytes are skipped and left in place; they are
                            // neither uploaded nor deleted here.
                            if (byteSize > 20000) {
                                continue;
                            }
                            // The buffer is shared across the loop and cleared first, so each
                            // upload carries one file's text only.
                            sb.setLength(0);
                            BufferedReader reader = null;
                            try {
                                reader = new BufferedReader(new FileReader(crash_path + fileNames[i]));
                                int line = 1;
                                while ((tempString = reader.readLine()) != null){
                                    // Lines are joined again with CRLF, whatever line endings the
                                    // file had.
                                    sb.append(tempString+"\r\n");
                                    line++;
                                }
                                reader.close();
                                //上传服务器
                                UseIdConf useIdConf = new UseIdConf();
                                useIdConf.load();
                                String userId = (String) useIdConf.getValue();
                                try {
                                    // The file is deleted and the counter and time updated only
                                    // when send returns without throwing; after a failure the file
                                    // stays for a later attempt.
                                    LogUploadRequest.send("0201", "", userId, "0004", sb.toString() );
                                    AppContext.deleteFile(new File(crash_path + fileNames[i]));
                                    logger.debug("上传崩溃日志成功");
                                    UploadCrashlogNumberConf uploadCrashlogNumberConf = new UploadCrashlogNumberConf();
                                    uploadCrashlogNumberConf.load();
                                    Object intObject = uploadCrashlogNumberConf.getValue();
                                    int uploadCount =   ((Integer) intObject).intValue();
                                    uploadCrashlogNumberConf.setValue(uploadCount+1);
                                    uploadCrashlogNumberConf.save();
                                    // The time is stamped after each success, so the daily reset
                                    // counts one day from the most recent upload, not the first.
                                    UploadCrashlogTimeConf uploadCrashlogTimeConf = new UploadCrashlogTimeConf();
                                    uploadCrashlogTimeConf.setValue(System.currentTimeMillis());
                                    uploadCrashlogTimeConf.save();
                                }catch (Throwable e){
                                    e.printStackTrace();
                                    logger.debug("上传失败"+e.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 自定义错误处理, 收集错误信息并保存日志.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleCrash(Throwable ex) {
        // A null throwable is not handled here, which lets uncaughtException pass it to the
        // previous handler.
        if (ex == null) {
            return false;
        }
        // 使用Toast来提示异常
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // 收集设备参数信息
        collectDeviceInfo(context);

        // 保存日志文件
        saveCrashLog(ex);

        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
            logger.error(e.toString());
        }
        // Every field declared in Build is read reflectively with a null receiver; a null value
        // makes toString throw, which is caught and logged, so that key is left out.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                logger.error(e.toString());
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件名称, 出错时返回null
     */
    private String saveCrashLog(Throwable ex) {
        // Report layout: one key=value line per deviceInfo entry, in HashMap iteration order,
        // followed by the stack traces.
        StringBuffer sb = new StringBuffer();
        for (Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause down the chain is also printed in full after the top-level trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String fileName = null;
        try {
            // The name uses local time to the second, as crash-yyyyMMddHHmmss.log, so two crashes
            // within the same second get the same name.
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            fileName = "crash-" + time
                    + ".log";
            // Without external storage the name is still returned but nothing is written, so a
            // non-null result does not prove a file exists.
            if (!AppContext.isExternalStorageAvailable()) {
                return fileName;
            }

            String path = Environment.getExternalStorageDirectory().getPath() + "/download/appvendor/crash/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            logger.error("crash === " + sb.toString());
            // Counts every entry in the directory, not only crash files; with 20 or more the
            // report is dropped, so this method creates files only while fewer than 20 entries
            // exist.
            int fileNumber = dir.list().length;
            if( fileNumber< 20){
                FileOutputStream outputStream = new FileOutputStream(path + fileName);
                try {
                    outputStream.write(sb.toString().getBytes());
                } finally {
                    outputStream.close();
                }
                logger.debug("保存崩溃日志成功");
            }else{
                logger.debug("大于20就不管了.理论上来说没这么多bug");
            }
        } catch (Exception e) {
            logger.error("crash" + e.toString());
            // Any exception while naming or writing turns the result into null.
            fileName = null;
        }
        return fileName;
    }

}
