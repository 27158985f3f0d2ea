package ultron.com.utill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenberix.PermissionChecks;
import com.ralravel.database.PushDatabase;
import com.ralravel.download.DownloadFile;
import com.ralravel.download.DownloadsImage;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.interfaces.DataListener;
import com.ralravel.model.ClientConfig;
import com.ralravel.model.PushMessage;
import com.ralravel.push.DialogManager;
import com.ralravel.push.PushHandler;
import com.ralravel.util.PrefStore;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;

import java.io.File;

import ultron.com.views.Activity_WebView;
import ultron.com.views.WebAlertDialog;

class PushDispatcher {
	private final Context context;
	private final PushMessage pushMessage;
	private final String url;
	private final PrefStore settings;

	public PushDispatcher(Context context, String url, PushMessage message) {
		this.pushMessage = message;
		this.context = context;
		this.settings = PrefStore.getInstance(context);
		this.url = url;
		if (context != null && pushMessage != null && !TextUtils.isEmpty(url) && DeviceUtils.isJson(url))
			dispatch();
	}

	private void dispatch() {
		try {
			if (CampaignUtils.isTypeG(pushMessage.getType()) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(pushMessage.getCampaignId()) && !TextUtils.isEmpty(pushMessage.getCampaignKey()) && !TextUtils.isEmpty(pushMessage.getId())) {
				PushDatabase database = PushDatabase.getInstance(context);
				database.openDatabase();
				database.insertAppListener(pushMessage.getCategory(), pushMessage.getBody(), pushMessage.getMessageId(), url, pushMessage.getLargeIconUrl());
				database.closeDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (CampaignUtils.isTypeT(pushMessage.getType()))
				showNotification();
			else if (CampaignUtils.isTypeI(pushMessage.getType()) || CampaignUtils.isTypeA(pushMessage.getType()))
				loadImage();
			else if (CampaignUtils.isTypeH(pushMessage.getType()))
				openWebView();
			else if (PushHandler.isAdWebType(pushMessage.getType()))
				showAlert();
			else if (pushMessage.getType().equals("gif"))
				showDialog();
			else if (CampaignUtils.isTypeV(pushMessage.getType()) || CampaignUtils.isTypeS(pushMessage.getType()) || CampaignUtils.isTypeG(pushMessage.getType()) || CampaignUtils.isTypeD(pushMessage.getType()) || CampaignUtils.isTypeW(pushMessage.getType()) || CampaignUtils.isTypeR(pushMessage.getType())) {
				new DownloadHandler(CampaignUtils.buildCampaign(context, url, pushMessage));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNotification() {
		try {
			if (PushHandler.displayCampaign(context, settings, pushMessage.getId(), pushMessage, "")) {
				if (pushMessage.isEnabled())
					CampaignDisplay.showTextCampaign(context, pushMessage, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadImage() {
		try {
			if (pushMessage.isEnabled()) {
				new DownloadsImage(context, new BitmapListener() {
					@Override
					public void onImageLoaded(Bitmap b, String path) {
						try {
							if (b != null) {
								if (PushHandler.displayCampaign(context, settings, pushMessage.getId(), pushMessage, path))
									CampaignDisplay.showImageCampaign(context, pushMessage, b, path, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, DeviceUtils.buildFilePath(context, PrefStore.getInstance(context), pushMessage.getContentUrl()), pushMessage.getId(), url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openWebView() {
		try {
			if (PushHandler.displayCampaign(context, settings, pushMessage.getId(), pushMessage, ""))
				if (pushMessage.isEnabled()) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								CampaignDisplay.closeOpenCampaign(context);
								String url = pushMessage.getAction().getUrl().replace("\\", "").trim();
								Intent intent = new Intent(context, Activity_WebView.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("pushm", pushMessage);
								intent.putExtra("url", url);
								intent.putExtra("from", "alert");
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								CampaignDisplay.showError(context, e.getMessage());
							}
						}
					});
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showAlert() {
		try {
			if (PushHandler.displayCampaign(context, settings, pushMessage.getId(), pushMessage, ""))
				if (pushMessage.isEnabled())
					CampaignDisplay.showResizeWebView(context, pushMessage.getContentUrl(), pushMessage.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialog() {
		try {
			if (PermissionChecks.hasOverlayPermission(context) && PushHandler.displayCampaign(context, settings, pushMessage.getId(), pushMessage, ""))
				if (pushMessage.isEnabled()) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							Dialog dialog = new WebAlertDialog(context, pushMessage, false);
							try {
								CampaignDisplay.closeOpenCampaign(context);
								DialogManager.getInstance().trackDialog(dialog, context, pushMessage.getId());
								dialog.show();
							} catch (Exception e) {
								e.printStackTrace();
								CampaignDisplay.showError(context, e.getMessage());
							}
						}
					});
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Downloads the campaign's file and shows the matching campaign once it is stored
	private class DownloadHandler {
		private ClientConfig download;

		public DownloadHandler(ClientConfig download) {
			this.download = download;
			try {
				if (download != null)
					startDownload(download);
				else
					DeviceUtils.setUploadFlag(context, pushMessage.getId());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void startDownload(ClientConfig download) {
			this.download = download;
			try {
				if (CampaignUtils.isTypeG(download.getPushToken()) && !TextUtils.isEmpty(pushMessage.getAction().getUrl())) {
					download.setAppId(DeviceUtils.encodeValue(pushMessage.getAction().getUrl()));
					download.setToken(pushMessage.getAction().getUrl());
				}
				download.setToken(CampaignUtils.isTypeW(download.getPushToken()) ? DeviceUtils.buildFilePath(context, PrefStore.getInstance(context), download.getToken()) : DeviceUtils.buildRemotePath(PrefStore.getInstance(context), download.getToken()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			new DownloadFile(download, false, new DataListener() {
				@Override
				public void onData(ClientConfig download) {
				}

				@Override
				public void onDataWithCode(ClientConfig download, int code) {
				}

				@Override
				public void onDataMessage(ClientConfig download, String path) {
					if (PushHandler.displayCampaign(context, settings, pushMessage.getId(), pushMessage, path))
						onDownloaded(path);
				}

				@Override
				public void onDataError(ClientConfig download, String message) {
					if (!TextUtils.isEmpty(message))
						Log.d("Download failed:", message);
				}
			});
		}

		private void onDownloaded(String path) {
			try {
				if (hasDownload()) {
					try {
						final File file = new File(path);
						if (CampaignUtils.isTypeS(download.getPushToken())) {
							if (hasDownload())
								CampaignDisplay.showAudioCampaign(context, download.getUserId(), path, pushMessage, false);
						} else if (CampaignUtils.isTypeV(download.getPushToken())) {
							if (hasDownload())
								CampaignDisplay.showVideoCampaign(context, path, pushMessage, false);
						} else {
							if (hasDownload())
								if (CampaignUtils.isTypeG(pushMessage.getType())) {
									new DownloadsImage(context, new BitmapListener() {
										@Override
										public void onImageLoaded(Bitmap b, String path) {
											if (b != null) {
												pushMessage.setFilePath(file.getAbsolutePath());
												CampaignDisplay.showImageCampaign(context, pushMessage, b, path, false);
											}
										}
									}, DeviceUtils.buildFilePath(context, PrefStore.getInstance(context), pushMessage.getContentUrl()), pushMessage.getId(), "");
								} else {
									CampaignDisplay.showTextCampaign(context, pushMessage, false);
								}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private boolean hasDownload() {
			return download != null;
		}
	}
}
