/*
 * Schedules media players across a limited number of video decode channels through a lazily
 * created singleton. addPlayTask runs a task at once if it is audio or a channel is free.
 * Otherwise it either displaces the lowest-priority active video, which must have strictly lower
 * priority, or pauses the new task. Displaced and rejected tasks go onto a LIFO waiting stack.
 * removePlayTask drops the window's tasks and resumes waiting tasks into the freed slots. After
 * each change refreshVolumes re-sorts the active tasks by priority and sets every player's volume.
 * A MEDIA_UPDATE_VOLUME event triggers the same refresh. A separate map of window resolutions
 * backs exceedsMaxResolution, a check of total decode area against the device maximum.
 */
package com.lanrivio.window.media;

import com.melrovo.log.Logger;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.window.BaseWindow;
import com.qualarex.devicesdk.SdkUtils;
import com.hikvision.dmb.VideoCapability;
import com.hikvision.dmb.capability.InfoCapabilityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.MediaPlayer.PlayM4.Player;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资源操作类（有接口使用)
 */
public class MediaController {
	private static final Logger LOGGER = Logger.getLogger("MediaController",
			"DECODE");
	/**
	 * The channel cap is read once, when the class is loaded.
	 */
	private static final int MAX_DECODE_CHANNELS = SdkUtils.getInstance()
			.getMaxVideoDecodeChannels();

	
	/**
	 * Pairs a window with its player. Only the paused and active states are ever assigned, and
	 * playing tracks whether onStart or onResume was the last call made.
	 */
	private static class PlayTask {
		private final int STATE_INIT = 0x00;
		private final int STATE_ACTIVE = 0x01;
		private final int STATE_PAUSED = 0x02;
		private final int STATE_STOPPED = 0x03;
		VideoPlayer player;
		BaseWindow window;
		boolean playing = false;
		int state = STATE_INIT;

		PlayTask(BaseWindow w, VideoPlayer p) {
			this.player = p;
			this.window = w;
		}

		public void markPaused() {
			state = STATE_PAUSED;
		}

		public boolean isPaused() {
			return state == STATE_PAUSED;
		}
	}


