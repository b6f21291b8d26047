/*
 * Value holder for the five UTM campaign fields. DeepLinkStore builds one with all nulls and fills
 * it through the setters from stored preferences. equals, hashCode and toString each read the same
 * five fields in the same order, so instances with equal fields also hash alike.
 */
package mob.llh.dat.common;

import java.util.Objects;

public final class UtmSourceInfo {

    private String utmSource;
    private String utmMedium;
    private String utmTerm;
    private String utmContent;
    private String utmCampaign;

    /**
     * All fields start as null; equals and hashCode accept nulls through Objects.
     */
    public UtmSourceInfo() {
        this(null, null, null, null, null);
    }

    public UtmSourceInfo(String utmSource, String utmMedium, String utmTerm, String utmContent, String utmCampaign) {
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmTerm = utmTerm;
        this.utmContent = utmContent;
        this.utmCampaign = utmCampaign;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the class is final, an instanceof test keeps equals symmetric; a null argument
        // fails it and returns false.
        if (!(o instanceof UtmSourceInfo)) {
            return false;
        }
        UtmSourceInfo other = (UtmSourceInfo) o;
        return Objects.equals(utmSource, other.utmSource)
                && Objects.equals(utmMedium, other.utmMedium)
                && Objects.equals(utmTerm, other.utmTerm)
                && Objects.equals(utmContent, other.utmContent)
                && Objects.equals(utmCampaign, other.utmCampaign);
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in with factor 31, and null hashes to 0, so an all-null
        // instance hashes to 0 (0, then 31*0+0 four times).
        int result = Objects.hashCode(utmSource);
        result = 31 * result + Objects.hashCode(utmMedium);
        result = 31 * result + Objects.hashCode(utmTerm);
        result = 31 * result + Objects.hashCode(utmContent);
        result = 31 * result + Objects.hashCode(utmCampaign);
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "UtmSourceInfo(utmSource=" + utmSource + ", utmMedium=" + utmMedium + ", utmTerm=" + utmTerm
                + ", utmContent=" + utmContent + ", utmCampaign=" + utmCampaign + ")";
    }
}
