/*
 * Carries the fields for editing an organization: a name and nested license, domain and
 * personalization blocks.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class OrgEditInput {

    public String name;
    public LicenseInput license;
    public DomainInput domain;
    public PersonalizationInput personalization;

    public static class LicenseInput{
        /**
         * expire and verified are long here, while CreateOrgInput uses int for both.
         */
        public long expire;
    }
    public static class DomainInput{
        public String name;
        public long verified;
    }
    public static class PersonalizationInput{
        public String title;
        public String copyright_1;
        public String copyright_2;
    }

}
