/*
 * Plays a window's list of audio or video items through one Android MediaPlayer, choosing the next
 * item and skipping, retrying or stopping according to each item's error state. onStart and
 * onWinResume call playFrom(0), which picks itemIndex, arms playTimer for timed items and calls
 * playMaterial. playMaterial rebuilds the player through resetPlayer and prepares the file
 * asynchronously. The inner listeners then start playback, loop or advance on completion, and mark
 * the item as failed on error. The started flag keeps the window queued with MediaController at
 * most once until a stop path removes it.
 */
package com.lanrivio.window;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.R;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.media.MediaController;
import com.lanrivio.window.media.MediaServerUtil;
import com.lanrivio.window.media.VideoPlayer;
import com.lanrivio.window.pager.PlayListWindow;
import com.lanrivio.window.view.ProgramLayout;
import com.qualarex.devicesetting.settings.BasicSetting;

/**
 * 媒体窗口抽象类
 */
public abstract class MediaWindow extends PlayListWindow implements VideoPlayer{
    
	private static final Logger logger = Logger.getLogger("MediaWindow", "WINDOW");
	/**
	 * Null until resetPlayer first creates it and again after stopPlayback releases it; code here
	 * either checks for null or goes through resetPlayer first.
	 */
	protected MediaPlayer player = null;
	/**
	 * Set by start and cleared by onWinStop, onPopWinStop and isPlayingMaterial.
	 */
	private boolean started;
	/**
	 * Field initializers run after the super constructor returns, so the context is read once,
	 * when the window is built.
	 */
	protected Context context = getContext();
	
	public MediaWindow(ProgramLayout layout, Windows window)
    {
        super(layout, window);
    }
    
    /**
     * Called after prepareAsync; restores the position saved by onWinPause, then clears the item's
     * error bookkeeping.
     */
    private class MediaPreparedListener implements MediaPlayer.OnPreparedListener
    {
         @Override
         public void onPrepared(MediaPlayer mp)
         {
         	logger.i("MediaPlayer onPrepared...");
         	
         	// Reads itemIndex when the callback fires, so it assumes the index still points at the
         	// item that was prepared.
         	PlayItemParam pip = playItems.get(itemIndex);
         	if (pip.getPosition() > 0)
			{
				mp.seekTo(pip.getPosition());
				// The saved position is used once; a later replay of this item starts from the
				// beginning.
				pip.setPostion(0);
			}
         	
			// playFrom reads this count: an error item with a count above 1 stops everything and
			// restarts the media server, while an error item with a count of 0 or less is skipped.
			pip.setPlayRightCount(pip.getPlayRightCount() + 1);
			pip.setErrorMaterial(false);
			pip.setMediaServerPid(0);
			// The subclass hook runs before start, so it can adjust the player before playback
			// begins.
			onPlayerPrepared(mp);
			
			 if (!mp.isPlaying())
	         {
	        	 mp.start();
	         }
         }
    }
    
   private class MediaCompletionListener implements MediaPlayer.OnCompletionListener
    {
         @Override
         public void onCompletion(MediaPlayer mp)
         {
         	logger.i("onCompletion...");
         	PlayItemParam pip = playItems.get(itemIndex);
         	// With material time and several items, the list advances. With a single item, or when
         	// the item's length is not the file's own length, the same file starts again.
         	if(pip.getPlayDuration().isMaterialTime())
         	{
         		if(playItems.size() > 1)
         		{
         			onTimeOver();
         			
         		}
         		else
         		{
         			mp.start();
         		}
         	}
         	else
         	{
         		//非素材时长时循环播放素材
         		mp.start();
         	}
         }
    }
    
	  /**
	   * Returning true tells MediaPlayer the error was handled, so the completion listener is not
	   * called for this failure.
	   */
	  private class MediaErrorListener implements MediaPlayer.OnErrorListener 
      {

