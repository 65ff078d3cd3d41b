package com.zallelin.puzzlelibrary;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.text.DecimalFormat;

/**
 * Drawing loop aiming at one frame every 20 ms, or 50 fps. It repeats layout when a frame runs
 * late and averages frames per second over the last ten one-second windows.
 */
public class PuzzleRenderThread extends Thread {
	// Debug
	private static final String TAG = PuzzleRenderThread.class.getSimpleName();

	private SurfaceHolder surfaceHolder;
	private PuzzleView puzzleView;
	private volatile boolean running;
	private DecimalFormat fpsFormat = new DecimalFormat("0.##");

	private double[] frameTimes;
	private long fpsWindowStart = 0;

	private long lastFrameTime = 0;
	private long elapsedTime = 0;
	private long skippedFrames = 0;
	private int frameCount = 0;
	private long totalFrames = 0;
	private long frameIndex = 0;
	private double averageFps = 0;

	/**
	 * Constructor for the Surface View thread.
	 * 
	 * @param surfaceHolder The {@link SurfaceHolder}
	 * @param puzzleView The {@link PuzzleView}
	 */
	public PuzzleRenderThread(SurfaceHolder surfaceHolder, PuzzleView puzzleView) {
		this.surfaceHolder = surfaceHolder;
		this.puzzleView = puzzleView;
	}

	/**
	 * Counts a frame and, once per second, adds a new frame rate to the stats list.
	 */
	private void updateFrameStats() {
		// Increase current frame count
		frameCount++;
		totalFrames++;
		// After this line lastFrameTime equals the current time.
		lastFrameTime += System.currentTimeMillis() - lastFrameTime;

		// fpsWindowStart starts at 0, so the first call always closes a window with a count of 1.
		if (lastFrameTime >= fpsWindowStart + 1000) {
			// Frames counted over the one-second window
			final double actualFps = frameCount;

			// Store the latest frame rate
			final int frameIndexMod = (int) frameIndex % frameTimes.length;
			frameTimes[frameIndexMod] = actualFps;
			frameIndex++;

			// Calculate the average frame rate
			double totalFps = 0.0;
			for (int i = 0; i < frameTimes.length; i++) {
				totalFps += frameTimes[i];
			}

			// Check for the case where we haven't got enough frames yet
			if (frameIndex < frameTimes.length) {
				// frameIndex is already incremented, so this never divides by zero. For example,
				// after 3 windows the average is the sum over 3.
				averageFps = totalFps / frameIndex;
			}
			else {
				averageFps = totalFps / frameTimes.length;
			}

			// Add up the frames skipped during this window
			elapsedTime += skippedFrames;
			skippedFrames = 0;

			// Reset counts
			lastFrameTime = 0;
			frameCount = 0;

			// Update FPS window
			lastFrameTime = System.currentTimeMillis();
			fpsWindowStart = lastFrameTime;
		}
	}

	/**
	 * Initialise the frame rate array to a known (zeroed) state.
	 */
	private void initFrameTimes() {
		this.frameTimes = new double[10];
		for(int i = 0; i < 10; i++) {
			frameTimes[i] = 0.0;
		}
	}

	/**
	 * Controls whether the thread is running or not.
	 * 
	 * @param running true to run, false to shutdown
	 */
	public void setRunning(boolean running) {
		// Setting false ends the loop after the frame in progress.
		this.running = running;
	}

	@Override
	public void run() {
		long startTime = 0;
		long sleepTime = 0;

		// Reset the frame times array
		initFrameTimes();

		while (running) {
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				synchronized(surfaceHolder) {
					startTime = System.currentTimeMillis();
					int catchUp = 0;

					puzzleView.layoutBoard();
					puzzleView.drawFrame(canvas);

					// A 20 ms budget: a 32 ms frame gives -12, skips the sleep and gets one
					// catch-up update, which leaves 8.
					sleepTime = (int) (20 - (System.currentTimeMillis() - startTime));
					try {
						if (sleepTime > 0) {
							Thread.sleep(sleepTime);
						}
					}
					catch (InterruptedException e) {
					}

					// If the frame took too long, update again without drawing
					// until we are back on schedule, at most 5 times
					while (sleepTime < 0 && catchUp < 5) {
						puzzleView.layoutBoard();
						sleepTime += 20;
						catchUp++;
					}
					
					skippedFrames += catchUp;
					updateFrameStats();
				}
			}
			finally {
				// Runs in finally so a locked canvas is posted even when drawing throws.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
