/*
 * Stand-in for ConnectBot's org.connectbot.service.PromptHelper (the ConnectBot SSH library is not
 * served here): only the members the app and its SshHelper call.
 */
package org.connectbot.service;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands an answer (a password) from the screen to the connection thread waiting for it.
 */
public class PromptHelper {

    private final LinkedBlockingQueue<Object> responses = new LinkedBlockingQueue<>();

    /**
     * Answers the pending prompt, or the next one when none is pending yet.
     */
    public void setResponse(Object value) {
        responses.offer(value == null ? "" : value);
    }

    /**
     * Drops answers given before a new prompt is raised.
     */
    public void clearResponse() {
        responses.clear();
    }

    /**
     * Blocks the calling (connection) thread until setResponse; interrupting the thread cancels the
     * prompt with an InterruptedException.
     */
    public String requestStringPrompt(String instructions, String hint) throws InterruptedException {
        // instructions and hint are ignored here; ConnectBot's helper keeps them for the screen to
        // show.
        return String.valueOf(responses.take());
    }
}
