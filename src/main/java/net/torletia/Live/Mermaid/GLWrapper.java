/*
 * Takes a GL object and returns the GL to use in its place.
 */
package net.torletia.Live.Mermaid;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
    GL wrap(GL gl);
}
