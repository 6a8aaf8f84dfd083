/*
 * Carries a list of commands, each a long id paired with an int is_permit value, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.box;

import java.util.List;

/**
 * bind command with id
 */

public class EventBindCommandInput {

    public List<CommandsInput> commands;

    public static class CommandsInput {
        public long id;
        public int is_permit;

    }
}
