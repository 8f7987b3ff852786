package com.lanrivio.window.text3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lanrivio.entity.sdkxml.program.CharactersEffect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Text layout shared by the text document player, the insert messages and the web window: scroll
 * speed, one-line text for horizontal scrolling, the text views' style and the file charset.
 */
public final class TextHelper {
    /** Milliseconds between two scroll steps. */
    private static final int SCROLL_INTERVAL = 40;
    /** Bytes read from a file to tell its charset. */
    private static final int CHARSET_PROBE_SIZE = 64 * 1024;

    private TextHelper() {
    }

    /**
     * Scroll speed 1..9 (out-of-range values are clamped) gives {step in px, interval in ms}: the
     * step grows with the speed, the interval stays 40 ms. For example, speed 3 moves 3 px every
     * 40 ms.
     */
    public static int[] getScrollParams(int scrollSpeed) {
        int speed = Math.max(1, Math.min(9, scrollSpeed));
        return new int[]{speed, SCROLL_INTERVAL};
    }

    /**
     * Horizontal scrolling (right-to-left or left-to-right) shows one line, so line breaks become
     * spaces; other directions keep the text as it is.
     */
    public static String formatText(int scrollDirection, String content) {
        if (content == null) {
            return "";
        }
        if (scrollDirection == CharactersEffect.SCROLL_RL || scrollDirection == CharactersEffect.SCROLL_LR) {
            return content.replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
        }
        return content;
    }

    /**
     * Shows the text centred in the view with the effect's font size (px, at most the view
     * height), font colour and background, scrolled to the top, ready to scroll up.
     */
    public static void showText(TextView textView, CharactersEffect effect, String text, int viewHeight) {
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize(effect, viewHeight));
        textView.setTextColor(effect.getFontColor());
        textView.setBackgroundColor(effect.getBackColor());
        textView.setVerticalScrollBarEnabled(false);
        textView.setText(text);
        textView.scrollTo(0, 0);
    }

    /**
     * Fills the horizontal list with the text between two blank items of the view's width, so the
     * text enters from one edge and leaves the other fully. Left-to-right scrolling starts from the
     * end of the list.
     */
    public static void setupRecyclerAdapter(Context context, String text, CharactersEffect effect,
                                            RecyclerView recyclerView, int viewHeight, int viewWidth) {
        List<String> items = new ArrayList<>();
        items.add("");
        items.add(text);
        items.add("");
        NotificationAdapter adapter = new NotificationAdapter(items, context, viewWidth);
        adapter.setTextSize(fontSize(effect, viewHeight));
        adapter.setTextColor(effect.getFontColor());
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(effect.getBackColor());
        if (effect.getScrollDirection() == CharactersEffect.SCROLL_LR
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
        }
    }

    /**
     * Charset of a text file: a byte-order mark decides; else UTF-8 when the start of the file is
     * valid UTF-8, else GBK (the platform's plain-text default). Unreadable files give UTF-8.
     */
    public static String detectCharset(String filePath) {
        byte[] head = new byte[CHARSET_PROBE_SIZE];
        int length = 0;
        try (InputStream in = new FileInputStream(filePath)) {
            int n;
            while (length < head.length && (n = in.read(head, length, head.length - length)) > 0) {
                length += n;
            }
        } catch (IOException e) {
            return "UTF-8";
        }
        return detectCharset(head, length);
    }

    /** The same for a file already read: its first length bytes (only the probe's start is looked at). */
    static String detectCharset(byte[] head, int length) {
        length = Math.min(length, CHARSET_PROBE_SIZE);
        if (length >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        // A probe cut inside a multi-byte character is not an error: drop up to 3 trailing bytes.
        for (int cut = 0; cut <= 3 && cut <= length; cut++) {
            try {
                StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(head, 0, length - cut));
                return "UTF-8";
            } catch (CharacterCodingException e) {
                if (length < CHARSET_PROBE_SIZE) {
                    break;
                }
            }
        }
        return "GBK";
    }

    static int fontSize(CharactersEffect effect, int viewHeight) {
        int size = effect.getFontSize() > 0 ? effect.getFontSize() : 30;
        return viewHeight > 0 ? Math.min(size, viewHeight) : size;
    }
}