        @Override
        public boolean onError(MediaPlayer mp, int whatError, int extra) {
		
        	logger.i("onError whatError["+whatError+"],extra["+extra+"]");
        	PlayItemParam pip;
        	
        	/** 如果素材个数小于等于1，那么进行提示以及结束播放 */
        	if(playItems.size() <= 1)
        	{
        		MaterialType type = mWinData.getMaterialInfo().getMaterialType();
        	    if (MaterialType.VIDEO.equals(type))
        		{
        			Toast.makeText(context, context.getString(R.string.video_can_not_play), Toast.LENGTH_LONG).show();
        		}
        		else 
        		{
        			Toast.makeText(context, context.getString(R.string.audio_can_not_play), Toast.LENGTH_LONG).show();
        		}
        	    logger.e("One Media Err && playItemParams.size() <= 1");
        		stopPlayback();
        	}
        	else
        	{
        	    MaterialType type = mWinData.getMaterialInfo().getMaterialType();
        		if (MaterialType.VIDEO.equals(type))
        		{
        			Toast.makeText(context, context.getString(R.string.video_can_not_play) + " " + context.getString(R.string.auto_play_next_video), Toast.LENGTH_LONG).show();
        		}
        		else
        		{
        			Toast.makeText(context, context.getString(R.string.audio_can_not_play) + " " + context.getString(R.string.auto_play_next_audio), Toast.LENGTH_LONG).show();
        		}
        	}
        	pip = playItems.get(itemIndex);
        	if (pip != null)
        	{
        		pip.setErrorMaterial(true);
        		// Stores the media server pid current at the moment of failure on the failed item.
        		pip.setMediaServerPid(MediaServerUtil.getServerPid());
        	}
        	onTimeOver();
            return true;
          }
     }

    @Override
    public void start()
    {
    	if (isStarted())
    	{
    		return;
    	}
    	// The window passes itself as both arguments; a second start before any stop path returns
    	// early above.
    	MediaController.addPlayTask(this, this);
    	started = true;
    }

    /**
     * True from start until the window's play task is removed from MediaController, so a window
     * is queued once.
     */
    protected boolean isStarted()
    {
    	return started;
    }

