/*
 * Describes a template picture whose source is either a URL string or an Integer resource, plus a
 * selection flag that starts false.
 */
package com.soldalin.camera.trend.beautiful.bean;

public class TemplatePicture {
    private String url;
    /**
     * Set only by the Integer constructor; the String constructor leaves it null, so exactly one
     * source is filled when built.
     */
    private Integer resourceUrl;
    /***
     * 是否选中
     */
    private Boolean isSelect=false;

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(Integer resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public TemplatePicture(String url) {
        this.url = url;
    }
    public TemplatePicture(Integer resource) {
        this.resourceUrl = resource;
    }
}
