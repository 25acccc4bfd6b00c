/*
 * Checks whether a given package is installed and can download an APK to external storage. The
 * download runs on a background thread while a horizontal progress dialog shows the percentage,
 * then the system installer is launched. The static stopThread flag is shared between the dialog's
 * cancel button and the download loop: clearing it ends the read loop and suppresses installation.
 * Cancelling or a failed download reports callback 50 with the order number held by
 * GammPayFactory, then calls its exit.
 */
package com.quadania.websdk.payment.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.ConstantsUtil.KEY;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 用于校验客户端是否安装，并完成安装包的下载与安装
 */
public class ApkUtil {

	protected static final String TAG = "ApkUtil";
	private Activity activity;
	private ProgressDialog pd;// 提示条
	/**
	 * Static, so it is shared by every instance and thread; install resets it to true before each
	 * download starts.
	 */
	public static boolean stopThread = true;
	public ApkUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 下载更新文件 filePath为下载后的存放路径
	 * 
	 */
	public static File getFile(String urlPath, String filePath, ProgressDialog pd) throws IOException {
		File file = null;
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		if (conn.getResponseCode() == 200) {
			// Can be -1 when the server sends no length; the progress bar is then never advanced.
			int length = conn.getContentLength();
			pd.setMax(100);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = conn.getInputStream();
				file = new File(filePath);
				fos = new FileOutputStream(file);
				byte[] buff = new byte[1024]; // 每次读出1024个字节
				int count = 0; // 每次读出的字节数
				int progress = 0; // 总共读出的字节数
				while ((count = is.read(buff)) != -1 && stopThread) {
					fos.write(buff, 0, count);
					progress += count;
					if (length > 0) {
						// Progress is a percentage of 100, and the long multiplication keeps large
						// byte counts from overflowing int. For example, 3,000,000 of 6,000,000
						// bytes gives 50.
						pd.setProgress((int) (progress * 100L / length));// 设置相对进度
					}
				}
				fos.flush(); // 写缓冲区的内存
			} finally {
				// The nested finally blocks close the file, then the stream, then disconnect, so a
				// failing close still lets the later steps run.
				try {
					if (fos != null) {
						fos.close(); // 关闭输出文件
					}
				} finally {
					try {
						if (is != null) {
							is.close(); // 关闭网络连接
						}
					} finally {
						conn.disconnect();
					}
				}
			}
		}
		return file;
	}

	/**
	 * Sends an ACTION_VIEW intent with the APK MIME type and a file Uri so the system installer
	 * opens the file.
	 */
	private void install(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 检查APK是否安装
	 */
	public static boolean isInstall(Context context) {
		// Scans every installed package, including ones flagged with GET_UNINSTALLED_PACKAGES, for
		// an exact name match.
		List<PackageInfo> pinfo = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo p : pinfo) {
			if (p.packageName.equals("giant.activity"))
				return true;
		}
		return false;
	}

	/**
	 * 取当前应用版本
	 */
	public String getVersion() {
		// Returned unchanged when the package lookup throws.
		String version = "版本号未知";
		PackageInfo packageInfo;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@SuppressLint("SimpleDateFormat")
	public void install(final String url) {
		String storageState = android.os.Environment.getExternalStorageState();
		if (storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddhhmmss");	          
		    java.util.Date dt = new  java.util.Date();	
		    // The name includes the current time down to the second, so repeated downloads get
		    // distinct file names.
		    String apkfilename = "gaint_" + sdf.format(dt) + ".apk";
			final String filepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + apkfilename;
			// 显示对话框，显示安装进度
			pd = new ProgressDialog(activity);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("正在下载...");
			// The dialog cannot be dismissed with back or an outside tap, so the negative button
			// is the only way to cancel.
			pd.setCancelable(false);
			stopThread = true;
			pd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Clearing the flag stops the download loop at its next chunk and
							// blocks installation in run; the file written so far is then deleted.
							stopThread = false;

							File file = new File(filepath);
							if(file.exists()){
								file.delete();
							}
							PayCallbackInfo payCallbackInfo = new PayCallbackInfo();
							payCallbackInfo.setOrder3rd(GammPayFactory.getInstance().get(KEY.ORDER3RD));
							payCallbackInfo.setExceptionMsg("取消下载插件");
							SDKLibPlatform.callback(50,payCallbackInfo);
							dialog.dismiss();
							GammPayFactory.getInstance().exit();
						}
					});
			pd.show();
			DownLoadFileThreadTask downLoadFileThreadTask = new DownLoadFileThreadTask(
					url, filepath, pd);
			// The download runs off the UI thread; the dialog's setProgress and dismiss are then
			// called from this worker thread.
			Thread thread = new Thread(downLoadFileThreadTask);
			thread.start(); 
		} else {
			Toast.makeText(activity, "sd卡不可用", Toast.LENGTH_SHORT).show();
		}
	}

	private class DownLoadFileThreadTask implements Runnable {

		private String path, filepath;// path:服务器地址; filepath:下载到本地的地址
		private ProgressDialog pd;// 进度条

		public DownLoadFileThreadTask(String path, String filepath, ProgressDialog pd) {
			this.path = path;
			this.filepath = filepath;
			this.pd = pd;
		}

		@Override
		public void run() {
			try {
				// 下载文件
				File file = getFile(path, filepath, pd);
				pd.dismiss(); // 结束掉进度条对话框

				// Installs only when the file exists and the user has not cancelled. A null file
				// from a non-200 response makes this check throw, which leads to the catch below.
				if (file.exists() && stopThread) {
					// 安装
					install(file);
				}

			} catch (Exception ex) {
				// Any failure reports callback 50 with the stored order number, closes the dialog
				// and exits through the factory.
				ex.printStackTrace();
				PayCallbackInfo payCallbackInfo = new PayCallbackInfo();
				payCallbackInfo.setOrder3rd(GammPayFactory.getInstance().get(KEY.ORDER3RD));
				payCallbackInfo.setExceptionMsg("微信客户端下载失败");
				SDKLibPlatform.callback(50,payCallbackInfo);
				pd.dismiss();
				GammPayFactory.getInstance().exit();
				
			}
		}

	}

}
