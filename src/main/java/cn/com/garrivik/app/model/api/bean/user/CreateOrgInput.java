/*
 * Builds an organization request from a name plus nested license, domain and personalization
 * blocks.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class CreateOrgInput {
    public String name;
    public LicenseInput license;
    public DomainInput domain;
    public PersonalizationInput personalization;

    /**
     * Expiry is an int here, while OrgEditInput declares it as a long.
     */
    public static class LicenseInput{
        public int expire;
    }
    public static class DomainInput{
        public String name;
        public int verified;
    }
    public static class PersonalizationInput{
        public String title;
        public String copyright_1;
        public String copyright_2;
    }
}
