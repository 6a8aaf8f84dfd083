/*
 * Carries one ArrayList of string ci_ids and nothing else.
 */
package cn.com.garrivik.app.model.api.bean.box;

import java.util.ArrayList;

/**
 * Input host keys
 */

public class EventBindHostInput {

    public ArrayList<String> ci_ids;

}
