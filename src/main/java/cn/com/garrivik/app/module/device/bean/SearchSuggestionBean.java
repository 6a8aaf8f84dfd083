/*
 * Groups search suggestions under a section title, each suggestion pairing display text with an
 * arbitrary referenced object, and describes a client search as a key plus the kind of search.
 */
package cn.com.garrivik.app.module.device.bean;

import java.util.ArrayList;

public class SearchSuggestionBean {

    public static class Suggestion {
        public String name;
        public Object refObj;

        public Suggestion(String name, Object refObj) {
            this.name = name;
            this.refObj = refObj;
        }
    }

    public String section;
    public ArrayList<Suggestion> suggestions = new ArrayList<>();

    public static class Client {
        public enum SearchType {
            clientStatus, authentication
        }

        public String searchKey;
        public SearchType searchType;

        /**
         * The parameter order is type first, then key.
         */
        public Client(SearchType searchType, String searchKey) {
            this.searchKey = searchKey;
            this.searchType = searchType;
        }
    }
}
