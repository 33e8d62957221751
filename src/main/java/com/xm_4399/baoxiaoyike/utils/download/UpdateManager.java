/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs the
 * APK. checkVersion() fetches version data through Retrofit and passes it to handleVersionInfo(),
 * which decides whether to prompt. Confirming the prompt runs startDownload(), which shows a
 * progress dialog, ensures the cache directory exists, builds an OkHttp client and downloads
 * asynchronously. A network interceptor wraps each response in ProgressResponseBody with this
 * object as listener, so onProgress() updates the dialog. When the downloaded bytes equal the
 * total, a message to installHandler replaces the progress dialog with an install prompt. The
 * install button hands the saved apkFile to the system package installer. updateType, apkFileName,
 * apkFile and progressDialog are shared between these callbacks and the dialogs.
 */
package com.xm_4399.baoxiaoyike.utils.download;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.ApiConfig;
import com.xm_4399.baoxiaoyike.data.SettingsManager;
import com.xm_4399.baoxiaoyike.entity.VersionInfo;
import com.xm_4399.baoxiaoyike.ui.dialog.AppDialogs;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 下载检查更新的类
 */
public class UpdateManager implements DownloadProgressListener {

    private Context context;
    private OkHttpClient client;
    /**
     * The file path is built by plain concatenation (cacheDir + fileName), so this value must end
     * with a path separator for the APK to land inside the directory.
     */
    private String cacheDir = ApiConfig.versionDir;
    /**
     * In silent mode this holds the last version the user was prompted about and whether that
     * prompt has been shown. Together they limit prompts to one per server version.
     */
    private SettingsManager updatePrefs;
    private ProgressDialog progressDialog;
    private AlertDialog installDialog;
    /**
     * The last path segment of the download URL. It names the saved file and marks which .apk
     * survives the cleanup after a download.
     */
    private String apkFileName;
    /**
     * Set on the OkHttp callback thread during download and read later by the install button's
     * click handler.
     */
    private File apkFile;
    /**
     * 是否正在下载中
     */
    private boolean downloading = false;
    /**
     * 是否静默检查
     */
    private boolean silent = false;
    /**
     * "3" skips any handling. "1" adds a "install later" button to the finished dialog. Any other
     * value leaves only the install button on a dialog that cannot be cancelled.
     */
    private String updateType;
    /**
     * Shown only for non-silent checks and cancelled as soon as a version response arrives.
     */
    private Toast loadingToast;

    /**
     * silent=true marks an automatic check. It hides the "already latest" and failure toasts and
     * turns on the once-per-version prompt rule.
     */
    public UpdateManager(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
        // 通过SharedPreferences控制是否显示更新对话框
        updatePrefs = SettingsManager.getInstance(context);
        boolean isShow = updatePrefs.isShowUpdateDialog();
    }

    //build需要下载的资源的请求
    private Request buildRequest(String path) {
        // A plain GET for the given URL. Progress tracking comes from the client's interceptor,
        // not from the request.
        return new Request.Builder()
                .url(path)
                .build();
    }

