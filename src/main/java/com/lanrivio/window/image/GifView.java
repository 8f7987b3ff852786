/*
 * Plays an animated GIF through android.graphics.Movie, stretched to the size the parent offers.
 * The movie comes from the styled attributes at construction, from a raw resource, from a Movie
 * handed in, or from a file decoded on an AsyncTask. Each unpaused onDraw turns elapsed uptime
 * into a position in the movie, draws that frame and asks for the next draw while visible, so
 * drawing drives the loop. Pausing freezes movieTime, and resuming rebases startTime so playback
 * continues from that frame.
 */
package com.lanrivio.window.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	private static final Logger logger = Logger.getLogger("GifView", "WINDOW");
	
	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	public GifView(Context context) {
		this(context, null);
	}
	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	
	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs, int defStyle) {		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			//Disable hardware acceleration in HONEYCOMB and above
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView);
		// Indexes 0 and 1 are positions within R.styleable.GifView; -1 means no resource was
		// given, which skips decoding and leaves movie null so onDraw draws nothing.
		movieResourceId = array.getResourceId(0, -1);
		paused = array.getBoolean(1, false);
		array.recycle();
		if (movieResourceId != -1) {
			InputStream is = null;
			try {
				is = getResources().openRawResource(movieResourceId);
				movie = Movie.decodeStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Sets a new movie resource to the GifView.
	 * 
	 * @param movieResId
	 */
	public void setMovieResource(int movieResId) {
		// startTime is left alone, so a playing view continues the new movie at the elapsed time
		// modulo its own duration rather than at its first frame.
		this.movieResourceId = movieResId;
		
		InputStream is = null;
		try {
			is = getResources().openRawResource(movieResourceId);
			movie = Movie.decodeStream(is);
			requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets a new movie to the GifView.
	 * 
	 * @param movie
	 */
	public void setMovie(Movie movie) {
		this.movie = movie;
		requestLayout();
	}

	/**
	 * Gets the current movie displayed by the GifView.
	 * 
	 * @return the current movie
	 */
	public Movie getMovie() {
		return movie;
	}

	/**
	 * Sets the progress for the movie if currently paused.
	 * 
	 * @param time
	 */
	public void setMovieTime(int time) {
		// While playing, the next advanceTime overwrites this from the clock, so the value only
		// holds while paused, and setPaused(false) then resumes from it.
		this.movieTime = time;
		invalidate();
	}

	/**
	 * Sets the value which paused or resumed the movie.
	 * 
	 * @param paused
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			// Example: paused at movieTime 400 and resumed at uptime 10000 gives startTime 9600,
			// so a frame at uptime 10016 shows time 416 when the duration is above that.
			startTime = SystemClock.uptimeMillis() - movieTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		logger.i("onMeasure()...");

		// The view takes the size its parent offers, and frames are scaled to it, whether or not a
		// movie is loaded.
		desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (movie != null) {
			measuredWidth = desiredWidth;
			measuredHeight = desiredHeight;

			setMeasuredDimension(measuredWidth, measuredHeight);
		} else {
			measuredWidth = desiredWidth;
			measuredHeight = desiredHeight;

			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		logger.i("onLayout()...");
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When paused, the frozen frame is drawn and no redraw is queued, so the view redraws only
		// when a setter, a visibility callback or the system invalidates it.
		if (movie != null) { // 如果有图片
			if (!paused) { // 未暂停
				advanceTime();
				drawFrame(canvas);
				// 刷新
				scheduleRedraw();
			} else {
				drawFrame(canvas);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onScreenStateChanged(int)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// The three visibility callbacks each overwrite visible with their own latest value; once
		// it is false, scheduleRedraw queues nothing and the frame loop stops until one of them
		// sets it true again.
		visible = screenState == View.SCREEN_STATE_ON;
		scheduleRedraw();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onVisibilityChanged(android.view.View, int)
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == View.VISIBLE;
		scheduleRedraw();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == View.VISIBLE;
		scheduleRedraw();
	}

	/*
	 * Requests the next frame while the view is visible.
	 */
	@SuppressLint("NewApi")
	private void scheduleRedraw() {
		if (visible) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Ties the next draw to the display's next animation frame; onDraw then calls
				// scheduleRedraw again, which keeps playback going one frame at a time.
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	private void advanceTime() {
		now = SystemClock.uptimeMillis();
		// Zero marks playback as not yet started, so the first frame shows time 0; showMovie
		// resets it to zero for a newly loaded file.
		if (startTime == 0) {
			startTime = now;
		}
		movieDuration = movie.duration();
		if (movieDuration == 0) {
			// Guards the modulo below, which would throw ArithmeticException on a zero duration.
			movieDuration = DEFAULT_MOVIE_DURATION;
		}
		// Example: startTime 5000, now 7350 and duration 1000 give movieTime 350, so playback
		// loops once per duration.
		movieTime = (int) ((now - startTime) % movieDuration);
	}

	private void drawFrame(Canvas canvas) {
		movie.setTime(movieTime);
		canvas.save();
		// Float division: a 300x200 view and a 150x100 movie give a scale of 2 on both axes. The
		// save and restore around it keep this scale from leaking into later drawing on the
		// canvas.
		scaleX = (float) desiredWidth / (float) movie.width();
		scaleY = (float) desiredHeight / (float) movie.height();

		canvas.scale(scaleX, scaleY);
		movie.draw(canvas, 0f, 0f);
		canvas.restore();
	}

	private class LoadMovieTask extends AsyncTask<Integer, Void, Movie> {

		private String path;

		public LoadMovieTask(String path) {
			this.path = path;

			// Runs on the calling thread before the task starts, so onDraw skips drawing until
			// onPostExecute sets the new movie.
			movie = null;
		}

		@Override
		protected Movie doInBackground(Integer... params) {
			return decodeMovie(params);
		}

		@Override
		protected void onPostExecute(Movie result) {
			showMovie(result);
		}

		protected void showMovie(Movie movie) {
			GifView.this.movie = movie;
			startTime = 0;
			invalidate();
		}

		protected Movie decodeMovie(Integer... resId) {
			File file = new File(path);
			if (file.exists()) {
				Movie movie = null;
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					byte[] buf = new byte[(int) file.length()];
					int readlen = fis.read(buf, 0, (int) file.length());
					logger.d(String.valueOf(readlen));
					movie = Movie.decodeByteArray(buf, 0, buf.length);
				} catch (IOException e) {
					logger.i("Movie.decodeByteArray error.");
					e.printStackTrace();
				} finally {
					if (null != fis) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return movie;
			}

			logger.e("error: the file not found.");
			return null;
		}
	}

	private Movie movie = null;
	private int movieResourceId;
	private int movieDuration = 0;
	private int movieTime = 0;

	private long now;
	private long startTime;
	private float scaleY;
	private float scaleX;

	private int measuredWidth;
	private int measuredHeight;

	private volatile boolean paused = false;
	private boolean visible = true;
	private int desiredHeight;
	private int desiredWidth;

	private static final int DEFAULT_MOVIE_DURATION = 1000;
	

	
	private void setNewMovie(String path) {
		 if (path == null) {
			 return; 
		 }
		
		// 创建任务时清空当前的图片
		LoadMovieTask task = new LoadMovieTask(path);
		// 启动异步任务加载图片数据
		task.execute();
	}

	public void setUpdateGIF(String path) {
		if (path == null) {
			return;
		}
		setNewMovie(path);
	}

	

}
