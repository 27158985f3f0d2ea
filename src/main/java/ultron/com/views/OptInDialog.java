/*
 * Shows a full-width opt-in image with subscribe and close controls, and closes itself when there
 * is nothing to show. bindViews runs after the layout is set. It dismisses when no sub-page URL is
 * stored, decodes the image from a local file if one of the expected size exists, and otherwise
 * calls loadImage. loadImage starts DownloadRawFile to save the image at the same path for later,
 * and at the same time fetches it with a Volley ImageRequest for this showing. The subscribe
 * button hands the constructor's callback to ZPush.subscribe and dismisses. A null bitmap or a
 * network error also dismisses.
 */
package ultron.com.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.ralravel.interfaces.BitmapListener;
import com.ralravel.interfaces.PostCallback;
import com.ralravel.download.GetBitmap;
import com.ralravel.services.DownloadRawFile;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.FontStyler;
import com.ralravel.util.PrefStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zm.ultron.com.R;
import zm.ultron.com.ZPush;

public class OptInDialog extends Dialog {


    /**
     * Taken from the session's process listener when it has one, otherwise created here;
     * imageRequest keeps a reference to the request added to it.
     */
    private RequestQueue requestQueue;
    private ImageRequest imageRequest;
    /**
     * Passed unchanged to ZPush.subscribe when the subscribe button is tapped.
     */
    private PostCallback callback;
    /**
     * Both are bound in bindViews, which must run before loadImage or either image callback uses
     * them.
     */
    private ProgressBar progressBar;
    private ImageView imageView;

    public OptInDialog(@NonNull Context context, PostCallback callback) {
        super(context);
        this.callback = callback;
    }


    /**
     * Starts from a copy of the current window attributes so that only width, height, gravity and
     * orientation change. The dialog fills the screen width, wraps its height and sits centred.
     */
    private void applyWindowLayout() {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            try {
                params.screenOrientation = Integer.valueOf(7);
            } catch (Exception e) {
                e.printStackTrace();
            }

            window.setAttributes(params);
        } catch (Exception e) {
         e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Keeps Dialog's default back behaviour, which cancels the dialog when it is cancelable.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature is requested before any content is set, as Android requires; the
        // layout must be set before bindViews looks up its views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_subpage_ultron);

        applyWindowLayout();
        bindViews();

    }


    private void loadImage(final PrefStore prefStore) {

        try {
            // Reuses the shared queue when the session has one, else creates a new one. Clearing
            // the cache empties everything cached in that queue, not just this URL.
            AppSessionManager appSessionManager = AppSessionManager.ensureKeyPair(getContext());

            requestQueue = appSessionManager.getProcessListener().getRequestQueue();
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getContext());
            }
            requestQueue.getCache().clear();
            try {
                // The service saves the image to the path bindViews checks, so the next showing
                // can read it from disk; a failure here is caught alone and the network fetch
                // still goes ahead.
                Intent intent = new Intent(getContext(), DownloadRawFile.class);
                intent.putExtra("url", prefStore.getSubPageUrl());
                intent.putExtra("path", DownloadRawFile.getImageFilePath(getContext(), prefStore.getSubPageUrl()));
                getContext().startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // Sizes are put in portrait order: height takes the larger side, width the smaller,
            // which overwrites the values read above. For example, a 1920x1080 landscape reading
            // becomes width 1080 and height 1920.
            if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                screenHeight = displayMetrics.heightPixels;
                screenWidth = displayMetrics.widthPixels;
            } else {
                screenHeight = displayMetrics.widthPixels;
                screenWidth = displayMetrics.heightPixels;
            }

            //the maximumHeight of our ImageView will be the original Height - 150 dp
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int unusedHeightDp = 150;
            // 150dp is converted with the screen density. At density 3 that is 450px, so a height
            // of 1920 becomes 1470; a height not above the margin is kept as it is.
            int unusedHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unusedHeightDp, metrics);
            if (screenHeight > unusedHeightPx) {
                screenHeight = screenHeight - unusedHeightPx;
            }

            progressBar.setVisibility(View.VISIBLE);

            // The width and height become the largest size Volley decodes to. RGB_565 uses 2 bytes
            // per pixel and has no alpha.
            imageRequest = new ImageRequest(prefStore.getSubPageUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bmp) {
                    showBitmap(bmp);
                }

                private void showBitmap(Bitmap bitmap) {
                    try {
                        if (bitmap != null) {
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            OptInDialog.this.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, screenWidth, screenHeight, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed download is logged both to the developer log and logcat,
                            // then the dialog closes instead of showing an empty frame.
                            try {
                                DeveloperLogger.writeLog(getContext(), "Error while downloading opt in image :" + error.getMessage());
                                Log.d("Ultron ", " Error while downloading opt in image :" + error.getMessage());
                                OptInDialog.this.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("zid", prefStore.getZid());
                    headers.put("sdk", prefStore.getSdkVersion());
                    headers.put("config", prefStore.getConfigVersion());

                    return headers;
                }

            };

            // The tag lets the queue cancel this request by name. Caching is turned off so the
            // image is fetched fresh, matching the cache clear above.
            imageRequest.setTag("IMAGE");
            imageRequest.setShouldCache(false);
            requestQueue.add(imageRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        try {
            imageView = findViewById(R.id.sub_img);
            progressBar = findViewById(R.id.progressBar5);
            Button close_btn = findViewById(R.id.close_btn);
            Button subPage_btn = findViewById(R.id.subPage_btn);
            ImageView sub_close = findViewById(R.id.sub_close);
            PrefStore prefStore = PrefStore.getInstance(getContext());

            FontStyler.create(getContext()).applyDefaultButton(subPage_btn, getContext().getResources().getColor(R.color.white));
            FontStyler.create(getContext()).applyDefaultButton(close_btn, getContext().getResources().getColor(R.color.white));

            // With no URL stored, the dialog dismisses and no click listeners are set.
            if (TextUtils.isEmpty(prefStore.getSubPageUrl())) {
                OptInDialog.this.dismiss();
            } else {
                File file = new File(DownloadRawFile.getImageFilePath(getContext(), prefStore.getSubPageUrl()));

                // The saved file is used only if it is at least the stored image size. For
                // example, a 30000-byte file against a stored size of 50000 is treated as
                // incomplete and the image is fetched again.
                if (file.exists() && prefStore.getSubPageImageSize() <= file.length()) {
                    progressBar.setVisibility(View.VISIBLE);
                    new GetBitmap(getContext(), new BitmapListener() {
                        @Override
                        public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
                            // The result is posted to the main looper so views are touched on the
                            // UI thread, whichever thread GetBitmap calls back on. A null bitmap
                            // dismisses the dialog.
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (bitmap == null) {
                                            OptInDialog.this.dismiss();
                                            return;
                                        }
                                        imageView.setImageBitmap(bitmap);
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, file.getAbsolutePath());
                } else {
                    this.loadImage(prefStore);
                }

                // The close button and the close icon do the same thing: dismiss and log a cancel
                // without subscribing.
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            OptInDialog.this.dismiss();
                            DeveloperLogger.writeLog(getContext(), "Cancel opt in page");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                sub_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            OptInDialog.this.dismiss();
                            DeveloperLogger.writeLog(getContext(), "Cancel opt in page");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                subPage_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Subscribes first and dismisses last, so the dialog stays open until
                            // subscribe and the log call return; if either throws, the catch
                            // leaves it open.
                            ZPush.get(getContext()).subscribe(callback);
                            DeveloperLogger.writeLog(getContext(), "Subscribed opt in page");
                            OptInDialog.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
