/*
 * Carries a set of people-search filters between screens as a Serializable and into the search
 * request. All fourteen fields are Strings with no defaults, so null is the no-constraint state
 * and an untouched bean means an unfiltered search. Getters return the raw value, null included.
 * Even number-like filters, such as the age bounds and the house and car flags, are held as text.
 */
package hzy.app.networklibrary.bean;

import java.io.Serializable;

/**
 * The filters of a people search, sent as the fields of information/search. A null field means no
 * constraint (and is left out of the request).
 */
public class SearchInfoBean implements Serializable {

    /**
     * content is the free-text keyword; the other fields narrow the result.
     */
    private String content;
    private String sex;
    /**
     * Each age bound can be set or left null on its own, so an open-ended range such as only
     * minAge "20" is possible; no ordering between the two is enforced here.
     */
    private String minAge;
    private String maxAge;
    private String constellation;
    private String education;
    private String address;
    /**
     * address and residenceAddress are independent filters; either can be null while the other is
     * set.
     */
    private String residenceAddress;
    private String occupation;
    private String annualIncome;
    /**
     * The house and car flags are strings, so an unset flag (null) stays distinct from any chosen
     * value.
     */
    private String isBuyHouse;
    private String isBuyCar;
    private String friendship;
    private String school;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getIsBuyHouse() {
        return isBuyHouse;
    }

    public void setIsBuyHouse(String isBuyHouse) {
        this.isBuyHouse = isBuyHouse;
    }

    public String getIsBuyCar() {
        return isBuyCar;
    }

    public void setIsBuyCar(String isBuyCar) {
        this.isBuyCar = isBuyCar;
    }

    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

}