	/**
	 * Sorts tasks by descending window priority. For example, priorities 2 and 5 give compare(p2,
	 * p5) = 5 - 2 = 3, so the priority-5 task comes first.
	 */
	class PriorityComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByPriority((PlayTask) o1, (PlayTask) o2);

		}

		public int compareByPriority(PlayTask o1, PlayTask o2) {
			return o2.window.getPriority() - o1.window.getPriority();
		}
	}

	private List<PlayTask> activeTasks = new ArrayList<PlayTask>();
	private Stack<PlayTask> waitingTasks = new Stack<PlayTask>();

	private static MediaController instance;

	private MediaController() {
	}

	/**
	 * The first call also sets the hard-decode port limit to 8 and registers the instance on
	 * EventBus. The method is synchronized so these steps run only once.
	 */
	private static synchronized MediaController getInstance() {
		if (instance == null) {
			instance = new MediaController();
			Player.getInstance().setMaxHardDecodePort(8);
			EventBus.getDefault().register(instance);
		}
		return instance;
	}

	public static void removePlayTask(BaseWindow window) {
		LOGGER.d("removePlayTask:" + window.getClass().getSimpleName());
		getInstance().removeTask(window);
	}

	public static void addPlayTask(BaseWindow window, VideoPlayer player) {
		LOGGER.d("addPlayTask:" + window.getClass().getSimpleName());
		getInstance().scheduleTask(window, player);
	}

	/**
	 * A player whose canRunWithVideo returns false is neither started nor queued.
	 */
	private void scheduleTask(BaseWindow window, VideoPlayer player) {
		synchronized (activeTasks) {
			PlayTask task = new PlayTask(window, player);
			if (player.canRunWithVideo()) {
				// Audio material bypasses the channel cap, and countVideoTasks excludes audio
				// tasks from the count.
				if (countVideoTasks() < MAX_DECODE_CHANNELS
						|| "audio".equals(task.window.getMaterialType()
								.getName())) {
					LOGGER.e("AddPlaylist play ");
					activeTasks.add(task);
					startTask(task);
				} else {
					int priorityLevel = window.getPriority();
					// The index is used before startTask calls refreshVolumes, because that call
					// re-sorts activeTasks and changes the indices.
					int replaceTaskPosition = findReplaceIndex(priorityLevel);
					if (replaceTaskPosition != -1) {
						PlayTask pt = activeTasks.get(replaceTaskPosition);
						pt.player.onPause();
						pt.playing = false;
						pt.markPaused();
						// The displaced task is pushed before the new task starts. Because the
						// stack is LIFO, the most recently displaced task resumes first when a
						// slot frees up.
						waitingTasks.push(pt);

						activeTasks.remove(replaceTaskPosition);
						activeTasks.add(task);
						startTask(task);
						LOGGER.e("Insert a play AddPlaylist play ");
					} else {
						LOGGER.e("AddPlaylist But not play");
						task.markPaused();
						task.player.onPause();
						waitingTasks.push(task);
					}
				}
			}
		}
	}
	
	/**
	 * 将window和分辨率加入一个map进行存储
	 */
	public synchronized static void putWindowResolution(BaseWindow window, int[] resolution){
		if(resolution == null || window == null)
			return;

		// The write is guarded by the map's own lock, which exceedsMaxResolution also takes while
		// it sums the map. A later call for the same window key replaces the earlier resolution.
		synchronized(getInstance().windowResolutions){
			getInstance().windowResolutions.put(window, resolution);
		}
	}

	/**
	 * 移除window和分辨率的关联
	 */
	public static synchronized void removeWindowResolution(BaseWindow window){
		if(window != null)
			synchronized(getInstance().windowResolutions){
				getInstance().windowResolutions.remove(window);
			}
	}

	/**
	 * Holds {width, height} for each registered window. Only exceedsMaxResolution reads it.
	 */
	private HashMap<BaseWindow, int[]> windowResolutions = new HashMap<BaseWindow, int[]>();

	/**
	 * 检测加入新分辨率后总分辨率是否超出最大解码能力
	 */
	public synchronized static boolean exceedsMaxResolution(int[] inputResolution) {
		if (inputResolution == null || inputResolution.length != 2) {
			return false;
		}
		// A zero width or height is replaced in place with 1920x1080, so the caller's array is
		// changed as well.
		if (inputResolution[0] == 0 || inputResolution[1] == 0) {
			//1920 1080
			inputResolution[0] = 1920;
			inputResolution[1] = 1080;
		}
		int resulutionMax;
		int resulutionCurrent;
		try {

			VideoCapability videoCapability = InfoCapabilityManager
					.getInstance().getVideoCapability();

			// A missing capability or a malformed maximum returns false, which callers see as "not
			// exceeded".
			if (videoCapability == null) {
				LOGGER.d("videoCapability is null!" + Arrays.toString(inputResolution));
				return false;
			}

			String maxResulution = videoCapability.getVideoResultionMax();
			if (maxResulution == null) {
				return false;
			}

			String[] maxResulutionArr = maxResulution.split("\\*");

			if (maxResulutionArr == null || maxResulutionArr.length != 2) {
				return false;
			}

			StringBuilder sb = new StringBuilder();
			sb.append("max :").append(maxResulutionArr[0]).append("*")
					.append(maxResulutionArr[1]).append("\r\n");
			sb.append("input width :").append(inputResolution[0]).append("*")
					.append(inputResolution[1]).append("\r\n");

			// Example: a maximum of "3840*2160" gives 8294400. With two registered windows at
			// 1920x1080 (4147200) and a 1920x1080 input, the total is 6220800, which is not
			// greater than 8294400, so the result is false. The input itself is not added to the
			// map.
			resulutionMax = Integer.valueOf(maxResulutionArr[0])
					* Integer.valueOf(maxResulutionArr[1]);

			synchronized (getInstance().windowResolutions) {
				int sum = 0;
				Set<Map.Entry<BaseWindow, int[]>> entryset = getInstance().windowResolutions
						.entrySet();
				for (Map.Entry<BaseWindow, int[]> entry : entryset) {
					int[] resol = entry.getValue();
					sum += resol[0] * resol[1];
					sb.append("width :").append(resol[0]).append("*")
							.append(resol[1]).append("\r\n");
				}
				resulutionCurrent = sum + (inputResolution[0] * inputResolution[1]);

				LOGGER.e("resulutionMax==>>" + sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.e("err : " + e.getMessage());
			return false;
		}

		return resulutionCurrent > resulutionMax;
	}

	/**
	 * This reads activeTasks without locking, so callers must already hold the activeTasks lock,
	 * as scheduleTask and removeTask do.
	 */
	private int countVideoTasks() {
		int activeVideoCount = 0;
		for (PlayTask pt : activeTasks) {
			LOGGER.d("name: " + pt.window.getMaterialType().getName());
			if (!"audio".equals(pt.window.getMaterialType().getName())) {
				++activeVideoCount;
			}
		}
		return activeVideoCount;
	}

	/**
	 * Finds the lowest-priority active video task, the first one on ties. Its index is returned
	 * only when priorityLevel is strictly higher, so equal priority never displaces. No active
	 * video task gives -1.
	 */
	private int findReplaceIndex(int priorityLevel) {
		int level = -1;
		int position = -1;
		for (int i = 0; i < activeTasks.size(); ++i) {
			PlayTask pt = activeTasks.get(i);
			if ("audio".equals(pt.window.getMaterialType().getName())) {
				continue;
			}
			if (level == -1) {
				level = pt.window.getPriority();
				position = i;
			} else {
				if (level > pt.window.getPriority()) {
					level = pt.window.getPriority();
					position = i;
				}
			}
		}

		if (priorityLevel > level) {
			return position;
		}

		return -1;
	}

	/**
	 * refreshVolumes re-sorts activeTasks, so the order of the list changes after every start.
	 */
	private void startTask(PlayTask task) {
		task.playing = true;
		task.player.onStart();
		refreshVolumes();
	}

	private void refreshVolumes() {
		Collections.sort(activeTasks, new PriorityComparator());
		boolean hasInsert = false;
		// Insert mode applies only when the highest-priority active task is an insert-material
		// window. In that mode insert windows get setVolume(false) and all others get true.
		// Otherwise each window's isVoiceEnable decides, with true mapping to false.
		if (activeTasks.size() > 0
				&& activeTasks.get(0).window.isInsertMaterialWindow()) {
			hasInsert = true;
		}
		for (PlayTask pt : activeTasks) {
			LOGGER.d("priority " + pt.window.getPriority() + " hasInsert :" + hasInsert);
			if (hasInsert) {
				if (pt.window.isInsertMaterialWindow()) {
					pt.player.setVolume(false);
				} else {
					pt.player.setVolume(true);
				}
			} else {
				if(pt.window.isVoiceEnable()){
					pt.player.setVolume(false);
				}else{
					pt.player.setVolume(true);
				}
			}
		}
	}

	/**
	 * Every task of the window is removed from both lists, matched by reference. This also frees
	 * any channel the window held.
	 */
	private void removeTask(BaseWindow window) {
		synchronized (activeTasks) {
			Iterator<PlayTask> it = activeTasks.iterator();
			while (it.hasNext()) {
				PlayTask pt = it.next();
				if (pt.window == window) {
					if (pt.playing) {
						pt.playing = false;
					}
					LOGGER.d("remove from list [2]");
					it.remove();
				}
			}
			Iterator<PlayTask> wait = waitingTasks.iterator();
			while (wait.hasNext()) {
				PlayTask waitP = wait.next();
				if (waitP.window == window) {
					if (waitP.playing) {
						waitP.playing = false;
					}
					LOGGER.d("remove wait from list [2]");
					wait.remove();
				}
			}
			if (!waitingTasks.isEmpty()) {
				int activeVideoCount = countVideoTasks();
				LOGGER.d("start wait stack is:" + activeVideoCount);
				// Refills free video slots from the top of the stack. For example, with a cap of 4
				// and 3 active video tasks, one task is popped. Each popped task takes one
				// iteration even if it is audio. Both push paths mark tasks as paused, so each
				// popped task is resumed.
				for (int i = activeVideoCount; i < MAX_DECODE_CHANNELS; ++i) {
					PlayTask task = waitingTasks.isEmpty() ? null : waitingTasks.pop();
					if (task == null) {
						break;
					} else {
						if (task.isPaused()) {
							LOGGER.d("ResumePlay ");
							task.player.onResume();
							task.playing = true;
							task.state = task.STATE_ACTIVE;
						}
						activeTasks.add(task);
					}
				}
			}
			refreshVolumes();
		}
	}

	/**
	 * ASYNC delivery runs this off the posting thread, so the refresh locks activeTasks against
	 * concurrent scheduleTask and removeTask calls.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEvent(DMBEvent dmbEvent) {
		
		if (dmbEvent == null
				|| dmbEvent.getType() != EventType.MEDIA_UPDATE_VOLUME)
			return;

		LOGGER.d("Update Volume From Event ");
		synchronized (activeTasks) {
			refreshVolumes();
		}
	}
}
