package com.lanrivio.playcontrol;

import com.galneno.ScheduleFloder;
import com.melrovo.log.Logger;

import java.io.File;

/**
 * Schedules are downloaded into folder pairs ("0"/"1", "2"/"3", "4"/"5", "6"/"7", "8"/"9",
 * "13"/"14"), one playing while the other is written. A material already held by the partner
 * folder is not downloaded again; it is moved over here when its program is loaded or checked.
 */
public class MaterialFolderMover {
    private static final Logger LOG = Logger.getLogger("MaterialFolderMover", "PROGRAM");

    /** The partner of a schedule folder, null for a folder that has none. */
    private static String partnerOf(String folderName) {
        String partner = ScheduleFloder.changeDownloadPath(folderName);
        return partner.equals(folderName) ? null : partner;
    }

    /**
     * True for a schedule folder that has a partner folder.
     */
    public static boolean isMaterialPath(String folder) {
        return folder != null && partnerOf(new File(folder).getName()) != null;
    }

    /**
     * Brings the file from the partner folder when it is missing here. Returns whether it is here.
     */
    public static boolean moveMaterial(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File folder = file.getParentFile();
        if (folder == null || !isMaterialPath(folder.getPath())) {
            return false;
        }
        File source = new File(new File(folder.getParentFile(), partnerOf(folder.getName())), file.getName());
        if (!source.exists()) {
            return false;
        }
        boolean moved = source.renameTo(file);
        LOG.i("move " + source.getPath() + " -> " + file.getPath() + ":" + moved);
        return moved;
    }

    public static boolean moveFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return moveMaterial(new File(path));
    }
}
