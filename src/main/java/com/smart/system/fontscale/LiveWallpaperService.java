/*
 * A live wallpaper that draws the user's current wallpaper, or a bundled image when it cannot be
 * read, scaled to the surface; in preview it adds a hint text near the bottom. The service sends a
 * start intent to CommonSupportService when it is created and destroyed. Outside preview, each
 * visibility change posts a shared callback for 5 seconds later, which starts that service and
 * posts itself again every 60 seconds. The first visibility on each new day also calls
 * DateChangeHandler and stores the day in preferences.
 */
package com.smart.system.fontscale;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ArgCallback;
import com.smart.system.commonlib.DateFormats;
import com.smart.system.commonlib.DensityUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.TaskExecutor;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.base.CommonSupportService;

public class LiveWallpaperService extends WallpaperService {
    final String tag = "FontScaleLiveWallpaperService" + Integer.toHexString(hashCode());

    @Override
    public void onCreate() {
        super.onCreate();
        FontScaleLogger.log(tag, "onCreate: ");
        // Any failure of startService is caught and ignored, so wallpaper creation continues
        // either way.
        try {
            Intent intent = new Intent(this, CommonSupportService.class);
            intent.putExtra("action", "LiveWallpaperService_onCreate");
            startService(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Each call makes a separate engine bound to this service, so a preview and the set
        // wallpaper draw independently.
        WallpaperEngine engine = new WallpaperEngine(this);
        FontScaleLogger.log(tag, "onCreateEngine");
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FontScaleLogger.log(tag, "onDestroy: ");
        try {
            Intent intent = new Intent(this, CommonSupportService.class);
            intent.putExtra("action", "LiveWallpaperService_onDestroy");
            startService(intent);
        } catch (Exception e) {
        }
    }



    /**
     * Shared by all engines of this service; each run logs its reason, starts CommonSupportService
     * and posts itself again 60 000 ms later with reason "循环", so one post starts a repeating
     * chain.
     */
    private ArgCallback<String> refreshCallback = new ArgCallback<String>() {
        @Override
        public void call(String reason) {
            FontScaleLogger.logf(tag, "startCommonSupportService %s", reason);
            CommonSupportService.start(AppContextHolder.getContext());
            ListUtils.postDelayed(TaskExecutor.getExecutor(), refreshCallback.setArg("循环"), 60_000);
        }
    };

    class WallpaperEngine extends WallpaperService.Engine {
        /**
         * Loaded in initResources and replaced by a copy scaled to the surface in
         * onSurfaceChanged.
         */
        private Bitmap background;
        private TextPaint textPaint;
        private final String hintText = "设置成功后，大字服务更稳定";
        /**
         * Null until the first onSurfaceChanged, which drawFrame checks before drawing the hint.
         */
        private StaticLayout textLayout;
        private int surfaceWidth, surfaceHeight;
        private int bottomMargin;
        private LiveWallpaperService service;

        /**
         * Compares today's formatted day with the stored one; a stored value of null on first run
         * also differs. onDateChanged runs before the day is saved, so if it throws, the check
         * repeats on the next visibility.
         */
        private void recordVisibleDate() {
            String lastYmd = PrefsManager.getInstance().getString(AppContextHolder.getContext(), "last_live_visible_date", null);
            String ymd = DateFormats.dayFormat.get().format(DateFormats.toDate(TimeUtils.currentTimeMillis()));
            if (!ymd.equals(lastYmd)) {
                DateChangeHandler.onDateChanged();
                PrefsManager.getInstance().putString(AppContextHolder.getContext(), "last_live_visible_date", ymd);
            }

        }


        public WallpaperEngine(LiveWallpaperService service) {
            this.service = service;
            // Loading resources in the constructor makes the background and paint ready before any
            // surface callback calls drawFrame.
            initResources();
        }

        /**
         * Draws the background on every frame and the hint only in preview; the early return still
         * runs the finally block, so a locked canvas is always posted.
         */
        void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawBitmap(background, 0, 0, null);
                    boolean isPreview = isPreview();
                    if (isPreview) {
                        if (textLayout == null) {
                            return;
                        }
                        int x = surfaceWidth / 2;
                        // With surface height 2000, layout height 60 and a bottom margin of 540 px
                        // (180 dp at 3x density), the text starts at y = 1400.
                        int y = surfaceHeight - textLayout.getHeight() - bottomMargin;
                        canvas.save();
                        canvas.translate(x, y);
                        textLayout.draw(canvas);
                        canvas.restore();
                        canvas.save();
                        canvas.restore();
                    }
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public void initResources() {
            Context context = service;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            // Either storage permission is enough to read the current wallpaper; without both, or
            // if reading throws, the bundled image is used.
            boolean hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasMediaImagesPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            if (hasStoragePermission || hasMediaImagesPermission) {
                try {
                    background = FontScaleUtils.toBitmap(wallpaperManager.getDrawable());
                } catch (Exception e) {
                    background = FontScaleUtils.toBitmap(context.getDrawable(R.drawable.fontscale_wallpaper));
                }
            } else {
                background = FontScaleUtils.toBitmap(context.getDrawable(R.drawable.fontscale_wallpaper));
            }
            textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(DensityUtils.dp2px(context, 20));
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            bottomMargin = DensityUtils.dp2px(context, 180);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            surfaceWidth = width;
            surfaceHeight = height;
            // 缩放背景图以适应屏幕
            if (background != null) {
                try {
                    // Scales to the exact surface size without keeping the aspect ratio; if
                    // scaling throws, the previous bitmap stays.
                    background = Bitmap.createScaledBitmap(background, width, height, true);
                } catch (Exception e) {
                }
            }
            //  初始化StaticLayout
            int maxWidth = width - DensityUtils.dp2px(service, 20); // 左右各10dp边距
            textLayout = new StaticLayout(
                    hintText,
                    textPaint,
                    maxWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, // spacingmult
                    0.0f, // spacingadd
                    true  // includepad
            );
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // In preview, if onSurfaceChanged has not yet built textLayout, this frame shows only
            // the background.
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            boolean isPreview = isPreview();
            FontScaleLogger.logf(tag, "onVisibilityChanged visible=%s, isPreview=%s", visible, isPreview);
            // Preview engines only redraw; the live wallpaper also records the day when shown, and
            // it posts the refresh callback after 5 seconds whether shown or hidden.
            if (visible) {
                drawFrame();
                if (!isPreview) {
                    recordVisibleDate();
                    ListUtils.postDelayed(TaskExecutor.getExecutor(), refreshCallback.setArg("可见"), 5000);
                }
            } else {
                if (!isPreview) {
                    ListUtils.postDelayed(TaskExecutor.getExecutor(), refreshCallback.setArg("不可见"), 5000);
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
