/*
 * Get returns the saved default InsertCharacter, or a new empty one when none exists. Set strips
 * messages with empty content, saves the result, checks the messages for a debug-prefixed code,
 * and then plays the insert through ProgramApi. Because every step works on the same object, the
 * saved and played data match.
 */
package com.qualarex.communication.datacontroller;

import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.lanrivio.program.ProgramApi;
import com.qualarex.communication.cmddata.CmdInsertMessage;
import com.util.debug.AdbController;

import java.util.ArrayList;
import java.util.List;

public class InsertMessageController extends BaseController<CmdInsertMessage> {
    private static final Logger LOGGER = Logger.getLogger("InsertMessageController", "EHOME");
    private static final String INSERT_MSG_START_UP = "dalmeDor_Debug:";

    @Override
    public void handleGetData(CmdInsertMessage cmdData) {
        InsertCharacter character = InsertCharacter.getDefaultMessage();
        if (character == null) {
            character = new InsertCharacter();
        }
        cmdData.setInsertCharacter(character);
    }

    @Override
    public void handleSetData(CmdInsertMessage cmdData) {
        InsertCharacter insertCharacter = cmdData.getInsertCharacter();
        // Must run before save and play so that empty-content messages are neither stored nor
        // played. The character itself must be non-null, or getMessageList throws.
        removeEmptyMessage(insertCharacter);
        insertCharacter.save();
        insertMsgDebug(insertCharacter);
        ProgramApi.playInsert(insertCharacter);
    }

    @Override
    public Class<CmdInsertMessage> bean() {
        return CmdInsertMessage.class;
    }

    /**
     * Keeps only messages with non-empty content, in their original order, and replaces the list
     * on the same object, which is also returned. For example, contents "a", "", "b" leave "a",
     * "b". A null or empty list is left as it is.
     */
    public InsertCharacter removeEmptyMessage(InsertCharacter character) {
        List<InsertMessage> messageList = character.getMessageList();
        if (messageList == null || messageList.size() == 0) {
            LOGGER.i("messageList null");
            return character;
        }
        List<InsertMessage> list = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            InsertMessage msg = messageList.get(i);
            if (TextUtils.isEmpty(msg.getContent())) {
                continue;
            } else {
                list.add(msg);
            }
        }
        character.setMessageList(list);
        return character;
    }

    // a message starting with the debug prefix carries a code for the debug controller
    private void insertMsgDebug(InsertCharacter character) {
        List<InsertMessage> messages = character.getMessageList();
        if (messages == null) {
            return;
        }
        for (InsertMessage insertMessage : messages) {
            if (insertMessage == null) {
                continue;
            }
            final String content = insertMessage.getContent();
            // Content no longer than the prefix can't hold a code after it, so it is skipped; this
            // length check uses the untrimmed text.
            if (content == null || content.length() <= INSERT_MSG_START_UP.length()) {
                continue;
            }
            final String trim = content.trim();
            if (trim.startsWith(INSERT_MSG_START_UP)) {
                // For example, "dalmeDor_Debug:abc" passes "abc". Only a result of 20 is logged as
                // success.
                int result = AdbController.checkCode(trim.substring(INSERT_MSG_START_UP.length()), null);
                if (AdbController.OK != result) {
                    LOGGER.w("result is fail");
                } else {
                    LOGGER.w("result is success");
                }
                // Only the first message carrying the prefix is checked; any later ones are
                // ignored.
                break;
            }
        }
    }
}
