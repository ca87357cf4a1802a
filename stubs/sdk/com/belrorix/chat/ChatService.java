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
 * Chat service entry points. Every call is appended to {@link #getCalls()}; connect and
 * disconnect also set or clear the connected user.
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
    private static String connectedUserId;
    private static String connectedUserName;

    private ChatService() {
    }

    /** Signs the user in to chat; replaces any user already connected. */
    public static synchronized void connect(Context context, String userId, String userName) {
        calls.add(new Call("connect", userId, userName));
        connectedUserId = userId;
        connectedUserName = userName;
    }

    /** Signs the current user out of chat. */
    public static synchronized void disconnect(Context context) {
        calls.add(new Call("disconnect"));
        connectedUserId = null;
        connectedUserName = null;
    }

    /** Opens the conversation with the given party (a vendor or the admin). */
    public static synchronized void openChat(Context context, String id, String name) {
        calls.add(new Call("openChat", id, name));
    }

    /** Every call so far, oldest first. */
    public static synchronized List<Call> getCalls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    public static synchronized boolean isConnected() {
        return connectedUserId != null;
    }

    /** Id of the connected user, or null. */
    public static synchronized String getConnectedUserId() {
        return connectedUserId;
    }

    /** Name of the connected user, or null. */
    public static synchronized String getConnectedUserName() {
        return connectedUserName;
    }

    /** Test hook: forgets the calls and the connected user. */
    public static synchronized void reset() {
        calls.clear();
        connectedUserId = null;
        connectedUserName = null;
    }
}
