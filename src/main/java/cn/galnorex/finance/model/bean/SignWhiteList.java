/*
 * Plain record for one entry of the URL signing whitelist: an id, a domain, a regular-expression
 * pattern, a key method name and a status flag. It has public fields plus matching getters and
 * setters, a no-argument constructor for field-by-field filling and a full constructor, and it is
 * held in lists by ConfigBean.UrlBean.
 */
package cn.galnorex.finance.model.bean;

public class SignWhiteList {
    /**
     * key名
     */
    public Long id;
    /**
     * 域名
     */
    public String domain;

    /**
     * 正则
     */
    public String regular;
    /**
     * key方法名
     */
    public String name;
    /**
     * 状态
     */
    public int status;

    /**
     * Leaves every field unset: id, domain, regular and name stay null and status stays 0, for
     * callers that fill the fields one by one.
     */
    public SignWhiteList() {
    }

    /**
     * Sets all five fields at once, and id may be passed as null because it is a boxed Long.
     */
    public SignWhiteList(Long id, String domain, String regular, String name, int status) {
        this.id = id;
        this.domain = domain;
        this.regular = regular;
        this.name = name;
        this.status = status;
    }

    public String getDomain() {
        return this.domain;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getRegular() {
        return this.regular;
    }

    /**
     * Returns the primitive status, so an entry built without a value reports 0.
     */
    public int getStatus() {
        return this.status;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints every field, quoting the three string fields so empty and null values can be told
     * apart.
     */
    @Override
    public String toString() {
        return "SignWhiteList{" +
                "id=" + id +
                ", domain='" + domain + '\'' +
                ", regular='" + regular + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                '}';
    }
}
