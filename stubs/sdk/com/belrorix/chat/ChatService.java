/*
 * Stand-in for the chat service the app connects to, which is not served here (and not rebuilt):
 * it opens no connection and shows no chat screen, it only records the calls made to it.
 */
package com.belrorix.chat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chat service entry points. Every call is appended to {@link #getCalls()}.
 */
public final class ChatService {

    /**
     * One recorded call: the method name and its string arguments in order (the Context is not
     * recorded).
     */
    public static final class Call {
        public final String method;
        public final List<String> args;

        Call(String method, String... args) {
            this.method = method;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            return method + args;
        }
    }

    private static final List<Call> calls = new ArrayList<>();

    private ChatService() {
    }

    /** Signs the user in to chat; replaces any user already connected. */
    public static synchronized void connect(Context context, String userId, String userName) {
        calls.add(new Call("connect", userId, userName));
    }

    /** Signs the current user out of chat. */
    public static synchronized void disconnect(Context context) {
        calls.add(new Call("disconnect"));
    }

    /** Opens the conversation with the given party (a vendor or the admin). */
    public static synchronized void openChat(Context context, String id, String name) {
        calls.add(new Call("openChat", id, name));
    }

    /** Every call so far, oldest first. */
    public static synchronized List<Call> getCalls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    /** Test hook: forgets the calls. */
    public static synchronized void reset() {
        calls.clear();
    }
}