    @Override
    protected void playFrom(int type)
    {		
		if(this.playItems == null || this.playItems.size() == 0)
		{
			logger.e("playItemParams is null in startToPlay");
			return;
		}
		
		// Example: items [error with count 2, ok] give playError true and allError false, which
		// leads to a full stop. Items [error with count 0, error with count 1] give playError
		// false and allError true.
		boolean playError = false;
		boolean allError = true;
		for(PlayItemParam pip : playItems)
		{
			if(pip.isErrorMaterial())
			{
				if(pip.getPlayRightCount() > 1)
				{
					playError = true;
				}
			}
			else
			{
				allError = false;
			}
		}
		
		logger.d("playError="+playError+", allError="+allError);
		
		if(playError)
		{
			stopPlayback();
			logger.e("Have material play Err");
			BasicSetting.restartMediaServer();
			onMediaEvent(EventType.ALL_MEDIA_ERR);
			
			/** 此处是防止如下情况，短时间内素材不断出错，导致CPU占用过高 */
	        playTimer.startTimer(10L);
			return;
		}

		if(allError)
		{
			logger.e("All Media Err");
			onMediaEvent(EventType.ALL_MEDIA_ERR);
			
			playTimer.startTimer(10L);//防止频繁切换素材
			return;
		}
		
		// Pauses a timer left armed by the previous item; it is armed again below only when this
		// item has a play time.
		playTimer.pause();
		
		//设置当前播放索引
		if (this.itemIndex < 0)
		{
			// A negative index means nothing has played yet, so playback starts at the window's
			// configured index. Types 0, 1 and 3 step forward; types 2 and 4 step back and wrap;
			// any other type replays the same index.
			this.itemIndex = mWinData.getPlayIndex();
		}
		else if (type == 0 || 1 == type || 3 == type)
		{
			this.itemIndex++;
		}
		else if(2 == type || 4 == type)
		{
			this.itemIndex--;
			if (this.itemIndex < 0)
			{
				this.itemIndex = this.playItems.size() - 1;
			}
		}
		
		if (this.itemIndex < 0 || this.itemIndex >= this.playItems.size())
		{
			// Example with 3 items: index 2 with type 0 becomes 3 and is reset to 0 here. Index 0
			// with type 2 becomes -1 and wraps to 2 above.
			this.itemIndex = 0;
		}
		
		PlayItemParam pip = this.playItems.get(this.itemIndex);
		if (pip == null)
		{
			Toast.makeText(this.context, "pip is null", Toast.LENGTH_SHORT).show();
			logger.e("pip == null");
			onTimeOver();
			return;
		}
		
		// Error items that have never prepared successfully are skipped. Error items with a count
		// of exactly 1 fall through and are retried.
		if(pip.isErrorMaterial() && pip.getPlayRightCount() <= 0)
		{
			Toast.makeText(context, R.string.video_media_error_material_err, Toast.LENGTH_SHORT).show();
			logger.e("pip.isErrorMaterial()");
			onTimeOver();
			return;
		}
		
		//播放素材
		long time = pip.getPlayTime();
		if(time > 0)
		{
			
	        // A one-shot window play time overrides the item's time and is then set to -1.
	        // Example: item 30000 and window 12000 arm the timer with 12000, and the next item
	        // uses its own time.
	        time = mWinData.getPlayTime() > 0 ? mWinData.getPlayTime() : time;
			mWinData.setPlayTime(-1);
			playTimer.startTimer(time);
		}
		
		boolean play = playMaterial(pip, type);
		if(!play)
		{
			Toast.makeText(this.context, R.string.video_media_error_material_err, Toast.LENGTH_SHORT).show();
			logger.e("play media fail in MediaWindow");
			// Marking the item as failed with no success count makes the next playFrom skip it.
			pip.setErrorMaterial(true);
			pip.setPostion(0);
			onTimeOver();
		}
		
		// getPlayStartTime reads this back in onWinStop and onPopWinStop to compute how long the
		// material played.
		setPlayStartTime(System.currentTimeMillis());
		logger.i("startToPlay======================");
    }
    
    /**
     * 播放素材
     * @param pip
     * @return
     */
    @Override
    protected boolean playMaterial(PlayItemParam pip, int type)
    {
    	// Returns true only when preparation was queued; the real outcome arrives through the
    	// prepared and error listeners.
    	if(!this.checkFile(pip.getMaterial()))
    	{
    		logger.i("check file false");
    		return false;
    	}
		resetPlayer();
    	
    	try
    	{
    		player.setDataSource(pip.getFilePath());
    		player.prepareAsync();
    		if(playItems.size() == 1)
    		{
    			// A single item is looped by MediaPlayer itself.
    			player.setLooping(true);
    		}
    	}
    	catch(Exception e)
    	{
    		logger.i("play e="+e.toString());
    		return false;
    	}
    	
    	return true;
    }
    
	/**
	 * An existing player is reused through stop and reset, between heartbeat broadcasts with
	 * KEY_MEDIA_START true and then false. A new player is created only when none exists. The
	 * stream type and fresh listeners are set in both cases.
	 */
	protected void resetPlayer()
    {
    	if (player != null)
    	{
    		logger.d("ResetPlayer");
    		
    		Intent intent = new Intent("com.hikvision.ACTION_DMB_MEDIA_HEARTBEAT");
    		intent.putExtra("KEY_MEDIA_START", true);
    		DMBApplication.broadcastIntent(intent);
			player.stop();
    		player.reset();

    		intent = new Intent("com.hikvision.ACTION_DMB_MEDIA_HEARTBEAT");
    		intent.putExtra("KEY_MEDIA_START", false);
    		DMBApplication.broadcastIntent(intent);
		}
    	else
    	{
    		logger.d("CreateMediaPlayer");
    		player = new MediaPlayer();
    	}
    	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	player.setOnPreparedListener(new MediaPreparedListener());
    	player.setOnCompletionListener(new MediaCompletionListener());
    	player.setOnErrorListener(new MediaErrorListener());
		
	}
	
