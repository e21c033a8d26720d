/*
 * Stand-in for the GPU's EGL, which can't be had here: it takes the place of the platform's
 * native EGLImpl on the test class path. Every call succeeds, a window surface is a plain handle,
 * and each buffer swap waits one display refresh (about 16 ms) and counts a drawn frame.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    /** Frames swapped onto a window surface since the process started. */
    public static volatile int frames;

    private EGLContext current = EGL_NO_CONTEXT;

    /**
     * Unlike real EGL, which returns only configs that match attribList, this ignores the list and
     * always reports one config.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs,
            int configSize, int[] numConfig) {
        if (configs != null && configSize > 0) {
            configs[0] = new EGLConfigImpl(1);
        }
        numConfig[0] = 1;
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config,
            EGLContext shareContext, int[] attribList) {
        return new EGLContextImpl(1);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config,
            int[] attribList) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config,
            Object nativePixmap, int[] attribList) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
            Object nativeWindow, int[] attribList) {
        return new EGLSurfaceImpl(1);
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
            int[] value) {
        value[0] = 0;
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize,
            int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    public EGLContext eglGetCurrentContext() {
        return current;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return new EGLDisplayImpl(1);
    }

    /**
     * Always gives EGL_NO_SURFACE, even after eglMakeCurrent, whereas real EGL returns the bound
     * draw or read surface.
     */
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return new EGLDisplayImpl(1);
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null) {
            majorMinor[0] = 1;
            majorMinor[1] = 0;
        }
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
            EGLContext context) {
        current = context;
        return true;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute,
            int[] value) {
        value[0] = 0;
        return true;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute,
            int[] value) {
        value[0] = 0;
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        frames++;
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
