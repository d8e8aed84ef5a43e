/*
 * Plain Serializable holder for five requirement strings that are parsed from and written to JSON
 * text. It has no BaseDataBean parent and no defaults, so any field missing from the JSON stays
 * null and callers must check before use. Being Serializable lets it travel in an Intent extra or
 * Bundle.
 */
package hzy.app.networklibrary.bean;

import java.io.Serializable;

/**
 * The dating requirements (交友条件) the app stores as JSON text in the profile's "requirement":
 * {"age":"20～30岁","height":"160～175cm","address":"...","education":"...","income":"..."}.
 */
public class JiaoyouJsonBean implements Serializable {

    /**
     * Values are free display text such as a "20～30岁" range, not numbers, so no bounds are parsed
     * or checked here.
     */
    private String age;
    private String height;
    private String address;
    private String education;
    private String income;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

}
