/*
 * Android wallpaper service that creates its WallpaperPreferences in onCreate and returns a new
 * GLWallpaperEngine for each engine request. Each GLWallpaperEngine pairs a GL surface view, which
 * draws into the engine's SurfaceHolder, with a GLEngine that receives the preferences and screen
 * size. WallpaperEngine maps lifecycle events onto the GLEngine: surface creation starts it with
 * the preview flag, visibility changes resume or pause it, and destroy pauses it and then destroys
 * it. The load and error callbacks only log.
 */
package pics.lookat.wallpaper.parallax.lib;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import kotlin.Unit;

import pics.lookat.utils.DynamicParams;

public final class ParallaxLiveWallpaper extends WallpaperService {
    /**
     * Null until onCreate runs; the GLWallpaperEngine constructor reads it, so engines must be
     * created after onCreate.
     */
    public pics.lookat.wallpaper.preference.WallpaperPreferences prefs;

    public final pics.lookat.wallpaper.preference.WallpaperPreferences getPrefs() {
        return this.prefs;
    }
    public void onCreate() {
        super.onCreate();
        this.setPrefs(new pics.lookat.wallpaper.preference.WallpaperPreferences(this));
    }

    public Engine onCreateEngine() {
        return new ParallaxLiveWallpaper.GLWallpaperEngine();
    }

    public final void setPrefs(pics.lookat.wallpaper.preference.WallpaperPreferences prefs) {
        this.prefs = prefs;
    }
    public abstract class WallpaperEngine extends android.service.wallpaper.WallpaperService.Engine {

        public abstract pics.lookat.wallpaper.parallax.lib.engine.GLEngine getEngine();

        public void onDestroy() {
            super.onDestroy();
            // The GL engine is paused before it is destroyed.
            this.onPause();
            this.getEngine().destroy();
        }

        public void onPause() {
            this.getEngine().pause();
        }

        public void onResume() {
            this.getEngine().resume();
        }

        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            // GLEngine is started here rather than in the constructor, so it starts only once a
            // surface exists.
            this.getEngine().start(this.isPreview());
        }

        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                this.onResume();
            } else {
                this.onPause();
            }
            super.onVisibilityChanged(visible);
        }

    }
    public final class GLWallpaperEngine extends ParallaxLiveWallpaper.WallpaperEngine {
        private final WallpaperGLSurfaceView surface;
        private final pics.lookat.wallpaper.parallax.lib.engine.GLEngine engine;

        public pics.lookat.wallpaper.parallax.lib.engine.GLEngine getEngine() {
            return this.engine;
        }

        public void onDestroy() {
            super.onDestroy();
            // Runs after super.onDestroy, so the GL engine is paused and destroyed before the
            // surface view is torn down.
            this.surface.onDestroy();
        }

        public GLWallpaperEngine() {
            this.surface = new WallpaperGLSurfaceView(this, ParallaxLiveWallpaper.this.getApplicationContext());
            // getPrefs is read here, which relies on onCreate having already set it.
            this.engine = new pics.lookat.wallpaper.parallax.lib.engine.GLEngine(this.surface, ParallaxLiveWallpaper.this.getApplicationContext(), ParallaxLiveWallpaper.this.getPrefs(), DynamicParams.INSTANCE.getScreenSize(), false, new OnLoadedAction(), new OnErrorAction(), null);
        }
        public final class WallpaperGLSurfaceView extends pics.lookat.wallpaper.parallax.engine.gl.ParallaxSurfaceView {
             final ParallaxLiveWallpaper.GLWallpaperEngine wallpaperEngine;

            public android.view.SurfaceHolder getHolder() {
                // Hands the GL view the wallpaper engine's SurfaceHolder, so rendering goes to the
                // wallpaper surface.
                return ParallaxLiveWallpaper.GLWallpaperEngine.this.getSurfaceHolder();
            }

            public final void onDestroy() {
                // Calls the superclass's detach handling directly, as the view's teardown step run
                // from GLWallpaperEngine.onDestroy.
                super.onDetachedFromWindow();
            }
            public WallpaperGLSurfaceView(GLWallpaperEngine wallpaperEngine, Context context) {
                super(context,null,2);
                this.wallpaperEngine = wallpaperEngine;

            }
        }
        /**
         * Logs and returns Unit.INSTANCE to satisfy the Kotlin Function0 contract of
         * OnLoadedAction.
         */
        public static Unit onLoaded() {
            pics.lookat.wallpaper.video.Utils.debug("GLWallpaperEngine", "OnLoaded");
            return Unit.INSTANCE;
        }

        /**
         * Logs only the message; the throwable is not rethrown or stored.
         */
        public static Unit onError(Throwable it) {

            pics.lookat.wallpaper.video.Utils.debug("GLWallpaperEngine", "OnError: " + it.getMessage());
            return Unit.INSTANCE;
        }
    }
}