	/**
     * 播放器prepare后设置，由子类实现，以提供个性化
     * @param player
     */
    protected void onPlayerPrepared(MediaPlayer player)
    {}
	
	@Override
	public void onStart()
	{
		// Type 0 steps forward from the current index; on the first call the negative index
		// selects the configured start item.
		playFrom(0);
	}
    
    @Override
    public void onResume()
    {
    	logger.d("onResume");
    	onWinResume();
    }
    
	@Override
	public void onWinPause()
	{
		super.onWinPause();
    	if(player != null)
    	{
			// Saves the current position on the current item; the prepared listener seeks back to
			// it later.
			playItems.get(itemIndex).setPostion((int)player.getCurrentPosition());
    	}
	}
    
    @Override
    public void onPopWinStop()
    {
    	//记录放时
    	int durationSeconds = (int)((System.currentTimeMillis() - getPlayStartTime()) / 1000);
		PlayItemParam curItem = getCurrentItem();
		PlayDurationManager.getInstance().materialDuration(curItem, durationSeconds);
		
    	super.onPopWinStop();
    	stopPlayback();
		// Removing the task and clearing started lets a later start queue the window again.
		MediaController.removePlayTask(this);
		started = false;
		logger.i("pop video window onPopWinPause");
    }
    
    @Override
	public void onWinStop()
	{
		//记录放时
    	int durationSeconds = (int)((System.currentTimeMillis() - getPlayStartTime()) / 1000);
		PlayItemParam curItem = getCurrentItem();
		PlayDurationManager.getInstance().materialDuration(curItem, durationSeconds);

		super.onWinStop();
    	stopPlayback();
		MediaController.removePlayTask(this);
		started = false;
	}
    
	@Override
	public void onPause()
	{
		// Order matters: stopPlayback sets player to null, so saving the position afterwards would
		// be skipped.
		onWinPause();
		stopPlayback();
	}
	
	@Override
	public void onWinResume()
	{
		super.onWinResume();
		logger.d("onWinResume" + this.toString());
		playFrom(0);
	}
	
	protected void stopPlayback()
	{
		if(player != null)
		{
			logger.i("stopPlayback()...");
			
			Intent intent = new Intent("com.hikvision.ACTION_DMB_MEDIA_HEARTBEAT");
            intent.putExtra("KEY_MEDIA_START", true);
            DMBApplication.broadcastIntent(intent);
			
			// Listeners are detached before stop and reset so that no callback reaches a player
			// being released; setting it to null makes the next resetPlayer build a new one.
			player.setOnPreparedListener(null);
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.stop();
			player.reset();
			
	    	player.release();
	    	player = null;
	    	
	    	intent = new Intent("com.hikvision.ACTION_DMB_MEDIA_HEARTBEAT");
            intent.putExtra("KEY_MEDIA_START", false);
            DMBApplication.broadcastIntent(intent);
		}
	}
	
	@Override
	public boolean isPlayingMaterial(MaterialEvent event)
	{
		PlayItemParam pip = getCurrentItem();
		if(pip == null)
		{
			return false;
		}
		if(isSameMaterial(pip.getMaterial(), event))
		{
			// As a side effect of a match, playback is paused and the window leaves
			// MediaController with started cleared.
			onPause();
			MediaController.removePlayTask(this);
		started = false;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean replaceMaterial(MaterialEvent event)
	{
		if(isPlayingMaterial(event))
		{
			// start can queue the window again because the match above cleared started.
			this.start();
			return true;
		}
		
		return false;
	}
	
	@Override
	public void setVolume(boolean isSilent)
	{
		// The setting is not stored, so it affects only the player instance that exists now.
		if(player != null)
		{
			if(isSilent)
			{
				player.setVolume(0, 0);
			}
			else
			{
				player.setVolume(1, 1);
			}		
		}
	}
	
	/**
     * 媒体事件处理，由子类来实现
     */
    protected abstract void onMediaEvent(EventType eventType);
	
	@Override
    public boolean canRunWithVideo()
    {
    	return true;
    }
	
}
