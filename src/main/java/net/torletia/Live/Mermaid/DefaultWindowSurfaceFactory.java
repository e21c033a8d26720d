/*
 * Creates the EGL window surface for a native window, retrying until creation succeeds, and
 * destroys it on request.
 */
package net.torletia.Live.Mermaid;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
                EGLConfig config, Object nativeWindow) {
            EGLSurface surface = null;
            // Any Throwable or null result leads to another try after 10 ms, and interrupts are
            // ignored, so the method never returns null and can block indefinitely.
            while (surface == null) {
                try {
                    surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                } catch (Throwable e) {
                    // ignored, creation is retried below
                } finally {
                    // Check for success.
                    if (surface == null) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            return surface;
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display,
                EGLSurface surface) {
            egl.eglDestroySurface(display, surface);
        }
    }
