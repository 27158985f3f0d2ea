package ultron.com.utill;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ralravel.util.DeviceUtils;

import java.io.File;
import java.util.List;

import ultron.com.actions.FormatNotSupport;

public class IntentUtils {
	public static Intent buildInstallIntent(Context context, String filePath) {
		Intent intent = new Intent(context, FormatNotSupport.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notFound", true);
		try {
			Intent filepathIntent = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				filepathIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".zm.ultron.com.provider", new File(filePath));
				filepathIntent.setData(apkUri);
				filepathIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else
				filepathIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			filepathIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			filepathIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return canResolve(context, filepathIntent) ? filepathIntent : intent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	private static boolean canResolve(Context context, Intent intent) {
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public static boolean launchApp(Context context, String pkg) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			if (intent != null && canResolve(context, intent)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				context.startActivity(intent);
				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void downloadFile(Context context, String url) {
		try {
			Log.d("Download Url :", url);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			try {
				if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DeviceUtils.encodeValue(url));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			if (dm != null) {
				dm.enqueue(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
