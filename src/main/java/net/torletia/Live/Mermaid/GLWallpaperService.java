/*
 * A wallpaper service whose engines draw with OpenGL ES on a thread of their own. Each GLEngine
 * hands its renderer to a GLThread, which sets up EGL through the package's config chooser,
 * context factory and window surface factory once the engine has a sized surface and is visible.
 * The thread calls onSurfaceCreated for each new EGL context, onSurfaceChanged for each new size,
 * and onDrawFrame followed by a buffer swap for each frame. Going invisible or losing the surface
 * releases the EGL surface and context, and destroying the engine ends the thread.
 */
package net.torletia.Live.Mermaid;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GLWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	/**
	 * The calls that the GL thread makes, always on that thread and with its context current.
	 */
	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		private GLThread glThread;

		/**
		 * Starts the GL thread; it draws nothing until the engine has a surface and is visible.
		 */
		public void setRenderer(Renderer renderer) {
			glThread = new GLThread(renderer, new DefaultConfigChooser(),
					new DefaultContextFactory(), new DefaultWindowSurfaceFactory());
			glThread.start();
		}

		/**
		 * GLSurfaceView.RENDERMODE_CONTINUOUSLY draws frame after frame; RENDERMODE_WHEN_DIRTY
		 * draws only for a new surface or size.
		 */
		public void setRenderMode(int renderMode) {
			glThread.setRenderMode(renderMode);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			glThread.setPaused(!visible);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			glThread.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			glThread.surfaceChanged(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			glThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glThread.requestExitAndWait();
		}
	}

	/**
	 * The EGL fields, from egl on, belong to this thread alone; the others are guarded by this
	 * object's monitor.
	 */
	static class GLThread extends Thread {
		private final Renderer renderer;
		private final EGLConfigChooser configChooser;
		private final EGLContextFactory contextFactory;
		private final EGLWindowSurfaceFactory surfaceFactory;

		private SurfaceHolder holder;
		private boolean paused = true;
		private boolean done;
		private boolean sizeChanged;
		private int width;
		private int height;
		private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

		private EGL10 egl;
		private EGLDisplay display;
		private EGLConfig config;
		private EGLContext context;
		private EGLSurface surface;
		private GL10 gl;

		GLThread(Renderer renderer, EGLConfigChooser configChooser,
				EGLContextFactory contextFactory, EGLWindowSurfaceFactory surfaceFactory) {
			super("GLThread");
			this.renderer = renderer;
			this.configChooser = configChooser;
			this.contextFactory = contextFactory;
			this.surfaceFactory = surfaceFactory;
		}

		@Override
		public void run() {
			try {
				guardedRun();
			} catch (InterruptedException e) {
				// ends the thread
			} finally {
				synchronized (this) {
					finishEgl();
					notifyAll();
				}
			}
		}

		private void guardedRun() throws InterruptedException {
			while (true) {
				boolean changed;
				int w, h;
				SurfaceHolder target;
				synchronized (this) {
					while (!done && (paused || holder == null || width == 0 || height == 0
							|| (renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY
									&& !sizeChanged && context != null))) {
						if (paused || holder == null) {
							finishEgl();
							notifyAll();
						}
						wait();
					}
					if (done) {
						return;
					}
					changed = sizeChanged;
					sizeChanged = false;
					w = width;
					h = height;
					target = holder;
				}
				if (context == null) {
					startEgl(target);
					renderer.onSurfaceCreated(gl, config);
					changed = true;
				}
				if (changed) {
					renderer.onSurfaceChanged(gl, w, h);
				}
				renderer.onDrawFrame(gl);
				egl.eglSwapBuffers(display, surface);
			}
		}

		private void startEgl(SurfaceHolder target) {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			config = configChooser.chooseConfig(egl, display);
			context = contextFactory.createContext(egl, display, config);
			surface = surfaceFactory.createWindowSurface(egl, display, config, target);
			egl.eglMakeCurrent(display, surface, surface, context);
			gl = (GL10) context.getGL();
		}

		private void finishEgl() {
			if (surface != null) {
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_CONTEXT);
				surfaceFactory.destroySurface(egl, display, surface);
				surface = null;
			}
			if (context != null) {
				contextFactory.destroyContext(egl, display, context);
				context = null;
			}
			if (display != null) {
				egl.eglTerminate(display);
				display = null;
			}
		}

		synchronized void setRenderMode(int mode) {
			renderMode = mode;
			notifyAll();
		}

		synchronized void setPaused(boolean pause) {
			paused = pause;
			notifyAll();
		}

		synchronized void surfaceCreated(SurfaceHolder surfaceHolder) {
			holder = surfaceHolder;
			notifyAll();
		}

		synchronized void surfaceChanged(int w, int h) {
			width = w;
			height = h;
			sizeChanged = true;
			notifyAll();
		}

		/**
		 * Returns once the thread has let go of the surface, since the surface is invalid after
		 * the engine's callback returns.
		 */
		synchronized void surfaceDestroyed() {
			holder = null;
			notifyAll();
			while (surface != null && isAlive()) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		void requestExitAndWait() {
			synchronized (this) {
				done = true;
				notifyAll();
			}
			try {
				join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
