/*
 * Renders a textured cube in front of a flat textured background with the fixed-function OpenGL ES
 * 1.x pipeline. init loads six face bitmaps and a background bitmap, trying saved paths, then the
 * first file of a directory, then bundled drawables, and uploads them as seven textures.
 * onSurfaceCreated runs init, and onDrawFrame runs it again whenever the shared isMounted flag is
 * set. Each frame then clears, places the camera, draws the cube rotated by touch angles or by
 * auto-rotation, and draws the background quad pushed back and scaled up.
 */
package net.torletia.Live.Mermaid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ye.activity.BmpCache;

public class CubeRenderer implements GLWallpaperService.Renderer {
	/**
	 * The shared options decode cached files and bundled drawables as RGB_565, two bytes per pixel
	 * instead of four for ARGB_8888; pgName prefixes cache keys.
	 */
	public CubeRenderer(Context context) {
		this.context = context;
		pgName = context.getPackageName();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
	}

	/**
	 * Edge length of the cube: vertices sit at plus or minus one/2. norms and texCoords are built
	 * from it at construction while it is still 1.0, so only box follows cube_size; cube_size 1.5
	 * puts vertices at plus or minus 0.75.
	 */
	private float one = 1.0f;
	/**
	 * Axis components for the two auto-rotations: entries 0 and 1 give the x and y of the first
	 * axis, and entries 2 and 3 those of the second.
	 */
	public int[] degrees = new int[4];
	FloatBuffer cubeBuff;
	FloatBuffer texBuff;
	FloatBuffer normBuff;
	Bitmap bmp[];
	Bitmap bgbmp;
	float[] box;
	/**
	 * Seven names: indices 0 to 5 for faces, index 6 (cubeFace) for the background.
	 */
	private int[] textures = new int[AppConstant.MyPreference.cubeFace + 1];
	public char[] chars;
	public float dxspeed;
	public float dyspeed;
	BitmapFactory.Options opts = new BitmapFactory.Options();

	/**
	 * Allocates a direct buffer of 4 bytes per float in native order, which GL needs for client
	 * arrays; for example 72 floats take 288 bytes. The position is reset to 0 so GL reads from
	 * the first value.
	 */
	public FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

	/**
	 * Six faces times four vertices times three coordinates gives 72 floats, in the same face
	 * order as norms and texCoords. It must run after one is assigned.
	 */
	private void setBoxSize() {
		box = new float[] {
		/* Cube vertices, four per face, drawn as triangle strips. */
				-one / 2, -one / 2, one / 2, // front
				one / 2, -one / 2, one / 2, -one / 2, one / 2, one / 2, one / 2,
				one / 2, one / 2,

				-one / 2, -one / 2, -one / 2, // back
				-one / 2, one / 2, -one / 2, one / 2, -one / 2, -one / 2, one / 2,
				one / 2, -one / 2,

				-one / 2, -one / 2, one / 2, // left
				-one / 2, one / 2, one / 2, -one / 2, -one / 2, -one / 2, -one / 2,
				one / 2, -one / 2,

				one / 2, -one / 2, -one / 2, // right
				one / 2, one / 2, -one / 2, one / 2, -one / 2, one / 2, one / 2,
				one / 2, one / 2,

				-one / 2, one / 2, one / 2, // top
				one / 2, one / 2, one / 2, -one / 2, one / 2, -one / 2, one / 2,
				one / 2, -one / 2,

				-one / 2, -one / 2, one / 2, // bottom
				-one / 2, -one / 2, -one / 2, one / 2, -one / 2, one / 2, one / 2,
				-one / 2, -one / 2,
		};
	}

	/**
	 * One normal per vertex, 24 in all, matching the vertex order of box so lighting sees each
	 * face pointing outward.
	 */
	float norms[] = { 0.0f, 0.0f, one, // front
			0.0f, 0.0f, one, 0.0f, 0.0f, one, 0.0f, 0.0f, one,

			0.0f, 0.0f, -one, // back
			0.0f, 0.0f, -one, 0.0f, 0.0f, -one, 0.0f, 0.0f, -one,

			-one, 0.0f, 0.0f, // left
			-one, 0.0f, 0.0f, -one, 0.0f, 0.0f, -one, 0.0f, 0.0f,

			one, 0.0f, 0.0f, // right
			one, 0.0f, 0.0f, one, 0.0f, 0.0f, one, 0.0f, 0.0f,

			0.0f, one, 0.0f, // top
			0.0f, one, 0.0f, 0.0f, one, 0.0f, 0.0f, one, 0.0f,

			0.0f, -one, 0.0f, // bottom
			0.0f, -one, 0.0f, 0.0f, -one, 0.0f, 0.0f, -one, 0.0f, };