    // 使用系统安装窗口进行提示
    public static void installApk(Context context, File apkFile) {
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "路径不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this UpdateManager. Download callbacks use it to get their UI work back onto that
     * thread.
     */
    private Handler installHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs when onProgress sees the full byte count. The progress dialog is closed first
            // so only the install dialog remains.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The dialog is built and shown only while installDialog is null. Repeated completion
            // messages, such as the extra one from the end-of-stream read, therefore show it only
            // once.
            if (installDialog == null) {

                installDialog = new AlertDialog.Builder(context).create();
                installDialog.setTitle("下载");
                installDialog.setMessage("下载完成");
                installDialog.setCancelable(false);
                if ("1".equals(updateType) || "1" == updateType) {
                    installDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "稍后安装",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }

                // The file is checked again before installing, because apkFile is assigned on the
                // download thread and may be absent.
                installDialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即安装",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                if (apkFile != null && apkFile.exists()) {
                                    installApk(context, apkFile);
                                }
                            }
                        });

                installDialog.show();
            }
        }
    };

    /**
     * 对返回数据进行处理，提示更新
     */
    private void handleVersionInfo(final VersionInfo.Data versionInfo) {

        // updateType must be stored before any early return, because the install dialog reads it
        // after the download finishes.
        updateType = versionInfo.getX();

        if ("3".equals(updateType) || "3" == updateType) {
            return;
        }

        // -1 stays in place when the server sends no version, so the later "newer" check fails and
        // no prompt appears. A non-numeric version string makes Integer.valueOf throw
        // NumberFormatException.
        int latestVersionCode = -1;//服务器版本号
        if (versionInfo.getV() != null) {
            latestVersionCode = Integer.valueOf(versionInfo.getV());
        }
        //当前版本号
        int currentVersionCode = AppUtils.getVersionCode(context);

        // A null or empty URL stops here, before any toast, so even a manual check gives no
        // feedback in that case.
        final String downloadUrl = versionInfo.getU();
        //当下载地址为空的时候，跳出这个方法

        if (downloadUrl == "" || "".equals(downloadUrl) || downloadUrl == null) {
            return;
        }
        //apkFileName取下载地址最后一个/后面的数据
        apkFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());

        // Only manual checks with equal version codes get this toast. If the server version is
        // lower, a manual check ends silently because the newer-version test below fails.
        if (latestVersionCode == currentVersionCode & silent == false) {
            ToastUtils.showToast("当前已是最新版本");
            return;
        }

        // Silent checks prompt once per server version. If the stored version is "12" with the
        // shown flag true and the server sends "12", the method returns. If the server sends "13",
        // the flag is reset and the prompt goes ahead.
        if (silent == true) {
            //1、获取已acquiredVersionCode
            String acquiredVersionCode;
            //2、获取已isShowUpdateDialog
            boolean isShowUpdateDialog;
            acquiredVersionCode = updatePrefs.getVersionCode();// 存储的更新的版本
            isShowUpdateDialog = updatePrefs.isShowUpdateDialog();//是否已显示过更新的窗口
            //3、获取现在的versionCode:  versionInfo.getV()
            //4、如果现在更新的版本与已经存储的版本一致，并且已显示过更新，就返回。
            if (!(acquiredVersionCode.equals(versionInfo.getV())) || (isShowUpdateDialog == false)) {
                //5、否则重置显示标记
                updatePrefs.setShowUpdateDialog(false);
            } else {
                return;
            }
        }

        // Only a strictly greater server version code leads to a prompt.
        if (latestVersionCode > currentVersionCode) {
            // 显示自定义对话框
            if (silent == true) {
                // 记录已显示更新及其版本号:
                updatePrefs.setShowUpdateDialog(true);
                updatePrefs.setVersionCode(versionInfo.getV());//保存获取到的版本号
            }

            // context must be an Activity, or this cast throws ClassCastException. getW() and
            // getM() are passed to the dialog unchanged.
            new AppDialogs().showVersionUpdate((Activity) context, versionInfo.getW(), versionInfo.getM(), new AppDialogs.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // 开始下载:
                    startDownload(downloadUrl, apkFileName);
                }
            });

        }
    }

    /**
     * 显示进度对话框并下载apk
     */
    private void startDownload(String path, String fileName) {

        // The number format displays the KB values that onProgress() sets. The dialog cannot be
        // cancelled, so it stays until installHandler or the failure path dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.setTitle("下载");
        progressDialog.setMessage("正在下载，请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The directory is created before the download starts because FileOutputStream does not
        // create parent directories.
        File downloadDir = new File(cacheDir);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        // A new client is built for each download so that it carries the progress interceptor.
        initClient();
        downloadFile(path, fileName);
    }

    private void initClient() {
        // A network interceptor sees the body exactly as it comes off the connection, which is
        // where ProgressResponseBody is attached. Connect, read and write each time out after 30
        // seconds.
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(createProgressInterceptor()) //添加拦截器
                .retryOnConnectionFailure(true)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    private void downloadFile(String url, final String fileName) {
        //build需要下载的资源的请求
        Request request = buildRequest(url);

        // enqueue() runs the callbacks on an OkHttp worker thread, so the blocking reads below and
        // the onProgress() calls they trigger happen off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is closed and sent to the same failure path as an I/O error,
                // with the status code in the message.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                byte[] buf = new byte[2048];
                //文件总大小长度
                long contentLength = response.body().contentLength();

                // Reading this stream pulls data through ProgressResponseBody, so each is.read()
                // drives onProgress().
                InputStream is = response.body().byteStream();
                FileOutputStream fos = null;
                // new FileOutputStream overwrites any earlier file with the same name.
                try {
                    //当前下载的文件
                    apkFile = new File(cacheDir + fileName);
                    //写文件
                    fos = new FileOutputStream(apkFile);
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }

                    // After writing, every file in cacheDir whose name ends in "apk" is deleted
                    // except the one named apkFileName. Only the newest download is kept. The
                    // field matches the fileName argument because both come from
                    // handleVersionInfo().
                    File file = new File(cacheDir);
                    File[] files = file.listFiles();
                    for (File file1 : files) {
                        if (file1.getName().endsWith("apk")) {
                            if (!file1.getName().equals(apkFileName)) {
                                //删除文件
                                file1.delete();
                            }
                        }
                    }

                    fos.flush();
                    // 下载完成
                } catch (IOException e) {
                    // A write or read error goes to onFailure, which dismisses the progress dialog
                    // and shows a failure toast.
                    onFailure(call, e);
                } finally {
                    // Both streams are closed whether or not the copy succeeded. An IOException
                    // from close() is thrown out of onResponse.
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                installHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtils.showToast("下载失败");
                    }
                });
            }
        });
    }

    //创建的拦截器
    private Interceptor createProgressInterceptor() {
        // Replaces each network response body with a ProgressResponseBody that reports to this
        // UpdateManager.
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //执行请求，或者传递到下面的拦截器
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), UpdateManager.this)) //把该类设置成下载的监听器
                        .build();
            }
        };
    }

    /**
     * 检测软件更新
     */
    public void checkVersion() {

        // The toast is saved in loadingToast so the response callback can cancel it.
        if (!silent) {
            loadingToast = ToastUtils.showCustomToast("正在检查最新版本", 500000);
        }

        // Retrofit on Android delivers these callbacks on the main thread, which
        // handleVersionInfo() needs for its dialog.
        ApiClient.getInstance().getVersion().enqueue(new retrofit2.Callback<VersionInfo>() {
            @Override
            public void onResponse(retrofit2.Call<VersionInfo> call, retrofit2.Response<VersionInfo> response) {

                if (loadingToast != null) {
                    loadingToast.cancel();
                }

                // A null body, as with an error response, ends the check with no message, even for
                // a manual check.
                VersionInfo versionInfo = response.body();
                if (versionInfo != null) {
                    VersionInfo.Data data = versionInfo.getData();
                    handleVersionInfo(data);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VersionInfo> call, Throwable t) {
                // Silent checks fail without any visible message.
                if (!silent) {
                    ToastUtils.showCustomToast("检查版本失败", 500);
                }
            }
        });
    }

    /**
     * Byte counts become KB by integer division, to match the dialog's number format. For example,
     * 1,536,000 of 3,072,000 bytes gives progress 1500 and max 3000.
     */
    @Override
    public void onProgress(long totalBytes, long downBytes, long percent) {
        // The dialog's number format shows KB.
        progressDialog.setProgress((int) (downBytes / 1024));
        // Completion means the bytes read equal the content length. With an unknown length of -1
        // the two never match, so the install dialog never appears.
        progressDialog.setMax((int) (totalBytes / 1024));
        if (totalBytes == downBytes) {
            installHandler.sendEmptyMessage(0);
        }
    }
}
