package vendor;

public class CompanyList {

    /**
     * An ad partner on the vendor list: its name and privacy policy address.
     */
    public static class Company {
        private String name;
        private String policyUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPolicyUrl() {
            return policyUrl;
        }

        public void setPolicyUrl(String policyUrl) {
            this.policyUrl = policyUrl;
        }
    }
}