	/**
	 * 48 values, two per vertex for the 24 cube vertices, consumed by glTexCoordPointer alongside
	 * cubeBuff.
	 */
	float texCoords[] = {
			// mapping coordinates for the vertexs in the cube.

			0.0f, one, one, one, 0.0f, 0.0f, one, 0.0f, one, one, one, 0.0f, 0.0f,
			one, 0.0f, 0.0f,

			one, one, one, 0.0f, 0.0f, one, 0.0f, 0.0f, one, one, one, 0.0f, 0.0f,
			one, 0.0f, 0.0f,

			0.0f, one, one, one, 0.0f, 0.0f, one, 0.0f, 0.0f, 0.0f, 0.0f, one, one,
			0.0f, one, one, };

	/**
	 * Uncached decode that returns null for a null path, a missing file, or a file that does not
	 * decode; an IOException is printed and also yields null.
	 */
	private Bitmap getBitmap(String path) {
		Bitmap resultBitMap = null;
		File mFile = null;
		if (path != null) {
			mFile = new File(path);
		}
		if (mFile != null && mFile.exists()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			try {
				InputStream input = new FileInputStream(mFile);
				resultBitMap = BitmapFactory.decodeStream(input, null, opt);
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultBitMap;
	}

	/**
	 * Cached by package name plus file path, so a changed file at the same path keeps returning
	 * the cached bitmap. Returns null when the file can't be read as an image.
	 */
	private Bitmap getBitmap(File file){
		Bitmap resultBitMap = null;
		// The key combines the package name and file path, so different files never share an
		// entry.
		String key  = pgName + "_" + file.getPath();
		if(BmpCache.getBitmap(key) == null){
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				resultBitMap = BitmapFactory.decodeStream(in,null,opts);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BmpCache.putBitmap(key, resultBitMap);
		}else{
			resultBitMap = BmpCache.getBitmap(key);
		}
		return resultBitMap;
	}

	/**
	 * Order matters: setBG builds the background buffers, one must be set before setBoxSize, and
	 * all bitmaps must be loaded before they are uploaded as textures further down.
	 */
	protected void init(GL10 g) {

		bmp = new Bitmap[AppConstant.MyPreference.cubeFace];
		setBG();
		dxspeed = AppConstant.MyPreference.dxspeed;
		dyspeed = AppConstant.MyPreference.dyspeed;
		one = AppConstant.MyPreference.cube_size;
		setBoxSize();
		cubeBuff = makeFloatBuffer(box);
		normBuff = makeFloatBuffer(norms);
		texBuff = makeFloatBuffer(texCoords);
		// When auto-rotation is used, degree must be non-null and contain only digits, or parseInt
		// throws.
		if(!AppConstant.MyPreference.isTouchRotate){
			chars = AppConstant.MyPreference.degree.toCharArray();
			for (int i = 0; i < chars.length; i++)
				this.degrees[i] = Integer.parseInt(String.valueOf(chars[i]));	
		}
		

		try {
			InputStream istr = null;
			// In single mode all six faces use the same image; each face falls back to the first
			// file in CUBE_DIR when it reads as an image, then to the bundled sky drawable.
			if(AppConstant.MyPreference.isSingle){
				for(int i=0 ; i< AppConstant.MyPreference.cubeFace ; i++){
					bmp[i] = getBitmap(AppConstant.SaveInfo.allPath);

					if(bmp[i] == null){
						File file = new File(AppConstant.SaveInfo.CUBE_DIR);
						File[] fileList = file.listFiles();
						if(fileList != null){
							// The second getBitmap call on the same file uses the key the first
							// call stored.
							if(fileList.length > 0 && getBitmap(fileList[0]) != null){
								bmp[i] = getBitmap(fileList[0]);
							}else{
								istr = context.getResources().openRawResource(
										R.drawable.sky);
								bmp[i] = (BitmapFactory.decodeStream(istr, null, opts));
								istr.close();
							}
						}else{
							istr = context.getResources().openRawResource(
									R.drawable.sky);
							bmp[i] = (BitmapFactory.decodeStream(istr, null, opts));
							istr.close();
						}
						
					}
				}
			}else{
				// Per-face mode: face i reads facePath[i] and falls back the same way as single
				// mode.
				for (int i = 0; i < AppConstant.MyPreference.cubeFace; i++) {	
					bmp[i] = getBitmap(AppConstant.SaveInfo.facePath[i]);
					if(bmp[i] == null){
						File file = new File(AppConstant.SaveInfo.CUBE_DIR);
						File[] fileList = file.listFiles();
						if(fileList != null){
							if(fileList.length > 0 && getBitmap(fileList[0]) != null){
								bmp[i] = getBitmap(fileList[0]);
							}else{
								istr = context.getResources().openRawResource(
										R.drawable.sky);
								bmp[i] = (BitmapFactory.decodeStream(istr, null, opts));
								istr.close();
							}
						}else{
							istr = context.getResources().openRawResource(
									R.drawable.sky);
							bmp[i] = (BitmapFactory.decodeStream(istr, null, opts));
							istr.close();
						}
						
					}
				}
			}
	
		
			// The background uses the same fallback order: the saved path, then the first file in
			// BG_DIR when it reads as an image, then the bundled sky_bg drawable.
			bgbmp = getBitmap(AppConstant.SaveInfo.bgPath); 
			if(bgbmp == null){
				File file = new File(AppConstant.SaveInfo.BG_DIR);
				File[] bgFile = file.listFiles();
				if(bgFile != null){
					if(bgFile.length > 0 && getBitmap(bgFile[0]) != null){
						bgbmp = getBitmap(bgFile[0]);
					}else{
						InputStream bgInput = context.getResources().openRawResource(
								R.drawable.sky_bg);
						bgbmp = (BitmapFactory.decodeStream(bgInput, null, opts));
						bgInput.close();
					}
				}else{
					InputStream bgInput = context.getResources().openRawResource(
							R.drawable.sky_bg);
					bgbmp = (BitmapFactory.decodeStream(bgInput, null, opts));
					bgInput.close();
				}
				
			}
				
		} catch (IOException e) {

			e.printStackTrace();
		}

		g.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		g.glEnable(GL10.GL_LIGHTING);
		g.glEnable(GL10.GL_LIGHT0);

		// Texturing must be on for the cube and background draws to sample the bound textures.
		g.glEnable(GL10.GL_TEXTURE_2D);
		// Frees the names of an earlier load, then generates seven, six for the faces and one for
		// the background.
		g.glDeleteTextures(textures.length, textures, 0);
		g.glGenTextures(AppConstant.MyPreference.cubeFace + 1, textures, 0);
		// Each face texture uses nearest filtering and is uploaded at mip level 0 from bmp[i].
		for (int i = 0; i < AppConstant.MyPreference.cubeFace; i++) {
			g.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
			g.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_NEAREST);
			g.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_NEAREST);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp[i], 0);
		}

