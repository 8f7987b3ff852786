/*
 * Runs as a background thread that appends log entries to a text file, one line each, and rotates
 * the file into dated backups. run takes entries from pendingQueue, writes them, resets them and
 * offers them to recycleQueue for reuse, until a stop entry closes the file and clears both
 * queues. writeEntry reopens a file that has vanished, rotates it at 10 MiB, and deletes backups
 * when a write fails.
 */
package com.data.filelog;

import android.annotation.SuppressLint;
import android.util.Log;

import com.galneno.FlieUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
public class FileLogWriter extends Thread
{
	private static final String LOG_DIR = "/log/.dmbdata";
    private static final long FILE_SIZE_LIMIT = 10 * 1024 * 1024;
    private static final String BAK_FILE_SUFFIX = ".bak";
    
    public SimpleDateFormat entryTimeFormat;
	public SimpleDateFormat backupDateFormat;
	
    private String logFileName;
    private String logDir;
    private File logFile;
	private BufferedWriter writer;
	private String separator;
	
	private FileOutputStream fileStream;
	
	private ArrayBlockingQueue<LogEntry> pendingQueue;
	private ArrayBlockingQueue<LogEntry> recycleQueue;
	
	private boolean stopRequested;
	
	@Override
	public void run()
	{
		LogEntry entry;
		while (!stopRequested)
		{
			try {
				// take blocks until an entry arrives; an interrupt is only printed, and the loop
				// goes back to waiting.
				entry = this.pendingQueue.take();
				if (!entry.isStop()) {
	                writeEntry(entry);
	                entry.reset();
	                // offer does not block, so when recycleQueue is full the entry is simply
	                // dropped.
	                if (!recycleQueue.offer(entry)) {
	                	Log.i("FileLog", "mCacheObject.offer false");
	                }
				} else {
					// A stop entry ends the loop. Anything still queued is then discarded.
					stopRequested = true;
					closeFile();
					pendingQueue.clear();
					recycleQueue.clear();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Log.i("FileLog", "file log exit");
	}
	
	private void openFile() {
        // On any failure logFileName and logFile are cleared and no writer is created, so
        // writeEntry returns early for as long as writer stays null.
        this.logFile = new File(logDir, logFileName);
        if (!logFile.exists()) {
            try {
            	File file = logFile.getParentFile();
				if (!file.exists() ) {
				    boolean ret = file.mkdirs();
		            Log.d("FileLog", "mkdir="+ret);
		        }
                boolean ret = logFile.createNewFile();
                Log.d("FileLog", "create file=" + ret);
            } catch (IOException e) {
                e.printStackTrace();
                logFileName = null;
                logFile = null;
                return;
            }
        }
        
        try{
            // Append mode keeps the lines already in the file.
            fileStream = new FileOutputStream(logFile, true);
            OutputStreamWriter oStreamWriter = new OutputStreamWriter(fileStream, "utf-8");
            writer = new BufferedWriter(oStreamWriter);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            logFileName = null;
			logFile = null;
        } catch (UnsupportedEncodingException e) {
        	logFileName = null;
			logFile = null;
            e.printStackTrace();
        }
    }

    private void closeFile() {
        if (writer != null) {
            try {
                // Flush and fsync come before close so the data is on storage before the file is
                // renamed to a backup or the thread exits.
                writer.flush();
                if(fileStream!=null){
                    fileStream.getFD().sync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(fileStream!=null){
                    fileStream.close();
                }
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
            fileStream = null;
        }
    }

    private void writeEntry(LogEntry entry) {
        // Recreates the file if it was removed while open, so writing resumes into a file that
        // exists.
        if(logFile != null && !logFile.exists()){
        	closeFile();
        	openFile();
        }
        
        if (writer == null) {
            return;
        }

        if (isFileFull()) {
            closeFile();
            trimBackupFiles();
            // The name is the date from backupDateFormat, then the log file name, then .bak. An
            // existing backup with the same name is deleted first so the rename has a free target.
            File bakFile = new File(logDir, formatDate(backupDateFormat) + logFileName + BAK_FILE_SUFFIX);
            if (bakFile.exists()) {
                boolean ret = bakFile.delete();
                Log.d("FileLog", "backfile="+ret);
            }
            boolean ret = logFile.renameTo(bakFile);
            Log.d("FileLog", "renam backfile="+ret);
            openFile();
            if (writer == null) {
                return;
            }
        }
        try {
            // Line layout: time, space, tag, slash, message, separator, payload; a null payload
            // appears as the text null. The flush after every entry keeps the file current.
            writer.write(formatDate(entryTimeFormat) + " " + entry.getTag() + "/" + entry.getMessage() + separator
                    + entry.getPayload());
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
        	Log.e("FileLog", "cause:"+e.getCause());
            // Any IOException while writing leads here, and every .bak file under LOG_DIR is
            // removed.
            deleteBackupFiles();
            e.printStackTrace();
        }
    }
    
    private void deleteBackupFiles(){
        Log.e("FileLog", "write failed: ENOSPC (No space left on device) delete bak file");
        FilenameFilter filenameFilter = new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".bak");
            }
        };
        List<File> files = FlieUtils.listFilesInDirWithFilenameFilter(LOG_DIR, filenameFilter, true);
        if(files == null){
            return;
        }
        for(File f : files){
            if(!FlieUtils.deleteFile(f)){
                Log.e("FileLog", "DELETE FILE :" + f.getName() + " error!");
            }
        }
    }
    
    private void trimBackupFiles() {
        final String TAG = "FileLog";
        final int MAX_BACK_FILES = 8;
        
        File dir = logFile.getParentFile();
        
        File[] bakFiles = dir.listFiles();
        if (bakFiles == null || bakFiles.length <= MAX_BACK_FILES) {
            return;
        }

        // delete the oldest backup files, one per pass
        int oldestIndex;
        // listFiles returns every entry in the directory, so count is taken over all files, but
        // only .bak names are deleted. Example: the active log plus 9 backups make 10 entries,
        // count is 2, and the two oldest backups go, leaving 7 before the rename adds one.
        int count = bakFiles.length - MAX_BACK_FILES;
        while (count > 0) {
        	oldestIndex = -1;
        	for (int k = 0; k < bakFiles.length; ++k){
	        	if(bakFiles[k] != null) {
	        		if (bakFiles[k].getName().endsWith(BAK_FILE_SUFFIX)) {
	        			if (oldestIndex < 0) {
	        				oldestIndex = k;
	        			} else if (bakFiles[k].lastModified() < bakFiles[oldestIndex].lastModified()) {
	        				oldestIndex = k;
	        			}
	        		}
	        	}
        	}
        	
        	// A failed delete still lowers count and clears the slot, so the loop cannot spin on
        	// one file; when no .bak file is left it stops early.
        	if (oldestIndex >= 0) {
        		boolean ret = bakFiles[oldestIndex].delete();
        		bakFiles[oldestIndex] = null;
        		count--;
        		Log.d(TAG, "clear old log=" + ret);
        	} else {
        		count = 0;
        	}
        }
    }

    private boolean isFileFull() {
    	// With no open file nothing counts as full, so writeEntry skips rotation.
    	if(logFile == null){
    		return false;
    	}
        return logFile.length() >= FILE_SIZE_LIMIT;
    }

    private static String formatDate(SimpleDateFormat format){
        return format.format(new Date());
    }
}