		// The background texture sits at index cubeFace. Its filters are set to GL_NEAREST and
		// then replaced by the GL_LINEAR calls below, so it ends up linearly filtered.
		g.glBindTexture(GL10.GL_TEXTURE_2D,
				textures[AppConstant.MyPreference.cubeFace]);
		g.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_NEAREST);
		g.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bgbmp, 0);
		g.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		g.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);

		// Depth testing with GL_LEQUAL keeps the cube in front of the background quad, which is
		// drawn later but farther away. Culling removes faces that are not counter-clockwise on
		// screen, since drawCube sets GL_CCW as the front face.
		g.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		g.glEnable(GL10.GL_DEPTH_TEST);
		g.glEnable(GL10.GL_CULL_FACE);
		g.glClearDepthf(1.0f);
		g.glDepthFunc(GL10.GL_LEQUAL);
		g.glShadeModel(GL10.GL_SMOOTH);

	}

	/**
	 * A 2 by 2 quad centred on the origin at z=0. The indices below split it into triangles 0-1-3
	 * and 0-3-2.
	 */
	protected float vertices[] = {
			/** coordinates for vertices */

			-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f,
			1.0f, 0.0f, };

	private float normals[] = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
			1.0f, 0.0f, 0.0f, 1.0f, };

	private float texture[] = {
			// mapping coordinates for the vertices

			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f
			};

	/**
	 * The index buffer takes 2 bytes per short, so 6 indices use 12 bytes. Its position is reset
	 * so glDrawElements starts at index 0.
	 */
	private void setBG() {
		vertexBuffer = makeFloatBuffer(vertices);

		// Index Buffer
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer(); // GL_UNSIGNED_SHORT
		indexBuffer.put(indices);
		indexBuffer.position(0);

		normalBuffer = makeFloatBuffer(normals);

		textureBuffer = makeFloatBuffer(texture);
	}

	private FloatBuffer textureBuffer; // buffer holding the texture coordinates
	protected FloatBuffer vertexBuffer; // buffer holding the vertices

	private FloatBuffer normalBuffer; // buffer normals

	protected ShortBuffer indexBuffer;

	protected short[] indices = { 0, // left-bottom-front
			1, // right-bottom-front
			3, // right-top-front
			0, // left-bottom-front
			3, // right-top-front
			2, // left-top-front
	};

	float[] lightAmbient = { 0.3f, 0.3f, 0.3f, 1 };
	float[] lightDiffuse = { 1, 1, 1, 1 };
	float[] lightPos = { -1, 0, 2, 0 };

	/**
	 * Rotation angles in degrees, set from outside the class and applied in drawCube only when
	 * isTouchRotate is set.
	 */
	public float mAngleX;
	public float mAngleY;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface brings a new GL context whose old texture names are gone, so everything is
		// rebuilt.
		this.init(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// 45-degree vertical field of view, with near and far planes at 0.1 and 10; a 480 by 800
		// surface gives an aspect of 0.6.
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0f, ((float) width) / height, 0.1f, 10.0f);

	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Reloading here keeps texture work on the GL thread. Clearing the flag makes each request
		// reload only once.
		if(AppConstant.MyPreference.isMounted){
			init(gl);
			AppConstant.MyPreference.isMounted = false;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// The eye is at z=3 looking at the origin. The cube sits at the origin, and the background
		// is moved to z=-2 and doubled in x and y, so the quad spans -2 to 2 at a distance of 5,
		// inside the far plane of 10.
		GLU.gluLookAt(gl, 0, 0, 3, 0, 0, 0, 0, 1, 0);
		gl.glPushMatrix();
		drawCube(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(0.0f, 0.0f, -2.0f);
		gl.glScalef(2.0f, 2.0f, 1.0f);
		drawBG(gl, AppConstant.MyPreference.cubeFace);
		gl.glPopMatrix();
	}

	/**
	 * Accumulated auto-rotation angles in degrees, advanced every frame by speed/10; a dxspeed of
	 * 5 adds 0.5 degrees per frame.
	 */
	float xrot = 0.0f;
	float yrot = 0.0f;

	public void drawCube(GL10 g) {
		if(AppConstant.MyPreference.isTouchRotate){
			g.glRotatef(this.mAngleY, 1.0f, 0, 0);					
			// glRotatef normalizes the axis, so (0,2,0) turns about the y axis just as (0,1,0)
			// would.
			g.glRotatef(this.mAngleX, 0, 2, 0);
		}else{
			// In these two combinations no rotation is applied, although xrot and yrot still
			// advance below.
			if((dxspeed != 0 && dyspeed == 0 && AppConstant.MyPreference.degree.equals("1010"))
					|| (dyspeed != 0 && dxspeed == 0 && AppConstant.MyPreference.degree.equals("0101"))){
						
			}else{
				g.glRotatef(xrot, this.degrees[0], this.degrees[1], 0.0f);
				g.glRotatef(yrot, this.degrees[2], this.degrees[3], 0.0f);
				
			}
			xrot += this.dxspeed / 10f;
			yrot += this.dyspeed / 10f;
		}
		g.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		g.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		g.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		g.glFrontFace(GL10.GL_CCW);

		// size -- number of coordinates per vertex
		// type -- type of the values in the coord array
		// coord -- The coordinates buffer

		g.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeBuff);

		g.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);

		g.glNormalPointer(GL10.GL_FLOAT, 0, normBuff);

		// Face i uses vertices 4i to 4i+3 and texture i; for example face 2 draws vertices 8 to 11
		// with textures[2].
		for (int i = 0; i < AppConstant.MyPreference.cubeFace; i++) {
			drawCubeEach(g, i * 4, i); // 4 is for how many vertex use to draw a
			// cube's face, in this case 4 vertexs
		}
		g.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		g.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		g.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}

	public void drawCubeEach(GL10 gl, int first, int filter) {
		gl.glEnable(GL10.GL_BLEND);
		// With GL_ZERO as the destination factor, the colour already in the framebuffer is
		// discarded, and each face writes its own colour scaled by its source alpha.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ZERO);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[filter]);

		// mode -- Specifies what kind of primitives to render
		// first -- the starting index in the enabled arrays from
		// count -- the number of indices to be rendered
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, first, 4);
	}

	/**
	 * filter is the texture index; onDrawFrame passes cubeFace, which selects the background
	 * texture.
	 */
	public void drawBG(GL10 gl, int filter) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[filter]);
		// Enable vertex buffer
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		gl.glFrontFace(GL10.GL_CCW);

		// Point to our vertex buffer
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		// Texture
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);

		// Draw
		gl.glDrawElements(GL10.GL_TRIANGLES, // mode
				indices.length, // count
				GL10.GL_UNSIGNED_SHORT, // type
				indexBuffer); // indices

		// Disable buffers
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

	}

	/**
	 * Used to open the bundled fallback drawables.
	 */
	Context context;
	String pgName;
}
